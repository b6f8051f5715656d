/*
 * Builds a horizontal strip of operation buttons from a list of OperateShowBean entries and
 * forwards taps to an IOperateSelectHandler. initOperateSelectItems inflates one item per bean.
 * Each item gets the bean's type as its view id, and a reference is kept per type so callers can
 * fetch items through the getters and enable or disable them with setChildViewEnabled. onClick
 * maps the tapped view's id back to its type and calls the matching handler method, so
 * setIOperateSelectHandler must run before the first tap.
 */
package valsadex.fm.viewrelated.explore.operate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import valsadex.fm.activities.R;
import valsadex.fm.viewrelated.explore.operate.bean.OperateShowBean;
import valsadex.fm.viewrelated.explore.operate.iface.IOperateSelectHandler;

import java.util.ArrayList;

/**
 * Class Name: OperateSelectLayout Description: the layout which holds the
 * operate items.
 *
 */
public class OperateSelectLayout extends LinearLayout implements View.OnClickListener {
	/**
	 * Receives every tap; onClick dereferences it without a null check, so it has to be set before
	 * any item can be clicked.
	 */
	private IOperateSelectHandler mIOperateSelectHandler = null;
	/**
	 * One field per operation type, filled by setViewContent; each holds the most recently created
	 * item of that type, or null if none was created.
	 */
	private RelativeLayout mOSLNewRefreshView = null;
	private RelativeLayout mOSLNewNewView = null;
	private RelativeLayout mOSLNewEditView = null;

	private RelativeLayout mOSLCopyAndCutCopyView = null;
	private RelativeLayout mOSLCopyAndCutCutView = null;
	private RelativeLayout mOSLCopyAndCutDeleteView = null;
	private RelativeLayout mOSLCopyAndCutRenameView = null;

	private RelativeLayout mOSLPastePasteView = null;
	private RelativeLayout mOSLPasteNewView = null;
	private RelativeLayout mOSLPasteCancelView = null;

	/**
	 * Constructor.
	 *
	 * @param context
	 */
	public OperateSelectLayout(Context context) {
		// Only the two-argument constructor, used when inflating from XML, goes on to call
		// initOperateSelectLayout.
		super(context);
	}

	/**
	 * Constructor.
	 *
	 * @param context
	 * @param attrs
	 */
	public OperateSelectLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initOperateSelectLayout(context, attrs);
	}

	/**
	 * Function Name : initOperateSelectLayout. description:initialize operate
	 * select layout;
	 *
	 * @param context
	 *            context
	 * @param attrs
	 *            AttributeSet
	 */
	public void initOperateSelectLayout(Context context, AttributeSet attrs) {

	}

	/**
	 * Function Name : initOperateSelectItems. description:initialize every item
	 * in operate select layout.
	 *
	 * @param operateShowBeans
	 *            ArrayList<OperateShowBean>
	 */
	public void initOperateSelectItems(ArrayList<OperateShowBean> operateShowBeans) {
		// Each call appends items after any already present and removes none, so calling twice
		// with the same list shows every item twice; an empty list adds nothing.
		for (OperateShowBean operateShowBean : operateShowBeans) {
			createSelectItem(operateShowBean);
		}
	}

	/**
	 * Function Name : createSelectItem. description create select item
	 *
	 * @param osBean
	 *            OperateShowBean
	 */
	private void createSelectItem(OperateShowBean osBean) {
		// Inflated without a parent, so the XML root's layout params are not applied; they are set
		// explicitly below.
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(this.getContext())
				.inflate(R.layout.operateitem, null);

		ImageView imageView = (ImageView) view.findViewById(R.id.operate_item_iv);

		imageView.setImageResource(osBean.getOSImageResId());
		// Weight 1 on every item splits the strip's leftover width evenly among the items, and
		// each item fills the strip's height.
		LayoutParams layoutParams = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.FILL_PARENT, 1);
		view.setLayoutParams(layoutParams);
		// The type doubles as the view id, which is how onClick tells items apart; for example, a
		// bean of type 121 gives an item with id 121, and tapping it calls operateCopyAndCutCut.
		view.setId(osBean.getOSType());
		view.setOnClickListener(this);

		// A type not matched in setViewContent is still added and clickable, but no field stores
		// it and onClick calls nothing for it.
		setViewContent(osBean.getOSType(), view);

		this.addView(view);
	}

	/**
	 * Function Name : setViewContent. description:set view content to every
	 * item view.
	 *
	 * @param osType
	 *            os type
	 * @param view
	 *            view
	 */
	private void setViewContent(int osType, RelativeLayout view) {
		// If two beans share a type, the later item replaces the earlier one in the field, while
		// both stay in the layout and both dispatch the same handler call.
		if (osType == OperateShowBean.OSB_CREATEFOLDER_REFRESH) {
			mOSLNewRefreshView = view;
		} else if (osType == OperateShowBean.OSB_CREATEFOLDER_NEW) {
			mOSLNewNewView = view;
		} else if (osType == OperateShowBean.OSB_CREATEFOLDER_EDIT) {
			mOSLNewEditView = view;
		} else if (osType == OperateShowBean.OSB_COPYANDCUT_COPY) {
			mOSLCopyAndCutCopyView = view;
		} else if (osType == OperateShowBean.OSB_COYPANDCUT_CUT) {
			mOSLCopyAndCutCutView = view;
		} else if (osType == OperateShowBean.OSB_COYPANDCUT_DELETE) {
			mOSLCopyAndCutDeleteView = view;
		} else if (osType == OperateShowBean.OSB_COYPANDCUT_RENAME) {
			mOSLCopyAndCutRenameView = view;
		} else if (osType == OperateShowBean.OSB_PASTE_PASTE) {
			mOSLPastePasteView = view;
		} else if (osType == OperateShowBean.OSB_PASTE_NEW) {
			mOSLPasteNewView = view;
		} else if (osType == OperateShowBean.OSB_PASTE_CANCEL) {
			mOSLPasteCancelView = view;
		}
	}

	/**
	 * Function Name : onClick. description:onclick function.
	 *
	 * @param view
	 *            view
	 */
	@Override
	public void onClick(View view) {
		// Compares against the ids assigned in createSelectItem; a view with any other id is
		// ignored.
		if (view.getId() == OperateShowBean.OSB_CREATEFOLDER_REFRESH) {
			mIOperateSelectHandler.operateNewRefresh();
		} else if (view.getId() == OperateShowBean.OSB_CREATEFOLDER_NEW) {
			mIOperateSelectHandler.operateNewNew();
		} else if (view.getId() == OperateShowBean.OSB_CREATEFOLDER_EDIT) {
			mIOperateSelectHandler.operateNewEdit();
		} else if (view.getId() == OperateShowBean.OSB_COPYANDCUT_COPY) {
			mIOperateSelectHandler.operateCopyAndCutCopy();
		} else if (view.getId() == OperateShowBean.OSB_COYPANDCUT_CUT) {
			mIOperateSelectHandler.operateCopyAndCutCut();
		} else if (view.getId() == OperateShowBean.OSB_COYPANDCUT_DELETE) {
			mIOperateSelectHandler.operateCopyAndCutDelete();
		} else if (view.getId() == OperateShowBean.OSB_COYPANDCUT_RENAME) {
			mIOperateSelectHandler.operateCopyAndCutRename();
		} else if (view.getId() == OperateShowBean.OSB_PASTE_PASTE) {
			mIOperateSelectHandler.operatePastePaste();
		} else if (view.getId() == OperateShowBean.OSB_PASTE_NEW) {
			mIOperateSelectHandler.operatePasteNew();
		} else if (view.getId() == OperateShowBean.OSB_PASTE_CANCEL) {
			mIOperateSelectHandler.operatePasteCancel();
		}
	}

	/**
	 * Function Name : setChildViewEnabled. description:set childview enabled or
	 * disabled
	 *
	 * @param view
	 *            view
	 * @param enabled
	 *            enabled
	 */
	public void setChildViewEnabled(RelativeLayout view, boolean enabled) {
		// Only direct children are changed, then the container itself; a disabled container does
		// not deliver its click, so onClick is not reached for it.
		int size = view.getChildCount();
		for (int i = 0; i < size; i++) {
			view.getChildAt(i).setEnabled(enabled);
		}
		view.setEnabled(enabled);
	}

	public void setIOperateSelectHandler(IOperateSelectHandler iOperateSelectHandler) {
		this.mIOperateSelectHandler = iOperateSelectHandler;
	}

	/**
	 * Each getter returns null when initOperateSelectItems created no item of that type.
	 */
	public RelativeLayout getOSLNewRefreshView() {
		return mOSLNewRefreshView;
	}

	public RelativeLayout getOSLNewNewView() {
		return mOSLNewNewView;
	}

	public RelativeLayout getOSLNewEditView() {
		return mOSLNewEditView;
	}

	public RelativeLayout getOSLCopyAndCutCopyView() {
		return mOSLCopyAndCutCopyView;
	}

	public RelativeLayout getOSLCopyAndCutCutView() {
		return mOSLCopyAndCutCutView;
	}

	public RelativeLayout getOSLCopyAndCutDeleteView() {
		return mOSLCopyAndCutDeleteView;
	}

	public RelativeLayout getOSLCopyAndCutRenameView() {
		return mOSLCopyAndCutRenameView;
	}

	public RelativeLayout getOSLPasteNewView() {
		return mOSLPasteNewView;
	}

	public RelativeLayout getOSLPastePasteView() {
		return mOSLPastePasteView;
	}

	public RelativeLayout getOSLPasteCancelView() {
		return mOSLPasteCancelView;
	}
}

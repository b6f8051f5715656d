/*
 * A themed dialog with a message line above a BaseButtonDialog button bar. Every constructor
 * stores its arguments and then calls init, which inflates the layout, finds both views and wires
 * one click listener. Cancel dismisses the dialog, and OK calls btnOkHandle, which does nothing
 * here. The message is kept in mShowInfo and put on screen by dialogShow(). setMsg and
 * dialogShow(String) change only the visible text.
 */
package valsadex.fm.viewrelated.dialog.basedialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import valsadex.fm.activities.R;
import valsadex.fm.languagerelated.util.Strings;

public class CenterDialog extends Dialog {
	private TextView center_tvinfo;
	private String mShowInfo = "";
	private BaseButtonDialog centerBaseDialog;
	protected Context mContext;
	protected Handler mHandler;

	public CenterDialog(Context context, int theme, String showInfo) {
		super(context, theme);
		mContext = context;
		mShowInfo = showInfo;
		// init runs inside the constructor, so the views exist before any setter such as setMsg
		// touches center_tvinfo.
		init();
	}

	public CenterDialog(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public CenterDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		init();
	}

	public CenterDialog(Context context, String showInfo) {
		// Constructors that take a message without a theme use R.style.wdDialog.
		super(context, R.style.wdDialog);
		mContext = context;
		mShowInfo = showInfo;
		init();
	}
	
	public CenterDialog(Context context, String showInfo, Handler handler) {
		super(context, R.style.wdDialog);
		mContext = context;
		mShowInfo = showInfo;
		mHandler = handler;
		init();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void init() {
		this.setContentView(R.layout.center_dialog);

		center_tvinfo = (TextView) findViewById(R.id.center_dialog_center_tvinfo);
		centerBaseDialog = (BaseButtonDialog) findViewById(R.id.center_dialog_center_basedialog);
		centerBaseDialog.setBtnOnClickListener(btn_onClick);

		// mShowInfo holds the constructor's message, or is empty. Later text arrives through
		// setShowInfo followed by dialogShow().
		center_tvinfo.setText(mShowInfo);
	}

	public void goneOKbutton() {
		centerBaseDialog.getOkButton().setVisibility(View.GONE);
	}

	public void goneCancelbutton() {
		centerBaseDialog.getCancelBtn().setVisibility(View.GONE);
	}

	View.OnClickListener btn_onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Clicks are matched against the ids that the button bar reports, and any other id is
			// ignored.
			if (v.getId() == centerBaseDialog.getBaseDialogCancelbtn()) {
				btnCancelHandle();

			} else if (v.getId() == centerBaseDialog.getBaseDialogOKbtn()) {

				btnOkHandle();
			}

		}
	};

	/**
	 * Empty here, so OK does nothing and leaves the dialog open unless overridden.
	 */
	public void btnOkHandle() {
	}

	public void btnCancelHandle() {
		dialogDismiss();
	}

	public void dialogDismiss() {
		this.dismiss();
	}

	protected void dialogShow() {
		// Both the message and the button bar text are refreshed just before showing, so values
		// set with setShowInfo appear.
		setViewText();
		this.show();
	}

	/**
	 * Only the shown text changes, not the stored field. A later dialogShow() shows the stored
	 * text again.
	 */
	public void dialogShow(String showInfo) {
		center_tvinfo.setText(showInfo);
		this.show();
	}

	private void setViewText() {
		if (center_tvinfo != null)
			center_tvinfo.setText(mShowInfo);
		if (centerBaseDialog != null)
			centerBaseDialog.setViewText();
	}

	public void setShowInfo(int stringId) {
		// The id is resolved through Strings with the constructor's context; nothing is shown
		// until dialogShow runs.
		mShowInfo = Strings.getString(stringId, mContext);
	}

	public void setShowInfo(String showInfo) {
		mShowInfo = showInfo;
	}

	public String getShowInfo() {
		// A null message comes back as an empty string.
		if (mShowInfo != null && mShowInfo != "") {
			return mShowInfo;
		}

		return "";
	}

	public void setMsg(int textid) {
		center_tvinfo.setText(textid);

	}

	public void setMsg(String text) {
		center_tvinfo.setText(text);
	}

	/**
	 * Resolves the string id into mShowInfo and shows the dialog, for example
	 * dialogshow(R.string.x) sets the text and opens it in one call.
	 */
	public void dialogshow(int stringId) {
		setShowInfo(stringId);
		dialogShow();
	}
}

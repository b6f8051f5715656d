/*
 * Supplies the rows of the storage list shown by StoragedirView, backed by the same SelectPathBean
 * list that view fills and re-marks. getView inflates pb_selectpathview_lvitem only when no row is
 * offered for reuse and caches a SelectPathListViewItem holder in the row's tag. It binds the
 * holder with a listener that posts PB_SELECTPATH_SELECT. StoragedirView's handler then updates
 * the flags and calls notifyDataSetChanged, which runs getView again so every button shows the new
 * state.
 */
package com.valsadex.backup.view.selectpathview.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.valsadex.backup.view.selectpathview.StoragedirView;
import com.valsadex.backup.view.selectpathview.bean.SelectPathBean;

import valsadex.fm.activities.R;
import valsadex.fm.common.utils.App;

import java.util.List;

public class SelectPathShowListAdapter extends ArrayAdapter<SelectPathBean> {
	
	// 列表显示对象
	private List<SelectPathBean> mSelectPathBeans = null;

	// Activity的创建者
	protected Context mContext;

	// 界面对象
	protected LayoutInflater mInflater;

	// 处理消息Handler
	protected Handler mHandler;

	// 单击事件接口
	protected View.OnClickListener onclicklistener;

	protected boolean mIsSelectFile = false;

	// 当前需要更新子项的个数
	public final static int UPDATE_ITEM_VIEW_TYPE_ALL = 1;

	// 更新子项的文件状态
	public final static int UPDATE_ITEM_VIEW_TYPE_IMAGE = 2;

	// 此状态与上面一致，但当项的数目多的话会加快显示
	public final static int UPDATE_ITEM_VIEW_TYPE_SELECT = 3;

	/** 对选中列表项的取消状态更新 */
	public final static int HANDLER_MESSAGE_UNSELECT_ALL = 1;

	/**
	 * 条目列表的构造函数
	 * 
	 * @param context
	 *            父对象的Activity
	 * @param data
	 *            列表项的值对象
	 * @param handler
	 *            对列表点击时的处理Handler
	 */
	public SelectPathShowListAdapter(Context context, List<SelectPathBean> data, Handler handler,
			boolean mSelectIsFile) {
		// The resource id goes unused because getView is overridden. mSelectPathBeans refers to
		// the caller's list, so StoragedirView's clear and refill appear after
		// notifyDataSetChanged.
		super(context, android.R.id.text1, data);
		mInflater = LayoutInflater.from(context);
		this.mSelectPathBeans = data;
		this.mHandler = handler;
		this.mIsSelectFile = mSelectIsFile;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getCount()
	 */
	@Override 
	public int getCount() {
		// A null list gives zero rows; otherwise ArrayAdapter counts the shared list.
		return mSelectPathBeans == null ? 0 : super.getCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (mSelectPathBeans != null) {
			int length = mSelectPathBeans.size();

			// A position out of range returns convertView as given, which may be null.
			if (length != 0 && length > position) {
				SelectPathBean bean = mSelectPathBeans.get(position);

				SelectPathListViewItem listViewItem = null;

				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.pb_selectpathview_lvitem, parent, false);
					listViewItem = new SelectPathListViewItem();
					listViewItem.initChildViewContentInfo(convertView);

					convertView.setTag(listViewItem);
				} else {
					listViewItem = (SelectPathListViewItem) convertView.getTag();
				}
				// 此时刷新View
				initOnClickListener();
				listViewItem.showItemViewInfo(bean, onclicklistener, position, mIsSelectFile);
			}
		}
		return convertView;
	}

	/**
	 * 初始化列表项的点击事件。
	 */
	protected void initOnClickListener() {
		// arg1 and obj both come from the Integer tag that SelectPathListViewItem.showItemViewInfo
		// puts on the button, read at click time. StoragedirView's handler uses obj as the bean to
		// select.
		onclicklistener = new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				Message msg = new Message();

				msg.what = StoragedirView.PB_SELECTPATH_SELECT;
				msg.arg1 = (Integer) v.getTag();
				msg.obj = mSelectPathBeans.get((Integer) v.getTag());
				App.sendCommandHandlerMessage(mHandler, msg);
			}
		};
	}

	/**
	 * 局部刷新更新View
	 * 
	 * @param nPos
	 *            对应数据信息的索引
	 * @param showView
	 *            当前显示的View对象
	 * @param updateItemType
	 *            更新ItemView的类型UPDATE_ITEM_VIEW_TYPE_ALL,UPDATE_ITEM_VIEW_TYPE_IMAGE
	 * @see #UPDATE_ITEM_VIEW_TYPE_ALL
	 * @see #UPDATE_ITEM_VIEW_TYPE_IMAGE
	 */
	public void updateItemView(int nPos, View showView, int updateItemType) {
		if (mSelectPathBeans == null)
			return;

		int length = mSelectPathBeans.size();
		// For example, with 2 beans, nPos 2 or a null showView returns without any change.
		if (length == 0 || length <= nPos || showView == null)
			return;

		SelectPathBean bean = mSelectPathBeans.get(nPos);
		// 更新View的状态
		switch (updateItemType) {
		// Refreshes the button's selected state through the holder in showView's tag, and that tag
		// must come from this adapter's getView.
		case UPDATE_ITEM_VIEW_TYPE_ALL:
			((SelectPathListViewItem) showView.getTag()).updateItemValue(nPos, bean);

			break;

		case UPDATE_ITEM_VIEW_TYPE_IMAGE:
			((SelectPathListViewItem) showView.getTag()).updateItemImage(bean);
			break;

		// UPDATE_ITEM_VIEW_TYPE_SELECT and any other value do nothing.
		default:
			break;
		}
	}
}

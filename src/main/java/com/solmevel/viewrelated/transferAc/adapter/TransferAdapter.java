package com.solmevel.viewrelated.transferAc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.solmevel.handlerelated.transfer.handlemode.bean.CopyTaskInfoBean;

import java.util.List;

/**
 * Base adapter for transfer task rows. Subclasses choose the row type by overriding
 * newShowListItemView.
 */
public class TransferAdapter extends ArrayAdapter<CopyTaskInfoBean> {
	/* Constant */
	/*** Update all list view*/
	public static final int UPDATE_ITEM_VIEW_TYPE_ALL = 1;
	/*** the list item progress value change*/ 
	public static final int UPDATE_ITEM_VIEW_TYPE_PROGRESS = 2;
	/*** Update Item status */
	public static final int UPDATE_ITEM_VIEW_TYPE_STATUS = 3;
	/* Variable */
	/*** Context instance */
	protected Context mContext = null;
	protected List<CopyTaskInfoBean> mListObjects = null;
	public TransferAdapter(Context context, List<CopyTaskInfoBean> aListObjects) {
		// text1 only satisfies the base constructor, because getView is overridden.
		super(context, android.R.id.text1, aListObjects);
		mContext = context;
		mListObjects = aListObjects;
	}
	
	@Override
	public View getView(int aItemIndex, View aItemView, ViewGroup aParentView) {
		if (null != mListObjects) {
			int itemCount = mListObjects.size();
			// An empty list or an index past the end returns aItemView as given, which may be
			// null.
			if ((0 == itemCount) || (itemCount <= aItemIndex)) {
				//out of the list count
			} else {
				CopyTaskInfoBean itemData = mListObjects.get(aItemIndex);
				if (null == aItemView) {
					aItemView = newShowListItemView(aItemIndex, itemData);
				}
				// Recycled views must all come from newShowListItemView for this cast to hold.
				TransferListItemView tlv = (TransferListItemView) aItemView;
				tlv.updateItemValue(aItemIndex, itemData);
			}
		}
		return aItemView;
	}
	/*** Create a new show list view item, user can be overwritten for child construction */
	protected TransferListItemView newShowListItemView(int aItemIndex, CopyTaskInfoBean aObject) {
		return new TransferListItemView(mContext, aItemIndex, aObject);
	}

}

package com.solmevel.viewrelated.transferAc.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * ArrayAdapter of title strings. Each row comes from newShowListItemView and is reused on later
 * calls.
 */
public class PadTransferTitleAdapter extends ArrayAdapter<String> {
	/* Constant */
	/*** Update all list view*/
	public static final int UPDATE_ITEM_VIEW_TYPE_ALL = 1;
	/*** the list item progress value change*/ 
	public static final int UPDATE_ITEM_VIEW_TYPE_PROGRESS = 2;
	/*** Update Item status */
	public static final int UPDATE_ITEM_VIEW_TYPE_STATUS = 3;
	
	protected List<String> mListTitle = null;
	/* Variable */
	/*** Context instance */
	protected Context mContext = null;
	/*** Handler use to convert the message */
	protected Handler mCmdHandler = null;

	public PadTransferTitleAdapter(Context context, List<String> aListTitle, Handler cmdHandler) {
		// text1 is passed only to satisfy the base constructor. getView below never uses it.
		super(context, android.R.id.text1, aListTitle);
		mContext = context;
		// This is the same list object handed to super, so changes made through either are seen by
		// both.
		mListTitle = aListTitle;
		mCmdHandler = cmdHandler;
	}
	
	public View getView(int aItemIndex, View aItemView, ViewGroup aParentView) {
		if (null != mListTitle) {
			int itemCount = mListTitle.size();
			// An empty list or an index past the end returns aItemView unchanged, which may be
			// null.
			if ((0 == itemCount) || (itemCount <= aItemIndex)) {
				//out of the list count
			} else {
				String itemData = mListTitle.get(aItemIndex);
				if (null == aItemView) {
					aItemView = newShowListItemView(aItemIndex, itemData);
				}
				// The cast holds only while every recycled view comes from newShowListItemView.
				PadTransferTitleListItemView tlv = (PadTransferTitleListItemView) aItemView;
				tlv.updateItemValue(aItemIndex, itemData);
			}
		}
		return aItemView;
	}
	/*** Create a new show list view item, user can be overwritten for child construction */
	protected PadTransferTitleListItemView newShowListItemView(int aItemIndex, String aTitle) {
		return new PadTransferTitleListItemView(mContext, mCmdHandler, aItemIndex, aTitle);
	}

}

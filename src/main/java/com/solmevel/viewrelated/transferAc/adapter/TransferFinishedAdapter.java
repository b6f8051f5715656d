/*
 * Adapter for the finished-transfer list. It inherits TransferAdapter's row binding, builds
 * TransferFinishedListItemView rows instead, logs each step, and can replace the list's contents
 * in place.
 */
package com.solmevel.viewrelated.transferAc.adapter;

import android.content.Context;

import com.solmevel.handlerelated.transfer.handlemode.bean.CopyTaskInfoBean;

import valsadex.fm.handlerelated.logmanage.LOG;

import java.util.List;

public class TransferFinishedAdapter extends TransferAdapter{

	public TransferFinishedAdapter(Context aContext, List<CopyTaskInfoBean> aObjectList) {
		super(aContext, aObjectList);
		LOG.writeMsg(this, 4, "__TransferFinishedAdapter(structure method)__");
	}
	
	@Override
	protected TransferListItemView newShowListItemView(int aItemIndex, CopyTaskInfoBean aObject) {
		LOG.writeMsg(this, 4, "Init adapter  __newShowListItemView__");
		return new TransferFinishedListItemView(mContext, aItemIndex, aObject);
	}
	
	/**
	 * Copies into the same list object the ArrayAdapter was built on, and does not call
	 * notifyDataSetChanged itself. If either list is null nothing changes; if both are the same
	 * list, clear empties it before anything is copied.
	 */
	public void setObjectListItem(List<CopyTaskInfoBean> aObjectList) {
		LOG.writeMsg(this, 4, "__setObjectListItem__");
		if (null != mListObjects && null != aObjectList) {
			mListObjects.clear();
			for (int i=0; i<aObjectList.size(); i++) {
				mListObjects.add(aObjectList.get(i));
			}
		}
	}
}

/*
 * Shows the finished copy tasks. At construction it loads the finish array from the shared parser
 * handle into currentTasks, builds the adapter over it and shows either the list or the empty
 * view. Later refreshes expect the caller to reload currentTasks through
 * getCurrentTasksFromDatabase first.
 */
package com.solmevel.viewrelated.transferAc.view;

import android.content.Context;

import com.solmevel.handlerelated.transfer.instance.TransferFileHandleInStance;
import com.solmevel.viewrelated.transferAc.adapter.TransferFinishedAdapter;

import valsadex.fm.handlerelated.logmanage.LOG;

public class TransferCompletedContentView extends TransferContentBasicView {

	private TransferFinishedAdapter mTransferFinishedAdapter; 
	
	public TransferCompletedContentView(Context context) {
		super(context);
		LOG.writeMsg(this, 4, "__TransferCompletedContentView(structure method)__");
		initObj();
	}
	
	private void initObj(){
		LOG.writeMsg(this, 4, "__initObj__");
		
		// Must run before the adapter is built, so the adapter is created over the loaded tasks.
		getCurrentTasksFromDatabase(TransferFileHandleInStance.getInstance().getTransferFileParserHandle().getM_FinishTaskArray());
		mTransferFinishedAdapter = new TransferFinishedAdapter(getContext(), currentTasks);
	    showListView.setAdapter(mTransferFinishedAdapter);
	    
	    showListOrEmptyView();
	}
	
	/**
	 * Redraws from whatever currentTasks holds; with no records it switches to the empty view
	 * instead of notifying the adapter.
	 */
	public void notifyDataSetChanged(){
		LOG.writeMsg(this, 4, "__notifyDataSetChanged__");
		if(isExistTransferTaskRecord()){
			if(isListViewHidden()){
				showListView();
			}
			mTransferFinishedAdapter.notifyDataSetChanged();
		}else{
			showEmptyFolderView();
		}
	}

}

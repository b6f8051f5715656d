/*
 * Runs the transfer management screen. It puts a page-title strip and a frame of transfer lists
 * into the common frame layout, and both of them and the delete dialog share one Handler to pass
 * messages to each other. The title strip asks the frame to switch lists, and the frame asks the
 * title strip to change its title. The delete-all path goes through that same handler. The toolbar
 * delete button picks a delete type from the list now shown and opens the dialog only when that
 * list holds tasks. Leaving through the back key or the top label sends a refresh broadcast before
 * finishing, and onDestroy releases the child views.
 */
package com.solmevel.viewrelated.transferAc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmevel.handlerelated.transfer.handlemode.TransferFileParserHandle;
import com.solmevel.handlerelated.transfer.instance.TransferFileHandleInStance;
import com.solmevel.viewrelated.transferAc.dialog.DelTransferDialog;
import com.solmevel.viewrelated.transferAc.view.TransferBasicView;
import com.solmevel.viewrelated.transferAc.view.TransferFrameView;
import com.solmevel.viewrelated.transferAc.view.TransferViewPageTitle;

import valsadex.fm.activities.R;
import valsadex.fm.common.utils.NotifyCode;
import valsadex.fm.handlerelated.mainframe.MainFrameHandleInstance;
import valsadex.fm.languagerelated.util.Strings;

/**
 * @title：传输管理界面
 * @describe：显示传输任务列表，并且负责控制布局。
 */
public class TransferActivity extends Activity implements View.OnClickListener{
	/**删除tranfer类型  */
	public static final int DELETE_ALL_COMPLETE_RECORD_TYPE=1;
	/**
	 * Handed to the delete dialog while the in-progress list is shown; the complete and failed
	 * lists use 1 and 3.
	 */
	public static final int DELETE_ALL_COPYONG_RECORD_TYPE=2;
	public static final int DELETE_ALL_FAILED_RECORD_TYPE=3;
	
	/* Constant */
	/*** Title view ID*/
	private static final int PHONE_TRANSFER_TITLE_ID = 101;
	/*** 当前删除*/
	private int delTransferType;
	/*** 顶层显示view*/
	private TextView toplayoutShowTv;
	/*** 显示名称  */
	private TextView topToolbarTitle;
	/*** delete按钮 */
	private Button topToolbarDeleteBtn;
	/*** delete all transfer tasks message */
	public static final int HANDLER_DELETE_TRANSFER_TASK=1;
	/**
	 * Built in showContextLayout with mHandler, and set back to null in clearObjectMemory.
	 */
	private TransferViewPageTitle transferTitleView;
	private TransferFrameView transferFrameView;
	/**
	 * Created last in onCreate and given mHandler, so its messages arrive in the dispatch switch
	 * below.
	 */
	private DelTransferDialog mDialog;
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch(msg.what){
				// switch the shown transfer view
				case TransferViewPageTitle.CHANGE_TRANSFER_VIEWPAGE_SHOWVIEW_MSG:
					// arg1 carries the id of the list view the title strip wants shown.
					int currentViewId=msg.arg1;
					transferFrameView.changeTransferShowView(currentViewId);
					break;
				case HANDLER_DELETE_TRANSFER_TASK:
					transferFrameView.deleteAllTransferTask();
					break;
				// change the title
				case TransferFrameView.CHANGE_TRANSFER_VIEWPAGE_TITLE_MSG:
					int titleId=msg.arg1;
					transferTitleView.changeTransferViewPageTitle(titleId);
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When a restart is needed the activity finishes without building any views. Every view
		// field then stays null, which is why clearObjectMemory checks for null.
		if(MainFrameHandleInstance.getInstance().isNeedRestartProcess(this)){
			this.finish();
		}else{
			MainFrameHandleInstance.getInstance().setCurrentContext(this);
			// Must come before setContentView, because Android refuses window features once
			// content has been added.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(showContextLayout());
			// The lookups in bindView search the content just set, so they must come after
			// setContentView.
			bindView();
			setViewOnclick();
			mDialog=new DelTransferDialog(this,mHandler);
		}
	}

	@SuppressLint("InflateParams")
	private RelativeLayout showContextLayout() {
		LayoutInflater inflater = getLayoutInflater();
		RelativeLayout mainFrameLayout = (RelativeLayout) inflater.inflate(R.layout.activity_common_frame, null);
		RelativeLayout viewLayout=(RelativeLayout)mainFrameLayout.findViewById(R.id.common_frame_layout);
		// The title strip spans the full width, takes its height from a dimension resource, and
		// sits below the top toolbar.
		RelativeLayout.LayoutParams layoutParam = new  RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,this.getResources().getDimensionPixelSize(R.dimen.public_size_50));
		layoutParam.addRule(RelativeLayout.BELOW,R.id.top_tool_layout);
		transferTitleView=new TransferViewPageTitle(this,mHandler);
		// The fixed id lets the frame view's BELOW rule anchor to this strip.
		transferTitleView.setId(PHONE_TRANSFER_TITLE_ID);
		viewLayout.addView(transferTitleView,layoutParam);
		// A fresh params object is needed, because reusing the old one would keep its
		// BELOW-toolbar rule.
		layoutParam = new  RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParam.addRule(RelativeLayout.BELOW,PHONE_TRANSFER_TITLE_ID);
		transferFrameView=new TransferFrameView(this,mHandler);
		viewLayout.addView(transferFrameView,layoutParam);
		return viewLayout;
	}
	
	private void bindView() {
		toplayoutShowTv = (TextView) findViewById(R.id.toplayout_showTv);
		topToolbarDeleteBtn = (Button) findViewById(R.id.top_tool_delete_bt);
		topToolbarTitle = (TextView) findViewById(R.id.top_tool_title_textview);
		topToolbarTitle.setText(Strings.getString(R.string.Transfer_Label_Transfer, this));
	}
	
	private void setViewOnclick() {
		toplayoutShowTv.setOnClickListener(this);
		topToolbarDeleteBtn.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.toplayout_showTv:
				exitActivity();
				break;
			case R.id.top_tool_delete_bt:
				deleteTransferTypeAllRecord();
				break;
		}
	}

	/**
	 * The list now shown picks both the delete type and the task array to check. For example, with
	 * the failed list shown and two error tasks, type 3 goes to the dialog; with an empty list
	 * nothing opens. An unknown view id leaves delTransferType at its old value and shows no
	 * dialog.
	 */
	private void deleteTransferTypeAllRecord() {
		boolean isDeleteDialogShow=false;
		TransferFileParserHandle transferFileParserHandle=TransferFileHandleInStance.getInstance().getTransferFileParserHandle();
		int deleteId=transferFrameView.getCurrShowViewId();
		switch (deleteId) {
			// copying view
			case TransferBasicView.SHOW_TRANSFERING_VIEW_ID:
				delTransferType=DELETE_ALL_COPYONG_RECORD_TYPE;
				if(transferFileParserHandle.getM_CoppingTaskArray().size()>0){
					isDeleteDialogShow=true;
				}
				break;
			// complete view
			case TransferBasicView.SHOW_TRANSFER_COMPLETED_VIEW_ID:
				delTransferType=DELETE_ALL_COMPLETE_RECORD_TYPE;
				if(transferFileParserHandle.getM_FinishTaskArray().size()>0){
					isDeleteDialogShow=true;
				}
				break;
			// failed view
			case TransferBasicView.SHOW_TRANSFER_FAILED_VIEW_ID:
				delTransferType=DELETE_ALL_FAILED_RECORD_TYPE;
				if(transferFileParserHandle.getM_ErrorTaskArray().size()>0){
					isDeleteDialogShow=true;
				}
				break;
		}
		if(isDeleteDialogShow){
			// The dialog holds mHandler; the handler's HANDLER_DELETE_TRANSFER_TASK case is the
			// path that clears the frame's tasks.
			mDialog.dialogShow(delTransferType);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Releases the child views before the framework teardown.
		clearObjectMemory();
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// Back is handled here so the refresh broadcast is sent too. Returning true stops the
		// default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitActivity();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	private void exitActivity() {
		NotifyCode.sendBoradcastNotify("TransferRefreshNotify");
		this.finish();
	}
	
	private void clearObjectMemory(){
		if(transferTitleView!=null){
			transferTitleView.clearObjectMemory();
			transferTitleView=null;
		}
		if(transferFrameView!=null){
			// The frame's broadcast receivers are unregistered, using this activity, before its
			// memory is cleared.
			transferFrameView.unRegisterBoadcastReceiverHandle(TransferActivity.this);
			transferFrameView.clearObjectMemory();
			transferFrameView=null;
		}
		// The dialog reference is dropped so it no longer holds this activity or mHandler.
		mDialog=null;
	}
}

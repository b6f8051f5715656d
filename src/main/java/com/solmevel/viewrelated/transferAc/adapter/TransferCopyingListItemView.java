/*
 * Shows one row for an unfinished transfer task: the file name, the size or a folder label, the
 * progress as a bar and a percent, and a state button whose icon follows the task status. Clicking
 * the state button sends a pause or start command for that status to the shared parser handle. The
 * delete button opens a confirm dialog that holds this row's own handler, and that handler's only
 * case runs the delete command matching the status. updateItemValue redraws everything,
 * updateProgressBar redraws only progress, and changeItemShowStatus redraws only the icon. Task
 * types 7 and 8 hide the delete button.
 */
package com.solmevel.viewrelated.transferAc.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solmevel.handlerelated.transfer.handlemode.bean.CopyTaskInfoBean;
import com.solmevel.handlerelated.transfer.instance.TransferFileHandleInStance;
import com.solmevel.viewrelated.transferAc.dialog.DelTransferDialog;

import valsadex.fm.activities.R;
import valsadex.fm.common.utils.UtilTools;
import valsadex.fm.languagerelated.util.Strings;

public class TransferCopyingListItemView extends TransferListItemView implements View.OnClickListener{
	/* Constant */
	public static final int HANDLER_DELETE_TRANSFER_TASK=1;
	
	private ImageView tclrlImagerlimagebtn;
	private TextView tclrlContextllFileinfollNametv;
	private ProgressBar tclrlContextllProgressbarllProgressbar;
	private TextView tclrlContextllFilesizellFilesizetv;
	private ImageButton tclrlDeletellDeleteibtn;
	private TextView tclProgressDigitTv;
	
	/**
	 * A new dialog replaces this one on each delete click.
	 */
	private DelTransferDialog mDelDailog;
	/*** The Layout inflater */
	private LayoutInflater mLayoutInflater = null;
	
	public TransferCopyingListItemView(Context aContext, int aItemIndex,CopyTaskInfoBean aObject) {
		super(aContext,aItemIndex,aObject);
		mLayoutInflater = (LayoutInflater) aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflation must come before initShowControlInfo, because its lookups search the inflated
		// children. setTag then stores the task on the row for anyone reading its tag.
		mLayoutInflater.inflate(R.layout.transfer_listitemview_dialog, this);
		initShowControlInfo();
		bandingListener();
		setTag(aObject);
	}

	private void initShowControlInfo() {
		tclrlImagerlimagebtn=(ImageView) findViewById(R.id.tclrl_imagerl_imagebtn);
		tclrlContextllFileinfollNametv=(TextView) findViewById(R.id.tclrl_contextll_fileinfoll_nametv);
		tclrlContextllProgressbarllProgressbar=(ProgressBar) findViewById(R.id.tclrl_contextll_progressbarll_progressbar);
		tclrlContextllFilesizellFilesizetv=(TextView) findViewById(R.id.tclrl_contextll_filesizell_filesizetv);
		tclProgressDigitTv=(TextView) findViewById(R.id.tclrl_progress_digit_tv);
		tclrlDeletellDeleteibtn=(ImageButton)findViewById(R.id.tclrl_deletell_deleteib);
		// these task types cannot be deleted by the user
		if((mCopyTaskInfoBean.getTaskType()==7)||
			(mCopyTaskInfoBean.getTaskType()==8)){
			// INVISIBLE keeps the button's space, so the row layout does not shift.
			tclrlDeletellDeleteibtn.setVisibility(View.INVISIBLE);
		}
	}
	
	private void bandingListener() {
		tclrlImagerlimagebtn.setOnClickListener(this);
		tclrlDeletellDeleteibtn.setOnClickListener(this);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
				case HANDLER_DELETE_TRANSFER_TASK:
					deleteTaskCommand();
					break;
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.tclrl_imagerl_imagebtn){
			changeTaskStateCommand();
		}else if(v.getId() == R.id.tclrl_deletell_deleteib){
			// The dialog gets this row's handler rather than the activity's, so only this task is
			// deleted.
			mDelDailog = new DelTransferDialog(mContext,mHandler,true);
			mDelDailog.dialogShow();
		}
	}

	public void updateItemValue(int aItemIndex, CopyTaskInfoBean aObject){
		super.updateItemValue(aItemIndex, aObject);
		showItemValue();
	}
	
	public void showItemValue() {
		tclrlContextllFileinfollNametv.setText(UtilTools.getUTF8CodeInfoFromURL(mCopyTaskInfoBean.getFileName()));
		if (mCopyTaskInfoBean.isFolder()) {
			tclrlContextllFilesizellFilesizetv.setText(Strings.getString(R.string.Transfer_Label_Folder, mContext));
		} else {
			tclrlContextllFilesizellFilesizetv.setText(UtilTools.FormetFileSize(mCopyTaskInfoBean.getFileSize()));
		}
		
		tclrlContextllProgressbarllProgressbar.setProgress(mCopyTaskInfoBean.getProgerss());
		// The same value feeds the bar and the text, so 45 shows as a bar at 45 and the text
		// "45%".
		tclProgressDigitTv.setText(Integer.toString(mCopyTaskInfoBean.getProgerss())+"%");
		// A reused row may have been built for a task of the other kind.
		tclrlDeletellDeleteibtn.setVisibility((mCopyTaskInfoBean.getTaskType()==7)||(mCopyTaskInfoBean.getTaskType()==8) ? View.INVISIBLE : View.VISIBLE);
		changeItemShowStatus();
	}
	
	/**
	 * A lighter refresh that updates only the progress views and leaves the name, size and icon as
	 * they were.
	 */
	public void updateProgressBar(int aItemIndex, CopyTaskInfoBean aObject){
		mItemIndex = aItemIndex;
		mCopyTaskInfoBean = aObject;
		tclrlContextllProgressbarllProgressbar.setProgress(mCopyTaskInfoBean.getProgerss());
		tclProgressDigitTv.setText(Integer.toString(mCopyTaskInfoBean.getProgerss())+"%");
	}
	
	public void changeItemShowStatus(int aItemIndex, CopyTaskInfoBean aObject){
		super.updateItemValue(aItemIndex, aObject);
		changeItemShowStatus();
	}
	
	/**
	 * Status 1 shows the wait icon and status 2 the stop icon. Any other status picks by task
	 * type: types 1 and 2 show the upload icon, and every other type, including 3 and 4, shows the
	 * download icon.
	 */
	private void changeItemShowStatus() {
		switch (mCopyTaskInfoBean.getStatus()) {
			// waiting
			case 1:
				tclrlImagerlimagebtn.setImageResource(R.drawable.draw_transfer_wait_bt);
				break;
			// paused
			case 2:
				tclrlImagerlimagebtn.setImageResource(R.drawable.draw_transfer_stop_bt);
				break;
			default:
				// upload task types
				if ((mCopyTaskInfoBean.getTaskType() == 1)
						||(mCopyTaskInfoBean.getTaskType() == 2)) {
					tclrlImagerlimagebtn.setImageResource(R.drawable.draw_transfer_upload_bt);
				} else if((mCopyTaskInfoBean.getTaskType() == 3)
							||(mCopyTaskInfoBean.getTaskType() == 4)){
					tclrlImagerlimagebtn.setImageResource(R.drawable.draw_transfer_download_bt);
				} else {
					tclrlImagerlimagebtn.setImageResource(R.drawable.draw_transfer_download_bt);
				}
				break;
		}
	}
	
	/**
	 * The command depends on the status: 1 pauses the waiting task, 2 restarts the paused one, and
	 * 3 pauses the running copy, which takes no task argument. Any other status does nothing.
	 */
	private void changeTaskStateCommand() {
		switch (mCopyTaskInfoBean.getStatus()) {
			// waiting
			case 1:
				TransferFileHandleInStance.getInstance().getTransferFileParserHandle().pauseWaitingCopyTaskCommand(mCopyTaskInfoBean);
				break;
			// paused
			case 2:
				TransferFileHandleInStance.getInstance().getTransferFileParserHandle().startPauseCopyTaskCommand(mCopyTaskInfoBean);
				break;
			// copying
			case 3:
				TransferFileHandleInStance.getInstance().getTransferFileParserHandle().pauseDowningCopyTaskCommand();
				break;
		}
	}
	
	/**
	 * Statuses 1 and 2 delete this task by reference, status 3 deletes the running copy without an
	 * argument, and any other status is ignored.
	 */
	private void deleteTaskCommand() {
		switch(mCopyTaskInfoBean.getStatus()){
			// waiting or paused
			case 1:
			case 2:
				TransferFileHandleInStance.getInstance().getTransferFileParserHandle().deletePausingOrWaitingTask(mCopyTaskInfoBean);
				break;
			// copying
			case 3:
				TransferFileHandleInStance.getInstance().getTransferFileParserHandle().deleteDowningCopyTaskCommand();
				break;
		}
	}

	/**
	 * Rewrites only the folder label; rows for files keep their size text.
	 */
	public void adjustSizeTextView(){
		if (mCopyTaskInfoBean.isFolder()) {
			tclrlContextllFilesizellFilesizetv.setText(Strings.getString(R.string.Transfer_Label_Folder, mContext));
		}
	}

}

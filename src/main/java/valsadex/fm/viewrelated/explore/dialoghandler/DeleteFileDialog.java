/*
 * Confirms the deletion of selected items. It is built on CenterDialog, and the constructor picks
 * the prompt from the selection count and the folder flag. OK and cancel post empty messages
 * carrying DELETE_FILE_OK or DELETE_FILE_NO to the handler given to setmHandler, which must be set
 * before either button is handled.
 */
package valsadex.fm.viewrelated.explore.dialoghandler;

import android.content.Context;
import android.os.Handler;

import valsadex.fm.activities.R;
import valsadex.fm.viewrelated.dialog.basedialog.CenterDialog;

public class DeleteFileDialog extends CenterDialog {
	private int selectCount;
	
	private Handler mHandler = null;
	public static final int DELETE_FILE_OK = 400;
	public static final int DELETE_FILE_NO = 401;

	public DeleteFileDialog(Context context, int selectCount, boolean isFolder) {
		super(context, R.style.wdDialog);
		this.selectCount = selectCount;
		// One selection picks the folder or file prompt from isFolder. Any other count,
		// including 0, uses the plural prompt.
		if(this.selectCount == 1) {
			if (isFolder) {
				setShowInfo(R.string.Explorer_MSG_File_Operate_Delete_Folder_Prompt);
			} else {
				setShowInfo(R.string.Explorer_MSG_File_Operate_Delete_File_Prompt);
			}
			
		} else {
			setShowInfo(R.string.Explorer_MSG_File_Operate_Delete_Files_Prompt);
		}
	}

	public void btnCancelHandle() {
		mHandler.sendEmptyMessage(DELETE_FILE_NO);
	}

	/**
	 * The base OK handling runs first, then the OK code is posted; cancel only posts its code.
	 */
	public void btnOkHandle() {
		super.btnOkHandle();
		mHandler.sendEmptyMessage(DELETE_FILE_OK);
	}

	public void dialogShow() {
		super.dialogShow();
	}

	public Handler getmHandler() {
		return mHandler;
	}

	public void setmHandler(Handler handler) {
		this.mHandler = handler;
	}
}

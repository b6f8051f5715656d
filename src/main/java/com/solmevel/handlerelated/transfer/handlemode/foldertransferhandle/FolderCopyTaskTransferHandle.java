/*
 * Runs a folder copy as a queue of child copy tasks, one at a time, and reports one final status
 * to its own delegate. The listing, folder creation and source deletion hooks have empty bodies
 * here. saveChildTransferTaskInfo turns listed FileNodes into pending children (status 1). For
 * types 7 and 8, each picked child is marked 3 and handed to a LocalCopyTaskTransferHandle with
 * this as delegate. On success the child is removed and a new thread picks the next one; any other
 * result ends the folder task. Progress combines finished children with the running child's
 * broadcast progress.
 */
package com.solmevel.handlerelated.transfer.handlemode.foldertransferhandle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.solmevel.handlerelated.transfer.handlemode.CopyTaskTransferHandle;
import com.solmevel.handlerelated.transfer.handlemode.TransferFileParserHandle;
import com.solmevel.handlerelated.transfer.handlemode.bean.CopyTaskInfoBean;
import com.solmevel.handlerelated.transfer.handlemode.filetransferhandle.LocalCopyTaskTransferHandle;
import com.solmevel.handlerelated.transfer.iface.ICopyTaskTransferDelegate;
import com.solmevel.handlerelated.transfer.judgeenum.JudgeType;

import valsadex.fm.application.FMApplication;
import valsadex.fm.common.utils.UtilTools;
import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNode;

import java.util.ArrayList;
import java.util.List;

public class FolderCopyTaskTransferHandle extends CopyTaskTransferHandle implements ICopyTaskTransferDelegate{
	protected long mFolderSize = 0;
	/**
	 * Number of children saved. With the size of the remaining list, it gives how many have
	 * finished.
	 */
	protected int mAllTaskCount = 0;
	
	/**
	 * Children not yet finished. A child is removed only on success, under the lock on this.
	 */
	protected ArrayList<CopyTaskInfoBean> mChildCoppingTaskArray;
	
	protected CopyTaskInfoBean mCurChildTransferFile;
	/**
	 * sendCancelTaskCommand forwards to this handle.
	 */
	protected CopyTaskTransferHandle mCurChildTransferHandle;
	
	protected TransferSpeedReceiver mTransSpeedReceiver;
	
	/**
	 * Matches notifications against the children by task ID together with the "folder/name" path.
	 */
	public class TransferSpeedReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("CopyTaskFolderSpeedNotification")) {
				// A missing ID reads as 0.
				int taskID = intent.getIntExtra("BroadcastDefaultParam1Key", 0);
				String filePath = intent.getStringExtra("BroadcastDefaultStringKey");
				
				handlerTransSpeedNotify(taskID, filePath);
			}
		}
	}
	
	public FolderCopyTaskTransferHandle() {
		// Registered on the application context. It is unregistered when the folder task reports
		// its end to the delegate.
		registerBoadcastReceiverHandle(FMApplication.getInstance().getApplicationContext());
	}
	
	protected void finalize() throws Throwable
    {
		// Because unRegisterBoadcastReceiverHandle nulls the field, this does nothing when the
		// receiver was already removed.
		unRegisterBoadcastReceiverHandle(FMApplication.getInstance().getApplicationContext());

        super.finalize();
    }
	
	private void registerBoadcastReceiverHandle(Context context) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("CopyTaskFolderSpeedNotification");
		
		mTransSpeedReceiver = new TransferSpeedReceiver();
		context.registerReceiver(mTransSpeedReceiver, intentFilter);
	}
	
	private void unRegisterBoadcastReceiverHandle(Context context) {
		// The null check makes repeat calls harmless; Android throws when unregistering a receiver
		// it does not know.
		if (mTransSpeedReceiver != null) {
			context.unregisterReceiver(mTransSpeedReceiver);
			mTransSpeedReceiver = null;
		}
	}
	
	private void handlerTransSpeedNotify(int taskID, String filePath) {
		CopyTaskInfoBean copyTask = getTaskInfoFromTaskID(taskID, filePath);
		if (copyTask != null) {
			// Notifications for unknown children are ignored, so progress changes only for current
			// children.
			calculateFolderChildFileSpeed (copyTask);
			
			setTaskProgress(mCopyTaskTransferSpeed);
		}
	}
	
	private CopyTaskInfoBean getTaskInfoFromTaskID(int taskID, String filePath) {
		CopyTaskInfoBean copyTask = null;
		// Locked on this, as the worker is when it removes a finished child.
		synchronized (this) {
		if (mChildCoppingTaskArray != null) {
			for (int i = 0; i < mChildCoppingTaskArray.size(); i ++) {
				CopyTaskInfoBean taskInfo = mChildCoppingTaskArray.get(i);
				String path = taskInfo.getFileFolder() + "/" + taskInfo.getFileName();
				if (taskID == taskInfo.getTaskID() && filePath.equals(path)) {
					copyTask = mChildCoppingTaskArray.get(i);
					break;
				}
			}
		}
		}
		
		return copyTask;
	}
	
	private void calculateFolderChildFileSpeed(CopyTaskInfoBean copyTask) {
		// Returning early on a zero count avoids dividing by zero.
		if ((mAllTaskCount == 0) || (copyTask == null))
			return;
		
		int nSize = mChildCoppingTaskArray.size();
		// The remaining count includes the running child, because it is removed only on success.
		// Example: 4 children, 2 left, running child at 50 gives 2*100/4 = 50 plus (int)(50*0.25)
		// = 12, so 62.
		if (nSize <= mAllTaskCount) {
			float taskPercentage = (float)1 / (float)mAllTaskCount;
			int singleTaskSpeed = (int)(copyTask.getProgerss() * taskPercentage);
			int finishTaskSpeed = ((mAllTaskCount - nSize) * 100 / mAllTaskCount);
			
			mCopyTaskTransferSpeed = finishTaskSpeed + singleTaskSpeed;
		}
	}
	
	
	//+++++++++++++++++++++++++++++++++++++++++++++++++//
	//+++++++ 开始执行任务 ++++++++++++++++++++++++++++++++//
	//+++++++++++++++++++++++++++++++++++++++++++++++++//
	public void beginTransferFileHandleProcess() {
		// 初始化数据
		initValue();
		// 执行获取文件列表的命令
		startCopyTaskCommand();
	}
	
	// 初始化数据
	public void initValue() {
		// mAllTaskCount is not reset here; saveChildTransferTaskInfo sets it.
		mCurChildTransferFile = null;
		mChildCoppingTaskArray = new ArrayList<CopyTaskInfoBean>();
	}	
	
	// 文件夹拷贝任务--第一步，获取文件列表
	public void startCopyTaskCommand() {
	}
	
	// 取消一个服务器端执行任务，比如：复制
	public void sendCancelTaskCommand() {
		// With no child running, a cancel does nothing here.
		if (mCurChildTransferHandle != null) {
			// 终止复制单个文件任务
			mCurChildTransferHandle.sendCancelTaskCommand();
		}
	}
	
	// 文件夹拷贝任务--第二步，创建文件夹（多用于同一个文件目录的复制和剪切）
	public void createFolder() {
	}
	
	// 文件夹拷贝任务--第三步，创建文件夹任务--创建成功
	public void createFolderSuccessHandle() {
		//获取文件列表
		acceptFileNodeListForFolderPath(mCurTransferFile.getFileFolder() + "/" + mCurTransferFile.getFileName());
	}
	
	// 创建文件夹任务--创建失败
	public void createFolderFauilHandle() {
		// 任务执行失败
		unRegisterBoadcastReceiverHandle(FMApplication.getInstance().getApplicationContext());
		// The receiver is removed before the delegate hears the end.
		delegate.finishCopyTaskCommandHandle(TransferFileParserHandle.TRANS_FILE_FINISH_STATUS_TRANS_FAUIL);		
	}
	
	// 文件夹拷贝任务--第四步，接收将被此任务执行的文件列表
	public void acceptFileNodeListForFolderPath(String folderPath) {
	}
	
	// 文件夹拷贝任务--第五步，发送删除原文件命令
	public void sendDeleteOriginFileCommand() {
	}
	
	// 文件夹拷贝任务--第六步，拷贝完成
	public void sendDeleteOriginFileFinishHandle(int status) {
		unRegisterBoadcastReceiverHandle(FMApplication.getInstance().getApplicationContext());
		delegate.finishCopyTaskCommandHandle(status);		
	}
	
	public void saveChildTransferTaskInfo(List<FileNode> childFileArray) {
		for (FileNode fileInfo : childFileArray) {
			CopyTaskInfoBean copyTask = new CopyTaskInfoBean();
			
			copyTask.setUserID(mCurTransferFile.getUserID());
			copyTask.setOperateType(1);
			
			// A child's source folder is the parent directory of its device path. Its save folder
			// is the parent's save folder / save name.
			copyTask.setFileFolder(UtilTools.getFilePath(fileInfo.getFileDevPath()));
			copyTask.setFileName(fileInfo.getFileName());
			
			copyTask.setSaveFolder(mCurTransferFile.getSaveFolder() + "/" + mCurTransferFile.getSaveName());
			copyTask.setSaveName(fileInfo.getFileName());
			
			copyTask.setFileSize(fileInfo.getFileSize());
			copyTask.setStatus(1);
			copyTask.setTaskType(mCurTransferFile.getTaskType());
			copyTask.setFolder(fileInfo.getFileTypeMarked() == 1);
			
			mChildCoppingTaskArray.add(copyTask);
			
			// Set again on every add, so after the loop it equals the list size. An empty list
			// leaves it unchanged.
			mAllTaskCount = mChildCoppingTaskArray.size();
		}
	}
	
	//获取等待HANDLER的任务指令
	public void beginThreadToHandleChildCopyTaskCommand() {
		//开启线程去执行拷贝指令
		Thread thread = new Thread(new Runnable() {
            public void run() {
            	beginCopyTaskHandle();
            }
        });
		// Each child is started from a fresh thread, so the success callback returns without
		// waiting for the next copy.
		thread.start();
	}

	// 执行任务
	public void beginCopyTaskHandle() {
		// Locking on this serialises picking a child with the lookups in getTaskInfoFromTaskID and
		// the removal in copyChildTaskSuccessHandle.
		synchronized (this) {
		if (acceptNextCopyTaskFileCommand()) {
			// 可以执行任务
			beginCopyTaskCommmandHandle();			
		} else {
			// 不能执行任务
			
			// 拷贝后操作
			folderTaskFinishHandle();
		}
		}
	}

	// 遍历任务数组，得到下一个需要执行的任务
	public boolean acceptNextCopyTaskFileCommand() {
		// 是否可以继续执行任务
		boolean canContinue = false;
		
		// Cleared first so that no stale child stays current once none are pending.
		mCurChildTransferFile = null;
		
		// 遍历查找可以执行的任务
		for (CopyTaskInfoBean fileInfo : mChildCoppingTaskArray) {
			// Status 1 is pending; started children are marked 3 and are skipped by this scan.
			if (fileInfo.getStatus() == 1) {
				mCurChildTransferFile = fileInfo;
				canContinue = true;
				break;
			}
		}
		
		return canContinue;
	}

	// 执行子任务
	public void beginCopyTaskCommmandHandle() {
		
		if (mCurChildTransferFile.isFolder()) {
			if (mCurChildTransferFile.getTaskType() == 7 || mCurChildTransferFile.getTaskType() == 8) {
				// 如果拷贝子任务也是文件夹
				mCurChildTransferHandle = new LocalCopyTaskTransferHandle();
			} else if (mCurChildTransferFile.getTaskType() == 5 || mCurChildTransferFile.getTaskType() == 6) {
				
			} else if (mCurChildTransferFile.getTaskType() == 3 || mCurChildTransferFile.getTaskType() == 4) {
				
			} else if (mCurChildTransferFile.getTaskType() == 1) {
				
			} else {
				
			}
		} else {
			// 如果拷贝子任务是文件
			if (mCurChildTransferFile.getTaskType() == 7 || mCurChildTransferFile.getTaskType() == 8) {
				mCurChildTransferHandle = new LocalCopyTaskTransferHandle();
			} else if (mCurChildTransferFile.getTaskType() == 5 || mCurChildTransferFile.getTaskType() == 6) {	
				
			} else if (mCurChildTransferFile.getTaskType() == 3 || mCurChildTransferFile.getTaskType() == 4) {	
				
			} else if (mCurChildTransferFile.getTaskType() == 1) {
				
			} else {
				
			}
		}
		
		mCurChildTransferFile.setStatus(3);
		
		// Passing this as delegate routes the child's end to finishCopyTaskCommandHandle below.
		mCurChildTransferHandle.beginThreadToTransferFile(mCurChildTransferFile, this);
	}
	
	// 拷贝任务进度与计算--未完成
	public void checkCopyTaskCommandHandle(JudgeType judgeType, int result) {
		
	}
	
	// 更新任务进度
	public void refershFolderTaskProgress() {
		if (mAllTaskCount != 0) {
			int nSize = mChildCoppingTaskArray.size();
			if (nSize < mAllTaskCount) {
				// Counts only finished children. Example: 4 saved and 1 left gives (4-1)*100/4 =
				// 75.
				mCopyTaskTransferSpeed = ((mAllTaskCount - nSize) * 100 / mAllTaskCount);
				
				setTaskProgress(mCopyTaskTransferSpeed);
			}
		}
	}
	
	// 文件夹，单个任务完成了
	public void finishCopyTaskCommandHandle(int result) {
		// Any other result, including pause or cancel, ends the whole folder task; children not
		// yet run stay unprocessed.
		if (result == TransferFileParserHandle.TRANS_FILE_FINISH_STATUS_TRANS_SUCCESS) {
			//成功
			copyChildTaskSuccessHandle();
		} else {
			//失败
			unRegisterBoadcastReceiverHandle(FMApplication.getInstance().getApplicationContext());
			delegate.finishCopyTaskCommandHandle(result);
		}
	}
	
	// 单个文件任务完成成功了
	public void copyChildTaskSuccessHandle() {
		synchronized (this) {
		mCurChildTransferFile.setStatus(5);
		
		// 移除任务
		mChildCoppingTaskArray.remove(mCurChildTransferFile);
		
		// 刷新当前进度
		refershFolderTaskProgress();
		
		// 开始下一个任务
		beginThreadToHandleChildCopyTaskCommand();
		}
	}
	
	// 拷贝完成后的处理---可能需要删除源文件数据
	public void folderTaskFinishHandle() {
		// Types 2 and 4 go on to the source deletion step; every other type ends at once with
		// success, which includes a folder with no children.
		if (mCurTransferFile.getTaskType() == 2 || mCurTransferFile.getTaskType() == 4) {
			//删除原始数据
			sendDeleteOriginFileCommand();
		} else {
			//完成
			unRegisterBoadcastReceiverHandle(FMApplication.getInstance().getApplicationContext());
			delegate.finishCopyTaskCommandHandle(TransferFileParserHandle.TRANS_FILE_FINISH_STATUS_TRANS_SUCCESS);
		}
	}
	
}

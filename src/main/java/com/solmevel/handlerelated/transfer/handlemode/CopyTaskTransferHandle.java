/*
 * Runs the checks one copy task must pass before transfer and reports their outcome to a delegate.
 * beginThreadToTransferFile stores the task and delegate, then starts a thread that asks for
 * destination write permission. Each judgement comes back through finishJudgeHandle: on success it
 * starts the next check (permission, then existing file, then capacity), and on failure it reports
 * to the delegate and finishes the task as failed. The current bean's task type decides, for each
 * side, whether the local or device handle type is used. Progress updates go to the bean, the
 * database and two broadcasts.
 */
package com.solmevel.handlerelated.transfer.handlemode;

import com.solmevel.handlerelated.dbmanage.SqliteObjInStance;
import com.solmevel.handlerelated.transfer.handlemode.bean.CopyTaskInfoBean;
import com.solmevel.handlerelated.transfer.handlemode.judge.CopyTaskJudgeHandle;
import com.solmevel.handlerelated.transfer.iface.ICopyTaskTransferDelegate;
import com.solmevel.handlerelated.transfer.iface.IFinishJudge;
import com.solmevel.handlerelated.transfer.instance.TransferFileHandleInStance;
import com.solmevel.handlerelated.transfer.judgeenum.JudgeType;

import valsadex.fm.common.utils.NotifyCode;
import valsadex.fm.handlerelated.logmanage.LOG;

import java.util.ArrayList;

public class CopyTaskTransferHandle implements IFinishJudge {

	// Current transfer file
	protected CopyTaskInfoBean mCurTransferFile;
	// Whether the pause the transfer
	protected volatile boolean mIsPauseTask = false;
	// Whether to cancel the transfer
	protected volatile boolean mIsCancelTask = false;

	/**
	 * Values returned by getDestHandleType and getOriginHandleType and tested by
	 * CopyTaskTransferCheck; neither getter ever returns SYSTEM.
	 */
	public static final int JUDGE_HANDLE_TYPE_DEVICE = 1;
	public static final int JUDGE_HANDLE_TYPE_LOCAL = 2;
	public static final int JUDGE_HANDLE_TYPE_SYSTEM = 3;

	// CopyTaskTransferCheck
	protected CopyTaskTransferCheck mTaskTransferCheck = null;

	// 传输速度
	protected int mCopyTaskTransferSpeed = 0;

	/**
	 * Set on each beginThreadToTransferFile call; every failure path and the replace handling
	 * report through it, so it must be set before any judgement finishes.
	 */
	protected ICopyTaskTransferDelegate delegate;

	public CopyTaskTransferHandle() {
		// Passing this lets the judge chain reach finishJudgeHandle on this object.
		mTaskTransferCheck = new CopyTaskTransferCheck(this);
	}

	/**
	 * This must be called first: mCurTransferFile and delegate stay null until it runs, and every
	 * judge method reads them. The checks run on a new thread, so this call returns at once.
	 */
	public void beginThreadToTransferFile(CopyTaskInfoBean copyFile,ICopyTaskTransferDelegate delegate) {

		LOG.writeMsg(this, 4, "Begin transfer task judge thread  __beginThreadToTransferFile__");

		this.delegate = delegate;
		// 1.设置当前传输任务的基本信息
		mCurTransferFile = copyFile;
		// 2.启动判断传输任务处理的线程
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				beginTransferFileHandleProcess();
			}
		});
		thread.start();
	}

	public void beginTransferFileHandleProcess() {

		LOG.writeMsg(this, 4, "__beginTransferFileHandleProcess__");

		startCopyTaskCheck();
	}

	/**
	 * End the transfer task processing
	 */
	public void endTransferFileHandleProcess() {

		deleteCurrentTask();
	}

	/**
	 * Pause transfer task
	 */
	public void pauseCurrentTask() {

		// Pausing and deleting both raise the cancel flag; only mIsPauseTask tells them apart,
		// true for pause and false for delete.
		mIsPauseTask = true;
		mIsCancelTask = true;
		sendCancelTaskCommand();
	}

	/**
	 * Delete transfer task
	 */
	public void deleteCurrentTask() {

		mIsPauseTask = false;
		mIsCancelTask = true;
		sendCancelTaskCommand();
	}

	private int getDestHandleType() {
		int handleType = 0;

		// Task types 1, 2, 5 and 6 are the numbers getCopyTaskType gives for a device destination;
		// any other value, 0 included, counts as local. Example: type 3 gives LOCAL here.
		if (mCurTransferFile.getTaskType() == 5 || mCurTransferFile.getTaskType() == 6 || mCurTransferFile.getTaskType() == 1 || mCurTransferFile.getTaskType() == 2) {
			handleType = JUDGE_HANDLE_TYPE_DEVICE;
		} 
		else {	
			handleType = JUDGE_HANDLE_TYPE_LOCAL;
		}
		return handleType;
	}

	private int getOriginHandleType() {
		int handleType = 0;

		// Types 3, 4, 5 and 6 have a device origin, so type 3 gives DEVICE here while its
		// destination side is LOCAL.
		if (mCurTransferFile.getTaskType() == 5 || mCurTransferFile.getTaskType() == 6 || mCurTransferFile.getTaskType() == 3 || mCurTransferFile.getTaskType() == 4) {
			handleType = JUDGE_HANDLE_TYPE_DEVICE;
		} 
		else {
			handleType = JUDGE_HANDLE_TYPE_LOCAL;
		}
		return handleType;
	}

	/**
	 * Each ORIGIN judge type maps to the origin side and each DEST type to the destination side;
	 * an unlisted judge type returns 0.
	 */
	public int converJudgeTypeToHandleType(JudgeType curJudgeType) {

		LOG.writeMsg(this, 4, "__converJudgeTypeToHandleType__");

		int handleType = 0;
		// Check the current task type to get the type of transfer
		if (curJudgeType == JudgeType.JUDGE_TYPE_ORIGIN_Copy_File_Operate_Is_Permit) {

			handleType = getOriginHandleType();
		} else if (curJudgeType == JudgeType.JUDGE_TYPE_DEST_Copy_File_Operate_Is_Permit) {

			handleType = getDestHandleType();
		} else if (curJudgeType == JudgeType.JUDGE_TYPE_ORIGIN_COPY_FILE_IS_EXIST) {

			handleType = getOriginHandleType();
		} else if (curJudgeType == JudgeType.JUDGE_TYPE_DEST_COPY_FILE_IS_EXIST) {

			handleType = getDestHandleType();
		} else if (curJudgeType == JudgeType.JUDGE_TYPE_ORIGIN_Capacity_Is_Enough) {

			handleType = getOriginHandleType();
		} else if (curJudgeType == JudgeType.JUDGE_TYPE_DEST_Capacity_Is_Enough) {

			handleType = getDestHandleType();
		}

		return handleType;
	}

//////////////////////////////////////////////////////////////////////////////////////////////Start Judge

	public void judgeOriginCopyFileOperateIsPermit() {

		int handleType = converJudgeTypeToHandleType(JudgeType.JUDGE_TYPE_ORIGIN_Copy_File_Operate_Is_Permit);

		// Origin checks use the source folder from getFileFolder; the destination variants use
		// getSaveFolder and getSaveName instead.
		mTaskTransferCheck.judgeCopyFileOperateIsPermit(JudgeType.JUDGE_TYPE_ORIGIN_Copy_File_Operate_Is_Permit, handleType, mCurTransferFile.getFileFolder());
	}

	public void judgeDestCopyFileOperateIsPermit() {

		LOG.writeMsg(this, 4, "Judge dest copy File operate is permit  __judgeDestCopyFileOperateIsPermit__");

		int handleType = converJudgeTypeToHandleType(JudgeType.JUDGE_TYPE_DEST_Copy_File_Operate_Is_Permit);

		mTaskTransferCheck.judgeCopyFileOperateIsPermit(JudgeType.JUDGE_TYPE_DEST_Copy_File_Operate_Is_Permit, handleType, mCurTransferFile.getSaveFolder());
	}

	public void judgeOriginCopyFileIsExistHandle() {

		int handleType = converJudgeTypeToHandleType(JudgeType.JUDGE_TYPE_ORIGIN_COPY_FILE_IS_EXIST);

		mTaskTransferCheck.judgeCopyFileIsExistHandle(JudgeType.JUDGE_TYPE_ORIGIN_COPY_FILE_IS_EXIST, handleType, mCurTransferFile.getFileFolder(), mCurTransferFile.getFileName());
	}

	public void judgeDestCopyFileIsExistHandle() {

		LOG.writeMsg(this, 4, "Judge dest copy File is exist  __judgeDestCopyFileIsExistHandle__");

		int handleType = converJudgeTypeToHandleType(JudgeType.JUDGE_TYPE_DEST_COPY_FILE_IS_EXIST);

		mTaskTransferCheck.judgeCopyFileIsExistHandle(JudgeType.JUDGE_TYPE_DEST_COPY_FILE_IS_EXIST, handleType, mCurTransferFile.getSaveFolder(), mCurTransferFile.getSaveName());
	}

	public void judgeOriginCapacityIsEnough() {

		int handleType = converJudgeTypeToHandleType(JudgeType.JUDGE_TYPE_ORIGIN_Capacity_Is_Enough);

		long fileSize = Long.parseLong(mCurTransferFile.getFileSize());

		mTaskTransferCheck.judgeCapacityIsEnough(JudgeType.JUDGE_TYPE_ORIGIN_Capacity_Is_Enough, handleType, fileSize, mCurTransferFile.getFileFolder(), mCurTransferFile.getSaveName());
	}

	public void judgeDestCapacityIsEnough() {

		LOG.writeMsg(this, 4, "Judge dest capacity is enough  __judgeDestCapacityIsEnough__");

		int handleType = converJudgeTypeToHandleType(JudgeType.JUDGE_TYPE_DEST_Capacity_Is_Enough);

		// The size is kept as a string on the bean; a null or non-numeric value makes parseLong
		// throw NumberFormatException before the capacity check is sent.
		long fileSize = Long.parseLong(mCurTransferFile.getFileSize());

		mTaskTransferCheck.judgeCapacityIsEnough(JudgeType.JUDGE_TYPE_DEST_Capacity_Is_Enough, handleType, fileSize, mCurTransferFile.getSaveFolder(), mCurTransferFile.getSaveName());
	}

	/**
	 * Sets bachReplaceType on every queued task whose batch equals the current task's batch,
	 * giving them the replace type that finishDestCopyFileIsExistJudgeHandle branches on. Example:
	 * with three queued tasks of batch 4, one of batch 5, and a current batch of 4, the three
	 * batch-4 tasks get the new type.
	 */
	public void checkBachReplace(int bachReplaceType) {

		LOG.writeMsg(this, 4, "__checkBachReplace__");

		ArrayList<CopyTaskInfoBean> copylist = TransferFileHandleInStance.getInstance().getTransferFileParserHandle().getM_CoppingTaskArray();

		for (int i = 0; i < copylist.size(); i++) {

			if(copylist.get(i).getBatch() == mCurTransferFile.getBatch()){
				
				copylist.get(i).setReplaceType(bachReplaceType);
			}
		}
		TransferFileHandleInStance.getInstance().getTransferFileParserHandle().setM_CoppingTaskArray(copylist);
	}
	
	
	
	
	/**
	 * Callback from the judge side that routes a finished judgement by its type. An unlisted type
	 * is ignored, and the origin handlers only log, so the chain advances only on destination
	 * results.
	 */
	@Override
	public void finishJudgeHandle(JudgeType curJudgeType, int handleStatus) {

		LOG.writeMsg(this, 4, "__finishJudgeHandle__");

		if (curJudgeType == JudgeType.JUDGE_TYPE_DEST_Copy_File_Operate_Is_Permit) {

			finishDestCopyFileOperateIsPermitJudgeHandle(curJudgeType, handleStatus);
		} else if (curJudgeType == JudgeType.JUDGE_TYPE_ORIGIN_Copy_File_Operate_Is_Permit) {

			finishOriginCopyFileOperateIsPermitJudgeHandle(curJudgeType, handleStatus);
		} else if (curJudgeType == JudgeType.JUDGE_TYPE_DEST_COPY_FILE_IS_EXIST) {

			finishDestCopyFileIsExistJudgeHandle(curJudgeType, handleStatus);
		} else if (curJudgeType == JudgeType.JUDGE_TYPE_ORIGIN_COPY_FILE_IS_EXIST) {

			finishOriginCopyFileIsExistJudgeHandle(curJudgeType, handleStatus);
		} else if (curJudgeType == JudgeType.JUDGE_TYPE_DEST_Capacity_Is_Enough) {

			finishDestCapacityIsEnoughJudgeHandle(curJudgeType, handleStatus);
		} else if (curJudgeType == JudgeType.JUDGE_TYPE_ORIGIN_Capacity_Is_Enough) {

			finishOriginCapacityIsEnoughJudgeHandle(curJudgeType, handleStatus);
		}
	}

	public void finishDestCopyFileOperateIsPermitJudgeHandle(JudgeType curJudgeType, int handleStatus) {

		LOG.writeMsg(this, 4, "This is dest path permit judge finish   __finishDestCopyFileOperateIsPermitJudgeHandle__");

		// 10 means the destination permits the copy. Any other status passes the status on and
		// then finishes the task with 1.
		if (handleStatus == CopyTaskJudgeHandle.COPYTASKJUDGE_STATUS_SUCCESS) {

			judgeDestCopyFileIsExistHandle();
		} 
		else {

			delegate.checkCopyTaskCommandHandle(curJudgeType, handleStatus);
			delegate.finishCopyTaskCommandHandle(TransferFileParserHandle.TRANS_FILE_FINISH_STATUS_TRANS_FAUIL);
		}
	}

	public void finishOriginCopyFileOperateIsPermitJudgeHandle(JudgeType curJudgeType, int handleStatus) {

		LOG.writeMsg(this, 4, "__finishOriginCopyFileOperateIsPermitJudgeHandle__");
	}

	public void finishDestCopyFileIsExistJudgeHandle(JudgeType curJudgeType, int handleStatus) {

		LOG.writeMsg(this, 4, "This is dest path file isExist judge finish   __finishDestCopyFileIsExistJudgeHandle__");

		// Success means no clash at the destination, so the capacity check follows.
		if (handleStatus == CopyTaskJudgeHandle.COPYTASKJUDGE_STATUS_SUCCESS) {

			judgeDestCapacityIsEnough();
		} 
		else {

			// On a clash the task's replace type decides. 0 reports the check to the delegate with
			// the error status without finishing the task here. 1 goes on to the capacity check as
			// if there were no clash. 2 cancels the task. Any other value does nothing.
			if (mCurTransferFile.getReplaceType() == 0) {

				delegate.checkCopyTaskCommandHandle(curJudgeType, CopyTaskJudgeHandle.COPYTASKJUDGE_STATUS_ERROR);

			} 
			else if (mCurTransferFile.getReplaceType() == 1) {

				judgeDestCapacityIsEnough();

			} 
			else if (mCurTransferFile.getReplaceType() == 2) {

				caneclCopyFilebyExist();
			}
		}
	}

	public void caneclCopyFilebyExist() {

		LOG.writeMsg(this, 4, "Cancel copyfile task  __caneclCopyFilebyExist__");

		// Reports the existing-file check with status 11, then finishes the task with 1. The check
		// must come first: finishing moves on to the next task.
		delegate.checkCopyTaskCommandHandle(JudgeType.JUDGE_TYPE_DEST_COPY_FILE_IS_EXIST, CopyTaskJudgeHandle.COPYTASKJUDGE_STATUS_FAILED);
		delegate.finishCopyTaskCommandHandle(TransferFileParserHandle.TRANS_FILE_FINISH_STATUS_TRANS_FAUIL);
	}

	public void finishOriginCopyFileIsExistJudgeHandle(JudgeType curJudgeType, int handleStatus) {

		LOG.writeMsg(this, 4, "__finishOriginCopyFileIsExistJudgeHandle__");
	}

	public void finishDestCapacityIsEnoughJudgeHandle(JudgeType curJudgeType, int handleStatus) {

		LOG.writeMsg(this, 4, "This is dest path volume judge finish   __finishDestCapacityIsEnoughJudgeHandle__");

		if (handleStatus == CopyTaskJudgeHandle.COPYTASKJUDGE_STATUS_SUCCESS) {

			// Capacity is the last destination check, and only its success starts the transfer
			// command.
			startCopyTaskCommand();
		} 
		else {

			// Reports the failing check and its status first, then finishes the task as failed.
			delegate.checkCopyTaskCommandHandle(curJudgeType, handleStatus);
			delegate.finishCopyTaskCommandHandle(TransferFileParserHandle.TRANS_FILE_FINISH_STATUS_TRANS_FAUIL);
		}
	}

	public void finishOriginCapacityIsEnoughJudgeHandle(JudgeType curJudgeType, int handleStatus) {

		LOG.writeMsg(this, 4, "__finishOriginCapacityIsEnoughJudgeHandle__");
	}

///////////////////////////////////////////////////////////////////////////////////////////////////////// Transfer file

	public void startCopyTaskCheck() {

		LOG.writeMsg(this, 4, "Begin judge transfer task download/upload condition  __startCopyTaskCheck__");

		judgeDestCopyFileOperateIsPermit();
	}

	public void startCopyTaskCommand() {

		LOG.writeMsg(this, 4, "Begin transfer task   __startCopyTaskCommand__");

	}

	public void sendCancelTaskCommand() {

		LOG.writeMsg(this, 4, "__sendCancelTaskCommand__");
	}

//////////////////////////////////////////////////////////// Task transfer progress related 
	public void setTaskProgress(int progress) {

		// Progress is stored in the speed field, so getCopyTaskTransferSpeed returns the last
		// value passed here.
		mCopyTaskTransferSpeed = progress;

		LOG.writeMsg(this, 4, "The cur progress = " + mCopyTaskTransferSpeed + "  __setTaskProgress__");
		
		// The bean is updated before the database write so the stored record carries the new
		// progress.
		mCurTransferFile.setProgerss(mCopyTaskTransferSpeed);
		
		SqliteObjInStance.getInstance().getCopyTaskInfoDataOpt().updateCopyTaskInfoRecord(mCurTransferFile);
		
		NotifyCode.sendBoradcastNotify("CopyTaskHandleStatusNotification", mCurTransferFile.getTaskID(), TransferFileParserHandle.BC_HANDLE_STATUS_TASK_SPEED, -1);
		
		// The source path is the folder, a slash, then the name: folder "/data" and name "a.txt"
		// give "/data/a.txt", and a folder ending in a slash gives a double slash.
		NotifyCode.sendBoradcastNotify("CopyTaskFolderSpeedNotification", mCurTransferFile.getTaskID(),mCurTransferFile.getFileFolder()+"/"+mCurTransferFile.getFileName());
	}

	public int getCopyTaskTransferSpeed() {
		return mCopyTaskTransferSpeed;
	}

	public void setCopyTaskTransferSpeed(int copyTaskTransferSpeed) {
		this.mCopyTaskTransferSpeed = copyTaskTransferSpeed;
	}

}

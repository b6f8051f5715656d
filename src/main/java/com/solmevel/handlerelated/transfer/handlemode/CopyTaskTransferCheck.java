/*
 * Forwards three pre-transfer checks of a copy task to a local judge chosen by handle type: write
 * permission on a folder, whether a file already exists, and whether there is room for a given
 * size. The caller supplies both the judge type and the handle type, and the judge type is handed
 * on unchanged so the judge can tell which check it is running. No method returns a result.
 */
package com.solmevel.handlerelated.transfer.handlemode;

import com.solmevel.handlerelated.transfer.handlemode.judge.CopyTaskJudgeLocalHandle;
import com.solmevel.handlerelated.transfer.judgeenum.JudgeType;

import valsadex.fm.handlerelated.logmanage.LOG;

public class CopyTaskTransferCheck {

	private CopyTaskJudgeLocalHandle mCopyTaskJudgeLocalHandle;
	
	/**
	 * The handle given here goes to the local judge; CopyTaskTransferHandle passes itself, so that
	 * judge holds a reference to the object implementing IFinishJudge.
	 */
	public CopyTaskTransferCheck(CopyTaskTransferHandle copyTaskTransferHandler) {
		mCopyTaskJudgeLocalHandle = new CopyTaskJudgeLocalHandle(copyTaskTransferHandler);
	}
	

	/**
	 * Only a handleType equal to JUDGE_HANDLE_TYPE_LOCAL reaches the judge; the 0 that
	 * converJudgeTypeToHandleType returns for an unlisted judge type matches neither branch.
	 */
	public void judgeCopyFileOperateIsPermit(JudgeType judgeType, int handleType, String dirPath){
		
		LOG.writeMsg(this, 4, "Judge is local or device dest path permit  __judgeCopyFileOperateIsPermit__");
		
		if (handleType == CopyTaskTransferHandle.JUDGE_HANDLE_TYPE_LOCAL) {
			
			LOG.writeMsg(this, 4, "This permit judge is local  __judgeCopyFileOperateIsPermit__");
			mCopyTaskJudgeLocalHandle.judgeCopyFileOperateIsPermit(judgeType,dirPath);
		}
		else if (handleType == CopyTaskTransferHandle.JUDGE_HANDLE_TYPE_DEVICE) {
			
			LOG.writeMsg(this, 4, "This permit judge is device  __judgeCopyFileOperateIsPermit__");
		}
		
	}
	
	
	/**
	 * For the destination check the caller passes the save folder and save name; for the origin
	 * check it passes the file folder and file name.
	 */
	public void judgeCopyFileIsExistHandle(JudgeType judgeType, int handleType, String fileFolder, String saveName){
		
		LOG.writeMsg(this, 4, "Judge is local or device dest path file isExist  __judgeCopyFileIsExistHandle__");
		
		if (handleType == CopyTaskTransferHandle.JUDGE_HANDLE_TYPE_LOCAL) {
			
			LOG.writeMsg(this, 4, "This file isExist judge is local  __judgeCopyFileIsExistHandle__");
			mCopyTaskJudgeLocalHandle.judgeCopyFileIsExistHandle(judgeType, fileFolder, saveName);
		}
		else if (handleType == CopyTaskTransferHandle.JUDGE_HANDLE_TYPE_DEVICE) {
			
			LOG.writeMsg(this, 4, "This file isExist judge is device  __judgeCopyFileIsExistHandle__");

		}
	}
	
	
	/**
	 * desFileSize has already been parsed from the task's size string by the caller, so no string
	 * handling happens here.
	 */
	public void judgeCapacityIsEnough(JudgeType judgeType, int handleType, long desFileSize, String desPath,String name){
		
		LOG.writeMsg(this, 4, "Judge is local or device dest path volume  __judgeCapacityIsEnough__");
		
		if (handleType == CopyTaskTransferHandle.JUDGE_HANDLE_TYPE_LOCAL) {
			
			LOG.writeMsg(this, 4, "This volume judge is local  __judgeCapacityIsEnough__");
			mCopyTaskJudgeLocalHandle.judgeCapacityIsEnough(judgeType, desFileSize, desPath);
		}
		else if (handleType == CopyTaskTransferHandle.JUDGE_HANDLE_TYPE_DEVICE) {
			
			LOG.writeMsg(this, 4, "This volume judge is device  __judgeCapacityIsEnough__");
			
		}
	}
	
	
	
	
	
}

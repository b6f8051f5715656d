/*
 * Carries one WebDAV command, chosen by a work type constant, plus its argument to a
 * FileListWebDavCommandHandle so the command can run later. The handle is held weakly, so a queued
 * runnable does not keep it alive. Pick the constructor by argument: the flag form for select-all
 * and paste, the path form for create folder and rename, and the bare form for copy, cut and
 * delete.
 */
package valsadex.fm.handlerelated.datasource.explore.thread;

import valsadex.fm.handlerelated.explorer.datasource.webdavcmd.FileListWebDavCommandHandle;

import java.lang.ref.WeakReference;

public class FileListWebDavCommandRunnable implements Runnable {
	/**
	 * Read once per run, and a null referent means the handle was collected.
	 */
	protected WeakReference<FileListWebDavCommandHandle> mFileListWebDavCommandHandle;
	protected boolean isFlag;
	protected int mWorkType;
	protected String mFolderPath;
	
	protected String mSearchFile;
	/************************************************************************
	 * 工作状态
	 ***********************************************************************/
	public static final int THREAD_WORK_TYPE_SELECT_ALL_DATA = 1;
	public static final int THREAD_WORK_TYPE_CREATE_FOLDER = 2;
	public static final int THREAD_WORK_TYPE_COPY_DATA = 3;
	public static final int THREAD_WORK_TYPE_CUT_DATA = 4;
	public static final int THREAD_WORK_TYPE_PASTE_DATA = 5;
	public static final int THREAD_WORK_TYPE_RENAME_DATA = 6;
	public static final int THREAD_WORK_TYPE_DELETE_DATA = 7;
	
	/**
	 * isFlag stays false and mFolderPath null here, so a select-all or paste built this way passes
	 * false, and a create or rename passes null.
	 */
	public FileListWebDavCommandRunnable(FileListWebDavCommandHandle webDavCommandHandle,int workType){
		mFileListWebDavCommandHandle = new WeakReference<FileListWebDavCommandHandle>(webDavCommandHandle);
		mWorkType = workType;
	}
	public FileListWebDavCommandRunnable(FileListWebDavCommandHandle webDavCommandHandle,int workType,boolean isFlag){
		mFileListWebDavCommandHandle = new WeakReference<FileListWebDavCommandHandle>(webDavCommandHandle);
		mWorkType = workType;
		this.isFlag = isFlag;
	}
	/**
	 * The path also serves rename, which receives it as its only argument; for example work type 6
	 * with "/a/b" calls renameData("/a/b").
	 */
	public FileListWebDavCommandRunnable(FileListWebDavCommandHandle webDavCommandHandle,int workType, String folderPath){
		mFileListWebDavCommandHandle = new WeakReference<FileListWebDavCommandHandle>(webDavCommandHandle);
		mWorkType = workType;
		mFolderPath = folderPath;
	}
	@Override
	public void run() {
		// Each work type maps to exactly one handle method, and unknown types do nothing. Copy,
		// cut and delete take no argument and act on the handle's own state. A handle already
		// collected leaves no command to run.
		FileListWebDavCommandHandle webDavCommandHandle = mFileListWebDavCommandHandle.get();
		if (webDavCommandHandle == null){
			return;
		}
		if (mWorkType == THREAD_WORK_TYPE_SELECT_ALL_DATA){
			webDavCommandHandle.selectAllData(isFlag);
		}else if (mWorkType == THREAD_WORK_TYPE_CREATE_FOLDER){
			webDavCommandHandle.createFolder(mFolderPath);
		}else if (mWorkType == THREAD_WORK_TYPE_COPY_DATA){
			webDavCommandHandle.copyData();
		}else if (mWorkType == THREAD_WORK_TYPE_CUT_DATA){
			webDavCommandHandle.cutData();
		}else if (mWorkType == THREAD_WORK_TYPE_PASTE_DATA){
			webDavCommandHandle.pasteData(isFlag);
		}else if (mWorkType == THREAD_WORK_TYPE_RENAME_DATA) {
			webDavCommandHandle.renameData(mFolderPath);
		}else if (mWorkType == THREAD_WORK_TYPE_DELETE_DATA) {
			webDavCommandHandle.deleteData();
		}
		
	}
}

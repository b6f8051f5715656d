package valsadex.fm.handlerelated.datasource.explore.thread;

import valsadex.fm.handlerelated.datasource.FileListDataSourceHandle;

import java.lang.ref.WeakReference;

/**
 * Runs one listing query on a worker thread, chosen by mWorkType. The handle is held through a
 * WeakReference, so a queued task does not keep it alive.
 */
public class FileListDataSourceRunnable implements Runnable {
	protected WeakReference<FileListDataSourceHandle> mFileListDataSourceHandle;
	protected int mWorkType;
	protected String mFolderPath;
	protected String name;
	
	/************************************************************************
	 * 工作状态
	 ***********************************************************************/
	public static final int THREAD_WORK_TYPE_QUEST_ROOT_LIST = 1;
	public static final int THREAD_WORK_TYPE_QUEST_ROOT_PATH = 2;
	public static final int THREAD_WORK_TYPE_QUEST_FOLDER_PATH = 3;
	public static final int THREAD_WORK_TYPE_QUEST_NEXT_PAGE = 4;
	public static final int THREAD_WORK_TYPE_UPDATE_TRANSFER_TASK = 5;
	public static final int THREAD_WORK_TYPE_BEGIN_SEARCH_FILE = 6;
	public static final int THREAD_WORK_TYPE_GET_SEARCH_FILE = 7;
	public static final int THREAD_WORK_TYPE_END_SEARCH_FILE = 8;
	
	
	public FileListDataSourceRunnable(FileListDataSourceHandle dataSourceHandle,int workType){
		mFileListDataSourceHandle = new WeakReference<FileListDataSourceHandle>(dataSourceHandle);
		mWorkType = workType;
	}
	
	/**
	 * 传递FILE路径
	 * @param dataSourceHandlee
	 * @param workType
	 * @param folderPath
	 */
	public FileListDataSourceRunnable(FileListDataSourceHandle dataSourceHandlee,int workType, String folderPath){
		mFileListDataSourceHandle = new WeakReference<FileListDataSourceHandle>(dataSourceHandlee);
		mWorkType = workType;
		mFolderPath = folderPath;
		// When no separate name is given, name takes the folder path.
		name = folderPath;
	}
	
	/**
	 * 传递FILE名字和路径
	 * @param dataSourceHandlee
	 * @param workType
	 * @param folderPath
	 * @param name
	 */
	public FileListDataSourceRunnable(FileListDataSourceHandle dataSourceHandlee, int workType, String folderPath, String name){
		mFileListDataSourceHandle = new WeakReference<FileListDataSourceHandle>(dataSourceHandlee);
		mWorkType = workType;
		mFolderPath = folderPath;
		this.name = name;
	}
	@Override
	public void run() {
		// Only work types 1 to 3 are dispatched. For next page, transfer update and the search
		// types, run() does nothing. mFolderPath is passed on unchanged and is null for the
		// root-list constructor. A handle already collected leaves nothing to query.
		FileListDataSourceHandle dataSourceHandle = mFileListDataSourceHandle.get();
		if (dataSourceHandle == null){
			return;
		}
		if (mWorkType == THREAD_WORK_TYPE_QUEST_ROOT_LIST){
			dataSourceHandle.queryRootFolderList();
		}else if (mWorkType == THREAD_WORK_TYPE_QUEST_ROOT_PATH){
			dataSourceHandle.queryFileListForRootFolder(mFolderPath);
		}else if (mWorkType == THREAD_WORK_TYPE_QUEST_FOLDER_PATH){
			dataSourceHandle.queryFileListForFolderPath(mFolderPath);
		}
	}

}

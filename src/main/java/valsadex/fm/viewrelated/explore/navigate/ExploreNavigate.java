/*
 * Manages a stack of file list views for the explore screen and runs file operations against the
 * list currently shown in mShowView. Opening a folder creates a new ExploreFileListShowView,
 * pushes it and queries its path. Most operations copy the current folder path into the WebDav
 * command handle and then start a new thread with a FileListWebDavCommandRunnable of one work
 * type. mIShowViewMode and mFileEditMode are applied to every list made by createFileListShowView,
 * and the edit mode is also applied to the view getLastView returns. Most operations use mShowView
 * directly, and several cast it, so a list must already be shown.
 */
package valsadex.fm.viewrelated.explore.navigate;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import valsadex.fm.common.utils.UtilTools;
import valsadex.fm.handlerelated.datasource.FileListDataSourceHandle;
import valsadex.fm.handlerelated.datasource.explore.thread.FileListWebDavCommandRunnable;
import valsadex.fm.handlerelated.datasourceopt.FileListDataSourceOptHandle;
import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.fm.handlerelated.mainframe.MainFrameHandleInstance;
import valsadex.fm.viewrelated.basicframe.navigate.NavigateView;
import valsadex.fm.viewrelated.basicframe.showview.FileListShowView;
import valsadex.fm.viewrelated.explore.showview.ExploreFileListShowView;
import valsadex.fm.viewrelated.explore.showview.iface.IShowViewMode;

public class ExploreNavigate extends NavigateView {
	/**
	 * Only stored and returned here.
	 */
	protected String mCategoryType = "picture"; //默认类型
	/**
	 * addNewShowViewForRootPath queries this path when it creates the first list;
	 * setCurrAccessPath sets it.
	 */
	private String mCurrRootPath = ""; //当前打开的根目录
	private IShowViewMode mIShowViewMode = null; //ShowView状态管理类
	/**
	 * Copied into each new list and into the view returned by getLastView.
	 */
	protected int mFileEditMode = FileNode.EDIT_MODE_NEW;
	
	public ExploreNavigate(Context context, Handler handler) {
		super(context, handler);
		
	}
	
	public ExploreNavigate(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExploreNavigate(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/*
	 * 点击文件列表中的文件夹，打开文件夹目录
	 * */
	public void addNewShowViewForOpenFolder(FileNode fileNode) {
		// Needs mShowView to be set. When the current list has no accept handle, no folder is
		// opened.
		FileListDataSourceHandle fileListDataSourceHandle = mShowView.getFileListDataSourceOptHandle()
				.getFileListDataSourceAcceptHandle();
		if (fileListDataSourceHandle != null) {
			String rootPath = fileListDataSourceHandle.getRootFolderPath();
			int pathStatus =  fileListDataSourceHandle.getCurPathStatus();
			String openPath = fileNode.getFileDevPath();
			
			FileListShowView fileListShowView = createFileListShowView();
			// The new list inherits the current root path, so every level opened from one root
			// shares it.
			fileListShowView.getFileListDataSourceOptHandle().getFileListDataSourceAcceptHandle().setRootFolderPath(rootPath);
			fileListShowView.setCurrShowNavName(fileNode.getFileName());
			// The view is pushed before its query starts; both status branches below run the same
			// query on the node's path.
			pushToNavigateView(fileListShowView);
			if (pathStatus == FileListDataSourceHandle.CURRENT_FOLDER_STATUS_ROOT_LIST) {
				fileListShowView.queryFileListForFolderPath(openPath);
			} else {
				fileListShowView.queryFileListForFolderPath(openPath);
			}
		}
	}
	
	/*
	 * 添加显示根目录
	 * */
	public void addNewShowViewForRootPath() {
		super.addNewShowViewForRootPath();
		// A list is created only when none is shown after the base call; it starts at
		// mCurrRootPath, so that path must be set first.
		if (mShowView == null) {
			FileListShowView fileListShowView = createFileListShowView();
			pushToNavigateView(fileListShowView);
			fileListShowView.queryFileListForFolderPath(mCurrRootPath);
		}
	}
	
	/*
	 * 创建要显示文件列表的view
	 * */
	protected FileListShowView createFileListShowView() {
		// mNavStorageType comes from the base view and is passed to every new list.
		ExploreFileListShowView fileListShowView = new ExploreFileListShowView(getContext(), mNavStorageType);
		fileListShowView.setIShowViewMode(mIShowViewMode);
		fileListShowView.setFileEditMode(mFileEditMode);
		return fileListShowView;
	}
	
	protected FileListShowView getLastView() {
		// Re-applies the current edit mode, so a view revealed again picks up mode changes made
		// while it was hidden.
		ExploreFileListShowView fileListShowView = (ExploreFileListShowView)super.getLastView();
		fileListShowView.setFileEditMode(mFileEditMode);
		return fileListShowView;
	}
	
	//文件列表进入copy状态
	private void intoCopyMode() {
		((ExploreFileListShowView)mShowView).intoCopyMode();
	}
	
	public void operateIntoNewMode() {
		((ExploreFileListShowView)mShowView).intoNewMode();
		// Leaving edit mode also clears the selection through the select-all command with false.
		operateSelectALL(false);
	}
	
	//重新列出当前目录
	public void operateRefresh() {
		// Re-queries the folder the current list already shows.
		String path = mShowView.getFileListDataSourceOptHandle().getFileListDataSourceAcceptHandle().getCurFolderPath();
		mShowView.queryFileListForFolderPath(path);
	}
	
	//全选/全不选
	public void operateSelectALL(boolean select) {
		FileListDataSourceOptHandle fileListDataSourceOptHandle = mShowView.getFileListDataSourceOptHandle();
		// The select status is set before the worker thread starts, so it is in place when the runnable
		// runs.
		fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().setCurPathStatus(FileListDataSourceHandle.CURRENT_FOLDER_STATUS_SELECT);
		// Each call starts its own thread; nothing here waits for it or orders it against other
		// operations.
		Thread t=new Thread(
				new FileListWebDavCommandRunnable(fileListDataSourceOptHandle.getWebDavCommandHandle(), FileListWebDavCommandRunnable.THREAD_WORK_TYPE_SELECT_ALL_DATA, select));
		t.start();
		
	}
	
	//进入编辑状态
	public void opearteEdit(){
		this.intoCopyMode();
	}
	
	/*
	 * 操作要创建文件夹的网络请求
	 * param folderName 要创建的文件夹名称；按路径的编码方式编码后再交给命令
	 * */
	public void operateCreateFolder(String folderName) {
		// The name is URL-encoded from UTF-8 before it reaches the command, and the folder path is
		// stored on the command handle first.
		FileListDataSourceOptHandle fileListDataSourceOptHandle = mShowView.getFileListDataSourceOptHandle();
		String path = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getCurFolderPath();
		fileListDataSourceOptHandle.getWebDavCommandHandle().setCurFolderPath(path); //保存当前所在网络路径
		Thread t=new Thread(
				new FileListWebDavCommandRunnable(fileListDataSourceOptHandle.getWebDavCommandHandle(), FileListWebDavCommandRunnable.THREAD_WORK_TYPE_CREATE_FOLDER, UtilTools.getURLCodeInfoFromUTF8(folderName)));
		t.start();
		
	}
	
	//复制文件
	public void operateCopyFile() {
		((ExploreFileListShowView)mShowView).intoPasteMode();
		// The list switches to paste mode before the copy command starts for the current folder.
		FileListDataSourceOptHandle fileListDataSourceOptHandle = mShowView.getFileListDataSourceOptHandle();
		String path = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getCurFolderPath();
		fileListDataSourceOptHandle.getWebDavCommandHandle().setCurFolderPath(path);
		Thread t=new Thread(
				new FileListWebDavCommandRunnable(fileListDataSourceOptHandle.getWebDavCommandHandle(), FileListWebDavCommandRunnable.THREAD_WORK_TYPE_COPY_DATA));
		t.start();
	}
	
	//剪切文件夹
	public void operateCutFile() {
		((ExploreFileListShowView)mShowView).intoPasteMode();
		FileListDataSourceOptHandle fileListDataSourceOptHandle = mShowView.getFileListDataSourceOptHandle();
		String path = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getCurFolderPath();
		fileListDataSourceOptHandle.getWebDavCommandHandle().setCurFolderPath(path);
		Thread t=new Thread(
				new FileListWebDavCommandRunnable(fileListDataSourceOptHandle.getWebDavCommandHandle(), FileListWebDavCommandRunnable.THREAD_WORK_TYPE_CUT_DATA));
		t.start();
		
	}
	
	//删除文件
	public void operateDeleteFile() {
		// Delete opens the progress window and returns the list to new mode. It does not set the
		// command handle's folder path, so it uses the path the handle already holds.
		MainFrameHandleInstance.getInstance().getProgressWin().Open_Menu_PopWin();
		((ExploreFileListShowView)mShowView).intoNewMode();
		FileListDataSourceOptHandle fileListDataSourceOptHandle = mShowView.getFileListDataSourceOptHandle();
		Thread t = new Thread(
				new FileListWebDavCommandRunnable(fileListDataSourceOptHandle.getWebDavCommandHandle(), FileListWebDavCommandRunnable.THREAD_WORK_TYPE_DELETE_DATA));
		t.start();
		
	}
	
	//重命名文件夹
	public void operateRenameFile(String newName) {
		// Like folder creation, the path is stored first and the new name is URL-encoded before it
		// is sent.
		FileListDataSourceOptHandle fileListDataSourceOptHandle = mShowView.getFileListDataSourceOptHandle();
		String path = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getCurFolderPath();
		fileListDataSourceOptHandle.getWebDavCommandHandle().setCurFolderPath(path);
		Thread t=new Thread(
				new FileListWebDavCommandRunnable(fileListDataSourceOptHandle.getWebDavCommandHandle(), FileListWebDavCommandRunnable.THREAD_WORK_TYPE_RENAME_DATA, UtilTools.getURLCodeInfoFromUTF8(newName)));
		t.start();
		
	}
	
	//粘贴文件夹
	public void operatePasteFile() {
		((ExploreFileListShowView)mShowView).changeNewMode();
		// Paste returns the list to new mode before the command is sent for the current folder.
		FileListDataSourceOptHandle fileListDataSourceOptHandle = mShowView.getFileListDataSourceOptHandle();
		String path = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getCurFolderPath();
		fileListDataSourceOptHandle.getWebDavCommandHandle().setCurFolderPath(path);
		Thread t=new Thread(
				new FileListWebDavCommandRunnable(fileListDataSourceOptHandle.getWebDavCommandHandle(), FileListWebDavCommandRunnable.THREAD_WORK_TYPE_PASTE_DATA, false));
		t.start();
	}
	
	/**
	 * Cancel only changes the list's mode; no command thread starts.
	 */
	public void operateCancelFile() {
		((ExploreFileListShowView)mShowView).changeNewMode();
	}
	
	public String getCategoryType() {
		return mCategoryType;
	}

	public void setCategoryType(String categoryType) {
		this.mCategoryType = categoryType;
	}
	
	
	public String getCurrRootPath() {
		return mCurrRootPath;
	}

	/**
	 * Sets the root path that addNewShowViewForRootPath queries for the first list.
	 */
	public void setCurrAccessPath(String currAccessPath) {
		this.mCurrRootPath = currAccessPath;
	}

	public IShowViewMode getIShowViewMode() {
		return mIShowViewMode;
	}

	public void setIShowViewMode(IShowViewMode showViewMode) {
		this.mIShowViewMode = showViewMode;
	}

	public int getFileEditMode() {
		return mFileEditMode;
	}

	public void setFileEditMode(int fileEditMode) {
		this.mFileEditMode = fileEditMode;
	}
	
	/**
	 * Unlike setFileEditMode, this also updates the list shown now, if there is one;
	 * setFileEditMode alone affects only lists created or fetched later.
	 */
	public void setFileEditModeAndShowView(int fileEditMode) {
		if (mShowView != null) {
			((ExploreFileListShowView)mShowView).setFileEditMode(fileEditMode);
		}
		this.mFileEditMode = fileEditMode;
	}
}

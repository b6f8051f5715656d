/*
 * Lists a local folder with java.io.File and hands the result to the node manager in two steps.
 * acceptFileListForFolderPath normalizes the path, stores the listing in files together with the
 * origin type, then reports success to the callback. syncFileListToFileNodeArray later passes
 * files and that origin type to the manager. The sync step must follow an accept call, since files
 * holds whatever the last folder listing left, or null.
 */
package valsadex.fm.handlerelated.datasource.explore;

import valsadex.fm.common.utils.UtilTools;
import valsadex.fm.handlerelated.datasource.iface.IDataSourceHandleCallBack;
import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.fm.handlerelated.logmanage.LOG;

import java.io.File;

public class ExplorerLocalDataSourceHandle extends ExplorerDataSourceHandle {
	private static final long serialVersionUID = 1L;
	/**
	 * listFiles yields null when the path is not a readable directory, and that null is stored and
	 * later synced as is.
	 */
	protected File[] files = null;//本地文件，直接获取的文件数据
/************************************************************************
 * Constructor method
 ************************************************************************/
	public ExplorerLocalDataSourceHandle(IDataSourceHandleCallBack idatafinishCallBack,
			FileNodeArrayManage manage, boolean isNeedPage) {
		super(idatafinishCallBack, manage, isNeedPage);
	}
	
	@Override
	public void syncFileListToFileNodeArray() {
		mFileNodeArrayManage.addLocalFileInfoToArray(files, mFileOriginType);
	}
	@Override
	protected void acceptRootFolderList() {
		LOG.writeMsg(this, 4098, "acceptRootFolderList");
		// The root listing only records the root origin type and leaves files unchanged.
		getFileListForRootPath(FileNode.FILE_ORIGIN_TYPE_FROM_LOCAL_EXPLORER_ROOT);
		idatafinishCallBack.finishAcceptDataHandle(IDataSourceHandleCallBack.RESULT_SUCCESS);
	}
	
	@Override
	protected void acceptFileListForFolderPath(String path){
		String folderPath = path;
		// Adds a leading slash so a relative path such as "sdcard/Music" becomes "/sdcard/Music".
		if (!folderPath.startsWith("/")){
			folderPath = "/" + folderPath;
		}
		String filePath =  UtilTools.getUTF8CodeInfoFromURL(folderPath);
		getFileListForFolderPath(filePath,FileNode.FILE_ORIGIN_TYPE_FROM_LOCAL_EXPLORER_PATH);
		idatafinishCallBack.finishAcceptDataHandle(IDataSourceHandleCallBack.RESULT_SUCCESS);
	}
	
	
	private void getFileListForRootPath(int fileOriginType){
		mFileOriginType = fileOriginType;
	}
	private void getFileListForFolderPath(String folderPath, int fileOriginType){//获取文件夹下的文件列表
		mFileOriginType = fileOriginType;
		files = new File(folderPath).listFiles();
	}
	
}

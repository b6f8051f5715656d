/*
 * Base class for the page data sources. The public query methods record the root path, the current
 * path and a status code, and then call a protected accept hook. The hooks, like
 * syncFileListToFileNodeArray and cancelCurrAllSendTask, are empty here, so subclasses supply the
 * real loading and report back through the stored callback. The completion flag is only changed by
 * setComplete.
 */
package valsadex.fm.handlerelated.datasource;

import valsadex.fm.handlerelated.datasource.iface.IDataSourceHandleCallBack;
import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.fm.handlerelated.logmanage.LOG;

import java.io.Serializable;

/**
 * @name FileListDataSourceHandle.java
 * @description 页面数据请求基类
 */
public class FileListDataSourceHandle implements Serializable {
    /** serialVersionUID */
    private static final long serialVersionUID = 1L;
    /**
     * Values for curPathStatus; each query method below sets the one that matches the request
     * before it calls its hook.
     */
    public static final int CURRENT_FOLDER_STATUS_ROOT_LIST = 1;
    public static final int CURRENT_FOLDER_STATUS_ROOT_PATH = 2;
    public static final int CURRENT_FOLDER_STATUS_NEXT_PAGE = 3;
    public static final int CURRENT_FOLDER_STATUS_CHILD_PATH = 4;
    public static final int CURRENT_FOLDER_STATUS_SEARCH_PATH = 5;
    public static final int CURRENT_FOLDER_STATUS_SELECT = 6;
    /**
     * Result codes passed to the callback when loading finishes.
     */
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAIL = 1;

    /**
     * Receives the loaded file list when a subclass syncs its results.
     */
    protected FileNodeArrayManage mFileNodeArrayManage;
    protected String rootFolderPath;// 所在页面的根目录
    protected String curFolderPath;// 当前所在的目录路径
    /**
     * Starts at the root-list state until a query method changes it.
     */
    protected int curPathStatus = CURRENT_FOLDER_STATUS_ROOT_LIST;
    protected boolean isNeedPage = false;
    private boolean isComplete = false;
    protected IDataSourceHandleCallBack idatafinishCallBack;
    protected int mFileOriginType = FileNode.FILE_ORIGIN_TYPE_FROM_LOCAL_EXPLORER_ROOT;
    /**
	 * @name FileListDataSourceHandle
	 */
    public FileListDataSourceHandle(
            IDataSourceHandleCallBack idatafinishCallBack,
            FileNodeArrayManage fileNodeArrayManage, boolean isNeedPage) {
        this.idatafinishCallBack = idatafinishCallBack;
        mFileNodeArrayManage = fileNodeArrayManage;
        this.isNeedPage = isNeedPage;
    }
    
    public void clearPropertyInfo() {
    	// Clears the manager's own data first, then drops the reference, so a manager must be set
    	// again before the next sync.
    	if(mFileNodeArrayManage != null){
    		mFileNodeArrayManage.clearPropertyInfo();
    	}
    	mFileNodeArrayManage = null;
    	rootFolderPath = null;
    	curFolderPath = null;
	}

    public void queryRootFolderList() {
    	LOG.writeMsg(this, 4098, "queryRootFolderList");
        // The root list has no folder of its own, so both paths are set to "" rather than left at
        // earlier values.
        rootFolderPath = "";
        curFolderPath = "";
        curPathStatus = CURRENT_FOLDER_STATUS_ROOT_LIST;
        acceptRootFolderList();
    }

    public void queryFileListForRootFolder(String rootFolderPath) {
        this.rootFolderPath = rootFolderPath;
        curFolderPath = rootFolderPath;
        // The root of the page and the current folder are the same at this point, so both fields
        // get the same path.
        curPathStatus = CURRENT_FOLDER_STATUS_ROOT_PATH;
        acceptFileListForFolderPath(rootFolderPath);
    }

    public void queryFileListForFolderPath(String curFolderPath) {
        // Only the current path changes; rootFolderPath keeps its earlier value, so a later move
        // back to the root can still find it.
        this.curFolderPath = curFolderPath;
        curPathStatus = CURRENT_FOLDER_STATUS_CHILD_PATH;
        acceptFileListForFolderPath(curFolderPath);
    }

    public void syncFileListToFileNodeArray() {
        
    }

    public void cancelCurrAllSendTask() {
    	
    }

    protected void acceptBeginSearchFile(String requestID, String operatorID) {
        
    }

    protected void acceptSearchFile(String requestID, String filterText) {
        
    }

    protected void acceptEndSearchFile(String requestID, String filterText) {
        
    }

    protected void acceptRootFolderList() {
        
    }

    protected void acceptFileListForFolderPath(String curFolderPath) {
        
    }

    public FileNodeArrayManage getFileNodeArrayManage() {
        return mFileNodeArrayManage;
    }

    public void setFileNodeArrayManage(FileNodeArrayManage fileNodeArrayManage) {
        mFileNodeArrayManage = fileNodeArrayManage;
    }

    public String getRootFolderPath() {
        return rootFolderPath;
    }

    public void setRootFolderPath(String rootFolderPath) {
        this.rootFolderPath = rootFolderPath;
    }

    public String getCurFolderPath() {
        return curFolderPath;
    }

    public void setCurFolderPath(String curFolderPath) {
        this.curFolderPath = curFolderPath;
    }

    public int getCurPathStatus() {
        return curPathStatus;
    }

    public void setCurPathStatus(int currPathStatus) {
        curPathStatus = currPathStatus;
    }

    /**
     * 
     * @name isDataComplete
     * @description 获取数据是否同步完成
     */

    public boolean isDataComplete() {

        // Only setComplete changes this flag; nothing in this class sets it when loading ends.
        return isComplete;
    }

    /**
     * 
     * @name setComplete
     * @description 主动设置数据是否同步完成
     */
    public void setComplete(boolean complete) {
        isComplete = complete;
    }

}

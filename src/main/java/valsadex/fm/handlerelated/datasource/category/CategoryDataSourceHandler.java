/*
 * Data source that lists files by category instead of by folder. A root-list query is sent to
 * queryFileInDatabaseByCateroty with the category chosen by setFileCategory, so the category must
 * be set before queryRootFolderList. Subclasses fill mFileNodeList or files from their own stores,
 * and the default sync hands mFileNodeList to the node manager.
 */
package valsadex.fm.handlerelated.datasource.category;

import android.database.Cursor;

import valsadex.fm.handlerelated.datasource.FileListDataSourceHandle;
import valsadex.fm.handlerelated.datasource.iface.IDataSourceHandleCallBack;
import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.fm.handlerelated.storagemanage.MountStorageBean;
import valsadex.fm.handlerelated.storagemanage.MountStorageManage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @name CategoryDataSourceHandler.java 
 * @description 
 * 层次结构：...<-FileListDataSourceHandle
 * <-CategoryDataSourceHandler |__本地<-CategoryLocalDataSourceHandler |__OTG<-CategoryOtgDataSourceHandler
 */
public class CategoryDataSourceHandler extends FileListDataSourceHandle {

	/** 分类video */
    public static final String CATEGORY_VIDEO = "video";
    /** 分类audio */
    public static final String CATEGORY_AUDIO = "audio";
    /** 分类picture */
    public static final String CATEGORY_PICTURE = "picture";
    /**
     * Together with the three above, these are the category strings that subclasses compare
     * against.
     */
    public static final String CATEGORY_APK = "apk";
    public static final String CATEGORY_DOC = "doc";
    public static final String CATEGORY_ZIP = "zip";
    
    private static final long serialVersionUID = 1L;
	protected String mFileCategory = CATEGORY_PICTURE;  // 默认为图片
	/**
	 * Built empty in the constructor, so subclasses can clear and add to it without a null check.
	 */
	protected List<FileNode> mFileNodeList = null;
	/**
	 * Stays null until a subclass loads file paths into it.
	 */
	protected File[] files = null;

	public CategoryDataSourceHandler(IDataSourceHandleCallBack idatafinishCallBack,
                                     FileNodeArrayManage fileNodeArrayManage, boolean isNeedPage) {
		super(idatafinishCallBack, fileNodeArrayManage, isNeedPage);
		mFileNodeList = new ArrayList<FileNode>();
	}

	public void syncFileListToFileNodeArray() {
		// Hands over the list itself, so filling it again later also changes what the manager
		// holds.
		mFileNodeArrayManage.setFileNodeArray(mFileNodeList);
	};
	
	/**
	 * @see FileListDataSourceHandle
	 * #acceptRootFolderList()
	 * 
	 * {@link #queryFileInDatabaseByCateroty}
	 */
	@Override
	protected void acceptRootFolderList() {
		// The category is read when the query runs, not when the handler is built.
		queryFileInDatabaseByCateroty(mFileCategory);
	}
	
	/**
	 * 根据分类查询媒体库
	 *  分类：video|audio|picture|doc|apk|zip
	 *  
	 * @see #mFileCategory
	 * 
	 */
	protected void queryFileInDatabaseByCateroty(String category){
		
	};

	protected void getFileNodeListByCursor(Cursor cur){
		
	};
	
	// 设置文件分类，若需修改分类，调用这个方法设置
	public void setFileCategory(String fileCategory) {
		mFileCategory = fileCategory;
	}
	
	protected String getOtgPath() {
		// Root path of the USB storage, used by subclasses to turn stored relative paths into full
		// paths.
		return MountStorageManage.getInstance().getUSBStoragePath(MountStorageBean.MSB_USB);
	}
}

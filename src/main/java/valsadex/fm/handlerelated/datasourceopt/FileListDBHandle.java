/*
 * Keeps the context for recording file nodes in top-25 and favorite lists: a result callback, a
 * storage type and a media category, set through one of three constructors. Public add and delete
 * methods take a FileNode, and private save, delete and callback helpers take an operation type
 * and, for callbacks, a success flag.
 */
package valsadex.fm.handlerelated.datasourceopt;

import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.fm.handlerelated.storagemanage.MountStorageBean;

public class FileListDBHandle {
	private FileNodeArrayManage fileNodeArrayManage;
	private IFileListDBHandleCallBack iCallBack;
	/**
	 * The storage type defaults to the inside sdcard. The no-argument constructor keeps that default and leaves
	 * the callback and category null.
	 */
	private int mStorageType = MountStorageBean.MSB_SDCARD;
	private String mCategoryType;//媒体种类
	
	public FileListDBHandle(){}
	
	/**
	 * Constructor method
	 */
	public FileListDBHandle(IFileListDBHandleCallBack icallBack, int storageType){
		iCallBack = icallBack;
		mStorageType = storageType;
	}
	
	/**
	 * Sets all three fields, and the category string is stored as given.
	 */
	public FileListDBHandle(IFileListDBHandleCallBack icallBack, String categoryType, int storageType){
		iCallBack = icallBack;
		mStorageType = storageType;
		mCategoryType = categoryType;
	}
	
	public void addTop25File(FileNode fileNode){
	}
	
	public void deleteTop25File(FileNode fileNode){
	}
	
	public void addFavoriteFile(FileNode fileNode){
	}
	
	public void deleteFavoriteFile(FileNode fileNode){
	}

	private void saveFileNodeToDataBase(FileNode fileNode , int operateType) {
		
	}

	private void deleteFileNodeFromDataBase(FileNode fileNode , int operateType) {
		
	}

	private void optCallBackAdd(FileNode fileNode , int operateType,boolean suc) {
		
	}

	private void optCallBackDel(FileNode fileNode , int operateType,boolean suc) {
		
	}
}

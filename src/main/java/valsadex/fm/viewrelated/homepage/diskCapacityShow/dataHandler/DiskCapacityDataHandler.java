/*
 * Collects the mounted storage roots into a FileNodeArrayManage. acceptAllDiskInfo asks the
 * MountStorageManage singleton to rebuild its storage list, then adds that list as root-origin
 * file nodes to whichever manager is current.
 */
package valsadex.fm.viewrelated.homepage.diskCapacityShow.dataHandler;

import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.fm.handlerelated.storagemanage.MountStorageManage;

public class DiskCapacityDataHandler {

	private FileNodeArrayManage mFileNodeArrayManage = null;
	
	//构造函数进行Manage初始化
	public DiskCapacityDataHandler() {
		setFileNodeArrayManage(new FileNodeArrayManage());
	}
	
	
	//向DiskCapacityDataHandler中添加所有设备信息
	public void acceptAllDiskInfo() 
	{
		MountStorageManage mountStorageManage = MountStorageManage.getInstance() ;
		mountStorageManage.acceptMountStorageDir(false);
		mFileNodeArrayManage.addLocalFileInfoToArray(mountStorageManage.getStorageDirList(),FileNode.FILE_ORIGIN_TYPE_FROM_LOCAL_EXPLORER_ROOT);
	}


	public FileNodeArrayManage getFileNodeArrayManage() {
		return mFileNodeArrayManage;
	}


	/**
	 * Replacing the manager means later acceptAllDiskInfo calls fill the new one; the constructor
	 * uses this setter to create the first.
	 */
	public void setFileNodeArrayManage(FileNodeArrayManage fileNodeArrayManage) {
		mFileNodeArrayManage = fileNodeArrayManage;
	}
	
	
}

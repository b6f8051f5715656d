/*
 * Holds the state and the locking shared by file-list command handlers: the current folder path,
 * the FileNodeArrayManage of the shown list, pending rename and new-folder names, and the delete
 * and transfer lists. Public commands take mNodeArrayReadLock, store their arguments in fields and
 * call protected hooks. Those hooks are empty here and are filled in by subclasses such as the
 * local handler. Copy and cut store the selection in the shared BatchTransferTaskObject; paste
 * reads it back and starts the transfer. The sync methods then apply finished deletes, renames and
 * transfer changes to the node array. setFileNodeArrayManage and setCurFolderPath must be called
 * before any command, since most methods use both.
 */
package valsadex.fm.handlerelated.explorer.datasource.webdavcmd;

import android.util.Log;

import com.solmevel.handlerelated.transfer.handlemode.BatchTransferTaskObject;
import com.solmevel.handlerelated.transfer.handlemode.TransferFileParserHandle;
import com.solmevel.handlerelated.transfer.handlemode.bean.CopyTaskInfoBean;
import com.solmevel.handlerelated.transfer.instance.TransferFileHandleInStance;

import valsadex.fm.handlerelated.datasource.iface.ICommandCallback;
import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.fm.handlerelated.mainframe.MainFrameHandleInstance;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class FileListWebDavCommandHandle {
	public static final int LOGICLAYER_FINISH_STATUS_SUCCESS 	= 0;	   // Logic layer finish successfully
	public static final int LOGICLAYER_FINISH_STATUS_FAIL     	= 1;	   // Logic layer finish with error
	public static final int LOGICLAYER_FINISH_STATUS_IS_EXISTS  = 2;       // target file is exists


	/**
	 * Receives every result code these handlers produce.
	 */
	public ICommandCallback iCommcallBack;

	/**
	 * Guards the node array during commands. Because it is reentrant, a hook on the same thread
	 * can lock it again without deadlocking.
	 */
	protected Lock mNodeArrayReadLock;
	
	protected FileNodeArrayManage mFileNodeArrayManage;
	protected String addFolderName;
	protected String oldFileName;
	protected String newFileName;
	protected String curFolderPath;
	
	/**
	 * When false, updateTransferTaskFileInfo does nothing. clearPropertyInfo sets it to false.
	 */
	protected boolean mNeedUpdateTransferTask = true;
	/**
	 * Filled by updateTransferTaskFileInfo for curFolderPath, then applied and reset to null by
	 * syncTransferTaskToFileNodeArray.
	 */
	private List<CopyTaskInfoBean> mTransferAddArray;
	private List<CopyTaskInfoBean> mTransferDelArray;
	
	// files waiting to be deleted and files already deleted
	protected List<FileNode> deleteFileArray;
	/**
	 * Holds the nodes actually deleted; syncDeleteFileToFileNodeArray removes them from the list.
	 */
	protected List<FileNode> deleteFinishFileArray;
	
	// current edit mode of the file list
	private int mFileEditMode = FileNode.EDIT_MODE_NEW;
	
	public FileListWebDavCommandHandle(ICommandCallback iCommcallBack) {

		this.iCommcallBack = iCommcallBack;
		
		mNodeArrayReadLock = new ReentrantLock();
    }


	/**
	 * Drops the node manager, paths and lists; commands need setFileNodeArrayManage and
	 * setCurFolderPath again before they can work.
	 */
	public void clearPropertyInfo()
	{
		if(mFileNodeArrayManage != null)
		{
			mFileNodeArrayManage.clearPropertyInfo();
		}
		
		mFileNodeArrayManage = null;
		oldFileName = null;
		curFolderPath = null;
		deleteFileArray = null;
		deleteFinishFileArray = null;
		
		mNeedUpdateTransferTask = false;
		mTransferAddArray = null;
		mTransferDelArray = null;
	}

	/* apply the edit mode to all file nodes */
	public void editModeStatusHandle(int editMode) {
		// Nodes are rewritten only when the mode changes; calling again with the same mode does
		// nothing.
		if (mFileEditMode != editMode) {
			
			List<FileNode> fileNodeArray = mFileNodeArrayManage.getFileNodeArray();
			for (FileNode fileNode : fileNodeArray) {
				fileNode.setFileEditMode(editMode);
			}
			mFileEditMode = editMode;
		}
	}


	public void selectAllData(boolean isSelect) {
		mNodeArrayReadLock.lock();

		if (isSelect) {
			mFileNodeArrayManage.selectAll();
		} else {
			mFileNodeArrayManage.unSelect();
		}

		iCommcallBack.callback(ICommandCallback.RESULT_SELECT_ALL);

		mNodeArrayReadLock.unlock();
	}

	public void createFolder(String folderName) {
		mNodeArrayReadLock.lock();

		// Stored before the hook runs, so syncAddFolderToFileNodeArray can read the name later.
		addFolderName = folderName;
		createNewFolder(folderName);

		mNodeArrayReadLock.unlock();
	}

	public void copyData() {
		mNodeArrayReadLock.lock();

		// The hook reads the current selection into the batch object, so it must run before
		// unSelect.
		copyFileNodeList();
		mFileNodeArrayManage.unSelect();
		iCommcallBack.callback(ICommandCallback.RESULT_COPY_SUCCESS);

		mNodeArrayReadLock.unlock();
	}
	
	public void cutData() {
		mNodeArrayReadLock.lock();

		cutFileNodeList();
		mFileNodeArrayManage.unSelect();
		iCommcallBack.callback(ICommandCallback.RESULT_CUT_SUCCESS);

		mNodeArrayReadLock.unlock();
	}
	
	public void pasteData(boolean isReplace) {
		mNodeArrayReadLock.lock(); 
		pastFileNodeList(isReplace);
		mNodeArrayReadLock.unlock();
	}

	
	public void renameData(String newName) {
		mNodeArrayReadLock.lock();

		// When no single node is selected, RESULT_RENAME_FAIL is reported and nothing is renamed.
		FileNode fileNode = mFileNodeArrayManage.getSelectFileNode();
		if(fileNode != null) {
		    oldFileName = fileNode.getFileName();
		    // Both names are kept for syncAlterFileNameToFileNodeArray.
		    newFileName = newName;
			alterFileNodeName(oldFileName, newName);
		} else {
			iCommcallBack.callback(ICommandCallback.RESULT_RENAME_FAIL);
		}

		mNodeArrayReadLock.unlock();
	}
	
	public void deleteData() {
		mNodeArrayReadLock.lock();

		// The finished list starts empty on every call; the hook fills it only with the nodes that
		// were actually removed.
		deleteFileArray = mFileNodeArrayManage.getAllSelectedFileNode();
		deleteFinishFileArray = new ArrayList<FileNode>();

		deleteFilesHandle();

		mNodeArrayReadLock.unlock();
	}
	
	public void deleteData (FileNode fileNode) {
	    mNodeArrayReadLock.lock();
	    
	    // Deletes just this node, whatever the current selection is.
	    deleteFileArray = new ArrayList<FileNode>();
	    deleteFileArray.add(fileNode);
	    deleteFinishFileArray = new ArrayList<FileNode>();
	    
	    deleteFilesHandle();
	    
	    mNodeArrayReadLock.unlock();
	}

	//updata FileNodeArray, not start another thread to do something
	public void syncAddFolderToFileNodeArray()
	{
		
	}

	public int syncAlterFileNameToFileNodeArray()
	{
		mNodeArrayReadLock.lock();
		mFileNodeArrayManage.alterFileNameInfoToArray(oldFileName, newFileName);
		mNodeArrayReadLock.unlock();
		
		return LOGICLAYER_FINISH_STATUS_SUCCESS;
	}
	
	/**
	 * Takes no lock itself; updateTransferTaskFileInfo calls it while holding the lock.
	 */
	public boolean syncTransferTaskToFileNodeArray()
	{
		boolean isUpdate = false;
		Log.e("TrasnferRefresh", "Update TransferRefresh FileNode, CurPath = " + curFolderPath);
		// Deletions are applied before additions. The method returns true if either list had
		// entries, and clearing both means a second call returns false.
		if((mTransferDelArray != null) && (mTransferDelArray.size() > 0))
		{
			Log.e("TrasnferRefresh", "Update TransferRefresh FileNode With Delete, CurPath = " + curFolderPath);
			mFileNodeArrayManage.delFileNodeArrayValueFromTransferTaskList(mTransferDelArray);
			isUpdate = true;
		}
		if((mTransferAddArray != null) && (mTransferAddArray.size() > 0))
		{
			Log.e("TrasnferRefresh", "Update TransferRefresh FileNode With Add, CurPath = " + curFolderPath);
			mFileNodeArrayManage.addFileNodeArrayValueFromTransferTaskList(mTransferAddArray);
			isUpdate = true;
		}
		
		mTransferAddArray = null;
		mTransferDelArray = null;
		
		return isUpdate;
	}
	
	public int syncDeleteFileToFileNodeArray() {
		mNodeArrayReadLock.lock();

		// Assumes a delete has run; only nodes in deleteFinishFileArray are removed.
		for (FileNode fNode : deleteFinishFileArray) {
			mFileNodeArrayManage.deleteFileNode(fNode);
		}

		mNodeArrayReadLock.unlock();

		return LOGICLAYER_FINISH_STATUS_SUCCESS;
	}

	public void updateTransferTaskFileInfo()
	{
		mNodeArrayReadLock.lock();
		
		TransferFileParserHandle transferHandle = TransferFileHandleInStance.getInstance().getTransferFileParserHandle();
		Log.e("TrasnferRefresh", "Get TransferRefresh FileNode, isNeedUpdate = " + mNeedUpdateTransferTask + ", CurPath = " + curFolderPath);
		// Does nothing until a folder path is set. The success callback is sent even when no task
		// changed the list.
		if(mNeedUpdateTransferTask && (curFolderPath != null)){
			
			mTransferDelArray = transferHandle.acceptNeedDeleteTaskArray(curFolderPath);
			mTransferAddArray = transferHandle.acceptNeedAddTaskArray(curFolderPath);
			
			syncTransferTaskToFileNodeArray();
			
			iCommcallBack.callback(ICommandCallback.RESULT_TRANSFERUPDATE_SUCCESS);
		}
		
		mNodeArrayReadLock.unlock();
	}


	protected void createNewFolder(String folderName) {
		
	}
	
	// copy, move, rename and delete hooks for subclasses
	protected void copyFileNodeList() {

	}

	protected void cutFileNodeList() {

	}

	protected void pastFileNodeList(boolean isReplace) {
		
	}
	
	protected void alterFileNodeName(String oldName, String newName) {
		
	}

	protected void deleteFilesHandle() {
		
	}

	// source, origination type, for judging it is need upload
	protected void addFileNodeListToBatchObject(int originSource, boolean isDelete) {

		// The origin path and source recorded here are what paste later uses for its nesting
		// check.
		List<FileNode> fileNodeArray = mFileNodeArrayManage.getAllSelectedFileNode();
		BatchTransferTaskObject batchObject = TransferFileHandleInStance.getInstance().getTransferFileParserHandle().getBatchObject();

		batchObject.setClipBoardArray(fileNodeArray);
		batchObject.setDelOrigin(isDelete);
		// Set to true while the clipboard holds data. Paste sets it back to false before queueing
		// the tasks.
		batchObject.setCopyFile(true);
		batchObject.setOriginSource(originSource);
		batchObject.setOriginPath(curFolderPath);
	}

	/**
	 * Moves one pending node per round into the finished list and calls deleteFilesHandle again.
	 * Once the pending list is empty, it reports RESULT_DELETE_SUCCESS.
	 */
	protected void deleteFilesFinishHandle() {

		int nCount = deleteFileArray.size();
		if (0 == nCount) {
			// end delete handle, and update file array
			iCommcallBack.callback(ICommandCallback.RESULT_DELETE_SUCCESS);
		} else {
			FileNode tmpNode = deleteFileArray.get(0);
			deleteFinishFileArray.add(tmpNode);
			deleteFileArray.remove(0);

			deleteFilesHandle();
		}
	}

	// finish add file array info to batchObject array, and then add it to parser handle
	protected void addTransferFileInfoFromBatchObject(int destiSource) {

		BatchTransferTaskObject batchObject = TransferFileHandleInStance.getInstance().getTransferFileParserHandle().getBatchObject();
		String strOriginPath = batchObject.getOriginPath();
		// An empty clipboard reports RESULT_PAST_ERROR and starts nothing.
		if(batchObject.getClipBoardArray().size() == 0){
			iCommcallBack.callback(ICommandCallback.RESULT_PAST_ERROR);
		}
		else{
			String oldFilePath = strOriginPath + "/" + batchObject.getClipBoardArray().get(0).getFileName();
			// Only the first clipboard item is checked. For example, with origin "/a", first item
			// "b" and destination "/a/b/c", the destination lies under "/a/b/", so the paste is
			// refused with 0; "/a/bc" is not under it.
			if(curFolderPath.equals(oldFilePath) || curFolderPath.startsWith(oldFilePath + "/")){// destination lies inside the copied item
				iCommcallBack.callback(ICommandCallback.RESULT_PAST_ORIGIN);
			}else{
				// Queues the tasks from the batch, starts processing, and then opens the transfer
				// screen.
				batchObject.setCopyFile(false);
				batchObject.setDestiPath(curFolderPath);//Target Folder path
				batchObject.setDestiSource(destiSource);

				TransferFileHandleInStance.getInstance().getTransferFileParserHandle().addCopyTaskFileArrayFromBatch();
				TransferFileHandleInStance.getInstance().getTransferFileParserHandle().beginCopyTaskFileHandleProcess();
				
				// open the transfer manager screen
				MainFrameHandleInstance.getInstance().showTransferManageActivity();
				iCommcallBack.callback(ICommandCallback.RESULT_PAST_START);
			}
		}
	}


	/**
	 * Empty here; the local handler calls it after each successful delete.
	 */
	public void updateDeleteFavAndTop(String deletepath) {
	}


	/**
	 * Empty here; the local handler calls it after each successful rename.
	 */
	public void updateRenameFavAndTop25(String oldPath, String newPath, String newName) {

	}

	private int getFileType(int typeMarked) {

		return typeMarked;
	}


	public FileNodeArrayManage getFileNodeArrayManage() {
		return mFileNodeArrayManage;
	}


	public void setFileNodeArrayManage(FileNodeArrayManage fileNodeArrayManage) {
		this.mFileNodeArrayManage = fileNodeArrayManage;
	}


	public String getOldFileName() {
		return oldFileName;
	}


	public void setOldFileName(String oldFileName) {
		this.oldFileName = oldFileName;
	}


	public String getNewFileName() {
		return newFileName;
	}


	public void setNewFileName(String newFileName) {
		this.newFileName = newFileName;
	}


	public String getAddFolderName() {
		return addFolderName;
	}


	public void setAddFolderName(String addFolderName) {
		this.addFolderName = addFolderName;
	}


	public String getCurFolderPath() {
		return curFolderPath;
	}


	/**
	 * Sets the folder that the local handler uses to build its paths and that paste uses as the
	 * destination.
	 */
	public void setCurFolderPath(String curFolderPath) {
		this.curFolderPath = curFolderPath;
	}


	public int getFileEditMode() {
		return mFileEditMode;
	}


	public void setFileEditMode(int fileEditMode) {
		this.mFileEditMode = fileEditMode;
	}

}

/*
 * Runs file-list commands on the local filesystem: creating folders, renaming, deleting, and copy,
 * cut and paste through the shared batch transfer object. Each outcome goes back through the base
 * class's ICommandCallback. Every create, rename or delete is tried first with java.io.File. If
 * that fails, it is retried through UsbDiskFileManager, using the part of the path below
 * CacheManager's OTG root as a relative path. After a successful rename or delete, the MediaStore
 * is updated and the base class's favourites hooks are called. The base class takes the lock and
 * supplies curFolderPath before these overrides run.
 */
package valsadex.fm.handlerelated.explorer.datasource.webdavcmd;

import android.content.ContentResolver;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.provider.DocumentFile;

import com.solmevel.handlerelated.transfer.handlemode.BatchTransferTaskObject;

import valsadex.fm.application.FMApplication;
import valsadex.fm.common.utils.UtilTools;
import valsadex.fm.handlerelated.cache.CacheManager;
import valsadex.fm.handlerelated.cache.UsbDiskFileManager;
import valsadex.fm.handlerelated.datasource.iface.ICommandCallback;
import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNode;

import java.io.File;

public class FileListLocalWebDavCommandHandle extends FileListWebDavCommandHandle {

	public FileListLocalWebDavCommandHandle(ICommandCallback iCommcallBack) {
		super(iCommcallBack);
	}

	@Override
	public void syncAddFolderToFileNodeArray()
	{
		// Uses addFolderName and curFolderPath as left by the last createFolder call, so it only
		// makes sense after that call. Taking the lock again is fine because it is a
		// ReentrantLock.
		mNodeArrayReadLock.lock();
		
		mFileNodeArrayManage.addNewFolderInfoToArray(addFolderName, curFolderPath, true, FileNode.FILE_ORIGIN_TYPE_FROM_LOCAL_EXPLORER_PATH);
		
		mNodeArrayReadLock.unlock();
	}

	@Override
	protected void createNewFolder(String folderName) {
		// Joins the parts with "/", so curFolderPath must already be set. For example,
		// "/sdcard/Docs" and "New" give "/sdcard/Docs/New".
		String folderPath = curFolderPath + "/" + folderName;
		createFolderCommand(folderPath);
	}

	@Override
	protected void copyFileNodeList() {
		// Copy and cut differ only in the delete-origin flag. The local source is passed for this
		// handler, and paste passes the same value as the destination.
		addFileNodeListToBatchObject(BatchTransferTaskObject.BATCH_DATA_SOURCE_FROM_LOCAL, false);
	}
	
	@Override
	protected void cutFileNodeList() {
		addFileNodeListToBatchObject(BatchTransferTaskObject.BATCH_DATA_SOURCE_FROM_LOCAL, true);
	}


	@Override
	protected void pastFileNodeList(boolean isReplace) {
		addTransferFileInfoFromBatchObject(BatchTransferTaskObject.BATCH_DATA_SOURCE_FROM_LOCAL);
	}
	
	@Override
	protected void alterFileNodeName(String oldName, String newName) {
		// Both paths sit in the current folder, so a rename never moves an item to another
		// directory.
		String oldPath = curFolderPath + "/" + oldName;
		String newPath = curFolderPath + "/" + newName;

		fileRenameCommand(oldPath, newPath, oldName, newName);
	}
	
	@Override
	protected void deleteFilesHandle() {
		// The array is null when no delete was started or after clearPropertyInfo; in that case no
		// callback is sent.
		if (deleteFileArray != null) {
			int nCount = deleteFileArray.size();
			boolean isAllDeleted = true;
			for (int i = 0; i < nCount; ++i) {
				FileNode tmpNode = deleteFileArray.get(i);
				if (!deleteFileAndFolderCommand(tmpNode.getFileDevPath())) {
					// An item that could not be deleted is unselected, so it stays in the list.
					tmpNode.setFileIsSelected(false);
					isAllDeleted = false;
				} else {
					deleteFinishFileArray.add(tmpNode);
				}
			}
			// The loop has already handled every item and kept the deleted ones for
			// syncDeleteFileToFileNodeArray, so deleteFilesFinishHandle finds an empty list and
			// sends completion (8) at once. Any failure sends 7 instead.
			deleteFileArray.clear();
			if (isAllDeleted) {
				deleteFilesFinishHandle();
			} else {
				iCommcallBack.callback(ICommandCallback.RESULT_DELETE_FAIL);
			}
		}
	}

	public void createFolderCommand(String filePath) {
		boolean isSuccess = false;
		// Every path is passed through UtilTools.getUTF8CodeInfoFromURL before it is used for disk
		// access.
		String folderPath = UtilTools.getUTF8CodeInfoFromURL(filePath);
		File file = new File(folderPath);
		// A folder that already exists skips mkdir and so also takes the fallback branch below.
		// Off the OTG disk, that fallback reports failure.
		if(!file.exists()) 
		{
			isSuccess = file.mkdir();
		}
		if(!isSuccess)
		{
			// fall back to the document tree when the folder is on the OTG disk
			if(!FileListLocalWebDavCommandHandle.createFolderCommandInUsbDiskOnAndroid5(folderPath))
			{
				iCommcallBack.callback(ICommandCallback.RESULT_CREATEFOLD_FAIL);
			}
			else
			{
				iCommcallBack.callback(ICommandCallback.RESULT_CREATEFOLD_SUCCESS);
			}
		}
		else
		{
			iCommcallBack.callback(ICommandCallback.RESULT_CREATEFOLD_SUCCESS);
		}
	}
	
	// creates a folder on the OTG disk through its granted document tree
	public static boolean createFolderCommandInUsbDiskOnAndroid5(String filePath)
	{
		
		boolean result = false;
		String path = filePath;
	    String usbDiskPath = CacheManager.getInstance().getOtgUdiskPath();
	    Context context = FMApplication.getInstance().getApplicationContext();
	    // The fallback is used only when the path contains the OTG root and write access has been
	    // granted through a Uri; otherwise the result stays false.
	    if(-1 != path.indexOf(usbDiskPath) && UsbDiskFileManager.canWriteUsbdiskByUri(context))
	    {
	    	int index = path.indexOf(usbDiskPath);
			// Strips everything up to and including the OTG root, then a leading slash. For
			// example, root "/mnt/usb" and "/mnt/usb/Music/New" give "Music/New".
			path = path.substring(index+usbDiskPath.length());
			if(path.charAt(0)=='/')
				path = path.substring(1);
			// A folder is created only when none is found at that relative path; an existing one
			// leaves the result false.
			if(UsbDiskFileManager.FindFileInUsbdisk(context,path) == null)
			{
				result = UsbDiskFileManager.createFolder(context,path);
			}
			 
	    }
		return result;
	}
	
	/**
	 * Returns the created DocumentFile, or null when the path is off the OTG disk, access is not
	 * granted, or the file already exists.
	 */
	public static DocumentFile createFileCommandInUsbDiskOnAndroid5(String filePath)
	{
		
		String path = filePath;
	    String usbDiskPath = CacheManager.getInstance().getOtgUdiskPath();
	    Context context = FMApplication.getInstance().getApplicationContext();
	    if(-1 != path.indexOf(usbDiskPath) && UsbDiskFileManager.canWriteUsbdiskByUri(context))
	    {
	    	int index = path.indexOf(usbDiskPath);
			path = path.substring(index+usbDiskPath.length());
			if(path.charAt(0)=='/')
				path = path.substring(1);
			if(UsbDiskFileManager.FindFileInUsbdisk(context,path) == null)
			{
				return UsbDiskFileManager.CreateFile(context,path);
			}
	    }
	    return null;
	}

	public void fileRenameCommand(String oldFilePath, String newFilePath, String oldName, String newName) {
		String oldPath = UtilTools.getUTF8CodeInfoFromURL(oldFilePath);
		String newPath = UtilTools.getUTF8CodeInfoFromURL(newFilePath);
		File file = new File(oldPath);
		// The plain rename is tried first; only if it fails is the OTG document-tree rename
		// attempted.
		if(!file.renameTo(new File(newPath)))
		{
			// The fallback receives the full old path but only the new name, because the document
			// rename works in place.
			if(fileRenameCommandInUsbDiskOnAndroid5(oldPath,UtilTools.getUTF8CodeInfoFromURL(newName)))
			{
				iCommcallBack.callback(ICommandCallback.RESULT_RENAME_SUCCESS);
				// The favourites hook gets the paths as passed in, while the media updates pass
				// them through UtilTools.getUTF8CodeInfoFromURL themselves. The old media entry is
				// removed before the new path is scanned.
				updateRenameFavAndTop25(oldFilePath, newFilePath, newName);
				updateDeleteLocalMediaLib(oldFilePath);
				updateRenameLocalMediaLib(newFilePath);
			}
			else
			{
				iCommcallBack.callback(ICommandCallback.RESULT_RENAME_FAIL);
			}
		}
		else
		{
			iCommcallBack.callback(ICommandCallback.RESULT_RENAME_SUCCESS);
			updateRenameFavAndTop25(oldFilePath, newFilePath, newName);
			updateDeleteLocalMediaLib(oldFilePath);
			updateRenameLocalMediaLib(newFilePath);
			
		}
	}

	public boolean fileRenameCommandInUsbDiskOnAndroid5(String oldFilePath, String newName)
	{
		boolean result = false;
		String path = oldFilePath;
	    String usbDiskPath = CacheManager.getInstance().getOtgUdiskPath();
	    Context context = FMApplication.getInstance().getApplicationContext();
	    if(-1 != path.indexOf(usbDiskPath) && UsbDiskFileManager.canWriteUsbdiskByUri(context))
	    {
	    	int index = path.indexOf(usbDiskPath);
			path = path.substring(index+usbDiskPath.length());
			if(path.charAt(0)=='/')
				path = path.substring(1);
			// The rename's success comes from UsbDiskFileManager; if the path is off the OTG disk,
			// the result is false.
			result = UsbDiskFileManager.renameFileAndFolder(context,path,newName);
	    }
		return result;
	
	}
	
	private void updateRenameLocalMediaLib(String newPath) {
		
		String utf8Path = UtilTools.getUTF8CodeInfoFromURL(newPath);
		// No MIME types and no completion listener are given; the scanner reads the file at the
		// new path itself.
		MediaScannerConnection.scanFile(FMApplication.getInstance().getApplicationContext(),
				new String[]{utf8Path}, null, null);
	}

	public boolean deleteFileAndFolderCommand(String path) {
		String filePath = UtilTools.getUTF8CodeInfoFromURL(path);
		File deleteFile = new File(filePath);
		if(!deleteFile.exists())
		{
			// A path that no longer exists counts as a failure.
			return false;
		}
		else
		{
			// A directory is emptied first, because deleting the directory itself fails while it
			// still has entries.
			if(deleteFile.isDirectory()) {
				deleteFolderAllFilesCommand(filePath);
			}
			if(deleteFileCommand(filePath)) {
				// The media-library and favourites updates happen only when the item itself was
				// removed.
				updateDeleteLocalMediaLib(path);
				updateDeleteFavAndTop(path);
			} else {
				return false;
			}
		}
		return true;
	}

	private boolean deleteFileCommand(String filePath) {
		File file = new File(filePath);
		boolean isSuccess = file.delete();
		// Falls back to the OTG document tree only when File.delete fails.
		if(!isSuccess) {
			isSuccess = deleteFileCommandInUsbDiskOnAndroid5(filePath);
		}
		return isSuccess;
	}

	// deletes a file or folder on the OTG disk through its granted document tree
	public static boolean deleteFileCommandInUsbDiskOnAndroid5(String filePath) {

		boolean result = false;
		String path = filePath;
		String usbDiskPath = CacheManager.getInstance().getOtgUdiskPath();
		Context context = FMApplication.getInstance().getApplicationContext();
		if(-1 != path.indexOf(usbDiskPath) && UsbDiskFileManager.canWriteUsbdiskByUri(context))
		{
			int index = path.indexOf(usbDiskPath);
			path = path.substring(index + usbDiskPath.length());
			if(path.charAt(0) == '/')
				path = path.substring(1);
			result = UsbDiskFileManager.deleteFileAndFolder(context, path);
		}

		return result;
	}
	private void deleteFolderAllFilesCommand(String folderPath) {

		File file = new File(folderPath);
		// Walks the tree depth-first: each subdirectory is emptied before it is deleted.
		if(file.exists() && file.isDirectory()) {
			String[] childNames = file.list();
			File childFile = null;
			if(childNames != null) {
				for(int i = 0; i < childNames.length; i++) {
					// Avoids a doubled separator when folderPath already ends with one.
					if(folderPath.endsWith(File.separator)) {
						childFile = new File(folderPath + childNames[i]);
					} else {
						childFile = new File(folderPath + File.separator + childNames[i]);
					}
					if(childFile.isDirectory()) {
						deleteFolderAllFilesCommand(folderPath + "/" + childNames[i]);
						// Subdirectories are deleted through deleteFileCommand, so they get the
						// OTG fallback. Plain files below use File.delete directly.
						deleteFileCommand(folderPath + "/" + childNames[i]);
					} else {
						childFile.delete();
						updateDeleteLocalMediaLib(childFile.toString());
						updateDeleteFavAndTop(childFile.toString());
					}
				}
			}
		}

	}

	// removes the deleted file from the media library
	private void updateDeleteLocalMediaLib(String deletepath) {

		Uri uri = null;
		String where = "";

		// The media table is chosen from the file-type mark derived from the name: pictures, music
		// (including their unsupported variants) and movies. Any other type leaves uri null, and
		// nothing is deleted.
		String type = UtilTools.getFileTypeFromName(deletepath);
		String path = UtilTools.getUTF8CodeInfoFromURL(deletepath);
		int typeMarked = AdapterType.getFileTypeMarked(type);

		switch (typeMarked) {
			case FileNode.FILE_TYPE_MARKED_PIC:
			case FileNode.FILE_TYPE_MARKED_PIC_NOSUPPORT:
				where = MediaStore.Images.Media.DATA + "=?";
				uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				break;
			case FileNode.FILE_TYPE_MARKED_MUSIC:
			case FileNode.FILE_TYPE_MARKED_MUSIC_NOSUPPORT:
				where = MediaStore.Audio.Media.DATA + "=?";
				uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				break;
			case FileNode.FILE_TYPE_MARKED_MOVIE:
				where = MediaStore.Video.Media.DATA + "=?";
				uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				break;
			default:
				break;
		}

		if(uri != null) {
			ContentResolver contentResolver = FMApplication.getInstance().getContentResolver();
			// Deletes the rows whose DATA column equals the path; the path is passed as a
			// selection argument, not built into the query text.
			contentResolver.delete(uri, where, new String[]{path});
		}
	}


}

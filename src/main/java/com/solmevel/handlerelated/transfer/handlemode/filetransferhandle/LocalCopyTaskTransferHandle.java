/*
 * Copies or moves one local file or folder tree into a save folder and reports the end to its
 * delegate as a status code. startCopyTaskCommand starts a one-second timer that measures what
 * exists at the destination, then sendLocalCopyFileCommand totals the source size and calls
 * copyFileOrFolder. Each file is first streamed with java.io. If that fails and the task is not
 * cancelled, the copy is retried through the USB-disk manager when the target lies under the OTG
 * disk path. The copy loops poll the inherited cancel flag. The three counters are static, so
 * every instance shares them.
 */
package com.solmevel.handlerelated.transfer.handlemode.filetransferhandle;

import android.content.Context;

import com.solmevel.handlerelated.transfer.handlemode.TransferFileParserHandle;

import valsadex.fm.application.FMApplication;
import valsadex.fm.common.utils.UtilTools;
import valsadex.fm.handlerelated.cache.CacheManager;
import valsadex.fm.handlerelated.cache.UsbDiskFileManager;
import valsadex.fm.handlerelated.explorer.datasource.webdavcmd.FileListLocalWebDavCommandHandle;
import valsadex.fm.handlerelated.logmanage.LOG;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

public class LocalCopyTaskTransferHandle extends FileCopyTaskTransferHandle {
	
	/**
	 * Only getFileNumber adds to this. Nothing in this class resets it.
	 */
	private static int mTotalNum = 0;
	/**
	 * Counts files copied by copy(), not folders or a single-file task. It is only logged.
	 */
	private static int mFinishDownloadNum = 0;
	/**
	 * Bytes found at the destination. Each progress tick zeroes it and rebuilds it through
	 * getFileSize.
	 */
	private static long mCurFolderSize = 0;
	
	/**
	 * Source size in bytes, added up by getAllFileSize. While it is 0, progress ticks do nothing,
	 * which also avoids a division by zero.
	 */
	private long mTotalSize = 0;
	/**
	 * Created by beginRequestCopyProgressHandle, and cancelled and nulled by
	 * endRequestCopyProgressHandle.
	 */
	private Timer mTimer;
	
	public void startCopyTaskCommand() {
		// Polling starts before the blocking copy so progress updates while it runs. The timer is
		// cancelled on every outcome before the delegate is told. A copy stopped by pause or delete,
		// even before it began, finishes with 3 or 4.
		beginRequestCopyProgressHandle();
		
		// The flag is tested before the copy, so a task cancelled before it starts copies nothing.
		if (!mIsCancelTask && sendLocalCopyFileCommand()) {		
			endRequestCopyProgressHandle();
			
			delegate.finishCopyTaskCommandHandle(TransferFileParserHandle.TRANS_FILE_FINISH_STATUS_TRANS_SUCCESS);
			
		} else if (mIsCancelTask) {
			endRequestCopyProgressHandle();
			
			delegate.finishCopyTaskCommandHandle(mIsPauseTask ? TransferFileParserHandle.TRANS_FILE_FINISH_STATUS_TRANS_PAUSE : TransferFileParserHandle.TRANS_FILE_FINISH_STATUS_TRANS_CANCEL);
		} else {
			endRequestCopyProgressHandle();
			
			// Reached when the copy returned false and no cancel flag was set.
			delegate.finishCopyTaskCommandHandle(TransferFileParserHandle.TRANS_FILE_FINISH_STATUS_TRANS_FAUIL);
		}		
	}
	
	/**
	 * The flags are already set; the copy loop reads mIsCancelTask before each block and stops.
	 */
	public void sendCancelTaskCommand() {
		// Only logs; the running loop sees the flag on its own.
		LOG.writeMsg(this, 4, "Cancel local copy task, pause = " + mIsPauseTask + "  __sendCancelTaskCommand__");
	}
	
	public boolean sendLocalCopyFileCommand() {
		mCopyTaskTransferSpeed = 0;
		
		// The source is folder + "/" + name, while the save path is a folder only;
		// copyFileOrFolder appends the source name. Example: folder /sdcard/a, name b.txt, save
		// /mnt/x gives target /mnt/x/b.txt.
		String strFilePath = mCurTransferFile.getFileFolder() + "/" + mCurTransferFile.getFileName();
		String strSavePath = mCurTransferFile.getSaveFolder();

		// Both strings go through getUTF8CodeInfoFromURL before they are used as file system
		// paths, just as requestCopyProgress does for the destination.
		String filePath = UtilTools.getUTF8CodeInfoFromURL(strFilePath);
		String savePath = UtilTools.getUTF8CodeInfoFromURL(strSavePath);
		
		// Until this finishes, mTotalSize stays 0 and the ticks of the already running timer are
		// skipped.
		getAllFileSize(filePath);
		
		// The task type is passed as opt; 8 means move.
		return copyFileOrFolder(filePath, savePath, mCurTransferFile.getTaskType());
	}
	
	/**
	 * Copies fromFile into the folder toFile under its own name; opt 8 means move. Copying an item
	 * onto itself fails without writing.
	 */
	public boolean copyFileOrFolder(String fromFile,String toFile,int opt){
		/***
		 * opt=8代表剪切（复制后删除源文件）
		 */
		boolean isCopied = false;
		File root = new File(fromFile);

		// Returns false for a missing source, or when the target toFile/name resolves to the
		// source itself.
		if(!root.exists() || isSameFile(root, new File(toFile + "/" + root.getName()))){
			return isCopied;
		}
		if(root.isFile()){
			// The USB fallback is tried only when the task was not cancelled, so a pause is not
			// retried through another route.
			isCopied = CopyDeviceFile(fromFile, toFile + "/" + root.getName(), opt);
			if (!isCopied && !mIsCancelTask) {
				isCopied = CopyDeviceFileOnAndroid5(fromFile, toFile + "/" + root.getName(), opt);
			}
		}else {
			boolean bRet = false;
			File currentFile = new File(toFile+"/"+root.getName());

			// The target folder is toFile/name, whether it exists already or not. When mkdir
			// fails, it is created through the USB-disk API, and bRet records that.
			if(!currentFile.exists()) {
				if (!currentFile.mkdir()) {
					// bRet is true only when the folder was made through the USB-disk API.
					bRet = FileListLocalWebDavCommandHandle.createFolderCommandInUsbDiskOnAndroid5(toFile+"/"+root.getName());
				}
			}
			// From here on, toFile names the new folder itself, which copy() fills.
			toFile = toFile+"/"+root.getName();

			//添加对空文件夹的检测
			if(root.listFiles() == null) return isCopied;
			// An empty folder under a move returns the delete result, using the USB-disk API when
			// the target was made that way. Otherwise it falls through to copy(), which returns
			// true for an empty folder.
			if(root.listFiles().length == 0){	
				if (bRet)
				{
					if(opt==8) {
						return UsbDiskFileManager.deleteFileAndFolder(FMApplication.getInstance().getApplicationContext(), fromFile);
					}
				}
				else
				{
					if(opt==8) return root.delete();
				}
			}			
			isCopied=copy(fromFile, toFile, opt);	
		}
		return isCopied;
	}

	/**
	 * Recursively copies the contents of fromFile into toFile and stops at the first failure. An
	 * empty folder returns true, or under a move whether it was deleted. A folder that cannot be
	 * listed returns false.
	 */
	private boolean copy(String fromFile,String toFile,int opt){
		boolean copySuccess = false;
		File root = new File(fromFile);
		if(!root.exists()){
			return false;
		}
		
		File[] currentFiles;
		currentFiles = root.listFiles();
		// A folder that cannot be listed fails here, before any target is made.
		if(currentFiles == null) return false;
		File targetDir = new File(toFile);
		// Subfolders reach this point with no target yet: mkdirs first, then the USB-disk API.
		if(!targetDir.exists()){
			copySuccess = targetDir.mkdirs();
			
			if (!copySuccess) {
				copySuccess = FileListLocalWebDavCommandHandle.createFolderCommandInUsbDiskOnAndroid5(toFile);
			}
		}
		if(currentFiles.length == 0){		//文件夹为空
			return opt != 8 || root.delete();
		}
		for(int i=0;i<currentFiles.length;i++){
			if(currentFiles[i].isDirectory()){
				// These recursive paths end in "/". java.io.File collapses the trailing and
				// doubled separators they produce.
				copySuccess = copy(currentFiles[i].getPath()+"/", toFile+"/"+currentFiles[i].getName()+"/", opt);
			}else {
				// Same two-step attempt as in copyFileOrFolder: stream first, and the USB route
				// only when not cancelled.
				copySuccess = CopyDeviceFile(currentFiles[i].getPath(), toFile+"/"+currentFiles[i].getName(), opt);
				
				if (!copySuccess && !mIsCancelTask) {
					copySuccess = CopyDeviceFileOnAndroid5(currentFiles[i].getPath(), toFile+"/"+currentFiles[i].getName(), opt);
				}
				
				if (copySuccess)
				{
					mFinishDownloadNum++;
					LOG.i("ProgressBar", "per " + Integer.toString(mFinishDownloadNum) + " Tools " + Integer.toString(mTotalNum));	
				}
			}
			
			// Items copied before the failure stay in place. Under a move, their sources are
			// already gone.
			if (!copySuccess) {
				break;
			}
		}

		// Under a move, every child has already been deleted, so only an emptied folder is
		// removed.
		if(copySuccess && opt==8)
			copySuccess = root.delete();	
		
		return copySuccess;
	}
	
	/**
	 * True when both name the same file, so that writing one would truncate the other.
	 */
	private boolean isSameFile(File from, File to) {
		try {
			// Canonical paths resolve ".." and symbolic links. If resolving throws, the plain
			// absolute paths are compared instead.
			return from.getCanonicalPath().equals(to.getCanonicalPath());
		} catch (Exception ex) {
			return from.getAbsolutePath().equals(to.getAbsolutePath());
		}
	}

	/**
	 * Streams in 1 KB chunks. Any exception yields false, and both streams are closed on every
	 * outcome. Under a move, the source is deleted after the copy and the delete result is
	 * returned. A pause or delete stops the loop, removes the part written and yields false.
	 */
	private boolean CopyDeviceFile(String fromFile,String toFile,int opt){
		boolean isCopied = false;
		
		try (InputStream fosfrom = new FileInputStream(fromFile);
			OutputStream fosto = new FileOutputStream(toFile)) {
			
			byte bt[] = new byte[1024];
			int c;
			
			// The cancel flag is read before each 1024-byte read. read returns -1 at end of file,
			// which ends the loop.
			while(!mIsCancelTask && (c = fosfrom.read(bt))>0){
				fosto.write(bt,0,c);
			}
			fosfrom.close();
			fosto.close();
			if (mIsCancelTask) {
				new File(toFile).delete();
				return isCopied;
			}
			if(opt==8){
				// If the source cannot be deleted, the result is false, and the callers then try
				// the USB fallback.
				return new File(fromFile).delete();			
			}
			return true;
		} catch (Exception ex) {
			return isCopied;
		}
	}
	
	/**
	 * Picks a USB route by whether the OTG disk path appears in each path. Disk to disk, or device
	 * storage to disk, are handled. A source on the disk with a target elsewhere, or neither path
	 * on the disk, returns false.
	 */
	private boolean CopyDeviceFileOnAndroid5(String fromFile,String toFile,int opt){
		String tmpUsbDiskPath = CacheManager.getInstance().getOtgUdiskPath();

		if ((-1 != fromFile.indexOf(tmpUsbDiskPath)) && (-1 != toFile.indexOf(tmpUsbDiskPath))) {
			return CopyDeviceFileInUsbDiskToUsbDiskOnAndroid5(fromFile, toFile, opt);
		}
		else if ((-1 == fromFile.indexOf(tmpUsbDiskPath)) && (-1 != toFile.indexOf(tmpUsbDiskPath))) {
			return CopyDeviceFileInRomToUsbDiskOnAndroid5(fromFile, toFile, opt);
		}
		
		return false;
	}

	private boolean CopyDeviceFileInUsbDiskToUsbDiskOnAndroid5(String fromFile,String toFile,int opt)
	{
		boolean bRet = false;

		String tmpFrom = fromFile;
		String tmp = toFile;
		String tmpUsbDiskPath = CacheManager.getInstance().getOtgUdiskPath();
		Context tmpContext = FMApplication.getInstance().getApplicationContext();

		// The copy runs only when the target is on the disk and canWriteUsbdiskByUri allows
		// writing.
		if ((-1 != tmp.indexOf(tmpUsbDiskPath)) && UsbDiskFileManager.canWriteUsbdiskByUri(tmpContext)) {
			int index = tmp.indexOf(tmpUsbDiskPath);
			// Strips the disk root and one leading slash to get a disk-relative path. Example:
			// root /mnt/usb and /mnt/usb/dir/a.txt give dir/a.txt.
			tmp = tmp.substring(index + tmpUsbDiskPath.length());
			if (tmp.charAt(0) == '/') {
				tmp = tmp.substring(1);
			}

			index = tmpFrom.indexOf(tmpUsbDiskPath);
			tmpFrom = tmpFrom.substring(index + tmpUsbDiskPath.length());
			if (tmpFrom.charAt(0) == '/') {
				tmpFrom = tmpFrom.substring(1);
			}

			bRet = UsbDiskFileManager.copyFileUsbdiskToUsbdisk(tmpContext, tmpFrom, tmp);
		}

		if (bRet && opt == 8)
		{
			// Deletes the source through the manager using the relative path built above.
			bRet = UsbDiskFileManager.deleteFileAndFolder(tmpContext, tmpFrom);
		}

		return bRet;
	}

	/**
	 * Only the target is made relative; the source stays a device path.
	 */
	public static boolean CopyDeviceFileInRomToUsbDiskOnAndroid5(String fromFile,String toFile,int opt)
	{
		boolean bRet = false;

		String tmp = toFile;
		String tmpUsbDiskPath = CacheManager.getInstance().getOtgUdiskPath();
		Context tmpContext = FMApplication.getInstance().getApplicationContext();

		if ((-1 != tmp.indexOf(tmpUsbDiskPath)) && UsbDiskFileManager.canWriteUsbdiskByUri(tmpContext)) {
			int index = tmp.indexOf(tmpUsbDiskPath);
			tmp = tmp.substring(index + tmpUsbDiskPath.length());
			if (tmp.charAt(0) == '/') {
				tmp = tmp.substring(1);
			}

			bRet = UsbDiskFileManager.copyFileToUsbdisk(tmpContext, fromFile, tmp);
		}

		if (bRet && opt == 8)
		{
			// The source is on device storage, so plain File.delete removes it.
			bRet = new File(fromFile).delete();
		}

		return bRet;
	}
	
	public void beginRequestCopyProgressHandle() {
		mTimer  = new Timer(); 
		
		TimerTask timerTask = new TimerTask(){
			public void run() {
				requestCopyProgress();
			}  
		};
		
		// The first tick runs at once, then every 1000 ms on the timer's own thread, alongside the
		// copy.
		mTimer.schedule(timerTask, 0, 1 * 1000); 
	}
	
	public void endRequestCopyProgressHandle() {
		if (mTimer != null) {
			// Nulling the field makes a second call a no-op.
			mTimer.cancel();
			mTimer = null;
		}
	}
	
	public void requestCopyProgress() {
		
		// The same item that copyFileOrFolder writes: save folder / file name.
		String strSavePath = mCurTransferFile.getSaveFolder() + "/" + mCurTransferFile.getFileName();
		String savePath = UtilTools.getUTF8CodeInfoFromURL(strSavePath);

		if (mTotalSize != 0){
			// Zeroed first because getFileSize only adds.
			mCurFolderSize =0;
			getFileSize(savePath);
			// The 100l makes the product a long, so large byte counts cannot overflow an int.
			// Example: 512 of 2048 bytes gives 25.
			mCurTransferFile.setProgerss((int) (mCurFolderSize * 100l / mTotalSize));
			setTaskProgress((int) (mCurFolderSize * 100l / mTotalSize));
		}
	}
	
	/**
	 * A path that cannot be listed, such as a plain file, counts as one item. Folders recurse, and
	 * an empty folder adds nothing.
	 */
	public void getFileNumber(String filePath) {
		File[] currentFiles;
		File root = new File(filePath);
		currentFiles = root.listFiles();		
		if(currentFiles == null){
			mTotalNum++;
			return;
		}
		for (int i = 0; i < currentFiles.length; i++) {
			if (currentFiles[i].isDirectory()) {
				getFileNumber(currentFiles[i].getPath());
			}else {
				mTotalNum++;
			}
		}		
	}
	
	/**
	 * Same walk as getFileNumber, summing file lengths into the static mCurFolderSize. A path not
	 * yet written has length 0.
	 */
	public void getFileSize(String filePath) {
		File[] currentFiles;
		File root = new File(filePath);
		currentFiles = root.listFiles();		
		if(currentFiles == null){
			mCurFolderSize += root.length();
			return;
		}
		for (int i = 0; i < currentFiles.length; i++) {
			if (currentFiles[i].isDirectory()) {
				getFileSize(currentFiles[i].getPath());
			}else {
				mCurFolderSize += currentFiles[i].length();				
			}
		}
	}	
	
	/**
	 * Same walk summed into mTotalSize. A single-file source takes the listFiles() == null branch.
	 */
	public void getAllFileSize(String filePath) {
		File[] currentFiles;
		File root = new File(filePath);
		currentFiles = root.listFiles();	
		if(currentFiles == null){
			mTotalSize += root.length();
			return;
		}
		for (int i = 0; i < currentFiles.length; i++) {
			if (currentFiles[i].isDirectory()) {
				getAllFileSize(currentFiles[i].getPath());
			}else {
				mTotalSize += currentFiles[i].length();				
			}
		}
	}	
}

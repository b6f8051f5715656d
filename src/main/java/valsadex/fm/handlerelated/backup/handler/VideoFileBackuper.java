/*
 * Backs up files into a "video" folder under the save root mSaveFile and keeps a files.xml index
 * of them in that folder. The constructor makes sure the folder exists. getFilesByDevice reads the
 * device's video media table and passes the cursor to setCursorToList. writeFileInfoInXml merges
 * the stored index with mBackupFileInfos and writes the result back, through a USB document stream
 * when isAndroid5Operation() is true. copyFile copies a file into the folder and copyFileRec
 * copies one back out, using the same 5 KB loop.
 */
package valsadex.fm.handlerelated.backup.handler;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.provider.DocumentFile;

import com.solmevel.handlerelated.transfer.handlemode.filetransferhandle.LocalCopyTaskTransferHandle;

import valsadex.fm.application.FMApplication;
import valsadex.fm.handlerelated.backup.bean.BackupFileInfo;
import valsadex.fm.handlerelated.backup.bean.BackupXmlParser;
import valsadex.fm.handlerelated.backup.bean.IBackupCallBack;
import valsadex.fm.handlerelated.cache.CacheManager;
import valsadex.fm.handlerelated.cache.UsbDiskFileManager;
import valsadex.fm.handlerelated.explorer.datasource.webdavcmd.FileListLocalWebDavCommandHandle;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VideoFileBackuper  extends FilesBackuper{
	/**
	 * Video external-content table read by getFilesByDevice.
	 */
	static final Uri uri 			= MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
	static String selection 		= (MediaStore.Audio.Media.MIME_TYPE + "=?" + " or " + MediaStore.Audio.Media.MIME_TYPE + "=?" + " or " + MediaStore.Audio.Media.MIME_TYPE + "=?" +" or " + MediaStore.Audio.Media.MIME_TYPE + "=?"); 
	static String[] selectionArgs = new String[] { 
		"audio/mpeg", 
		"audio/x-ms-wma", 
		"audio/x-wav", 
		"audio/mp4"
	};
	public static final String VEDIO_PATH			= "video";
	/**
	 * The index sits inside the backup folder, e.g. a save root "/x/" gives "/x/video/files.xml".
	 */
	private static final String VEDIO_XML_PATH		= VEDIO_PATH + "/files.xml";
	public VideoFileBackuper(Context context, String savePath,
							IBackupCallBack callback) {
		super(context, savePath, callback);
		File file = new File(mSaveFile+VEDIO_PATH);
		if(!file.exists()){
			// When a plain mkdirs fails and isAndroid5Operation() is true, the folder is created
			// through the USB document route instead.
			if (!file.mkdirs() && isAndroid5Operation()) {
				
				FileListLocalWebDavCommandHandle.createFolderCommandInUsbDiskOnAndroid5(mSaveFile+VEDIO_PATH);
			}
			// The .nomedia marker is only attempted when the folder was just created; a failure to
			// create it is printed and otherwise ignored.
			File nomediaFile = new File(mSaveFile+VEDIO_PATH+"/.nomedia");
			try {
				nomediaFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 通过备份XML文件列表
	 */
	protected List<BackupFileInfo> getFileByBackupXml() {
		return null;
	}


	/**
	 * 从数据库获取文件列表
	 */
	@Override
	protected void getFilesByDevice() {
		// With a null selection, every row of the video table is returned, with only id, display
		// name and data columns.
		Cursor cursor = mContext.getContentResolver().query(uri,
				new String[] { MediaStore.Video.Media._ID,
						MediaStore.Video.Media.DISPLAY_NAME,
						MediaStore.Video.Media.DATA }, null,
				null, null);
		setCursorToList( cursor );
		// The cursor is closed right after setCursorToList, so anything it needs must be read
		// during that call.
		if(cursor != null){
			cursor.close();
		}
	}
	/**
	 * 从Xml获取文本内容
	 */
	@Override
	protected List<BackupFileInfo> getFilesByBackupXml() {
		// Null, not an empty list, is returned when the index is missing or fails to parse;
		// writeFileInfoInXml checks for null.
		List<BackupFileInfo> list = null;
		File file = new File(mSaveFile+VEDIO_XML_PATH);
		if (file.exists()) {
			try (InputStream is= new FileInputStream(file)) {
				list = BackupXmlParser.parse(is);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	@Override
	protected void deleteNotExistItemByXml(List<BackupFileInfo> list) {
		// Iterator.remove drops an entry whose file is gone from the video folder while looping;
		// removing through the list here would throw ConcurrentModificationException.
		for(Iterator<BackupFileInfo> iterator=list.iterator();iterator.hasNext();){
			File file = new File(mSaveFile+VEDIO_PATH+"/"+iterator.next().name) ;
			if(!file.exists()){
				iterator.remove();
			}
		}
	}

	@Override
	protected void writeFileInfoInXml() throws Exception {
		// Stored entries go first and this run's entries after them, so deleteSameItemInList sees
		// both sets in one list.
		List<BackupFileInfo> list = getFilesByBackupXml();
		List<BackupFileInfo> writelist = new ArrayList<BackupFileInfo>();
		if (list != null && list.size() > 0) {
			writelist.addAll(list);
		}
		writelist.addAll(mBackupFileInfos);
		//更新路径文件
		geLocalList2XmlList(writelist);
		deleteSameItemInList(writelist);
		File file = new File(mSaveFile+VEDIO_XML_PATH);
		OutputStream os=null;
		// A plain file stream is opened first; on the Android 5 route it is closed and replaced by
		// a content-resolver stream to the USB document, which is created when not found.
		os= new FileOutputStream(file);	
		
		if(isAndroid5Operation()){
			Context con=FMApplication.getInstance().getApplicationContext();
			DocumentFile targetfile=
					UsbDiskFileManager.FindFileInUsbdisk(con, mSaveFile+VEDIO_XML_PATH);
			if (targetfile==null) {
				targetfile=	FileListLocalWebDavCommandHandle. createFileCommandInUsbDiskOnAndroid5(mSaveFile+VEDIO_XML_PATH);
 			}
			os.close();
			os=con.getContentResolver().openOutputStream(targetfile.getUri());
		}
		
		BackupXmlParser.serialize(writelist , os);
	}
	
	@Override
	protected void copyFile(String srcFile, String destFile) throws Exception {
		BufferedInputStream in =null;
		BufferedOutputStream out=null;
		try {
			// destFile is a name relative to the video folder, while srcFile is a full path.
			String destFileFullName=mSaveFile+VEDIO_PATH+"/"+destFile;
			in = new BufferedInputStream(
					new FileInputStream(new File(srcFile)));
			out = new BufferedOutputStream(
					new FileOutputStream(new File(destFileFullName)));
			int len;
	        // Uses a 5 KB buffer. Only the len bytes actually read are written, so the last short
	        // chunk is not padded.
	        byte[] buffer = new byte[5*1024];
	        while ((len = in.read(buffer)) != -1) {
	        	out.write(buffer, 0, len);
	        }
	        out.flush();
		} finally {
			// Both streams are closed even when the copy throws.
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
		}
		
	}
	@Override
	public boolean isAndroid5Operation(String srcPath, String fileName) {
		String udiskPath=CacheManager.getInstance().getOtgUdiskPath();
		// Destination is the USB root plus BCAKUP_FILE_ROOT_PATH, "/video/" and the file name.
		String destPath= udiskPath+BCAKUP_FILE_ROOT_PATH+"/"+VEDIO_PATH+"/"+fileName;
		boolean bRet = UsbDiskFileManager.canWriteUsbdisk(udiskPath);
		// The document-based copy is tried only when the USB path cannot be written directly and
		// isAndroidLollpop() is true; in every other case the result is false.
		if(!bRet && UsbDiskFileManager.isAndroidLollpop()){
		bRet = LocalCopyTaskTransferHandle.CopyDeviceFileInRomToUsbDiskOnAndroid5(srcPath,destPath,0);
		}else{

			bRet = false;
		}
		return bRet;
	}

	@Override
	protected void copyFileRec(String srcFile, String destFile)
			throws Exception {
		BufferedInputStream in =null;
		BufferedOutputStream out=null;
		try {
			// The reverse of copyFile: the source is a name inside the video folder and the
			// destination a full path.
			String srcFileFullName=mSaveFile+VEDIO_PATH+"/"+srcFile;
			in = new BufferedInputStream(
					new FileInputStream(new File(srcFileFullName)));
			out = new BufferedOutputStream(
					new FileOutputStream(new File(destFile)));
			int len;
	        byte[] buffer = new byte[5*1024];
	        while ((len = in.read(buffer)) != -1) {
	        	out.write(buffer, 0, len);
	        }
	        out.flush();
		} finally {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
		}
	}

}

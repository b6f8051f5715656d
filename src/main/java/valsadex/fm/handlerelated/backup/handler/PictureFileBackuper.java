/*
 * Backs up images of six MIME types from MediaStore into a picture folder with a files.xml index,
 * supplying the same FilesBackuper hooks that the music backuper does. It adds handling for an
 * Android 5 USB disk that cannot be written directly. On that path the folder is created through a
 * USB-disk command, the index is written through a DocumentFile output stream, and
 * isAndroid5Operation(srcPath, fileName) copies a device file onto the OTG disk.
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

public class PictureFileBackuper extends FilesBackuper {

	/**
	 * The constructor and the index path append this straight to mSaveFile, while destPath in
	 * isAndroid5Operation inserts a slash before it.
	 */
	public static String PICTURE_PATH="picture";
	private static String PICTRUE_XML_PATH=PICTURE_PATH+"/files.xml";
	
	private static Uri uri= MediaStore.Images.Media.EXTERNAL_CONTENT_URI; 
	/**
	 * The selection holds six equality tests joined by "or", one for each selectionArgs entry in
	 * the same order, so both must keep the same count; images of any other MIME type are never
	 * listed.
	 */
	private static String selection = MediaStore.Images.Media.MIME_TYPE +" =? or " + MediaStore.Images.Media.MIME_TYPE +" = ? or " + MediaStore.Images.Media.MIME_TYPE + " = ? or "+MediaStore.Images.Media.MIME_TYPE + " = ? or "+MediaStore.Images.Media.MIME_TYPE+ " = ? or "+MediaStore.Images.Media.MIME_TYPE+" = ? ";
	private static String[] selectionArgs= new String[]{ "image/jpeg","image/gif","image/png","image/x-ms-bmp", "image/vnd.wap.wbmp","image/webp"};
	
	public PictureFileBackuper(Context context, String savepath,
			IBackupCallBack callback) {
		super(context, savepath, callback);
		File file = new File(mSaveFile + PICTURE_PATH);
		if (!file.exists()) {
			// When mkdirs fails and the base Android 5 check holds, the folder is created through
			// the USB-disk command. The .nomedia file is then still attempted through a plain
			// File.
			if(!file.mkdirs())
			{
				if (super.isAndroid5Operation())
					FileListLocalWebDavCommandHandle.createFolderCommandInUsbDiskOnAndroid5(mSaveFile + PICTURE_PATH);
			}
			File nomediaFile = new File(mSaveFile + PICTURE_PATH + "/" + ".nomedia");
			try {
				nomediaFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	@Override
	protected void getFilesByDevice() {
		 Cursor c = mContext.getContentResolver().query(uri,
                 new String[]{MediaStore.Images.Media._ID,MediaStore.Images.Media.DISPLAY_NAME,MediaStore.Images.Media.DATA},
                 selection,
                 selectionArgs,
                 null);	
		 // The cursor is closed after setCursorToList returns, so that call must finish reading
		 // it.
		 super.setCursorToList(c);
		 if(c != null)	
		{
			c.close();			
		}	
	}
	
	@Override
	protected List<BackupFileInfo> getFilesByBackupXml() {
		List<BackupFileInfo> fileInfos = null;
		File file = new File(mSaveFile + PICTRUE_XML_PATH);
		if (file.exists()) {
			try (InputStream is = new FileInputStream(file)) {
				fileInfos = BackupXmlParser.parse(is);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}	
		// Stays null when no index exists or parsing fails.
		return fileInfos;
		
	}

	@Override
	protected void deleteNotExistItemByXml(List<BackupFileInfo> list){
		Iterator<BackupFileInfo> it = list.iterator();
		while(it.hasNext())
		{
			BackupFileInfo info = it.next();
			// Names are relative to the picture folder, and missing files are dropped from the
			// caller's list.
			File file = new File(mSaveFile + PICTURE_PATH + "/"+ info.name);
			if(!file.exists())
				it.remove();
		}
	}

	@Override
	protected void writeFileInfoInXml() throws Exception
	{
		List<BackupFileInfo> list = getFilesByBackupXml();
		
		List<BackupFileInfo> writelist = new ArrayList<BackupFileInfo>();
		if(list !=null && list.size() > 0)
			writelist.addAll(list);				
		writelist.addAll(mBackupFileInfos);			
		// Earlier index entries are placed before this run's entries before the base helpers
		// process the list.
		super.geLocalList2XmlList(writelist);
		super.deleteSameItemInList(writelist);	
		
		File file = new File(mSaveFile + PICTRUE_XML_PATH);
		OutputStream os = null;
		// The plain stream is closed and replaced on the Android 5 path by the DocumentFile stream below.
		os = new FileOutputStream(file);
		
		// On the Android 5 USB disk the file has to be written through a DocumentFile
		if (isAndroid5Operation())
		{
			// Looks up the index as a DocumentFile at its full path and creates it through the
			// USB-disk command when it is not found.
			Context con = FMApplication.getInstance().getApplicationContext();
			DocumentFile docFile = UsbDiskFileManager.FindFileInUsbdisk(con, mSaveFile + PICTRUE_XML_PATH);
			if(docFile == null)
			{			
				docFile = FileListLocalWebDavCommandHandle.createFileCommandInUsbDiskOnAndroid5(mSaveFile + PICTRUE_XML_PATH);
			}
			os.close();
			os = con.getContentResolver().openOutputStream(docFile.getUri());

		}
		
		// Serializes into whichever stream was chosen above.
		BackupXmlParser.serialize(writelist, os);	
		
	}
	

	
	/**
	 * srcPath is the full source path on the device; fileName is the name under the picture folder on
	 * the OTG disk. Returns true only when the disk is not directly writable, the device is
	 * Lollipop and the copy call returns true.
	 */
	@Override
	public boolean isAndroid5Operation(String srcPath, String fileName)
	{
		String udiskPath = CacheManager.getInstance().getOtgUdiskPath();
		// For fileName "a.jpg" the target is the OTG path, then BCAKUP_FILE_ROOT_PATH, then
		// "/picture/a.jpg".
		String destPath = udiskPath + BCAKUP_FILE_ROOT_PATH + "/" + PICTURE_PATH + "/"+ fileName;
		
		// True only when the file had to be copied through the Android 5 USB disk API
		boolean bRet = UsbDiskFileManager.canWriteUsbdisk(udiskPath);
		// When the disk is directly writable, nothing is copied here and false is returned.
		if(!bRet && UsbDiskFileManager.isAndroidLollpop())
		{
			return LocalCopyTaskTransferHandle.CopyDeviceFileInRomToUsbDiskOnAndroid5(srcPath, destPath, 0);
		}
			
		return false;
	}
	
	@Override
	protected void copyFile(String src, String dest) throws Exception
	{
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		try {
			// dest is a name inside the picture folder. Copying runs in 5,120-byte chunks and
			// writes only the bytes that were read.
			String destFileFullName = mSaveFile + PICTURE_PATH + "/" + dest;
			bis = new BufferedInputStream(new FileInputStream(new File(src)));
			bos = new BufferedOutputStream(new FileOutputStream(new File(destFileFullName)));
			
			int len =-1;
			byte[] buffer = new byte[5*1024];
			while((len = bis.read(buffer)) != -1)
			{
				bos.write(buffer,0,len);
			}		
			bos.flush();
		} finally {
			if(bis != null)
				bis.close();
			if(bos != null)
				bos.close();
		}
	}
	
	@Override
	protected void copyFileRec(String src, String dest) throws Exception
	{
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		try {
			// src is a name inside the picture folder and dest is a full path, and the finally
			// block closes both streams.
			String srcFileFullName = mSaveFile + PICTURE_PATH + "/" + src;
			bis = new BufferedInputStream(new FileInputStream(new File(srcFileFullName)));
			bos = new BufferedOutputStream(new FileOutputStream(new File(dest)));
			
			int len =-1;
			byte[] buffer = new byte[5*1024];
			while((len = bis.read(buffer)) != -1)
			{
				bos.write(buffer,0,len);
			}	
			bos.flush();
			
		} finally {
			if(bis != null)
				bis.close();
			if(bos != null)
				bos.close();
		}
	}

}

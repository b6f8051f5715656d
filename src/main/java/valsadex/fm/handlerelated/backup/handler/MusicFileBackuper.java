/*
 * Backs up the audio files that MediaStore lists into a music folder under mSaveFile, alongside a
 * files.xml index of what is stored there, by supplying the music-specific hooks of FilesBackuper.
 * getFilesByDevice feeds a cursor of _ID, DISPLAY_NAME and DATA to the base setCursorToList.
 * writeFileInfoInXml merges the previous index with this run's mBackupFileInfos and rewrites it.
 * copyFile and copyFileRec stream bytes into and out of the folder.
 */
package valsadex.fm.handlerelated.backup.handler;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import valsadex.fm.handlerelated.backup.bean.BackupFileInfo;
import valsadex.fm.handlerelated.backup.bean.BackupXmlParser;
import valsadex.fm.handlerelated.backup.bean.IBackupCallBack;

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

public class MusicFileBackuper extends FilesBackuper {
	 
	/**
	 * Both paths are appended straight to mSaveFile, which is why they begin with a slash.
	 */
	private final static String MUSIC_PATH = "/music";
	private final static String MUSICE_XML_PATH = "/music/files.xml";
	private static final String TAG = "MusicFileBackuper";

	
	Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

	public MusicFileBackuper(Context context, String savepath,
			IBackupCallBack callback) {
		super(context, savepath, callback);
		// The folder and its .nomedia file are created only when the folder is missing; an
		// existing folder without .nomedia is left as it is.
		File file = new File(mSaveFile + MUSIC_PATH);
		if (!file.exists()) {
			file.mkdirs();		
			File nomediaFile = new File(mSaveFile + MUSIC_PATH + "/" + ".nomedia");
			try {
				nomediaFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void getFilesByDevice() {
		// The cursor is closed right after setCursorToList returns, so that call has to finish
		// reading it; a null cursor is passed through unchanged.
		Cursor c = mContext.getContentResolver().query(uri,new String[]{MediaStore.Audio.Media._ID,MediaStore.Audio.Media.DISPLAY_NAME,MediaStore.Audio.Media.DATA},null, null, null);	
		super.setCursorToList(c);

		if(c != null)	
		{
			c.close();		
		}	
		
	}

	@Override
	protected List<BackupFileInfo> getFilesByBackupXml() {
		// Stays null when the index is absent or fails to parse; writeFileInfoInXml checks for
		// null before merging.
		List<BackupFileInfo> fileInfos = null;
		File file = new File(mSaveFile + MUSICE_XML_PATH);
		if (file.exists()) {
			try (InputStream is = new FileInputStream(file)) {
				fileInfos = BackupXmlParser.parse(is);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}	
		return fileInfos;
		
	}
	
	protected List<BackupFileInfo> getFileByBackupXml() {
		return null;
	}

	@Override
	protected void deleteNotExistItemByXml(List<BackupFileInfo> list){
		Iterator<BackupFileInfo> it = list.iterator();
		while(it.hasNext())
		{
			BackupFileInfo info = it.next();
			// Index names are relative to the music folder; entries whose file is gone are removed
			// from the caller's list in place.
			File file = new File(mSaveFile + MUSIC_PATH + "/" + info.name);
			if(!file.exists())
				it.remove();
		}
	}

	@Override
	protected void writeFileInfoInXml() throws Exception
	{
		// Earlier index entries come first and this run's entries follow, and the base helpers
		// then process the combined list in that order.
		List<BackupFileInfo> list = getFilesByBackupXml();
		
		List<BackupFileInfo> writelist = new ArrayList<BackupFileInfo>();
		if(list !=null && list.size() > 0)
			writelist.addAll(list);				
		writelist.addAll(mBackupFileInfos);			
		super.geLocalList2XmlList(writelist);
		super.deleteSameItemInList(writelist);	
		
		File file = new File(mSaveFile + MUSICE_XML_PATH);
		// FileOutputStream truncates the file, so the whole index is rewritten on each call.
		OutputStream os = new FileOutputStream(file);
		BackupXmlParser.serialize(writelist, os);	
		
	}
	
	@Override
	protected void copyFile(String src, String dest) throws Exception
	{
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		try {
			// src is a full device path and dest is a name inside the music folder. Each read
			// fills at most 5,120 bytes, and only len bytes are written, so a 12,000-byte file
			// goes out as 5,120, 5,120 and 1,760.
			String destFileFullName = mSaveFile + MUSIC_PATH + "/" + dest;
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
			// This is the reverse of copyFile: src names a file inside the music folder and dest
			// is a full path.
			String srcFileFullName = mSaveFile + MUSIC_PATH + "/" + src;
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

/*
 * Scans a chosen backup root and turns each entry of its "other/" subfolder into a
 * SelectPathDirBean. It then signals a Handler. acceptLocalSelectPathDir clears the shared list
 * and looks for "picture" and "video" entries at the root. It then lets setLocalSelectPathDirList
 * fill the list. The PB_CHECK_DEVICE_SUCCESS message is sent even when the root does not exist, so
 * the receiver should read the result through getSelectPathDirBeans, which sorts the list in place
 * on each call.
 */
package com.valsadex.backup.view.selectpathview.datahandler;

import android.os.Handler;

import com.valsadex.backup.view.selectpathview.bean.SelectPathDirBean;

import valsadex.fm.activities.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PBSelectPathDataHandler {
	private static final long serialVersionUID = 1L;

	/**
	 * The what code of the empty message sent after every scan, including a scan that leaves the
	 * list empty.
	 */
	public final static int PB_CHECK_DEVICE_SUCCESS = 13;
	
	/**
	 * Concatenated directly onto the selected path, so that path must end with a separator. For
	 * example, "/sdcard/backup/" gives "/sdcard/backup/other/", but "/sdcard/backup" gives
	 * "/sdcard/backupother/".
	 */
	public final static String PBSP_OTHER_DIR  ="other/";
	
	/**
	 * Matched case-sensitively with equals against the names of plain files inside each directory.
	 */
	public final static String BACKUP_CONTACTS_FILE_NAME = "contacts.vcf";
	public final static String BACKUP_SMS_FILE_NAME = "sms.csv";
	public final static String BACKUP_CALL_FILE_NAME = "call.csv";
	
	/**
	 * Matched only by name at the root, so either a file or a directory with this name sets the
	 * flag.
	 */
	public final static String BACKUP_VIDEO_FILE_NAME = "video";
	public final static String BACKUP_PHOTO_FILE_NAME = "picture";
	
	
	private Handler mParentHandler = null;
	
	/**
	 * Refilled on each scan. getSelectPathDirBeans returns this same instance.
	 */
	protected List<SelectPathDirBean> selectPathDirBeans ;
	
	
	public PBSelectPathDataHandler(Handler handler){
		super();
		this.mParentHandler = handler;
		
		this.selectPathDirBeans = new ArrayList<SelectPathDirBean>();
	}
	
	
	
	/**
	 * Clearing first keeps results from an earlier scan out of this one. If the root is missing,
	 * the list stays empty.
	 */
	public void acceptLocalSelectPathDir(String selectPath){
		File filedir = new File(selectPath);
		
		this.selectPathDirBeans.clear();
		
		if(filedir.exists()){
			boolean  isHasVideo = false;
			boolean isHasPhotos = false;
			File[] childfiles = filedir.listFiles();
			// Video and photo presence is found once at the root and then copied into every entry.
			// listFiles() returns null when the path is a plain file or cannot be read
			if(childfiles != null){
				for(File file : childfiles){
					if(file.getName().equals(BACKUP_PHOTO_FILE_NAME))
						isHasPhotos = true;
					if(file.getName().equals(BACKUP_VIDEO_FILE_NAME))
						isHasVideo = true;
					
				}
			}
			setLocalSelectPathDirList(selectPath, isHasVideo, isHasPhotos);
		}
		
		// Sent only after the list is complete, so the receiver sees the finished result.
		this.mParentHandler.sendEmptyMessage(PB_CHECK_DEVICE_SUCCESS);
		
	}
	
	/**
	 * Creates one bean per child of "other/", each with the folder icon and value 1. Its data
	 * flags are set from that child's direct children only, and nested folders are not searched.
	 */
	private void setLocalSelectPathDirList(String selectPath,boolean isHasVideo,boolean isHasPhoto){
		String searchSelectPath = selectPath+PBSP_OTHER_DIR;
		File filedir = new File(searchSelectPath);
		
		if(filedir.isDirectory()){
			for(File file : filedir.listFiles()){
				SelectPathDirBean selectPathDirBean = new SelectPathDirBean();
				selectPathDirBean.setSPName(file.getName());
				selectPathDirBean.setSPIconID(R.drawable.phone_explore_folder);
				selectPathDirBean.setSPValue(1);
				selectPathDirBean.setSPValueStr("");
				selectPathDirBean.setSPSavePath(file.getPath());
				File[] childfiles = file.listFiles();
				// listFiles() returns null for plain files inside the "other" directory
				if(childfiles != null){
					for(int i =0;i < childfiles.length;i++){
						// The isFile check stops a directory that happens to be named, for
						// example, "contacts.vcf" from setting a flag.
						if(childfiles[i].isFile()){
							if(childfiles[i].getName().equals(BACKUP_CONTACTS_FILE_NAME)){
								selectPathDirBean.setIsHasContact(true);
							}else if(childfiles[i].getName().equals(BACKUP_CALL_FILE_NAME)){
								selectPathDirBean.setIsHasCall(true);
							}else if(childfiles[i].getName().equals(BACKUP_SMS_FILE_NAME)){
								selectPathDirBean.setIsHasSms(true);
							}
						}
					}
				}
				selectPathDirBean.setIsHasVideo(isHasVideo);
				selectPathDirBean.setIsHasPhotos(isHasPhoto);
				
				selectPathDirBean.setSPDParentPath(selectPath);
				this.selectPathDirBeans.add(selectPathDirBean);
			}
		}
	}
	
	
	
	/**
	 * Sorts the shared list in place, in descending String order of save path, so ".../other/b"
	 * comes before ".../other/a". Callers receive the live list, not a copy.
	 */
	public List<SelectPathDirBean> getSelectPathDirBeans() {
		
		Collections.sort(this.selectPathDirBeans, new Comparator<SelectPathDirBean>(){

			@Override
			public int compare(SelectPathDirBean left, SelectPathDirBean right) {
				return right.getSPSavePath().compareTo(left.getSPSavePath());
			}
			
		});
		
		return selectPathDirBeans;
	}
	
}

/*
 * Holds network and path constants and builds absolute cache paths by joining three parts: the
 * external storage root, the app_package_name folder that FMApplication assigns at startup, and a
 * fixed subfolder. For example, with a root of "/storage/emulated/0" and app_package_name
 * "/Cache", getLogPath returns "/storage/emulated/0/Cache/log/". Because app_package_name is
 * mutable and starts empty, a getter called before startup assigns it returns a path directly
 * under the root.
 */
package valsadex.fm.common.utils;

import android.os.Environment;

public class AppPathInfo {
	
	public static final String HTTP_HANDER = "http://";
	public static final String HTTP_PORT_DLNA = ":8200";
	public static final String HTTP_PORT_WEBDAV = ":80";
	public static final String HTTP_REMOTE_PORT_WEBDAV = ":8099";
	public static final String APP_MNT = "/mnt";
	/**
	 * Resolved once when the class loads, so later changes to the storage location are not
	 * reflected.
	 */
	public static final String app_sdcard = Environment.getExternalStorageDirectory().getPath();
	public static String app_package_name = "";
	public static final String app_thumb_save = "/thumb/";
	public static final String app_opensave_save = "/opensave/";
	public static final String app_contactsbackup_save = "/contacts/backup/";
	public static final String app_contactsrestore_save = "/contacts/restore/";
	public static final String app_contacttemp_save = "/contacts/temp/";
	public static final String app_log_save="/log/";
	
	public static final String FIND_DEVICE_PAHT = "/data/";
	public static final String FIND_VOLUMN_PATH = "/Volume1/";
	
	public static final String THUMB_FOLDER_NAME = "/" + ".Thumbs" + "/";
	public static final String THUMB_SUFFIX = ".png";
	public static final String THUMB_DEFULT = ".default";
	public static final String app_sdcard_old = "/sdcard";
	
	public static final int HTTP_HEADER_TYPE_WEDDAV = 0x01;
	public static final int HTTP_HEADER_TYPE_DLNA = 0x02;
	public static final String DLNA_FILE_TYPE_KEY = "DlnaFileTypeKey";
	
	/**
	 * For every input, including the two header types and any other value, the result is an empty
	 * string.
	 */
	public static String getPathHead(int headType){
		String heard = "";
		switch (headType) {
		case HTTP_HEADER_TYPE_WEDDAV:
			return "";
		case HTTP_HEADER_TYPE_DLNA:
			heard = "";
			break;
		}
		return heard;
	}
	
	public static String getLogPath(){
		return app_sdcard+app_package_name+app_log_save;
		
	}
	
	public static String getThumbPath(){
		return app_sdcard + app_package_name + app_thumb_save ;
	}
	
	/**
	 * Omits the storage root, so it yields only a fragment such as "/Cache/thumb/".
	 */
	public static String getCompareThumbPath(){
		return app_package_name + app_thumb_save ;
	}
	
	public static String getOpenFileSavePath(){
		return app_sdcard + app_package_name + app_opensave_save;
	}
	
	public static String getContactsBackupSavePath(){
		return app_sdcard + app_package_name + app_contactsbackup_save;
	}
	
	public static String getContactsRestoreSavePath(){
		return app_sdcard + app_package_name + app_contactsrestore_save;
	}
	
	public static String getContactTempSavePath(){
		return app_sdcard + app_package_name + app_contacttemp_save;
	}
	public static final int CURPAGE_SHOW_COUNT = 200;
	public static final int REFRESH_ALL_PAGE = 201;
	public static final String PACKAGE_NAME_WEIBO = "com.sina.weibo";
	public static final String PACKAGE_NAME_WEIXIN = "com.tencent.mm";
}

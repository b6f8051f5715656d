/*
 * Holds one file or folder entry, whether local or on a remote device, as a serializable record of
 * string metadata, integer markers for type, origin, status and upload state, and UI flags. The
 * path helpers all build on mFileDevPath, mFileName, mFileType and mFileIsLocal, so those fields
 * must be set before any path, existence or thumbnail method is called. Device-side thumbnails sit
 * in a ".Thumbs" folder beside the file. Local cached copies are named by
 * UtilTools.cachePathMD5ValueForKey applied to a device path, under AppPathInfo's thumb or
 * open-file directory. acceptFileThumbImage reads only that local cache and falls back to an
 * AdapterType icon chosen from the type marker.
 */
package valsadex.fm.handlerelated.filesourcemanage.filenodemanage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import valsadex.fm.application.FMApplication;
import valsadex.fm.common.utils.AppPathInfo;
import valsadex.fm.common.utils.LoadingLargeBitmap;
import valsadex.fm.common.utils.UtilTools;

import java.io.File;
import java.io.Serializable;
import java.util.Locale;

public class FileNode implements Serializable {
	private static final long serialVersionUID = 1L;
	private String mFileID = "";// 标识无用，备用
	private String mFilePath = "";// 标识无用，备用
	private String mFileName = "";
	/**
	 * Base of every path helper; getFileAbstractPath appends it right after the port, so it needs
	 * a leading slash to form a valid URL.
	 */
	private String mFileDevPath = "";
	/**
	 * Held as a bare extension: acceptFileLocalOpenSavePath adds the dot itself, and
	 * isFileNeedMakeThumb compares it against values like "PNG".
	 */
	private String mFileType = "";
	private String mFileSize = "";
	private String mFileCreateTime = "";
	/**
	 * Has no initializer, so unlike the other strings it starts as null, and toString prints
	 * "null" until it is set.
	 */
	private String mFileModifyTime;
	private int mFileEditMode = EDIT_MODE_NEW;
	private boolean mFileIsFavorite = false;
	/**
	 * The constructor overwrites this 0 with FILE_STATUS_NONE (1), so every constructed node
	 * starts at 1.
	 */
	private int mFileStatus = 0;//标识符文件接受命令状态
	/**
	 * The constructor resets this to DROPBOX_OUTSIDE_FOLDER_FILE; both that constant and
	 * BAIDU_OUTSIDE_FOLDER_FILE are 3, so the starting value is 3 either way.
	 */
	private int dropboxUploadStatus = BAIDU_OUTSIDE_FOLDER_FILE;
	private int baiduUploadStatus = BAIDU_OUTSIDE_FOLDER_FILE;
	
	private String mLimit = "";
	/**
	 * One of the FILE_TYPE_MARKED_* codes. isFileFolder and the fallback icon in
	 * acceptFileThumbImage read it, and nothing here derives it from mFileType, so callers must
	 * set it.
	 */
	private int mFileTypeMarked = FILE_TYPE_MARKED_NONE;
	private int mFileOptMarked = FILE_OPT_MARKED_NONE;// 标识无用，备用
	private boolean mFileIsSelected = false;
	/**
	 * Chooses the branch in acceptFileLocalSavePath, acceptFileLocalOpenSavePath,
	 * acceptFileThumbDeviceSavePathWithIP and getFileAbstractPath.
	 */
	private boolean mFileIsLocal = true;
	private boolean mIsClicked = false;// 此标识是点击的标识
	private int mfileOriginType = FILE_ORIGIN_TYPE_FROM_NONE;
	
	
	public static final String FOLDER_TYPE = "DIR";

	/**
	 * Thumbnail edge sizes in pixels; the no-argument acceptFileThumbImage passes the 128 value.
	 */
	public static final int THUMB_IMAGE_SHOW_MODE_PX_ORIGN = 0;
	public static final int THUMB_IMAGE_SHOW_MODE_PX_64 = 64;
	public static final int THUMB_IMAGE_SHOW_MODE_PX_96 = 96;
	public static final int THUMB_IMAGE_SHOW_MODE_PX_128 = 128;
	public static final int THUMB_IMAGE_SHOW_MODE_PX_256 = 256;
	
	/***************文件类型定义******************
	 *************************************************************/
	public static final int FILE_TYPE_MARKED_NONE = 0;
	/**
	 * Type codes run 1 to 19, and most media kinds have a supported code followed by a _NOSUPPORT
	 * code one higher.
	 */
	public static final int FILE_TYPE_MARKED_FOLDER = 1;
	public static final int FILE_TYPE_MARKED_PIC = 2;// 0x0002
	public static final int FILE_TYPE_MARKED_PIC_NOSUPPORT = 3;
	public static final int FILE_TYPE_MARKED_MUSIC = 4;
	public static final int FILE_TYPE_MARKED_MUSIC_NOSUPPORT = 5;
	public static final int FILE_TYPE_MARKED_MOVIE = 6;
	public static final int FILE_TYPE_MARKED_MOVIE_NOSUPPORT = 7;
	public static final int FILE_TYPE_MARKED_DOCUMENT = 8;// 0x0008
	public static final int FILE_TYPE_MARKED_DOCUMENT_NOSUPPORT = 9;
	public static final int FILE_TYPE_MARKED_TXT = 10;
	public static final int FILE_TYPE_MARKED_XLS = 11;
	public static final int FILE_TYPE_MARKED_PPT = 12;
	public static final int FILE_TYPE_MARKED_PDF = 13;
	public static final int FILE_TYPE_MARKED_HTML = 14;
	public static final int FILE_TYPE_MARKED_APK_NOSUPPORT = 15;
	public static final int FILE_TYPE_MARKED_CHM_NOSUPPORT = 16;
	public static final int FILE_TYPE_MARKED_SWF_NOSUPPORT = 17;
	public static final int FILE_TYPE_MARKED_ZIP_NOSUPPORT = 18;
	public static final int FILE_TYPE_MARKED_VCF_NOSUPPORT = 19;
	
	
	
	

	/*************/
	/* 无操作标记 */
	/*************/
	public static final int FILE_OPT_MARKED_NONE = 0x0000;
	
	/**
	 * <pre>标识文件的来源类型为file explorer | dlna | favorti | topN</pre>
	 */
	public static final int FILE_ORIGIN_TYPE_FROM_NONE = 0x0000; //无数据
	/**
	 * Origin codes run from 1 to 10, split into database, local and device sources, each with a
	 * root and a subfolder variant.
	 */
	public static final int FILE_ORIGIN_TYPE_FROM_DATABASE_TOP25 = 0x0001; //topN 数据
	public static final int FILE_ORIGIN_TYPE_FROM_DATABASE_FAVORITE = 0x0002; //收藏中 数据
	
	public static final int FILE_ORIGIN_TYPE_FROM_LOCAL_EXPLORER_ROOT = 0x0003;//本地 explorer 根目录数据
	public static final int FILE_ORIGIN_TYPE_FROM_LOCAL_EXPLORER_PATH = 0x0004;//本地 explorer 子目录数据
	public static final int FILE_ORIGIN_TYPE_FROM_LOCAL_DLNA_ROOT = 0x0005;//dlna 根目录数据
	public static final int FILE_ORIGIN_TYPE_FROM_LOCAL_DLNA_PATH = 0x0006;//dlna 子目录数据
	
	public static final int FILE_ORIGIN_TYPE_FROM_DEVICE_EXPLORER_ROOT = 0x0007; //设备 explorer 根目录数据
	public static final int FILE_ORIGIN_TYPE_FROM_DEVICE_EXPLORER_PATH = 0x0008; //设备 explorer 子目录数据
	public static final int FILE_ORIGIN_TYPE_FROM_DEVICE_DLNA_ROOT = 0x0009; //dlna 根目录数据
	public static final int FILE_ORIGIN_TYPE_FROM_DEVICE_DLNA_PATH = 0x000A; //dlna 子目录数据

	/*******************/
	/* 文件处理状态标识 */
	/*******************/
	public static final int FILE_STATUS_NONE = 1;
	
	/*** Dropbox文件上传状态 ***/
	public static final int Dropbox_UPLOAD_FILE_UPLOADING = 0;
	/**
	 * Dropbox and Baidu upload codes share the same numbers, 0 to 3, so a stored int alone does
	 * not say which service it refers to.
	 */
	public static final int Dropbox_UPLOAD_FILE_WAITTING = 1;
	public static final int DROPBOX_UPLOAD_FILE_COMPLETED = 2;
	public static final int DROPBOX_OUTSIDE_FOLDER_FILE = 3;
	
	/*** 百度云文件上传状态 ***/
	public static final int BAIDU_UPLOAD_FILE_UPLOADING = 0;
	public static final int BAIDU_UPLOAD_FILE_WAITTING = 1;
	public static final int BAIDU_UPLOAD_FILE_COMPLETED = 2;
	public static final int BAIDU_OUTSIDE_FOLDER_FILE = 3;
	
	/***
	 * 文件编辑状态：新建，复制，粘贴
	 */
	
	public static final int EDIT_MODE_NEW = 100;
	/**
	 * Edit modes are spaced by 10 (100, 110, 120), and the default is EDIT_MODE_NEW.
	 */
	public static final int EDIT_MODE_COPY = 110;
	public static final int EDIT_MODE_PASTE = 120;

	/**
	 * 将参数file的数值设置给当前的filenode
	 * 
	 * @param file
	 */
	public void setFileNodeValue(FileNode file) {
		// Copies all twenty instance fields through the getters, so afterward this node matches
		// file field for field; a new field must be added here too, or copies will drop it. A null
		// file throws NullPointerException at the first getter.
		this.mFileID = file.getFileID();
		this.mFilePath = file.getFilePath();
		this.mFileName = file.getFileName();
		this.mFileDevPath = file.getFileDevPath();
		this.mFileType = file.getFileType();
		this.mFileSize = file.getFileSize();
		this.mFileCreateTime = file.getFileCreateTime();
		this.mFileModifyTime = file.getFileModifyTime();
		this.mFileIsFavorite = file.isFileIsFavorite();
		this.mLimit = file.getLimit();
		this.mFileTypeMarked = file.getFileTypeMarked();
		this.mFileOptMarked = file.getFileOptMarked();
		this.mFileIsSelected = file.isFileIsSelected();
		this.mFileIsLocal = file.isFileIsLocal();
		this.mIsClicked = file.isClicked();
		this.mFileEditMode = file.getFileEditMode();
		this.mfileOriginType = file.getfileOriginType();
		this.mFileStatus = file.getFileStatus();
		this.dropboxUploadStatus = file.getDropboxUploadStatus();
		this.baiduUploadStatus = file.getBaiduUploadStatus();
	}

	/**
	 * Restates the field defaults; the effective change is mFileStatus, which moves from 0 to
	 * FILE_STATUS_NONE.
	 */
	public FileNode() {
		mFileEditMode = EDIT_MODE_NEW;
		mFileIsFavorite = false;
		mfileOriginType = FILE_ORIGIN_TYPE_FROM_NONE;
		mFileStatus = FILE_STATUS_NONE;
		dropboxUploadStatus = DROPBOX_OUTSIDE_FOLDER_FILE;
		baiduUploadStatus = BAIDU_OUTSIDE_FOLDER_FILE;
	}
	
	/**
	* @Description: 将显示用的路由转换为设备路由 
	* @param devicePath
	* @param bLoacl
	* @return String
	 */
	public String converToDevicePath(String devicePath, boolean bLoacl){
		// For non-local paths, cuts everything before the first "/data/". For example,
		// "/share/data/pics/a.jpg" becomes "/data/pics/a.jpg". With no match, or when bLoacl is
		// true, the input comes back unchanged. The method reads no fields, and a null devicePath
		// throws when bLoacl is false.
		if (!bLoacl) {
			int dataIndex = devicePath.indexOf("/data/");
			if (dataIndex > -1) {
				devicePath = devicePath.substring(dataIndex);
			}
		}
		return devicePath;
	}
	
	public String acceptFileLocalSavePath(){
		
		String fileLocalSavePath = mFileDevPath;
		if (mFileIsLocal) {
			// A local file's own path is returned after passing through
			// UtilTools.getUTF8CodeInfoFromURL.
			fileLocalSavePath = UtilTools.getUTF8CodeInfoFromURL(fileLocalSavePath);
		} else {
			// A remote file maps to the thumb directory plus the key of its device path, with no
			// extension, so this entry differs from the one built by acceptFileLocalOpenSavePath.
			fileLocalSavePath =  new StringBuilder(String.valueOf(AppPathInfo.getThumbPath())).append(UtilTools.cachePathMD5ValueForKey(this.mFileDevPath)).toString();
		}
		return fileLocalSavePath;
	}
	
	public String acceptFileLocalOpenSavePath(){
		String fileLocalSavePath = mFileDevPath;
		if (mFileIsLocal) {
			fileLocalSavePath = UtilTools.getUTF8CodeInfoFromURL(fileLocalSavePath);
		} else {
			// Same key as acceptFileLocalSavePath, but under the open-file directory and with "."
			// plus mFileType appended; for type "pdf" the name ends in "<key>.pdf".
			fileLocalSavePath =  new StringBuilder(String.valueOf(AppPathInfo.getOpenFileSavePath())).append(UtilTools.cachePathMD5ValueForKey(this.mFileDevPath)).append(".").append(this.mFileType).toString();
		}
		return fileLocalSavePath;
	}
	
	public String acceptFileThumbLocalSavePath(){
		// Keys on the device thumbnail path rather than on mFileDevPath, so a file's cached
		// thumbnail never collides with acceptFileLocalSavePath's cache entry for the same file.
		return  new StringBuilder(String.valueOf(AppPathInfo.getThumbPath())).append(UtilTools.cachePathMD5ValueForKey(acceptFileThumbDeviceSavePath())).toString();
		
	}
	
	public String acceptFileDefaultThumbLocalSavePath(){
		return  new StringBuilder(String.valueOf(AppPathInfo.getThumbPath())).append(UtilTools.cachePathMD5ValueForKey(acceptFileDefaultThumbDeviceSavePath())).toString();
	}
	
	public String acceptFileThumbDeviceSaveName(){
		// Keeps the full name including its extension: "a.jpg" gives "a.jpg.png".
		return new StringBuilder(String.valueOf(mFileName)).append(".png").toString();
	}
	
	public String acceptFileDefaultThumbDeviceSavePath(){
		// If UtilTools.deleteFileNameFromPath yields "/data/pics" for "/data/pics/a.jpg", this
		// returns "/data/pics/.Thumbs/a.jpg.default.png".
		return new StringBuilder(String.valueOf(UtilTools.deleteFileNameFromPath(mFileDevPath))).append("/.Thumbs/").append(mFileName).append(".default").append(".png").toString();
	}
	
	public String acceptFileThumbDeviceSavePathWithIP(String ip, int port){
		String fileThumbPath = "";
		// Local files get an empty string; only remote ones get an http URL to the thumbnail in
		// the device's ".Thumbs" folder.
		if (!mFileIsLocal) {
			fileThumbPath = "http://" + ip + ":" + port
					+ UtilTools.deleteFileNameFromPath(mFileDevPath) + "/.Thumbs/"
					+ mFileName + ".png";
		}
		return fileThumbPath;
		
	}
	
	public String acceptFileDefaultThumbDeviceSaveName(){
		return new StringBuilder(String.valueOf(mFileName)).append(".default").append(".png").toString();
	}
	
	
	public String acceptFileThumbDeviceSavePath(){
		// Same shape as the default thumbnail path without ".default";
		// acceptFileThumbLocalSavePath and isExistFileThumbForLocal derive their cache key from
		// this string.
		return new StringBuilder(String.valueOf(UtilTools.deleteFileNameFromPath(mFileDevPath))).append("/.Thumbs/").append(mFileName).append(".png").toString();
	}
	
	public String acceptFileThumbFolderDeviceSavePath(){
		// The folder part shared by both device thumbnail paths, ending in a slash.
		return new StringBuilder(String.valueOf(UtilTools.deleteFileNameFromPath(mFileDevPath))).append("/.Thumbs/").toString();
	}
	
	public Bitmap acceptFileThumbImage(){
		
		return acceptFileThumbImage(FileNode.THUMB_IMAGE_SHOW_MODE_PX_128);
		
	}
	
	public Bitmap acceptFileThumbImage(int imagePX){
		
		Bitmap bitmapInFile = null;
		// Only the local cache is read; on a miss the icon comes from AdapterType using
		// mFileTypeMarked, so a wrong marker shows the wrong fallback icon.
		String fileThumbLocalPath = this.acceptFileThumbLocalSavePath();
		/** 注意此处没法从设备端去获取缩略图!!!! **/
		bitmapInFile = LoadingLargeBitmap.decodeSampledBitmapFromFile(fileThumbLocalPath);
		if (bitmapInFile == null) {
			int drawableId = AdapterType.getPicID(this.getFileTypeMarked());
			bitmapInFile = AdapterType.getShowBitmap(FMApplication.getInstance(), drawableId);
		}
		return bitmapInFile;
	}
	
	public Bitmap acceptFileDefaultThumbImage(){
		// BitmapFactory.decodeFile returns null when the file is missing or undecodable, and
		// unlike acceptFileThumbImage there is no fallback icon here.
		return BitmapFactory.decodeFile(acceptFileDefaultThumbLocalSavePath());
	}
	
	
	public boolean isExistFileForLocal(){
		// For local nodes this checks the file itself; for remote nodes it checks the cached copy
		// in the thumb directory.
		File file = new File(this.acceptFileLocalSavePath());
		return (file.exists());
	}
	
	public boolean isExistFileThumbForLocal(){
		// Rebuilds the string from acceptFileThumbLocalSavePath inline, so the two must change
		// together or this check will test the wrong file.
		File file = new File(new StringBuilder(String.valueOf(AppPathInfo.getThumbPath())).append(UtilTools.cachePathMD5ValueForKey(acceptFileThumbDeviceSavePath())).toString());
		return (file.exists());
		
	}
	
	public boolean isExistFileDefaultThumbForLocal(){
		// Mirrors acceptFileDefaultThumbLocalSavePath inline and must stay in step with it.
		File file = new File(new StringBuilder(String.valueOf(AppPathInfo.getThumbPath())).append(UtilTools.cachePathMD5ValueForKey(acceptFileDefaultThumbDeviceSavePath())).toString());
		return (file.exists());
		
	}
	
	public boolean isFileNeedMakeThumb(){
		boolean isNeedThumb = false;
		// Matches case-insensitively by upper-casing in the default locale, so "jpg" becomes "JPG"
		// and counts. Images, MP3 and four video types qualify. The default empty type gives
		// false, and a null type throws.
		if (mFileType.toUpperCase(Locale.getDefault()).equals("PNG") || 
				mFileType.toUpperCase(Locale.getDefault()).equals("TIFF") || 
				mFileType.toUpperCase(Locale.getDefault()).equals("TIF") || 
				mFileType.toUpperCase(Locale.getDefault()).equals("JPG") || 
				mFileType.toUpperCase(Locale.getDefault()).equals("JPEG") || 
				mFileType.toUpperCase(Locale.getDefault()).equals("GIF") || 
				mFileType.toUpperCase(Locale.getDefault()).equals("BMP") || 
				mFileType.toUpperCase(Locale.getDefault()).equals("MP3") || 
				mFileType.toUpperCase(Locale.getDefault()).equals("MP4") || 
				mFileType.toUpperCase(Locale.getDefault()).equals("3GP") || 
				mFileType.toUpperCase(Locale.getDefault()).equals("MOV") || 
				mFileType.toUpperCase(Locale.getDefault()).equals("WMV")) {

			isNeedThumb = true;
		}
		
		return isNeedThumb;
	}
	/**
	 * <pre>依据类型取得对应需要的类型</pre>
	 * @param fType
	 * @return
	 */
	public int getFileTypeMarkedFormType(String fType) {
		// Only computes the code; it does not store it into mFileTypeMarked.
		return AdapterType.getFileTypeMarked(fType);
	}
	
	/**本地文件返回设备路径，否则返回 http 地址
	 * @param ip
	 * @param port
	 * @return
	 */
	public String getFileAbstractPath(String ip, int port){
		String abstractPath;
		if (mFileIsLocal) {
			abstractPath = this.mFileDevPath;
		}else{
			abstractPath = "http://" + ip + ":" + port
					+ this.mFileDevPath;
		}
		return abstractPath;
	}

	public String getFileID() {
		return mFileID;
	}

	public void setFileID(String ID) {
		mFileID = ID;
	}

	public String getFilePath() {
		return mFilePath;
	}

	public void setFilePath(String path) {
		mFilePath = path;
	}

	public String getFileName() {
		return mFileName;
	}

	public void setFileName(String name) {
		mFileName = name;
	}

	public String getFileDevPath() {
		return mFileDevPath;
	}

	public void setFileDevPath(String devPath) {
		mFileDevPath = devPath;
	}

	public String getFileType() {
		return mFileType;
	}

	public void setFileType(String type) {
		mFileType = type;
	}

	public String getFileSize() {
		return mFileSize;
	}

	public void setFileSize(String size) {
		mFileSize = size;
	}

	public String getFileCreateTime() {
		return mFileCreateTime;
	}

	public void setFileCreateTime(String createTime) {
		mFileCreateTime = createTime;
	}

	public String getFileModifyTime() {
		return mFileModifyTime;
	}

	public void setFileModifyTime(String modifyTime) {
		mFileModifyTime = modifyTime;
	}

	public String getLimit() {
		return mLimit;
	}

	public void setLimit(String limit) {
		mLimit = limit;
	}

	public int getFileTypeMarked() {
		return mFileTypeMarked;
	}

	public void setFileTypeMarked(int typeMarked) {
		mFileTypeMarked = typeMarked;
	}

	public int getFileOptMarked() {
		return mFileOptMarked;
	}

	public void setFileOptMarked(int marked) {
		mFileOptMarked = marked;
	}

	public boolean isFileIsSelected() {
		return mFileIsSelected;
	}

	public void setFileIsSelected(boolean selected) {
		mFileIsSelected = selected;
	}

	public boolean isFileIsLocal() {
		return mFileIsLocal;
	}

	public void setFileIsLocal(boolean fileisLocal) {
		mFileIsLocal = fileisLocal;
	}

	public boolean isClicked() {
		return mIsClicked;
	}

	public void setClicked(boolean bIsClicked) {
		mIsClicked = bIsClicked;
	}

	public int getfileOriginType() {
		return mfileOriginType;
	}

	public void setfileOriginType(int ofiginType) {
		mfileOriginType = ofiginType;
	}

	public boolean isFileIsFavorite() {
		return mFileIsFavorite;
	}

	public void setFileIsFavorite(boolean fileIsFavorite) {
		mFileIsFavorite = fileIsFavorite;
	}

	public int getFileStatus() {
		return mFileStatus;
	}

	public void setFileStatus(int fileStatus) {
		mFileStatus = fileStatus;
	}
	
	public int getDropboxUploadStatus() {
		return dropboxUploadStatus;
	}

	public void setDropboxUploadStatus(int dropboxStatus) {
		this.dropboxUploadStatus = dropboxStatus;
	}

	public int getBaiduUploadStatus() {
		return baiduUploadStatus;
	}

	public void setBaiduUploadStatus(int baiduUploadStatus) {
		this.baiduUploadStatus = baiduUploadStatus;
	}

	@Override
	public String toString() {
		// Lists a subset of fields for logging; edit mode, status, click state and both upload
		// states are left out.
		return "FileNode [mFileID=" + mFileID + ", mFilePath=" + mFilePath
				+ ", mFileName=" + mFileName + ", mFileDevPath=" + mFileDevPath
				+ ", mFileType=" + mFileType + ", mFileSize=" + mFileSize
				+ ", mFileCreateTime=" + mFileCreateTime + ", mFileModifyTime="
				+ mFileModifyTime + ", mLimit=" + mLimit + ", mFileTypeMarked="
				+ mFileTypeMarked + ", mFileOptMarked=" + mFileOptMarked
				+ ", mFileIsSelected=" + mFileIsSelected + ", mFileIsLocal="
				+ mFileIsLocal + ", mfileOriginType=" + mfileOriginType
				+ ", mFileIsFavorite=" + mFileIsFavorite
				+ ",mFileIsFavorite=" + mFileIsFavorite + "]";
	}
	
	public boolean isFileFolder(){
		// Folder status comes only from the type marker, so a node whose marker was never set
		// reads as not a folder.
		return (this.getFileTypeMarked() == FILE_TYPE_MARKED_FOLDER);
	}
	
	
	public int getFileEditMode() {
		return mFileEditMode;
	}

	public void setFileEditMode(int fileEditMode) {
		// Takes any int without checking it; the EDIT_MODE_* constants are the values defined for
		// it.
		this.mFileEditMode = fileEditMode;
	}
}

package valsadex.fm.handlerelated.appinstall;

import android.graphics.drawable.Drawable;

/**
 * One APK file of the USB disk as a row of the local or game list, filled by ApkHandler.
 */
public class AppInstallItemInfo {
	/** apk文件路径 */
	public String mLocalPath;
	public ApkHandler.AppInstallStatus mInstallStatus;
	/** 大小(MB)，如"5.00" */
	public String mFileSize;
	public Drawable mDrawable;
	public String mShowLable;
	public String mShowVersion;
	public String mAPPPackageName;
}

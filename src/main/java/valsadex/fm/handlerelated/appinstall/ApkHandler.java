/*
 * Builds a displayable list of APK files found by a category data source and compares each archive
 * with the packages installed on the device. The constructor creates the file-node store and the
 * OTG category handler, snapshots the installed non-system packages and keeps the listener.
 * getNodownloadApkList sets the category to "apk" and starts a root-folder query; the handler
 * later calls finishAcceptDataHandle, which syncs nodes, rebuilds the list through reflushData and
 * then notifies the IAcceptAppList. Per-file helpers parse each archive with PackageManager to get
 * its icon, label, version, package name and install status.
 */
package valsadex.fm.handlerelated.appinstall;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;

import valsadex.fm.activities.R;
import valsadex.fm.common.utils.UtilTools;
import valsadex.fm.handlerelated.appinstall.iface.IAcceptAppList;
import valsadex.fm.handlerelated.datasource.category.CategoryDataSourceHandler;
import valsadex.fm.handlerelated.datasource.category.CategoryOtgDataSourceHandler;
import valsadex.fm.handlerelated.datasource.iface.IDataSourceHandleCallBack;
import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.fm.handlerelated.logmanage.LOG;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// 加载apk应用列表并提供查找安装应用的接口

public class ApkHandler implements IDataSourceHandleCallBack {

	/**
	 * Substring matched anywhere in a path by isGameApk.
	 */
	protected static final String GAME_PATH = "game";
	protected Context mContext = null;
	protected CategoryDataSourceHandler handler = null;    // 获取Apk安装包列表
	protected IAcceptAppList mIAcceptAppList = null;
	protected List<PackageInfo> mPackageInfoListInDevice = null;     // 设备中已安装应用信息(包名等)
	protected List<AppInstallItemInfo> list = null;               // 所有apk包的应用列表
    protected FileNodeArrayManage mFileNodeArrayManage = null;

	public enum AppInstallStatus{OPEN, UPDATE, INSTALL, DOWNLOAD}
	
	public ApkHandler(Context context,IAcceptAppList acceptAppList) {
		super();
		this.mContext = context;
		mFileNodeArrayManage = new FileNodeArrayManage();
		// The handler must exist before getNodownloadApkList or finishAcceptDataHandle use it;
		// subclasses can override initDataSource to supply a different handler.
		initDataSource();
		this.mPackageInfoListInDevice = getInstalledPackageInfoList();
		list = new ArrayList<AppInstallItemInfo>();
		mIAcceptAppList = acceptAppList;
	}
	
	protected void initDataSource() {
		handler = new CategoryOtgDataSourceHandler(this,mFileNodeArrayManage,false);
	}
	
	/**
	 * Rebuilds the list from the handler's current file nodes. The list is cleared first, so a
	 * null node array leaves it empty rather than stale. Each file's archive is parsed several
	 * times, once per helper call.
	 */
	protected void reflushData() {
		list.clear();
		List<FileNode> fileNodeList = handler.getFileNodeArrayManage().getFileNodeArray();
		if(fileNodeList== null)
			return;
		LOG.writeMsg(this, 255, "reflushDatalist size "+fileNodeList.size());
		for (FileNode node : fileNodeList) {
			AppInstallItemInfo info = new AppInstallItemInfo();
			info.mLocalPath = UtilTools.getUTF8CodeInfoFromURL(node.getFilePath());
			info.mInstallStatus = getApkInstallStatus(info.mLocalPath);
			// Bytes to megabytes, for example 5,242,880 / 1024 / 1024 = 5.0, which is formatted
			// below as "5.00".
			Double dSize = (Double.valueOf(node.getFileSize()))/1024/1024;
			
			info.mFileSize = String.format("%.2f", dSize);
				info.mDrawable = getApkIcon(info.mLocalPath);
				// Falls back to the launcher icon when the archive cannot be parsed or its icon
				// load ran out of memory.
				if(info.mDrawable == null) {
					info.mDrawable = mContext.getResources().getDrawable(R.drawable.ic_launcher);
				}
				info.mShowLable = getApkLable(info.mLocalPath);
				// An empty label means the archive could not be read, so the decoded file name is
				// shown instead.
				if(info.mShowLable.equals(""))
					info.mShowLable = UtilTools.getUTF8CodeInfoFromURL(node.getFileName());
				info.mShowVersion = getApkShowVersion(info.mLocalPath);				
				info.mAPPPackageName = getApkPackageName(info.mLocalPath);
				list.add(info);
		}
	}
	
	/**
	 * True for any path containing "game", for example "/sdcard/games/a.apk".
	 */
	protected boolean isGameApk(final String filePath) {
		if (filePath.contains(GAME_PATH))
			return true;
		return false;
	}
	
	/**
	 * Only starts an asynchronous query; results arrive later through finishAcceptDataHandle.
	 */
	public void getNodownloadApkList() {
		handler.setFileCategory("apk");
		handler.queryRootFolderList();
	}
	
	// 获取设备中非系统预装的已安装应用包信息
	public List<PackageInfo> getInstalledPackageInfoList() {
		List<PackageInfo> appList = new ArrayList<PackageInfo>();
		PackageManager pckMan = mContext.getPackageManager();
		List<PackageInfo> installedPackages = pckMan.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		for (PackageInfo pi : installedPackages) {
			// Keeps only packages whose FLAG_SYSTEM bit is clear, that is, apps not preinstalled
			// in the system image.
			if((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				appList.add(pi);
			}
		}
		return appList;
	}
	
	// 获取设备系统应用的信息
	public List<PackageInfo> getSystemPackageInfo() {
		List<PackageInfo> appList = new ArrayList<PackageInfo>();
		PackageManager pckMan = mContext.getPackageManager();
		List<PackageInfo> installedPackages = pckMan.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		for (PackageInfo pi : installedPackages) {
			if((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
				appList.add(pi);
			}
		}
		return appList;
	}
	
	// 判断apk是否已安装或需要更新
	public AppInstallStatus getApkInstallStatus(String apkPath) {
		PackageInfo packageInfo = getPackageInfoByPath(apkPath);
		if (packageInfo != null) {
			// Re-queries the installed packages on every call, so installs made since construction
			// are seen.
			mPackageInfoListInDevice = getInstalledPackageInfoList();
			Iterator<PackageInfo> iterator = mPackageInfoListInDevice.iterator();
			while(iterator.hasNext()) {
				PackageInfo installedInfo = iterator.next();
				if(packageInfo.packageName.equals(installedInfo.packageName)) {
					if (packageInfo.versionCode > installedInfo.versionCode ) {
						return AppInstallStatus.UPDATE;
					}
					else
					{
						return AppInstallStatus.OPEN;
					}
				}
			}
			return AppInstallStatus.INSTALL;
		}
		return AppInstallStatus.INSTALL;
	}
	
	// 根据apk包获取图标
	public Drawable getApkIcon(String apkPath) {
		PackageManager pm = mContext.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
		if(info != null) {
			ApplicationInfo appInfo = info.applicationInfo;
	        // Pointing both source dirs at the archive lets loadIcon and loadLabel read resources
	        // from the uninstalled file.
	        appInfo.sourceDir = apkPath;
	        appInfo.publicSourceDir = apkPath;
	        try {
				return appInfo.loadIcon(pm);
			} catch (OutOfMemoryError e) {
				Log.e("ApkHandler", e.toString());
			}
		}
		return null;
	}
	
	// 根据apk包获取名称
	public String getApkLable(String apkPath) {
		PackageManager pm = mContext.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
		if(info != null) {
			ApplicationInfo appInfo = info.applicationInfo;
	        appInfo.sourceDir = apkPath;
	        appInfo.publicSourceDir = apkPath;
	        try {
				return (String)appInfo.loadLabel(pm);
			} catch (OutOfMemoryError e) {
				Log.e("ApkHandler", e.toString());
			}
		}
		return "";
	}
	
	// 根据apk包获取显示的版本号
	public String getApkShowVersion(String apkPath) {
		PackageManager pm = mContext.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
		if(info != null) {
			ApplicationInfo appInfo = info.applicationInfo;
	        appInfo.sourceDir = apkPath;
	        appInfo.publicSourceDir = apkPath;
	        try {
				return info.versionName;
			} catch (OutOfMemoryError e) {
				Log.e("ApkHandler", e.toString());
			}
		}
		return "";
	}
	
	// 根据apk包获取包名
	public String getApkPackageName(String apkPath) {
		PackageManager pm = mContext.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
		if(info != null) {
			ApplicationInfo appInfo = info.applicationInfo;
	        appInfo.sourceDir = apkPath;
	        appInfo.publicSourceDir = apkPath;
	        try {
				return appInfo.packageName;
			} catch (OutOfMemoryError e) {
				Log.e("ApkHandler", e.toString());
			}
		}
		return "";
	}
	
	// 根据apk安装包路径获取软件包信息
    public PackageInfo getPackageInfoByPath(String apkPath) {
    	PackageManager pm = mContext.getPackageManager();
    	return pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
    }
    
    // 根据apk安装包路径获取显示名称
	public String getApkDisplayNameByPath(String apkPath) {
		PackageManager pm = mContext.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
		String appLable = null;
		if(info != null) {
			ApplicationInfo appInfo = info.applicationInfo;
	        appInfo.sourceDir = apkPath;
	        appInfo.publicSourceDir = apkPath;
	        // Unlike getApkLable, this returns null when the archive cannot be parsed.
	        appLable = appInfo.loadLabel(pm).toString();
		}
		return appLable;
	}

	@Override
	public void finishAcceptDataHandle(int returnType) {
		// Nodes must be synced into the array before reflushData reads it, and the list must be
		// rebuilt before the listener is told to refresh.
		handler.syncFileListToFileNodeArray();
		reflushData();
		mIAcceptAppList.refushAppListData();
	}

	public List<AppInstallItemInfo> getList() {
		return list;
	}

	public void setList(List<AppInstallItemInfo> list) {
		this.list = list;
	}
	

}

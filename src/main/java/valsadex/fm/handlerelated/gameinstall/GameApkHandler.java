/*
 * Builds the list of game APK entries for the game install screen. On each refresh it walks the
 * file nodes held by the inherited handler, keeps only those whose path passes isGameApk, and
 * fills one AppInstallItemInfo per game with its decoded path, install status, size in megabytes,
 * icon, label, version and package name. The results replace the contents of the inherited list
 * field.
 */
package valsadex.fm.handlerelated.gameinstall;

import android.content.Context;

import valsadex.fm.activities.R;
import valsadex.fm.common.utils.UtilTools;
import valsadex.fm.handlerelated.appinstall.ApkHandler;
import valsadex.fm.handlerelated.appinstall.AppInstallItemInfo;
import valsadex.fm.handlerelated.appinstall.iface.IAcceptAppList;
import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.fm.handlerelated.logmanage.LOG;

import java.util.List;

public class GameApkHandler  extends ApkHandler {

	public GameApkHandler(Context context, IAcceptAppList acceptAppList) {
		super(context, acceptAppList);
	}

	/**
	 * Overrides the parent's refresh; handler, list, mContext and the get… helpers all come from
	 * ApkHandler.
	 */
	@Override
	protected void reflushData() {
		List<FileNode> fileNodeList = handler.getFileNodeArrayManage().getFileNodeArray();
		// Cleared first, so a refresh with no nodes leaves no entries from the previous one.
		list.clear();
		if (fileNodeList != null && fileNodeList.size() > 0) {
			LOG.writeMsg(this, 4099,"reflushData"+fileNodeList.size());
			for (FileNode fileNode : fileNodeList) {
				if (isGameApk(fileNode.getFilePath())) {
					AppInstallItemInfo appInfo = new AppInstallItemInfo();
					appInfo.mLocalPath = UtilTools.getUTF8CodeInfoFromURL(fileNode.getFilePath());

					appInfo.mInstallStatus = getApkInstallStatus(appInfo.mLocalPath);

					// Bytes become megabytes with two decimals, e.g. 5242880 bytes gives 5.0 and
					// then "5.00"; String.format uses the default locale, so the decimal separator
					// can differ.
					Double dSize = Double.valueOf(fileNode.getFileSize()) / 1024.0 / 1024.0;
					appInfo.mFileSize = String.format("%.2f", dSize);

					appInfo.mDrawable = getApkIcon(appInfo.mLocalPath);
					// Falls back to the app's launcher icon when no icon could be read from the
					// APK.
					if (appInfo.mDrawable == null) {
						appInfo.mDrawable = mContext.getResources().getDrawable(R.drawable.ic_launcher);
					}
					appInfo.mShowLable = getApkLable(appInfo.mLocalPath);
					// equals("") requires getApkLable to return a non-null string; an empty label
					// falls back to the decoded file name.
					if (appInfo.mShowLable.equals("")) {
						appInfo.mShowLable = UtilTools.getUTF8CodeInfoFromURL(fileNode.getFileName());
					}
					appInfo.mShowVersion = getApkShowVersion(appInfo.mLocalPath);
					//应用包名
					appInfo.mAPPPackageName = getApkPackageName(appInfo.mLocalPath);
					 
					
					list.add(appInfo);
				}
			}
		}
	}
	
	
}

/*
 * Decides whether WPS can open a file: getWpsPackageName probes the known packages for the WPS
 * start activity, and isWpsSupportFileType checks the suffix. The two show methods toast the
 * matching message through the held context.
 */
package valsadex.fm.handlerelated.filesourcemanage.filenodewpsopen;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import valsadex.fm.activities.R;
import valsadex.fm.languagerelated.util.Strings;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 使用WPS打开文件的判断：WPS是否安装、文件类型是否为WPS所支持，以及相应的提示。
 */
public class OpenFileUseWPS_Operation {
	/**
	 * The WPS activity that FileOpenHandler starts with the file.
	 */
	public static final String WPS_START_ACTIVITY = "cn.wps.moffice.documentmanager.PreStartActivity2";

	/**
	 * Probed in this order, so when both are installed the first package is returned.
	 */
	private static final String[] WPS_PACKAGES = { "cn.wps.moffice_eng", "cn.wps.moffice" };

	private static final List<String> WPS_SUPPORT_TYPES = Arrays.asList("doc", "docx", "dot", "dotx", "wps", "wpt",
			"xls", "xlsx", "xlt", "xltx", "et", "ett", "ppt", "pptx", "pot", "potx", "pps", "dps", "dpt", "txt", "pdf", "rtf");

	private Context mContext;

	public OpenFileUseWPS_Operation(Context context) {
		mContext = context;
	}

	/**
	 * True when an installed package holds the WPS start activity.
	 */
	public boolean isExistWpsToOpenFile() {
		return getWpsPackageName() != null;
	}

	/**
	 * The package of the installed WPS that holds PreStartActivity2, or null when there is none.
	 */
	public String getWpsPackageName() {
		PackageManager pm = mContext.getPackageManager();
		for (String packageName : WPS_PACKAGES) {
			try {
				// getActivityInfo throws NameNotFoundException when the package or its activity is
				// absent; the catch moves on to the next package.
				pm.getActivityInfo(new ComponentName(packageName, WPS_START_ACTIVITY), 0);
				return packageName;
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return null;
	}

	public static boolean isWpsSupportFileType(String fileType) {
		// Null gives false; the suffix is lowercased with Locale.US before the lookup, so "DOCX"
		// matches but ".docx" with its dot does not.
		return fileType != null && WPS_SUPPORT_TYPES.contains(fileType.toLowerCase(Locale.US));
	}

	public void showNoWpsError() {
		Toast.makeText(mContext, Strings.getString(R.string.Explorer_MSG_No_Wps, mContext), Toast.LENGTH_SHORT).show();
	}

	public void showWpsNoSupportError() {
		Toast.makeText(mContext, Strings.getString(R.string.Explorer_MSG_Wps_No_Support, mContext), Toast.LENGTH_SHORT).show();
	}
}

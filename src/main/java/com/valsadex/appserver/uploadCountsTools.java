/*
 * Reports download and install events for an APK file to a stats server by HTTP GET. Each upload
 * method reads the archive's package name and version name through the PackageManager and
 * URL-encodes them into a query after the caller's phone code. It sends the request to a base URL
 * rewritten by getServerURL, so a system property can redirect it. Requests run asynchronously
 * through xUtils HttpUtils, and the callbacks only log. getPhoneMIEI reads the device id from
 * TelephonyManager and gives an empty string if that call throws.
 */
package com.valsadex.appserver;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import valsadex.fm.application.FMApplication;

public class uploadCountsTools {
	private final static String TAG = "uploadCountsTools";
	/**
	 * Both base URLs end with "p=", so the caller's phone code is appended directly as that
	 * parameter's value.
	 */
	public static String DOWNLOAD_URL = "http://www.stats-host.example/media/nto/d?p=" ;
	public static String INSTALL_URL  = "http://www.stats-host.example/media/nto/i?p=" ;
	
	/**
	 * Prefixes for the package (k) and version (v) parameters, which follow the phone code in that
	 * order.
	 */
	public static String PATHCH_K = "&k=";
	public static String PATHCH_V = "&v=";

	/**
	 * With the system property "appserver.host" set (e.g. "http://127.0.0.1:8080"), its value
	 * replaces the scheme and host of the app list and stats URLs; unset, the URL stays as named.
	 */
	public static String getServerURL(String url) {
		String host = System.getProperty("appserver.host");
		return host == null ? url : host + url.replaceFirst("^http://[^/]+", "");
	}
	public static String getPhoneMIEI(){		 
		String strMIEI ="";
		TelephonyManager telephonemanage = (TelephonyManager) FMApplication.getInstance().getApplicationContext()  
                 .getSystemService(Context.TELEPHONY_SERVICE);  
        // getDeviceId throws a SecurityException without the phone-state permission; the exception
        // is logged and "" is returned. Where the device has no id the call can also return null.
        try {
        	strMIEI=telephonemanage.getDeviceId();
		} catch (Exception e) {
			Log.i(TAG,e.getMessage());
		} 
		
        return strMIEI;
	
	}
	public static String getApkShowVersion(String filePath){
		PackageManager pm = FMApplication.getInstance().getApplicationContext().getPackageManager();
        // Parses the archive without installing it. The result is null when the file cannot be
        // read as a package, which leaves the version as "".
        PackageInfo info = pm.getPackageArchiveInfo(filePath,
                PackageManager.GET_ACTIVITIES);
        String version = "";
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            // Points the ApplicationInfo at the archive path, so lookups made through it resolve
            // against this file rather than an installed package.
            appInfo.sourceDir = filePath;
            appInfo.publicSourceDir = filePath;
            try {
            	version = info.versionName;
            } catch (OutOfMemoryError e) {
                Log.e("ApkHandler", e.toString());
            }
        }
		return version;
	}
	
	public static String getApkPackageName(String filePath){
		
		PackageManager pm = FMApplication.getInstance().getApplicationContext().getPackageManager();
        // Same parse as getApkShowVersion, so each upload reads the archive twice. An unreadable
        // file gives "".
        PackageInfo info = pm.getPackageArchiveInfo(filePath,
                PackageManager.GET_ACTIVITIES);
        String packagname = "";
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            appInfo.sourceDir = filePath;
            appInfo.publicSourceDir = filePath;
            try {
            	packagname = appInfo.packageName;
            } catch (OutOfMemoryError e) {
                Log.e("ApkHandler", e.toString());
            }
        }
		return packagname;
	}
	public static void uploadAppDownloadCounts(String phoneCode, String filePath) {
		// 参数格式: p={nto}&k={package name}&v={apk version}
		String versionStr = getApkShowVersion(filePath);
		String packageName = getApkPackageName(filePath);
		
		// The query order is p, k, v; package and version are URL-encoded. For example, phoneCode
		// "123", package "a.b" and version "1.0 beta" give "...d?p=123&k=a.b&v=1.0%20beta".
		String sURL = getServerURL(DOWNLOAD_URL) + phoneCode + PATHCH_K + Uri.encode(packageName)+PATHCH_V+Uri.encode(versionStr);
		HttpUtils http = new HttpUtils();
		// send returns at once and the callbacks run later. They only log, so the caller learns
		// nothing of the outcome.
		http.send(HttpRequest.HttpMethod.GET, sURL, new RequestCallBack<String>() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("uploadAppDownloadCounts", "下载APP上传完成 ！"	);
			}
			
			@Override
			public void onStart() {
				Log.i("uploadAppDownloadCounts", "下载APP上传开始！"	);
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("uploadAppDownloadCounts", "下载APP上传错误！"	);
			}
		});
	}
	public static void uploadAppInstallCounts(String phoneCode, String filePath) {
		// 参数格式: p={nto}&k={package name}&v={apk version}
		String versionStr = getApkShowVersion(filePath);
		String packageName = getApkPackageName(filePath);
		
		// Same query layout as the download report, but on the install base URL.
		String sURL = getServerURL(INSTALL_URL)+ phoneCode + PATHCH_K + Uri.encode(packageName)+PATHCH_V+Uri.encode(versionStr);
		HttpUtils http = new HttpUtils();
		// Only success is logged here; the start and failure callbacks do nothing.
		http.send(HttpRequest.HttpMethod.GET, sURL, new RequestCallBack<String>() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("uploadAppDownloadCounts", "下载APP上传完成 ！"	);
			}
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}
}

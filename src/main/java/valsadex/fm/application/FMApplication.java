/*
 * Sets up process-wide state when Android creates the application. It stores itself in a static
 * field so other classes can reach the context through getInstance, which returns null until
 * onCreate has run. It also builds a WdSQLite from the app_name string, sets the cache folder name
 * in AppPathInfo, creates the cache folders, and installs a default uncaught-exception handler.
 * The setup steps must run in order, because the folder paths are built from the cache folder name
 * set just before them.
 */
package valsadex.fm.application;

import android.annotation.SuppressLint;
import android.app.Application;

import com.solmevel.handlerelated.dbmanage.helper.WdSQLite;

import valsadex.fm.activities.R;
import valsadex.fm.common.utils.AppPathInfo;
import valsadex.fm.common.utils.UtilTools;
import valsadex.fm.handlerelated.logmanage.AppException;
import valsadex.fm.handlerelated.logmanage.LOG;

public class FMApplication extends Application {
	private static FMApplication mFMApplication;
	private WdSQLite wdSQLite = null;
	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so that code reached from the later steps, such as NotifyCode broadcasts,
		// can already call getInstance.
		mFMApplication = this;
		wdSQLite = new WdSQLite(this, getString(R.string.app_name));
		initApplicationInformation();
		// Only runs here, so a handler passed to setUncaughtExceptionHandler after onCreate is
		// stored but never installed; when none was set, AppException.getInstance(this) is used.
		Thread.setDefaultUncaughtExceptionHandler(getUncaughtExceptionHandler());
		LOG.writeMsg(this, 2, "application init");
	}
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
	/**
	 * initAppVendorValue must precede createTempCacheDir, since AppPathInfo getters concatenate
	 * app_package_name, which is empty until it is assigned.
	 */
	private void initApplicationInformation() {
		initAppVendorValue();
		initMulitLanguage();
		createTempCacheDir();
		initDeviceJniLibValue();
		initFrameHandlerValue();
	}
	
	@SuppressLint("DefaultLocale")
	private void initAppVendorValue() {
		// The leading slash makes app_sdcard + app_package_name + "/log/" form a valid path.
		AppPathInfo.app_package_name = "/" + getString(R.string.App_Cache_Path);
	}

	private void initMulitLanguage() {
	}
	
	// create the log, thumb and open-file cache folders on external storage
	private void createTempCacheDir() {
		UtilTools.createFolderInSdcard(AppPathInfo.getLogPath());
		UtilTools.createFolderInSdcard(AppPathInfo.getThumbPath());
		UtilTools.createFolderInSdcard(AppPathInfo.getOpenFileSavePath());
	}
	
	private void initDeviceJniLibValue() {
	}

	private void initFrameHandlerValue() {
		
	}
	
	public static FMApplication getInstance(){
		return mFMApplication;
	}

	//===============================handle global exception capture==================================
	private Thread.UncaughtExceptionHandler uncaughtExceptionHandler;
	public void setUncaughtExceptionHandler(Thread.UncaughtExceptionHandler excepHander){
		this.uncaughtExceptionHandler = excepHander;
	}

	private Thread.UncaughtExceptionHandler getUncaughtExceptionHandler(){
		if(uncaughtExceptionHandler == null){
			uncaughtExceptionHandler = AppException.getInstance(this);
		}
		return uncaughtExceptionHandler;
	}
	public WdSQLite getWdSQLite() {
		// Builds the helper on first use if onCreate has not assigned it yet.
		if(wdSQLite == null) {
			wdSQLite = new WdSQLite(this, getString(R.string.app_name));
		}
		return wdSQLite;
	}
}

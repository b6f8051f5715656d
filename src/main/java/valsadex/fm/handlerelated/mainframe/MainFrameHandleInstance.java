/*
 * Process-wide singleton that starts the screens of the main frame and holds shared UI state: the
 * current context used by methods that take no context, the progress window, and a flag for the
 * Wi-Fi manager screen. getInstance creates it lazily under a lock. Methods that use
 * mCurrentContext need setCurrentContext to have been called first. Both showInitFrameActivity
 * variants can restart the app by starting InitFrameActivity and then killing the process.
 * mHandler, returned by getHandler, opens the transfer dialog when it receives
 * MFHI_SHOW_TRANSFERINFO.
 */
package valsadex.fm.handlerelated.mainframe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.view.View;

import com.valsadex.backup.view.selectpathview.bean.SelectPathDirBean;
import com.valsadex.backupandrestore.BackupHandlerNewActivity;
import com.valsadex.backupandrestore.BackupHandlerRestoreActivity;
import com.valsadex.backupandrestore.BackupHomepageActivity;
import com.solmevel.handlerelated.transfer.handlemode.bean.CopyTaskInfoBean;
import com.solmevel.viewrelated.progressbarview.ProgressWin;
import com.solmevel.viewrelated.transferAc.TransferActivity;
import com.solmevel.viewrelated.transferAc.dialog.CoppingTaskShowDialog;
import com.solmevel.viewrelated.transferAc.dialog.ReplaceFileDialog;

import valsadex.fm.application.FMApplication;
import valsadex.fm.handlerelated.appinstall.AppInstallActivity;
import valsadex.fm.handlerelated.gameinstall.GameInstallActivity;
import valsadex.fm.handlerelated.logmanage.LOG;
import valsadex.fm.viewrelated.category.BrowseCategoryActivity;
import valsadex.fm.viewrelated.explore.BrowseExploreActivity;
import valsadex.fm.viewrelated.homepage.HomePageActivity;
import valsadex.fm.viewrelated.initframeac.InitFrameActivity;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/******************************************************************************************************
 * singleton holding the current context, the progress window and the main handler,
 * and starting the activities of the main frame.
 */
public class MainFrameHandleInstance
{		
	/**
	 * Created lazily by getInstance and never reset afterwards.
	 */
	private static MainFrameHandleInstance instance = null;
	/**
	 * Held only while the instance is being created; once it exists, getInstance no longer takes
	 * the lock.
	 */
	private static Lock reentantLock = new ReentrantLock();
	
	private Context mCurrentContext;
	private ProgressWin mProgressWin;
	
	/**
	 * The only message code mHandler acts on; any other code is ignored.
	 */
	public static final int MFHI_SHOW_TRANSFERINFO = 3;
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the singleton. The
	 * first getInstance call must therefore run on a thread with a Looper, and messages are
	 * handled on that thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler()
	{
		@Override
		public void dispatchMessage(Message msg)
		{
			switch (msg.what)
			{
				case MFHI_SHOW_TRANSFERINFO:
					// Uses mCurrentContext, so setCurrentContext must have been called before the
					// message arrives.
					showTransferManageDialog();
					break;
			}
		}
	};


	/**
	 * Private, so getInstance is the only way to get the object.
	 */
	private MainFrameHandleInstance()
	{
	}
	
	/**
	 * 获取是都在Wifi管理界面为true，其余为false
	 * @return
	 */
	public boolean isWifiManagerActivity() {
		// Reflects the last value passed to setWifiManagerActivity, and is false until that is
		// called.
		return isWifiManagerActivity;
	}

	public void setWifiManagerActivity(boolean isWifiManagerActivity) {
		this.isWifiManagerActivity = isWifiManagerActivity;
	}
	//当前是否在wifimanageractivity界面，默认为false
	private boolean isWifiManagerActivity = false;

	/**
	 * The outer null test skips locking once the instance exists. The inner test stops a thread
	 * that waited on the lock from creating a second instance.
	 */
	public static MainFrameHandleInstance getInstance()
	{
		if (instance == null)
		{
			try
			{
				reentantLock.lock();
				if (instance == null)
				{
					instance = new MainFrameHandleInstance();
				}
			}finally{
				reentantLock.unlock();
			}
		}
		return instance;
	}
	
	public void initMainFrameHandle()
	{
		initDeviceRegisterHandleValue();
	}


	public void initDeviceRegisterHandleValue()
	{

	}
	
	/**
	 * mCurrentContext must be an Activity or the cast throws ClassCastException. Clearing it
	 * afterwards means methods that use it need a new setCurrentContext call. System.gc only
	 * requests a collection.
	 */
	public void finishCurrActivity()
	{
		if (mCurrentContext != null)
		{
			((Activity)mCurrentContext).finish();
			mCurrentContext = null;
			System.gc();
		}
	}

	
	/********************************************************************************************************************
	 * @param context
	 * @param isSoftExit true->kill the process.else->Activity is started and the process is still exist.
	 *******************************************************************************************************************/
	public void showInitFrameActivity(Context context,final boolean isSoftExit)
	{
		LOG.writeMsg(this, 2, "初始化启动界面Activity_2((传Context与是否杀死线程判断))");
		Intent intent = new Intent(context,InitFrameActivity.class);
		context.startActivity(intent);
		
		// startActivity is called before the kill, so the request has already been handed to the
		// system when the process dies.
		if (isSoftExit) {
			//suicide the process
			Process.killProcess(Process.myPid());
		}
	}
	

	public void showHomePageActivity(Context context)
	{
		Intent intent = new Intent(context,HomePageActivity.class);
		// context must be an Activity for this cast to work; the calling screen is finished so it
		// is not left underneath the home page.
		context.startActivity(intent);
		((Activity)context).finish();
	}
	public void showBrowseExploreActivity(Context context,int selectStorageType)
	{
		Intent intent = new Intent(context, BrowseExploreActivity.class);
		Bundle bundle = new Bundle();
		// The receiving activity must read the same "storageType" key.
		bundle.putInt("storageType", selectStorageType);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	public void showBrowsePhotoActivity(Context context)
	{
		Intent intent = new Intent(context, BrowseCategoryActivity.class);
		Bundle bundle = new Bundle();
		// The four category methods differ only in this CategoryType value: picture, audio, video
		// or doc.
		bundle.putString("CategoryType", "picture");
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	public void showBrowseMusicActivity(Context context)
	{
		Intent intent = new Intent(context, BrowseCategoryActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("CategoryType", "audio");
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	public void showBrowseVideoActivity(Context context)
	{
		Intent intent = new Intent(context, BrowseCategoryActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("CategoryType", "video");
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	public void showBrowseDocumentActivity(Context context)
	{
		Intent intent = new Intent(context, BrowseCategoryActivity.class);
		Bundle bundle = new Bundle();
		//定义Doc类型
		bundle.putString("CategoryType", "doc");
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	/**
	 * 跳转到应用安装主界面
	 * @param context
	 */
	public void showAppInstatllActivity(Context context) {
		Intent intent = new Intent(context, AppInstallActivity.class);
		Bundle bundle = new Bundle();
		// The bundle is empty, so putExtras adds no extras.
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	/**
	 * 跳转到备份主界面
	 * @param context
	 */
	public void showBackupHomePageActivity(Context context) {
		Intent intent = new Intent(context, BackupHomepageActivity.class);
		Bundle bundle = new Bundle();
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	/**
	 * 跳转到新建备份界面
	 * @param context
	 */
	public void showBackupNewActivity(Context context) {
		Intent intent = new Intent(context, BackupHandlerNewActivity.class);
		Bundle bundle = new Bundle();
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	public void showBackupRestoreActivity(Context context,SelectPathDirBean selectPathDirBean) {
		Intent intent = new Intent(context, BackupHandlerRestoreActivity.class);
		Bundle bundle = new Bundle();
		// putSerializable requires SelectPathDirBean to be Serializable, which is checked at
		// compile time.
		bundle.putSerializable("Restore", selectPathDirBean);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * 跳转到游戏安装主界面
	 * @param context
	 */
	public void showGameInstatllActivity(Context context) {
		Intent intent = new Intent(context, GameInstallActivity.class);
		Bundle bundle = new Bundle();
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	
	/**
	 * 用当前Context启动打开文档的Intent
	 * @param intent 所需要的文档Intent
	 */
	public void showDocumentAsIntentActivity(Intent intent)
	{
		// Needs setCurrentContext beforehand; if the field is null, this line throws
		// NullPointerException.
		mCurrentContext.startActivity(intent);
	}
	
	
	public void showTransferManageActivity()
	{
		Intent intent = new Intent(mCurrentContext,TransferActivity.class);
		mCurrentContext.startActivity(intent);
	}
	
	public void showReplaceFileDialog(CopyTaskInfoBean copyTaskInfoBean)
	{
		Intent intent = new Intent(mCurrentContext, ReplaceFileDialog.class);
		// The extra key is "copytast" as spelled here, and the receiving dialog activity must use
		// the same spelling.
		intent.putExtra("copytast", copyTaskInfoBean);
		mCurrentContext.startActivity(intent);
	}
	public void showTransferManageDialog()
	{
		Intent intent = new Intent(mCurrentContext, CoppingTaskShowDialog.class);
		mCurrentContext.startActivity(intent);
	}
	
	/**
	 *  to judge FMApplication is alive or not.
	 * @param context
	 * @return
	 */
	public boolean isNeedRestartProcess(Context context)
	{
		// True only when FMApplication.getInstance() returns null; context is not used.
		boolean isRestartProcess_flag = false;
		if (FMApplication.getInstance() == null)
		{
			isRestartProcess_flag = true;
		}
		return isRestartProcess_flag;
	}
	
	/**
	 * 重启初始化Activity的方法，两步骤：
	 * 1、启动Init界面。
	 * 2、杀掉当前进程
	 */
	public void showInitFrameActivity(Context context) {
		LOG.writeMsg(this, 2, "初始化启动界面Activity_1(只传Context)");
		Intent intent = new Intent(context,InitFrameActivity.class);
		context.startActivity(intent);
		//suicide the process
		Process.killProcess(Process.myPid());
	}
	
	public ProgressWin getProgressWin()
	{
		return mProgressWin;
	}
	public void initProgressWin(Context context)
	{
		// Replaces any earlier window. getProgressWin returns null until this runs, and the
		// progress methods below do nothing while it is null.
		mProgressWin = new ProgressWin(context,null,0);
	}
	
	public void alterProgressParentView(View parent)
	{
		if (mProgressWin != null)
		{
			mProgressWin.setParent(parent);
		}
	}

	public void setCurrentContext(Context context)
	{
		mCurrentContext = context;
	}
	
	public void setCurrGetDeviceInfoInProgressWin(boolean value)
	{
		// Does nothing until initProgressWin has run.
		if (mProgressWin != null)
		{
			if (value)
				mProgressWin.setCurrGetDeviceInfo(value);
			else
				mProgressWin.setCurrGetDeviceInfo(false);
		}
	}
	
	public void showProgressWin(boolean value)
	{
		if (mProgressWin != null)
		{
			// true opens the window and false closes it.
			if (value)
				mProgressWin.Open_Menu_PopWin();
			else
				mProgressWin.Close_Menu_PopWin();
		}
	}
	public void closeProgressWin()
	{
		if (mProgressWin != null)
		{
			mProgressWin.Close_Menu_PopWin();
		}
	}


	/**
	 * 获取主线程的handler的方法
	 * @return
	 */
	public Handler getHandler() {
		// Every caller gets the same handler; sending it MFHI_SHOW_TRANSFERINFO opens the transfer
		// task dialog on the handler's thread.
		return mHandler;
	}
}

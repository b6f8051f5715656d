/*
 * Backup home page that lists existing backups through a PBSelectPathView and opens the new-backup
 * screen from its add button. A receiver for "BackupCompletedStatusNotification", sent when a
 * backup finishes, posts message 0 to mHandler, which redraws the list. The receiver is registered
 * in onCreate and unregistered in finish. finish also clears the view and detaches and closes the
 * shared progress window.
 */
package com.valsadex.backupandrestore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;

import com.valsadex.backup.view.selectpathview.PBSelectPathView;
import com.umeng.analytics.MobclickAgent;

import valsadex.fm.activities.R;
import valsadex.fm.handlerelated.mainframe.MainFrameHandleInstance;
import valsadex.fm.viewrelated.baiscframe.BasicActivity;

public class BackupHomepageActivity extends BasicActivity implements View.OnClickListener
{
	/**
	 * Select dir path view
	 */
	private PBSelectPathView mPBSelectPathView = null;
	/**
	 * Refresh Backup Success Receiver.
	 */
	private BackupSuccessRefreshReceiver mRefreshBoadcastReceiver;
	
	/**
	 * Only what 0 is handled: it refreshes the path view. BackupSuccessRefreshReceiver posts it.
	 */
	private final Handler mHandler = new Handler()
	{
		@Override
		public void dispatchMessage(Message msg)
		{
			switch(msg.what)
			{
				case 0:
				{
					mPBSelectPathView.updateRefreshSelectDirView();
					break;
				}
				default:
					break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initStatusBar(R.id.aa_top_ll);
		mPBSelectPathView = new PBSelectPathView(this, null, 0);
		mPBSelectPathView.setNeedAcceptSavePath(true);
		setContentView(mPBSelectPathView.getShowView());
		mPBSelectPathView.setViewOnClickListener(this);
		mPBSelectPathView.updateRefreshSelectDirView();
		// The shared progress window is attached to this view, and finish detaches it.
		MainFrameHandleInstance.getInstance().alterProgressParentView(mPBSelectPathView.getShowView());
		
		registerBoadcastReceiverHandle(this);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Umeng analytics session calls, kept paired in onResume and onPause.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onBackPressed()
	{
		finish();
	}

	@Override
	public void finish()
	{
		// Teardown is done here, so both the back key and the title tap, which both call finish,
		// release the receiver and the progress window.
		super.finish();
		unRegisterBoadcastReceiverHandle(this);
		//清空列表属性信息
		mPBSelectPathView.clearPropertyInfo();
		MainFrameHandleInstance.getInstance().alterProgressParentView(null);
		MainFrameHandleInstance.getInstance().closeProgressWin();
	}

	@Override
	public void onClick(View view)
	{
		if(view.getId() == R.id.toplayout_showTv)
		{
			finish();
		}
		else if(view.getId() == R.id.bh_addbackup_btn)
		{
			MainFrameHandleInstance.getInstance().showBackupNewActivity(this);
		}
	}

	/**
	 * Register Boadcast Receiver Handle.
	 * 
	 * @param context
	 */
	private void registerBoadcastReceiverHandle(Context context)
	{
		try
		{
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("BackupCompletedStatusNotification");
			mRefreshBoadcastReceiver = new BackupSuccessRefreshReceiver();
			context.registerReceiver(mRefreshBoadcastReceiver, intentFilter);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Unregister Boadcast Receiver.
	 */
	public void unResgister(){
		unRegisterBoadcastReceiverHandle(this);
	}

	/**
	 * Unregister Boadcast Receiver Handle.
	 * 
	 * @param context
	 */
	private void unRegisterBoadcastReceiverHandle(Context context)
	{
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered. That exception is caught, so a second call from unResgister or finish only
		// prints a stack trace.
		try
		{
			context.unregisterReceiver(mRefreshBoadcastReceiver);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * The Class BackupSuccessRefreshReceiver. This receiver is invoked when backup success.
	 */
	private class BackupSuccessRefreshReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// The action check repeats the filter. A match posts to mHandler, which does the
			// refresh.
			if(intent.getAction().equals("BackupCompletedStatusNotification"))
			{
				mHandler.sendEmptyMessage(0);
			}
		}
	}
}

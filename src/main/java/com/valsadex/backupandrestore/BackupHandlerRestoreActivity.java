/*
 * Restore screen for one backup record, passed in the launching intent as a SelectPathDirBean
 * under BHR_RESTORE_INFO. Each content item is preselected when the record holds that type and is
 * otherwise given setNOSelected. When SMS is chosen on API 19 and up and this app is not the
 * default SMS app, it asks to become the default and skips starting. After restore it asks to
 * switch back to the package captured in onCreate. Restore runs in a BackupHandler whose start and
 * finish messages drive the progress label.
 */
package com.valsadex.backupandrestore;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Telephony;
import android.widget.Toast;

import com.valsadex.backup.view.selectpathview.bean.SelectPathDirBean;
import com.valsadex.backupandrestore.bean.BackupSelectItem;

import valsadex.fm.activities.R;
import valsadex.fm.handlerelated.backup.contentbean.BackupContentBean;
import valsadex.fm.handlerelated.backup.handler.BackupHandler;
import valsadex.fm.languagerelated.util.Strings;

@SuppressLint("NewApi")
public class BackupHandlerRestoreActivity extends BackupHandlerActivity
{
	protected static final String TAG = null;
	/**
	 * Intent extra key under which the record to restore is passed.
	 */
	public static final String BHR_RESTORE_INFO = "Restore";
		// ---------- Variables ---------- //
	/**
	 * The Phone backup information bean
	 */
	protected SelectPathDirBean mCurrRestoreBean = null;
	
	/**
	 * Default sms Application.
	 */
	private String mDefaultSmsApp = "";

	@Override
	protected void handlerMessageCommandHandler(Message msg)
	{
		super.handlerMessageCommandHandler(msg);
		switch(msg.what)
		{
			case BackupHandler.BACKUP_MSG_START:
				refreshBackupHandlerSelectContent(msg.arg1);
				break;
			case BackupHandler.BACKUP_MSG_FINISH:
				finishBackupHandler();
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		//获取当前手机默认SMSApp
		if(android.os.Build.VERSION.SDK_INT >= 19) 
		{   //need get default sms app
		  // Captured once at creation, before any switch, so restoreDefaultSMSApp can hand the
		  // role back afterwards. Below API 19 it stays empty.
		  mDefaultSmsApp = Telephony.Sms.getDefaultSmsPackage(this);  //获得当前的默认信息处理程序   
		}  
	}
	
	@Override
	public void finish()
	{
		super.finish();
	}

	@Override
	protected void initIntentContent()
	{
		super.initIntentContent();
		// The backupItem methods below read mCurrRestoreBean, so they depend on this having run
		// first.
		mCurrRestoreBean = (SelectPathDirBean) this.getIntent().getExtras().getSerializable(BHR_RESTORE_INFO);
	}
	
	@Override
	protected void backupItemSMS(BackupSelectItem backupSelectItem)
	{
		super.backupItemSMS(backupSelectItem);
		// Content present in the backup is preselected. Anything else gets setNOSelected(true).
		if(mCurrRestoreBean.isHasSms())
		{
			backupSelectItem.setISSelected(true);
		}
		else
		{
			backupSelectItem.setNOSelected(true);
		}
	}
	
	@Override
	protected void backupItemCALL(BackupSelectItem backupSelectItem)
	{
		super.backupItemCALL(backupSelectItem);
		if(mCurrRestoreBean.isHasCall())
		{
			backupSelectItem.setISSelected(true);
		}
		else
		{
			backupSelectItem.setNOSelected(true);
		}
	}

	@Override
	protected void backupItemContacts(BackupSelectItem backupSelectItem)
	{
		super.backupItemContacts(backupSelectItem);
		if(mCurrRestoreBean.isHasContact())
		{
			backupSelectItem.setISSelected(true);
		}
		else
		{
			backupSelectItem.setNOSelected(true);
		}
	}

	@Override
	protected void backupItemVideo(BackupSelectItem backupSelectItem)
	{
		super.backupItemVideo(backupSelectItem);
		if(mCurrRestoreBean.isHasVideo())
		{
			backupSelectItem.setISSelected(true);
		}
		else
		{
			backupSelectItem.setNOSelected(true);
		}
	}

	@Override
	protected void backupItemPhoto(BackupSelectItem backupSelectItem)
	{
		super.backupItemPhoto(backupSelectItem);
		if(mCurrRestoreBean.isHasPhotos())
		{
			backupSelectItem.setISSelected(true);
		}
		else
		{
			backupSelectItem.setNOSelected(true);
		}
	}

	@Override
	protected void refreshBackupHandlerSelectContent(int type)
	{
		super.refreshBackupHandlerSelectContent(type);
		String showText = "";
		if(type == BackupContentBean.BCB_SMS)
		{
			showText = Strings.getString(R.string.Backup_Label_RestoringSMS, this);
		}
		else if(type == BackupContentBean.BCB_CALL)
		{
			showText = Strings.getString(R.string.Backup_Label_RestoringCALL, this);
		}
		else if(type == BackupContentBean.BCB_CONTACTS)
		{
			showText = Strings.getString(R.string.Backup_Label_RestoringContacts, this);
		}
		else if(type == BackupContentBean.BCB_VIDEO)
		{
			showText = Strings.getString(R.string.Backup_Label_RestoringVideo, this);
		}
		else if(type == BackupContentBean.BCB_PHOTO)
		{
			showText = Strings.getString(R.string.Backup_Label_RestoringPhotos, this);
		}
		mBackupButtonShowcurinfoTv.setText(showText);
	}
	
    @Override
	protected void finishBackupHandler()
	{
    	super.finishBackupHandler();
    	mBackupButtonShowcurinfoTv.setText("");
    	// This check matches onCreate, because mDefaultSmsApp is only filled on API 19 and up.
    	if(android.os.Build.VERSION.SDK_INT >= 19)
    	{
    		restoreDefaultSMSApp();
    	}
	}

	@Override
    protected void startBackupHandler()
    {
		BackupSelectItem smsBackupSelectItem = acceptBackupSMS();
		// When SMS is ticked and the default SMS app has to be switched first, the restore does
		// not start on this call. The change request is launched instead.
		if(!(smsBackupSelectItem.ISSelected() && isNeedSetDefaultSMSApp(smsBackupSelectItem)))
		{
			super.startBackupHandler();
			mBackupHandler = null;
			mBackupHandler = new BackupHandler(mHandler);
			// Recovery reads from the record's parent folder and its saved phone info file, and
			// restores only the content in mSelectBackupContentBeans.
			String backupRootPath = mCurrRestoreBean.getSPDParentPath();
			String backupPhoneInfoFilePath = mCurrRestoreBean.getSPSavePath();
			mBackupHandler.doRecovery(backupRootPath, backupPhoneInfoFilePath, mSelectBackupContentBeans);
		}
    }

	/**
	 * Accept the sms BackupSelectItem
	 * 
	 * @return
	 */
	private BackupSelectItem acceptBackupSMS()
	{	
		// If no item has the SMS type, the loop ends on the last item and that item is returned.
		// An empty list returns null.
		BackupSelectItem smsBackupSelectItem = null;
		for (int i = 0; i < mBackupSelectItems.size(); i++)
		{
			smsBackupSelectItem = mBackupSelectItems.get(i);
			if (smsBackupSelectItem.getBSIType() == BackupContentBean.BCB_SMS)
			{
				break;
			}
		}
		return smsBackupSelectItem;
	}
	
    @Override
    protected void showBackupingHandler()
	{
		super.showBackupingHandler();
		Toast.makeText(this, R.string.Backup_MSG_PleasewaittingForRestore, Toast.LENGTH_SHORT).show();
	}
    
	/**
	 * 是否需要把本应用设置为默认短信应用（4.4及以上，且本应用不是默认短信应用时）
	 * 需要时会请求切换默认短信应用
	 * 
	 * @return
	 */
	protected boolean isNeedSetDefaultSMSApp(BackupSelectItem backupSelectItem)
	{
		// Returns false for non-SMS items, and when this package was the default at creation or is
		// the default now. Otherwise, on API 19 and up, it launches the change request as a side
		// effect and returns true. Below 19 it returns false.
		boolean isNeed = false;
		if(backupSelectItem.getBSIType() == BackupContentBean.BCB_SMS)
		{
			//如果是当前应用已经是默认短信应用
			if(getPackageName().equals(mDefaultSmsApp))
			{
				return isNeed;
			}
			else
			{   //not is own app
				//needs set device message app
				if(android.os.Build.VERSION.SDK_INT >= 19) 
				{
					// Checked again live, because the user may have accepted an earlier change
					// request since onCreate.
					String currDefaultSmsApp = Telephony.Sms.getDefaultSmsPackage(this);
					//如果是当前应用已经是默认短信应用
					if(getPackageName().equals(currDefaultSmsApp))
					{
						return isNeed;
					}	
					if (android.os.Build.VERSION.SDK_INT >= 19) {  
						isNeed = true;
						setOwnAppDefaultSMSApp();
					} 
				}  
				
			}
		}

		return isNeed;
	}
	
	@Override
	protected void handlerMessageBackupSelectItem(int itemIndex, BackupSelectItem backupSelectItem)
	{
		// Selection changes are ignored once restore has started. For an item not yet selected, an
		// SMS item may launch the default-app request before the base class handles the toggle.
		if(!isStartBackup)
		{
			if(!backupSelectItem.ISSelected())
			{
				isNeedSetDefaultSMSApp(backupSelectItem);
			}
			super.handlerMessageBackupSelectItem(itemIndex, backupSelectItem);
	    	
		}
	}
	

	/**
	 * 设置自己的软件作为默认软件
	 */
	@SuppressLint("NewApi")
	private void setOwnAppDefaultSMSApp()
	{
	        // ACTION_CHANGE_DEFAULT asks the user to make this package the default SMS app. The
	        // result is not awaited, so the restore starts only on a later startBackupHandler
	        // call.
	        Intent intent = new Intent(   
	                Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);   
	        intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, this.getPackageName()); //设定你应用的包名  
	        startActivity(intent);  
	}
	
	/**
	 * 恢复默认软件设置
	 */
	@SuppressLint("NewApi")
	private void restoreDefaultSMSApp()
	{
	        Intent intent = new Intent(   
	                Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);   
	        // Hands the SMS role back to the package captured in onCreate.
	        intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, mDefaultSmsApp); //恢复之前的默认短信app  
	        startActivity(intent);  
	}
}

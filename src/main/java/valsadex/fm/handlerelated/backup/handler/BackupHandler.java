/*
 * Drives backup and restore of SMS, call log, contacts, pictures and videos through one backuper
 * object per requested type. doBackup and doRecovery check their input, build the backupers, then
 * start one background thread that runs them in a fixed order: messages, calls, contacts,
 * pictures, videos. Backupers report back through the IBackupCallBack methods here, which turn
 * each event into a Handler message whose what is a BACKUP_MSG_* code. mBackupCount starts at the
 * list size and drops by one on each success or failure, and FINISH is sent when it reaches zero.
 * On backup, createBackupFolder must run before the folder is created, because it is what computes
 * mCurrDeviceTimeFolder.
 */
package valsadex.fm.handlerelated.backup.handler;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import valsadex.fm.application.FMApplication;
import valsadex.fm.handlerelated.backup.bean.IBackupCallBack;
import valsadex.fm.handlerelated.backup.contentbean.BackupContentBean;
import valsadex.fm.handlerelated.cache.CacheManager;
import valsadex.fm.handlerelated.cache.UsbDiskFileManager;
import valsadex.fm.handlerelated.explorer.datasource.webdavcmd.FileListLocalWebDavCommandHandle;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BackupHandler implements IBackupCallBack{

	/**
	 * 备份开始
	 */
	public static final int BACKUP_MSG_START = 0;

	/**
	 * 备份中……
	 */
	public static final int BACKUP_MSG_DOING = 1;

	/**
	 * 备份成功
	 */
	public static final int BACKUP_MSG_SUCCESS = 2;

	/**
	 * 备份失败
	 */
	public static final int BACKUP_MSG_FAILED = 3;
	
	/**
	 * Sent once mBackupCount falls to zero, after the last SUCCESS or FAILED message.
	 */
	public static final int BACKUP_MSG_FINISH = 4;
	
	/**
	 * Error codes placed in arg1 of a BACKUP_MSG_FAILED message when doBackup or doRecovery
	 * rejects its input.
	 */
	public static final int BACKUP_ERROR_PATH_ERROR = 1000;
	public static final int BACKUP_ERROR_ITEM_ERROR = 10001;

	private Context mContext = null;
	private MessageBackuper msgBackuper = null;
	private CallBackuper callBackuper = null;
	private ContactsBackuper contactBackuper = null;
	private PictureFileBackuper picBackuper = null;
	private VideoFileBackuper videoBackuper = null;
	private Handler mHandler = null;
	/**
	 * Items still expected to report. It is set from the list size, so it counts list entries
	 * rather than backupers. For example, a list of SMS and CALL gives 2; two onSuccess calls take
	 * it to 1, then 0, and FINISH is sent.
	 */
	private int mBackupCount = 0;
	
	/**
	 * Set true when a run starts. In this class it is cleared only in the final branch of onFailed
	 * or through setBackupStatus.
	 */
	private boolean isBackupStatus = false;
	/**
	 * Per-run output folder set by createBackupFolder, of the form root + "other/" + "yyyy-MM-dd
	 * HH-mm-ss" + "(" + model + ")".
	 */
	private String mCurrDeviceTimeFolder;
	
	private Thread mThread;
	
	/**
	 * Uses the application context for all backupers. The handler may be null, in which case
	 * sendHandlerMsg drops every message.
	 */
	public BackupHandler(Handler backupHandler) {
		mContext = FMApplication.getInstance().getApplicationContext();
		mHandler = backupHandler;
		
	}
	
	/**
	 * Returns as soon as the worker thread is started; results arrive later as Handler messages. A
	 * null or empty path fails with PATH_ERROR, and a null or empty list fails with ITEM_ERROR,
	 * both before any state is touched.
	 */
	public void doBackup(String savePath, final List<BackupContentBean> contentList){
		do{
			if (savePath == null || savePath.length() == 0) {
				Message msgr = new Message();
				msgr.what = BACKUP_MSG_FAILED;
				msgr.arg1 = BACKUP_ERROR_PATH_ERROR;
				sendHandlerMsg(msgr);
				return;
			}

			if (contentList == null ||contentList.size() == 0) {
				Message msgr = new Message();
				msgr.what = BACKUP_MSG_FAILED;
				msgr.arg1 = BACKUP_ERROR_ITEM_ERROR;
				sendHandlerMsg(msgr);
				return;
			}
			mBackupCount = contentList.size();
			isBackupStatus = true;
			// Backupers of an earlier call must not run again.
			msgBackuper = null; callBackuper = null; contactBackuper = null; picBackuper = null; videoBackuper = null;
			// Must come before the next call. On the first run, mCurrDeviceTimeFolder is still
			// null until createBackupFolder assigns it.
			createBackupFolder(savePath);
			CreateCurrDeviceTimeFolder(mCurrDeviceTimeFolder);
			for (BackupContentBean bcb : contentList) {
				// Re-evaluated for every item. Each call queries whether the USB disk is writable.
				if (!isAndroid5()) {

					// Direct case: the CSV and VCF files go straight into the timestamp folder,
					// while the picture and video backupers get the root savePath.
					switch (bcb.getBCBtype()) {
					case BackupContentBean.BCB_SMS:
						String smspath = mCurrDeviceTimeFolder + "/sms.csv";
						msgBackuper = new MessageBackuper(mContext, smspath, this);
						break;
					case BackupContentBean.BCB_CALL:
						String call = mCurrDeviceTimeFolder + "/call.csv";
						callBackuper = new CallBackuper(mContext, call, this);
	
						break;
					case BackupContentBean.BCB_CONTACTS:
						String contacts = mCurrDeviceTimeFolder + "/contacts.vcf";
						contactBackuper = new ContactsBackuper(mContext, contacts, this);
						
						break;
					case BackupContentBean.BCB_VIDEO:
						videoBackuper = new VideoFileBackuper(mContext, savePath, this);
						break;
					case BackupContentBean.BCB_PHOTO:
						picBackuper = new PictureFileBackuper(mContext, savePath, this);
						break;
					default:
						break;
					}
				} else {
					// The disk cannot be written directly, so each text file is written to the
					// external storage root first. setOtgSaveFile records the timestamp-folder
					// path that isAndroid5Operation later copies it to.
					String tmpPath = Environment.getExternalStorageDirectory().getPath();

					switch (bcb.getBCBtype()) {
					case BackupContentBean.BCB_SMS:
						String smspath = tmpPath + "/sms.csv";
						msgBackuper = new MessageBackuper(mContext, smspath, this);
						msgBackuper.setOtgSaveFile(mCurrDeviceTimeFolder + "/sms.csv");
						break;
					case BackupContentBean.BCB_CALL:
						String call = tmpPath + "/call.csv";
						callBackuper = new CallBackuper(mContext, call, this);
						callBackuper.setOtgSaveFile(mCurrDeviceTimeFolder + "/call.csv");
						break;
					case BackupContentBean.BCB_CONTACTS:
						String contacts = tmpPath + "/contacts.vcf";
						contactBackuper = new ContactsBackuper(mContext, contacts, this);
						contactBackuper.setOtgSaveFile(mCurrDeviceTimeFolder + "/contacts.vcf");
						break;
					case BackupContentBean.BCB_VIDEO:
						videoBackuper = new VideoFileBackuper(mContext, savePath, this);
						break;
					case BackupContentBean.BCB_PHOTO:
						picBackuper = new PictureFileBackuper(mContext, savePath, this);
						break;
					default:
						break;
					}
				}
			}
			// BaseBackuper.start calls doJob on the calling thread, so the backupers run one after
			// another on this thread, in this order whatever the list order.
			mThread = new Thread() {

				public void run() {
					super.run();

					// 开始备份
					if (msgBackuper != null) {
						msgBackuper.start(BaseBackuper.BACKUP);
					}
					if (callBackuper != null) {
						callBackuper.start(BaseBackuper.BACKUP);
					}
					if (contactBackuper != null) {
						contactBackuper.start(BaseBackuper.BACKUP);
					}
					if (picBackuper != null) {
						picBackuper.start(BaseBackuper.BACKUP);
					}
					if (videoBackuper != null) {
						videoBackuper.start(BaseBackuper.BACKUP);
					}

				}

			};
			mThread.start();
		}while (false);
	}
	
	/**
	 * Restore has no savePath check. The SMS, call and contacts files are read from
	 * backupFolderRecovery, while the picture and video backupers get savePath.
	 */
	public void doRecovery(String savePath ,String backupFolderRecovery, final List<BackupContentBean> contentList){
		do{
			if (contentList == null ||contentList.size() == 0) {
				Message msgr = new Message();
				msgr.what = BACKUP_MSG_FAILED;
				msgr.arg1 = BACKUP_ERROR_ITEM_ERROR;
				sendHandlerMsg(msgr);
				return;
			}
			mBackupCount = contentList.size();
			msgBackuper = null; callBackuper = null; contactBackuper = null; picBackuper = null; videoBackuper = null;
			for (BackupContentBean bcb : contentList) {
				switch (bcb.getBCBtype()) {
				case BackupContentBean.BCB_SMS:
					String smspath = backupFolderRecovery + "/sms.csv";
					msgBackuper = new MessageBackuper(mContext, smspath, this);
					break;
				case BackupContentBean.BCB_CALL:
					String call = backupFolderRecovery + "/call.csv";
					callBackuper = new CallBackuper(mContext, call, this);

					break;
				case BackupContentBean.BCB_CONTACTS:
					String contacts = backupFolderRecovery + "/contacts.vcf";
					contactBackuper = new ContactsBackuper(mContext, contacts, this);

					break;
				case BackupContentBean.BCB_VIDEO:
					videoBackuper = new VideoFileBackuper(mContext, savePath, this);
					break;
				case BackupContentBean.BCB_PHOTO:
					picBackuper = new PictureFileBackuper(mContext, savePath, this);
					break;
				default:
					break;
				}
			}
			isBackupStatus = true;
			mThread = new Thread() {

				public void run() {
					super.run();

					// 开始恢复
					if (msgBackuper != null) {
						msgBackuper.start(BaseBackuper.RECOVERY);
					}
					if (callBackuper != null) {
						callBackuper.start(BaseBackuper.RECOVERY);
					}
					if (contactBackuper != null) {
						contactBackuper.start(BaseBackuper.RECOVERY);
					}
					if (picBackuper != null) {
						picBackuper.start(BaseBackuper.RECOVERY);
					}
					if (videoBackuper != null) {
						videoBackuper.start(BaseBackuper.RECOVERY);
					}

				}

			};
			mThread.start();
		}while (false);
	}
	
	
	/**
	 * If mkdirs fails, it falls back to the Lollipop USB-disk command. The result of that fallback
	 * is not checked.
	 */
	private void CreateCurrDeviceTimeFolder(String currDeviceTimeFolder) {
		File file = new File(currDeviceTimeFolder);
		if (!file.exists()) {
			boolean flag = file.mkdirs();
			if (flag == false) {
				android5CreateBackupFolder(currDeviceTimeFolder);
			}
		}
	}
	
	/**
	 * Creates the folder through the WebDAV command handler only when the USB disk is not directly
	 * writable and the device is Lollipop; otherwise it returns false without trying.
	 */
	private boolean android5CreateBackupFolder(String path) {
		boolean bRet = UsbDiskFileManager.canWriteUsbdisk(CacheManager
				.getInstance().getOtgUdiskPath());	// U盘不可直接写入且为 Android 5 时，改用 Android 5 的方式
		if (!bRet && UsbDiskFileManager.isAndroidLollpop()) {
			return FileListLocalWebDavCommandHandle.createFolderCommandInUsbDiskOnAndroid5(path);
		}
		return false;
	}
	
	/**
	 * True in the same case as android5CreateBackupFolder's fallback; doBackup then writes to the
	 * external storage root and copies afterwards.
	 */
	private boolean isAndroid5() {
		boolean bRet = UsbDiskFileManager.canWriteUsbdisk(CacheManager
				.getInstance().getOtgUdiskPath());	// U盘不可直接写入且为 Android 5 时，改用 Android 5 的方式
		if (!bRet && UsbDiskFileManager.isAndroidLollpop()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Ensures "root/other" exists, then computes the timestamp folder by appending "other/"
	 * straight onto the root. For example, root "/mnt/udisk/" gives "/mnt/udisk/other/yyyy-MM-dd
	 * HH-mm-ss(MODEL)".
	 */
	private void createBackupFolder(String currDeviceRootPath) {

		File file = new File(currDeviceRootPath + "/other");
		boolean isCreateBackUpSuccess=false;
		if (!file.exists() || !file.isDirectory()) {
			isCreateBackUpSuccess=file.mkdirs();
			if (isCreateBackUpSuccess==false) {
				android5CreateBackupFolder(currDeviceRootPath + "other");
			}
		}

		// Hyphens separate the time fields, so the folder name contains no colons.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
		Date curDate = new Date(System.currentTimeMillis()); 
		String timeText = formatter.format(curDate);
		String model = Build.MODEL;
		mCurrDeviceTimeFolder = currDeviceRootPath + "other/" + timeText + "("
				+ model + ")";
	}

	private void sendHandlerMsg(Message msg){
		if (mHandler != null) {
			mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * arg1 carries the content type code passed as where, for example BCB_CALL from CallBackuper,
	 * and arg2 carries the record total.
	 */
	@Override
	public void onStart(int where, int total) {
		Message msg = new Message();
		msg.what = BACKUP_MSG_START;
		msg.arg1 = where;
		msg.arg2 = total;
		sendHandlerMsg(msg);
	}

	/**
	 * arg1 is the zero-based index of the record just handled.
	 */
	@Override
	public void onOnTheJob(int count, int total) {
		Message msg = new Message();
		msg.what = BACKUP_MSG_DOING;
		msg.arg1 = count;
		msg.arg2 = total;
		sendHandlerMsg(msg);
	}

	@Override
	public void onSuccess(int count, int total) {
		Message msg = new Message();
		msg.what = BACKUP_MSG_SUCCESS;
		msg.arg1 = count;
		msg.arg2 = total;
		sendHandlerMsg(msg);
		mBackupCount--;
		
		if (mBackupCount == 0) {
			Message msg1 = new Message();
			msg1.what = BACKUP_MSG_FINISH;
			msg1.arg1 = count;
			msg1.arg2 = total;
			sendHandlerMsg(msg1);
		}
				
	}

	/**
	 * The error text travels in obj. The FINISH message sent here carries no arguments.
	 */
	@Override
	public void onFailed(int errCode, String errMsg) {
		Message msgr = new Message();
		msgr.what = BACKUP_MSG_FAILED;
		msgr.arg1 = errCode;
		msgr.obj = errMsg;
		sendHandlerMsg(msgr);
		mBackupCount--;
		
		if (mBackupCount == 0) {
			isBackupStatus = false;
			Message msgr1 = new Message();
			msgr1.what = BACKUP_MSG_FINISH;
			sendHandlerMsg(msgr1);
		}
	}
	
	public boolean isBackupStatus() {
		return isBackupStatus;
	}

	public void setBackupStatus(boolean isBackupStatus) {
		this.isBackupStatus = isBackupStatus;
	}


}

/*
 * Base for the per-type backupers: it holds the context, the file to write or read, an optional
 * second path on the USB disk, and the callback to report to. start dispatches to doJob for backup
 * or doJobRecovery for restore on the caller's thread. getRecordCount counts the rows behind a
 * content URI, and isAndroid5Operation copies a finished file from external storage to the USB
 * disk when direct writing is not possible.
 */
package valsadex.fm.handlerelated.backup.handler;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.CallLog;
import android.provider.ContactsContract;

import com.solmevel.handlerelated.transfer.handlemode.filetransferhandle.LocalCopyTaskTransferHandle;

import valsadex.fm.handlerelated.backup.bean.IBackupCallBack;
import valsadex.fm.handlerelated.cache.CacheManager;
import valsadex.fm.handlerelated.cache.UsbDiskFileManager;

public abstract class BaseBackuper {

	public static final int BACKUP = 0;
	public static final int RECOVERY = 1;
	
	public static final int ERROR_GET = 404;
	public static final int ERROR_IO = 405;
	public static final int ERROR_FILE = 406;
	
	public static final Uri CALL_URI_ALL = CallLog.Calls.CONTENT_URI;
	public static final Uri SMS_URI_ALL = Uri.parse("content://sms");
	public static final Uri CONTACT_URI_ALL = ContactsContract.Contacts.CONTENT_URI;
	
	protected Context mContext;
	protected String mSaveFile;
	/**
	 * Destination on the USB disk; it stays null unless setOtgSaveFile is called.
	 */
	protected String mOtgSaveFile;
	protected IBackupCallBack mCallback;
	protected boolean mIsCancel = false;
	private Thread mThread;

	public BaseBackuper(Context context, String save, IBackupCallBack callback) {
		mOtgSaveFile = null;
		mContext = context;
		mCallback = callback;
		mSaveFile = save;
	}
	
	/**
	 * Any value other than BACKUP or RECOVERY does nothing and fires no callback.
	 */
	public void start(int where) {
		if (where == BACKUP) {
			doJob();
		} else if ( RECOVERY == where) {
			doJobRecovery();
		}
		
	}
	
	public void setOtgSaveFile(String file) {
		this.mOtgSaveFile = file;
	}
	
	public void setSaveFile(String mSaveFile) {
		this.mSaveFile = mSaveFile;
	}

	public void cancel() {
		mIsCancel = true;
	}

	protected abstract void  doJob();
	protected abstract void doJobRecovery();
	
	/**
	 * Queries only the _id column to get the count. It returns 0 when the resolver gives no
	 * cursor.
	 */
	public static int getRecordCount(Context ctx, Uri uri) {
		int count = 0;
		ContentResolver conResolver = ctx.getContentResolver();
		Cursor c = conResolver.query(uri, new String[]{"_id"}, null, null,null); 
		if (c != null) {
			count = c.getCount();
			c.close();
		}
		
		return count;
	}
	
	/**
	 * Acts only when mSaveFile lies under external storage, as when doBackup staged it there, for
	 * example a path under the storage root ending in "/call.csv". It returns false when no copy
	 * is attempted.
	 */
	public boolean isAndroid5Operation() {
		if (-1 != mSaveFile.indexOf(Environment.getExternalStorageDirectory().getPath())) {
			boolean bRet = UsbDiskFileManager.canWriteUsbdisk(CacheManager
					.getInstance().getOtgUdiskPath());	// U盘不可直接写入且为 Android 5 时，改用 Android 5 的方式拷贝到U盘
			if (!bRet && UsbDiskFileManager.isAndroidLollpop()) {
				return LocalCopyTaskTransferHandle
						.CopyDeviceFileInRomToUsbDiskOnAndroid5(mSaveFile,mOtgSaveFile,0x00000008);
			}
		}
		return false;
	}
}

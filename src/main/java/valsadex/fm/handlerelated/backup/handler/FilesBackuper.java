package valsadex.fm.handlerelated.backup.handler;

import android.content.Context;
import android.database.Cursor;

import valsadex.fm.common.utils.AppPathInfo;
import valsadex.fm.handlerelated.backup.bean.BackupFileInfo;
import valsadex.fm.handlerelated.backup.bean.IBackupCallBack;
import valsadex.fm.handlerelated.backup.contentbean.BackupContentBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The backup and restore loop shared by the media backupers: backup copies each file the device
 * lists into the backup folder and writes the list to files.xml; restore copies each file of
 * files.xml back to its device path.
 */
public abstract class FilesBackuper extends BaseBackuper {

	/**
	 * Path from the storage root to the backup root, the same as the screens' "/<App_Cache_Path>/backup/".
	 */
	public static final String BCAKUP_FILE_ROOT_PATH = AppPathInfo.app_package_name + "/backup";

	protected List<BackupFileInfo> mBackupFileInfos = new ArrayList<BackupFileInfo>();

	public FilesBackuper(Context context, String savePath, IBackupCallBack callback) {
		super(context, savePath, callback);
	}

	protected abstract void getFilesByDevice();

	/**
	 * null when there is no readable files.xml.
	 */
	protected abstract List<BackupFileInfo> getFilesByBackupXml();

	protected abstract void deleteNotExistItemByXml(List<BackupFileInfo> list);

	protected abstract void writeFileInfoInXml() throws Exception;

	protected abstract void copyFile(String src, String dest) throws Exception;

	protected abstract void copyFileRec(String src, String dest) throws Exception;

	/**
	 * true when the file was already copied the Android 5 way, so copyFile is skipped.
	 */
	public boolean isAndroid5Operation(String src, String dest) {
		return false;
	}

	private int getBackupType() {
		return this instanceof VideoFileBackuper ? BackupContentBean.BCB_VIDEO
				: BackupContentBean.BCB_PHOTO;
	}

	/**
	 * Rows of _ID, DISPLAY_NAME, DATA, in that order.
	 */
	protected void setCursorToList(Cursor c) {
		if (c == null) {
			return;
		}
		while (c.moveToNext()) {
			BackupFileInfo info = new BackupFileInfo();
			info.id = c.getLong(0);
			info.name = c.getString(1);
			info.path = c.getString(2);
			mBackupFileInfos.add(info);
		}
	}

	/**
	 * An entry without a name takes the file name of its device path.
	 */
	protected void geLocalList2XmlList(List<BackupFileInfo> list) {
		for (BackupFileInfo info : list) {
			if (info.name == null || info.name.length() == 0) {
				info.name = new File(info.path).getName();
			}
		}
	}

	/**
	 * Entries of the same name share one copy in the folder: the last one written is kept.
	 */
	protected void deleteSameItemInList(List<BackupFileInfo> list) {
		for (int i = list.size() - 1; i >= 0; i--) {
			for (int j = i - 1; j >= 0; j--) {
				if (list.get(j).name.equals(list.get(i).name)) {
					list.remove(j);
					i--;
				}
			}
		}
	}

	@Override
	protected void doJob() {
		try {
			getFilesByDevice();
			geLocalList2XmlList(mBackupFileInfos);
			int total = mBackupFileInfos.size();
			mCallback.onStart(getBackupType(), total);
			int count = 0;
			for (BackupFileInfo info : mBackupFileInfos) {
				if (!isAndroid5Operation(info.path, info.name)) {
					copyFile(info.path, info.name);
				}
				mCallback.onOnTheJob(count++, total);
			}
			writeFileInfoInXml();
			mCallback.onSuccess(total, 0);
		} catch (Exception e) {
			mCallback.onFailed(ERROR_IO, e.getMessage());
		}
	}

	@Override
	protected void doJobRecovery() {
		List<BackupFileInfo> list = getFilesByBackupXml();
		if (list == null) {
			mCallback.onSuccess(0, 0);
			return;
		}
		try {
			deleteNotExistItemByXml(list);
			int total = list.size();
			mCallback.onStart(getBackupType(), total);
			int count = 0;
			for (BackupFileInfo info : list) {
				File dest = new File(info.path);
				if (dest.getParentFile() != null && !dest.getParentFile().exists()) {
					dest.getParentFile().mkdirs();
				}
				copyFileRec(info.name, info.path);
				mCallback.onOnTheJob(count++, total);
			}
			mCallback.onSuccess(total, 0);
		} catch (Exception e) {
			mCallback.onFailed(ERROR_FILE, e.getMessage());
		}
	}
}

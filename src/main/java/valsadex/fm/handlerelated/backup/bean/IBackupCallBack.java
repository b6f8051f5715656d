package valsadex.fm.handlerelated.backup.bean;

/**
 * Progress of one backuper. where is a BackupContentBean.BCB_* type; each run ends with exactly
 * one onSuccess or onFailed.
 */
public interface IBackupCallBack {

	public void onStart(int where, int total);

	public void onOnTheJob(int count, int total);

	public void onSuccess(int count, int total);

	/**
	 * errCode is one of BaseBackuper.ERROR_GET, ERROR_IO, ERROR_FILE.
	 */
	public void onFailed(int errCode, String errMsg);
}

/*
 * Result codes 0 to 12 handed to callback(int) after a file command, covering paste progress,
 * create folder, rename, delete, select all, copy, cut and transfer update.
 */
package valsadex.fm.handlerelated.datasource.iface;

public interface ICommandCallback {
	int RESULT_PAST_ORIGIN = 0;
	int RESULT_PAST_START = 1;
	int RESULT_PAST_ERROR = 2;
	int RESULT_CREATEFOLD_FAIL = 3;
	int RESULT_CREATEFOLD_SUCCESS = 4;
	int RESULT_RENAME_FAIL = 5;
	int RESULT_RENAME_SUCCESS = 6;
	int RESULT_DELETE_FAIL = 7;
	int RESULT_DELETE_SUCCESS = 8;
	int RESULT_SELECT_ALL = 9;
	int RESULT_COPY_SUCCESS = 10;
	int RESULT_CUT_SUCCESS = 11;
	int RESULT_TRANSFERUPDATE_SUCCESS = 12;
	public void callback(int result);
}

/*
 * Backs up the call log to a CSV file and restores it from one. doJob counts the calls, queries
 * five columns and writes one CSV row per call, reporting progress, then reports success and
 * copies the file to the USB disk if needed. doJobRecovery parses the whole file into CallInfo
 * objects first, then inserts each one whose number and date are not already in the log.
 */
package valsadex.fm.handlerelated.backup.handler;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

import valsadex.fm.handlerelated.backup.bean.CsvParser;
import valsadex.fm.handlerelated.backup.bean.CsvWriter;
import valsadex.fm.handlerelated.backup.bean.IBackupCallBack;
import valsadex.fm.handlerelated.backup.contentbean.BackupContentBean;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class CallBackuper extends BaseBackuper {
	/**
	 * Column order defines the file format: doJobRecovery reads fields back by position 0 to 4 in
	 * this order.
	 */
	private static String mProjection[] = {
		CallLog.Calls.NUMBER, 
		CallLog.Calls.DATE, 
		CallLog.Calls.NEW, 
		CallLog.Calls.TYPE,
		CallLog.Calls.DURATION};
	
	public CallBackuper(Context context, String save, IBackupCallBack callback) {
		super(context, save, callback);
	}

	@Override
	protected void doJob() {

		int count = getRecordCount(mContext, CALL_URI_ALL);
		if (count > 0) {
			ContentResolver resolver = mContext.getContentResolver();
			Cursor c = resolver.query(CALL_URI_ALL, mProjection, null, null,
					null);
			if (c != null) {
				mCallback.onStart(BackupContentBean.BCB_CALL, count);
				int index = 0;
				try (FileWriter fileOut = new FileWriter(mSaveFile)) {
					CsvWriter writer = new CsvWriter(fileOut);
					while (c.moveToNext()) {
						writer.write(Arrays.asList(c.getString(0),
								c.getString(1), c.getString(2), c.getString(3),
								c.getString(4)));
						mCallback.onOnTheJob(index++, count);
					}
					c.close();
					writer.close();
					fileOut.close();
				} catch (IOException e) {
					c.close();
					mCallback.onFailed(ERROR_IO, e.getMessage());
					return;
				}
				// Success is reported before the USB-disk copy on the next line runs, so the
				// handler can see success while the copy is still pending.
				mCallback.onSuccess(count, 0);
				isAndroid5Operation();
			} else {
				mCallback.onFailed(ERROR_GET, "get cursor by resolver error!");
			}
		} else {
			// With an empty call log, an empty file is still created so the run leaves a call.csv
			// behind.
			File newFile = new File(mSaveFile);
			if (!newFile.exists()) {
				try {
					newFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// 通话记录为空时，任务完成
			mCallback.onSuccess(0, 0);
			isAndroid5Operation();
		}

	}
	
	 /**
	  * One parsed CSV row, kept as strings; news holds the CallLog.Calls.NEW field.
	  */
	 class CallInfo {
		public String number;
		public String date;
		public String news;
		public String type;
		public String duration;

	}

	@Override
	protected void doJobRecovery() {
		File file = new File(mSaveFile);
		try (FileReader fileReader = new FileReader(file)) {
			CsvParser parser = new CsvParser();
			int index = 0;
			List<CallInfo> infoList = new ArrayList<CallInfo>();
			Iterator<List<String>> iter = parser.parseAsLists(fileReader);
			// Each row needs at least five fields. A shorter row throws out of this method,
			// because only IOException is caught.
			while (iter.hasNext()) {
				CallInfo info = new CallInfo();
				List<String> row = iter.next();
				if (row == null) {
					break;
				}
				info.number = row.get(0);
				info.date = row.get(1);
				info.news = row.get(2);
				info.type = row.get(3);
				info.duration = row.get(4);
				infoList.add(info);
			}
			int iCount = infoList.size();
			// An empty file skips onStart but still ends with onSuccess(0, 0).
			if (iCount > 0) {
				mCallback.onStart(BackupContentBean.BCB_CALL, iCount);
				
				for (CallInfo ci : infoList) {
					
					// 判断该记录是否已经存在
					if (!isExistRecord(ci.number, ci.date)) {
						ContentValues values = new ContentValues();
						values.put(CallLog.Calls.NUMBER, ci.number);
						values.put(CallLog.Calls.DATE, ci.date);
						values.put(CallLog.Calls.NEW, ci.news);
						values.put(CallLog.Calls.TYPE, ci.type);
						values.put(CallLog.Calls.DURATION, ci.duration);
						
						// 入库
						mContext.getContentResolver().insert(CALL_URI_ALL,
								values);
						// Progress is sent only for inserted rows. Skipped duplicates send
						// nothing, so the last index can stay below iCount.
						mCallback.onOnTheJob(index++, iCount);
					}
				}
			}
			// iCount counts every parsed row, including those skipped as already present.
			mCallback.onSuccess(iCount, 0);

		} catch (IOException e) {
			mCallback.onFailed(ERROR_FILE, e.getMessage());
		}

	}

	/**
	 * Matches on the exact number and date strings from the file. A null cursor counts as not
	 * existing, so the row gets inserted.
	 */
	private boolean isExistRecord(String number, String time) {
		boolean bRet=false;
		Cursor c = mContext.getContentResolver().query(CALL_URI_ALL,
				new String[] { CallLog.Calls._ID },
				"number =? and date =? ",
				new String[] { number, time }, null);
		if (c == null) {
			return false;
		}else {
			int count = c.getCount();
			c.close();
			bRet = count > 0;
		}
		return bRet;
	}
}

/*
 * Reads and writes rows of the copytaskinfo table through the application's SQLite helper, turning
 * each row into a CopyTaskInfoBean via getCopyTaskInfoFromCursor. Every public method synchronizes
 * on that helper object, so calls from different threads run one at a time; nested calls such as
 * saveCopyTaskInfo → isExistRecord → acceptCopyTaskInfoFromTaskInfo take the same monitor again,
 * which Java allows because monitors are reentrant. Each method opens the database, runs one
 * query, insert, update or delete, and closes it in a finally block. A row is identified by userID
 * plus the four path fields, and saveCopyTaskInfo uses that key to choose between insert and
 * update before reading the taskID back.
 */
package com.solmevel.handlerelated.dbmanage.dbhdobject;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solmevel.handlerelated.transfer.handlemode.bean.CopyTaskInfoBean;

import valsadex.fm.application.FMApplication;
import valsadex.fm.handlerelated.logmanage.LOG;

import java.util.ArrayList;
import java.util.List;

/**
 * CopyTaskInfoDataOpt: 复制文件信息管理
 * @main：
 * 	1:获取复制的列表
 * 	2：从文件信息中获取信息
 * 	3:从文件塞信息
 */
public class CopyTaskInfoDataOpt {
	// 获取复制的列表
	public List<CopyTaskInfoBean> acceptCopyTaskArrayWithTaskInfo(int userID,int taskStatus){
		synchronized (FMApplication.getInstance().getWdSQLite()) {

			// The caller always gets a list, empty when nothing matches, unless the query throws.
			List<CopyTaskInfoBean> listCopyTaskInfo = new ArrayList<CopyTaskInfoBean>();

			SQLiteDatabase database = null;
			Cursor cursor = null;
			try {

				database = FMApplication.getInstance().getWdSQLite()
						.getReadableDatabase();
				// taskStatus 0 selects all of the user's rows, 6 selects status 4 or 5, 7 selects
				// status 1, 2 or 3, and any other value must match exactly; for example userID 3
				// with taskStatus 6 gives "userID=3 and (status=4 or status=5)".
				String strWhereValue = "";
				if (taskStatus == 0) {
					strWhereValue = "userID=" + userID;
				} else if (taskStatus == 6) {
					strWhereValue = "userID=" + userID + " and (status=4 or status=5)";
				}
				// 复制中状态
				else if(taskStatus == 7 ){
					
					strWhereValue = "userID="+userID+" and (status=2 or status=3 or status=1)";
					
				}
				// 指定状态
				else {
					strWhereValue = "userID=" + userID + " and status="
							+ taskStatus;
				}

				// Passing null for the columns returns every column, which
				// getCopyTaskInfoFromCursor needs; the where clause is built from ints only, so no
				// bind arguments are passed.
				cursor = database.query("copytaskinfo", null,
						strWhereValue, null, null, null, null); 
				
				// A null cursor yields the empty list.
				if (cursor == null) {
					database.close();
					return listCopyTaskInfo;

				}

				// On an empty result moveToFirst leaves the cursor after the last row, so the loop
				// body never runs.
				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {
					CopyTaskInfoBean copyTaskInfoBean = getCopyTaskInfoFromCursor(cursor);
					if (copyTaskInfoBean != null) {
						listCopyTaskInfo.add(copyTaskInfoBean);
					}
					cursor.moveToNext();
				}
				return listCopyTaskInfo;

			} finally {

				if (null != cursor) {
					cursor.close();
				}
				if (null != database) {
					database.close();
				}
			}
		}
	}	
	
	//从文件信息中获取信息
    public CopyTaskInfoBean acceptCopyTaskInfoFromTaskInfo(int userID,String fileFolder,String fileName,String saveFolder,String saveName){

    	// Returns the first row matching all five key values, or null when none matches.
    	synchronized(FMApplication.getInstance().getWdSQLite()){		
    	
	        CopyTaskInfoBean copyTaskInfoBean = null;
	        
	        SQLiteDatabase database = null;
	        Cursor cursor = null;
	        try
	        {
	            database = FMApplication.getInstance().getWdSQLite().getReadableDatabase();
	            // The userID is written into the SQL text, while the four paths are passed as bind
	            // arguments so quotes or other special characters in them don't change the
	            // statement.
	            String strWhereValue = "userID=" + userID + " and ifnull(fileFolder,'null')=?"+
	                    " and ifnull(fileName,'null')=?"+" and ifnull(saveFolder,'null')=?"+" and ifnull(saveName,'null')=?";
	            // String.valueOf turns a null path into the text "null", and ifnull reads a stored SQL
	            // NULL as that same text, so a null path finds the row that was saved with it.
	            String[] whereArgs = new String[] { String.valueOf(fileFolder), String.valueOf(fileName),
	                    String.valueOf(saveFolder), String.valueOf(saveName) };
	            
	            cursor = database.query("copytaskinfo", null, strWhereValue, whereArgs, null, null, null);
	                
	            if (cursor == null)
	            {	            	
	                database.close();
	                return null;
	            }
	            
	            // If several rows share the key, only the first one the query returns is used.
	            cursor.moveToFirst();
	            if (!cursor.isAfterLast())
	            {
	                copyTaskInfoBean = getCopyTaskInfoFromCursor(cursor);
	            }
	        }
	        finally
	        {
	           if (null != cursor)
	           {
	               cursor.close();
	           }
	           if (null != database)
	           {
	               database.close();
	           }
	        }
	        return copyTaskInfoBean;
    	}
    }    
    
    //从文件塞信息
    public CopyTaskInfoBean getCopyTaskInfoFromCursor(Cursor cursor)
    {
    	// Reads the row the cursor currently points at; the caller must already have moved it onto
    	// a valid row.
    	synchronized(FMApplication.getInstance().getWdSQLite()){
    	
			CopyTaskInfoBean copyTaskInfoBean = null;
	
			if (cursor == null) {
				return copyTaskInfoBean;
			}
	
			copyTaskInfoBean = new CopyTaskInfoBean();
			// Columns are looked up by name, so their order in the table doesn't matter, but each
			// named column must be present in the query result.
			copyTaskInfoBean.setTaskID(cursor.getInt(cursor
					.getColumnIndex("taskID")));
			copyTaskInfoBean.setUserID(cursor.getInt(cursor
					.getColumnIndex("userID")));
			copyTaskInfoBean.setTaskType(cursor.getInt(cursor
					.getColumnIndex("taskType")));
			copyTaskInfoBean
					.setOperateType(cursor.getInt(cursor
							.getColumnIndex("operateTaskType")));
			copyTaskInfoBean.setFileFolder(cursor.getString(cursor
					.getColumnIndex("fileFolder")));
			copyTaskInfoBean.setFileName(cursor.getString(cursor
					.getColumnIndex("fileName")));
			copyTaskInfoBean.setSaveFolder(cursor.getString(cursor
					.getColumnIndex("saveFolder")));
			copyTaskInfoBean.setSaveName(cursor.getString(cursor
					.getColumnIndex("saveName")));
			// fileSize is read as text, matching the value stored from getFileSize.
			copyTaskInfoBean.setFileSize(cursor.getString(cursor
					.getColumnIndex("fileSize")));
			copyTaskInfoBean.setStatus(cursor.getInt(cursor
					.getColumnIndex("status")));
			// Insert and update store isFolder as 1 or 0, and any nonzero value reads back as
			// true.
			copyTaskInfoBean.setFolder(cursor.getInt(cursor
					.getColumnIndex("isFolder")) != 0);
			copyTaskInfoBean.setProgerss(cursor.getInt(cursor
					.getColumnIndex("progress")));
			copyTaskInfoBean.setErrorCode(cursor.getInt(cursor
					.getColumnIndex("errorCode")));
	
			return copyTaskInfoBean;
    	}
    }
    
	/**
	 * @方法说明 保存copytaskinfo表 1,记录存在则更新，TaskId为之前的taskId。 2,记录不存在则插入，TaskId
	 *       为新记录的TaskId。
	 * @param copyTaskInfoBean
	 */
	public boolean saveCopyTaskInfo(CopyTaskInfoBean copyTaskInfoBean) {

		// Upsert keyed on userID and the four paths: it checks whether the row exists, inserts or
		// updates, then reloads the row to copy its taskID into the caller's bean.
		synchronized (FMApplication.getInstance().getWdSQLite()) {
			LOG.writeMsg(this, 4, "__saveCopyTaskInfo__");
			CopyTaskInfoBean newCopyTaskInfoBean;

			// Uses the same five values that the update's where clause and the reload match on, so
			// all three steps address the same row.
			boolean isExistRecorde = isExistRecord(copyTaskInfoBean.getUserID(),copyTaskInfoBean.getFileFolder(),copyTaskInfoBean.getFileName(),copyTaskInfoBean.getSaveFolder(),copyTaskInfoBean.getSaveName());
			LOG.writeMsg(this, 4,
					"The isExistRecorde judge relsult = " + isExistRecorde
							+ " __saveCopyTaskInfo__");

			boolean reSuccess;
			if (!isExistRecorde) {
				LOG.writeMsg(this, 4,
						"Insert record to database  __saveCopyTaskInfo__");
				reSuccess = insertCopyTaskInfoRecord(copyTaskInfoBean);
			} else {
				LOG.writeMsg(this, 4,
						"Refresh a record info  __saveCopyTaskInfo__");
		      reSuccess = updateCopyTaskInfoRecord(copyTaskInfoBean);
			}
			LOG.writeMsg(this, 4,
					"Judge Insert data isSuccess; reSuccess = " + reSuccess
							+ "  __saveCopyTaskInfo__");
			// The reload gives the database's taskID: for an insert the value the new row just
			// received, for an update the value the existing row already had.
			if (reSuccess) {
				newCopyTaskInfoBean = acceptCopyTaskInfoFromTaskInfo(
						copyTaskInfoBean.getUserID(),
						copyTaskInfoBean.getFileFolder(),
						copyTaskInfoBean.getFileName(),
						copyTaskInfoBean.getSaveFolder(),
						copyTaskInfoBean.getSaveName());
				// The caller's bean is changed in place, so after a successful save it carries the
				// stored row's taskID.
				copyTaskInfoBean.setTaskID(newCopyTaskInfoBean.getTaskID());
			}

			return reSuccess;
		}
	}
	
	/**
	 * @方法说明 根据用户、源路径和保存路径判断记录是否存在
	 * 
	 * @return
	 */
	public boolean isExistRecord(int userID, String fileFolder,String fileName, String saveFolder,String saveName) {
		// True when acceptCopyTaskInfoFromTaskInfo finds a row for the key, including rows whose
		// paths were stored as null.
		synchronized (FMApplication.getInstance().getWdSQLite()) {
			LOG.writeMsg(this, 4, "__isExistRecord__");
			boolean isExistRecord = false;

			CopyTaskInfoBean copyTaskInfoBean = acceptCopyTaskInfoFromTaskInfo(
					userID, fileFolder, fileName, saveFolder, saveName);
			if (null != copyTaskInfoBean) {
				isExistRecord = true;
			}

			return isExistRecord;
		}
	}

	/**
	 * @方法说明 插入记录
	 * 
	 * @param copyTaskInfoBean
	 */
	public boolean insertCopyTaskInfoRecord(CopyTaskInfoBean copyTaskInfoBean) {
		synchronized (FMApplication.getInstance().getWdSQLite()) {

			SQLiteDatabase database = null;
			boolean isSuccess = false;
			try {

				database = FMApplication.getInstance().getWdSQLite()
						.getWritableDatabase();
				// taskID is not put, so the new row's taskID is set by the table itself and is
				// only learned through saveCopyTaskInfo's reload.
				ContentValues initialValues = new ContentValues();
				initialValues.put("userID",
						copyTaskInfoBean.getUserID());
				initialValues.put("taskType",
						copyTaskInfoBean.getTaskType());
				initialValues.put("operateTaskType",
						copyTaskInfoBean.getOperateType());
				initialValues.put("fileFolder",
						copyTaskInfoBean.getFileFolder());
				initialValues.put("fileName",
						copyTaskInfoBean.getFileName());
				initialValues.put("saveFolder",
						copyTaskInfoBean.getSaveFolder());
				initialValues.put("saveName",
						copyTaskInfoBean.getSaveName());
				initialValues.put("fileSize",
						copyTaskInfoBean.getFileSize());
				initialValues.put("status",
						copyTaskInfoBean.getStatus());
				initialValues.put("isFolder",
						copyTaskInfoBean.isFolder() ? 1 : 0);
				initialValues.put("progress",
						copyTaskInfoBean.getProgerss());
				initialValues.put("errorCode",
						copyTaskInfoBean.getErrorCode());

				// SQLiteDatabase.insert returns -1 on failure and the new row's ID otherwise,
				// which decides the boolean result.
				long reId = database.insert("copytaskinfo", null,
						initialValues);
				if (reId == -1) {
					isSuccess = false;
				} else {
					isSuccess = true;
				}
			} finally {
				if (null != database) {
					database.close();
				}
			}
			return isSuccess;
		}
	}
	
	/**
	 * @方法说明 更新记录
	 * 
	 * @param copyTaskInfoBean
	 */
	public boolean updateCopyTaskInfoRecord(CopyTaskInfoBean copyTaskInfoBean) {
        // The log call runs before the lock is taken, unlike the rest of the method.
        LOG.writeMsg(this, 4, "__updateCopyTaskInfoRecord__");
		synchronized (FMApplication.getInstance().getWdSQLite()) {
			SQLiteDatabase database = null;
			try {
				database = FMApplication.getInstance().getWdSQLite()
						.getWritableDatabase();
				// Writes every column except taskID; the key columns are rewritten with the values
				// they already match on.
				ContentValues initialValues = new ContentValues();
				initialValues.put("userID",
						copyTaskInfoBean.getUserID());
				initialValues.put("taskType",
						copyTaskInfoBean.getTaskType());
				initialValues.put("operateTaskType",
						copyTaskInfoBean.getOperateType());
				initialValues.put("fileFolder",
						copyTaskInfoBean.getFileFolder());
				initialValues.put("fileName",
						copyTaskInfoBean.getFileName());
				initialValues.put("saveFolder",
						copyTaskInfoBean.getSaveFolder());
				initialValues.put("saveName",
						copyTaskInfoBean.getSaveName());
				initialValues.put("fileSize",
						copyTaskInfoBean.getFileSize());
				initialValues.put("status",
						copyTaskInfoBean.getStatus());
				initialValues.put("isFolder",
						copyTaskInfoBean.isFolder() ? 1 : 0);
				initialValues.put("progress",
						copyTaskInfoBean.getProgerss());
				initialValues.put("errorCode",
						copyTaskInfoBean.getErrorCode());

				// Matches the row exactly as acceptCopyTaskInfoFromTaskInfo does, so the row that
				// isExistRecord found is the one updated.
				String strWhereValue = "userID="
						+ copyTaskInfoBean.getUserID() + " and ifnull(fileFolder,'null')=?"
						+" and ifnull(fileName,'null')=?"+" and ifnull(saveFolder,'null')=?"+" and ifnull(saveName,'null')=?";
				String[] whereArgs = new String[] { String.valueOf(copyTaskInfoBean.getFileFolder()),
						String.valueOf(copyTaskInfoBean.getFileName()),
						String.valueOf(copyTaskInfoBean.getSaveFolder()),
						String.valueOf(copyTaskInfoBean.getSaveName()) };

				// The number of updated rows is not used; the method returns true whenever update
				// returns without throwing.
				database.update("copytaskinfo", initialValues,
						strWhereValue, whereArgs);

			} finally {
				if (null != database) {
					database.close();
				}
			}
			return true;
		}
	}

	/**
	 * @方法说明 根据taskID删除记录
	 * 
	 * @param taskId
	 * @return 是否删除了记录
	 */
	public boolean deleteCopyFileInfoWithTaskID(int taskId) {

		synchronized (FMApplication.getInstance().getWdSQLite()) {
			SQLiteDatabase database = null;
			boolean isSuccess = false;
			try {
				database = FMApplication.getInstance().getWdSQLite()
						.getReadableDatabase();
				// Deletes by the table's task ID alone, regardless of user.
				String whereString = "taskID=" + taskId;
				int deletedRows = database.delete("copytaskinfo",
						whereString, null);

				// True only when at least one row was removed, so an unknown taskId gives false.
				if (deletedRows == 0) {
					isSuccess = false;
				} else {
					isSuccess = true;
				}

			} finally {

				if (null != database) {
					database.close();
				}
			}
			return isSuccess;
		}
	}

	/**
	 * @方法说明 根据用户和任务状态删除记录
	 * 
	 * @param userID
	 * @param taskStatus
	 * @return 是否删除了记录
	 */
	public boolean deleteCopyTaskArrayWithTaskStatus(int userID, int taskStatus) {

		synchronized (FMApplication.getInstance().getWdSQLite()) {

			SQLiteDatabase database = null;
			boolean isSuccess = false;
			try {
				database = FMApplication.getInstance().getWdSQLite()
						.getReadableDatabase();
				// Uses the same status mapping as acceptCopyTaskArrayWithTaskInfo, so listing and
				// deleting with one taskStatus cover the same rows; for example userID 2 with
				// taskStatus 7 deletes rows with status 1, 2 or 3.
				String strWhereValue = "";
				if (taskStatus == 0) {
					strWhereValue = "userID=" + userID;
				} else if (taskStatus == 6) {
					strWhereValue = "userID=" + userID + " and (status=4 or status=5)";
				}
				else if(taskStatus == 7 ){
					
					strWhereValue = "userID="+userID+" and (status=2 or status=3 or status=1)";				
				}
				else {
					strWhereValue = "userID=" + userID + " and status="
							+ taskStatus;
				}

				int deletedRows = database.delete("copytaskinfo",
						strWhereValue, null);

				// True when one or more rows were deleted, false when none matched.
				if (deletedRows == 0) {
					isSuccess = false;
				} else {
					isSuccess = true;
				}

			} finally {

				if (null != database) {
					database.close();
				}
			}

			return isSuccess;

		}
	}	


}

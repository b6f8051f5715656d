/*
 * Holds one eagerly created instance that owns the shared CopyTaskInfoDataOpt, so callers reach
 * the copytaskinfo table through getInstance().getCopyTaskInfoDataOpt().
 */
package com.solmevel.handlerelated.dbmanage;

import com.solmevel.handlerelated.dbmanage.dbhdobject.CopyTaskInfoDataOpt;

import valsadex.fm.handlerelated.logmanage.LOG;

public class SqliteObjInStance {
	private  final static String TAG="SqliteObjOpt";
    
	/**
	 * Built when the class is loaded, so the constructor's log message and the helper creation
	 * happen once, before getInstance first returns.
	 */
	private static SqliteObjInStance sqliteObj = new SqliteObjInStance();
    public static SqliteObjInStance getInstance() {
        return sqliteObj;
    }
    /**
     * @结构方法：初始化数据库表操作对象
     */
    private SqliteObjInStance() {
		
		LOG.writeMsg(this, 16,
				"Init the SqliteObjInStance  __SqliteObjInStance(structure method)__");

		copyTaskInfoDataOpt   = new CopyTaskInfoDataOpt();
	 }

    //in the memory for data table copytaskInfo
    private CopyTaskInfoDataOpt copyTaskInfoDataOpt;

	public CopyTaskInfoDataOpt getCopyTaskInfoDataOpt() {
		return copyTaskInfoDataOpt;
	}

	/**
	 * Replaces the helper for every caller that goes through the singleton afterwards.
	 */
	public void setCopyTaskInfoDataOpt(CopyTaskInfoDataOpt copyTaskInfoDataOpt) {
		this.copyTaskInfoDataOpt = copyTaskInfoDataOpt;
	}


}

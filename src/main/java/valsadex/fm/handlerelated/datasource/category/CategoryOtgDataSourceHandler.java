/*
 * Lists files for one category from the app's SQLite cache of the USB disk. The category string is
 * the table name, and each row becomes a FileNode in mFileNodeList, whose path joins the USB root
 * from getOtgPath with the path stored in the row. The inherited sync then hands that list to the
 * node manager. Success is reported even when no cache helper is available or the database is not
 * open.
 */
package valsadex.fm.handlerelated.datasource.category;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import valsadex.fm.common.utils.AppPathInfo;
import valsadex.fm.common.utils.UtilTools;
import valsadex.fm.handlerelated.cache.CacheManager;
import valsadex.fm.handlerelated.cache.FileSQLiteOpenHandler;
import valsadex.fm.handlerelated.datasource.iface.IDataSourceHandleCallBack;
import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.fm.handlerelated.logmanage.LOG;

public class CategoryOtgDataSourceHandler extends CategoryDataSourceHandler {

    /** serialVersionUID */
    private static final long serialVersionUID = 6012788206331855774L;

    private FileSQLiteOpenHandler mFileSQLiteOpenHandler = null;
    
    public static final String CACHE_PATH = AppPathInfo.app_package_name + "/cache/";

    public CategoryOtgDataSourceHandler(IDataSourceHandleCallBack idatafinishCallBack,
                                        FileNodeArrayManage fileNodeArrayManage, boolean isNeedPage) {
        super(idatafinishCallBack, fileNodeArrayManage, isNeedPage);
    }

    /**
     * @see CategoryDataSourceHandler #queryFileInDatabaseByCateroty(String)
     * @name queryFileInDatabaseByCateroty
     * @description 从缓存数据库中按分类表查询文件
     * @param category
     *            void
     */
    @Override
    public void queryFileInDatabaseByCateroty(String category) {
    	// Fetched again on each query, so a cache helper made after this object still gets used.
    	mFileSQLiteOpenHandler = CacheManager.getInstance().getFileSqlOpenHandler();
        if(mFileSQLiteOpenHandler == null){
        	// With no cache, the list is left as it was and success is still reported.
        	idatafinishCallBack.finishAcceptDataHandle(RESULT_SUCCESS);
        }else{
	        final SQLiteDatabase db = mFileSQLiteOpenHandler.getReadableDatabase();
	        LOG.writeMsg(this, 4099, category);
	        if (db.isOpen()) {
	            LOG.writeMsg(this, 4099, "query");
	            // The category string is used as the table name, so each category needs a table
	            // with that exact name in the cache.
	            Cursor cur = db.query(category, null, null, null, null, null, null, null);
	            getFileNodeListByCursor(cur);
	            // Closed once the rows are read, since getFileNodeListByCursor has already copied
	            // them and closed the cursor.
	            db.close();
	        }
	        LOG.writeMsg(this, 4099, "IDataSourceHandleCallBack.RESULT_SUCCESS");
	        idatafinishCallBack.finishAcceptDataHandle(RESULT_SUCCESS);
        }
    }

    // 从缓存数据库记录生成文件节点
    /**
     * @see CategoryDataSourceHandler #getFileNodeListByCursor(Cursor)
     * @name getFileNodeListByCursor
     * @param cur
     *            void
     */
    @Override
    protected void getFileNodeListByCursor(Cursor cur) {
        super.getFileNodeListByCursor(cur);

        // Cleared first so rows from an earlier category do not stay in the list.
        mFileNodeList.clear();

        cur.moveToFirst();
        while (!cur.isAfterLast()) {
            // Looked up by name, so the order of columns in the table does not matter.
            int index_id = cur.getColumnIndex("_id");
            int index_name = cur.getColumnIndex("_name");
            int index_path = cur.getColumnIndex("_path");
            int index_mtime = cur.getColumnIndex("_modify_time");
            int index_size = cur.getColumnIndex("_size");
            int index_ctime = cur.getColumnIndex("_create_time");

            LOG.writeMsg(this, 2, "Curr path" + cur.getString(index_path));

            FileNode file = new FileNode();
            file.setFileID(cur.getString(index_id));
            file.setFileName(UtilTools.getURLCodeInfoFromUTF8(cur.getString(index_name)));
            // The stored path is relative, so it is joined to the USB root before
            // UtilTools.getURLCodeInfoFromUTF8 is applied to the result.
            file.setFilePath(UtilTools.getURLCodeInfoFromUTF8(getOtgPath()
                    + cur.getString(index_path)));
            // Built from the full path set just above, so the order of these two calls matters.
            file.setFileDevPath(file.converToDevicePath(file.getFilePath(), true));

            LOG.writeMsg(this, 2, "FilePath" + file.getFilePath());
            file.setFileModifyTime(UtilTools.getFileLastModifiedTime(cur.getString(index_mtime)));
            file.setFileSize(cur.getString(index_size));
            file.setFileCreateTime(UtilTools.getFileLastModifiedTime(cur.getString(index_ctime)));
            // The type comes from the file name set earlier, and the marker is then derived from
            // that type.
            String type = UtilTools.getFileTypeFromName(file.getFileName());
            file.setFileType(type);
            file.setFileTypeMarked(AdapterType.getFileTypeMarked(file.getFileType()));
            mFileNodeList.add(file);

            cur.moveToNext();
        }
        // Closed here, so the caller must not read from the cursor afterwards.
        cur.close();

    }
}

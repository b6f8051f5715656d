/*
 * Lists local files for one category from the Android media store. The root-list query chooses a
 * query for the category, and each query feeds its cursor to getFileNodeListByCursor, which turns
 * the DATA column of each row into a File in the files array. Syncing then passes that array, not
 * mFileNodeList, to the node manager with the origin type set for this query. The callback always
 * reports success once the query has run.
 */
package valsadex.fm.handlerelated.datasource.category;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import valsadex.fm.application.FMApplication;
import valsadex.fm.handlerelated.datasource.iface.IDataSourceHandleCallBack;
import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNodeArrayManage;

import java.io.File;

/**
 * @name CategoryLocalDataSourceHandler.java
 * @description
 *              层次结构：...<-CategoryDataSourceHandler<-
 *              CategoryLocalDataSourceHandler
 */
public class CategoryLocalDataSourceHandler extends CategoryDataSourceHandler {

    /** serialVersionUID */
    private static final long serialVersionUID = 1L;
    /**
     * The order matters: getFileNodeListByCursor reads column 2, which is DATA, the file's full
     * path.
     */
    private String[] mProjection = new String[]{
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.MIME_TYPE
    };

    /**
     * Volume-wide files table used by the doc, apk and zip queries; pictures, video and audio use
     * their own media tables.
     */
    @SuppressLint("NewApi")
    Uri mFilesUri = MediaStore.Files.getContentUri("external");

    /**
     * @param idatafinishCallBack
     * @param fileNodeArrayManage
     * @param isNeedPage
     */
    public CategoryLocalDataSourceHandler(IDataSourceHandleCallBack idatafinishCallBack,
                                          FileNodeArrayManage fileNodeArrayManage, boolean isNeedPage) {
        super(idatafinishCallBack, fileNodeArrayManage, isNeedPage);
    }


    @Override
    public void syncFileListToFileNodeArray() {
        // Uses the File array from the last query, so it must follow a query; before any query the
        // array is still null.
        mFileNodeArrayManage.addLocalFileInfoToArray(files, mFileOriginType);
    }
    
    @Override
    protected void queryFileInDatabaseByCateroty(String category) {
    	// Stored so the later sync tags the files with this origin type.
    	mFileOriginType = 6;
    	// An unknown category matches no branch, so no query runs, files keeps its previous
    	// contents, and success is still reported.
    	if(category.equals(CATEGORY_AUDIO)){
    		queryAudioFileInDatabase();
    	}else if(category.equals(CATEGORY_VIDEO)){
    		queryVideoFileInDatabase();
    	}else if(category.equals(CATEGORY_PICTURE)){
    		queryPictureFileInDatabase();
    	}else if(category.equals(CATEGORY_DOC)){
    		queryDocFileInDatabase();
    	}else if(category.equals(CATEGORY_APK)){
    		queryApkFileInDatabase();
    	}else if(category.equals(CATEGORY_ZIP)){
    		queryZipFileInDatabase();
    	}
    	idatafinishCallBack.finishAcceptDataHandle(RESULT_SUCCESS);
    }

    private void queryZipFileInDatabase() {
		// Matches one MIME type exactly, so zip files indexed under another type are not listed.
		String whereClause = MediaStore.Files.FileColumns.MIME_TYPE + " = ?";
		String[] whereArgs = new String[] {"application/zip"};
		Cursor cursor = FMApplication.getInstance().getContentResolver().query(mFilesUri,mProjection,whereClause, whereArgs,null);
		
			getFileNodeListByCursor(cursor);
    }
    
    private void queryApkFileInDatabase() {
		// Matches paths ending in ".apk", since the filter is on the DATA path and not on the MIME
		// type.
		String whereClause = MediaStore.Files.FileColumns.DATA + " LIKE '%.apk'";
		Cursor cursor = FMApplication.getInstance().getContentResolver().query(mFilesUri,mProjection,whereClause, null,null);
		
			getFileNodeListByCursor(cursor);
    }
    
    @SuppressLint("NewApi")
	private void queryDocFileInDatabase() {
		String whereClause = MediaStore.Files.FileColumns.MIME_TYPE + 
								" =? " + "or " + 
								MediaStore.Files.FileColumns.MIME_TYPE + 
								" = ? " + "or " + MediaStore.Files.FileColumns.MIME_TYPE + 
								" = ? " + "or " + MediaStore.Files.FileColumns.MIME_TYPE +
								" = ? " + "or " + MediaStore.Files.FileColumns.MIME_TYPE + 
								" = ? " + "or " + MediaStore.Files.FileColumns.MIME_TYPE + 
								" = ? ";
		// Six values, one for each "?" in the clause above, in the same order.
		String[] whereArgs = new String[] {"text/plain", "text/html", "application/pdf", "application/msword", "application/vnd.ms-excel","application/vnd.ms-powerpoint"};
		Cursor cursor = FMApplication.getInstance().getContentResolver().query(mFilesUri,mProjection,whereClause, whereArgs,null);
		
			getFileNodeListByCursor(cursor);
	}

    private void queryPictureFileInDatabase() {
        // Queries the images table with the shared projection, keeping only the six listed image
        // MIME types.
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String whereClause = MediaStore.Files.FileColumns.MIME_TYPE + " =? " + "or " + MediaStore.Files.FileColumns.MIME_TYPE + " = ? " + "or " + MediaStore.Files.FileColumns.MIME_TYPE + " = ? " + "or " + MediaStore.Files.FileColumns.MIME_TYPE + " = ? " + "or " + MediaStore.Files.FileColumns.MIME_TYPE + " = ? " + "or " + MediaStore.Files.FileColumns.MIME_TYPE + " = ? ";
        String[] whereArgs = new String[] { "image/jpeg", "image/gif", "image/png",
                "image/x-ms-bmp", "image/vnd.wap.wbmp", "image/webp" };
        Cursor cursor = FMApplication.getInstance().getContentResolver()
                .query(uri, mProjection, whereClause, whereArgs, null);
        getFileNodeListByCursor(cursor);

    }

    private void queryVideoFileInDatabase() {
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        // No filter, so every row in the video table is listed.
        Cursor cursor = FMApplication.getInstance().getContentResolver()
                .query(uri, mProjection, null, null, null);
        getFileNodeListByCursor(cursor);
    }

    private void queryAudioFileInDatabase() {
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

        // No filter, so every row in the audio table is listed.
        Cursor cursor = FMApplication.getInstance().getContentResolver()
                .query(uri, mProjection, null, null, null);
        getFileNodeListByCursor(cursor);
    }

    /**
     * @see CategoryDataSourceHandler #getFileNodeListByCursor(Cursor)
     * @name getFileNodeListByCursor
     * @description 将游标中的文件路径转换为File数组
     * @param cur
     *            void
     */
    @Override
    protected void getFileNodeListByCursor(Cursor cur) {
        super.getFileNodeListByCursor(cur);
        // Replaces the previous array, so each query's result stands alone.
        files = null;
        int count = cur.getCount();
        // Sized from getCount, so it matches the rows filled below; with zero rows the array is
        // empty and the loop does not run.
        files = new File[count];
        if (cur.moveToFirst()) {
            int index = 0;
            do {
                File f = new File(cur.getString(2));
                files[index] = f;
                index++;
            } while (cur.moveToNext());
        }
        // The cursor is closed here, so callers must not use it after this call.
        cur.close();

    }


}

/*
 * Opens the USB cache database "udisk_cache.db" in the given directory at schema version 2.
 * onCreate makes six category tables with identical columns (an autoincrement id, the rest TEXT)
 * and a unique index on _path in each. onUpgrade takes a version 1 file to version 2 by removing
 * repeated paths and adding the same indexes.
 */
package valsadex.fm.handlerelated.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class FileSQLiteOpenHandler extends SQLiteOpenHelper {
	public static final String TAG = "FileSQLiteOpenHandler";
	/**
	 * The leading slash lets the caller pass a directory without a trailing slash. The joined full
	 * path is given to SQLiteOpenHelper as the database name.
	 */
	public static final String DB_NAME = "/udisk_cache.db";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_NAME = "_name";
	public static final String COLUMN_PATH = "_path";
	public static final String COLUMN_SIZE = "_size";
	public static final String COLUMN_CREATETIME = "_create_time";
	public static final String COLUMN_MODIFYTIME = "_modify_time";
	/**
	 * Every value column is TEXT, so sizes and times sort and compare as strings.
	 */
	public static final String COLUMN_TYPY = "_type";

	public FileSQLiteOpenHandler(Context context, String path) {
		// Version 2 makes an existing version 1 file go through onUpgrade on first open.
		super(context, path + DB_NAME, null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table " + "video" + "("
				+ COLUMN_ID + " integer primary key autoincrement,"
				+ COLUMN_NAME + " TEXT," + COLUMN_PATH + " TEXT,"
				+ COLUMN_SIZE + " TEXT," + COLUMN_CREATETIME + " TEXT,"
				+ COLUMN_MODIFYTIME + " TEXT," + COLUMN_TYPY + " TEXT);");
		db.execSQL("create table " + "audio" + "("
				+ COLUMN_ID + " integer primary key autoincrement,"
				+ COLUMN_NAME + " TEXT," + COLUMN_PATH + " TEXT,"
				+ COLUMN_SIZE + " TEXT," + COLUMN_CREATETIME + " TEXT,"
				+ COLUMN_MODIFYTIME + " TEXT," + COLUMN_TYPY + " TEXT);");
		db.execSQL("create table " + "picture" + "("
				+ COLUMN_ID + " integer primary key autoincrement,"
				+ COLUMN_NAME + " TEXT," + COLUMN_PATH + " TEXT,"
				+ COLUMN_SIZE + " TEXT," + COLUMN_CREATETIME + " TEXT,"
				+ COLUMN_MODIFYTIME + " TEXT," + COLUMN_TYPY + " TEXT);");
		db.execSQL("create table " + "doc" + "("
				+ COLUMN_ID + " integer primary key autoincrement,"
				+ COLUMN_NAME + " TEXT," + COLUMN_PATH + " TEXT,"
				+ COLUMN_SIZE + " TEXT," + COLUMN_CREATETIME + " TEXT,"
				+ COLUMN_MODIFYTIME + " TEXT," + COLUMN_TYPY + " TEXT);");
		db.execSQL("create table " + "zip" + "("
				+ COLUMN_ID + " integer primary key autoincrement,"
				+ COLUMN_NAME + " TEXT," + COLUMN_PATH + " TEXT,"
				+ COLUMN_SIZE + " TEXT," + COLUMN_CREATETIME + " TEXT,"
				+ COLUMN_MODIFYTIME + " TEXT," + COLUMN_TYPY + " TEXT);");
		db.execSQL("create table " + "apk" + "("
				+ COLUMN_ID + " integer primary key autoincrement,"
				+ COLUMN_NAME + " TEXT," + COLUMN_PATH + " TEXT,"
				+ COLUMN_SIZE + " TEXT," + COLUMN_CREATETIME + " TEXT,"
				+ COLUMN_MODIFYTIME + " TEXT," + COLUMN_TYPY + " TEXT);");

		// With these indexes, inserting a path that already exists in a table fails.
		db.execSQL("create unique index udx_video_path on "
				+ "video" + "(" + COLUMN_PATH + ")");
		db.execSQL("create unique index udx_audio_path on "
				+ "audio" + "(" + COLUMN_PATH + ")");
		db.execSQL("create unique index udx_picture_path on "
				+ "picture" + "(" + COLUMN_PATH + ")");
		db.execSQL("create unique index udx_doc_path on "
				+ "doc" + "(" + COLUMN_PATH + ")");
		db.execSQL("create unique index udx_zip_path on "
				+ "zip" + "(" + COLUMN_PATH + ")");
		db.execSQL("create unique index udx_apk_path on "
				+ "apk" + "(" + COLUMN_PATH + ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the step from 1 to 2 is handled; any other version pair leaves the schema as is.
		if (oldVersion == 1 && newVersion == 2) {
			Log.i(TAG, "数据库更新啦");
			// Version 1 had no unique index on _path, so rescans may have repeated rows. Only the
			// first row of each path is kept, then the index is added as onCreate does.
			for (String table : new String[] { "video", "audio", "picture", "doc", "zip", "apk" }) {
				// E.g. rows with ids 3 and 7 sharing "/a.mp4": min(_id) is 3, so row 7 is deleted.
				db.execSQL("delete from " + table + " where " + COLUMN_ID + " not in (select min("
						+ COLUMN_ID + ") from " + table + " group by " + COLUMN_PATH + ")");
				db.execSQL("create unique index udx_" + table + "_path on "
						+ table + "(" + COLUMN_PATH + ")");
			}
		}
	}
}

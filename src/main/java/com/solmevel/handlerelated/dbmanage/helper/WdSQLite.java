/*
 * Defines the app's local SQLite schema as a SQLiteOpenHelper with thirteen tables. The tables
 * hold devices, users, copy and phone-backup tasks, DLNA files, remote devices, cached music,
 * photo and video entries, and video play history. Android calls onCreate when the database file
 * does not exist yet, and onUpgrade when the stored version is lower than the one given to the
 * constructor. An upgrade drops every table and rebuilds them empty, so all stored rows are lost
 * whatever the old and new versions are.
 */
package com.solmevel.handlerelated.dbmanage.helper;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import valsadex.fm.handlerelated.logmanage.LOG;

public class WdSQLite extends SQLiteOpenHelper
{
	/**
	 * Schema version used by the two-argument constructor; raising it makes the next open run
	 * onUpgrade, which wipes and recreates all tables.
	 */
	private final static int VERSION = 5;

	/**
	 * Passes everything to SQLiteOpenHelper; no database is opened until getReadableDatabase or
	 * getWritableDatabase is called, and a version below 1 is rejected there.
	 */
	public WdSQLite(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) 
	{
		super(context, name, factory, version);
	}
	
	public WdSQLite(Context context, String name, int version) 
	{
		// A null factory makes SQLite use its default cursor factory.
		this(context, name, null, version);
	}

	public WdSQLite(Context context, String name) 
	{
		// Uses VERSION, so databases opened through this constructor follow the schema version
		// declared above.
		this(context, name, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		LOG.println("create a database");  
		// Every CREATE uses IF NOT EXISTS, so running this after a partial drop only adds the
		// missing tables.
		databaseCreateTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		LOG.println("upgrade a database"); 
		// The drop must come first: with IF NOT EXISTS in the CREATE statements, old tables would
		// otherwise survive with their old columns.
		databaseDeleteTable(db);  
		  
		// oldVersion and newVersion are not read, so an upgrade from 1 to 5 and one from 4 to 5
		// end in the same empty schema.
		this.onCreate(db);		
	}
	
	/**
	 * Public, so an open database can be emptied outside an upgrade too; IF EXISTS makes a missing
	 * table harmless, but a SQLException from one DROP skips all the drops after it and is only
	 * printed.
	 */
	public void databaseDeleteTable(SQLiteDatabase db)
	{
		try
		{
			db.execSQL("DROP TABLE IF EXISTS deviceinfo");
			db.execSQL("DROP TABLE IF EXISTS userinfo");	
			db.execSQL("DROP TABLE IF EXISTS deviceuserinfo");

			db.execSQL("DROP TABLE IF EXISTS copytaskinfo");		
			db.execSQL("DROP TABLE IF EXISTS usertaskinfo");	
			db.execSQL("DROP TABLE IF EXISTS childtaskinfo");

			db.execSQL("DROP TABLE IF EXISTS dlnafileinfo");

			db.execSQL("DROP TABLE IF EXISTS remotedeviceinfo");		

			db.execSQL("DROP TABLE IF EXISTS mediamusic");			
			db.execSQL("DROP TABLE IF EXISTS mediaphoto");			
			db.execSQL("DROP TABLE IF EXISTS mediavideo");	

			db.execSQL("DROP TABLE IF EXISTS mediavideorecord");	


			db.execSQL("DROP TABLE IF EXISTS phonebackuptaskinfo");	
			// Printed only when all thirteen DROP statements have run without error.
			System.out.println("delete table success");  
		}
		catch(SQLException e)
		{
			System.out.println("delete table error");  
		} 
	}
	
	/*创建数据表*/
	private void databaseCreateTable(SQLiteDatabase db)
	{
		// Statements run in this order; a SQLException stops the remaining CREATEs, leaving only
		// the tables made before it.
		try
		{
			/*创建设备数据表*/
			  db.execSQL("create table IF NOT EXISTS deviceinfo(devID integer primary key autoincrement,deviceSN text, deviceIP text," + 
	                      "deviceName text,deviceVersion text,deviceVendor text, deviceMac0 text,deviceMac1 text," +
	                      "deviceXLSN text,deviceModules text, deviceTypeLine text,deviceCompatibility text)");
			
			/*创建用户信息表*/
			 db.execSQL("create table IF NOT EXISTS userinfo(userID integer primary key autoincrement,devID integer, userName text," +
					    "userPwd text,isRemPwd integer)");
			 
			 /*创建用户与设备关系表*/
			 db.execSQL("create table IF NOT EXISTS deviceuserinfo(regID integer primary key autoincrement,devID integer, userID integer," + 
					    "regStatus integer,loginTime datetime)");

			 /*创建复制任务数据表*/
			 db.execSQL("create table IF NOT EXISTS copytaskinfo(taskID integer primary key autoincrement,userID integer, taskType integer," +
					    "operateTaskType integer,fileFolder text,fileName text,saveFolder text,saveName text, fileSize integer,status integer," +
					    "isFolder integer,progress integer,errorCode integer)");
			 
			 /*创建用户任务表*/
			 db.execSQL("create table IF NOT EXISTS usertaskinfo(parentID integer primary key autoincrement,taskID integer)");

			 // childtaskinfo pairs a parentID with a taskID, the key names of usertaskinfo and
			 // copytaskinfo; no constraint ties them together in the database.
			 db.execSQL("create table IF NOT EXISTS childtaskinfo(childID integer primary key autoincrement,parentID integer,taskID integer)");
			 
			 /*创建dlna文件表*/
			 db.execSQL("create table IF NOT EXISTS dlnafileinfo(fileID integer primary key autoincrement,userID integer, filePath text,fileName text," +
					    "fileSize text, fileTime text,fileType integer,saveType integer,isLocal integer,fileOrigin integer)");
			 
			 /*创建远程设备表*/
			 db.execSQL("create table IF NOT EXISTS remotedeviceinfo(remoteDevID integer primary key autoincrement, devID integer,isUnBinding integer," +
					    "serverDevID text,serverLicense text, isFail integer)");

			 /*创建音频缓存表*/
			 db.execSQL("create table IF NOT EXISTS mediamusic(musicId integer primary key autoincrement,mFileID text, mFilePath text,mFileName text,"+
					   		 "mFileDevPath text,mFileType text,mFileSize text, mFileCreateTime text, mLimit text,mFileTypeMarked integer,mFileOptMarked integer," +
					   		"mIsSelected integer,mIsClicked integer, mIsLocalFile integer,mfileOriginType integer)");

			 /*创建照片缓存表*/
			 db.execSQL("create table IF NOT EXISTS mediaphoto(photoId integer primary key autoincrement,mFileID text, mFilePath text,mFileName text,"+
		   		 "mFileDevPath text,mFileType text,mFileSize text, mFileCreateTime text, mLimit text,mFileTypeMarked integer,mFileOptMarked integer," +
		   		"mIsSelected integer,mIsClicked integer, mIsLocalFile integer,mfileOriginType integer)");

			 /*创建视频缓存表*/
			 db.execSQL("create table IF NOT EXISTS mediavideo(videoId integer primary key autoincrement,mFileID text, mFilePath text,mFileName text,"+
		   		 "mFileDevPath text,mFileType text,mFileSize text, mFileCreateTime text, mLimit text,mFileTypeMarked integer,mFileOptMarked integer," +
		   		"mIsSelected integer,mIsClicked integer, mIsLocalFile integer,mfileOriginType integer)");

			 /*创建视频播放历史记录表*/
			 db.execSQL("create table IF NOT EXISTS mediavideorecord(vprecordID integer primary key autoincrement,vprecordDevID integer," +
			 						"vprecordUserID integer,vprecordPlayPath text,vprecordPlayTime text,vprecordOpenTime datetime)");

			 
			 /*创建手机备份任务数据表*/
			 db.execSQL("create table IF NOT EXISTS phonebackuptaskinfo(taskID integer primary key autoincrement,userID integer, taskType integer," +
					    "operateTaskType integer,fileFolder text,fileName text,saveFolder text,saveName text, fileSize integer,status integer," +
					    "isFolder integer,progress integer,errorCode integer)");
	         }catch(SQLException e)
	        {
	                // The exception is printed and dropped, so onCreate and onUpgrade return
	                // normally even if the schema is incomplete.
	                System.out.println("delete table error");  
	        }  		
		}
	}

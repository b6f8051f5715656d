/*
 * Backs up every SMS row from SMS_URI_ALL into a CSV file at mSaveFile, one row per message with
 * the eight mProjection columns in order, and restores such a file by inserting each row that the
 * provider does not already hold. Both directions report progress through mCallback: onStart with
 * the row count, onOnTheJob once per row, then onSuccess or onFailed. The getWriteSmsPermission
 * methods open the system prompt that changes the default SMS app, since Android lets only that
 * app write to the SMS provider. The no-argument form remembers the previous default in
 * mDefaultSmsApp so that a second call can hand the role back.
 */
package valsadex.fm.handlerelated.backup.handler;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.Telephony;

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

public class MessageBackuper extends BaseBackuper 
{
	/**
	 * Column order here fixes the CSV column order: doJob reads c.getString(0..7) and
	 * doJobRecovery reads row.get(0..7), so adding or reordering a column must change all three
	 * places together.
	 */
	@SuppressLint("InlinedApi")
	private static String[] mProjection = new String[] { 
		Telephony.Sms.Inbox.ADDRESS, 
		Telephony.Sms.Inbox.BODY, 
		Telephony.Sms.Inbox.DATE, 
        Telephony.Sms.Inbox.PROTOCOL, 
        Telephony.Sms.Inbox.TYPE, 
        Telephony.Sms.Inbox.SUBJECT,
        Telephony.Sms.Inbox.STATUS,
        Telephony.Sms.Inbox.READ
		};
	
	/**
	 * Holds the default SMS package that was in place when getWriteSmsPermission asked for this
	 * app to take over; the else branch of that method later hands the role back to it.
	 */
	private String mDefaultSmsApp="";        
	public MessageBackuper(Context context, String savepath, IBackupCallBack callback) {
		super(context, savepath, callback);	
	}
	
	@Override
	protected void doJob() {
		// When the count is zero or less, no query runs and the else branch creates an empty file,
		// so a later restore opens an existing file instead of failing in FileReader.
		int total = getRecordCount(mContext, SMS_URI_ALL);
		int count = 0; 
		if(total > 0)
		{
			Cursor c = mContext.getContentResolver().query(SMS_URI_ALL, mProjection, null, null, null);	
			if(c != null)
			{
				mCallback.onStart(BackupContentBean.BCB_SMS, total);
				try (FileWriter fileOut = new FileWriter(mSaveFile)) {
					CsvWriter writer = new CsvWriter(fileOut);
					if(c.moveToFirst())
					{
						do
						{
							writer.write(Arrays.asList(
									   c.getString(0), // address
									   c.getString(1),  // body
									   c.getString(2),	// date
									   c.getString(3),	// protocol
									   c.getString(4),	// type
									   c.getString(5), // subject
									   c.getString(6), // status   
									   c.getString(7)  // read
									));
							// The post-increment passes the old value, so for total = 3 the
							// progress calls receive 0, 1, 2.
							mCallback.onOnTheJob(count++, total);					
						}while(c.moveToNext());
					}				
					c.close();
					writer.close();	
					fileOut.close();
					// Reports the count from getRecordCount rather than the number of rows the
					// loop wrote.
					mCallback.onSuccess(total, 0);
					isAndroid5Operation(); 
				} catch (IOException e) {
					// The cursor is not covered by try-with-resources, so it is closed here as
					// well as on the success path.
					c.close();
					mCallback.onFailed(ERROR_IO, e.getMessage());
				}				
			}
			else
			{
				mCallback.onFailed(ERROR_GET, "get cursor by resolver error!");
			}	
		}
		else
		{
			File newFile = new File(mSaveFile);
			if(!newFile.exists())
			{
				try {
					newFile.createNewFile();
				} catch (IOException e) {
					// A failed createNewFile is only printed; onSuccess(0, 0) is still reported
					// below.
					e.printStackTrace();
				}
			}
			mCallback.onSuccess(0, 0);
			isAndroid5Operation();
		}
		
	}

	@Override
	protected void doJobRecovery() {
		// A missing backup file throws FileNotFoundException, an IOException, and ends in
		// onFailed(ERROR_FILE).
		try (FileReader fileReader = new FileReader(new File(mSaveFile))) {
			int count = 0;
			CsvParser parser = new CsvParser();
			// Every row is parsed into memory before any insert, so onStart can receive the exact
			// row count.
			List<SmsInfo> infoList = new ArrayList<>();
			Iterator<List<String>> iter = parser.parseAsLists(fileReader);
			while(iter.hasNext())
			{
				SmsInfo info = new SmsInfo();
				List<String> row = iter.next();
				if(row == null)
					break;
				// Each row needs at least eight fields in projection order; a shorter row throws
				// IndexOutOfBoundsException, which the IOException catch below does not cover.
				info.address = row.get(0);
				info.body = row.get(1);
				info.date = row.get(2);
				info.protocl = row.get(3);
				info.type = row.get(4);
				info.subject = row.get(5);
				info.status = row.get(6);
				info.read = row.get(7);
				infoList.add(info);
			}
			// iCount counts parsed rows, including those later skipped as duplicates, and
			// onSuccess reports this figure.
			int iCount = infoList.size();
			if(iCount > 0)
			{
				mCallback.onStart(BackupContentBean.BCB_SMS, iCount);
				for(SmsInfo si : infoList)
				{
					// A message that matches on address, date and body is skipped, so restoring
					// the same backup twice inserts nothing the second time, though progress still
					// advances for each skipped row.
					if(!isExistRecord(si.address, si.date, si.body))
					{
						ContentValues values = new ContentValues();
						values.put(Telephony.Sms.Inbox.ADDRESS, si.address);
						values.put(Telephony.Sms.Inbox.BODY, si.body);
						values.put(Telephony.Sms.Inbox.DATE, si.date);
				        values.put(Telephony.Sms.Inbox.PROTOCOL, si.protocl);
				        values.put(Telephony.Sms.Inbox.TYPE, si.type);
				        values.put(Telephony.Sms.Inbox.SUBJECT, si.subject);
				        values.put(Telephony.Sms.Inbox.STATUS, si.status);
				        values.put(Telephony.Sms.Inbox.READ, si.read);
				        mContext.getContentResolver().insert(SMS_URI_ALL, values);
					}
					mCallback.onOnTheJob(count++, iCount);
				}	
			}	
			// Runs even when iCount is 0; in that case onStart is never sent.
			mCallback.onSuccess(iCount, 0);
			
		} catch (IOException e) {
			mCallback.onFailed(ERROR_FILE, e.getMessage());
		}	
	}

	
	/**
	 * One parsed CSV row, kept as strings with one field per projection column.
	 */
	class SmsInfo 
	{
    	public String address;
        public String body;
        public String date;
        public String protocl;
        public String type;
        public String subject;
        public String status;
        public String read;
	}
	
    /**
     * Queries only _ID with an exact match on the three columns; a null cursor counts as no match,
     * and any count above zero counts as a match.
     */
    private boolean isExistRecord(String address, String date, String body)
    {
    	boolean bRet = false;
    	Cursor c = mContext.getContentResolver().query(SMS_URI_ALL, new String[]{Telephony.Sms.Inbox._ID},
                "address=? and  date=? and body=? ", new String[]{address, date, body},
                null);
    	if (c == null) {
            bRet = false;
        } else {
            int count = c.getCount();
            c.close();
            if (count > 0) {
                bRet = true;
            }
        }
    	return bRet;
    }
    
    

	/**
	 * If this app is not the default, it records the current default and opens the system prompt
	 * to make this app the default; otherwise it opens the prompt to return the role to
	 * mDefaultSmsApp. Callers therefore call it once before a restore and once after.
	 */
	@SuppressLint("NewApi")
	public void getWriteSmsPermission()
	{
		String packname =  mContext.getPackageName();			
		
		if(!packname.equals(Telephony.Sms.getDefaultSmsPackage(mContext)))
		{
			mDefaultSmsApp = Telephony.Sms.getDefaultSmsPackage(mContext);
			Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
			intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, packname);
			mContext.startActivity(intent);	
		}
		else
		{
			Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
			intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, mDefaultSmsApp);
			mContext.startActivity(intent);			
		}		
	}
	
	/**
	 * Prompts only when packageName is not already the default; otherwise it does nothing, and it
	 * never touches mDefaultSmsApp.
	 */
	@SuppressLint("NewApi")
	public void getWriteSmsPermission(String packageName)
	{
		if(!packageName.equals(Telephony.Sms.getDefaultSmsPackage(mContext)))
		{
			Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
			intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, packageName);
			mContext.startActivity(intent);
		}
	}
	
	@SuppressLint("NewApi")
	public String getDefaultSmsPackage()
	{
		return Telephony.Sms.getDefaultSmsPackage(mContext);
	}
		

}

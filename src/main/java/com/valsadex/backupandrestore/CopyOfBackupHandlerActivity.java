/*
 * Starts a restore as soon as the screen is created: it builds a list of three content types, call
 * log, contacts and SMS, and hands it to BackupHandler with the backup root and one fixed backup
 * folder under external storage. BackupHandler reports progress through mHandler, whose
 * handleMessage writes each message into the top TextView. Tapping that TextView closes the
 * activity.
 */
package com.valsadex.backupandrestore;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import valsadex.fm.activities.R;
import valsadex.fm.handlerelated.backup.contentbean.BackupContentBean;
import valsadex.fm.handlerelated.backup.handler.BackupHandler;
import valsadex.fm.viewrelated.baiscframe.BasicActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @功能描述:将要恢复的内容类型放到一个链表里，连同备份根目录和
 * 备份文件夹的路径交给BackupHandler执行恢复，过程中的状态
 * 通过Handler返回并显示在界面上
 */
public class CopyOfBackupHandlerActivity extends BasicActivity {


	protected static final String TAG = null;
	private TextView mToplayoutShowTv = null;
	/**
	 * Created in onCreate before BackupHandler, which receives it and reports through it.
	 */
	private Handler mHandler;

	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(R.layout.activity_backup_handlernew);
		initStatusBar(R.id.game_install_main_ll);
		
		mToplayoutShowTv = (TextView)findViewById(R.id.bhandler_selectitem_tv);
		initView();

		
		// The no-argument Handler binds to the looper of the thread creating it, here the main
		// thread, so handleMessage may update the view directly.
		mHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The digits are appended without separators; for example obj "done", what 2, arg1
				// 0 and arg2 5 show "done205", and a null obj shows "null".
				mToplayoutShowTv.setText((String)msg.obj+msg.what+msg.arg1+msg.arg2);
			}
			
		};
		
		// Restore order follows the list order: call log, contacts, then SMS.
		BackupHandler backupHandler = new BackupHandler(mHandler);
		List<BackupContentBean> list = new ArrayList<BackupContentBean>();
		BackupContentBean callBean = new BackupContentBean();
		callBean.setBCBtype(BackupContentBean.BCB_CALL);
		list.add(callBean);
		BackupContentBean contactsBean = new BackupContentBean();
		contactsBean.setBCBtype(BackupContentBean.BCB_CONTACTS);
		list.add(contactsBean);
		BackupContentBean smsBean = new BackupContentBean();
		smsBean.setBCBtype(BackupContentBean.BCB_SMS);
		list.add(smsBean);
		// The first path is the backup root and the second is the folder to restore from; both are
		// built from the external storage directory.
		backupHandler.doRecovery(Environment.getExternalStorageDirectory().toString()+"/backup", Environment.getExternalStorageDirectory().toString()+"/backup/other/2015-04-16 16-09-29(HUAWEI C8816)", list);
		
	}
	/**
	 * Must run after mToplayoutShowTv is found, since it sets its text, size and click listener.
	 */
	private void initView() {
		mToplayoutShowTv.setText("");
		mToplayoutShowTv.setTextSize(20);
		// 返回
		mToplayoutShowTv.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}

	/**
	 * Only text is sent; what, arg1 and arg2 stay 0, so the view shows text followed by "000".
	 * This needs onCreate to have run, so that mHandler is set.
	 */
	void sendMsg(int what , String text){
		Message msg = new Message();
		msg.obj=text;
		mHandler.sendMessage(msg);
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}

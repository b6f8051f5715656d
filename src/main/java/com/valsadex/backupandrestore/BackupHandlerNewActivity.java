/*
 * Screen for making a new backup on the OTG USB storage and for listing earlier backups found
 * there. onCreate scans the backup folder through PBSelectPathDataHandler and shows the results in
 * a list, and tapping a row opens the restore screen for that record. BackupHandler is built with
 * mHandler, and its BACKUP_MSG_START and BACKUP_MSG_FINISH messages are handled in
 * handlerMessageCommandHandler to update the progress label. On finish the folder is rescanned and
 * a broadcast tells the home page to refresh. Deleting a record asks for confirmation, removes the
 * files, then drops the matching row.
 */
package com.valsadex.backupandrestore;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valsadex.backup.view.selectpathview.PBSelectPathView;
import com.valsadex.backup.view.selectpathview.StoragedirView;
import com.valsadex.backup.view.selectpathview.adapter.SelectPathDirShowListAdapter;
import com.valsadex.backup.view.selectpathview.bean.SelectPathDirBean;
import com.valsadex.backup.view.selectpathview.datahandler.PBSelectPathDataHandler;

import valsadex.fm.activities.R;
import valsadex.fm.application.FMApplication;
import valsadex.fm.handlerelated.backup.contentbean.BackupContentBean;
import valsadex.fm.handlerelated.backup.handler.BackupHandler;
import valsadex.fm.handlerelated.cache.CacheManager;
import valsadex.fm.handlerelated.cache.UsbDiskFileManager;
import valsadex.fm.handlerelated.explorer.datasource.webdavcmd.FileListLocalWebDavCommandHandle;
import valsadex.fm.handlerelated.mainframe.MainFrameHandleInstance;
import valsadex.fm.handlerelated.storagemanage.MountStorageBean;
import valsadex.fm.handlerelated.storagemanage.MountStorageManage;
import valsadex.fm.languagerelated.util.Strings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BackupHandlerNewActivity extends BackupHandlerActivity
{
	protected static final String TAG = null;

	/**
	 * Relative backup folder: "/" plus the App_Cache_Path string plus "/backup/".
	 * getOtgPhoneBackupPath prefixes it with the OTG mount path. It is built once at class load
	 * through FMApplication.getInstance(), so the application instance must exist before this
	 * class is first used.
	 */
	private static final String PHONEBACKUPPATH
			= "/"+ FMApplication.getInstance().getString(R.string.App_Cache_Path)+"/backup/";

		// ---------- Variables ---------- //
	protected View mShowView;
	
	private TextView mHistoryrecordTitleTV;
	private ListView mHistoryrecordListView;
	/**
	 * Storage dir selected View.
	 */
	protected StoragedirView mStoragedirView = null;
	/**
	 * History record list.
	 */
	private List<SelectPathDirBean> selectPathDirBeans = null;
	/**
	 * Select path dir show list adapter.
	 */
	private SelectPathDirShowListAdapter mSelectPathDirShowListAdapter;
	/**
	 * Context.
	 */
	private Context mContext = null;
	/**
	 * Select path data handler.
	 */
	protected PBSelectPathDataHandler mSelectPathDataHandler = null;
	
	/**
	 * Base handling runs first, then the cases below add this screen's reactions. Unknown codes
	 * reach default and are ignored.
	 */
	@Override
	protected void handlerMessageCommandHandler(Message msg)
	{
		super.handlerMessageCommandHandler(msg);
		switch(msg.what)
		{
			case BackupHandler.BACKUP_MSG_START:
				refreshBackupHandlerSelectContent(msg.arg1);
				break;
			case BackupHandler.BACKUP_MSG_FINISH:
				finishBackupHandler();
				break;
			// A row chosen in the storage dir view goes straight to restore, with arg1 carrying
			// its position.
			case StoragedirView.PB_SELECTPATHDIR_SELECT:
			{
				setDirPathItemSelectStatus((SelectPathDirBean)msg.obj, msg.arg1);
				break;
			}
			// Refreshes the list, then posts PB_SELECTPATH_WAIT_DISMISS so the progress window
			// shown by PB_SELECTPATH_WAIT is hidden again.
			case PBSelectPathDataHandler.PB_CHECK_DEVICE_SUCCESS:
			{
				mSelectPathDirShowListAdapter.notifyDataSetChanged();
				mHandler.sendEmptyMessage(PBSelectPathView.PB_SELECTPATH_WAIT_DISMISS);
				break;
			}
			// The progress window is attached to this screen's root view before it is shown, so it
			// appears over this layout.
			case PBSelectPathView.PB_SELECTPATH_WAIT:
			{
				MainFrameHandleInstance.getInstance().alterProgressParentView(mShowView);
				MainFrameHandleInstance.getInstance().showProgressWin(true);
				break;
			}
			case PBSelectPathView.PB_SELECTPATH_WAIT_DISMISS:
			{
				MainFrameHandleInstance.getInstance().showProgressWin(false);
				break;
			}
			// msg.obj carries the record's save path. Files are removed only after the dialog in
			// deleteBackupRecord is confirmed.
			case PBSelectPathView.PB_DELETE_BACKUPRECORD:
			{
				String path = (String) msg.obj;
				deleteBackupRecord(path);
				break;
			}
			default:
				break;
		}
	}
	
	/**
	 * Set select path dir item check status.
	 * 
	 * @param dirPathInfoBean
	 * @param position
	 */
	private void setDirPathItemSelectStatus(SelectPathDirBean dirPathInfoBean, int position)
	{
		//直接跳转到Restore更新界面
		MainFrameHandleInstance.getInstance().showBackupRestoreActivity(mContext, dirPathInfoBean);
	}
	
	/**
	 * Bean item click listener.
	 */
	AdapterView.OnItemClickListener onItemPathsClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// The adapter returns the SelectPathDirBean of the tapped row, and that same object is
			// handed to the restore screen.
			SelectPathDirBean bean = (SelectPathDirBean) parent.getItemAtPosition(position);
			setDirPathItemSelectStatus(bean, position);
		}
	};
	
	/**
	 * Set pb select path dir ListView Adapter.
	 */
	private void setPbSelectPathDirLvAdapter()
	{
		// The adapter is built in file-select mode and is given mHandler along with the scanned
		// beans.
		boolean isSelectFile = true;
		String searchSelectPath = getOtgPhoneBackupPath();
		// The OTG backup folder is scanned first, and getSelectPathDirBeans then returns what that
		// scan found.
		mSelectPathDataHandler.acceptLocalSelectPathDir(searchSelectPath);
		selectPathDirBeans = mSelectPathDataHandler.getSelectPathDirBeans();
		mSelectPathDirShowListAdapter = new SelectPathDirShowListAdapter(
				mContext, selectPathDirBeans,
				mHandler, isSelectFile);
		mHistoryrecordListView.setAdapter(mSelectPathDirShowListAdapter);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// mContext is used for dialogs, toasts and the restore launch. It must be set before
		// setPbSelectPathDirLvAdapter, which passes it to the adapter.
		this.mContext = this;
		// findViewById needs the content view to be set already, so these lookups stay after
		// super.onCreate.
		mHistoryrecordTitleTV = (TextView) findViewById(R.id.bh_historyrecord_titletv_ba);
		mHistoryrecordTitleTV.setText(Strings.getString(R.string.Backup_HistoryRecord, this));
		mHistoryrecordListView = (ListView) findViewById(R.id.bh_historyrecord_lv_ba);
		mHistoryrecordListView.setOnItemClickListener(onItemPathsClickListener);
		//初始化
		selectPathDirBeans = new ArrayList<SelectPathDirBean>();
		// The data handler must exist before setPbSelectPathDirLvAdapter uses it. The empty list
		// above is replaced there by the scan result.
		mSelectPathDataHandler = new PBSelectPathDataHandler(mHandler);
		setPbSelectPathDirLvAdapter();
	}
	
	@Override
	public void finish()
	{
		super.finish();
	}

	@Override
	protected void initSetContentView()
	{
		// The root view is kept in mShowView so the progress window can be attached to it.
		mShowView = LayoutInflater.from(this).inflate(R.layout.activity_backup_handlernew, null);
		setContentView(mShowView);
	}

	@Override
	protected void initChildViewContentInfo()
	{	
		super.initChildViewContentInfo();
	}

	@Override
	protected void initShowViewValue()
	{
		mToplayoutShowTv.setText(Strings.getString(R.string.Backup_Label_Backup, this));
		mBhandlerSelectitemTv.setText(Strings.getString(R.string.Backup_Label_SelectBackupContent, this));
		mBackupButtonShowTv.setText(Strings.getString(R.string.Backup_Label_Backup, this));
	}

	@Override
	protected void noSelectBackupHandler()
	{
		Toast.makeText(this, R.string.BackupErrorItemError, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	protected void startBackupHandler()
	{
		super.startBackupHandler();
		// A new BackupHandler is created for every run and writes the selected content under the
		// OTG backup path.
		mBackupHandler = null;
		mBackupHandler = new BackupHandler(mHandler);
		mBackupHandler.doBackup(getOtgPhoneBackupPath(), mSelectBackupContentBeans);
	}

	@Override
	protected void refreshBackupHandlerSelectContent(int type)
	{
		super.refreshBackupHandlerSelectContent(type);
		// Type codes with no branch below leave showText empty, which clears the progress label.
		String showText = "";
		if(type == BackupContentBean.BCB_SMS)
		{
			showText = Strings.getString(R.string.Backup_Label_BackupingSMS, this);
		}
		else if(type == BackupContentBean.BCB_CALL)
		{
			showText = Strings.getString(R.string.Backup_Label_BackupingCALL, this);
		}
		else if(type == BackupContentBean.BCB_CONTACTS)
		{
			showText = Strings.getString(R.string.Backup_Label_BackupingContacts, this);
		}
		else if(type == BackupContentBean.BCB_VIDEO)
		{
			showText = Strings.getString(R.string.Backup_Label_BackupingVideo, this);;
		}
		else if(type == BackupContentBean.BCB_PHOTO)
		{
			showText = Strings.getString(R.string.Backup_Label_BackupingPhotos, this);
		}
		mBackupButtonShowcurinfoTv.setText(showText);
	}

    @Override
    protected void finishBackupHandler()
    {
        super.finishBackupHandler();
        mBackupButtonShowcurinfoTv.setText("");
        // refresh the file manager concent
        sendRefreshBroadcast();
        String show = mContext.getString(R.string.Backup_Finish);
        Toast.makeText(this, show, Toast.LENGTH_SHORT).show();
        // The folder is rescanned so the new record can appear, and then the adapter is told to
        // redraw.
        mSelectPathDataHandler.acceptLocalSelectPathDir(getOtgPhoneBackupPath());
        selectPathDirBeans = mSelectPathDataHandler.getSelectPathDirBeans();
        mSelectPathDirShowListAdapter.notifyDataSetChanged();
    }
    
	@Override
	protected void showBackupingHandler()
	{
		super.showBackupingHandler();
		Toast.makeText(this, R.string.Backup_MSG_PleasewaittingForBackup, Toast.LENGTH_SHORT).show();
	}

    protected void sendRefreshBroadcast()
    {
        // BackupHomepageActivity registers a receiver for this same action string and refreshes
        // its path list when it arrives, so the two strings must match.
        String broadcastName = "BackupCompletedStatusNotification";
        Intent intent = new Intent(broadcastName);
        FMApplication.getInstance().sendBroadcast(intent);
    }

    /**
     * 如果是android5.0，且不能写入USB，则返回true
     *
     * @return
     */
    public static boolean isAndroid5Operation() {
        // True only when canWriteUsbdisk reports the OTG path as not writable and isAndroidLollpop
        // is true. Deletion then goes through the USB disk command instead of java.io.File.
        boolean bRet = UsbDiskFileManager.canWriteUsbdisk(CacheManager.getInstance().getOtgUdiskPath());
        return !bRet && UsbDiskFileManager.isAndroidLollpop();
    }

    /**
     * 确认后删除备份记录
     *
     * @param path
     */
    private void deleteBackupRecord(final String path) {
        // Nothing is deleted until the positive button is pressed. The cancel button has a null
        // listener, so it only closes the dialog.
        new AlertDialog.Builder(mContext)
                .setTitle(mContext.getString(R.string.tip_title))
                .setMessage(mContext.getString(R.string.tip_delete_backup_record))
                .setPositiveButton(mContext.getString(R.string.tip_button_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // isAndroid5Operation picks the deletion route: recursive File deletion
                        // normally, and the USB disk command otherwise.
                        if (!isAndroid5Operation()) {
                            File file = new File(path);
                            deleteFile(file);
                        } else {
                            deleteRecordAndroid5(path);
                        }
                        // 同时更新显示列表
                        int size = selectPathDirBeans.size();
                        // The loop walks backwards and stops at the first row whose save path
                        // equals path, so at most one row is removed. Example: rows with save
                        // paths A, B, A and path A remove only the last A.
                        for (int i = size - 1; i >= 0; i--) {
                            SelectPathDirBean spdb = selectPathDirBeans.get(i);
                            if (spdb.getSPSavePath().equals(path)) {
                                selectPathDirBeans.remove(i);
                                break;
                            }
                        }
                        mSelectPathDirShowListAdapter.notifyDataSetChanged();
                    }
                })
                .setNegativeButton(mContext.getString(R.string.tip_button_cancel), null)
                .show();
    }

    /**
     * Android 5.0删除的方法
     * @param path
     */
    private void deleteRecordAndroid5(String path) {
        FileListLocalWebDavCommandHandle.deleteFileCommandInUsbDiskOnAndroid5(path);
    }


    /**
     * 获取OTG存储路径
     *
     * @return
     */
    public static String getOtgPath() {
        // Returns "" when no USB storage is mounted. getOtgPhoneBackupPath needs a non-null value
        // because new StringBuilder(null) would throw.
        String path = MountStorageManage.getInstance().getUSBStoragePath(MountStorageBean.MSB_USB);
        if (path == null)
            path = "";
        return path;
    }
    
    /**
     * 根据存储路径获取备份路径
     *
     * @return
     */
    private String getOtgPhoneBackupPath() {
        // Example: OTG path "/mnt/udisk" with App_Cache_Path "cache" gives
        // "/mnt/udisk/cache/backup/". With no USB mount the result is just "/cache/backup/".
        String path = getOtgPath();
        return new StringBuilder(path).append(PHONEBACKUPPATH).toString();
    }
    
    /**
     * Android 原生方法 删除所有下面的文件
     * @param file
     */
    public static void deleteFile(File file) {
        // Deletion is depth-first, so children go before their directory, which must be empty to
        // be deleted. listFiles can return null, and the loop condition guards that case. A
        // missing path only prints a message.
        if (file.exists()) {//判断文件是否存在
            if (file.isFile()) {//判断是否是文件
                file.delete();//删除文件
            } else if (file.isDirectory()) {//否则如果它是一个目录
                File[] files = file.listFiles();//声明目录下所有的文件 files[];
                for (int i = 0; files != null && i < files.length; i++) {//遍历目录下所有的文件
                    deleteFile(files[i]);//把每个文件用这个方法进行迭代
                }
            }
            file.delete();//删除文件夹
        } else {
            System.out.println("所删除的文件不存在！" + '\n');
        }
    }
    
}

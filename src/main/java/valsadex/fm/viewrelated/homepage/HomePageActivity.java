/*
 * Home screen: a list of mounted storages and a row of category buttons that open browse, backup
 * and app-install screens through MainFrameHandleInstance. Storage changes arrive as messages on
 * mHomePageHandler, both from the USB receiver registered in onCreate and from a delayed request
 * sent once the views are set up. Each message refreshes the storage list, and a mount also starts
 * the cache database and a scan of the USB disk. When the disk cannot be written by path, a dialog
 * leads to the system tree picker, and onActivityResult stores the chosen tree, creates the
 * database file in it and scans.
 */
package valsadex.fm.viewrelated.homepage;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.valsadex.backupandrestore.BackupHandlerNewActivity;
import com.umeng.analytics.MobclickAgent;

import valsadex.fm.activities.R;
import valsadex.fm.common.utils.App;
import valsadex.fm.common.utils.ListHeightUtils;
import valsadex.fm.handlerelated.cache.CacheManager;
import valsadex.fm.handlerelated.cache.FileSQLiteOpenHandler;
import valsadex.fm.handlerelated.cache.UsbDiskFileManager;
import valsadex.fm.handlerelated.cache.UsbStateReceiver;
import valsadex.fm.handlerelated.datasource.category.CategoryOtgDataSourceHandler;
import valsadex.fm.handlerelated.mainframe.MainFrameHandleInstance;
import valsadex.fm.handlerelated.storagemanage.MountStorageBean;
import valsadex.fm.handlerelated.storagemanage.MountStorageManage;
import valsadex.fm.languagerelated.util.Strings;
import valsadex.fm.viewrelated.baiscframe.BasicActivity;
import valsadex.fm.viewrelated.homepage.customview.HomepageBottomSelectLayout;
import valsadex.fm.viewrelated.homepage.diskCapacityShow.adapter.DiskShowListAdapter;

/**
 * 主页面,显示底部按钮选择，并且使能在媒体按钮时，可以显示不同的窗口。
 */
@SuppressLint("HandlerLeak")
public class HomePageActivity extends BasicActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    protected static final String TAG = "HomePageActivity";
    //视频
    private HomepageBottomSelectLayout mHomepageVideoBtn;
    //音频
    private HomepageBottomSelectLayout mHomepageMusicBtn;
    //图片
    private HomepageBottomSelectLayout mHomepagePhotoBtn;
    //文档
    private HomepageBottomSelectLayout mHomepageDocumentBtn;
    //备份
    private HomepageBottomSelectLayout mHomepageBackupBtn;
    //游戏
    private HomepageBottomSelectLayout mHomepageGameBtn;
    //推荐
    private HomepageBottomSelectLayout mHomepageRecommendBtn;
    //显示存储列表
    private ListView mHomepageDiskLv;
    /**
     * 展示的列表
     */
    private DiskShowListAdapter mDiskShowListAdapter;
    /**
     * Created and registered in onCreate; unregistered in both finish and onDestroy.
     */
    private UsbStateReceiver mUsbStateReceiver;

    /**
     * Request code that ties the tree-picker result in onActivityResult to the request from
     * showFileChooser.
     */
    private static final int FILE_SELECT_CODE=42;

    /**
     * Message code for the storage refresh that initFinishedViewHandler posts with a delay.
     */
    private static final int HANDLER_MESSAGE_GET_STORAGE = 100;
    /**
     * 记录退出应用的时间
     */
    private long mExitTime = 0L;

    public enum BSLCenterViewSelectState {
        Video, Music, Phonto, Document, Backup
    }

    /**
     * Created with the activity, so it is bound to the main thread's looper; messages are handled
     * by msg.what alone, and unknown codes are dropped.
     */
    public Handler mHomePageHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case UsbStateReceiver.USB_STATE_MOUNTED:
                    messageHandlerScanMountStorage();
                    break;
                case UsbStateReceiver.USB_STATE_UNMOUNTED:
                    messageHandlerPullOutUSB();
                    break;
                // The delayed request from initFinishedViewHandler takes the same path as a mount:
                // refresh the storage list, then scan.
                case HANDLER_MESSAGE_GET_STORAGE:
                    messageHandlerScanMountStorage();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage);
        initStatusBar(R.id.hp_rl);
        initChildViewContentInfo();
        initChildViewValue();
        bindingViewListener();
        // Registered only after the list and its adapter exist, because the receiver's messages
        // refresh them.
        reigsterUsbStateReceiver();
        MainFrameHandleInstance.getInstance().initProgressWin(HomePageActivity.this);
    }

    private void reigsterUsbStateReceiver(){
        mUsbStateReceiver = new UsbStateReceiver(this, mHomePageHandler);
        mUsbStateReceiver.registerReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also reached without finish(), e.g. when the system recreates the screen; after
        // finish() the second unregister does nothing.
        mUsbStateReceiver.unRegisterReceiver();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                break;
            case KeyEvent.KEYCODE_BACK:
                // The first back press, or one more than 2000 ms after the last, only shows a
                // toast and records the time; a second press within 2000 ms (for example 1500 ms
                // later) finishes the screen and ends the process.
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    String exitText = Strings.getString(R.string.Homepage_MSG_ExitAPP,this);
                    Toast.makeText(HomePageActivity.this, exitText, Toast.LENGTH_SHORT).show();
                    mExitTime = System.currentTimeMillis();
                } else {
                    finish();
                    System.exit(0);
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // Unregisters as soon as the screen is closed, without waiting for onDestroy.
        mUsbStateReceiver.unRegisterReceiver();
    }

    private void initChildViewContentInfo() {
        mHomepageDiskLv = (ListView) findViewById(R.id.homepage_disk_lv);
        // The adapter gets the manager's storage list once and is never replaced; later refreshes
        // go through MountStorageManage and are followed by notifyDataSetChanged.
        mDiskShowListAdapter = new DiskShowListAdapter(this,
                MountStorageManage.getInstance().getStorageDirList(), null);
        mHomepageDiskLv.setAdapter(mDiskShowListAdapter);
        // 下方按钮
        mHomepageVideoBtn = (HomepageBottomSelectLayout) findViewById(R.id.homepage_video_btn);
        mHomepageMusicBtn = (HomepageBottomSelectLayout) findViewById(R.id.homepage_music_btn);
        mHomepagePhotoBtn = (HomepageBottomSelectLayout) findViewById(R.id.homepage_photo_btn);
        mHomepageDocumentBtn = (HomepageBottomSelectLayout) findViewById(R.id.homepage_document_btn);
        mHomepageBackupBtn = (HomepageBottomSelectLayout) findViewById(R.id.homepage_backup_btn);
        mHomepageRecommendBtn = (HomepageBottomSelectLayout) findViewById(R.id.homepage_recommend_btn);
    }

    private void initChildViewValue() {
        String videoText = Strings.getString(R.string.Homepage_Text_Videos,this);
        String musicText = Strings.getString(R.string.Homepage_Text_Music,this);
        String photosText = Strings.getString(R.string.Homepage_Text_Photos,this);
        String documentsText = Strings.getString(R.string.Homepage_Text_Documents,this);
        String backupText = Strings.getString(R.string.Homepage_Text_Backup,this);
        Strings.getString(R.string.Homepage_Text_Game,this);
        String recommnedText = Strings.getString(R.string.Homepage_Text_Recommend,this);

        mHomepageVideoBtn.setLayoutText(videoText);
        mHomepageMusicBtn.setLayoutText(musicText);
        mHomepagePhotoBtn.setLayoutText(photosText);
        mHomepageDocumentBtn.setLayoutText(documentsText);
        mHomepageBackupBtn.setLayoutText(backupText);
        mHomepageRecommendBtn.setLayoutText(recommnedText);
    }

    private void bindingViewListener() {
        mHomepageVideoBtn.setOnClickListener(this);
        mHomepageMusicBtn.setOnClickListener(this);
        mHomepagePhotoBtn.setOnClickListener(this);
        mHomepageDocumentBtn.setOnClickListener(this);
        mHomepageBackupBtn.setOnClickListener(this);
        mHomepageRecommendBtn.setOnClickListener(this);
        mHomepageDiskLv.setOnItemClickListener(this);
    }

    @Override
    protected void initFinishedViewHandler() {
        super.initFinishedViewHandler();
        App.sendCommandHandlerMessageDelayed(mHomePageHandler,
                HANDLER_MESSAGE_GET_STORAGE, 50L);
    }

    @Override
    public void onClick(View pView) {
        // Dispatches on the clicked view's id; ids not listed here are ignored.
        if (pView.getId() == R.id.homepage_video_btn) {
            MainFrameHandleInstance.getInstance().showBrowseVideoActivity(
                    HomePageActivity.this);
        } else if (pView.getId() == R.id.homepage_music_btn) {
            MainFrameHandleInstance.getInstance().showBrowseMusicActivity(
                    HomePageActivity.this);
        } else if (pView.getId() == R.id.homepage_photo_btn) {
            MainFrameHandleInstance.getInstance().showBrowsePhotoActivity(
                    HomePageActivity.this);
        } else if (pView.getId() == R.id.homepage_document_btn) {
            MainFrameHandleInstance.getInstance().showBrowseDocumentActivity(
                    HomePageActivity.this);
        } else if (pView.getId() == R.id.homepage_backup_btn) {
            //判断是否初始化
            if (BackupHandlerNewActivity.getOtgPath().equals("")){
                //判断是否插入usb设备
                String text = getString(R.string.Backup_Enter_Tiptop);
                // Reached when getOtgPath() is empty: only a tip is shown. Any other path opens
                // the backup screen.
                Toast.makeText(HomePageActivity.this, text, Toast.LENGTH_SHORT).show();
            } else {
                MainFrameHandleInstance.getInstance().showBackupNewActivity(
                        HomePageActivity.this);
            }
        }
        else if (R.id.homepage_recommend_btn == pView.getId()) {
            MainFrameHandleInstance.getInstance().showAppInstatllActivity(HomePageActivity.this);
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked row's item is read as a MountStorageBean, and its type tells the explore
        // screen which storage to open.
        MountStorageBean storageNode = (MountStorageBean) parent.getItemAtPosition(position);

        MainFrameHandleInstance.getInstance().showBrowseExploreActivity(HomePageActivity.this,
                storageNode.getMSBType());
    }

    private void messageHandlerPullOutUSB() {
        // Unmount path: refreshes the list with the unmount flag set, then stops the cache
        // database before telling the user the device was removed.
        accpetStorageDir(true);
        CacheManager.getInstance().endDBHandler();
        String showToast = getString(R.string.usedevice_unmount);
        Toast.makeText(HomePageActivity.this, showToast, Toast.LENGTH_LONG).show();
    }

    private void messageHandlerScanMountStorage() {
        // Mount path: refreshes the list with the flag cleared, then tries a scan.
        accpetStorageDir(false);
        scanUSB();
    }

    private void accpetStorageDir(boolean isUnmoutUSB) {
        MountStorageManage.getInstance().acceptMountStorageDir(isUnmoutUSB);
        // The list height is set from its rows before the adapter is notified.
        ListHeightUtils.setListViewHeightBasedOnChildren(mHomepageDiskLv);
        mDiskShowListAdapter.notifyDataSetChanged();
    }

    /**
     * Static so that it uses only the given context, here always this activity.
     */
    private static void showToastTip(Context con, int stringID) {
        String showToast = con.getString(stringID);
        Toast.makeText(con, showToast, Toast.LENGTH_SHORT).show();
    }

    private void scanUSB() {
        // If startDBHandler fails, only the not-found tip is shown. Otherwise the scan starts at
        // once when the OTG path can be written directly. When isAndroidLollpop holds, it starts
        // instead only if the stored tree URI allows writing; if that URI does not, the picker
        // dialog is shown and the scan waits for onActivityResult. In every other case only the
        // begin-scan tip appears.
        if (CacheManager.getInstance().startDBHandler()) {
            showToastTip(HomePageActivity.this, R.string.usedevice_beginScan);
            if (UsbDiskFileManager.canWriteUsbdisk(CacheManager.getInstance().getOtgUdiskPath()))
            {
                CacheManager.getInstance().scanFileInfoByUdisk();
            } else if(UsbDiskFileManager.isAndroidLollpop() &&
                    getUsbdiskWriteAccredit()) {
                CacheManager.getInstance().scanFileInfoByUdisk();
            }
        }else{
            showToastTip(HomePageActivity.this, R.string.usedevice_nofound);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for FILE_SELECT_CODE are handled here.
        if (FILE_SELECT_CODE == requestCode) {
            if (data != null) {
                Uri uriTree = data.getData();
                // The chosen tree URI is stored first, because the database file is then created
                // inside that tree. With the access granted, the scan runs.
                UsbDiskFileManager.setUsbDiskUri(this,uriTree.toString());
                createDbFileInUsbdisk();
                CacheManager.getInstance().scanFileInfoByUdisk();
            } else {
                // Null data, for example when the picker is cancelled, stores an empty URI in
                // place of the previous one.
                UsbDiskFileManager.setUsbDiskUri(this,"");
            }
        }
    }

    private void showSelectAlertDialog(){
        // Not cancelable, so only the two buttons close it. The custom content is set after
        // show(), because show() is what sets up the dialog's window.
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.setCancelable(false);
        dlg.show();
        Window win = dlg.getWindow();
        win.setContentView(R.layout.show_select_alert_dialog);
        // 确认按钮打开目录选择,取消按钮关闭对话框
        Button btnOk = (Button) win.findViewById(R.id.show_select_dialog_btn_ok);
        Button btnCancel = (Button) win.findViewById(R.id.show_select_dialog_btn_cancel);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launches the picker first, then closes the dialog; the picker's result comes
                // back through onActivityResult.
                showFileChooser();
                dlg.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
    }

    private boolean getUsbdiskWriteAccredit(){
        // Returns whether writing through the stored tree URI is possible; if it is not, the
        // dialog is shown and false is returned, so scanUSB skips the scan for now.
        boolean bRet = UsbDiskFileManager.canWriteUsbdiskByUri(this);
        if (!bRet){
            showSelectAlertDialog();
        }
        return bRet;
    }

    @SuppressLint("InlinedApi")
    private void showFileChooser(){
        // ACTION_OPEN_DOCUMENT_TREE asks the system to pick a directory tree. It is wrapped in a
        // chooser, and if no activity can handle it, a short error toast is shown instead.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            startActivityForResult(Intent.createChooser(intent, "select root path"), FILE_SELECT_CODE);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "select error", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Builds a path relative to the tree root by dropping one leading slash from the cache folder
     * and from the file name. For example, "/a/" and "/b.db" become "a/" and "b.db", which give
     * "a/b.db".
     */
    public boolean createDbFileInUsbdisk(){
        boolean bRet = false;
        String folder = CategoryOtgDataSourceHandler.CACHE_PATH;
        String filename = FileSQLiteOpenHandler.DB_NAME;
        if (folder.charAt(0) == '/')
            folder = folder.substring(1);
        if (filename.charAt(0) == '/')
            filename = filename.substring(1);

        // The folder is created before the file is looked up. The method returns true when the
        // file already exists or CreateFile returns non-null, and false only when creation fails.
        UsbDiskFileManager.createFolder(this,folder);

        if (UsbDiskFileManager.FindFileInUsbdisk(this,
                folder + filename) == null){
            if (UsbDiskFileManager.CreateFile(this,folder + filename) != null){
                bRet = true;
            }
        }else{
            bRet = true;
        }
        return bRet;
    }
}

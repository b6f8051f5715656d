/*
 * Opens a local file node, choosing one of three routes in openFile. Media files go straight to
 * openFileHandler. A long press first checks that some activity handles the node's MIME type and
 * then fires a view intent. A plain click hands the file to WPS by explicit component. Every route
 * builds a file URI from the node's local save path and meets in openFileHandler, which splits
 * again on the long-press flag. Per-file MIME type, intent and media flags come from a
 * FileOpenSetOpenProperty filled in the constructor.
 */
package valsadex.fm.handlerelated.filesourcemanage.filenodeopen;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import valsadex.fm.activities.R;
import valsadex.fm.application.FMApplication;
import valsadex.fm.handlerelated.datasourceopt.FileListDataSourceOptHandle;
import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.fm.handlerelated.filesourcemanage.filenodewpsopen.OpenFileUseWPS_Operation;
import valsadex.fm.handlerelated.mainframe.MainFrameHandleInstance;
import valsadex.fm.languagerelated.util.Strings;

import java.io.File;
import java.util.List;

/**
 *
 * 文件打开的处理：
 * 1、 媒体文件直接打开；
 * 2、 长按时，查找能打开此Mime类型的应用程序，通过Intent打开；
 * 3、 单击时，使用WPS打开所支持的文件类型。
 */
public class FileOpenHandler {

    /**
     * 传给WPS的参数键：发送保存广播
     */
    private final String SEND_SAVE_BROAD = "SendSaveBroad";

    /**
     * 传给WPS的参数键：发送关闭广播
     */
    private final String SEND_CLOSE_BROAD = "SendCloseBroad";
    protected View mParentView;
    /**
     * 此节点的基本属性了解；
     */
    protected FileNode mCurrOpenFileNode = null;
    /**
     * Filled once per handler in the constructor; the open routes read its MIME type, media flag
     * and internal-app flag, and write into its shared view intent.
     */
    protected FileOpenSetOpenProperty mFileOpenSetOpenProperty = null;
    /**
     * Created only by selectWPSModeOpen. Within openFile, a non-media click reaches
     * onClickHandler's WPS branch only through that method, which sets this field just before
     * reading its package name.
     */
    private OpenFileUseWPS_Operation mWps_Operation;
    private FileListDataSourceOptHandle dataSource;
    /**
     * Set only by openFile(boolean) and never reset, so after one long-press open, later
     * openFile() calls on the same handler also take the long-press route.
     */
    private boolean mIsOnLongClickOpen = false; //判断是用户长按进行文件打开的操作方式的 。

    private FileNodeArrayManage mFileNodeArrayManage;

    /**
     * Both constructors fill the open properties in the same order: MIME type and intent first,
     * then the media flag that openFile tests first.
     */
    public FileOpenHandler(FileNode fileNode, View view, FileListDataSourceOptHandle dataSource) {
        mCurrOpenFileNode = fileNode;
        this.dataSource = dataSource;
        mParentView = view;
        //指定的文件结点的专属打开属性
        mFileOpenSetOpenProperty = new FileOpenSetOpenProperty();
        mFileOpenSetOpenProperty.setOpenProperty(fileNode);
        mFileOpenSetOpenProperty.isMediaFile(fileNode);
    }

    public FileOpenHandler(FileNode fileNode, View view, FileNodeArrayManage fileNodeArrayManage) {
        mCurrOpenFileNode = fileNode;
        mFileNodeArrayManage = fileNodeArrayManage;
        mParentView = view;
        //指定的文件结点的专属打开属性
        mFileOpenSetOpenProperty = new FileOpenSetOpenProperty();
        mFileOpenSetOpenProperty.setOpenProperty(fileNode);
        mFileOpenSetOpenProperty.isMediaFile(fileNode);
    }

    /**
     * 该方法，便于外部的统一调用。
     */
    public void openFile() {
        // Media takes precedence over the long-press flag here; the flag still matters later,
        // because openFileHandler reads it again to choose the intent route.
        if (mFileOpenSetOpenProperty.isMediaFile()) {
            startOpenMediaFile();
        } else if (mIsOnLongClickOpen) {
            //长按时通过Intent打开
            selectIntentModeOpen();
        } else {
            //单击时通过WPS打开
            selectWPSModeOpen();
        }
    }

    public void openFile(boolean longClickOpen) {

        mIsOnLongClickOpen = longClickOpen;
        openFile();
    }

    protected void startOpenMediaFile() {

        Uri uri = Uri.fromFile(new File(mCurrOpenFileNode.acceptFileLocalSavePath()));
        openFileHandler(uri);
    }

    protected void startOpenFile() {
        Uri uri = Uri.fromFile(new File(mCurrOpenFileNode.acceptFileLocalSavePath()));
        openFileHandler(uri);
    }

    public void selectIntentModeOpen(){
        // An empty MIME type means setOpenProperty matched none of its known type marks, so there
        // is nothing to query apps for and the error toast is shown.
        if (mFileOpenSetOpenProperty.getMimeType().equals("")) {
            showError();
        } else {
            if (isHaveOpenApp(mFileOpenSetOpenProperty.getMimeType())) {
                startOpenFile();
            } else {
                // The hint to long-press instead appears only when this point is reached without
                // the long-press flag set.
                if (mIsOnLongClickOpen) {
                    showError();
                } else {
                    showClickHint();
                }
            }
        }
    }

    private void selectWPSModeOpen() {
        mWps_Operation = new OpenFileUseWPS_Operation(mParentView.getContext());
        if (!mWps_Operation.isExistWpsToOpenFile()) {
            mWps_Operation.showNoWpsError();
        } else {
            if (OpenFileUseWPS_Operation.isWpsSupportFileType(mCurrOpenFileNode.getFileType())) {
                startOpenFile();
            } else {
                mWps_Operation.showWpsNoSupportError();
            }
        }
    }

    /**
     * All routes meet here: the long-press flag picks the third-party intent path; otherwise the
     * click path opens media by intent and other files in WPS.
     */
    protected void openFileHandler(Uri uri) {
        if (mIsOnLongClickOpen) {
            onLongClickHandler(uri);
        } else {
            onClickHandler(uri);
        }
        addFileNodeToTop25();
    }

    /**
     * 长按处理方法，使用系统的第三方应用程序打开
     *
     * @param uri
     */
    protected void onLongClickHandler(Uri uri) {
        // Clearing the internal-app flag sends openHandle down the external intent branch, even
        // for the picture, music and movie marks that setOpenProperty flagged for internal
        // opening.
        mFileOpenSetOpenProperty.setInternalAppOpen(false);
        openHandle(uri);
    }

    /**
     * 单击文件的处理方式：媒体文件直接打开，其他文件使用WPS打开。
     *
     * @param uri
     */
    protected void onClickHandler(Uri uri) {
        if (mFileOpenSetOpenProperty.isMediaFile()) {
            openHandle(uri);
        } else {
            openWpsFileIntent(mWps_Operation.getWpsPackageName(), uri);
        }
    }


    protected void openHandle(Uri uri) {
        // The URI and MIME type go into the property object's shared view intent, which already
        // carries the category, flags and extras chosen for this file type.
        mFileOpenSetOpenProperty.getIntent().setDataAndType(uri, mFileOpenSetOpenProperty.getMimeType());
        if (mFileOpenSetOpenProperty.isInternalAppOpen()) {

            mFileOpenSetOpenProperty.setIntent();
            ownerAppMediaPlay(mFileOpenSetOpenProperty.getPlayType());
        } else {
            openFileAsIntent(mFileOpenSetOpenProperty.getIntent());
        }
    }

    private void ownerAppMediaPlay(String playType) {
    }


    /**
     * 通过Intent由其他应用程序打开的文件。
     *
     * @param intent
     */
    private void openFileAsIntent(Intent intent) {
        try {
            // Before a music or video file is handed to an outside player, a pause command is
            // broadcast to the music service; pictures and documents skip this.
            if (mCurrOpenFileNode.getFileTypeMarked() == FileNode.FILE_TYPE_MARKED_MOVIE
                    || mCurrOpenFileNode.getFileTypeMarked() == FileNode.FILE_TYPE_MARKED_MOVIE_NOSUPPORT
                    || mCurrOpenFileNode.getFileTypeMarked() == FileNode.FILE_TYPE_MARKED_MUSIC
                    || mCurrOpenFileNode.getFileTypeMarked() == FileNode.FILE_TYPE_MARKED_MUSIC_NOSUPPORT) {
                closeMusicPlayer(mParentView.getContext(),true);
            }
            MainFrameHandleInstance.getInstance().showDocumentAsIntentActivity(intent);
        } catch (Exception e) {
            showError();
            e.printStackTrace();
        }
    }

    private void closeMusicPlayer(Context context, boolean isExternalMusic) {
        /**
         * 通过发送广播关闭，
         * 是外部打开 关闭外部音乐播放
         */
        if (isExternalMusic) {
            Intent intent = new Intent();
            intent.setAction("com.android.music.musicservicecommand.pause");
            intent.putExtra("command", "pause");
            context.sendBroadcast(intent);
        }
    }
    /**
     * 使用WPS打开文件
     *
     * @param packageName
     * @param uri
     */
    public void openWpsFileIntent(String packageName, Uri uri) {
        // Unlike the long-press route, the target is named explicitly by package and WPS start
        // activity, so no resolution over other apps takes place.
        Intent intent = new Intent();
        Bundle options = new Bundle();
        options.putBoolean(SEND_SAVE_BROAD, true);
        options.putBoolean(SEND_CLOSE_BROAD, true);

        // The new-task flag lets startActivity work from the view's context even when that context
        // is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // to jump to PreStartActivity2
        intent.setClassName(packageName, OpenFileUseWPS_Operation.WPS_START_ACTIVITY);
        intent.setData(uri);
        intent.putExtras(options);
        try {
            mParentView.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showError();
            e.printStackTrace();
        }
    }

    private void addFileNodeToTop25() {
    }

    /**
     * 检查是否有该mime_type的应用程序能够打开。
     *
     * @param mime_type
     * @return 有可以打开的应用程序则返回true : 否者返回false。
     */
    private boolean isHaveOpenApp(String mime_type) {
        boolean isHaveOpenApp = false;
        Intent testIntent = new Intent();
        // Probes with ACTION_VIEW, the action the file is opened with, and a type but no data; a
        // single matching activity is enough to count as an opener.
        testIntent.setAction(Intent.ACTION_VIEW);
        testIntent.setType(mime_type);
        testIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        PackageManager pm = FMApplication.getInstance().getPackageManager();
        // 验证是否有打开文件的第三方软件
        List<ResolveInfo> lists = pm.queryIntentActivities(testIntent, 0);
        int NumOfrecevers = lists.size();

        if (!(NumOfrecevers == 0)) {
            isHaveOpenApp = true;
        }
        return isHaveOpenApp;
    }

    /**
     * 提示没有找到合适的应用程序
     */
    private void showError() {
        Toast.makeText(FMApplication.getInstance(),
                Strings.getString(R.string.Explorer_MSG_No_Application_Open_The_File, FMApplication.getInstance()), Toast.LENGTH_SHORT).show();
    }

    /**
     * 提示点击 ，提示为长按。
     */
    private void showClickHint() {
        Toast.makeText(FMApplication.getInstance(),
                Strings.getString(R.string.Explorer_MSG_Long_Click, FMApplication.getInstance()), Toast.LENGTH_SHORT).show();
    }
}

/*
 * Works out how one file node should be opened. setOpenProperty maps the node's type mark to a
 * MIME type, a category label and the category, flags and extras on one view intent, and records
 * whether an internal app should open the file. isMediaFile separately flags the picture, music
 * and video marks. FileOpenHandler creates one instance per handler, calls both methods in its
 * constructor, then reads the getters and writes into the same intent when launching.
 */
package valsadex.fm.handlerelated.filesourcemanage.filenodeopen;

import android.content.Intent;

import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNode;

/**
 * 由FileOpenHandler 创建并调用。
 *
 * 功能说明：
 * 为每一个FileNode的专属打开属性设定，内部含有默认的初始化文件类型。
 * 1、打开文件的Mime类型获取；
 * 2、打开文件的Intent属性获取 ；
 */
public class FileOpenSetOpenProperty {

    /**
     * 用于内部图片应用程序
     */
    public static final String INTERNAL_IMAGE_APP_OPEN = "ImageOpen";
    /**
     * 用于内部音乐应用程序
     */
    public static final String INTERNAL_MUSIC_APP_OPEN = "MusicOpen";
    /**
     * 用于内部视频应用程序
     */
    public static final String INTERNAL_VIDEO_APP_OPEN = "VideoOpen";
    /**
     * 第三方应用程序的mime属性的确定。
     */
    private String mMimeType = "";
    /**
     * 分类画面存储标识
     */
    private String mCatorage = "doc";

    /**
     * One ACTION_VIEW intent, created in the constructor and reused; each setOpenProperty call
     * adds categories, flags and extras to it without clearing earlier ones.
     */
    private Intent mIntent = null;
    /**
     * 专有应用的类型
     */
    private String mPlayType = INTERNAL_MUSIC_APP_OPEN; //默认专有为音乐播放，若mIsInternalAppOpen = false不会发挥作用
    /**
     * 提供一个媒体文件的标示；
     */
    private boolean mIsMediaFile = false;
    /**
     * 文件是否由程序内部的应用打开
     */
    private boolean mIsInternalAppOpen = false;

    public FileOpenSetOpenProperty() {
        mIntent = new Intent(Intent.ACTION_VIEW);
    }

    /**
     * 为所有的文件设置Mime类型。
     *
     * @param fileNode
     */
    public void setOpenProperty(FileNode fileNode) {

        // The internal-app flag is reset first, so only the picture, music and movie cases below
        // can turn it on. The play type is not reset; it keeps its last value and starts as music.
        mIsInternalAppOpen = false;
        switch (fileNode.getFileTypeMarked()) {
            case FileNode.FILE_TYPE_MARKED_DOCUMENT:
            case FileNode.FILE_TYPE_MARKED_DOCUMENT_NOSUPPORT: {
                mMimeType = "application/msword";
                mCatorage = "doc";
                mIntent.addCategory(Intent.CATEGORY_DEFAULT);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            }

            case FileNode.FILE_TYPE_MARKED_XLS: {
                mMimeType = "application/vnd.ms-excel";
                mCatorage = "doc";
                mIntent.addCategory(Intent.CATEGORY_DEFAULT);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            }
            case FileNode.FILE_TYPE_MARKED_PPT: {
                mMimeType = "application/vnd.ms-powerpoint";
                mCatorage = "doc";
                mIntent.addCategory(Intent.CATEGORY_DEFAULT);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            }

            case FileNode.FILE_TYPE_MARKED_PDF: {
                mMimeType = "application/pdf";
                mCatorage = "doc";
                mIntent.addCategory(Intent.CATEGORY_DEFAULT);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            }
            case FileNode.FILE_TYPE_MARKED_PIC: {
                mIsInternalAppOpen = true;
                mPlayType = INTERNAL_IMAGE_APP_OPEN;
            }
            case FileNode.FILE_TYPE_MARKED_PIC_NOSUPPORT: {
                if(!mIsInternalAppOpen){
                    mIsInternalAppOpen = false;
                }
                mMimeType = "image/*";
                mCatorage = "picture";
                mIntent.addCategory(Intent.CATEGORY_DEFAULT);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            }

            // Same fall-through as pictures: MUSIC adds the internal flag and the music play type
            // before the shared audio setup. Unlike documents, audio adds CLEAR_TOP and two zero
            // extras instead of the default category and the new-task flag.
            case FileNode.FILE_TYPE_MARKED_MUSIC: {
                mIsInternalAppOpen = true;
                mPlayType = INTERNAL_MUSIC_APP_OPEN;
            }
            case FileNode.FILE_TYPE_MARKED_MUSIC_NOSUPPORT: {
                if(!mIsInternalAppOpen){
                    mIsInternalAppOpen = false;
                }
                mMimeType = "audio/*";
                mCatorage = "audio";
                // set flags and extras for streaming audio
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mIntent.putExtra("oneshot", 0);
                mIntent.putExtra("configchange", 0);
                break;
            }

            // MOVIE falls through into the video setup the same way, and video uses the same flags
            // and extras as audio.
            case FileNode.FILE_TYPE_MARKED_MOVIE:{
                mIsInternalAppOpen = true;
                mPlayType = INTERNAL_VIDEO_APP_OPEN;
            }
            case FileNode.FILE_TYPE_MARKED_MOVIE_NOSUPPORT: {

                if(!mIsInternalAppOpen){
                    mIsInternalAppOpen = false;
                }

                mMimeType = "video/*";
                mCatorage = "video";
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mIntent.putExtra("oneshot", 0);
                mIntent.putExtra("configchange", 0);
                break;
            }

            case FileNode.FILE_TYPE_MARKED_TXT: {
                mMimeType = "text/plain";
                mCatorage = "doc";
                mIntent.addCategory(Intent.CATEGORY_DEFAULT);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            }
            // HTML and SWF set only the MIME type and label and add no category or flag to the
            // intent; APK adds the new-task flag but no default category.
            case FileNode.FILE_TYPE_MARKED_HTML: {
                mMimeType = "text/html";
                mCatorage = "doc";
                break;
            }
            case FileNode.FILE_TYPE_MARKED_VCF_NOSUPPORT: {
                mMimeType = "text/x-vcard";
                mCatorage = "doc";
                mIntent.addCategory(Intent.CATEGORY_DEFAULT);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            }
            case FileNode.FILE_TYPE_MARKED_CHM_NOSUPPORT: {
                mMimeType = "application/x-chm";
                mCatorage = "doc";
                mIntent.addCategory(Intent.CATEGORY_DEFAULT);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            }
            case FileNode.FILE_TYPE_MARKED_SWF_NOSUPPORT:{
                mMimeType = "flash/*";
                mCatorage = "doc";
                break;
            }
            case FileNode.FILE_TYPE_MARKED_APK_NOSUPPORT: {
                mMimeType = "application/vnd.android.package-archive";
                mCatorage = "doc";
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            }
            // Unlisted marks add nothing to the intent. They leave the MIME type and label as they
            // were, which is empty and 'doc' on first use, and the empty type later makes the
            // long-press route show the no-application error.
            default:
                break;
        }//end switch
    }


    /**
     * 媒体文件的服务类型判断
     * @param fileNode
     */
    public void isMediaFile(FileNode fileNode){
        // Reset first so a reused instance does not keep an earlier true. The flag is true only
        // for the supported and unsupported picture, music and movie marks, and it sends openFile
        // down the media route.
        mIsMediaFile = false;
        switch (fileNode.getFileTypeMarked()) {
            case FileNode.FILE_TYPE_MARKED_MUSIC_NOSUPPORT:
            case FileNode.FILE_TYPE_MARKED_MUSIC:
            case FileNode.FILE_TYPE_MARKED_MOVIE_NOSUPPORT:
            case FileNode.FILE_TYPE_MARKED_MOVIE:
            case FileNode.FILE_TYPE_MARKED_PIC_NOSUPPORT:
            case FileNode.FILE_TYPE_MARKED_PIC:
                mIsMediaFile = true;
                break;
            default:
                break;
        }
    }
    public String getMimeType() {
        return mMimeType;
    }

    public Intent getIntent() {
        return mIntent;
    }

    public void setIntent() {
        mIntent = null;
    }

    public String getPlayType() {
        return mPlayType;
    }

    public boolean isMediaFile() {
        return mIsMediaFile;
    }

    public boolean isInternalAppOpen() {
        return mIsInternalAppOpen;
    }

    /**
     * FileOpenHandler calls this with false on a long press, overriding what setOpenProperty
     * decided so that openHandle takes the external intent path.
     */
    public void setInternalAppOpen(boolean isInternal) {
        this.mIsInternalAppOpen = isInternal;
    }
    /**
     * Label set by setOpenProperty to 'doc', 'picture', 'audio' or 'video'; it starts as 'doc'.
     */
    public String getCatorage() {
        return mCatorage;
    }

    public void setCatorage(String catorage) {
        this.mCatorage = catorage;
    }
}

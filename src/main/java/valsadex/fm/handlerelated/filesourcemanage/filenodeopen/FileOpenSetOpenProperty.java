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
     * Created once per instance; setOpenProperty adds to it without clearing, so calling it twice
     * stacks categories, flags and extras.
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
     * @param tempNode
     */
    public void setOpenProperty(FileNode tempNode) {

        // Reset first, so a node that matches no case, or a non-internal case, opens through an
        // outside app.
        mIsInternalAppOpen = false;
        // Unknown type numbers fall to default and leave the MIME type empty, which
        // FileOpenHandler treats as no opener.
        switch (tempNode.getFileTypeMarked()) {
            case 8:
            case 9: {
                mMimeType = "application/msword";
                mCatorage = "doc";
                mIntent.addCategory(Intent.CATEGORY_DEFAULT);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            }

            case 11: {
                mMimeType = "application/vnd.ms-excel";
                mCatorage = "doc";
                mIntent.addCategory(Intent.CATEGORY_DEFAULT);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            }
            case 12: {
                mMimeType = "application/vnd.ms-powerpoint";
                mCatorage = "doc";
                mIntent.addCategory(Intent.CATEGORY_DEFAULT);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            }

            case 13: {
                mMimeType = "application/pdf";
                mCatorage = "doc";
                mIntent.addCategory(Intent.CATEGORY_DEFAULT);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            }
            // No break: type 2 also runs case 3, so it shares the image MIME setup but is the only
            // image type marked for internal opening.
            case 2: {
                mIsInternalAppOpen = true;
                mPlayType = INTERNAL_IMAGE_APP_OPEN;
            }
            case 3: {
                if(!mIsInternalAppOpen){
                    mIsInternalAppOpen = false;
                }
                mMimeType = "image/*";
                mCatorage = "picture";
                mIntent.addCategory(Intent.CATEGORY_DEFAULT);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            }

            // Same fall-through: type 4 shares case 5's audio setup and is the only audio type
            // marked internal.
            case 4: {
                mIsInternalAppOpen = true;
                mPlayType = INTERNAL_MUSIC_APP_OPEN;
            }
            case 5: {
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

            // Same fall-through: type 6 shares case 7's video setup and is the only video type
            // marked internal.
            case 6:{
                mIsInternalAppOpen = true;
                mPlayType = INTERNAL_VIDEO_APP_OPEN;
            }
            case 7: {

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

            case 10: {
                mMimeType = "text/plain";
                mCatorage = "doc";
                mIntent.addCategory(Intent.CATEGORY_DEFAULT);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            }
            // Unlike most cases, no category or NEW_TASK flag is added here; the same holds for
            // type 17.
            case 14: {
                mMimeType = "text/html";
                mCatorage = "doc";
                break;
            }
            case 19: {
                mMimeType = "text/x-vcard";
                mCatorage = "doc";
                mIntent.addCategory(Intent.CATEGORY_DEFAULT);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            }
            case 16: {
                mMimeType = "application/x-chm";
                mCatorage = "doc";
                mIntent.addCategory(Intent.CATEGORY_DEFAULT);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            }
            case 17:{
                mMimeType = "flash/*";
                mCatorage = "doc";
                break;
            }
            case 15: {
                mMimeType = "application/vnd.android.package-archive";
                mCatorage = "doc";
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            }
            default:
                break;
        }//end switch
    }


    /**
     * 媒体文件的服务类型判断
     * @param tempNode
     */
    public void isMediaFile(FileNode tempNode){
        // Types 2 to 7 are exactly the image, audio and video cases of setOpenProperty.
        mIsMediaFile = false;
        switch (tempNode.getFileTypeMarked()) {
            case 5:
            case 4:
            case 7:
            case 6:
            case 3:
            case 2:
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

    /**
     * Clears the intent rather than setting it; after this, getIntent returns null.
     */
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

    public void setInternalAppOpen(boolean isInternal) {
        this.mIsInternalAppOpen = isInternal;
    }
    public String getCatorage() {
        return mCatorage;
    }

    public void setCatorage(String mCatorage) {
        this.mCatorage = mCatorage;
    }
}

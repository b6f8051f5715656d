/*
 * A LinearLayout that holds one clickable item per storage mount (internal SD card, external SD
 * card, USB) and passes clicks on to an IStorageDirSelectHandler. Each item's view id is set to
 * the mount's type. That id lets onClick choose the handler method and lets setSelectView mark
 * only the matching item as selected. setIStorageDirSelectHandler must be called before any item
 * is clicked, since onClick calls the handler without a null check.
 */
package com.valsadex.backup.view.selectitem;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import valsadex.fm.activities.R;
import valsadex.fm.handlerelated.storagemanage.MountStorageBean;
import valsadex.fm.languagerelated.util.Strings;
import valsadex.fm.viewrelated.storagedirselectview.iface.IStorageDirSelectHandler;

/**
 * 显示本地存储空间
 * */
public class BackupSelectItemLayout extends LinearLayout implements
        View.OnClickListener
{

    /**
     * Receives the per-storage callbacks; stays null until setIStorageDirSelectHandler sets it.
     */
    private IStorageDirSelectHandler mIStorageDirSelectHandler = null;

    /**
     * Unlike the XML constructor, this one does not call initStorageSelectLayout.
     */
    public BackupSelectItemLayout(Context context)
    {
        super(context);
    }

    public BackupSelectItemLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.initStorageSelectLayout(context, attrs);
    }

    public void initStorageSelectLayout(Context context, AttributeSet attrs)
    {

    }

    public void initBackupSelectItems()
    {

    }

    /**
     * Adds one clickable item for a mount. Types MSB_SDCARD, MSB_EXTENT_SDCARD and MSB_USB each pick
     * a text and an icon.
     */
    private void createSelectItem(MountStorageBean mountStorageBean)
    {
        String showText = "";
        Drawable imageDrawable = null;
        // Inflated without a parent, so the layout params set below are the ones the item has when
        // it is added.
        View view = LayoutInflater.from(this.getContext()).inflate(
                R.layout.storagedir_selectlayout, null);
        TextView storageSelectTv = (TextView) view
                .findViewById(R.id.storage_select_tv);
        if (mountStorageBean.getMSBType() == MountStorageBean.MSB_SDCARD) // 内置SD卡
        {
            showText = Strings.getString(R.string.Storage_InSdcard,
                    this.getContext());
            imageDrawable = this.getResources().getDrawable(
                    R.drawable.draw_storage_phone_btn);
        }
        else if (mountStorageBean.getMSBType() == MountStorageBean.MSB_EXTENT_SDCARD) // 外置SD卡
        {
            showText = Strings.getString(R.string.Storage_ExSdcard,
                    this.getContext());
            imageDrawable = this.getResources().getDrawable(
                    R.drawable.draw_storage_exsdcard_btn);
        }
        else if (mountStorageBean.getMSBType() == MountStorageBean.MSB_USB) // USB
        {
            showText = Strings.getString(R.string.Storage_USB, this
                    .getContext());
            imageDrawable = this.getResources().getDrawable(
                    R.drawable.draw_storage_usb_btn);
        }
        // The type doubles as the view id. Two mounts of the same type would therefore share an id
        // and be selected together by setSelectView.
        view.setId(mountStorageBean.getMSBType());
        // setCompoundDrawables draws with the drawable's own bounds, so they are set here to its
        // minimum size. Without them the icon would have empty bounds and not show.
        imageDrawable.setBounds(0, 0, imageDrawable.getMinimumWidth(),
                imageDrawable.getMinimumHeight());
        storageSelectTv.setCompoundDrawables(imageDrawable, null, null, null);
        storageSelectTv.setText(showText);
        // Every item gets weight 1.0, so the items share the layout's spare width equally.
        LayoutParams layoutParams = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        view.setLayoutParams(layoutParams);
        view.setOnClickListener(this);
        this.addView(view);
    }

    @Override
    public void onClick(View view)
    {
        // Highlights first, then notifies. A click on an item whose id matches none of the three
        // types only changes the highlight.
        this.setSelectView(view.getId());
        if (view.getId() == MountStorageBean.MSB_SDCARD)
        {
            mIStorageDirSelectHandler.inSdcardSelectHandler();
        }
        else if (view.getId() == MountStorageBean.MSB_EXTENT_SDCARD)
        {
            mIStorageDirSelectHandler.exSdcardSelectHandler();
        }
        else if (view.getId() == MountStorageBean.MSB_USB)
        {
            mIStorageDirSelectHandler.usbSelectHandler();
        }
    }

    /** 方法描述：根据内置和外置和USB和文件夹的分类set选中View */
    public void setSelectView(int storageType)
    {
        // Visits every child, so any earlier selection is cleared and only items whose id equals
        // storageType end up selected. An unknown type clears them all.
        int size = this.getChildCount();
        for (int i = 0; i < size; i++)
        {
            View selectView = this.getChildAt(i);
            if (selectView.getId() == storageType)
            {
                selectView.setSelected(true);
            }
            else
            {
                selectView.setSelected(false);
            }

        }
    }

    public void setIStorageDirSelectHandler(
            IStorageDirSelectHandler mIStorageDirSelectHandler)
    {
        this.mIStorageDirSelectHandler = mIStorageDirSelectHandler;
    }

}

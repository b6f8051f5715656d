/*
 * Holds the child views of one row in the backup-directory list and fills them from a
 * SelectPathDirBean. The adapter calls initChildViewContentInfo once when it inflates a row and
 * stores this holder as the row's tag. On each later bind it calls initDeleteButton and
 * showItemViewInfo on the same holder. showItemViewInfo sets the directory name and shows or hides
 * five icons for contacts, call logs, messages, videos and photos, while the delete icon posts a
 * message carrying the row's save path.
 */
package com.valsadex.backup.view.selectpathview.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsadex.backup.view.selectpathview.PBSelectPathView;
import com.valsadex.backup.view.selectpathview.bean.SelectPathDirBean;

import valsadex.fm.activities.R;
import valsadex.fm.common.utils.App;

public class SelectPathDirListViewItem
{
    /** 目录名称 */
    protected TextView mPbSelectpathdirTextTv;
    
    /** 删除按钮 */
    private ImageView mIvDeleteButton;
    
    /** 包含联系人 */
    protected ImageView mIvSelectPathStatusContact;
    
    /** 包含通话记录 */
    protected ImageView mIvSelectPathStatusCall;
    
    /** 包含短信 */
    protected ImageView mIvSelectPathStatusSms;
    
    /** 包含视频 */
    protected ImageView mIvSelectPathStatusVideo;
    
    /** 包含照片 */
    protected ImageView mIvSelectPathStatusPhotos;
    
    /**
     * Leaves every view field null, so initChildViewContentInfo must be called before any other
     * method.
     */
    public SelectPathDirListViewItem()
    {
       
    }
    
    /**
     * 初始化子控件的引用。
     * 
     * @param mParentView
     */
    public void initChildViewContentInfo(View mParentView)
    {
        // Must run before initDeleteButton or showItemViewInfo, because both use the view fields
        // set here.
        iniChildValue(mParentView);
    }
    
    /**
     * Called on every bind, so a recycled row's listener is replaced and always carries the path
     * of the bean now shown, not the one the row showed before.
     */
    public void initDeleteButton(final Handler handler, final String path)
    {
        mIvDeleteButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The receiver tells this message apart by PB_DELETE_BACKUPRECORD and finds the
                // item's save path in obj.
                Message message = new Message();
                // A fresh Message is built on each click, because a Message already handed to a
                // queue must not be sent again.
                message.what = PBSelectPathView.PB_DELETE_BACKUPRECORD;
                message.obj = path;
                App.sendCommandHandlerMessage(handler, message);
            }
        });
    }
    
    
    /**
     * 初始化单项的子View上的数据
     * 
     * @param mParentView
     */
    protected void iniChildValue(View mParentView)
    {
        // 初始化主页上的子项
        mPbSelectpathdirTextTv = (TextView)mParentView.findViewById(R.id.pb_selectpathdir_text_tv);
        
        // 包含联系人
        mIvSelectPathStatusContact = (ImageView)mParentView.findViewById(R.id.pb_selectPath_status_contact);
        // 包含通话记录
        mIvSelectPathStatusCall = (ImageView)mParentView.findViewById(R.id.pb_selectPath_status_call);
        // 包含短信
        mIvSelectPathStatusSms = (ImageView)mParentView.findViewById(R.id.pb_selectPath_status_sms);
        // 包含视频
        mIvSelectPathStatusVideo = (ImageView)mParentView.findViewById(R.id.pb_selectPath_status_video);
        // 包含照片
        mIvSelectPathStatusPhotos = (ImageView)mParentView.findViewById(R.id.pb_selectPath_status_photo);
        
        // 删除按钮
        mIvDeleteButton = (ImageView)mParentView.findViewById(R.id.pb_selectpathdir_select_iv);
        
    }
    
    /**
     * 对子项上的控件进行数据绑定
     * 
     * @param onClickListener
     *            单击事件接口
     * @param nPos
     *            当前点击的View的index
     */
    protected void bindClick(View.OnClickListener onClickListener, int nPos)
    {
    }
    
    /**
     * 单个文件状态变更时, 刷新view的显示
     * 
     * @param nPos
     *            改变ViewItem的索引
     * @param itemValue
     *            此索引对应的子项
     */
    public void updateItemValue(int nPos, SelectPathDirBean itemValue)
    {
    }
    
    /**
     * 设置每一个ViewItem的显示内容
     * 
     * @param bean
     *            对应的列表数据项
     */
    public void setTextValue(SelectPathDirBean bean)
    {
    }
    
    /**
     * 设置文件大小的显示方式
     * 
     * @param bean
     */
    public void setFileSize(SelectPathDirBean bean)
    {
    }
    
    /**
     * 更新文件状态的显示内容[文件选中状态],在刷新所有的列表项的内容变化的时候使用
     * 
     * @param itemValue
     */
    public void updateItemImage(SelectPathDirBean itemValue)
    {
    }
    
    /**
     * 单个文件图片的显示内容[文件选中状态],不使用动画的形式
     */
    public void updateSingleItemImage(SelectPathDirBean itemValue)
    {
    }
    
    /**
     * 当当前ViewItem的类型为目录项时，显示向下的箭头。或向右的箭头标示是否有子目录数据信息
     * 
     * @param itemValue
     *            当前ViewItem对应的数据项
     */
    protected void setExpandImage(SelectPathDirBean itemValue)
    {
    }
    
    
    
    /**
     * 显示单个子View的内容
     */
    public void showItemViewInfo(SelectPathDirBean itemValue, View.OnClickListener onClick, int nPos, boolean mSelectIsFile)
    {
        mPbSelectpathdirTextTv.setText(itemValue.getSPName());
        
        // Each flag sets its icon in both branches, because a recycled row still has the
        // visibility left by its previous bean. GONE, unlike INVISIBLE, frees the hidden icon's
        // space, so the visible icons close up.
        if (itemValue.isHasContact())
        {
            mIvSelectPathStatusContact.setVisibility(View.VISIBLE);
        }
        else
        {
            mIvSelectPathStatusContact.setVisibility(View.GONE);
        }
        
        if (itemValue.isHasCall())
        {
            mIvSelectPathStatusCall.setVisibility(View.VISIBLE);
        }
        else
        {
            mIvSelectPathStatusCall.setVisibility(View.GONE);
        }
        
        if (itemValue.isHasSms())
        {
            mIvSelectPathStatusSms.setVisibility(View.VISIBLE);
        }
        else
        {
            mIvSelectPathStatusSms.setVisibility(View.GONE);
        }
        
        if (itemValue.isHasVideo())
        {
            mIvSelectPathStatusVideo.setVisibility(View.VISIBLE);
        }
        else
        {
            mIvSelectPathStatusVideo.setVisibility(View.GONE);
        }
        
        if (itemValue.isHasPhotos())
        {
            mIvSelectPathStatusPhotos.setVisibility(View.VISIBLE);
        }
        else
        {
            mIvSelectPathStatusPhotos.setVisibility(View.GONE);
        }
    }
    
    
}

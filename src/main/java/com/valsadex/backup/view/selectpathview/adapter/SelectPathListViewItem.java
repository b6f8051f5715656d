/*
 * Holds the child views of one storage row and fills them from a SelectPathBean. The adapter calls
 * initChildViewContentInfo once per inflated row and showItemViewInfo on each bind.
 * showItemViewInfo sets the label from the storage type, mirrors the bean's selected flag in the
 * button's selected state, and stores the row position as the button's tag so a shared click
 * listener can tell rows apart. updateItemValue refreshes only the selected state.
 */
package com.valsadex.backup.view.selectpathview.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsadex.backup.view.selectpathview.bean.SelectPathBean;

import valsadex.fm.activities.R;
import valsadex.fm.handlerelated.storagemanage.MountStorageBean;
import valsadex.fm.languagerelated.util.Strings;

public class SelectPathListViewItem
{
    /** 路径显示状态 */
    protected LinearLayout mLlSelectPathStatus;
    
    /** 目录名称 */
    protected TextView mSelectPathText;
    
    /** 目录选择 */
    protected Button mSelectPathSelect;
    
    
    /**
     * Kept only to reach a Context for the string lookups in showItemViewInfo.
     */
    protected View parentView;
    
    public SelectPathListViewItem()
    {
       
    }
    
    /**
     * 初始化子控件的引用。
     * 
     * @param mParentView
     */
    public void initChildViewContentInfo(View mParentView)
    {
        iniChildValue(mParentView);
    }
    
  
    
    
    /**
     * 初始化单项的子View上的数据
     * 
     * @param mParentView
     */
    protected void iniChildValue(View mParentView)
    {
        // 初始化主页上的子项
        mSelectPathText = (TextView)mParentView.findViewById(R.id.pb_selectpath_text_tv);
        mSelectPathSelect = (Button) mParentView.findViewById(R.id.pb_selectpath_select_btn);
       
        // Must be set before showItemViewInfo, which calls parentView.getContext().
        parentView = mParentView;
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
    public void updateItemValue(int nPos, SelectPathBean itemValue)
    {
        // setSelected toggles the button's selected drawable state. Both branches are needed
        // because a recycled row keeps the state left by its previous bean.
        if (itemValue.isSelect())
        {
            mSelectPathSelect.setSelected(true);
        }
        else
        {
            mSelectPathSelect.setSelected(false);
        }
    }
    
    /**
     * 设置每一个ViewItem的显示内容
     * 
     * @param bean
     *            对应的列表数据项
     */
    public void setTextValue(SelectPathBean bean)
    {
    }
    
    /**
     * 设置文件大小的显示方式
     * 
     * @param bean
     */
    public void setFileSize(SelectPathBean bean)
    {
    }
    
    /**
     * 更新文件状态的显示内容[文件选中状态],在刷新所有的列表项的内容变化的时候使用
     * 
     * @param itemValue
     */
    public void updateItemImage(SelectPathBean itemValue)
    {
    }
    
    /**
     * 单个文件图片的显示内容[文件选中状态],不使用动画的形式
     */
    public void updateSingleItemImage(SelectPathBean itemValue)
    {
    }
    
    /**
     * 当当前ViewItem的类型为目录项时，显示向下的箭头。或向右的箭头标示是否有子目录数据信息
     * 
     * @param itemValue
     *            当前ViewItem对应的数据项
     */
    protected void setExpandImage(SelectPathBean itemValue)
    {
    }
    
    
    
    /**
     * 显示单个子View的内容
     */
    public void showItemViewInfo(SelectPathBean itemValue, View.OnClickListener onClick, int nPos, boolean mSelectIsFile)
    {
    	// 按存储类型显示名称
    	String showName = "";
    	// MSB_SDCARD, MSB_EXTENT_SDCARD and MSB_USB pick the Storage_InSdcard, Storage_ExSdcard and
    	// Storage_USB strings.
    	// Any other value shows an empty name, and the bean's own name is not displayed.
    	if (itemValue.getSPValue() == MountStorageBean.MSB_SDCARD) {
    		showName = Strings.getString(R.string.Storage_InSdcard, parentView.getContext());
		}else if (itemValue.getSPValue() == MountStorageBean.MSB_EXTENT_SDCARD) {
			showName = Strings.getString(R.string.Storage_ExSdcard, parentView.getContext());
		}else if (itemValue.getSPValue() == MountStorageBean.MSB_USB) {
			showName = Strings.getString(R.string.Storage_USB, parentView.getContext());
		}
        mSelectPathText.setText(showName);
       
        if (itemValue.isSelect())
        {
            mSelectPathSelect.setSelected(true);
        }
        else
        {
            mSelectPathSelect.setSelected(false);
        }
        
        // The tag is the boxed position that SelectPathShowListAdapter's listener reads back with
        // an Integer cast. Setting it on every bind keeps a recycled button pointing at its
        // current row, and the listener set next replaces any earlier one on this button.
        mSelectPathSelect.setTag(nPos);
        mSelectPathSelect.setOnClickListener(onClick);
    }
    
}

/*
 * Holder for one selection row: initChildViewContentInfo finds the image view once, and
 * showItemViewInfo then binds the click listener with the row position and copies the item's
 * image, selected and enabled state onto that view.
 */
package com.valsadex.backupandrestore.adapter.item;

import android.view.View;
import android.widget.ImageView;

import com.valsadex.backupandrestore.bean.BackupSelectItem;

import valsadex.fm.activities.R;

/**
 * @Function:将备份选择项的各个子控件拿出，并显示出来
 * @Description:
 */
public class BackupSelectItemAdapterItem {

	/**
	 * Set by initChildViewContentInfo, which must run before any binding or update method.
	 */
	protected ImageView  mBackupselectitemImage; // BackupSelectItem控件
	
	public BackupSelectItemAdapterItem(){
		
	}

	/**
	 * @参数：@param mParentView
	 * @功能：取得要显示的子项中全部的子控件
	 */
	public void initChildViewContentInfo(View mParentView){
		
		iniChildValue(mParentView);
	}

	protected void iniChildValue(View mParentView){
		
		mBackupselectitemImage = (ImageView)mParentView.findViewById(R.id.backupselectitem_image);
	}
	
	
	/**
	 * @参数：@param backupSelectItem
	 * @功能：绑定点击响应并显示该项的数据
	 */
	public void showItemViewInfo(BackupSelectItem backupSelectItem, View.OnClickListener onclick , int position){
		bindClick(onclick,position);
		updateItemValue(position, backupSelectItem);
	}	

	protected void bindClick(View.OnClickListener onclick , int position ){
		// Stored as an Integer because the adapter's click listener casts the tag back to Integer
		// to find the row.
		mBackupselectitemImage.setTag(Integer.valueOf(position));
		mBackupselectitemImage.setOnClickListener(onclick);
			
	}
	
	/**
	 * itemIndex is not read here; the item alone decides what is shown.
	 */
	public void updateItemValue(int itemIndex,BackupSelectItem backupSelectItem){
		setTextValue(backupSelectItem);				
		updateItemImage(backupSelectItem);	
	}	
	
	public void setTextValue( BackupSelectItem backupSelectItem ) {

	}
	
	
	public void updateItemImage( BackupSelectItem backupSelectItem ) {
		mBackupselectitemImage.setImageResource(backupSelectItem.getBSIResId());
		mBackupselectitemImage.setSelected(backupSelectItem.ISSelected());
		// An item flagged as not selectable gets a disabled image, and a disabled view does not
		// deliver clicks, so no selection message is sent for it.
		mBackupselectitemImage.setEnabled(!backupSelectItem.isNOSelected());
	}
	
	public void updateSingleItemImage( BackupSelectItem backupSelectItem ) {
		
	}	
}

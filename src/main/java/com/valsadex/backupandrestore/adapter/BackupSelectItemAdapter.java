/*
 * Shows a list of BackupSelectItem rows, each drawn by a BackupSelectItemAdapterItem holder kept
 * as the row view's tag so recycled views skip findViewById. getView binds the row position onto
 * the image, and a click on that image sends the Handler given to the constructor a message with
 * the position and the item. updateItemView lets the owner refresh one visible row after changing
 * its item, without rebinding the whole list.
 */
package com.valsadex.backupandrestore.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.valsadex.backupandrestore.BackupHandlerActivity;
import com.valsadex.backupandrestore.adapter.item.BackupSelectItemAdapterItem;
import com.valsadex.backupandrestore.bean.BackupSelectItem;

import valsadex.fm.activities.R;

import java.util.List;

/**
 * @功能：备份选择项每行内容的适配器
 * @description:
 * @主要功能：
 * 			1:将备份选择项统一的显示在列表中
 * 			2:点击每一项的图片会向Handler发送选择消息
 **/
public class BackupSelectItemAdapter extends ArrayAdapter<BackupSelectItem> {

	/**
	 * The same list object given to the superclass; getView, the click listener and updateItemView
	 * all read rows from this field.
	 */
	protected List<BackupSelectItem>	mBackupSelectItems;
	protected Context				   mContext;
	protected LayoutInflater		   mInflater;
	protected Handler				   mCmdHandler;
	
	public static final int UPDATE_ITEM_VIEW_TYPE_ALL      = 0x0001;
	public static final int UPDATE_ITEM_VIEW_TYPE_IMAGE    = 0x0002;
	public static final int UPDATE_ITEM_VIEW_TYPE_SELECT   = 0x0003;
	
	public static final int HANDLER_MESSAGE_UNSELECT_ALL   = 0x0001;
	
	/**
	 * @Function:構造方法
	 * @param context
	 * @param objects
	 * @param handler
	 */
	public BackupSelectItemAdapter(Context context , List<BackupSelectItem> objects , Handler handler) {
		// getView is overridden, so the second argument given to the superclass is not used to
		// build rows.
		super(context, android.R.id.text1, objects);
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mBackupSelectItems = objects;
		mCmdHandler        = handler;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty.
		return mBackupSelectItems == null ? 0 : super.getCount();
	}
	/**
	 * @功能：创建或复用每行的视图，并绑定该行的数据和点击响应
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BackupSelectItemAdapterItem backupSelectItemAdapterItem;
		BackupSelectItem  backupSelectItem;
		
		// If the list is null or the position is out of range, convertView is returned as given,
		// which may be null.
		if (null != mBackupSelectItems) {
			int size = mBackupSelectItems.size();
			if (size != 0 && size > position) {
				backupSelectItem = mBackupSelectItems.get(position);
                // A new row is inflated and gets a fresh holder stored in its tag; a recycled row
                // reuses the holder from its tag.
                if (null == convertView) {
                	convertView = accpetConverView(parent);
                	backupSelectItemAdapterItem = accpetBackupSelectItemAdapterItem();
                	backupSelectItemAdapterItem.initChildViewContentInfo(convertView);
                	convertView.setTag(backupSelectItemAdapterItem);
				}else {
					backupSelectItemAdapterItem = (BackupSelectItemAdapterItem)convertView.getTag();
				}
            
                // Builds a new listener on every call and keeps it in a field shared by all rows;
                // each one behaves the same because the row position comes from the clicked view's
                // tag, not from the listener.
                initOnClickListener();
                // Rebinding the position on each call keeps a recycled view reporting its current
                // row, not the row it last showed.
                backupSelectItemAdapterItem.showItemViewInfo(backupSelectItem, onclicklistener,position);
                Log.v("BackupSelectItemAdapter", "BackupSelectItemAdapter position " + position);
			}
		}
		
		return convertView;
	}
	
	protected View accpetConverView(ViewGroup parent){
    	
    	return mInflater.inflate(R.layout.backup_selectitem, parent, false);
    }
	
	protected BackupSelectItemAdapterItem accpetBackupSelectItemAdapterItem(){
    	
    	return new BackupSelectItemAdapterItem();
    }
	
	protected View.OnClickListener onclicklistener ;
	
	protected void initOnClickListener(){
		
		onclicklistener = new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Sends HANDLER_MESSAGE_BACKUP_SLELECT_ITEM with arg1 set to the row position and obj
				// set to the item. The position is read from the Integer tag set by bindClick.
				if (v.getId() == R.id.backupselectitem_image) {
					// 这里向父类发消息选择对应的行
					Message msg = new Message();
					msg.arg1 = (Integer)v.getTag();
					msg.obj =  mBackupSelectItems.get((Integer)v.getTag());
					msg.what = BackupHandlerActivity.HANDLER_MESSAGE_BACKUP_SLELECT_ITEM;
					mCmdHandler.sendMessage(msg);
				}
			}
			
		};	
	}

	/**
	 * nPos must be in range and showView must be a row built by getView, since its tag is cast to
	 * the holder; UPDATE_ITEM_VIEW_TYPE_ALL refreshes the text and image,
	 * UPDATE_ITEM_VIEW_TYPE_IMAGE only the image.
	 */
	public void updateItemView(int nPos, View showView, int updateType) {

		BackupSelectItem  backupSelectItem;
		if (null != mBackupSelectItems) {
			int size = mBackupSelectItems.size();
			if (size != 0 && size > nPos) {
				if (null != showView) {
					backupSelectItem = mBackupSelectItems.get(nPos);
					if (updateType == UPDATE_ITEM_VIEW_TYPE_ALL) {
						BackupSelectItemAdapterItem backupSelectItemAdapterItem = ((BackupSelectItemAdapterItem)showView.getTag());
						backupSelectItemAdapterItem.updateItemValue(nPos, backupSelectItem);
					} else if( updateType == UPDATE_ITEM_VIEW_TYPE_IMAGE ) {
						((BackupSelectItemAdapterItem)showView.getTag()).updateItemImage(backupSelectItem);
					}
				}
			}
		}
	}

}

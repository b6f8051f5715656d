/*
 * Shows one selectable item per mounted storage device and reports clicks by device type.
 * initStorageSelectItems inflates a child for each entry, labels it by type and uses the type as
 * the child's view id. onClick marks that child selected and calls the matching
 * IStorageDirSelectHandler method. The handler must be set through setIStorageDirSelectHandler
 * before any item is clicked.
 */
package valsadex.fm.viewrelated.storagedirselectview;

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

import java.util.ArrayList;

public class StorageDirSelectLayout extends LinearLayout implements View.OnClickListener{

	private IStorageDirSelectHandler mIStorageDirSelectHandler = null;
	
	public StorageDirSelectLayout(Context context) {
		super(context);
	}
	
	public StorageDirSelectLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initStorageSelectLayout(context,attrs);
	}
	
	public void initStorageSelectLayout(Context context, AttributeSet attrs) {
	  	 
	}
	
	/**
	 * Children are appended, so calling this again adds a second set after the first.
	 */
	public void initStorageSelectItems(ArrayList<MountStorageBean> storageDirList) {
	   // 根据数量添加存储设备的选择
	   for (MountStorageBean mountStorageBean : storageDirList) {
		   createSelectItem(mountStorageBean);
	   }
	}
  	
	private void createSelectItem(MountStorageBean mountStorageBean) {
		// 处理布局相关
		LayoutInflater inflater = LayoutInflater.from(getContext());
		final View view = inflater.inflate(R.layout.storagedir_selectlayout, null);
		
		TextView storageSelectTv = (TextView) view.findViewById(R.id.storage_select_tv);
		// Only the three known types set showText and drawableIn. The type also becomes the
		// child's id, so two entries of the same type share an id and are selected together.
		String showText      = "";
		// setCompoundDrawables draws with the drawable's own bounds, so the bounds are set from
		// its minimum size before use; without them the icon would have zero size.
		Drawable drawableIn  = null;
		
		//100内置存储，101外置SD卡，102USB存储
		if(mountStorageBean.getMSBType() == MountStorageBean.MSB_SDCARD)
		{
			showText           = Strings.getString(R.string.Storage_InSdcard, getContext());
			drawableIn         = getResources().getDrawable(R.drawable.draw_storage_phone_btn);	
		}
		else if(mountStorageBean.getMSBType() == MountStorageBean.MSB_EXTENT_SDCARD)
		{
			showText           = Strings.getString(R.string.Storage_ExSdcard, getContext());
			drawableIn         = getResources().getDrawable(R.drawable.draw_storage_exsdcard_btn);	
		}
		else if(mountStorageBean.getMSBType() == MountStorageBean.MSB_USB)
		{
			showText           = Strings.getString(R.string.Storage_USB, getContext());
			drawableIn         = getResources().getDrawable(R.drawable.draw_storage_usb_btn);
		}
		
		//设置选中项目的标识
		view.setId(mountStorageBean.getMSBType());
		
		// 设置drawable对象的原始宽度和高度
		drawableIn.setBounds(0, 0, drawableIn.getMinimumWidth(),
				drawableIn.getMinimumHeight());
		// 设置左边图标
		storageSelectTv.setCompoundDrawables(drawableIn, null, null, null);
		
		storageSelectTv.setText(showText);
		
		// Weight 1 on every child splits the layout's spare space equally among the items.
		LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,1);
		view.setLayoutParams(layoutParams);
		// All children share this layout as listener, so onClick tells them apart by view id.
		view.setOnClickListener(this);
		this.addView(view);
	}

	/**
	 * 功能说明：点击事件
	 * @param v 点击控件
	 */
	@Override
	public void onClick(View v) {
		// Selection is updated before the callback, so the handler sees the clicked child already
		// selected.
		setSelectView(v.getId());
		if(v.getId() == MountStorageBean.MSB_SDCARD)
		{
			mIStorageDirSelectHandler.inSdcardSelectHandler();
		}
		else if(v.getId() == MountStorageBean.MSB_EXTENT_SDCARD)
		{
			mIStorageDirSelectHandler.exSdcardSelectHandler();
		}
		
		else if(v.getId() == MountStorageBean.MSB_USB)
		{
			mIStorageDirSelectHandler.usbSelectHandler();
		}
	}
	
	public void setSelectView(int id){
		int size = getChildCount();
		// Each child is set explicitly, so the previous selection is cleared; an id that matches
		// no child leaves every child unselected.
		for (int i = 0; i < size; i++) {
			View selectView = getChildAt(i);
			if(selectView.getId() == id)
			{
				selectView.setSelected(true);
			}
			else
			{
				selectView.setSelected(false);
			}
		}
	}
	
	public void setIStorageDirSelectHandler(IStorageDirSelectHandler storageDirSelectHandler) 
	{
		mIStorageDirSelectHandler = storageDirSelectHandler;
	}
}

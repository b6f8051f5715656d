/*
 * Feeds storage entries to a list. getView inflates hp_diskcapacity_item only for rows that are
 * not recycled and keeps a DiskCapacityListViewItem in the view's tag. On every call it rebinds
 * that holder to the entry at position.
 */
package valsadex.fm.viewrelated.homepage.diskCapacityShow.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import valsadex.fm.activities.R;
import valsadex.fm.handlerelated.storagemanage.MountStorageBean;
import valsadex.fm.viewrelated.homepage.diskCapacityShow.DiskCapacityListViewItem;

import java.util.List;

public class DiskShowListAdapter extends ArrayAdapter<MountStorageBean>{
	
	//------------其他对象------------
	protected List<MountStorageBean> mStorageList;
	protected Context mContext;
    protected LayoutInflater mInflater;

	//常量
	public static final int UPDATE_ITEM_VIEW_TYPE_ALL      = 0x00000001; //所有信息
	
	/**
	 * ArrayAdapter keeps this same list, so adds or removes made through the adapter also change
	 * mStorageList.
	 */
	public DiskShowListAdapter(Context context, List<MountStorageBean> storageList,Handler handler) 
	{
		super(context,android.R.id.text1,storageList);
		mContext = context;
		mStorageList = storageList;
		mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		//如果为空，或者数量为零不处理
		if(mStorageList == null || mStorageList.size() == 0 || mStorageList.size() <= position) 
		{
			return convertView;
		}
		View view = null;
		MountStorageBean mountStorageBean = mStorageList.get(position);
		DiskCapacityListViewItem diskCapacityListViewItem;
		if (convertView == null) 
		{
			view = mInflater.inflate(R.layout.hp_diskcapacity_item, parent, false);
			diskCapacityListViewItem = new DiskCapacityListViewItem(view);
			view.setTag(diskCapacityListViewItem);
		}
		else 
		{
			view = convertView;
			// A recycled row keeps its holder, so its Handler and bar progress carry over, and the
			// progress check compares against what the previous entry left.
			diskCapacityListViewItem = (DiskCapacityListViewItem)view.getTag();
		}
		diskCapacityListViewItem.showItemDiskInfo(mountStorageBean,position);
		return view;
	}
	

}

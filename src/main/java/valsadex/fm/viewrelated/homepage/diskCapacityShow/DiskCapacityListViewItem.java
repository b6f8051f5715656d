/*
 * Binds one storage entry to a recycled list row. showItemDiskInfo picks the icon and localized
 * name by storage type, scales sizes down by 1,000,000, sets the bar's maximum and writes a
 * used/available line. The used amount reaches the bar through a per-row Handler that plays a fill
 * animation of about one second in steps posted every 10 ms. The row's child views are looked up
 * once in the constructor and reused on every binding.
 */
package valsadex.fm.viewrelated.homepage.diskCapacityShow;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import valsadex.fm.activities.R;
import valsadex.fm.application.FMApplication;
import valsadex.fm.common.utils.UtilTools;
import valsadex.fm.handlerelated.storagemanage.MountStorageBean;
import valsadex.fm.languagerelated.util.Strings;

public class DiskCapacityListViewItem {

	protected DirectoryDiskSeekBar mDiskBar;
	protected ImageView diskNameImageView;
	protected TextView  diskNameTextView;
	protected TextView  diskSizeTextView;
	protected View parentView;
	
	protected float percent;
	
	public DiskCapacityListViewItem(View itemView) 
	{
		mDiskBar = (DirectoryDiskSeekBar)itemView.findViewById(R.id.direct_disk_progressbar);
		diskNameImageView  = (ImageView)itemView.findViewById(R.id.direct_disk_image);
		diskNameTextView = (TextView)itemView.findViewById(R.id.direct_disk_name);
		diskSizeTextView = (TextView)itemView.findViewById(R.id.direct_disk_size);
		parentView = itemView;
	}
	
	//设置ITEM情况
	public void showItemDiskInfo(MountStorageBean mountStorageBean,int position) 
	{
		//获取硬件基本信息
		String showName = "";
		//内置存储
		if(mountStorageBean.getMSBType() == MountStorageBean.MSB_SDCARD)
		{
			diskNameImageView.setImageResource(R.drawable.storage_phone);
			showName = Strings.getString(R.string.Storage_InSdcard,parentView.getContext());
		}
		//外置SD卡
		else if(mountStorageBean.getMSBType() == MountStorageBean.MSB_EXTENT_SDCARD)
		{
			diskNameImageView.setImageResource(R.drawable.storage_sdcard);
			showName = Strings.getString(R.string.Storage_ExSdcard,parentView.getContext());
		}
		//USB存储
		else if(mountStorageBean.getMSBType() == MountStorageBean.MSB_USB)
		{
			diskNameImageView.setImageResource(R.drawable.storage_usb);
			showName = Strings.getString(R.string.Storage_USB,parentView.getContext());
		}
		
		// Integer division by 1,000,000 then a cast; e.g. 64,000,000,000 total and 16,000,000,000
		// available give 64000 and 16000, so usedSize is 48000.
		int totalCapacity = (int) (mountStorageBean.getMSBTotalSize() / 1000000);
		int availableSize = (int) (mountStorageBean.getMSBAvailableSize() / 1000000);
		int usedSize = totalCapacity - availableSize;
		//显示信息
		mDiskBar.setMax(totalCapacity);
		
		// Skipping when the bar already shows usedSize keeps a rebind of the same row, as on
		// scroll, from replaying the animation.
		if (mDiskBar.getProgress() != usedSize) {
			// 进度条动画显示
			setAnimationSeekBar(usedSize);
		}
		
		diskNameTextView.setText(showName);

		String capacityInfo = new StringBuilder(FMApplication.getInstance().getString(R.string.Disk_Text_Used)).append(" ").append(UtilTools.FormetkbTo(String.valueOf(usedSize))).append("  ")
				.append(FMApplication.getInstance().getString(R.string.Disk_Text_Available)).append(" ").append(UtilTools.FormetkbTo(String.valueOf(availableSize))).toString();
		
		// Both zero means the size is not known yet, so a calculating message replaces the 0/0
		// line.
		if(totalCapacity == 0 && usedSize == 0)
		{
			diskSizeTextView.setText(R.string.Disk_Calculating_Capacity);
		}
		else
		{
			diskSizeTextView.setText(capacityInfo);
		}

	}

	/**
	 * 功能说明：设置进度条动画显示
	 * @param usedSize 进度条应该到的位置
	 */
	private void setAnimationSeekBar(int usedSize) {
		//向handler发送消息，要进度条有动画效果的显示
		Message msg = handler.obtainMessage();
		msg.what = 1;
		msg.arg1 = usedSize;
		handler.sendMessage(msg);
	}
	
	/**
	 * 功能说明：重写handler,执行view更新
	 */
	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler(){

		private int progress = 0; // 实时的进度
		private int purpose = 0; // 目的进度
        

		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			// Message 1 starts a run: progress counts thousandths of purpose, so the first step
			// sets purpose*1/1000, e.g. 0 for a purpose of 500.
			case 1:
				progress = 0;
				purpose = msg.arg1;
				progress ++;
				mDiskBar.setProgress(purpose*progress/1000);  
				this.sendEmptyMessageDelayed(2, 10); 
				break;
			case 2:
				// Each step adds 10 thousandths: from 1 the count reaches 1001 after 100 steps of
				// 10 ms, when 500*1001/1000 gives 500; the next step takes the else branch and
				// sets the exact target.
				if (progress <= 1000) {
					progress = progress+10;
					mDiskBar.setProgress(purpose*progress/1000); 
					this.sendEmptyMessageDelayed(2, 10);  
				} else {
					mDiskBar.setProgress(purpose);
				}
				break;
				
			default:
				break;
			}
		}
	};
	
	public float getPercent() {
		return percent;
	}

	public void setPercent(float percent) {
		this.percent = percent;
	}
	
}

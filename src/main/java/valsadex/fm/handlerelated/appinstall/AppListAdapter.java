/*
 * Binds a list of local app entries to ListView rows, each showing name, version, size, icon and
 * one action button whose label colour, icon and click action follow the entry's install status.
 * getView reuses recycled rows through a ViewHolder kept in the row's tag, then refills every
 * field from the entry at that position. The static helpers startAPP and installAPP are the button
 * actions, and WebAppListAdapter calls them as well. installAPP hands an APK file to the system
 * installer and then reports the install through uploadCountsTools.
 */
package valsadex.fm.handlerelated.appinstall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsadex.appserver.uploadCountsTools;

import valsadex.fm.activities.R;
import valsadex.fm.handlerelated.logmanage.LOG;

import java.io.File;
import java.util.List;

public class AppListAdapter extends BaseAdapter {

	private LayoutInflater inflater; // 视图容器
	/**
	 * Keeps the reference the caller passed in, and every adapter method reads entries from it by
	 * position.
	 */
	private List<AppInstallItemInfo> mList;
	private Context mContext;

	public AppListAdapter(Context context, List<AppInstallItemInfo> list) {
		this.inflater = LayoutInflater.from(context);
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	/**
	 * Row ids are the positions themselves, so an entry's id changes whenever entries shift in the
	 * list.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the child views found once per inflated row, so a recycled row skips the findViewById
	 * lookups.
	 */
	private class ViewHolder {
		public TextView tAppName; // APP-Name
		public TextView tVersion; // APP-Version
		public TextView tAppSize; // APP-Size
		public ImageView iAppImage; // APP-Image
		public ImageButton bAppOptButton; // opt-button
		public TextView tAppOptLable; // opt-lable
	}
	
	/**
	 * Asks the package manager for the package's launch intent and starts it; any exception thrown
	 * on the way is written to LOG and not rethrown.
	 */
	public static void startAPP(Context context,String appPackageName){  
		 try{  
	            Intent intent = context.getPackageManager()  
	            .getLaunchIntentForPackage(appPackageName);  
	            context.startActivity(intent);   
	     }catch(Exception e){  
	    	 LOG.writeMsg(e);
	     }  

	} 
	
	/**
	 * The ACTION_VIEW intent with the package-archive MIME type lets the system open the file in
	 * its installer. The count upload runs right after the intent is started, before the user
	 * confirms anything.
	 */
	public static void installAPP(Context context,String apkPath){
		Uri uri = Uri.fromFile(new File(apkPath));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		context.startActivity(intent);
		uploadCountsTools.uploadAppInstallCounts(uploadCountsTools.getPhoneMIEI(), apkPath);
	}

	public String getString(int resId) {
		return mContext.getString(resId);
	}

	/**
	 * A row is inflated only when no recycled view is given; otherwise its ViewHolder comes from
	 * the tag. Every field, including the button's listener, is then set again, because a recycled
	 * row still shows the previous entry's values.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		// These are final so the click listeners created below can capture the values of this row.
		final String packageName;
		final String apkPath;
		
		ViewHolder holder = null;
		if (convertView == null) {

			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.vlist_app_local, null);

			holder.tAppName = (TextView) convertView.findViewById(R.id.appname);
			holder.tVersion = (TextView) convertView.findViewById(R.id.version);
			holder.tVersion.setTextColor(Color.rgb(210, 210, 210));
			holder.tAppSize = (TextView) convertView.findViewById(R.id.size);
			holder.tAppSize.setTextColor(Color.rgb(210, 210, 210));
			holder.iAppImage = (ImageView) convertView.findViewById(R.id.img);
			holder.bAppOptButton = (ImageButton) convertView
					.findViewById(R.id.btn_app_install);
			holder.tAppOptLable = (TextView) convertView
					.findViewById(R.id.tv_app_install);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tAppName.setText(mList.get(position).mShowLable);
		holder.tVersion.setText(getString(R.string.AppInstall_Version)
				+ mList.get(position).mShowVersion);
		// mFileSize is appended as it is, followed by an "m" suffix; no unit conversion happens
		// here.
		holder.tAppSize.setText(getString(R.string.AppInstall_Size)
				+ mList.get(position).mFileSize + "m");
		holder.iAppImage.setImageDrawable(mList.get(position).mDrawable);

		// This stays empty when the status matches no case, so the label is cleared for such rows.
		String sbtn_lable = "";
		packageName = mList.get(position).mAPPPackageName;
		apkPath=mList.get(position).mLocalPath;
		// OPEN launches the installed app by package name. UPDATE and INSTALL both open the APK at
		// mLocalPath in the installer and differ only in label, colour and icon.
		switch (mList.get(position).mInstallStatus) {
		case OPEN:
			sbtn_lable = getString(R.string.AppInstall_IBL_Open);
			holder.tAppOptLable.setTextColor(Color.rgb(241, 0, 39));
			holder.bAppOptButton.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.app_page_open));
			holder.bAppOptButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startAPP(mContext, packageName);
				}
			});
			break;
		case UPDATE:
			sbtn_lable = getString(R.string.AppInstall_IBL_Update);
			holder.tAppOptLable.setTextColor(Color.rgb(241, 166, 0));
			holder.bAppOptButton.setImageDrawable(mContext.getResources().getDrawable(R.drawable.app_page_update));
			holder.bAppOptButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					installAPP(mContext, apkPath);
				}
			});
			break;
		case INSTALL:
			sbtn_lable = getString(R.string.AppInstall_IBL_Install);
			holder.tAppOptLable.setTextColor(Color.rgb(241, 166, 39));
			holder.bAppOptButton.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.app_page_install));
			holder.bAppOptButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					installAPP(mContext, apkPath);
				}
			});
			break;
		default:
			break;
		}

		holder.tAppOptLable.setText(sbtn_lable);
		return convertView;
	}
}

/*
 * Binds AppInfo entries from the web catalogue to list rows showing name, description, version,
 * size, a remote icon and one action button. setAppInfoList must be called before the list asks
 * for a count or rows, because the list field starts unset. getView maps each entry to an expected
 * local APK path under AppInstallActivity.APK_FOLDER. If that file exists and the entry is not
 * OPEN, the entry is marked INSTALL. Label, colour, icon and click action then follow the install
 * status. Download and update go through AppInstallActivity.downloadInstallApp, while install and
 * open reuse AppListAdapter's static helpers.
 */
package valsadex.fm.handlerelated.appinstall;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;

import valsadex.fm.activities.R;

import java.io.File;
import java.util.List;

public class WebAppListAdapter extends BaseAdapter {

	private LayoutInflater inflater; // 视图容器
	private List<AppInfo> mAppInfoList;
	private Context mContext;

	public WebAppListAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.mContext = context;
	}
	
	/**
	 * Replaces the backing list reference; nothing here tells the view to refresh, so the caller
	 * must do that after a change.
	 */
	public void setAppInfoList(List<AppInfo> appInfoList){
		mAppInfoList = appInfoList;
	}

	@Override
	public int getCount() {
		return mAppInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return mAppInfoList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder {
		public TextView tAppName; // APP-Name
		public TextView tVersion; // APP-Version
		public TextView tAppDescription; // APP-Description
		public TextView tAppSize; // APP-Size
		public ImageButton bAppOptButton; // opt-button
		public TextView tAppOptLable; // opt-lable
		public SmartImageView mImageView;
	}
	
	public String getString(int resid){
		return mContext.getString(resid);
	}

	/**
	 * Keeps only the part of the app name after the last path separator, so "tools/Foo" gives
	 * "Foo"; a null name gives null.
	 */
	private static String apkBaseName(AppInfo info) {
		String name = info.getAppName();
		return name == null ? null : new File(name).getName();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {

			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.vlist_app_web, null);

			holder.tAppName = (TextView) convertView.findViewById(R.id.appname_app_web);
			holder.tVersion = (TextView) convertView.findViewById(R.id.version_app_web);
			holder.tAppDescription = (TextView) convertView
					.findViewById(R.id.description_app_web);
			holder.tVersion.setTextColor(Color.rgb(210, 210, 210));
			holder.tAppSize = (TextView) convertView.findViewById(R.id.size_app_web);
			holder.tAppSize.setTextColor(Color.rgb(210, 210, 210));
			holder.mImageView = (SmartImageView) convertView
					.findViewById(R.id.app_web_imageView);
			holder.bAppOptButton = (ImageButton) convertView
					.findViewById(R.id.btn_app_install_web);
			holder.tAppOptLable = (TextView) convertView
					.findViewById(R.id.tv_app_install_web);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Final so the click listeners below can read this entry when the button is pressed.
		final AppInfo info = mAppInfoList.get(position);
		holder.tAppName.setText(info.getAppName());
		holder.tAppDescription.setText(info.getDescription());
		holder.tVersion.setText(getString(R.string.AppInstall_Version)
				+ info.getVersion());
		// The size text is parsed as a number and divided by 1024, so "5120" shows as 5.00
		// followed by "m". A null or non-numeric size throws here.
		Double dSize = Double.valueOf(info.getSize())/1024;
		holder.tAppSize.setText(getString(R.string.AppInstall_Size)
				+ String.format("%.2f", dSize) + "m");
		holder.mImageView.setImageUrl(info.getImageUrl());

		// Built from the same base name that is passed to downloadInstallApp, so an earlier
		// download is found; an app named "Foo" maps to APK_FOLDER + "Foo.apk".
		String path = AppInstallActivity.APK_FOLDER + 
				apkBaseName(info) + ".apk";

		File file = new File(path);

		// An existing file turns a null, DOWNLOAD or UPDATE status into INSTALL, while OPEN stays
		// OPEN. The change is written into the AppInfo itself, so later getView calls already see
		// INSTALL.
		if (file.exists()
				&& info.appInstallStatus != ApkHandler.AppInstallStatus.OPEN) {
			// 已经下载
			info.appInstallStatus = ApkHandler.AppInstallStatus.INSTALL;
		}

		String sbtn_lable = "";
		
		// A null status sets no icon or listener here, and the label is set to the empty string.
		if(info.appInstallStatus!=null){
		
			switch (info.appInstallStatus) {
			case OPEN:
				sbtn_lable = getString(R.string.AppInstall_IBL_Open);
				holder.tAppOptLable.setTextColor(Color.rgb(241, 0, 39));
				holder.bAppOptButton.setImageDrawable(mContext
						.getResources().getDrawable(
								R.drawable.app_page_open));
				holder.bAppOptButton
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								AppListAdapter.startAPP(mContext, info.getPackge());
							}
						});
				break;
			case UPDATE:
				sbtn_lable = getString(R.string.AppInstall_IBL_Update);
				holder.tAppOptLable.setTextColor(Color.rgb(241, 166, 0));
				holder.bAppOptButton.setImageDrawable(mContext
						.getResources().getDrawable(
								R.drawable.app_page_update));
				holder.bAppOptButton
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								AppInstallActivity.downloadInstallApp(mContext, 
										info.getApplink(), apkBaseName(info));
							}
						});
				break;
			case INSTALL:
				sbtn_lable = getString(R.string.AppInstall_IBL_Install);
				holder.tAppOptLable.setTextColor(Color.rgb(241, 166, 39));
				holder.bAppOptButton.setImageDrawable(mContext
						.getResources().getDrawable(
								R.drawable.app_page_install));
				// 安装下载的APK
				holder.bAppOptButton
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Rebuilds the path at click time from the same base name used for
								// the existence check above.
								String target = AppInstallActivity.APK_FOLDER
										+ apkBaseName(info) + ".apk";
								AppListAdapter.installAPP(mContext, target);
							}
						});
				break;
			// DOWNLOAD works like UPDATE, passing the entry's link and base name to
			// downloadInstallApp; the two differ only in label, colour and icon.
			case DOWNLOAD:
				sbtn_lable = getString(R.string.AppInstall_IBL_Download);
				holder.tAppOptLable.setTextColor(Color.rgb(130, 166, 56));
				holder.bAppOptButton.setImageDrawable(mContext
						.getResources().getDrawable(
								R.drawable.app_page_download));
				holder.bAppOptButton
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								AppInstallActivity.downloadInstallApp(mContext, info.getApplink(),
										apkBaseName(info));
							}
						});
				break;
			default:
				break;
			}

		}
		holder.tAppOptLable.setText(sbtn_lable);
		return convertView;
	}
}

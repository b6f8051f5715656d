/*
 * Shows two pages in a ViewPager: a list of apps fetched from a server, and a list of local APK
 * items built by ApkHandler. refreshViewWeb runs the network request on a worker thread and posts
 * SUCCESS or FAILED to mHandler. On the main thread, mHandler marks each web entry's install state
 * against installed packages, drops entries whose package is already in the local list, and binds
 * the result. Package added/removed broadcasts and USB state changes post to the same handler,
 * which reloads both lists. downloadInstallApp saves an APK into APK_FOLDER under a progress
 * dialog, asking first when not on Wi-Fi, then installs it and refreshes the web list.
 */
package valsadex.fm.handlerelated.appinstall;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsadex.appserver.uploadCountsTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.solmevel.viewrelated.transferAc.adapter.PageItemAdapter;
import com.umeng.analytics.MobclickAgent;

import valsadex.fm.activities.R;
import valsadex.fm.application.FMApplication;
import valsadex.fm.common.utils.UtilTools;
import valsadex.fm.handlerelated.appinstall.ApkHandler.AppInstallStatus;
import valsadex.fm.handlerelated.appinstall.iface.IAcceptAppList;
import valsadex.fm.handlerelated.cache.UsbStateReceiver;
import valsadex.fm.handlerelated.logmanage.LOG;
import valsadex.fm.viewrelated.baiscframe.BasicActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements IAcceptAppList through refushAppListData, which rebinds the local page from
 * ApkHandler's current list; refreshViewLocal also calls it directly.
 */
public class AppInstallActivity extends BasicActivity implements IAcceptAppList {

	/** ---------global Data definition---------- **/
	public static final String APK_FOLDER = Environment
			.getExternalStorageDirectory()
			+ "/"
			+ FMApplication.getInstance().getString(R.string.App_Cache_Path)
			+ "/apk/";

	/**
	 * Message codes that mHandler handles by reloading both the local and the web list.
	 */
	public static final int APP_INSTALL_OK = 12;
	public static final int APP_UNINSTALL_OK = 13;

	/**
	 * 网络请求的消息标志
	 */
	protected static final int SUCCESS = 0;
	protected static final int FAILED = 1;

	/**
	 * Codes for the local list; mHandler treats an empty list under SUCCESS_LOCAL the same as
	 * FAILED_LOCAL and shows the empty-state layout.
	 */
	protected static final int SUCCESS_LOCAL = 2;
	protected static final int FAILED_LOCAL = 3;

	/**
	 * Passed through uploadCountsTools.getServerURL before each request in refreshViewWeb.
	 */
	protected static final String WEB_APP_LIST = "http://apps.example/c/OTG/appinfos.xml";

	private ViewPager mViewPager;

	/**
	 * Page order is fixed by initView: index 0 is the web page and index 1 is the local page.
	 * setCurrentItem(0/1) and onPageSelected rely on this order.
	 */
	private List<View> mViews = new ArrayList<View>();

	private ListView mHotListView;
	private ListView mNoDownListView;

	private PageItemAdapter mAappPageAdapter;

	private TextView mtvHotView;
	private TextView mtvNoDownInstallView;
	private ImageView mImageViewLeft;
	private ImageView mImageViewRight;
	private TextView mToplayoutShowTv;

	private RelativeLayout mNoHasListLayoutWeb;
	private RelativeLayout mNoHasListLayoutLocal;

	private ImageView mNoHasListImageViewWeb;
	private ImageView mNoHasListImageViewLocal;

	private AppInstallReceiver mAppInstallReceiver;

	private ApkHandler mApkHandler = null;
	private UsbStateReceiver mUsbStateReceiver;

	/**
	 * Built during activity construction on the main thread, so the worker thread in
	 * refreshViewWeb can post results that are applied to views on the UI thread.
	 */
	private final Handler mHandler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {

			case SUCCESS:
				@SuppressWarnings("unchecked")
				List<AppInfo> list = (List<AppInfo>) msg.obj;
				// 成功获得数据
				if (list != null) {
					mNoHasListLayoutWeb.setVisibility(View.GONE);
					WebAppListAdapter adapter = new WebAppListAdapter(
							AppInstallActivity.this);
					// Statuses are set first, and local matches are removed after that. Example:
					// web [a, b, c] with b installed and c among the local APKs gives status OPEN
					// or UPDATE for b and a final list of [a, b].
					setInstallStatus(list);
					updateListByLocal(list);
					adapter.setAppInfoList(list);
					mHotListView.setAdapter(adapter);
				} else {

					mNoHasListLayoutWeb.setVisibility(View.VISIBLE);
				}

				break;
			case FAILED:
				mNoHasListLayoutWeb.setVisibility(View.VISIBLE);
				break;

			case SUCCESS_LOCAL:
				@SuppressWarnings("unchecked")
				List<AppInstallItemInfo> listLocal = (List<AppInstallItemInfo>) msg.obj;
				// 成功获得数据
				if (listLocal != null && listLocal.size() != 0) {
					mNoHasListLayoutLocal.setVisibility(View.GONE);
					LOG.writeMsg(AppInstallActivity.this, 2, "获得LocalList");
					mNoDownListView.setAdapter(new AppListAdapter(
							AppInstallActivity.this, listLocal));
					LOG.writeMsg(AppInstallActivity.this, 2, "填入完成 。。。");
				} else {

					mNoHasListLayoutLocal.setVisibility(View.VISIBLE);
				}

				break;

			case FAILED_LOCAL:
				mNoHasListLayoutLocal.setVisibility(View.VISIBLE);
				break;

			// APP_INSTALL_OK and APP_UNINSTALL_OK fall through into the USB_STATE_MOUNTED case, so
			// all three reload both lists.
			case APP_INSTALL_OK:
				// 更新apk列表
			case APP_UNINSTALL_OK:

			case UsbStateReceiver.USB_STATE_MOUNTED:
				refreshViewLocal();
				refreshViewWeb();
				break;
			case UsbStateReceiver.USB_STATE_UNMOUNTED:
				// The empty state is shown first; refreshViewLocal hides it again if the local
				// list still has items.
				mNoHasListLayoutLocal.setVisibility(View.VISIBLE);
				refreshViewLocal();
				refreshViewWeb();
				break;
			}

		};
	};

	// 注册广播
	private void reigsterUsbStateReceiver() {
		// The receiver gets mHandler, so USB state changes arrive as the USB_STATE_* messages
		// handled above.
		mUsbStateReceiver = new UsbStateReceiver(this, mHandler);
		mUsbStateReceiver.registerReceiver();
	}

	/**
	 * Removes web entries whose package equals some local item's mAPPPackageName, so an app
	 * already on the device as an APK is not offered twice. Iterator.remove is used because
	 * removing through list.remove while iterating would throw ConcurrentModificationException.
	 * The inner break stops at the first match. Nothing changes if either list is empty. The web
	 * list must be modifiable.
	 */
	private void updateListByLocal(List<AppInfo> list) {
		if (list.size() > 0) {
			Iterator<AppInfo> it = list.iterator();
			List<AppInstallItemInfo> listLocal = mApkHandler.getList();
			AppInstallItemInfo localItem = null;
			AppInfo webApp = null;
			if (null != listLocal && listLocal.size() > 0) {
				while (it.hasNext()) {

					webApp = it.next();
					for (int j = 0; j < listLocal.size(); j++) {
						localItem = listLocal.get(j);
						if (localItem.mAPPPackageName.equals(webApp.getPackge())) {
							it.remove();
							break;
						}
					}
				}
			}
		}

	}

	/**
	 * 功能描述：根据已安装的非系统应用，设置列表中各应用的安装状态（下载、更新或打开）
	 */
	private void setInstallStatus(List<AppInfo> list) {
		// GET_UNINSTALLED_PACKAGES also returns packages that were uninstalled but kept their
		// data.
		List<PackageInfo> infoList = getPackageManager()
				.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		for (AppInfo ainfo : list) {
			// Every entry starts as DOWNLOAD, so only web entries that match an installed package
			// change below.
			ainfo.appInstallStatus = AppInstallStatus.DOWNLOAD;
		}
		for (PackageInfo info : infoList) {
			// System apps are skipped, so a web entry that matches only a system package stays
			// DOWNLOAD.
			if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				for (AppInfo ainfo : list) {
					if (info.packageName.equals(ainfo.getPackge())) {
						// The server's version string is parsed with Integer.valueOf; a
						// non-numeric value throws NumberFormatException here. Example: web "12"
						// against installed 10 gives UPDATE, and "10" against 10 gives OPEN. The
						// break stops at the first web entry with that package, so a later
						// duplicate stays DOWNLOAD.
						if (Integer.valueOf(ainfo.getVersionCode()) > info.versionCode) {

							ainfo.appInstallStatus = AppInstallStatus.UPDATE;
							break;
						} else {
							ainfo.appInstallStatus = AppInstallStatus.OPEN;
							break;
						}

					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_app);
		initStatusBar(R.id.aa_top_ll);
		// Created before the refresh calls below, which use it. initView must run before
		// initViewListener, which attaches listeners to the views it finds.
		mApkHandler = new ApkHandler(this, this);
		initView();
		initViewListener();
		refreshViewLocal();
		refreshViewWeb();
		// 创建下载缓存文件夹
		createDownloadTmpFolder();
		// 注册广播监听应用安装和移除
		registerBroadcastReceiver();
		// 插拔usb广播
		reigsterUsbStateReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 
	 * @category 初始化监听类
	 */
	private void initViewListener() {

		// Tapping the empty-state image on either page retries that page's load.
		mNoHasListImageViewLocal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				refreshViewLocal();
			}
		});

		mNoHasListImageViewWeb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				refreshViewWeb();
			}
		});

		// recommend clicked call back method
		mtvHotView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(0);
			}
		});

		mtvNoDownInstallView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(1);
			}
		});
		// The top bar title also works as a back control: tapping it finishes the activity.
		mToplayoutShowTv.setText(getString(R.string.AppInstall_Title));

		mToplayoutShowTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AppInstallActivity.this.finish();
			}
		});

		// Needs mViews already filled by initView; otherwise the pager has no pages.
		mAappPageAdapter = new PageItemAdapter(mViews);
		mViewPager.setAdapter(mAappPageAdapter);

		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@SuppressLint("NewApi")
			@Override
			public void onPageSelected(int position) {
				// The selected tab's text turns blue and the other turns black, and the cursor
				// image under the selected tab is shown.
				if (position == 0) {
					mtvHotView.setTextColor(Color.rgb(0, 132, 240));
					mtvNoDownInstallView.setTextColor(Color.rgb(0, 0, 0));
					mImageViewRight.setVisibility(View.INVISIBLE);
					mImageViewLeft.setVisibility(View.VISIBLE);
				} else if (position == 1) {
					mtvNoDownInstallView.setTextColor(Color.rgb(0, 132, 240));
					mtvHotView.setTextColor(Color.rgb(0, 0, 0));
					mImageViewRight.setVisibility(View.VISIBLE);
					mImageViewLeft.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	/**
	 * setting up ViewPager and its daughter ListView
	 */
	public void initView() {
		mViewPager = (ViewPager) findViewById(R.id.my_viewpager);
		mtvHotView = (TextView) findViewById(R.id.tv_recommend);
		mtvNoDownInstallView = (TextView) findViewById(R.id.tv_nodowninstall);

		mImageViewLeft = (ImageView) findViewById(R.id.cursor_left);
		mImageViewRight = (ImageView) findViewById(R.id.cursor_right);
		mToplayoutShowTv = (TextView) findViewById(R.id.toplayout_showTv);

		// Page 0 is selected at start, so only the left cursor is visible.
		mImageViewRight.setVisibility(View.INVISIBLE);

		// The same layout is inflated twice, so each page has its own lv_appinstall and
		// rl_app_nohas. That is why the lookups below run on the page views and not on the
		// activity.
		View viewHot = getLayoutInflater().inflate(R.layout.vpage_app, null);
		View viewNoDown = getLayoutInflater().inflate(R.layout.vpage_app, null);

		mHotListView = (ListView) viewHot.findViewById(R.id.lv_appinstall);
		mNoDownListView = (ListView) viewNoDown
				.findViewById(R.id.lv_appinstall);

		// 对于无连接或无应用情况做处理
		mNoHasListLayoutWeb = (RelativeLayout) viewHot
				.findViewById(R.id.rl_app_nohas);
		mNoHasListLayoutLocal = (RelativeLayout) viewNoDown
				.findViewById(R.id.rl_app_nohas);

		mNoHasListImageViewWeb = (ImageView) viewHot
				.findViewById(R.id.iv_app_onhas);
		mNoHasListImageViewLocal = (ImageView) viewNoDown
				.findViewById(R.id.iv_app_onhas);

		// Add order sets the page index used throughout.
		mViews.add(viewHot);
		mViews.add(viewNoDown);
	}

	/**
	 * 
	 * @category 获得设备本地的APP信息列表
	 */
	public void refreshViewLocal() {
		// 获得手机应用列表
		mApkHandler.getNodownloadApkList();
		// Binds whatever mApkHandler.getList returns after getNodownloadApkList has been called.
		refushAppListData();
	}

	/**
	 * 
	 * @category 下载应用
	 */

	@SuppressLint("NewApi")
	public static void downloadInstallApp(final Context context,
			final String url, String filename) {
		// The success callbacks cast context to AppInstallActivity, so callers must pass that
		// activity. The dialog is only shown once onStart fires.
		final ProgressDialog pbarDialog = new ProgressDialog(context);
		pbarDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pbarDialog.setMessage("Downloading...");
		pbarDialog.setCancelable(false);
		final HttpUtils httpUtils = new HttpUtils();
		// Example: filename "demo" gives APK_FOLDER + "demo.apk".
		final String target = APK_FOLDER + filename + ".apk";
		// Only spaces are percent-encoded; other characters in the URL pass through unchanged.
		final String encodedUrl = url.replace(" ", "%20");
		// On any network other than Wi-Fi, the download starts only after the user confirms; the
		// negative button just closes the dialog.
		if (NetworkUitls.NET_TYPE_WIFI != NetworkUitls.getAPNType(context)) {
			new AlertDialog.Builder(context)
					.setTitle(context.getString(R.string.tip_title))
					.setMessage(context.getString(R.string.tip_download))
					.setPositiveButton(
							context.getString(R.string.tip_button_yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									httpUtils.download(encodedUrl, target, true, true,
											new RequestCallBack<File>() {
												@Override
												public void onStart() {
													pbarDialog.show();
												}

												@Override
												public void onLoading(
														long total,
														long current,
														boolean isUploading) {
													// Sizes are cast to int, so totals above
													// Integer.MAX_VALUE bytes wrap around in the bar;
													// the text line uses the long values.
													pbarDialog
															.setMax((int) total);
													pbarDialog
															.setProgress((int) current);
													pbarDialog
															.setProgressNumberFormat(String
																	.format("%s/%s",
																			UtilTools
																					.FormetFileSize(String
																							.valueOf(current)),
																			UtilTools
																					.FormetFileSize(String
																							.valueOf(total))));
												}

												@Override
												public void onSuccess(
														ResponseInfo<File> responseInfo) {
													// This branch reports the count before installing,
													// while the Wi-Fi branch installs first. Both then
													// refresh the web list, so the new app's status
													// updates.
													uploadCountsTools
															.uploadAppDownloadCounts(
																	uploadCountsTools.getPhoneMIEI(), target);
													AppListAdapter
															.installAPP(
																	context,
																	target);
													AppInstallActivity avtivity = (AppInstallActivity) context;
													avtivity.refreshViewWeb();
													pbarDialog.cancel();

												}

												@Override
												public void onFailure(
														HttpException error,
														String msg) {
													// On failure the dialog stays up showing the error
													// and becomes cancelable so the user can dismiss it.
													// Any partial file at the target path is deleted.
													pbarDialog
															.setMessage("Download error："
																	+ error
																			.toString());
													pbarDialog
															.setCancelable(true);
													File f = new File(target);
													if (f.exists()) {
														f.delete();
													}
												}
											});
								}
							})
					.setNegativeButton(
							context.getString(R.string.App_Button_Cancel), null)
					.show();

		} else {
			httpUtils.download(encodedUrl, target, true, true,
					new RequestCallBack<File>() {
						@Override
						public void onStart() {
							pbarDialog.show();
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							pbarDialog.setMax((int) total);
							pbarDialog.setProgress((int) current);
							pbarDialog
									.setProgressNumberFormat(String.format(
											"%s/%s",
											UtilTools.FormetFileSize(String
													.valueOf(current)),
											UtilTools.FormetFileSize(String
													.valueOf(total))));
						}

						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
							AppListAdapter.installAPP(context, target);
							uploadCountsTools.uploadAppDownloadCounts(
									uploadCountsTools.getPhoneMIEI(), target);
							AppInstallActivity avtivity = (AppInstallActivity) context;
							avtivity.refreshViewWeb();
							pbarDialog.cancel();

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							pbarDialog.setMessage("Download error："
									+ error.toString());
							pbarDialog.setCancelable(true);
							File f = new File(target);
							if (f.exists()) {
								f.delete();
							}
						}
					});
		}

	}

	/**
	 * 
	 * @category 获得服务器APP信息列表
	 */
	public void refreshViewWeb() {
		// Network work runs off the main thread, and results return only through mHandler. Any
		// exception posts FAILED; a null list posts SUCCESS with a null obj, which the handler
		// also shows as the empty state.
		Thread t = new Thread() {
			@Override
			public void run() {
				super.run();

				HttpSourceApp app = new HttpSourceApp();
				try {
					ArrayList<AppInfo> list = app
							.requestAppInfos(uploadCountsTools.getServerURL(WEB_APP_LIST));
					Message msg = new Message();
					msg.obj = list;
					msg.what = SUCCESS;
					// 发送通知
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					// 把网络异常捕获掉
					Message msg = new Message();
					msg.what = FAILED;
					// 发送通知
					mHandler.sendMessage(msg);

				}

			}
		};
		t.start();
	}

	/**
	 * create a temporary folder for downloading
	 */
	private void createDownloadTmpFolder() {
		// mkdirs also creates any missing parent folders of the cache path.
		File file = new File(APK_FOLDER);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * 注册广播，用来监听应用安装和移除
	 */
	private void registerBroadcastReceiver() {
		mAppInstallReceiver = new AppInstallReceiver(mHandler);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a "package:" data URI, and a filter without this scheme would
		// not match them.
		filter.addDataScheme("package");
		registerReceiver(mAppInstallReceiver, filter);
	}

	/** destroy acitivity * */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters both receivers registered in onCreate; each was registered once, so each is
		// removed once.
		unregisterReceiver(mAppInstallReceiver);
		mUsbStateReceiver.unRegisterReceiver();
	}

	/**
	 * 接口方法，用来刷新本地APP列表
	 */
	@Override
	public void refushAppListData() {
		// Reads ApkHandler's current list; null or empty shows the local empty-state layout
		// instead of the list.
		List<AppInstallItemInfo> list = mApkHandler.getList();
		if (list != null && list.size() != 0) {
			mNoHasListLayoutLocal.setVisibility(View.GONE);
			mNoDownListView.setAdapter(new AppListAdapter(
					AppInstallActivity.this, list));
		} else {

			mNoHasListLayoutLocal.setVisibility(View.VISIBLE);
		}
	}
}

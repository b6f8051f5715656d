/*
 * Screen that shows the game APK list built by GameApkHandler. onCreate creates the handler with
 * this activity as its IAcceptAppList, binds the views, asks the handler for data and registers a
 * receiver for package added and removed broadcasts. The handler answers through
 * refushAppListData, which either shows the empty-list placeholder or sets a new AppListAdapter.
 * The receiver is built with mHandler, and messages with the install or uninstall codes trigger
 * another refresh. The receiver is unregistered in onDestroy.
 */
package valsadex.fm.handlerelated.gameinstall;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valsadex.fm.activities.R;
import valsadex.fm.handlerelated.appinstall.ApkHandler;
import valsadex.fm.handlerelated.appinstall.AppInstallActivity;
import valsadex.fm.handlerelated.appinstall.AppInstallItemInfo;
import valsadex.fm.handlerelated.appinstall.AppInstallReceiver;
import valsadex.fm.handlerelated.appinstall.AppListAdapter;
import valsadex.fm.handlerelated.appinstall.iface.IAcceptAppList;
import valsadex.fm.viewrelated.baiscframe.BasicActivity;

import java.util.List;

public class GameInstallActivity extends BasicActivity  implements IAcceptAppList{
	/**
	 * Typed as ApkHandler but only ever assigned a GameApkHandler, in onCreate; it is null before
	 * that.
	 */
	private ApkHandler mGamApkHandler = null;
	private AppInstallReceiver mAppInstallReceiver;
	//应用安装/卸载广播通知刷新列表
	private Handler mHandler = new Handler() {
		// Both codes fall through to the same refresh, and any other message code is ignored.
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case AppInstallActivity.APP_INSTALL_OK:
			case AppInstallActivity.APP_UNINSTALL_OK: {
				refreshViewData();
			}
				break;
			}
		}
	};
	//otg游戏列表
	private ListView mOtgGameList;
	//提示背景图
	private RelativeLayout mNoHasListLayout;
	private ImageView mNoHasListImageView;
	//toplayout_showTv
	private TextView mToplayoutShowTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_game);
		initStatusBar(R.id.game_install_main_ll);
		// Passing this as IAcceptAppList is how the handler reaches refushAppListData later. It
		// must be created before refreshViewData runs, because that method uses it.
		mGamApkHandler = new GameApkHandler(this,this);
		// intitView
		initView();
		// initView_Listener
		initViewListener();
		// refreshViewData
		refreshViewData();
		// registerReceiver
		registerReceiver();
	}

	private void registerReceiver() {
		mAppInstallReceiver = new AppInstallReceiver(mHandler);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a package: URI, so without this data scheme the filter would
		// match none of them.
		intentFilter.addDataScheme("package");
		registerReceiver(mAppInstallReceiver, intentFilter);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration done at the end of onCreate.
		unregisterReceiver(mAppInstallReceiver);
	}

	public void refreshViewData() {
		// The views are updated later, in refushAppListData.
		mGamApkHandler.getNodownloadApkList();
	}

	private void initView() {
		// otg游戏列表
		mOtgGameList = (ListView) findViewById(R.id.lv_otg_game);
		//提示背景图
		mNoHasListLayout = (RelativeLayout) findViewById(R.id.rl_game_nohas);
		mNoHasListImageView = (ImageView) findViewById(R.id.iv_game_onhas);
		//toplayout_showTv
		mToplayoutShowTv = (TextView) findViewById(R.id.toplayout_showTv);
	}

	private void initViewListener() {
		// mToplayoutShowTv
		mToplayoutShowTv.setText(getString(R.string.GameInstall_Title));
		// setTextSize(float) takes scaled pixels (sp).
		mToplayoutShowTv.setTextSize(20);
		mToplayoutShowTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The title text also acts as a back button that closes this screen.
				finish();
			}
		});
		// mNoHasListImageView
		mNoHasListImageView.setOnClickListener(new OnClickListener() {
			// Tapping the placeholder image starts the scan again, so the user can retry after no
			// games were found.
			@Override
			public void onClick(View v) {
				//刷新界面,重新获取数据
				refreshViewData();
			}
		});
	}
	
	@Override
	public void refushAppListData() {
		List<AppInstallItemInfo> appList = mGamApkHandler.getList();		
		//刷新数据源，设置Adapter
		if (appList == null || appList.size() == 0) {
			// A null or empty list shows the placeholder layout.
			mNoHasListLayout.setVisibility(View.VISIBLE);
		}else{
			mNoHasListLayout.setVisibility(View.GONE);
			// A new adapter is built over the returned list on every non-empty refresh.
			mOtgGameList.setAdapter(new AppListAdapter(this,appList));
		}
	}

	
}

/*
 * Shows one NavigateView per mounted storage, stacked in a shared content layout, with only the
 * chosen one visible. onCreate reads the storage list and the requested type and builds the views.
 * initFinishedViewHandler then shows the matching view, and the selector callbacks switch views
 * and reload the root list. The back key and the top text both call backPrevious, which pops the
 * current view or finishes the activity when there is none. Folder messages from the views reach
 * an empty top-text hook. finish clears the views and detaches the shared progress window.
 */
package valsadex.fm.viewrelated.browse;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valsadex.fm.activities.R;
import valsadex.fm.handlerelated.logmanage.LOG;
import valsadex.fm.handlerelated.mainframe.MainFrameHandleInstance;
import valsadex.fm.handlerelated.storagemanage.MountStorageBean;
import valsadex.fm.handlerelated.storagemanage.MountStorageManage;
import valsadex.fm.languagerelated.util.Strings;
import valsadex.fm.viewrelated.baiscframe.BasicActivity;
import valsadex.fm.viewrelated.basicframe.navigate.NavigateView;
import valsadex.fm.viewrelated.storagedirselectview.StorageDirSelectLayout;
import valsadex.fm.viewrelated.storagedirselectview.iface.IStorageDirSelectHandler;

import java.util.ArrayList;
import java.util.List;

public class BrowseActivity extends BasicActivity implements View.OnClickListener
{
	/**
	 * Intent extra key for the storage type to open first.
	 */
	public static final String STORAGE_TYPE = "storageType";

	protected Handler mHandler;
	protected RelativeLayout mBrowseRl;
	protected RelativeLayout mBrowseToplayout;
	protected TextView mToplayoutShowTv;
	protected StorageDirSelectLayout mBrowseSelectlayout;
	protected RelativeLayout mBrowseShowContentrl;
	/**
	 * Read once in onCreate. It supplies the selector entries and one navigate view per entry.
	 */
	private ArrayList<MountStorageBean> mMountStorageBeans;
	protected List<View> mBrowsePageViews;

	protected NavigateView mCurrShowNavigateView = null;
	// storage types: inside sdcard, extern sdcard or usb
	protected int mStroageType = MountStorageBean.MSB_SDCARD;

	/**
	 * Order matters: the storage list and mHandler must exist before the child views are built,
	 * since each NavigateView receives mHandler. The layout must be set before any findViewById.
	 */
	@Override protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		mMountStorageBeans = MountStorageManage.getInstance().getStorageDirList();
		initHandleCommand();
		initIntentContent();
		initSetContentView();
		initStatusBar(R.id.browse_rl);
		initChildViewContentInfo();
		initShowViewValue();

		// With a single storage there is nothing to choose between, so the selector is hidden.
		if (mMountStorageBeans.size() == 1) {
			mBrowseSelectlayout.setVisibility(View.GONE);
		}
		mToplayoutShowTv.setOnClickListener(this);
		// Points the shared progress window at this activity's root layout. finish resets it to
		// null.
		MainFrameHandleInstance.getInstance().alterProgressParentView(mBrowseRl);
	}

	@Override
	public void finish() {
		super.finish();
		mBrowseToplayout = null;
		mToplayoutShowTv = null;
		mBrowseSelectlayout = null;
		mMountStorageBeans = null;

		// Every child is cast to NavigateView, so the content layout must hold only the views
		// added in initShowContentLayout.
		for (int i = 0; i < mBrowseShowContentrl.getChildCount(); i++) {
			NavigateView navigateView = (NavigateView) mBrowseShowContentrl.getChildAt(i);
			navigateView.clearPropertyInfo();
		}
		mCurrShowNavigateView = null;
		MainFrameHandleInstance.getInstance().alterProgressParentView(null);
		MainFrameHandleInstance.getInstance().closeProgressWin();
	}

	/**
	 * Returns false for every key without calling the base handler. Back is handled only through
	 * backPrevious.
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event){
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:

			break;
		case KeyEvent.KEYCODE_BACK:
			backPrevious();
			return false;
		default:
			break;
		}
		return false;
	}

	/**
	 * Maps selector choices to the storage type codes.
	 */
	protected IStorageDirSelectHandler mIStorageDirSelectHandler = new IStorageDirSelectHandler(){
		@Override public void usbSelectHandler(){
			changeShowNavigateView(MountStorageBean.MSB_USB);
		}

		@Override public void inSdcardSelectHandler(){
			changeShowNavigateView(MountStorageBean.MSB_SDCARD);
		}

		@Override public void exSdcardSelectHandler(){
			changeShowNavigateView(MountStorageBean.MSB_EXTENT_SDCARD);
		}
	};

	@Override
	protected void initFinishedViewHandler(){
		super.initFinishedViewHandler();
		// If no mounted storage matches the intent's type, mCurrShowNavigateView stays null, and
		// back then finishes the activity.
		mCurrShowNavigateView = accpetShowNavigateView(mStroageType);
		mBrowseSelectlayout.setSelectView(mStroageType);
	}

	protected void initHandleCommand()
	{
		// Overriding dispatchMessage sends every message straight to handlerMessageCommandHandler,
		// so only msg.what is acted on.
		mHandler = new Handler()
		{
			@Override
			public void dispatchMessage(Message msg)
			{
				handlerMessageCommandHandler(msg);
			}
		};
	}

	protected void handlerMessageCommandHandler(Message msg)
	{
		switch (msg.what)
		{
		// Going back and going into a folder both refresh the top text, whose base hook is empty.
		case NavigateView.NAV_BACK_FOLDER:
			handlerMessageTopButtonShowText();
			break;
		case NavigateView.NAV_INTO_FOLDER:
			handlerMessageTopButtonShowText();
			break;
		default:
			break;
		}
	}

	protected void initSetContentView()
	{
		setContentView(R.layout.activity_browse);
	}

	protected void initChildViewContentInfo()
	{
		mBrowseRl = (RelativeLayout) findViewById(R.id.browse_rl);
		mBrowseToplayout = (RelativeLayout) findViewById(R.id.browse_toplayout);
		mBrowseSelectlayout = (StorageDirSelectLayout) findViewById(R.id.browse_selectlayout);
		mBrowseShowContentrl = (RelativeLayout) findViewById(R.id.browse_showcontentrl);
		initTopLayout();
		initSelectLayout();
		initShowContentLayout();
	}

	protected void initTopLayout()
	{
		mToplayoutShowTv = (TextView) findViewById(R.id.toplayout_showTv);
	}

	protected void initSelectLayout()
	{
		mBrowseSelectlayout.initStorageSelectItems(mMountStorageBeans);
		mBrowseSelectlayout.setIStorageDirSelectHandler(mIStorageDirSelectHandler);
	}

	/**
	 * The views fill the same parent and overlap in list order. Visibility alone decides which one
	 * is seen.
	 */
	protected void initShowContentLayout() {
		for (MountStorageBean mountStorageBean : mMountStorageBeans) {
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			mBrowseShowContentrl.addView(addNewNavigateView(mountStorageBean), layoutParams);
		}
	}

	protected void initShowViewValue()
	{
		// The top text starts as the Photos string.
		mToplayoutShowTv.setText(Strings.getString(R.string.Homepage_Text_Photos,
				BrowseActivity.this));
	}

	protected void initIntentContent() {
		// The intent must carry extras. A missing storage type defaults to the inside sdcard.
		mStroageType = getIntent().getExtras().getInt(STORAGE_TYPE, MountStorageBean.MSB_SDCARD);
	}

	protected NavigateView addNewNavigateView(MountStorageBean mountStorageBean)
	{
		NavigateView navigateView = new NavigateView(this, mHandler);
		navigateView.setNavStorageType(mountStorageBean.getMSBType());
		return navigateView;
	}

	protected NavigateView accpetShowNavigateView(int storageType)
	{
		// Every child is hidden first, then only the match is shown. If two views share a type,
		// the later one wins. Example: with children [SDCARD, USB] and storageType USB, both are
		// hidden and the second one is returned.
		NavigateView returnNavigateView = null;
		int count = mBrowseShowContentrl.getChildCount();
		for (int i = 0; i < count; i++)
		{
			NavigateView navigateView = (NavigateView) mBrowseShowContentrl.getChildAt(i);
			navigateView.setVisibility(View.INVISIBLE);
			if (navigateView.getNavStorageType() == storageType)
			{
				LOG.writeMsg(this, 4096,
						"storageType" + storageType);
				returnNavigateView = navigateView;
			}
		}
		// With no match all views stay hidden and null is returned.
		if (returnNavigateView == null)
		{
		}
		else
		{
			returnNavigateView.setVisibility(View.VISIBLE);
			returnNavigateView.requestFocus();
		}
		return returnNavigateView;
	}

	public void changeShowNavigateView(int storageType)
	{
		// storageType must match one of the added storage views. The chosen view then reloads its root
		// list.
		mCurrShowNavigateView = accpetShowNavigateView(storageType);
		mCurrShowNavigateView.addNewShowViewForRootList();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.toplayout_showTv) {
			backPrevious();
		}
	}

	/**
	 * With no current view the activity is finished through the main frame handler. Otherwise the
	 * navigate view pops one level.
	 */
	protected  void backPrevious(){
		if (mCurrShowNavigateView == null) {
			MainFrameHandleInstance.getInstance().finishCurrActivity();
		} else {
			mCurrShowNavigateView.popFromNavigateView();
		}
	}

	/**
	 * Empty hook, run on both folder messages.
	 */
	protected void handlerMessageTopButtonShowText()
	{

	}

}

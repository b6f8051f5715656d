/*
 * Keeps a stack of FileListShowView pages inside one RelativeLayout and shows only the top one.
 * pushToNavigateView swaps the displayed page for a new one. popFromNavigateView drops the top
 * page and shows the one below, or finishes the current activity when no page is below. Each move
 * is reported to the parent Handler as NAV_INTO_FOLDER or NAV_BACK_FOLDER, so push and pop need
 * the (Context, Handler) constructor. Every stacked page gets mINavigateViewHandler, whose
 * folder-open callback comes back into addNewShowViewForOpenFolder.
 */
package valsadex.fm.viewrelated.basicframe.navigate;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.fm.handlerelated.mainframe.MainFrameHandleInstance;
import valsadex.fm.handlerelated.storagemanage.MountStorageBean;
import valsadex.fm.viewrelated.basicframe.navigate.iface.INavigateViewHandler;
import valsadex.fm.viewrelated.basicframe.showview.FileListShowView;

import java.util.ArrayList;

public class NavigateView extends RelativeLayout {
	
	/**
	 * Sent as msg.what to mParentHandler: NAV_BACK_FOLDER by popFromNavigateView, NAV_INTO_FOLDER
	 * by pushToNavigateView.
	 */
	public static final int NAV_BACK_FOLDER = 100;
	public static final int NAV_INTO_FOLDER = 101;
	
	/**
	 * Storage type given to every FileListShowView this class creates; pages already built keep
	 * the type they were made with, so set it before building them.
	 */
	protected int mNavStorageType = MountStorageBean.MSB_SDCARD;
	/**
	 * The page currently attached as a child; it stays null until the first push, which lets
	 * addNewShowViewForRootList build the root page only once.
	 */
	protected FileListShowView mShowView = null;
	/**
	 * Navigation stack, oldest first, with the top page last; clearPropertyInfo sets it to null.
	 */
	private ArrayList<FileListShowView> mShowViewArray = new ArrayList<FileListShowView>();
	private Handler mParentHandler = null;
	/**
	 * One instance is shared by every page added through addNewView, so a folder-open request from
	 * any page is routed to this navigator.
	 */
	INavigateViewHandler mINavigateViewHandler = new INavigateViewHandler() {
		@Override
		public void openFolderHandler(FileNode fileNode) {
			addNewShowViewForOpenFolder(fileNode);
		}
	};

	public NavigateView(Context context, Handler parentHandler) {
		super(context);
		// Only this constructor sets mParentHandler, which push and pop send messages through.
		mParentHandler = parentHandler;
	}
	
	public NavigateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NavigateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	protected void handlerMessageBackHomeCommand(){
		MainFrameHandleInstance.getInstance().finishCurrActivity();
	}
	
	/**
	 * Membership is checked by reference. Pushing a new page A onto [R] gives [R, A] and returns
	 * A; passing R again leaves [R, A] unchanged and returns A, not R.
	 */
	protected FileListShowView addNewView(FileListShowView newView){
		//判断此ShowView是否已经在mShowViewArray数组中，不在则加入数组，最后返回数组中的最后一个view
		if(NavigateView.this.isExistView(newView) == false){
			newView.setINavigateViewHandler(mINavigateViewHandler);
			//布局时候使用
			this.initNewViewLayoutInfo(newView);
			mShowViewArray.add(newView);
		}
		return getLastView();
	}
	
	/**
	 * FILL_PARENT in both directions plus bottom alignment, so each page covers the whole
	 * navigator.
	 */
	protected void initNewViewLayoutInfo(FileListShowView newView){
		//布局在将所添加到新的ShowView放置在整个布局的下边
		RelativeLayout.LayoutParams showLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		showLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		newView.setLayoutParams(showLayoutParams);
	}
	
	/**
	 * Compares references, not contents, and returns false for a null page or an empty stack.
	 */
	protected boolean isExistView(FileListShowView newView){
		boolean isExist = false;
		int size = mShowViewArray.size();
		if(size == 0 || newView == null){
			return isExist;
		}		
		for(int index = 0; index < size; index++){
			if(newView == mShowViewArray.get(index)){
				isExist = true;
				break;
			}
		}
		return isExist;
	}
	
	/**
	 * On an empty stack it returns a fresh page that is not added to the stack, so two calls on an
	 * empty stack give two different pages.
	 */
	protected FileListShowView getLastView(){
		int nViewSize = mShowViewArray.size();
		FileListShowView showView = null;
		if(nViewSize > 0 ){
			showView = mShowViewArray.get(nViewSize - 1);
		}else{
			showView = new FileListShowView(NavigateView.this.getContext(),mNavStorageType);
		}
		return showView;
	}
	
	/**
	 * The old page is detached before the new one is looked up. The parent hears NAV_INTO_FOLDER
	 * before the new page is attached.
	 */
	protected void pushToNavigateView(FileListShowView newView){
		 //FileListShowView 列表展示以及列表管理
		this.removeView(mShowView);
		mShowView = addNewView(newView);
		mParentHandler.sendEmptyMessage(NavigateView.NAV_INTO_FOLDER);	
		this.addView(mShowView);
	}
	
	/**
	 * No body here: the folder-open callback from pages lands here and changes nothing at this
	 * level.
	 */
	public void addNewShowViewForOpenFolder(FileNode fileNode){	
	}
	
	public void addNewShowViewForRootPath(){
	}
	
	public void addNewShowViewForRootList(){
		//仅在当前没有显示的View时，新创建顶层目录列表的View
		if(mShowView == null){		
			FileListShowView fileListShowView = createFileListShowView();
			this.pushToNavigateView(fileListShowView);
			//推入到视图后在进行数据的刷新
			fileListShowView.queryRootFolderList();
		}
	}

	protected FileListShowView createFileListShowView(){
		return new FileListShowView(NavigateView.this.getContext(),mNavStorageType);
	}
	
	/**
	 * Needs at least two pages. With [R, A, B] it removes and clears B, then shows A. With [R] or
	 * an empty stack it finishes the current activity instead. After the switch it takes focus
	 * back and hides the soft keyboard.
	 */
	public void popFromNavigateView(){
		if(mShowViewArray.size() - 1 > 0){
			//将数组最后一个元素删除，并取出，然后从当前显示界面移除，并显示最后一个元素也就是之前添加的元素
			FileListShowView curShowView = mShowViewArray.remove(mShowViewArray.size() - 1);
			clearViewAtMemory(curShowView);
			this.removeView(mShowView);
			mShowView = getLastView();
	    	mParentHandler.sendEmptyMessage(NAV_BACK_FOLDER);
	    	this.addView(mShowView);
	    	this.requestFocus();
	    	hideKeyboard(this.getContext(),this);
		}else{
			handlerMessageBackHomeCommand();
		}
	}
	
	protected void hideKeyboard(Context  context, View  v) { 
	   InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE); 
	   if(imm != null){ 
		   imm.hideSoftInputFromWindow(v.getWindowToken(), 0); 
	   } 
	} 
	
	/**
	 * showView must be a FileListShowView or the cast fails. This only clears the page's state and
	 * does not detach it.
	 */
	public void clearViewAtMemory(View showView){
		FileListShowView fileListShowView = (FileListShowView)showView;
		fileListShowView.clearPropertyInfo();
	}
	
	/**
	 * Clears every stacked page and then nulls the list, so this must be the last call on the
	 * navigator; push, pop and getLastView all read the list.
	 */
	public void clearPropertyInfo(){
		if(mShowViewArray != null){
			for(int index = 0; index < mShowViewArray.size(); index++){
				FileListShowView subView = mShowViewArray.get(index);
				subView.clearPropertyInfo();
			}
			
			mShowViewArray.clear();
			mShowViewArray = null;
		}
	}

	public int getNavStorageType() {
		return mNavStorageType;
	}

	public void setNavStorageType(int navStorageType) {
		this.mNavStorageType = navStorageType;
	}

	public FileListShowView getShowView() {
		return mShowView;
	}

}

/*
 * Adds file operations to the storage browser: an edit bar on top and three bottom button bars,
 * switched by a mode kept on the current ExploreNavigate (EDIT_MODE_NEW, EDIT_MODE_COPY for
 * selection, EDIT_MODE_PASTE). Bar buttons arrive through mIOperateSelectHandler, which either
 * runs an operation on the navigate view or opens a dialog. Every overlay method sets the navigate
 * view's mode first and then slides bars in or out with 500 ms translate animations. Dialog
 * results come back as Messages on mHandler, routed by handlerMessageCommandHandler after the base
 * class sees them, and each OK handler runs its operation and then reuses the matching NO handler
 * to dismiss. Selection changes reported through mIShowViewMode recount the list to redraw the
 * "selected/total" text, the select-all icon and which edit buttons are enabled.
 */
package valsadex.fm.viewrelated.explore;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import valsadex.fm.activities.R;
import valsadex.fm.common.utils.UtilTools;
import valsadex.fm.handlerelated.datasource.FileListDataSourceHandle;
import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.fm.handlerelated.storagemanage.MountStorageBean;
import valsadex.fm.viewrelated.basicframe.navigate.NavigateView;
import valsadex.fm.viewrelated.browse.BrowseActivity;
import valsadex.fm.viewrelated.explore.dialoghandler.CreateFolderDialog;
import valsadex.fm.viewrelated.explore.dialoghandler.DeleteFileDialog;
import valsadex.fm.viewrelated.explore.dialoghandler.FileRenameDialog;
import valsadex.fm.viewrelated.explore.navigate.ExploreNavigate;
import valsadex.fm.viewrelated.explore.operate.OperateSelectLayout;
import valsadex.fm.viewrelated.explore.operate.bean.OperateShowBean;
import valsadex.fm.viewrelated.explore.operate.iface.IOperateSelectHandler;
import valsadex.fm.viewrelated.explore.operate.listener.LayoutAnimationListener;
import valsadex.fm.viewrelated.explore.showview.iface.IShowViewMode;

import java.util.ArrayList;

/**
 * The casts of mCurrShowNavigateView to ExploreNavigate throughout assume the navigate views come
 * from addNewNavigateView below.
 */
@SuppressLint("NewApi")
public class BrowseExploreActivity extends BrowseActivity
{
	/**
	 * Edit bar on top: tapping its text leaves selection mode, tapping its icon toggles
	 * select-all. It starts hidden and slides in with selection mode.
	 */
	protected RelativeLayout mBrowseEdittopLayout;
	protected TextView mEditToplayoutShowTv;
	protected ImageView mEditToplayoutSelectAllIv;
	/**
	 * Bottom bars, one per mode: create-folder for EDIT_MODE_NEW, copy-and-cut for EDIT_MODE_COPY,
	 * paste-and-cancel for EDIT_MODE_PASTE. All three report to mIOperateSelectHandler.
	 */
	protected OperateSelectLayout mBrowseBottomInitCreateFolderOparaterl;
	protected OperateSelectLayout mBrowseBottomCopyAndCutOparaterl;
	protected OperateSelectLayout mBrowseBottomPasteAndCancelOparaterl;

	/**
	 * Rename and create-folder dialogs are built on first use and set to null when dismissed; the
	 * delete dialog is rebuilt on every delete request.
	 */
	private DeleteFileDialog mDeleteFileDialog;
	private FileRenameDialog mFileRenameDialog;
	private CreateFolderDialog mCreateFolderDialog;
	
	/**
	 * One listener per animated layout, created once the layouts are found; the same listener is
	 * passed both when its layout slides in and when it slides out.
	 */
	private LayoutAnimationListener mEditToplayoutAnimationListener;
	private LayoutAnimationListener mInitCreateFolderAnimationListener;
	private LayoutAnimationListener mCopyAndCutAnimationListener;
	private LayoutAnimationListener mPasteAnimationListener;
	
	/**
	 * Callbacks handed to the ExploreNavigate views, through which the list reports entering
	 * selection and select-all changes.
	 */
	private IShowViewMode mIShowViewMode =new IShowViewMode(){

		// Coming from new mode, the bars are swapped to selection mode first; in any other mode
		// only the counts and buttons are redrawn.
		@Override
		public void intoEditMode()
		{
			if(((ExploreNavigate)mCurrShowNavigateView).getFileEditMode()==FileNode.EDIT_MODE_NEW)
			{
				editModeEnterInOverlay();
			}
			selectItemHandler();
		}

		@Override
		public void exitEditMode()
		{

		}

		@Override
		public void selectALLMode()
		{
			selectItemHandler();
		}
		
	};
	
	/**
	 * Shared by all three bottom bars; each method either acts on the current ExploreNavigate,
	 * switching bars where the mode changes, or opens a dialog.
	 */
	private IOperateSelectHandler mIOperateSelectHandler = new IOperateSelectHandler(){
		
		@Override
		public void operatePasteNew()
		{
			createFolderHandler();		
		}

		@Override
		public void operatePastePaste()
		{
			((ExploreNavigate)mCurrShowNavigateView).operatePasteFile();
			// Paste and cancel both end paste mode by bringing the create-folder bar back in place
			// of the paste bar.
			pasteModeToCreateFolderModeEnterInOverlay();
		}

		@Override
		public void operatePasteCancel()
		{
			((ExploreNavigate)mCurrShowNavigateView).operateCancelFile();
			pasteModeToCreateFolderModeEnterInOverlay();
		}

		@Override
		public void operateNewNew()
		{
			createFolderHandler();
		}

		@Override
		public void operateNewRefresh()
		{
			((ExploreNavigate)mCurrShowNavigateView).operateRefresh();
		}

		@Override
		public void operateNewEdit()
		{
			((ExploreNavigate)mCurrShowNavigateView).opearteEdit();
			// The navigate view switches its list to editing before the overlay stores
			// EDIT_MODE_COPY and shows the selection bars.
			editModeEnterInOverlay();	
		}

		@Override
		public void operateCopyAndCutCopy()
		{
			((ExploreNavigate)mCurrShowNavigateView).operateCopyFile();
			// Copy and cut record the selection on the navigate view, then the paste bar is shown
			// so the files can be pasted or the action cancelled.
			pasteModeEnterInOverlay();
		}

		@Override
		public void operateCopyAndCutCut()
		{
			((ExploreNavigate)mCurrShowNavigateView).operateCutFile();
			pasteModeEnterInOverlay();
		}

		@Override
		public void operateCopyAndCutDelete()
		{
			deleteFileHandler();
		}

		@Override
		public void operateCopyAndCutRename()
		{
			renameHandler();
		}	
	};



	/**
	 * Base handling runs first, then the dialog results; OK messages carry the entered name in
	 * msg.obj, cast to String by the handlers.
	 */
	@Override
	protected void handlerMessageCommandHandler(Message msg)
	{
		super.handlerMessageCommandHandler(msg);
		switch (msg.what)
		{
		case FileRenameDialog.FILERENAME_OK:
			handlerMessageFileRenameOK(msg.obj);
			break;
		case FileRenameDialog.FILERENAME_NO:
			handlerMessageFileRenameNO();
			break;
		case CreateFolderDialog.CREATEFOLDER_OK:
			handlerMessageCreateFolderOK(msg.obj);
			break;
		case CreateFolderDialog.CREATEFOLDER_NO:
			handlerMessageCreateFolderNO();
			break;
		case DeleteFileDialog.DELETE_FILE_OK:
			handlerMessageDeleteOK();
			break;
		case DeleteFileDialog.DELETE_FILE_NO:
			handlerMessageDeleteNO();
			break;
		}
	}

	/**
	 * bindingViewListener dereferences the edit-bar views, so they must already be found when it
	 * runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		bindingViewListener();
	}

	/**
	 * Session start for the analytics agent, paired with the call in onPause.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void initSetContentView()
	{
		setContentView(R.layout.activity_browse_explore);
	}

	/**
	 * Views are found before the animation listeners are created, since each listener takes its
	 * layout and would get null otherwise.
	 */
	@Override
	protected void initChildViewContentInfo()
	{
		super.initChildViewContentInfo();
		initEditTopLayout();
		initOparateBottomLayout();
		mEditToplayoutAnimationListener = new LayoutAnimationListener(mBrowseEdittopLayout);
		mInitCreateFolderAnimationListener = new LayoutAnimationListener(mBrowseBottomInitCreateFolderOparaterl);
		mCopyAndCutAnimationListener = new LayoutAnimationListener(mBrowseBottomCopyAndCutOparaterl);
		mPasteAnimationListener = new LayoutAnimationListener(mBrowseBottomPasteAndCancelOparaterl);
	}

	protected void initEditTopLayout()
	{
		mBrowseEdittopLayout = (RelativeLayout) findViewById(R.id.browse_edittoplayout);
		mEditToplayoutShowTv = (TextView) findViewById(R.id.editToplayout_showTv);
		mEditToplayoutSelectAllIv = (ImageView) findViewById(R.id.editToplayout_selectAllIv);
		// Hidden at start because the activity opens in new mode.
		mBrowseEdittopLayout.setVisibility(View.INVISIBLE);
	}

	protected void initOparateBottomLayout()
	{
		mBrowseBottomInitCreateFolderOparaterl = (OperateSelectLayout)findViewById(R.id.browse_bottomInitCreateFolderOparaterl);
		mBrowseBottomCopyAndCutOparaterl = (OperateSelectLayout)findViewById(R.id.browse_bottomCopyAndCutOparaterl);
		mBrowseBottomPasteAndCancelOparaterl = (OperateSelectLayout)findViewById(R.id.browse_bottomPasteAndCancelOparaterl);

		initCreateFolderOperateLayout();
		initCopyAndCutOperateLayout();
		initPasteOperateLayout();
		
		// Start in new mode: only the create-folder bar is visible.
		mBrowseBottomInitCreateFolderOparaterl.setVisibility(View.VISIBLE);
		mBrowseBottomCopyAndCutOparaterl.setVisibility(View.INVISIBLE);
		mBrowseBottomPasteAndCancelOparaterl.setVisibility(View.INVISIBLE);
		
	}
	
	/**
	 * Builds the refresh, new-folder and edit entries; names are left empty, so the OSB type on
	 * each bean is what tells them apart.
	 */
	private void initCreateFolderOperateLayout()
	{
		ArrayList<OperateShowBean>  operateShowBeans = new ArrayList<OperateShowBean>();
		OperateShowBean tOperateShowBean = new OperateShowBean();
		tOperateShowBean.setOSImageResId(R.drawable.draw_oparate_refresh_btn);
		tOperateShowBean.setOSName("");
		tOperateShowBean.setOSType(OperateShowBean.OSB_CREATEFOLDER_REFRESH);
		operateShowBeans.add(tOperateShowBean);
		
		tOperateShowBean = new OperateShowBean();
		tOperateShowBean.setOSImageResId(R.drawable.draw_oparate_createfolder_btn);
		tOperateShowBean.setOSName("");
		tOperateShowBean.setOSType(OperateShowBean.OSB_CREATEFOLDER_NEW);
		operateShowBeans.add(tOperateShowBean);
		
		tOperateShowBean = new OperateShowBean();
		tOperateShowBean.setOSImageResId(R.drawable.draw_oparate_edit_btn);
		tOperateShowBean.setOSName("");
		tOperateShowBean.setOSType(OperateShowBean.OSB_CREATEFOLDER_EDIT);
		operateShowBeans.add(tOperateShowBean);
		
		mBrowseBottomInitCreateFolderOparaterl.initOperateSelectItems(operateShowBeans);
		mBrowseBottomInitCreateFolderOparaterl.setIOperateSelectHandler(mIOperateSelectHandler);
	}
	
	/**
	 * Entries for selection mode; their enabled state is set later by setSelectItemShowState
	 * through the bar's copy, cut, delete and rename view getters.
	 */
	private void  initCopyAndCutOperateLayout()
	{
		ArrayList<OperateShowBean>  operateShowBeans = new ArrayList<OperateShowBean>();
		OperateShowBean tOperateShowBean;
		tOperateShowBean = new OperateShowBean();
		tOperateShowBean.setOSImageResId(R.drawable.draw_oparate_copy_btn);
		tOperateShowBean.setOSName("");
		tOperateShowBean.setOSType(OperateShowBean.OSB_COPYANDCUT_COPY);
		operateShowBeans.add(tOperateShowBean);
		
		tOperateShowBean = new OperateShowBean();
		tOperateShowBean.setOSImageResId(R.drawable.draw_oparate_cut_btn);
		tOperateShowBean.setOSName("");
		tOperateShowBean.setOSType(OperateShowBean.OSB_COYPANDCUT_CUT);
		operateShowBeans.add(tOperateShowBean);
		
		tOperateShowBean = new OperateShowBean();
		tOperateShowBean.setOSImageResId(R.drawable.draw_oparate_delete_btn);
		tOperateShowBean.setOSName("");
		tOperateShowBean.setOSType(OperateShowBean.OSB_COYPANDCUT_DELETE);
		operateShowBeans.add(tOperateShowBean);
		
		tOperateShowBean = new OperateShowBean();
		tOperateShowBean.setOSImageResId(R.drawable.draw_oparate_rename_btn);
		tOperateShowBean.setOSName("");
		tOperateShowBean.setOSType(OperateShowBean.OSB_COYPANDCUT_RENAME);
		operateShowBeans.add(tOperateShowBean);
		
		mBrowseBottomCopyAndCutOparaterl.initOperateSelectItems(operateShowBeans);
		mBrowseBottomCopyAndCutOparaterl.setIOperateSelectHandler(mIOperateSelectHandler);
	}
	
	/**
	 * Paste mode keeps a new-folder entry; operatePasteNew opens the same create-folder dialog as
	 * operateNewNew.
	 */
	private void initPasteOperateLayout()
	{
		ArrayList<OperateShowBean>  operateShowBeans = new ArrayList<OperateShowBean>();
		OperateShowBean tOperateShowBean;
		tOperateShowBean = new OperateShowBean();
		tOperateShowBean.setOSImageResId(R.drawable.draw_oparate_paste_btn);
		tOperateShowBean.setOSName("");
		tOperateShowBean.setOSType(OperateShowBean.OSB_PASTE_PASTE);
		operateShowBeans.add(tOperateShowBean);
		
		tOperateShowBean = new OperateShowBean();
		tOperateShowBean.setOSImageResId(R.drawable.draw_oparate_createfolder_btn);
		tOperateShowBean.setOSName("");
		tOperateShowBean.setOSType(OperateShowBean.OSB_PASTE_NEW);
		operateShowBeans.add(tOperateShowBean);
		
		tOperateShowBean = new OperateShowBean();
		tOperateShowBean.setOSImageResId(R.drawable.draw_oparate_cancel_btn);
		tOperateShowBean.setOSName("");
		tOperateShowBean.setOSType(OperateShowBean.OSB_PASTE_CANCEL);
		operateShowBeans.add(tOperateShowBean);
		
		mBrowseBottomPasteAndCancelOparaterl.initOperateSelectItems(operateShowBeans);
		mBrowseBottomPasteAndCancelOparaterl.setIOperateSelectHandler(mIOperateSelectHandler);
	}
	
	/**
	 * Builds an ExploreNavigate for the given storage, sharing the activity handler and starting
	 * at the storage's mount path.
	 */
	@Override
	protected NavigateView addNewNavigateView(MountStorageBean mountStorageBean)
	{
		ExploreNavigate tExploreNavigate = new ExploreNavigate(this, mHandler);
		tExploreNavigate.setNavStorageType(mountStorageBean.getMSBType());
		tExploreNavigate.setIShowViewMode(mIShowViewMode);
		tExploreNavigate.setCurrAccessPath(mountStorageBean.getMSBPath());
		return 	tExploreNavigate;
	}

	@Override
	protected void initFinishedViewHandler()
	{
		super.initFinishedViewHandler();
		// Loads the root listing only when the base setup left a current navigate view.
		if (mCurrShowNavigateView != null)
		{
			mCurrShowNavigateView.addNewShowViewForRootPath();
		}
	}


	@Override
	protected void initIntentContent()
	{
		super.initIntentContent();
	}

	/**
	 * Overrides the base value with an empty title; the real name is set by
	 * handlerMessageTopButtonShowText.
	 */
	@Override
	protected void initShowViewValue()
	{
		mToplayoutShowTv.setText("");
	}

	private void bindingViewListener()
	{
		mEditToplayoutShowTv.setOnClickListener(this);
		mEditToplayoutSelectAllIv.setOnClickListener(this);
	}

	/**
	 * Selection mode does not carry over to another storage: it is left first and treated as new
	 * mode. Any other mode, including EDIT_MODE_PASTE, is handed to the new view, so the paste bar
	 * stays usable after switching.
	 */
	@Override
	public void changeShowNavigateView(int storageType)
	{
		int fileEditMode = ((ExploreNavigate) mCurrShowNavigateView).getFileEditMode();
		if(fileEditMode==FileNode.EDIT_MODE_COPY)
		{
			exitEditModeEnterNewMode();//退出编辑状态，进入新建模式
			fileEditMode = FileNode.EDIT_MODE_NEW;
		}
		mCurrShowNavigateView = accpetShowNavigateView(storageType);
		((ExploreNavigate) mCurrShowNavigateView).setFileEditModeAndShowView(fileEditMode);
		mCurrShowNavigateView.addNewShowViewForRootPath();
		handlerMessageTopButtonShowText();
	}

	@Override
	public void onClick(View view)
	{
		if (view.getId() == R.id.editToplayout_showTv)
		{
			exitEditModeEnterNewMode();
		}
		else if(view.getId()==R.id.editToplayout_selectAllIv)
		{
			// Toggles: when every entry is selected it deselects all, otherwise selects all. With
			// 5 of 5 selected, isSelectAll becomes false; an empty list also counts as all
			// selected, since 0 equals 0.
			FileListDataSourceHandle tfileListDataSourceHandle= mCurrShowNavigateView.getShowView().getFileListDataSourceOptHandle().getFileListDataSourceAcceptHandle();
			boolean isSelectAll = true;
			if(tfileListDataSourceHandle.getFileNodeArrayManage().getFileNodeArray().size()==tfileListDataSourceHandle.getFileNodeArrayManage().selectedItemCount())
			{
				isSelectAll = false;
			}
			((ExploreNavigate) mCurrShowNavigateView).operateSelectALL(isSelectAll);	
		}
		else
		{
			super.onClick(view);
		}
	}

	/**
	 * In selection mode, back only leaves that mode; in other modes it navigates as the base class
	 * does. With no current navigate view nothing happens at all.
	 */
	@Override
	protected void backPrevious()
	{
		if (mCurrShowNavigateView!= null)
		{
			int fileEditMode = ((ExploreNavigate) mCurrShowNavigateView).getFileEditMode();
			if(fileEditMode==FileNode.EDIT_MODE_COPY)
			{
				exitEditModeEnterNewMode();
			}
			else
			{
				super.backPrevious();
			}
		}
	}
	/**
	 * The navigate view leaves selection first, then the create-folder bar slides in and both edit
	 * bars slide out.
	 */
	private void exitEditModeEnterNewMode()
	{
		((ExploreNavigate) mCurrShowNavigateView).operateIntoNewMode();
		createFolderModeEnterInOverlay();
	}

	/**
	 * Recounts from the list on every call, so the display is right after single taps and
	 * select-all alike.
	 */
	private  void selectItemHandler()
	{
		FileListDataSourceHandle tfileListDataSourceHandle= mCurrShowNavigateView.getShowView().getFileListDataSourceOptHandle().getFileListDataSourceAcceptHandle();
		boolean isSelectAll = true;
		if(tfileListDataSourceHandle.getFileNodeArrayManage().getFileNodeArray().size()==tfileListDataSourceHandle.getFileNodeArrayManage().selectedItemCount())
		{
			isSelectAll = false;
		}
		// The icon shows what a tap would do: select-all while anything is unselected,
		// unselect-all when everything is.
		if(isSelectAll)
		{
			mEditToplayoutSelectAllIv.setImageResource(R.drawable.draw_oparate_selectall_btn);
		}
		else
		{
			mEditToplayoutSelectAllIv.setImageResource(R.drawable.draw_oparate_unselectall_btn);
		}

		int selectItemCount = tfileListDataSourceHandle.getFileNodeArrayManage().selectedItemCount();
		int totalItemCount = tfileListDataSourceHandle.getFileNodeArrayManage().getFileNodeArray().size();
		// With 2 of 7 selected the text reads "2/7".
		String showTopText = "" +selectItemCount+"/"+totalItemCount;

		mEditToplayoutShowTv.setText(showTopText);
		// 设置下方按钮的亮度
		if(tfileListDataSourceHandle.getFileNodeArrayManage().getStatus()==FileNodeArrayManage.HAS_SELECT_NONE_ITEM)
		{
			// Nothing selected disables all four edit buttons; status values other than the three
			// checked leave the buttons as they were.
			setSelectItemShowState(false,false,false,false);
		}
		else if(tfileListDataSourceHandle.getFileNodeArrayManage().getStatus()==FileNodeArrayManage.HAS_SELECT_MULTIPLE_ITEM)
		{
			// Several selected: rename stays off because renameHandler acts on a single node.
			setSelectItemShowState(true,true,true,false);
		}
		else if(tfileListDataSourceHandle.getFileNodeArrayManage().getStatus()==FileNodeArrayManage.HAS_SELECT_SINGLE_ITEM)
		{
			// Exactly one selected enables all four.
			setSelectItemShowState(true,true,true,true);
		}


	}
	
	/**
	 * Arguments map in order to the copy, cut, delete and rename entries of the copy-and-cut bar.
	 */
	private void setSelectItemShowState(boolean copyState,boolean cutState,
			boolean deleteState,boolean renameState)
	{
		mBrowseBottomCopyAndCutOparaterl.setChildViewEnabled(mBrowseBottomCopyAndCutOparaterl.getOSLCopyAndCutCopyView(),copyState);
		mBrowseBottomCopyAndCutOparaterl.setChildViewEnabled(mBrowseBottomCopyAndCutOparaterl.getOSLCopyAndCutCutView(),cutState);
		mBrowseBottomCopyAndCutOparaterl.setChildViewEnabled(mBrowseBottomCopyAndCutOparaterl.getOSLCopyAndCutDeleteView(),deleteState);
		mBrowseBottomCopyAndCutOparaterl.setChildViewEnabled(mBrowseBottomCopyAndCutOparaterl.getOSLCopyAndCutRenameView(),renameState);
	}

	/**
	 * The dialog is reused while it exists; the current file name is decoded with
	 * getUTF8CodeInfoFromURL before it is put in the field.
	 */
	private void renameHandler()
	{
		if (mFileRenameDialog == null)
		{
			mFileRenameDialog = new FileRenameDialog(this, R.style.wdDialog, mHandler);
		}
		FileListDataSourceHandle tfileListDataSourceHandle= mCurrShowNavigateView.getShowView().getFileListDataSourceOptHandle().getFileListDataSourceAcceptHandle();
		// Uses the node returned as the selected one. Rename is only enabled for a single selection, per
		// selectItemHandler.
		FileNode tFileNode = tfileListDataSourceHandle.getFileNodeArrayManage().getSelectFileNode();
		mFileRenameDialog.setRenameContent(UtilTools.getUTF8CodeInfoFromURL(tFileNode.getFileName()));
		mFileRenameDialog.show();
	}

	/**
	 * Used by both the new bar and the paste bar; the dialog is reused until a result message
	 * clears the field.
	 */
	private void  createFolderHandler()
	{
		if (mCreateFolderDialog == null)
		{
			mCreateFolderDialog = new CreateFolderDialog(this, R.style.wdDialog, mHandler);
		}
		mCreateFolderDialog.show();
	}
	
	private void deleteFileHandler()
	{

		FileListDataSourceHandle tfileListDataSourceHandle= mCurrShowNavigateView.getShowView().getFileListDataSourceOptHandle().getFileListDataSourceAcceptHandle();
		int selectSize = tfileListDataSourceHandle.getFileNodeArrayManage().selectedItemCount();
		boolean singleSelcetDirector = false;
		// Only a single selection is checked. A folder mark on that node sets
		// singleSelcetDirector; any other count leaves it false.
		if(selectSize==1)
		{
			FileNode tSelectFileNode = tfileListDataSourceHandle.getFileNodeArrayManage().getSelectFileNode();
			if(tSelectFileNode.getFileTypeMarked()==FileNode.FILE_TYPE_MARKED_FOLDER)
			{
				singleSelcetDirector = true;
			}
		}
		
		// A new prompt each time, so it shows this selection's count and kind.
		mDeleteFileDialog = new DeleteFileDialog(this,selectSize,singleSelcetDirector);
		mDeleteFileDialog.setmHandler(mHandler);
		mDeleteFileDialog.dialogShow();
	}
	

	/**
	 * The title is the current show view's name, decoded the same way as file names for rename.
	 */
	@Override
	protected void handlerMessageTopButtonShowText()
	{
		String showText = mCurrShowNavigateView.getShowView().getCurrShowNavName();
		mToplayoutShowTv.setText(UtilTools.getUTF8CodeInfoFromURL(showText));
	}

	protected void handlerMessageFileRenameOK(Object newName)
	{
		((ExploreNavigate) mCurrShowNavigateView).operateRenameFile((String)newName);
		// The OK path reuses the NO path to dismiss the dialog and drop it. So mFileRenameDialog
		// must still exist when a rename OK or NO message arrives.
		handlerMessageFileRenameNO();
	}

	protected void handlerMessageFileRenameNO()
	{
		mFileRenameDialog.dialogDismiss();
		mFileRenameDialog = null;
	}

	/**
	 * Creates through the navigate view, then dismisses through the NO path, which drops the
	 * dialog so the next request builds a new one.
	 */
	protected void handlerMessageCreateFolderOK(Object folderName)
	{
		((ExploreNavigate) mCurrShowNavigateView).operateCreateFolder((String)folderName);
		handlerMessageCreateFolderNO();
	}

	protected void handlerMessageCreateFolderNO()
	{
		mCreateFolderDialog.dialogDismiss();
		mCreateFolderDialog = null;
	}
	/**
	 * Order: delete through the navigate view, return the bars to new mode, then dismiss the
	 * prompt.
	 */
	protected void handlerMessageDeleteOK()
	{
		((ExploreNavigate) mCurrShowNavigateView).operateDeleteFile();
		createFolderModeEnterInOverlay();
		handlerMessageDeleteNO();
	}

	/**
	 * Dropping the prompt here is harmless for later deletes, because deleteFileHandler builds a
	 * new one every time.
	 */
	protected void handlerMessageDeleteNO()
	{
		mDeleteFileDialog.dialogDismiss();
		mDeleteFileDialog = null;
	}
	
	/**
	 * Swaps only the paste bar for the create-folder bar; pasteModeEnterInOverlay already slid the
	 * edit bars out.
	 */
	private void pasteModeToCreateFolderModeEnterInOverlay()
	{
		((ExploreNavigate) mCurrShowNavigateView).setFileEditMode(FileNode.EDIT_MODE_NEW);
		fadeInAnimation(mBrowseBottomInitCreateFolderOparaterl ,                    mBrowseBottomInitCreateFolderOparaterl.getMeasuredHeight(),mInitCreateFolderAnimationListener);
		fadeOutAnimation(mBrowseBottomPasteAndCancelOparaterl ,                     mBrowseBottomPasteAndCancelOparaterl.getMeasuredHeight(),mPasteAnimationListener);
	}

	/**
	 * Hides both edit bars but leaves the paste bar untouched; used when leaving selection mode
	 * and after a delete.
	 */
	private void createFolderModeEnterInOverlay()
	{
		((ExploreNavigate) mCurrShowNavigateView).setFileEditMode(FileNode.EDIT_MODE_NEW);
		fadeInAnimation(mBrowseBottomInitCreateFolderOparaterl ,                    mBrowseBottomInitCreateFolderOparaterl.getMeasuredHeight(),mInitCreateFolderAnimationListener);
		fadeOutAnimation(mBrowseBottomCopyAndCutOparaterl ,                            mBrowseBottomCopyAndCutOparaterl.getMeasuredHeight(),mCopyAndCutAnimationListener);
		// The top bar gets a negative offset so it slides up past the screen top, while bottom
		// bars get positive heights and slide down; for a 120 px top bar the move runs from 0 to
		// -120.
		fadeOutAnimation(mBrowseEdittopLayout ,-                                    mBrowseEdittopLayout.getMeasuredHeight(),mEditToplayoutAnimationListener);
	}

	/**
	 * Selection mode is stored as EDIT_MODE_COPY; intoEditMode checks for EDIT_MODE_NEW so it does
	 * not run this twice.
	 */
	private void editModeEnterInOverlay()
	{
		((ExploreNavigate) mCurrShowNavigateView).setFileEditMode(FileNode.EDIT_MODE_COPY);
		fadeOutAnimation(mBrowseBottomInitCreateFolderOparaterl ,            mBrowseBottomInitCreateFolderOparaterl.getMeasuredHeight(),mInitCreateFolderAnimationListener);
		fadeInAnimation(mBrowseBottomCopyAndCutOparaterl ,                            mBrowseBottomCopyAndCutOparaterl.getMeasuredHeight(),mCopyAndCutAnimationListener);
		fadeInAnimation(mBrowseEdittopLayout , -                                    mBrowseEdittopLayout.getMeasuredHeight(),mEditToplayoutAnimationListener);
	}
	
	
	/**
	 * The copy-and-cut bar and the top bar slide out while the paste bar slides in from below.
	 */
	private void pasteModeEnterInOverlay()
	{
		((ExploreNavigate) mCurrShowNavigateView).setFileEditMode(FileNode.EDIT_MODE_PASTE);
		fadeOutAnimation(mBrowseBottomCopyAndCutOparaterl ,                            mBrowseBottomCopyAndCutOparaterl.getMeasuredHeight(),mCopyAndCutAnimationListener);
		fadeOutAnimation(mBrowseEdittopLayout ,-                                    mBrowseEdittopLayout.getMeasuredHeight(),mEditToplayoutAnimationListener);
		fadeInAnimation(mBrowseBottomPasteAndCancelOparaterl ,                      mBrowseBottomPasteAndCancelOparaterl.getMeasuredHeight(),mPasteAnimationListener);
	}

	

	/**
	 * Moves the view from its laid-out place to yHeight below it (above, if negative) over 500 ms,
	 * with the listener tied to that view.
	 */
	private void fadeOutAnimation(View view,float yHeight,Animation.AnimationListener animationListener){
		view.measure(     View.MeasureSpec.makeMeasureSpec (0, View.MeasureSpec.UNSPECIFIED),       
				View.MeasureSpec.makeMeasureSpec (0, View.MeasureSpec.UNSPECIFIED));

		TranslateAnimation  translateAnimation =new TranslateAnimation(0f,0f,0f,yHeight);
		translateAnimation.setDuration(500);
		translateAnimation.setAnimationListener(animationListener);
		view.startAnimation(translateAnimation);
	}

	/**
	 * Reverse of fadeOutAnimation: starts yHeight away and ends at the laid-out place; a 96 px
	 * bottom bar starts 96 px lower and rises into position.
	 */
	private void fadeInAnimation(View view,float yHeight,Animation.AnimationListener animationListener){
		view.measure(     View.MeasureSpec.makeMeasureSpec (0, View.MeasureSpec.UNSPECIFIED),       
				View.MeasureSpec.makeMeasureSpec (0, View.MeasureSpec.UNSPECIFIED));

		TranslateAnimation  translateAnimation = new TranslateAnimation(0f,0f,yHeight,0f);
		translateAnimation.setDuration(500);
		translateAnimation.setAnimationListener(animationListener);
		view.startAnimation(translateAnimation);
	}

}

/*
 * Extends the base file list view for the explorer with an edit mode that decides what a tap or
 * long press on a file does. In new mode a long press toggles the file's selection, and in copy
 * mode any open does. Either toggle switches into copy mode, which is reported to the WebDAV
 * command handle and to the IShowViewMode listener. Paste mode treats long presses as plain
 * clicks. Command results arriving in handlerCommandCallback become toasts, may switch the
 * listener into select-all mode, and always trigger a full data refresh.
 */
package valsadex.fm.viewrelated.explore.showview;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import valsadex.fm.activities.R;
import valsadex.fm.application.FMApplication;
import valsadex.fm.handlerelated.datasource.iface.ICommandCallback;
import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.fm.languagerelated.util.LanguageInfo;
import valsadex.fm.languagerelated.util.Strings;
import valsadex.fm.viewrelated.basicframe.showview.FileListShowView;
import valsadex.fm.viewrelated.explore.showview.adapter.ExploreFileListShowListAdapter;
import valsadex.fm.viewrelated.explore.showview.iface.IShowViewMode;

/**
 * Class Name: ExploreFileListShowView
 *   FileshowView
 * Description: FileShowView.
 *   
 */
public class ExploreFileListShowView extends FileListShowView {

	/**
	 * Handled by handlerMessageCommandHandler, which expects arg1 to be the show position and obj
	 * the FileNode whose selection is toggled.
	 */
	public static final int HANDLER_MESSAGE_FILE_LIST_SELECT_FILE = 0x20;

	public static final int HANDLER_MESSAGE_ACTION_CREATE_FOLDER = 0x2A;
	public static final int HANDLER_MESSAGE_ACTION_RENAME_FILE = 0x2B;
	public static final int HANDLER_MESSAGE_ACTION_SELECT_ALL = 0x29;
	public static final int HANDLER_MESSAGE_ACTION_DELETE_FILE = 0x2C;
	protected String mCategoryType = "picture";

	// edit mode: new, copy/cut or paste
	private int mFileEditMode = FileNode.EDIT_MODE_NEW;

	/**
	 * May be null, in which case intoCopyMode does nothing; handlerCommandCallback calls it for
	 * select-all, copy and cut results without a check, so it must be set before those results
	 * arrive.
	 */
	private IShowViewMode mIShowViewMode = null;

	/**
	 * Constructor.
	 *
	 * @param context
	 * @param storageType
	 */
	public ExploreFileListShowView(Context context, int storageType) {
		super(context, storageType);
	}

	/**
	 * Function Name : handlerMessageCommandHandler. 
	 * description :  handler message operation
	 * @param msg Message 
	 */
	@Override
	protected void handlerMessageCommandHandler(Message msg) {
		// The base class handles its own messages first; this switch only adds the select-file
		// case.
		super.handlerMessageCommandHandler(msg);

		// for file operation in file edit mode(copy/cut)
		switch (msg.what) {
			case HANDLER_MESSAGE_FILE_LIST_SELECT_FILE:

				handlerMessageForFileListSelectFile(msg.arg1, (FileNode) msg.obj);

				break;
			}

	}

	/**
	 * Override.
	 */
	@Override
	public void clearPropertyInfo() {
		super.clearPropertyInfo();
	}

	/**
	 * Override.
	 */
	@Override
	protected void initFileListAdapterValue() {
		// The adapter receives mHandler so that events raised by list rows come back through the
		// same message handling.
		mFileListAdapter = new ExploreFileListShowListAdapter(
				getContext(),
				mFileListDataSourceOptHandle.getFileNodeArrayManage()
						.getFileNodeArray(), mHandler);
		// add data node info
		mFileListListShowView.setAdapter(mFileListAdapter);
	}

	/**
	 * Override.
	 */
	@Override
	protected void initFileListListShowViewContentInfo() {
		super.initFileListListShowViewContentInfo();
		mFileListListShowView.setOnItemLongClickListener(onItemLongClickListener);
	}

	 /**
	 * Override.
	 *
	 * @param result command status
	 */
	@Override
	protected void handlerCommandCallback(int result) {
		 super.handlerCommandCallback(result);

		 // Zero means no toast; it stays zero for select-all, copy, cut and any result not listed.
		 int msgID = 0;

		 switch (result) {
		 case ICommandCallback.RESULT_PAST_ORIGIN	:
			 msgID = R.string.Explorer_MSG_Paset_origin;
			 break;
		 case ICommandCallback.RESULT_PAST_ERROR	:
			 msgID = R.string.Explorer_MSG_Paset_Fail;
			 break;
		 case ICommandCallback.RESULT_CREATEFOLD_FAIL	:
			 msgID = R.string.Explorer_MSG_File_Create_Folder_Fail;
			 break;
		 case ICommandCallback.RESULT_CREATEFOLD_SUCCESS	:
			 msgID = R.string.Explorer_MSG_Create_Folder_Successfully;
			 break;
		 case ICommandCallback.RESULT_RENAME_FAIL	:
			 msgID = R.string.Explorer_MSG_Rename_Folder_fail;
			 break;
		 case ICommandCallback.RESULT_RENAME_SUCCESS	:
			 msgID = R.string.Explorer_MSG_Rename_Folder_Success;
			 break;
		 case ICommandCallback.RESULT_DELETE_FAIL	:
			 msgID = R.string.Explorer_MSG_Delete_Fail;
			 break;
		 case ICommandCallback.RESULT_DELETE_SUCCESS	:
			 msgID = R.string.Explorer_MSG_Delete_Successfully;
			break;
		 case ICommandCallback.RESULT_SELECT_ALL	:
			 msgID = 0;
			 mIShowViewMode.selectALLMode();
			break;
		 case ICommandCallback.RESULT_COPY_SUCCESS	:
		 // Copy and cut share one branch: both switch the listener into select-all mode without a
		 // toast.
		 case ICommandCallback.RESULT_CUT_SUCCESS	:
			mIShowViewMode.selectALLMode();
			break;
		 }
		 // Every result, listed or not, ends with a full refresh of the list.
		 handlerMessageRefreshData(msgID);
	 }

	 protected void handlerMessageRefreshData(int msgID) {
		updateAllDataInfo();

		if (msgID != 0) {
			// Shown through the application instance, with the text looked up via Strings for the
			// current language setting.
			Toast.makeText(FMApplication.getInstance(),
					Strings.getString(msgID, LanguageInfo.isAUTO, getContext()),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Override.
	 */
	@Override
	protected void handlerMessageForOpenFileNode(int clickType, int showPos, FileNode fileNode) {
		// In copy mode, every open only toggles selection. In paste mode, a long click is passed on
		// as a click so it goes through the normal open. In new mode, a long click selects the
		// file, which also switches into copy mode.
		if (mFileEditMode == FileNode.EDIT_MODE_COPY) {
			handlerMessageForFileListSelectFile(showPos, fileNode);
		} else if (mFileEditMode == FileNode.EDIT_MODE_PASTE) {
			if (clickType == OPEN_ITEM_LONG_CLICK) {
				clickType = OPEN_ITEM_CLICK;
			}
			super.handlerMessageForOpenFileNode(clickType, showPos, fileNode);

		} else  if (mFileEditMode == FileNode.EDIT_MODE_NEW){
			if (clickType == OPEN_ITEM_LONG_CLICK) {
				handlerMessageForFileListSelectFile(showPos, fileNode);
			} else {
				super.handlerMessageForOpenFileNode(clickType, showPos, fileNode);
			}
		}
	}

	protected void handlerMessageForFileListSelectFile(int showPos, FileNode fileNode) {
		// Flips the flag, so a selected file becomes unselected and the reverse, and then only
		// that row is redrawn.
		if (fileNode.isFileIsSelected()) {
			fileNode.setFileIsSelected(false);
		} else {
			fileNode.setFileIsSelected(true);
		}
		updateSpecItemAllInfo(showPos);
		// Runs after every toggle, even one that clears the last selection, so the view stays in
		// copy mode.
		intoCopyMode();

	}

	/**
	 * Override.
	 *
	 */
	@Override
	protected void openChildFolderCommandHandle (FileNode fileNode) {
		super.openChildFolderCommandHandle(fileNode);
		// After the base class opens the folder, the navigation handler is also passed the opened
		// node.
		mINavigateViewHandler.openFolderHandler(fileNode);
	}

	public void intoCopyMode() {
		// Without a listener the whole switch is skipped, including the command handle update and
		// the mode change.
		if (mIShowViewMode != null) {
			mFileListDataSourceOptHandle.getWebDavCommandHandle().editModeStatusHandle(
					FileNode.EDIT_MODE_COPY);
			// The full refresh happens only on the first entry into copy mode, and later toggles
			// rely on the single-row update. This check must run before the mode is assigned
			// below.
			if(mFileEditMode != FileNode.EDIT_MODE_COPY) {
				updateAllDataInfo();
			}
			mFileEditMode = FileNode.EDIT_MODE_COPY;
			mIShowViewMode.intoEditMode();
		}

	}

	public void intoNewMode() {


		mFileEditMode = FileNode.EDIT_MODE_NEW;
		// The command handle is told new mode here, and also by intoPasteMode, while the local mode
		// differs there.
		mFileListDataSourceOptHandle.getWebDavCommandHandle().editModeStatusHandle(
				mFileEditMode);
		updateAllDataInfo();
	}

	public void intoPasteMode() {
			mFileEditMode = FileNode.EDIT_MODE_PASTE;
			mFileListDataSourceOptHandle.getWebDavCommandHandle().editModeStatusHandle(
					FileNode.EDIT_MODE_NEW);
			updateAllDataInfo();


	}

	/**
	 * Unlike intoNewMode, this only changes the local field: the command handle is not told and
	 * the list is not refreshed.
	 */
	public void changeNewMode(){
		mFileEditMode = FileNode.EDIT_MODE_NEW;
	}

	/**
	 * get FileEditMode
	 */
	public int getFileEditMode(){
		return mFileEditMode;
	}

	/**
	 * set FileEditMode
	 */
	public void setFileEditMode(int fileEditMode){
		// Stores any value unchecked, with no command handle update or refresh.
		mFileEditMode = fileEditMode;
	}

	public IShowViewMode getIShowViewMode() {
		return mIShowViewMode;
	}

	public void setIShowViewMode(IShowViewMode iShowViewMode) {
		this.mIShowViewMode = iShowViewMode;
	}
}

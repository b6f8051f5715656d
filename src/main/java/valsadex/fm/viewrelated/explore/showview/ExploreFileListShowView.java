package valsadex.fm.viewrelated.explore.showview;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import valsadex.fm.activities.R;
import valsadex.fm.application.FMApplication;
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

	public static final int HANDLER_MESSAGE_FILE_LIST_SELECT_FILE = 0x20;

	public static final int HANDLER_MESSAGE_ACTION_CREATE_FOLDER = 0x2A;
	public static final int HANDLER_MESSAGE_ACTION_RENAME_FILE = 0x2B;
	public static final int HANDLER_MESSAGE_ACTION_SELECT_ALL = 0x29;
	public static final int HANDLER_MESSAGE_ACTION_DELETE_FILE = 0x2C;
	protected String mCategoryType = "picture";

	// edit mode: 100 new, 110 copy/cut, 120 paste
	private int mFileEditMode = 100;

	/**
	 * Stays null until set. intoCopyMode checks for null, but handlerCommandCallback needs it for
	 * results 9 to 11.
	 */
	private IShowViewMode mIShowViewMode = null;

	/**
	 * Constructor.
	 *
	 * @param context
	 * @param dataSourceType
	 */
	public ExploreFileListShowView(Context context, int dataSourceType) {
		super(context, dataSourceType);
	}

	/**
	 * Function Name : handlerMessageCommandHandler. 
	 * description :  handler message operation
	 * @param msg Message 
	 */
	@Override
	protected void handlerMessageCommandHandler(Message msg) {
		// The base class handles the message first. File-select messages then get extra handling
		// here.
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

		 // A msgID of 0 means no toast is shown. Results 9 to 11 and any unlisted result only
		 // refresh the data.
		 int msgID = 0;

		 switch (result) {
		 case 0	:
			 msgID = R.string.Explorer_MSG_Paset_origin;
			 break;
		 case 2	:
			 msgID = R.string.Explorer_MSG_Paset_Fail;
			 break;
		 case 3	:
			 msgID = R.string.Explorer_MSG_File_Create_Folder_Fail;
			 break;
		 case 4	:
			 msgID = R.string.Explorer_MSG_Create_Folder_Successfully;
			 break;
		 case 5	:
			 msgID = R.string.Explorer_MSG_Rename_Folder_fail;
			 break;
		 case 6	:
			 msgID = R.string.Explorer_MSG_Rename_Folder_Success;
			 break;
		 case 7	:
			 msgID = R.string.Explorer_MSG_Delete_Fail;
			 break;
		 case 8	:
			 msgID = R.string.Explorer_MSG_Delete_Successfully;
			break;
		 case 9	:
			 msgID = 0;
			 mIShowViewMode.selectALLMode();
			break;
		 case 10	:
		 case 11	:
			mIShowViewMode.selectALLMode();
			break;
		 }
		 // The data refresh runs for every result, including unlisted ones.
		 handlerMessageRefreshData(msgID);
	 }

	 protected void handlerMessageRefreshData(int msgID) {
		updateAllDataInfo();

		if (msgID != 0) {
			Toast.makeText(FMApplication.getInstance(),
					Strings.getString(msgID, LanguageInfo.isAUTO, getContext()),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Override.
	 */
	@Override
	protected void handlerMessageForOpenFileNode(int logicPos, int showPos, FileNode fileNode) {
		// In mode 110, every open only toggles selection. In mode 120, logicPos 2 is passed on as
		// 1 so it goes through the normal open. In mode 100, logicPos 2 selects the file, which
		// also switches into copy mode.
		if (mFileEditMode == 110) {
			handlerMessageForFileListSelectFile(showPos, fileNode);
		} else if (mFileEditMode == 120) {
			if (logicPos == 2) {
				logicPos = 1;
			}
			super.handlerMessageForOpenFileNode(logicPos, showPos, fileNode);

		} else  if (mFileEditMode == 100){
			if (logicPos == 2) {
				handlerMessageForFileListSelectFile(showPos, fileNode);
			} else {
				super.handlerMessageForOpenFileNode(logicPos, showPos, fileNode);
			}
		}
	}

	protected void handlerMessageForFileListSelectFile(int showPos, FileNode fileNode) {
		// Toggles the selection, redraws only that row, and then enters copy mode.
		if (fileNode.isFileIsSelected()) {
			fileNode.setFileIsSelected(false);
		} else {
			fileNode.setFileIsSelected(true);
		}
		updateSpecItemAllInfo(showPos);
		intoCopyMode();

	}

	/**
	 * Override.
	 *
	 */
	@Override
	protected void openChildFolderCommandHandle (FileNode fileNode) {
		super.openChildFolderCommandHandle(fileNode);
		// Runs after the base class has opened the folder. mINavigateViewHandler must already be
		// set.
		mINavigateViewHandler.openFolderHandler(fileNode);
	}

	public void intoCopyMode() {
		if (mIShowViewMode != null) {
			mFileListDataSourceOptHandle.getWebDavCommandHandle().editModeStatusHandle(
					110);
			// The full refresh happens only on entry to copy mode. Later selections while in copy
			// mode redraw just the changed row.
			if(mFileEditMode != 110) {
				updateAllDataInfo();
			}
			mFileEditMode = 110;
			mIShowViewMode.intoEditMode();
		}

	}

	public void intoNewMode() {


		mFileEditMode = 100;
		// The command handle is told 100 here, and also by intoPasteMode, while the local mode
		// differs there.
		mFileListDataSourceOptHandle.getWebDavCommandHandle().editModeStatusHandle(
				mFileEditMode);
		updateAllDataInfo();
	}

	public void intoPasteMode() {
			mFileEditMode = 120;
			mFileListDataSourceOptHandle.getWebDavCommandHandle().editModeStatusHandle(
					100);
			updateAllDataInfo();


	}

	public void changeNewMode(){
		// Unlike intoNewMode, this only resets the field. It neither notifies the command handle
		// nor refreshes the list.
		mFileEditMode = 100;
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
		mFileEditMode = fileEditMode;
	}

	public IShowViewMode getIShowViewMode() {
		return mIShowViewMode;
	}

	public void setIShowViewMode(IShowViewMode iShowViewMode) {
		this.mIShowViewMode = iShowViewMode;
	}
}

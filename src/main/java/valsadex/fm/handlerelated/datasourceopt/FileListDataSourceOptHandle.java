/*
 * Coordinates three workers behind a file list: a data source handle that loads FileNodes, a
 * command handle whose results cover folder creation, deletion, renaming and select-all, and a
 * database handle for Top25 and favorite marks. The data source and command handles share one
 * FileNodeArrayManage. Results from those two handles become messages on mHandler, where the lists
 * are resynchronised and then every registered observer is told. Database results are forwarded at
 * once and, on success, announced app-wide by broadcast. The constructor used and the storage type
 * decide which handle classes are built, and clearPropertyInfo ends the object's life.
 */
package valsadex.fm.handlerelated.datasourceopt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import valsadex.fm.application.FMApplication;
import valsadex.fm.handlerelated.datasource.FileListDataSourceHandle;
import valsadex.fm.handlerelated.datasource.category.CategoryDataSourceHandler;
import valsadex.fm.handlerelated.datasource.category.CategoryLocalDataSourceHandler;
import valsadex.fm.handlerelated.datasource.category.CategoryOtgDataSourceHandler;
import valsadex.fm.handlerelated.datasource.explore.ExplorerLocalDataSourceHandle;
import valsadex.fm.handlerelated.datasource.iface.ICommandCallback;
import valsadex.fm.handlerelated.datasource.iface.IDataSourceHandleCallBack;
import valsadex.fm.handlerelated.explorer.datasource.webdavcmd.FileListLocalWebDavCommandHandle;
import valsadex.fm.handlerelated.explorer.datasource.webdavcmd.FileListWebDavCommandHandle;
import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.fm.handlerelated.storagemanage.MountStorageBean;

import java.util.ArrayList;
import java.util.List;

public class FileListDataSourceOptHandle implements ICommandCallback,
		IDataSourceHandleCallBack, IFileListDBHandleCallBack {

	public static final int SEND_BROADCAST_UPDATA_TOP25 = 1001;	// 发广播更新FileNode Top25 属性
	public static final int SEND_BROADCAST_UPDATA_FAVORITE = 1002;	// 发广播更新FileNode Favorite 属性
	
	public static final boolean EXPLORER_NEED_PAGE = false;	// Explorer 是否需要分页标志位
	public static final boolean DLNA_NEED_PAGE = true;	// DLNA 是否需要分页标志位
	
	/**
	 * Built with this object as its callback, so database results come back through the
	 * didFinished methods below.
	 */
	private FileListDBHandle dbHandle = null;
	private FileListDataSourceHandle fileListDataSourceAcceptHandle = null;
	private FileListWebDavCommandHandle webDavCommandHandle = null;
	private int mStorageType = MountStorageBean.MSB_SDCARD;
	/**
	 * Every callback fans out to these observers in insertion order.
	 * addFileListDataSourceHandleObserver keeps out nulls and duplicates.
	 */
	private List<FileListDataSourceOptHandleObserver> fileListDataSourceObservers = new ArrayList<FileListDataSourceOptHandleObserver>();
	/**
	 * This one array is handed to both handles so they work on the same nodes, until a command
	 * result swaps in the command handle's copy.
	 */
	private FileNodeArrayManage fileNodeArrayManage;

	/**
	 * Only the setter and getter read this reference; notifications go through the observer list
	 * instead.
	 */
	private FileListDataSourceOptHandleObserver fileListDataSourceOptHandleObserver; 
	
	/**
	 * Message codes that are private to mHandler; they say which callback a queued result came
	 * from.
	 */
	private final int HANDLER_MESSAGE_FINISH_ACCEPT_DATA_HANDLE = 100;
	private final int HANDLER_MESSAGE_FINISH_COMMAND_RECALL_HANDLER = 101;
	protected Context mContext;
	protected TransferRefreshReceiver mRefreshBoadcastReceiver = null;
	/**
	 * Reacts only to the "TransferRefreshNotify" action, which sendRefreshBroadcast sends
	 * app-wide, by asking the command handle to update its transfer task file info. Only the
	 * Context constructor registers it.
	 */
	private class TransferRefreshReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {  
			if (intent.getAction().equals("TransferRefreshNotify")) {
				webDavCommandHandle.updateTransferTaskFileInfo();
			}
		}
		
	}

	/**
	 * Releases everything; call it once, since it dereferences both handles. Children are cleared
	 * before their references are dropped, and results still queued for them are dropped too.
	 */
	public void clearPropertyInfo() {
		mHandler.removeCallbacksAndMessages(null);
		fileListDataSourceAcceptHandle.clearPropertyInfo();
		webDavCommandHandle.clearPropertyInfo();
		// unResgister reads mContext, so it has to run before mContext is nulled below.
		unResgister();
		dbHandle = null;
		fileListDataSourceAcceptHandle = null;
		webDavCommandHandle = null;
		fileNodeArrayManage = null;
		fileListDataSourceObservers.clear();
		mContext = null;
		mRefreshBoadcastReceiver = null;
	}

	/**
	 * A null observer is ignored, and so is one already in the list (compared with equals), so an
	 * observer is never notified twice per event.
	 */
	public void addFileListDataSourceHandleObserver(
			 FileListDataSourceOptHandleObserver  observer) {
		if (observer == null)
			return;
		if(!fileListDataSourceObservers.contains(observer)) {
			fileListDataSourceObservers.add(observer);
		}
	}
	
	/**
	 * Removing an observer that is not in the list does nothing.
	 */
	public void removeFileListDataSourceHandleObserver(FileListDataSourceOptHandleObserver observer) {
		fileListDataSourceObservers.remove(observer);
	}
	
	/**
	 * Leaves every handle null and registers no receiver, so the handles can only come in through
	 * the setters.
	 */
	public FileListDataSourceOptHandle() {
	}
	
	/**
	 * The order matters: the handles are built before the receiver is registered, because its
	 * onReceive uses the command handle.
	 */
	public FileListDataSourceOptHandle(FileListDataSourceOptHandleObserver observer, int storageType, Context context) {
		this.mStorageType = storageType;
		this.fileListDataSourceOptHandleObserver = observer;
		this.mContext = context;
		dbHandle = new FileListDBHandle(this, storageType);
		addFileListDataSourceHandleObserver(observer);
		initWithDataSourceOptType(storageType);
		registerBoadcastReceiverHandle(this.mContext);
	}

	/**
	 * Builds category handles but sets no Context and registers no receiver, so transfer-refresh
	 * broadcasts do not reach this instance.
	 */
	public FileListDataSourceOptHandle(FileListDataSourceOptHandleObserver observer, int storageType, String sCategory) {
		this.mStorageType = storageType;
		this.fileListDataSourceOptHandleObserver = observer;
		dbHandle = new FileListDBHandle(this, sCategory, storageType);
		addFileListDataSourceHandleObserver(observer);
		initWithDataSourceOptType(sCategory, storageType);
	}
	
	/**
	 * SD card, extended SD card and USB each get a local command handle and an explorer data
	 * source with paging off (EXPLORER_NEED_PAGE is false). A new FileNodeArrayManage is shared by
	 * both handles.
	 */
	public void initWithDataSourceOptType(int type) {
		fileNodeArrayManage = new FileNodeArrayManage();
		if (type == MountStorageBean.MSB_SDCARD) {
			webDavCommandHandle = new FileListLocalWebDavCommandHandle(this);
			fileListDataSourceAcceptHandle = new ExplorerLocalDataSourceHandle(this, fileNodeArrayManage, EXPLORER_NEED_PAGE);
		} else if (mStorageType == MountStorageBean.MSB_EXTENT_SDCARD) {
			webDavCommandHandle = new FileListLocalWebDavCommandHandle(this);
			fileListDataSourceAcceptHandle = new ExplorerLocalDataSourceHandle(this, fileNodeArrayManage, EXPLORER_NEED_PAGE);
		} else if (mStorageType == MountStorageBean.MSB_USB) {
			webDavCommandHandle = new FileListLocalWebDavCommandHandle(this);
			fileListDataSourceAcceptHandle = new ExplorerLocalDataSourceHandle(this, fileNodeArrayManage, EXPLORER_NEED_PAGE);
		}
		webDavCommandHandle.setFileNodeArrayManage(fileNodeArrayManage);
	}
	
	/**
	 * Branches on the field mStorageType, not on the type argument; the constructor sets the field
	 * first. USB gets the OTG category handler, the other two get the local one, and all of them
	 * have paging on.
	 */
	public void initWithDataSourceOptType(String sCategory, int type) {
		fileNodeArrayManage = new FileNodeArrayManage();
		if (mStorageType == MountStorageBean.MSB_SDCARD) {
			webDavCommandHandle = new FileListLocalWebDavCommandHandle(this);
			fileListDataSourceAcceptHandle =  new CategoryLocalDataSourceHandler(this, fileNodeArrayManage, true);
		} else if (mStorageType == MountStorageBean.MSB_EXTENT_SDCARD) {
			webDavCommandHandle = new FileListLocalWebDavCommandHandle(this);
			fileListDataSourceAcceptHandle =  new CategoryLocalDataSourceHandler(this, fileNodeArrayManage, true);
		} else if (mStorageType == MountStorageBean.MSB_USB) {
			webDavCommandHandle = new FileListLocalWebDavCommandHandle(this);
			fileListDataSourceAcceptHandle = new CategoryOtgDataSourceHandler(this, fileNodeArrayManage, true);
		} 
		((CategoryDataSourceHandler) fileListDataSourceAcceptHandle).setFileCategory(sCategory);
		webDavCommandHandle.setFileNodeArrayManage(fileNodeArrayManage);
	}

	
	/**
	 * Does nothing while no data source handle is set.
	 */
	public void cancelCurrAllSendTask() {
		if (null != fileListDataSourceAcceptHandle) {
			fileListDataSourceAcceptHandle.cancelCurrAllSendTask();
		}
	}
	
	/*
	 *  This is  used for update Ui for the FileNode. 
	*/
	private void sendBroadcast(String action) {

		Intent intent = new Intent();
		intent.setAction(action);
		FMApplication.getInstance().sendBroadcast(intent);

	}
	/* 
	 *  This is used for update Ui.  
	 */
	private void sendBroadcast(String action,FileNode fileNode) {
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("FileNode", fileNode);
		FMApplication.getInstance().sendBroadcast(intent);
	
	}
	/* 
	 *  This is for Database callback.  
	 */
	@Override
	public void didFinishedAddTop25File(FileNode fileNode, Boolean success) {
		
		// success is unboxed here, so it must not be null. On success the data source resyncs
		// before the observers run, so they see the updated list; the broadcast comes last.
		if (success) {
			fileListDataSourceAcceptHandle.syncFileListToFileNodeArray();
		}
		for(int i = 0; i < fileListDataSourceObservers.size(); i++) {
			fileListDataSourceObservers.get(i).didFinishedAddTop25File(fileNode, success);
		}
	
		if (success) {
			sendBroadcast("ActionTop25Update",fileNode);
		}

	}
	/* 
	 *  This is for Database callback.  
	 */
	@Override
	public void didFinishedDelTop25File(FileNode fileNode, Boolean success) {
		
		success.booleanValue();
		// Unlike the add case, a Top25 delete neither resyncs the list nor sends a broadcast; it
		// only reaches the observers.
		for(int i = 0; i < fileListDataSourceObservers.size(); i++) {
			fileListDataSourceObservers.get(i).didFinishedDelTop25File(fileNode, success);
		}

	}
	/* 
	 *  This is for Database callback.  
	 */
	@Override
	public void didFinishedAddFavoriteFile(FileNode fileNode, Boolean success) {
		
		if (success) {
			// The node is marked as a favorite before the resync, so the synced list and the
			// "ActionFavoriteAdd" broadcast both carry the flag.
			fileNode.setFileIsFavorite(true);
			fileListDataSourceAcceptHandle.syncFileListToFileNodeArray();
		}
		for(int i = 0; i < fileListDataSourceObservers.size(); i++) {
			fileListDataSourceObservers.get(i).didFinishedAddFavoriteFile(fileNode, success);
		}
		
		if (success) {
			sendBroadcast("ActionFavoriteAdd",fileNode);
		}

	}
	/* 
	 *  This is for Database callback. 
	 */
	@Override
	public void didFinishedDelFavoriteFile(FileNode fileNode, Boolean success) {
		
		success.booleanValue();
		for(int i = 0; i < fileListDataSourceObservers.size(); i++) {
			fileListDataSourceObservers.get(i).didFinishedDelFavoriteFile(fileNode, success);
		}
		
	    // Fixed to false, so a successful delete always broadcasts "ActionFavoriteDel".
	    boolean fromFavorite = false;
	    
		if (success) {
			if (fromFavorite) {
				sendBroadcast("ActionAllUpdate",fileNode);
			} else {
				sendBroadcast("ActionFavoriteDel",fileNode);
			}
		}

		
	}
	/* 
	 * This is for fileListDateSOurceAcceptHandle callback. 
	 */
	@Override
	public void finishAcceptDataHandle(int result) {

		// Posting the result instead of handling it here moves the sync and the observer calls
		// onto mHandler's thread.
		Message message = new Message();
		message.what = HANDLER_MESSAGE_FINISH_ACCEPT_DATA_HANDLE;
		message.arg1 = result;
		mHandler.sendMessage(message);

	}
	/* 
	 * This is for webDavCommandHandle calllback.
	 */
	@Override
	public void callback(int result) {
		// Queued like finishAcceptDataHandle, but under its own code, so the handler runs the
		// command-result path.
		Message message = new Message();
		message.what = HANDLER_MESSAGE_FINISH_COMMAND_RECALL_HANDLER;
		message.arg1 = result;
		mHandler.sendMessage(message);
	}

	/**
	 * Made at field initialisation with the no-argument Handler constructor, so it runs on the
	 * Looper of the thread that constructs this object. Message codes other than the two below are
	 * ignored.
	 */
	private Handler 
	mHandler = new Handler() {

		@Override
		public void dispatchMessage(android.os.Message msg) {

			switch (msg.what) {
			case HANDLER_MESSAGE_FINISH_ACCEPT_DATA_HANDLE:
				handlerMessageFinishAcceptDataHandle(msg.arg1);
				break;
			case HANDLER_MESSAGE_FINISH_COMMAND_RECALL_HANDLER:
				handlerMessageFinishCommandRecallHandler(msg.arg1);
				break;

			default:
				break;
			}
		};

	};
	
	/**
	 * Only RESULT_SUCCESS resyncs the data source, and only if a data source is still set.
	 * Observers get every result, failures included.
	 */
	public void handlerMessageFinishAcceptDataHandle(int result) {

		switch (result) {
		case RESULT_SUCCESS:
			if (null != fileListDataSourceAcceptHandle) {
				fileListDataSourceAcceptHandle.syncFileListToFileNodeArray();
			}
			break;

		default:
			break;
		}
		for(int i = 0; i < fileListDataSourceObservers.size(); i++) {
			fileListDataSourceObservers.get(i).finishAcceptDataHandle(result);
		}
	
	}
	
	/**
	 * For create, delete, rename and select-all, the data source is pointed at the command
	 * handle's FileNodeArrayManage, so both read the same updated nodes. Any other result goes
	 * straight to the observers.
	 */
	public void handlerMessageFinishCommandRecallHandler(int result) {

		switch (result) {
		// New folder node: current folder "/a" and name "b" give the path "/a/b", type "DIR".
		case RESULT_CREATEFOLD_SUCCESS:
			// add folder
			webDavCommandHandle.syncAddFolderToFileNodeArray();
			fileListDataSourceAcceptHandle.setFileNodeArrayManage(webDavCommandHandle.getFileNodeArrayManage());
			break;
		// Nodes are matched by name and path, not by identity. Matches are collected during the
		// scan and removed after it, so the list is not changed while it is being iterated. After
		// a failed delete (7) the items that went are removed too; the failed ones are unselected.
		case RESULT_DELETE_FAIL:
		case RESULT_DELETE_SUCCESS:
			// delete selected files
			List<FileNode> removeFileNodes = new ArrayList<FileNode>();
			List<FileNode> delList = webDavCommandHandle.getFileNodeArrayManage().getAllSelectedFileNode();
			FileNode fileNodeTmp;
			// Each node in the array is checked against every selected node. For example, 5 nodes
			// with 2 selected take at most 10 name-and-path comparisons.
			for (int index = 0; index < webDavCommandHandle.getFileNodeArrayManage().getFileNodeArray().size(); index++) {
				fileNodeTmp = webDavCommandHandle.getFileNodeArrayManage().getFileNodeArray().get(index);
				for (int delIndex = 0; delIndex < delList.size(); ++delIndex) {
					if (fileNodeTmp.getFileName().equals(
							delList.get(delIndex).getFileName())
							&& fileNodeTmp.getFilePath().equals(
									delList.get(delIndex).getFilePath())) {
						removeFileNodes.add(fileNodeTmp);
						// One match is enough to mark this node, so the rest of the selected list
						// is skipped.
						break;
					}
				}
			}
			// removeFileNodes holds the array's own element objects, so removeAll finds them.
			webDavCommandHandle.getFileNodeArrayManage().getFileNodeArray().removeAll(removeFileNodes);
			fileListDataSourceAcceptHandle
					.setFileNodeArrayManage(webDavCommandHandle.getFileNodeArrayManage());
			break;
		// Only the last part of both paths takes the new name; for example, "/d/a.txt" becomes
		// "/d/b.txt" when renaming "a.txt" to "b.txt".
		case RESULT_RENAME_SUCCESS:
			// rename file
			webDavCommandHandle.syncAlterFileNameToFileNodeArray();
			fileListDataSourceAcceptHandle.setFileNodeArrayManage(webDavCommandHandle.getFileNodeArrayManage());
			break;
		case RESULT_SELECT_ALL:
			fileListDataSourceAcceptHandle.setFileNodeArrayManage(webDavCommandHandle.getFileNodeArrayManage());
			break;
		default:
			break;
		}
		for(int i = 0; i < fileListDataSourceObservers.size(); i++) {
			fileListDataSourceObservers.get(i).callback(result);
		}
	}
	
	/**
	 * Any instance registered with a Context, this one included, gets this action and refreshes
	 * its transfer task info.
	 */
	protected void sendRefreshBroadcast() {
		Intent i = new Intent("TransferRefreshNotify");
		FMApplication.getInstance().sendBroadcast(i);
	}

	private void registerBoadcastReceiverHandle(Context context) {
		// A failure is printed and swallowed; mRefreshBoadcastReceiver may then hold a receiver
		// that was never registered.
		try {
			IntentFilter myIntentFilter = new IntentFilter();
			myIntentFilter.addAction("TransferRefreshNotify");
			mRefreshBoadcastReceiver = new TransferRefreshReceiver();
			context.registerReceiver(mRefreshBoadcastReceiver, myIntentFilter);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Uses mContext, so it must be called while the Context is still set.
	 */
	public void unResgister() {
		unRegisterBoadcastReceiverHandle(this.mContext);
	}
	
	private void unRegisterBoadcastReceiverHandle(Context context) {
		// Android throws IllegalArgumentException for a receiver that is not registered. That
		// exception, and any other, is printed and ignored here.
		try {
			context.unregisterReceiver(mRefreshBoadcastReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	// get , set methods.
	public FileListDBHandle getDbHandle() {
		return dbHandle;
	}

	public void setDbHandle(FileListDBHandle dbHandle) {
		this.dbHandle = dbHandle;
	}

	public FileListDataSourceHandle getFileListDataSourceAcceptHandle() {
		return fileListDataSourceAcceptHandle;
	}

	public void setFileListDataSourceAcceptHandle(
			FileListDataSourceHandle fileListDataSourceAcceptHandle) {
		// Later callbacks resync and notify through the handle set here.
		this.fileListDataSourceAcceptHandle = fileListDataSourceAcceptHandle;
	}

	public FileListDataSourceOptHandleObserver getFileListDataSourceOptHandleObserver() {
		return fileListDataSourceOptHandleObserver;
	}

	public void setFileListDataSourceOptHandleObserver(
			FileListDataSourceOptHandleObserver fileListDataSourceOptHandleObserver) {
		this.fileListDataSourceOptHandleObserver = fileListDataSourceOptHandleObserver;
	}

	public FileListWebDavCommandHandle getWebDavCommandHandle() {
		return webDavCommandHandle;
	}

	public void setWebDavCommandHandle(
			FileListWebDavCommandHandle webDavCommandHandle) {
		this.webDavCommandHandle = webDavCommandHandle;
	}

	public FileNodeArrayManage getFileNodeArrayManage() {
		return fileNodeArrayManage;
	}

	/**
	 * Only replaces this object's reference; the handles keep whatever array they were given.
	 */
	public void setFileNodeArrayManage(FileNodeArrayManage fileNodeArrayManage) {
		this.fileNodeArrayManage = fileNodeArrayManage;
	}
	
}

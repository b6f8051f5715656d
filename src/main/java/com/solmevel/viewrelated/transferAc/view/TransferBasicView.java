/*
 * Listens for three copy-task broadcast actions and turns each intent's integer extras into a
 * Handler message code. It then either reloads one of three task lists (copying, completed,
 * failed) or shows an alert dialog. Each reload pulls an array from the parser handle reached
 * through the TransferFileHandleInStance singleton, hands it to the matching content view and
 * notifies that view. currShowViewId records which list is on screen; it chooses the target of a
 * bulk delete and which view gets refreshed. Subclasses must fill the three list fields, and the
 * receiver registered in the constructor must later be removed with
 * unRegisterBoadcastReceiverHandle.
 */
package com.solmevel.viewrelated.transferAc.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.solmevel.handlerelated.transfer.handlemode.TransferFileParserHandle;
import com.solmevel.handlerelated.transfer.handlemode.bean.CopyTaskInfoBean;
import com.solmevel.handlerelated.transfer.instance.TransferFileHandleInStance;
import com.solmevel.viewrelated.transferAc.adapter.TransferAdapter;
import com.solmevel.viewrelated.transferAc.dialog.TransferOkCancelDialog;
import com.solmevel.viewrelated.transferAc.dialog.TransferOnlyOKDialog;

import valsadex.fm.activities.R;
import valsadex.fm.common.utils.App;
import valsadex.fm.common.utils.ListHeightUtils;
import valsadex.fm.languagerelated.util.Strings;

import java.util.ArrayList;
import java.util.List;

public class TransferBasicView extends RelativeLayout {

	/**
	 * Public ids for the list on screen, kept in currShowViewId and passed to
	 * changeTransferShowView.
	 */
	public static final int SHOW_TRANSFERING_VIEW_ID 		    = 10;
	public static final int SHOW_TRANSFER_COMPLETED_VIEW_ID     = 11;
	public static final int SHOW_TRANSFER_FAILED_VIEW_ID 		= 12;
	
	/**
	 * Message codes for list commands, chosen by listIDCopying, listIDFailed and listIDSuccess
	 * from a broadcast's list id and command id.
	 */
	private final int HANDLE_MESSEAGE_ID_TRANSFERING_DELETE          = 111; 
	private final int HANDLE_MESSEAGE_ID_TRANSFERING_PAUSE 		     = 112; 
	private final int HANDLE_MESSEAGE_ID_TRANSFERING_START           = 113; 
	private final int HANDLE_MESSEAGE_ID_TRANSFERING_DEL_ALL 		 = 114;  
	private final int HANDLE_MESSEAGE_ID_FAILED_DELETE       	     = 121;  
	private final int HANDLE_MESSEAGE_ID_FAILED_DEL_ALL         	 = 122;  	
	private final int HANDLE_MESSEAGE_ID_COMPLETED_DELETE      		 = 131;  
	private final int HANDLE_MESSEAGE_ID_COMPLETED_DEL_ALL    		 = 132;  
	
	/**
	 * Message codes for task progress, chosen in transferHandlerStautsNotify from the broadcast
	 * status value.
	 */
	private final int HANDLE_MESSEAGE_STATUS_TASK_BEGIN    	   = 31; 
	private final int HANDLE_MESSEAGE_STATUS_TASK_SPEED        = 32;
	private final int HANDLE_MESSEAGE_STATUS_FINISH_SUCCESS    = 33;
	private final int HANDLE_MESSEAGE_STATUS_FINISH_FAILED    = 34;
	

	
	
	private TransferOnlyOKDialog onlyOKDialog;
	private TransferOkCancelDialog okCancelDialog;
	
	
	
	/**
	 * 0 means no list has been chosen yet; none of the three SHOW ids match it.
	 */
	protected int currShowViewId = 0;
	protected TransferingContentView transferingView ;
	protected TransferCompletedContentView transferCompletedView;
	protected TransferFailedContentView transferFailedView;
	
	/**
	 * Kept so the same instance can be unregistered; it is set once, in the constructor.
	 */
	private TransferReceiver transferReceiver;
		
	/**
	 * Every broadcast is turned into a message on this Handler, so list and dialog work runs on
	 * the Looper of the thread that built this view.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler(){
		// Overriding dispatchMessage instead of handleMessage sends every message, including any
		// posted Runnable, through this switch; a Runnable's own code is not run. A what of 0,
		// produced for unmatched input, is not one of the status or list codes here.
		public void dispatchMessage(Message msg){
				switch(msg.what){
					case HANDLE_MESSEAGE_STATUS_TASK_BEGIN:
						handleMessageuStatusTaskBegin(msg.arg1);
						break;
					case HANDLE_MESSEAGE_STATUS_TASK_SPEED:
						handleMessageStatusRefreshTaskSpeed(msg.arg1);
						break;	
					case HANDLE_MESSEAGE_STATUS_FINISH_SUCCESS:
						handleMessageStatusFinishTaskSuccess(msg.arg1);
						break;
					case HANDLE_MESSEAGE_STATUS_FINISH_FAILED:
						handleMessageStatusFinishTaskFauil(msg.arg1); 
						break;
					case HANDLE_MESSEAGE_ID_TRANSFERING_DELETE:
						deletePausingOrWaitingTask(msg.arg1);
						break;
					// Pause and start both refresh only the status part of that task's visible
					// row. For list commands arg2 carries the list id from the broadcast, not a
					// row index.
					case HANDLE_MESSEAGE_ID_TRANSFERING_PAUSE:
						pauseWaitingCopyTaskCommand(msg.arg1,msg.arg2);
						break;
					case HANDLE_MESSEAGE_ID_TRANSFERING_START:
						pauseWaitingCopyTaskCommand(msg.arg1,msg.arg2);
						break;	
					case HANDLE_MESSEAGE_ID_TRANSFERING_DEL_ALL:
						deleteCoppingAllTransferTask(msg.arg1,msg.arg2);
						break;
					case HANDLE_MESSEAGE_ID_FAILED_DELETE:
						deleteErrorTransferTask(msg.arg1,msg.arg2);
						break;
					case HANDLE_MESSEAGE_ID_FAILED_DEL_ALL:
						deleteErrorAllTransferTask(msg.arg1,msg.arg2);
						break;	
					case HANDLE_MESSEAGE_ID_COMPLETED_DELETE:
						deleteCompleteTransferTask(msg.arg1,msg.arg2);
						break;
					case HANDLE_MESSEAGE_ID_COMPLETED_DEL_ALL:
						deleteCompleteAllTransferTask(msg.arg1,msg.arg2);
						break;	
					// These codes arrive unchanged from getTransferMsgWhat. They must stay clear
					// of the status codes (31–34) and the list command codes (111–132). Codes 50
					// and 51 show the same file-exists dialog, and 60 and 61 the same storage one.
					case TransferFileParserHandle.JUDGE_TYPE_DEST_COPY_FILE_NO_PERMIT:
						judgeTypeDestCopyFileNoPemit();
						break;
					case TransferFileParserHandle.JUDGE_TYPE_DEST_COPY_FILE_GET_PERMIT_ERROR:
						judgeTypeDestCopyFileGetPermitError();
						break;
					case TransferFileParserHandle.JUDGE_TYPE_DEST_COPY_FILE_EXIST:
					case TransferFileParserHandle.JUDGE_TYPE_DEST_COPY_FILE_GET_EXIST_ERROR:
						judgeTypeDestCopyFileGetExistError();
						break;
					case TransferFileParserHandle.JUDGE_TYPE_DEST_CAPACITY_NOT_ENOUGH:
						judgeTypeDestCapaCityNotEnough();
						break;
					case TransferFileParserHandle.JUDGE_TYPE_DEST_CAPACITY_GET_ENOUGH_ERROR:
						judgeTypeDestCapaCityNotEnough();
						break;		
				}
		}
	};
	
	/**
	 * The receiver is registered before the subclass constructor runs, so the null checks in the
	 * handlers cover messages that arrive before the list fields are set.
	 */
	public TransferBasicView(Context context){
		super(context);
		registerBoadcastReceiverHandle(context);
		initDialog();
	}
	/**
	 * The OK-only dialog gets mHandler while the OK/Cancel dialog does not; both start with an
	 * empty message and get their text at each dialogShow.
	 */
	private void initDialog(){
		onlyOKDialog = new TransferOnlyOKDialog(getContext(),"",mHandler);
		okCancelDialog = new TransferOkCancelDialog(getContext(),"");
	}
	
	/**
	 * Records the choice and notifies only the matching list. An id outside the three SHOW values
	 * is stored but refreshes nothing.
	 */
	public void changeTransferShowView(int showId){
		this.currShowViewId = showId;
		if(showId == SHOW_TRANSFERING_VIEW_ID){
			transferingView.notifyDataSetChanged();
		}else if(showId == SHOW_TRANSFER_COMPLETED_VIEW_ID){
			transferCompletedView.notifyDataSetChanged();
		}else if(showId == SHOW_TRANSFER_FAILED_VIEW_ID){
			transferFailedView.notifyDataSetChanged();
		}
	}
	
	public int getCurrShowViewId(){
		return currShowViewId;
	}
	
	
	/**
	 * Lets a subclass supply all three list views at once; any argument may be null, and the
	 * handlers skip work for a null list.
	 */
	protected void assignTransferList(TransferingContentView transferContentViewCopying,
			   										TransferCompletedContentView transferContentViewComplete,
			   										TransferFailedContentView transferContentViewFailed){
		transferingView = transferContentViewCopying;
		transferCompletedView = transferContentViewComplete;
		transferFailedView = transferContentViewFailed;
	}
	
	/**
	 * Maps the list on screen to the parser handle's list id. For example, with the completed list
	 * showing, BC_HANDLE_LIST_ID_FINISH is passed on. Before any list is chosen the status stays 0
	 * and is passed on as is.
	 */
	public void deleteAllTransferTask(){
		// task list status: 1 copying, 2 error, 3 complete
		int status = 0;
		if(currShowViewId == SHOW_TRANSFER_COMPLETED_VIEW_ID){
			status = TransferFileParserHandle.BC_HANDLE_LIST_ID_FINISH;
		}else if(currShowViewId == SHOW_TRANSFERING_VIEW_ID){
			status = TransferFileParserHandle.BC_HANDLE_LIST_ID_COPPING;
		}else if(currShowViewId == SHOW_TRANSFER_FAILED_VIEW_ID){
			status = TransferFileParserHandle.BC_HANDLE_LIST_ID_ERROR;
		}
		
		TransferFileHandleInStance.getInstance().getTransferFileParserHandle().deleteAllTransferTask(status);
	}
	
	/**
	 * Reloads both the error and the copying arrays, then notifies only the one on screen; with
	 * the completed list showing, nothing is redrawn. The argument is not used.
	 */
	protected void deletePausingOrWaitingTask(int index){
		if(transferFailedView == null || transferingView == null) return;
		
		transferFailedView.getCurrentTasksFromDatabase(TransferFileHandleInStance.getInstance().getTransferFileParserHandle().getM_ErrorTaskArray());
		transferingView.getCurrentTasksFromDatabase(TransferFileHandleInStance.getInstance().getTransferFileParserHandle().getM_CoppingTaskArray());
		
		if(currShowViewId == SHOW_TRANSFER_COMPLETED_VIEW_ID){
			;
		}else if(currShowViewId == SHOW_TRANSFERING_VIEW_ID){
			transferingView.notifyDataSetChanged();
		}else if(currShowViewId == SHOW_TRANSFER_FAILED_VIEW_ID){
			transferFailedView.notifyDataSetChanged();
		}
	}
	
	/**
	 * Does not reload the list first, so the task id is looked up in the tasks the view already
	 * holds. -1 means the task is not in that list, and a null row view skips the redraw.
	 */
	protected void pauseWaitingCopyTaskCommand(int taskId,int index){
		if(transferingView == null) return;
		
		
		int itemIdx = transferingView.getTaskListItemIdx(taskId);
		if(itemIdx != -1){
			View view = ListHeightUtils.getShowViewFromPosition(transferingView.getListView(), itemIdx);
			if(view != null){
				transferingView.getTransferCopyingAdapter().updateItemView(view, itemIdx, TransferAdapter.UPDATE_ITEM_VIEW_TYPE_STATUS);
			}
		}
	}
	
	/**
	 * Same row-status refresh as pauseWaitingCopyTaskCommand, keyed by task id; the second
	 * argument is not used.
	 */
	protected void startPauseCopyTaskCommand(int taskId,int index){
		if(transferingView == null) return;
		
		int itemIdx = transferingView.getTaskListItemIdx(taskId);
		if(itemIdx != -1){
			View view = ListHeightUtils.getShowViewFromPosition(transferingView.getListView(), itemIdx);
			if(view != null){
				transferingView.getTransferCopyingAdapter().updateItemView(view, itemIdx, TransferAdapter.UPDATE_ITEM_VIEW_TYPE_STATUS);
			}
		}
	}
	
	/**
	 * After the copying tasks are cleared, the error list is reloaded and the failed list is
	 * selected. changeTransferShowView then notifies that list a second time.
	 */
	protected void deleteCoppingAllTransferTask(int taskId,int index){
		if(transferingView == null) return;
		
		transferingView.getCurrentTasksFromDatabase(TransferFileHandleInStance.getInstance().getTransferFileParserHandle().getM_CoppingTaskArray());
		transferingView.notifyDataSetChanged();
		
		deleteErrorTransferTask(taskId ,index);
		changeTransferShowView(TransferBasicView.SHOW_TRANSFER_FAILED_VIEW_ID);
	}
	
	/**
	 * Rebuilds the whole failed list from the error array instead of removing one row, so the task
	 * id and index are not used.
	 */
	public void deleteErrorTransferTask(int taskId,int index){
		if(transferFailedView == null) return;
		
		transferFailedView.getCurrentTasksFromDatabase(TransferFileHandleInStance.getInstance().getTransferFileParserHandle().getM_ErrorTaskArray());
		transferFailedView.notifyDataSetChanged();
	}
	
	/**
	 * Same full reload as a single delete; the list already reflects whatever the parser handle
	 * removed.
	 */
	public void deleteErrorAllTransferTask(int taskId,int index){
		if(transferFailedView == null) return;
		
		transferFailedView.getCurrentTasksFromDatabase(TransferFileHandleInStance.getInstance().getTransferFileParserHandle().getM_ErrorTaskArray());
		transferFailedView.notifyDataSetChanged();
	}
	
	/**
	 * Rebuilds the completed list from the finish array; the arguments are not read.
	 */
	public void deleteCompleteTransferTask(int taskId,int index){
		if(transferCompletedView == null) return;
		
		transferCompletedView.getCurrentTasksFromDatabase(TransferFileHandleInStance.getInstance().getTransferFileParserHandle().getM_FinishTaskArray());
		transferCompletedView.notifyDataSetChanged();
		
	}
	public void deleteCompleteAllTransferTask(int taskId,int index){
		if(transferCompletedView == null) return;
		
		transferCompletedView.getCurrentTasksFromDatabase(TransferFileHandleInStance.getInstance().getTransferFileParserHandle().getM_FinishTaskArray());
		transferCompletedView.notifyDataSetChanged();
	}
	
	/**
	 * Only a full redraw of the copying list; the task id is not used to find a row.
	 */
	protected void handleMessageuStatusTaskBegin(int taskId){
		if(transferingView == null) return;
		transferingView.notifyDataSetChanged();
	}
	
	/**
	 * Refreshes only the progress part of one row rather than the whole list, so frequent speed
	 * updates avoid a full notifyDataSetChanged.
	 */
	protected void handleMessageStatusRefreshTaskSpeed(int taskId){
		if(transferingView == null) return;
		// Reloaded before the lookup so the row index matches the parser handle's current copying
		// order.
		transferingView.getCurrentTasksFromDatabase(TransferFileHandleInStance.getInstance().getTransferFileParserHandle().getM_CoppingTaskArray());
		
		int itemIdx = transferingView.getTaskListItemIdx(taskId);
		if(itemIdx == -1) return;
		
		View view = ListHeightUtils.getShowViewFromPosition(transferingView.getListView(), itemIdx);
		if(view != null){
			transferingView.getTransferCopyingAdapter().updateItemView(view, itemIdx, TransferAdapter.UPDATE_ITEM_VIEW_TYPE_PROGRESS);
		}
	
	}
	
	/**
	 * Both lists are reloaded because a finished task leaves the copying array and joins the
	 * finish array. Both must be set, or the lists would fall out of step.
	 */
	protected void handleMessageStatusFinishTaskSuccess(int taskId){
		if(transferingView == null || transferCompletedView == null) return;
		
		ArrayList<CopyTaskInfoBean> completeList = TransferFileHandleInStance.getInstance().getTransferFileParserHandle().getM_FinishTaskArray();
		ArrayList<CopyTaskInfoBean> copyList = TransferFileHandleInStance.getInstance().getTransferFileParserHandle().getM_CoppingTaskArray();
		transferCompletedView.getCurrentTasksFromDatabase(completeList);
		transferingView.getCurrentTasksFromDatabase(copyList);
		
		
		transferCompletedView.notifyDataSetChanged();
		transferingView.notifyDataSetChanged();
		
		// When the last copying task finishes, copyTaskAllFinishedHandler switches to the list
		// that shows the outcome.
		if(copyList.isEmpty()){
			copyTaskAllFinishedHandler();
		}
	}
	
	public void handleMessageStatusFinishTaskFauil(int taskId){
		if(transferFailedView == null || transferingView == null) return;
		
		ArrayList<CopyTaskInfoBean> failedList = TransferFileHandleInStance.getInstance().getTransferFileParserHandle().getM_ErrorTaskArray();
		ArrayList<CopyTaskInfoBean> copyList = TransferFileHandleInStance.getInstance().getTransferFileParserHandle().getM_CoppingTaskArray();
		transferFailedView.getCurrentTasksFromDatabase(failedList);
		transferingView.getCurrentTasksFromDatabase(copyList);
		
		transferFailedView.notifyDataSetChanged();
		transferingView.notifyDataSetChanged();
		
		if(copyList.isEmpty()){
			copyTaskAllFinishedHandler();
		}
	}
	
	/**
	 * Picks the list to show once no task is still copying. For example, if the copying array is
	 * empty and the error array holds 2 tasks, the failed list is shown. If the error array holds
	 * 0 tasks, the completed list is shown.
	 */
	private void copyTaskAllFinishedHandler(){
		int curTaskNumber = TransferFileHandleInStance.getInstance().getTransferFileParserHandle().getM_CoppingTaskArray().size();
		if(curTaskNumber == 0){
			List<CopyTaskInfoBean> curFaileTransferData = TransferFileHandleInStance.getInstance().getTransferFileParserHandle().getM_ErrorTaskArray();
			
			if(curFaileTransferData != null && curFaileTransferData.size() > 0){
				changeTransferShowView(SHOW_TRANSFER_FAILED_VIEW_ID);
			}else if(curFaileTransferData.size() == 0){
				changeTransferShowView(SHOW_TRANSFER_COMPLETED_VIEW_ID);
			}
		}
	}
	
	public void copyTaskDeleteOrignErrorHandle() {
	
	}
	
	public void copyTaskPauseTaskHandle() {
		
	}
	
	public void copyTaskCancelTaskHandle() {
		
	}
	
	/**
	 * The no-permission case and the permission-check error case below show the same permission
	 * message in the OK-only dialog.
	 */
	private void judgeTypeDestCopyFileNoPemit(){
		String showInfo = Strings.getString(R.string.Transfer_MSG_File_Operate_Power_Alart,getContext());
		onlyOKDialog.dialogShow(showInfo);
	}
	
	/**
	 * Used for both capacity codes, not enough space and an error while checking space.
	 */
	private void judgeTypeDestCapaCityNotEnough(){
		String showInfo = Strings.getString(R.string.Transfer_MSG_File_Operate_Storage_Local,getContext());
		
		// Set on the shared OK-only dialog and never reset here, so the permission alerts that
		// reuse it afterwards are not cancelable either.
		onlyOKDialog.setCancelable(false);
		onlyOKDialog.dialogShow(showInfo);
	}
	
	private void judgeTypeDestCopyFileGetPermitError(){
		String showInfo = Strings.getString(R.string.Transfer_MSG_File_Operate_Power_Alart,getContext());
		onlyOKDialog.dialogShow(showInfo);
	}
	
	/**
	 * Handles both the file-exists code and the error while checking existence, using the
	 * OK/Cancel dialog.
	 */
	private void judgeTypeDestCopyFileGetExistError(){
		String showInfo = Strings.getString(R.string.Transfer_MSG_File_Operate_Exist_Alart,getContext());
		okCancelDialog.dialogShow(showInfo);
	}
	
	/**
	 * The three action strings must match exactly the ones onReceive compares against, or a
	 * broadcast is received but ignored.
	 */
	private void registerBoadcastReceiverHandle(Context context){
		IntentFilter intentFilter=new IntentFilter();
	    intentFilter.addAction ( "CopyTaskHandleStatusNotification" );    
	    intentFilter.addAction ( "CopyTaskCommandFinishNotification" );    
	    intentFilter.addAction ( "CopyTaskCheckTaskNotification" );    
	    transferReceiver = new TransferReceiver();    
	    // Registered on the context given to the constructor; it stays active until
	    // unRegisterBoadcastReceiverHandle is called.
	    context.registerReceiver ( transferReceiver,intentFilter ); 
	}
	
	/**
	 * Must get the same context used to register. The receiver reference is not cleared, so a
	 * second call would ask Android to unregister it again, which throws IllegalArgumentException.
	 */
	public void unRegisterBoadcastReceiverHandle(Context context){
		if(transferReceiver != null){
			context.unregisterReceiver ( transferReceiver ); 
		}
	}

	
	
	/**
	 * A non-static inner class: it holds this view and routes each action to the converter for
	 * that action.
	 */
	public class TransferReceiver extends BroadcastReceiver {    
	    @Override    
	    public void onReceive ( Context context, Intent intent ) {    
	      if ( intent.getAction ().equals ( "CopyTaskHandleStatusNotification" )){    
	    	  transferHandlerStautsNotify(intent);
	      }else if ( intent.getAction ().equals ( "CopyTaskCommandFinishNotification" )){    
	    	  transferCommandFinishNotify(intent);
		  }else if ( intent.getAction ().equals ( "CopyTaskCheckTaskNotification" )){    
			  transferCheckTaskNotify(intent);
		  }  
	    }    
	 
	}
	
	/**
	 * param1 is the task id passed on to the handler. Example: param2 equal to
	 * BC_HANDLE_STATUS_TASK_SPEED gives what 32, and the handler then calls
	 * handleMessageStatusRefreshTaskSpeed(param1).
	 */
	private void transferHandlerStautsNotify(Intent intent){
		int msgWhat = 0;
		
		int param1 = intent.getIntExtra("BroadcastDefaultParam1Key", 0);
		int param2 = intent.getIntExtra("BroadcastDefaultParam2Key", 0);
		
		// param2: 1 begin, 2 speed refresh, 3 finished ok, 4 finished with error
		if(param2 == TransferFileParserHandle.BC_HANDLE_STATUS_TASK_BEGIN){
			msgWhat = HANDLE_MESSEAGE_STATUS_TASK_BEGIN;
		}else if(param2 == TransferFileParserHandle.BC_HANDLE_STATUS_TASK_SPEED){
			msgWhat = HANDLE_MESSEAGE_STATUS_TASK_SPEED;
		}else if(param2 == TransferFileParserHandle.BC_HANDLE_STATUS_FINISH_SUCCESS){
			msgWhat = HANDLE_MESSEAGE_STATUS_FINISH_SUCCESS;
		}else if(param2 == TransferFileParserHandle.BC_HANDLE_STATUS_FINISH_FAUIL){
			msgWhat = HANDLE_MESSEAGE_STATUS_FINISH_FAILED;
		}
		
		// Sent even when param2 matched no status, in which case what stays 0 and the handler does
		// nothing.
		App.sendCommandHandlerMessage(mHandler, msgWhat, param1, param2, App.DEFAULT_Obj);
    }
	
	/**
	 * Two lookups pick the message code: param2 chooses the list and param3 the command. For
	 * example, list BC_HANDLE_LIST_ID_ERROR with command BC_HANDLE_COMMAND_ID_DELETE gives 121,
	 * which calls deleteErrorTransferTask.
	 */
	private void transferCommandFinishNotify(Intent intent){
		int msgWhat = 0;
		
		int param1 = intent.getIntExtra("BroadcastDefaultParam1Key", 0);
		int param2 = intent.getIntExtra("BroadcastDefaultParam2Key", 0);
		int param3 = intent.getIntExtra("BroadcastDefaultParam3Key", 0);
		
		// param2 selects the task list: 1 copying, 2 error, 3 complete
		if(param2 == TransferFileParserHandle.BC_HANDLE_LIST_ID_COPPING){
			msgWhat = listIDCopying(param3);
		}else if(param2 == TransferFileParserHandle.BC_HANDLE_LIST_ID_ERROR){
			msgWhat = listIDFailed(param3);
		}else if(param2 == TransferFileParserHandle.BC_HANDLE_LIST_ID_FINISH){
			msgWhat = listIDSuccess(param3);
		}
		
		// param3 is not forwarded; the handler gets the task id as arg1 and the list id as arg2.
		App.sendCommandHandlerMessage(mHandler, msgWhat, param1, param2, App.DEFAULT_Obj);
    }
	
	private void transferCheckTaskNotify(Intent intent){
		int msgWhat = 0;
		
		int param1 = intent.getIntExtra("BroadcastDefaultParam1Key", 0);
		int param2 = intent.getIntExtra("BroadcastDefaultParam2Key", 0);
		
		// The type passes through as the message code only if it is one of the six known check
		// types; any other value becomes 0.
		msgWhat = getTransferMsgWhat(param2);
		
		App.sendCommandHandlerMessage(mHandler, msgWhat, param1, param2, App.DEFAULT_Obj);
    }
	
	
	/**
	 * Returns its input unchanged for each listed check type and 0 otherwise, so the handler cases
	 * must use these same constants.
	 */
	private int getTransferMsgWhat(int transferType){
		int msgWhat = 0;
		
		if(transferType == TransferFileParserHandle.JUDGE_TYPE_DEST_COPY_FILE_NO_PERMIT){
			msgWhat = TransferFileParserHandle.JUDGE_TYPE_DEST_COPY_FILE_NO_PERMIT;
		}else if(transferType == TransferFileParserHandle.JUDGE_TYPE_DEST_COPY_FILE_EXIST){
			msgWhat = TransferFileParserHandle.JUDGE_TYPE_DEST_COPY_FILE_EXIST;
		}else if(transferType == TransferFileParserHandle.JUDGE_TYPE_DEST_CAPACITY_NOT_ENOUGH){
			msgWhat = TransferFileParserHandle.JUDGE_TYPE_DEST_CAPACITY_NOT_ENOUGH;
		}else if(transferType == TransferFileParserHandle.JUDGE_TYPE_DEST_COPY_FILE_GET_PERMIT_ERROR){
			msgWhat = TransferFileParserHandle.JUDGE_TYPE_DEST_COPY_FILE_GET_PERMIT_ERROR;
		}else if(transferType == TransferFileParserHandle.JUDGE_TYPE_DEST_COPY_FILE_GET_EXIST_ERROR){
			msgWhat = TransferFileParserHandle.JUDGE_TYPE_DEST_COPY_FILE_GET_EXIST_ERROR;
		}else if(transferType == TransferFileParserHandle.JUDGE_TYPE_DEST_CAPACITY_GET_ENOUGH_ERROR){
			msgWhat = TransferFileParserHandle.JUDGE_TYPE_DEST_CAPACITY_GET_ENOUGH_ERROR;
		}
		
		return msgWhat;
	}
	/**
	 * The copying list is the only one that maps all four commands, including pause and start.
	 */
	private int listIDCopying(int param3){
		int what = 0;
		
		if(param3 == TransferFileParserHandle.BC_HANDLE_COMMAND_ID_PAUSE){
			what = HANDLE_MESSEAGE_ID_TRANSFERING_PAUSE; 
		}else if(param3 == TransferFileParserHandle.BC_HANDLE_COMMAND_ID_DELETE){
			what = HANDLE_MESSEAGE_ID_TRANSFERING_DELETE; 
		}else if(param3 == TransferFileParserHandle.BC_HANDLE_COMMAND_ID_START){
			what = HANDLE_MESSEAGE_ID_TRANSFERING_START; 
		}else if(param3 == TransferFileParserHandle.BC_HANDLE_COMMAND_ID_DEL_ALL){
			what = HANDLE_MESSEAGE_ID_TRANSFERING_DEL_ALL; 
		}
		
		return what;
	}
	
	/**
	 * Pause and start leave the result at 0, so those commands on the failed list cause no handler
	 * action.
	 */
	private int listIDFailed(int param3){
		int what = 0;
		
		if(param3 == TransferFileParserHandle.BC_HANDLE_COMMAND_ID_PAUSE){

		}else if(param3 == TransferFileParserHandle.BC_HANDLE_COMMAND_ID_DELETE){
			what = HANDLE_MESSEAGE_ID_FAILED_DELETE; 
		}else if(param3 == TransferFileParserHandle.BC_HANDLE_COMMAND_ID_START){

		}else if(param3 == TransferFileParserHandle.BC_HANDLE_COMMAND_ID_DEL_ALL){
			 what = HANDLE_MESSEAGE_ID_FAILED_DEL_ALL; 
		}
		
		return what;
	}
	/**
	 * As for the failed list, only delete and delete-all produce a message code.
	 */
	private int listIDSuccess(int param3){
		int what = 0;
		
		if(param3 == TransferFileParserHandle.BC_HANDLE_COMMAND_ID_PAUSE){

		}else if(param3 == TransferFileParserHandle.BC_HANDLE_COMMAND_ID_DELETE){
			what = HANDLE_MESSEAGE_ID_COMPLETED_DELETE; 
		}else if(param3 == TransferFileParserHandle.BC_HANDLE_COMMAND_ID_START){

		}else if(param3 == TransferFileParserHandle.BC_HANDLE_COMMAND_ID_DEL_ALL){
			what = HANDLE_MESSEAGE_ID_COMPLETED_DEL_ALL; 
		}
		
		return what;
	}
	
}

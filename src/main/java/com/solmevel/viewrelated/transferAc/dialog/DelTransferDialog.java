/*
 * Confirmation dialog for deleting transfer tasks or records. The prompt is chosen when the dialog
 * is shown: dialogShow() picks a single-task or single-record text from the flag given at
 * construction, and dialogShow(int) picks a bulk text from a TransferActivity delete type. On OK
 * the dialog dismisses itself and then posts HANDLER_DELETE_TRANSFER_TASK to the handler passed
 * in, which does the deletion; Cancel only dismisses.
 */
package com.solmevel.viewrelated.transferAc.dialog;

import android.content.Context;
import android.os.Handler;

import com.solmevel.viewrelated.transferAc.TransferActivity;
import com.solmevel.viewrelated.transferAc.adapter.TransferFinishedListItemView;

import valsadex.fm.activities.R;
import valsadex.fm.common.utils.App;
import valsadex.fm.viewrelated.dialog.basedialog.CenterDialog;

/**
 * files : 传输中删除弹框
 */
public class DelTransferDialog extends CenterDialog {

    private Handler mHandler;

    private boolean mIsCopingTask = false;

    public DelTransferDialog(Context context) {
        super(context, R.style.wdDialog);

        setShowInfo(R.string.Explorer_Button_File_Operate_Delete);
    }

    public DelTransferDialog(Context context, Handler commandHanlder) {
        super(context, R.style.wdDialog);
        setShowInfo(R.string.Explorer_Button_File_Operate_Delete);
        mHandler = commandHanlder;
    }

    public DelTransferDialog(Context context, Handler commandHanlder, boolean isCopingTask) {
        this(context, commandHanlder);
        mIsCopingTask = isCopingTask;
    }

    @Override
    public void btnCancelHandle() {
        super.btnCancelHandle();

        dismiss();
    }

    @Override
    public void btnOkHandle() {
        super.btnOkHandle();

        // Reuses the cancel path so the dismiss is requested before the message is posted; the
        // message carries 0, -1 and App.DEFAULT_Obj as its extra values.
        btnCancelHandle();
        App.sendCommandHandlerMessage(mHandler,
                TransferFinishedListItemView.HANDLER_DELETE_TRANSFER_TASK,
                0, -1, App.DEFAULT_Obj);
    }

    @Override
    public void dialogShow() {

        // The text set in the constructor is replaced here, so the prompt always follows the flag.
        if (mIsCopingTask) {
            setShowInfo(R.string.Transfer_MSG_File_Operate_Delete_Current_Task);
        } else {
            setShowInfo(R.string.Transfer_MSG_File_Operate_Delete_Record_Prompt);
        }
        super.dialogShow();

    }

    public void dialogShow(int nType) {
        // Complete and failed bulk deletes share one prompt; a type matching none of the three
        // keeps whatever text was set before.
        if (nType == TransferActivity.DELETE_ALL_COMPLETE_RECORD_TYPE) {
            setShowInfo(R.string.Transfer_MSG_File_Operate_Delete_ALL_Record_Prompt);
        } else if (nType == TransferActivity.DELETE_ALL_COPYONG_RECORD_TYPE) {
            setShowInfo(R.string.Transfer_MSG_File_Operate_Delete_Tasks);
        } else if (nType == TransferActivity.DELETE_ALL_FAILED_RECORD_TYPE) {
            setShowInfo(R.string.Transfer_MSG_File_Operate_Delete_ALL_Record_Prompt);
        }
        super.dialogShow();
    }

}

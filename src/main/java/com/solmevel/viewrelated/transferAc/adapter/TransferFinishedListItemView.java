/*
 * Shows one row of the finished or failed transfer lists and lets the user delete that record. The
 * constructor inflates the row layout into itself, looks up its views and wires the delete button,
 * while text and icons are filled by showItemValue, which updateItemValue calls after the base
 * class stores the new position and task. A delete click opens a DelTransferDialog whose OK posts
 * HANDLER_DELETE_TRANSFER_TASK to mHandler. The handler then asks the shared transfer parser
 * handle to drop the task from the complete or the error queue, according to its status.
 */
package com.solmevel.viewrelated.transferAc.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmevel.handlerelated.transfer.handlemode.bean.CopyTaskInfoBean;
import com.solmevel.handlerelated.transfer.instance.TransferFileHandleInStance;
import com.solmevel.viewrelated.transferAc.dialog.DelTransferDialog;

import valsadex.fm.activities.R;
import valsadex.fm.common.utils.UtilTools;
import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.fm.languagerelated.util.Strings;

/**
 * files  :   传输完成和传输失败页面的Item显示界面
 */
public class TransferFinishedListItemView extends TransferListItemView implements View.OnClickListener {

    private LayoutInflater mLayoutInflater = null;

    private ImageView tflrlImagerlIconiv;
    private ImageView tflrlImagerlFinishediv;

    private TextView tflrlContextllFilenametv;
    private TextView tflrlContextllFilesizetv;

    private ImageButton tflrlDeletellDeleteibtn;

    private DelTransferDialog mDelDailog;

    /**
     * Message code the delete dialog sends back to this row's handler on OK; DelTransferDialog
     * refers to this same constant, so both classes depend on its value.
     */
    public static final int HANDLER_DELETE_TRANSFER_TASK = 1;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_DELETE_TRANSFER_TASK:
                    deleteTaskCommand();
                    break;
            }
        }

    };

    public TransferFinishedListItemView(Context context, int nPos,
                                        CopyTaskInfoBean copyTask) {
        super(context, nPos, copyTask);

        mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout to the row, and it must happen
        // before initShowControlInfo, whose findViewById calls would otherwise find nothing.
        mLayoutInflater.inflate(R.layout.transfer_finished_listitemview, this);

        initShowControlInfo();

        bandingListener();
    }

    private void initShowControlInfo() {
        tflrlImagerlIconiv = (ImageView) findViewById(R.id.tflrl_imagerl_iconiv);
        tflrlImagerlFinishediv = (ImageView) findViewById(R.id.tflrl_imagerl_finishediv);
        tflrlContextllFilenametv = (TextView) findViewById(R.id.tflrl_contextll_filenametv);
        tflrlContextllFilesizetv = (TextView) findViewById(R.id.tflrl_contextll_filesizetv);
        tflrlDeletellDeleteibtn = (ImageButton) findViewById(R.id.tflrl_deletell_deleteibtn);

    }

    private void bandingListener() {
        tflrlDeletellDeleteibtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tflrl_deletell_deleteibtn:
                // Passing false makes the dialog show the single-record prompt rather than the
                // current-task one; a fresh dialog is built on each click.
                mDelDailog = new DelTransferDialog(mContext, mHandler, false);
                mDelDailog.dialogShow();
                break;

        }
    }

    @Override
    public void updateItemValue(int nPos, CopyTaskInfoBean copyTask) {
        // The base class stores the new position and task first, so showItemValue reads the task
        // this row now stands for, which matters when a list reuses the row for another entry.
        super.updateItemValue(nPos, copyTask);
        showItemValue();
    }

    // 更新item的界面信息
    public void showItemValue() {

        tflrlContextllFilenametv.setText(UtilTools
                .getUTF8CodeInfoFromURL(mCopyTaskInfoBean.getFileName()));

        // Folders show a label instead of a size, and further down a folder icon instead of one
        // picked from the type found in the file name.
        if (mCopyTaskInfoBean.isFolder()) {
            tflrlContextllFilesizetv.setText(Strings.getString(R.string.Transfer_Label_Folder, mContext));
        } else {
            tflrlContextllFilesizetv.setText(UtilTools
                    .FormetFileSize(mCopyTaskInfoBean.getFileSize()));
        }

        // For files the icon is resolved in two steps: the type taken from the file name is mapped
        // to a marker, and the marker to a drawable id.
        int backID;
        if (mCopyTaskInfoBean.isFolder()) {
            backID = R.drawable.phone_explore_folder;
        } else {
            backID =
                    AdapterType.getPicID(AdapterType.getFileTypeMarked(UtilTools
                            .getFileTypeFromName(mCopyTaskInfoBean
                                    .getFileName())));
        }
        tflrlImagerlIconiv.setBackgroundResource(backID);

        changeItemShowStatus();
    }

    /**
     * 传输失败（完成）过程中更改传输的状态
     */
    public void changeItemShowStatus() {

        // 5: 传输完成
        if (mCopyTaskInfoBean.getStatus() == 5) {
            // Any status other than 5 shows the fail icon, so a row whose task is not complete is
            // always drawn with the failure mark.
            tflrlImagerlFinishediv
                    .setBackgroundResource(R.drawable.transfer_success_check_icon);
        } else {
            tflrlImagerlFinishediv
                    .setBackgroundResource(R.drawable.transfer_fail_icon);
        }
    }

    // 删除传输队列中任务
    private void deleteTaskCommand() {
        // 5: 传输完成, 4: 传输失败
        if (mCopyTaskInfoBean.getStatus() == 5) {
            // The bean itself is handed to the shared parser handle; a status other than 5 or 4
            // matches neither branch and the call does nothing.
            TransferFileHandleInStance.getInstance().getTransferFileParserHandle()
                    .deleteCompleteTransferTask(mCopyTaskInfoBean);
        } else if (mCopyTaskInfoBean.getStatus() == 4) {
            TransferFileHandleInStance.getInstance().getTransferFileParserHandle()
                    .deleteErrorTransferTask(mCopyTaskInfoBean);
        }
    }
}

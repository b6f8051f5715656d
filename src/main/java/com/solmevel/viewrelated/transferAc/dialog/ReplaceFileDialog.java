/*
 * Activity shown as a dialog that asks whether a transfer should overwrite a file already at the
 * destination. onCreate reads the task from the intent, cuts the source and destination folders
 * down to their last path segment, decodes all three names and fills the title and message. The
 * checkbox sets isAll. OK or Cancel then starts a worker thread that, when isAll is set, first
 * passes 1 or 2 to checkBachReplace on the current transfer handle and then either goes on to the
 * capacity check or cancels the copy of the existing file. The back key is swallowed, so only a
 * button leaves the dialog.
 */
package com.solmevel.viewrelated.transferAc.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solmevel.handlerelated.transfer.handlemode.TransferFileParserHandle;
import com.solmevel.handlerelated.transfer.handlemode.bean.CopyTaskInfoBean;
import com.solmevel.handlerelated.transfer.instance.TransferFileHandleInStance;

import valsadex.fm.activities.R;
import valsadex.fm.common.utils.UtilTools;
import valsadex.fm.languagerelated.util.Strings;

/**
 * 文件替换提示界面
 */
public class ReplaceFileDialog extends Activity implements View.OnClickListener {

    private Button okBtn;
    private Button cancelBtn;
    private String strFileName = "";
    private String strFileSrc = "";
    private String strFileDes = "";
    private TextView textviewTitle;
    private TextView textviewMsg;
    private CheckBox checkbox;
    private boolean isAll = false;
    private TransferFileParserHandle handle;
    private CopyTaskInfoBean copyTask;

    @TargetApi(11)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.replacedialog);
        setFinishOnTouchOutside(false);//点击区域以外任何地方Activity不会消失
        getReplaceFileName();
        iniChildValue();

    }

    private void getReplaceFileName() {
        // The starter must put the task under the key copytast; nothing here checks whether it is
        // present.
        copyTask = (CopyTaskInfoBean) getIntent().getSerializableExtra(
                "copytast");

        strFileSrc = copyTask.getFileFolder();
        // Keeps only the text after the last slash, so /sdcard/Music becomes Music; a path with no
        // slash is used whole. The destination below is cut the same way.
        if (strFileSrc.contains("/")) {
            strFileSrc = strFileSrc
                    .substring(strFileSrc.lastIndexOf("/") + 1);
        }
        strFileSrc = UtilTools.getUTF8CodeInfoFromURL(strFileSrc);
        strFileDes = copyTask.getSaveFolder();
        if (strFileDes.contains("/")) {
            strFileDes = strFileDes
                    .substring(strFileDes.lastIndexOf("/") + 1);
        }
        strFileDes = UtilTools.getUTF8CodeInfoFromURL(strFileDes);
        strFileName = copyTask.getFileName();
        strFileName = UtilTools.getUTF8CodeInfoFromURL(strFileName);

    }

    private void iniChildValue() {

        textviewTitle = (TextView) findViewById(R.id.filename);
        textviewMsg = (TextView) findViewById(R.id.replace_msg);

        checkbox = (CheckBox) findViewById(R.id.replace_check);
        checkbox.setOnCheckedChangeListener(checkedChangeListener);

        // The file name is appended straight after the localized label with no separator, and the
        // message ends in a question mark.
        textviewTitle.setText(Strings.getString(R.string.Transfer_Label_Transfer_isReplace_File, this) + strFileName);
        textviewMsg.setText(Strings.getString(R.string.Transfer_Label_Transfer_is_from, this) + " " + strFileSrc + " " + Strings.getString(R.string.Transfer_Label_Transfer_Stick_to, this) + strFileDes
                + "?");

        okBtn = (Button) this.findViewById(R.id.btn_ok);
        cancelBtn = (Button) this.findViewById(R.id.btn_cancel);

        okBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        okBtn.setText(Strings.getString(R.string.App_Button_OK, this));
        cancelBtn.setText(Strings.getString(R.string.App_Button_Cancel, this));
        checkbox.setText(Strings.getString(R.string.Transfer_Label_Transfer_replace_file_all, this));

        // The handle is fetched once here from the shared instance and used later from the worker
        // threads.
        handle = TransferFileHandleInStance.getInstance().getTransferFileParserHandle();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // The choice runs on a new thread rather than the UI thread, and finish below is
                // called right after start without waiting, so the activity can close before the
                // handle has acted.
                Thread threadOk = new Thread() {
                    public void run() {
                        super.run();
                        if (isAll) {
                            handle.getCurTransferHandle().checkBachReplace(1);
                        }
                        handle.getCurTransferHandle().judgeDestCapacityIsEnough();
                    }
                };
                threadOk.start();
                break;
            case R.id.btn_cancel:
                Thread threadCancel = new Thread() {
                    public void run() {
                        super.run();

                        if (isAll) {
                            handle.getCurTransferHandle().checkBachReplace(2);
                        }

                        handle.getCurTransferHandle().caneclCopyFilebyExist();

                    }
                };
                threadCancel.start();
                break;
            default:
                break;
        }
        // Either button reaches this line, so every click closes the dialog.
        this.finish();
    }

    /**
     * Mirrors the checkbox state into isAll, which the button threads read when they run.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if (isChecked) {
                isAll = true;
            } else {
                isAll = false;
            }

        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the user can only leave with OK or Cancel.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}

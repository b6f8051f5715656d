/*
 * Activity shown as a dialog for copying tasks, with no title bar, whose content is a
 * TransferDialogView set with 300 by 300 layout params; clearObjectMemory unregisters the view's
 * broadcast receiver, clears the view and drops the reference.
 */
package com.solmevel.viewrelated.transferAc.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.RelativeLayout;

import com.solmevel.viewrelated.transferAc.dialogview.TransferDialogView;

@SuppressLint("NewApi")
public class CoppingTaskShowDialog extends Activity {

    private TransferDialogView transferDialogView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        transferDialogView = new TransferDialogView(this);

        RelativeLayout.LayoutParams paramsChild = new RelativeLayout.LayoutParams(300,
                300);

        this.setContentView(transferDialogView, paramsChild);


        setFinishOnTouchOutside(false);// 点击区域以外任何地方Activity不会消失

    }

    public void clearObjectMemory() {
        transferDialogView.unRegisterBoadcastReceiverHandle(this);
        transferDialogView.clearObjectMemory();
        // After this the field is null, so nothing may reach the view again, including a second
        // call to clearObjectMemory.
        transferDialogView = null;
    }

}

/*
 * Centered dialog built from a text and a handler that hides its OK button through goneOKbutton as
 * soon as it is constructed; both button handlers only defer to CenterDialog.
 */
package com.solmevel.viewrelated.transferAc.dialog;

import android.content.Context;
import android.os.Handler;

import valsadex.fm.viewrelated.dialog.basedialog.CenterDialog;

public class TransferOnlyOKDialog extends CenterDialog {

    public TransferOnlyOKDialog(Context context, String showInfo, Handler handler) {
        super(context, showInfo, handler);
        goneOKbutton();
    }

    @Override
    public void btnCancelHandle() {
        super.btnCancelHandle();
    }

    @Override
    public void btnOkHandle() {
        super.btnOkHandle();
    }

}

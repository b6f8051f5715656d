/*
 * Centered OK/Cancel dialog built from a text string; after the base handling, either button
 * closes it through dialogDismiss.
 */
package com.solmevel.viewrelated.transferAc.dialog;

import android.content.Context;

import valsadex.fm.viewrelated.dialog.basedialog.CenterDialog;

public class TransferOkCancelDialog extends CenterDialog {

    public TransferOkCancelDialog(Context context, String showInfo) {
        super(context, showInfo);

    }

    @Override
    public void btnCancelHandle() {
        super.btnCancelHandle();
        dialogDismiss();
    }

    @Override
    public void btnOkHandle() {
        super.btnOkHandle();
        dialogDismiss();
    }
}

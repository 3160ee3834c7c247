package com.alrilio.vpnapp.ui;

import com.afollestad.materialdialogs.MaterialDialog;

import k9.o_2;

import w9.l_2;

import x9.k_2;

/**
 * Dialog action that only dismisses the dialog; its own argument is ignored.
 */
public final class DialogDismissCallback extends k_2 implements l_2 {
    public final MaterialDialog dialog;

    public DialogDismissCallback(MaterialDialog dialog) {
        super(1);
        this.dialog = dialog;
    }

    @Override
    public Object invoke(Object materialDialog) {
        MaterialDialog materialDialog2 = this.dialog;
        materialDialog2.dismiss();
        return o_2.a;
    }
}

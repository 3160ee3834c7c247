/*
 * Kotlin one-argument function object that, when invoked, dismisses the dialog captured at
 * construction rather than the dialog passed in, and returns Unit.
 */
package com.alrilio.vpnapp.ui;

import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class DialogDismissCallback extends Lambda<Unit> implements Function1<MaterialDialog, Unit> {
    public final MaterialDialog dialog;

    public DialogDismissCallback(MaterialDialog dialog) {
        super(1);
        this.dialog = dialog;
    }

    @Override
    public Unit invoke(MaterialDialog materialDialog) {
        this.dialog.dismiss();
        return Unit.INSTANCE;
    }
}

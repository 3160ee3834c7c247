/*
 * Kotlin one-argument function object built from a server index, its selection flag and a dialog.
 * When invoked, it hands the index and the flipped flag to ServerActivity.finishWithSelection and
 * then dismisses the captured dialog.
 */
package com.alrilio.vpnapp.ui;

import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class ServerChoiceCallback extends Lambda<Unit> implements Function1<MaterialDialog, Unit> {
    public final ServerActivity activity;
    public final int serverIndex;
    public final boolean isSelected;
    public final MaterialDialog dialog;

    public ServerChoiceCallback(ServerActivity activity, int serverIndex, boolean isSelected, MaterialDialog dialog) {
        // super(1) declares the lambda's arity of one, matching Function1.
        super(1);
        this.activity = activity;
        this.serverIndex = serverIndex;
        this.isSelected = isSelected;
        this.dialog = dialog;
    }

    @Override
    public Unit invoke(MaterialDialog materialDialog) {
        // The third argument is the inverse of isSelected.
        ServerActivity.finishWithSelection(this.activity, this.serverIndex, !this.isSelected);
        // The dialog is dismissed only after the selection call, and the captured dialog is used
        // rather than the argument passed in.
        this.dialog.dismiss();
        return Unit.INSTANCE;
    }
}

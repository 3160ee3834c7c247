package com.alrilio.vpnapp.ui;

import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

/**
 * Dialog action that selects the chosen server and then closes the dialog.
 */
public final class ServerChoiceCallback extends Lambda<Unit> implements Function1<MaterialDialog, Unit> {
    public final ServerActivity server;
    public final int serverIndex;
    public final boolean keepConnected;
    public final MaterialDialog dialog;

    public ServerChoiceCallback(ServerActivity server, int serverIndex, boolean keepConnected, MaterialDialog dialog) {
        super(1);
        this.server = server;
        this.serverIndex = serverIndex;
        this.keepConnected = keepConnected;
        this.dialog = dialog;
    }

    @Override
    public Unit invoke(MaterialDialog materialDialog) {
        MaterialDialog materialDialog2;
        // The third argument is the inverse of keepConnected.
        ServerActivity.finishWithSelection(this.server, this.serverIndex, !this.keepConnected);
        materialDialog2 = this.dialog;
        materialDialog2.dismiss();
        return Unit.INSTANCE;
    }
}

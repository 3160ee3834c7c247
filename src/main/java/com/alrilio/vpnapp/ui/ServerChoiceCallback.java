package com.alrilio.vpnapp.ui;

import com.afollestad.materialdialogs.MaterialDialog;

import k9.o_2;

import w9.l_2;

import x9.k_2;

/**
 * Dialog action that selects the chosen server and then closes the dialog.
 */
public final class ServerChoiceCallback extends k_2 implements l_2 {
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
    public Object invoke(Object materialDialog) {
        MaterialDialog materialDialog2;
        // The third argument is the inverse of keepConnected.
        ServerActivity.selectServer(this.server, this.serverIndex, !this.keepConnected);
        materialDialog2 = this.dialog;
        materialDialog2.dismiss();
        return o_2.a;
    }
}

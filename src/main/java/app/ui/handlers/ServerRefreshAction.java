package app.ui.handlers;

import com.alrilio.vpnapp.ui.ServerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Callback run after a server screen ad closes; it hands control back to
 * ServerActivity.defaultBackPressed.
 */
public final class ServerRefreshAction extends Lambda<Unit> implements Function0<Unit> {
    public final ServerActivity activity;

    public ServerRefreshAction(ServerActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        ServerActivity.defaultBackPressed(activity);
        return Unit.INSTANCE;
    }
}

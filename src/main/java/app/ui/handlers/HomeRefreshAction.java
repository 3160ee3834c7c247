package app.ui.handlers;

import com.alrilio.vpnapp.ui.HomeActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Callback run after the home connect ad finishes; it reloads the home ads.
 */
public final class HomeRefreshAction extends Lambda implements Function0 {
    public final HomeActivity activity;

    public HomeRefreshAction(HomeActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        HomeActivity.loadAds(activity);
        return Unit.INSTANCE;
    }
}

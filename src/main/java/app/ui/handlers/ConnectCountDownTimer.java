/*
 * Countdown that waits for the VPN to reach the requested state after a connect or disconnect. It
 * polls on each tick. If the state already matches and a connect ad is loaded while the home
 * screen is active, on top and resumed, it calls cancelTimer on the activity and shows the ad.
 * When the ad finishes, HomeRefreshAction opens the result page. It then updates the UI. If the
 * countdown runs out first, onFinish makes the same UI update without an ad and opens the result
 * page directly.
 */
package app.ui.handlers;

import android.os.CountDownTimer;

import androidx.lifecycle.Lifecycle;

import app.ads.AdManager;
import app.server.ConnectTimer;

import com.alrilio.vpnapp.entity.AdPos;
import com.alrilio.vpnapp.ui.HomeActivity;

import java.util.Date;

public final class ConnectCountDownTimer extends CountDownTimer {
    /**
     * True after a connect request and false after a disconnect. It decides which connection state
     * counts as success.
     */
    public final boolean connecting;
    public final HomeActivity activity;

    public ConnectCountDownTimer(boolean connecting, HomeActivity activity, long millis) {
        // The interval is 200 ms, so onTick checks the state five times a second and millis is the
        // total wait.
        super(millis, 200);
        this.connecting = connecting;
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        // Success means the state matches the request: connected after connecting, or disconnected
        // after disconnecting.
        if (connecting && activity.isConnected()) {
            activity.runOnUiThread(new ConnectedLookRunnable(activity));
            // Records the start time in milliseconds before startTimer, so the elapsed-time
            // display counts from this moment.
            ConnectTimer.startTime = new Date().getTime();
            activity.startTimer();
        } else if (!connecting && !activity.isConnected()) {
            activity.runOnUiThread(new ConnectStateRunnable(activity, 0));
            activity.resetTimerText();
        } else {
            // The state still doesn't match when time runs out, so the UI is left alone and the
            // result page is not opened.
            return;
        }
        HomeActivity.goResult(activity);
    }

    @Override
    public void onTick(long l) {
        // Both flags also need a loaded connect ad and an active, resumed home screen on top, so
        // the ad is shown only while the home screen is visible.
        boolean showAdConnected = connecting && activity.isConnected()
                && !AdManager.connectAds.isEmpty()
                && activity.isActive()
                && HomeActivity.isHomeOnTop(activity)
                && activity.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED;
        boolean showAdDisconnected = !connecting && !activity.isConnected()
                && !AdManager.connectAds.isEmpty()
                && activity.isActive()
                && HomeActivity.isHomeOnTop(activity)
                && activity.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED;

        // If neither flag holds, the tick does nothing and polling continues until onFinish.
        if (showAdConnected) {
            // Show the connect ad once the connection is up
            activity.cancelTimer();
            AdManager adManager = AdManager.INSTANCE;
            adManager.showAd(activity.getActivity(), AdPos.POS_CONNECT, new HomeRefreshAction(activity));

            activity.runOnUiThread(new ConnectedLookRunnable(activity));
            ConnectTimer.startTime = new Date().getTime();
            activity.startTimer();
        } else if (showAdDisconnected) {
            // Show the connect ad once the connection is down
            activity.cancelTimer();
            AdManager adManager = AdManager.INSTANCE;
            adManager.showAd(activity.getActivity(), AdPos.POS_CONNECT, new HomeRefreshAction(activity));

            activity.runOnUiThread(new ConnectStateRunnable(activity, 0));
            activity.resetTimerText();
        }
    }
}

/*
 * Click listener for two home-menu entries chosen by mode. Mode 0 opens the privacy screen. Any
 * other value opens the server list for a result with request code 1011, but only when
 * HomeActivity.isRunning is not set.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.alrilio.vpnapp.ui.HomeActivity;
import com.alrilio.vpnapp.ui.PrivacyActivity;
import com.alrilio.vpnapp.ui.ServerActivity;

import databinding.MainBinding;

public final class HomeMenuClickListener implements View.OnClickListener {
    public final int mode;
    public final HomeActivity activity;

    public HomeMenuClickListener(HomeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                HomeActivity home = activity;
                home.startActivity(new Intent(home.getActivity(), PrivacyActivity.class));
                ((MainBinding) home.getBinding()).drawerLayout.closeDrawer(Gravity.START, false);
                return;
            }
            default: {
                HomeActivity home = activity;
                if (!HomeActivity.isRunning) {
                    home.startActivityForResult(new Intent(home.getActivity(), ServerActivity.class), 1011);
                }
                return;
            }
        }
    }
}

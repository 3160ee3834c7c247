/*
 * Click listener shared by several home-screen controls, with the int action choosing the
 * behaviour. Action 0 opens a mail app for contact and closes the drawer. Action 1 opens the
 * drawer, and action 2 toggles the VPN connection. Any other value triggers back navigation. The
 * target is stored as Object and cast in each branch, so the action must match the target type.
 * The single-argument constructor fixes action 3 for the back case.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.VpnService;
import android.view.Gravity;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.alrilio.vpnapp.ui.HomeActivity;

import app.ads.AdManager;
import base.HomeActivityRef;
import databinding.MainBinding;

public final class HomeActionClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public HomeActionClickListener(HomeActivity activity, int action) {
        this.action = action;
        this.target = activity;
    }

    public HomeActionClickListener(HomeActivityRef target) {
        this.action = 3;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                HomeActivityRef home = (HomeActivity) target;
                Activity activity = home.getActivity();
                try {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:contact@mail.example"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // FLAG_ACTIVITY_NEW_TASK
                    activity.startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.showShort("Please send your problems to email: contact@mail.example");
                }
                ((MainBinding) home.getBinding()).drawerLayout.closeDrawer(Gravity.START, false);
                return;
            }
            case 1: {
                HomeActivityRef home = (HomeActivity) target;
                // The drawer is not opened while HomeActivity.isRunning is set, so the click then
                // has no effect.
                if (!HomeActivity.isRunning) {
                    DrawerLayout drawer = ((MainBinding) home.getBinding()).drawerLayout;
                    drawer.openDrawer(Gravity.START, true);
                }
                return;
            }
            case 2: {
                HomeActivity home = (HomeActivity) target;
                AdManager adManager = AdManager.INSTANCE;
                // Connect and result ads are preloaded before the state check, so this happens on
                // every toggle in either direction.
                adManager.preloadConnect();
                adManager.preloadResult();
                if (home.isConnected()) {
                    home.stopFunc();
                } else {
                    // A null intent means the VPN permission is already granted
                    Intent intent = VpnService.prepare(home);
                    if (intent == null) {
                        home.onActivityResult(1012, Activity.RESULT_OK, intent);
                    } else {
                        home.startActivityForResult(intent, 1012, null);
                    }
                }
                return;
            }
            // Reached for action 3 and any value outside 0 to 2. The target must be a
            // HomeActivityRef.
            default: {
                ComponentActivity home = (HomeActivityRef) target;
                home.onBackPressed();
            }
        }
    }
}

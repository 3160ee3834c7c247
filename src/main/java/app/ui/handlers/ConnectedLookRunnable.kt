package app.ui.handlers

import com.alrilio.vpnapp.R
import com.alrilio.vpnapp.ui.HomeActivity

/** Shows the connected look on home: button enabled again, "Connected", connected lock, full bar. */
internal class ConnectedLookRunnable(private val activity: HomeActivity) : Runnable {
    override fun run() {
        // The flag is cleared before any view is touched, so it is cleared even if a view update
        // throws.
        HomeActivity.isRunning = false
        val content = activity.binding().mainContent
        content.btnConnect.isEnabled = true
        content.tvConnect.text = "Connected"
        content.ivLock.setImageResource(R.mipmap.ic_lock_connected)
        // CircularProgressBar takes a float; 100f fills it.
        content.progressbar.progress = 100f
    }
}

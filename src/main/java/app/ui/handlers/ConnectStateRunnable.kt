/*
 * Sets the home screen's connect controls and the shared HomeActivity.isRunning flag. It turns the
 * flag on and disables the button while a connect or disconnect is in progress, and clears both on
 * reset.
 */
package app.ui.handlers

import com.alrilio.vpnapp.R
import com.alrilio.vpnapp.ui.HomeActivity

// Mode 0 resets the connect button; any other mode starts the connect/disconnect progress animation.
internal class ConnectStateRunnable(private val activity: HomeActivity, private val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                HomeActivity.isRunning = false
                viewBinding.mainContent.btnConnect.isEnabled = true
                viewBinding.mainContent.tvConnect.text = "Connect"
                viewBinding.mainContent.ivLock.setImageResource(R.mipmap.ic_lock_connect)
                // Clears the view's animation and zeroes the bar, so the next attempt starts from
                // empty.
                viewBinding.mainContent.progressbar.clearAnimation()
                viewBinding.mainContent.progressbar.progress = 0f
            }
            else -> {
                HomeActivity.isRunning = true
                viewBinding.mainContent.btnConnect.isEnabled = false
                // The direction depends on the current connection. When connected, the bar
                // animates down to 0 over 7000 ms. Otherwise it climbs to 100 over 8000 ms.
                if (activity.isConnected()) {
                    viewBinding.mainContent.tvConnect.text = "disconnecting..."
                    viewBinding.mainContent.progressbar.setProgressWithAnimation(0f, 7000L)
                } else {
                    viewBinding.mainContent.tvConnect.text = "Connecting..."
                    viewBinding.mainContent.progressbar.setProgressWithAnimation(100f, 8000L)
                }
            }
        }
    }

    /**
     * Reads the activity's binding on every access instead of caching it.
     */
    private inline val viewBinding get() = activity.viewBinding
}

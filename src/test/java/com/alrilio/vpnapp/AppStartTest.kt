/*
 * Robolectric test of a cold start with no start ads configured. The launcher opens the splash,
 * the splash finishes after at least nine seconds of looper time, and home then shows its idle
 * texts.
 */
package com.alrilio.vpnapp

import android.os.SystemClock
import androidx.appcompat.widget.AppCompatTextView
import com.alrilio.vpnapp.ui.HomeActivity
import com.alrilio.vpnapp.ui.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun noStartAds() {
            // No start ads configured: the splash runs its bar to 100 and goes home.
            AppHost.remoteConfig(mapOf("ad_config" to """{"s_lim":30,"c_lim":10,"con":{}}"""))
        }
    }

    @Test
    fun launcherRunsSplashThenHome() {
        // Providers start first, as Android would, so library initializers run before any
        // activity.
        AppHost.startProviders()
        AppHost.idle()
        // uptimeMillis follows Robolectric's looper clock, so the difference measures the
        // simulated time the splash used.
        val started = SystemClock.uptimeMillis()
        val splash = AppHost.launch().get()
        assertTrue(splash is SplashActivity)
        // Robolectric runs the bar's frames, advancing the clock frame by frame.
        AppHost.idle()
        assertTrue(SystemClock.uptimeMillis() - started >= 9000)
        assertTrue(splash.isFinishing)
        // The splash started home by intent; startNext builds that activity from it.
        val home = AppHost.startNext()!!.get() as HomeActivity
        AppHost.idle()
        val content = home.binding().mainContent
        assertEquals("Connect", content.tvConnect.text.toString())
        assertEquals("Super Servers", content.tvServer.text.toString())
        assertEquals("v1.0.1", home.binding().tvVersion.text.toString())
        assertEquals("Super VPN", home.findViewById<AppCompatTextView>(R.id.tvAppName)!!.text.toString())
    }
}

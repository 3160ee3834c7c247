/*
 * Runs the ad flows end to end: the splash start ad then home, the connect and disconnect ads
 * ending on the result page, the back ad from the server list, the home and result natives, and
 * the daily limit. A loopback ServerSocket acts as the single smart server, so connecting can ping
 * it, and toggle accepts that ping before idling. Each test begins with startApp, and next both
 * builds the next started activity and asserts its type. Shows and clicks are read with countOf
 * and written with count against FrequencyLimiter's daily limits.
 */
package com.alrilio.vpnapp.ads

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.ads.AdManager
import com.alrilio.vpnapp.AppHost
import com.alrilio.vpnapp.R
import com.alrilio.vpnapp.SuperApp
import com.alrilio.vpnapp.ui.HomeActivity
import com.alrilio.vpnapp.ui.ResultPageActivity
import com.alrilio.vpnapp.ui.ServerActivity
import com.google.android.gms.ads.AdActivity
import com.google.android.gms.ads.nativead.NativeAdView
import core.Clock
import limits.FrequencyLimiter
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowVpnService
import java.net.InetAddress
import java.net.ServerSocket

/** The ads as the app shows them, with the default ad config (GMS test ids at all five positions). */
@RunWith(RobolectricTestRunner::class)
class AdJobsTest {
    companion object {
        /**
         * Bound to a free port on loopback; the 10 s timeout makes accept throw rather than hang
         * when no ping arrives.
         */
        private val server = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1")).apply { soTimeout = 10_000 }

        @JvmStatic
        @BeforeClass
        fun config() = AppHost.remoteConfig(mapOf("smart_config" to
            """{"method":"aes-256-gcm","port":${server.localPort},"password":"pw","smart_list":[{"ip_address":"127.0.0.1"}]}"""))

        @JvmStatic
        @AfterClass
        fun close() = server.close()
    }

    @Before
    fun start() = startApp()

    /**
     * Throws when nothing was started; the type check is on the built activity, not on the intent.
     */
    private inline fun <reified T : Activity> next(): ActivityController<Activity> =
        (AppHost.startNext() ?: throw AssertionError("no ${T::class.simpleName} started")).also { assertTrue(it.get() is T) }

    private fun home() = Robolectric.buildActivity(HomeActivity::class.java).setup().also { AppHost.idle() }

    private fun toggle(home: HomeActivity) {
        // Read before the click, since the click changes it; only a connect pings the server.
        val connecting = !home.isConnected()
        home.binding().mainContent.btnConnect.performClick()
        if (connecting) server.accept().close() // the smart server is pinged, on another thread
        // Gives the ping thread time to report back before the looper is idled.
        Thread.sleep(100)
        AppHost.idle()
    }

    @Test
    fun startAdShownThenHomeAfter200ms() {
        val splash = AppHost.launch().get()
        AppHost.idle()
        val ad = next<AdActivity>()
        assertFalse(splash.isFinishing)
        // One show is counted once the start ad opens.
        assertEquals(1, countOf(SHOWS))
        closeAd(ad)
        // Home starts 200 ms after the ad closes: nothing at 199 ms, then home one millisecond
        // later.
        idleMs(199)
        assertNull(shadowOf(SuperApp.app).peekNextStartedActivity())
        idleMs(1)
        next<HomeActivity>()
        // The splash finishes only after home has started.
        assertTrue(splash.isFinishing)
    }

    /** Connect, then disconnect: each shows the connect ad, and its closing opens the result page. */
    @Test
    fun connectAdThenResultPage() {
        ShadowVpnService.setPrepareResult(null) // VPN permission granted before
        val home = home().get()
        // Each pass flips the connection, so the first is a connect and the second a disconnect.
        for (connected in listOf(true, false)) {
            toggle(home)
            assertEquals(connected, home.isConnected())
            val ad = next<AdActivity>()
            // The result page waits until the ad closes.
            assertNull(shadowOf(SuperApp.app).peekNextStartedActivity())
            closeAd(ad)
            idleMs(200)
            val result = next<ResultPageActivity>()
            assertEquals(if (connected) "Connect Success" else "Disconnected", result.get().findViewById<TextView>(R.id.tvTitle).text)
            // The page is torn down so it does not linger into the next pass.
            result.get().finish() // back home
            result.pause().stop().destroy()
        }
    }

    @Test
    fun backAdOnLeavingServerListAndOnReturnHome() {
        val controller = home()
        val home = controller.get()
        home.binding().mainContent.serverLayout.performClick()
        val first = next<ServerActivity>().get() as ServerActivity
        AppHost.idle()
        // Back on the list shows the back ad instead of finishing; the list finishes only when the
        // ad closes.
        first.onBackPressed()
        val ad = next<AdActivity>()
        assertFalse(first.isFinishing)
        closeAd(ad)
        assertTrue(first.isFinishing)

        home.binding().mainContent.serverLayout.performClick()
        controller.pause().stop() // covered by the list
        val list = next<ServerActivity>().get() as ServerActivity
        AppHost.idle()
        // A pick through the adapter's listener starts nothing by itself.
        list.serverAdapter.itemClickListener!!.invoke(1)
        assertNull(shadowOf(SuperApp.app).peekNextStartedActivity())
        // back home as Android does it: restarted, then the result, then resumed
        controller.restart()
        shadowOf(home).receiveResult(list.intent, Activity.RESULT_OK, shadowOf(list).resultIntent)
        controller.resume()
        // The back ad comes on the return home, after the result.
        next<AdActivity>()
    }

    @Test
    fun homeAndResultNatives() {
        val home = home().get()
        val slot = home.binding().mainContent.adParent
        val shown = slot.getChildAt(0) as NativeAdView
        // Headline, body and button are filled from the loaded native ad.
        assertTrue((shown.headlineView as TextView).text.startsWith("Test Ad") && shown.iconView!!.visibility == View.VISIBLE)
        assertEquals("This is a test native ad.", (shown.bodyView as TextView).text)
        assertEquals("Install", (shown.callToActionView as Button).text)
        shown.callToActionView!!.performClick()
        assertEquals(1, countOf(CLICKS))
        // The click is counted once, and a replacement is already cached.
        assertEquals(1, AdManager.homeIns.size) // the next one, preloaded
        home.showAd() // within the minute: not shown
        assertSame(shown, slot.getChildAt(0))
        // a minute later it replaces the shown one
        HomeActivity::class.java.getDeclaredField("lastAdShown").apply { isAccessible = true }.setLong(home, Clock.now() - 60_001)
        home.showAd()
        assertTrue(slot.childCount == 1 && slot.getChildAt(0) !== shown)

        val result = Robolectric.buildActivity(ResultPageActivity::class.java).setup().also { AppHost.idle() }.get()
        val resultSlot = result.findViewById<View>(R.id.adParent) as ViewGroup
        val first = resultSlot.getChildAt(0)
        AdManager.preloadResult() // the next one loads and is not shown on this page
        AppHost.idle()
        assertTrue(AdManager.resultIns.size == 1 && resultSlot.childCount == 1 && resultSlot.getChildAt(0) === first)
        // Three shows: the first home native, its replacement, and the result page's native.
        assertEquals(3, countOf(SHOWS))
    }

    /** At the daily limit nothing loads: the splash goes home at once, and connecting ends on the result page. */
    @Test
    fun dailyLimitStopsLoadingAndShowing() {
        // Writes today's counts and asks a fresh limiter; reaching either limit is enough to be
        // limited.
        fun limited(shows: Int, clicks: Int): Boolean {
            count(SHOWS, Clock.now(), shows); count(CLICKS, Clock.now(), clicks)
            return FrequencyLimiter(1).isLimited()
        }
        // the defaults' limits: 30 shows, 10 clicks
        assertFalse(limited(29, 9))
        assertTrue(limited(29, 10))
        assertTrue(limited(30, 0))
        // No start ad loads, so the splash finishes without waiting.
        assertTrue(AppHost.launch().get().isFinishing) // at once
        val home = next<HomeActivity>().get() as HomeActivity
        AppHost.idle()
        ShadowVpnService.setPrepareResult(null)
        toggle(home)
        assertTrue(home.isConnected())
        next<ResultPageActivity>()
        // No position cached any ad while limited.
        with(AdManager) { assertTrue(startIns.isEmpty() && connectIns.isEmpty() && homeIns.isEmpty() && resultIns.isEmpty()) }
    }
}

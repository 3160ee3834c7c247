/*
 * Drives the home screen under Robolectric. Each test first resets the process-wide state in
 * start, then builds a HomeActivity. It then clicks the settings button, the server row or the
 * connect button, and checks the started intents, the drawer, toasts, dialogs and
 * HomeActivity.state. Server picks go through openServers, a click on a list row, then
 * returnResult, which hands ServerActivity's result back to home by hand. The background tests
 * stop the activities, let the process lifecycle settle, and sleep in real time before restarting
 * them.
 */
package com.alrilio.vpnapp

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.webkit.WebView
import androidx.core.view.GravityCompat
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.alrilio.vpnapp.ui.HomeActivity
import com.alrilio.vpnapp.ui.PrivacyActivity
import com.alrilio.vpnapp.ui.ServerActivity
import com.alrilio.vpnapp.ui.SplashActivity
import com.github.shadowsocks.bg.BaseService
import com.google.android.gms.ads.AdActivity
import org.junit.Assert.*
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Back from background, the home drawer, the privacy page, the server list and its dialog. */
@RunWith(RobolectricTestRunner::class)
class HomeMenusTest {
    /**
     * Runs once before any test in the class, so every test sees the same five single-city
     * countries; the ad config's con map is empty, so no position has a source to load.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun config() {
            // No ads; one city per country: the four with a flag and one without (Japan).
            val cities = listOf("United States" to "New York", "United Kingdom" to "London",
                "Germany" to "Frankfurt", "France" to "Paris", "Japan" to "Tokyo").joinToString(",") { (country, city) ->
                """{"country":"$country","encryption":"aes-256-gcm","port":8388,"passd":"pw","list_city":[{"city":"$city","ip_address":"127.0.0.1"}]}"""
            }
            AppHost.remoteConfig(mapOf("ad_config" to """{"s_lim":30,"c_lim":10,"con":{}}""",
                "city_config" to """{"city_super":[$cities]}"""))
        }
    }

    /**
     * A getter, not a stored value, so each use reads SuperApp.app as it stands after
     * freshProcess.
     */
    private val app get() = SuperApp.app

    @Before
    fun start() {
        // HomeActivity keeps isRunning and state in companion fields that outlive a test;
        // resetting them keeps a previous test's Connected state out of the next.
        HomeActivity.isRunning = false
        HomeActivity.state = BaseService.State.Idle
        freshProcess()
        // Lets the work the providers queued run before a test builds any activity.
        AppHost.idle()
    }

    /**
     * A device starts each run in a new process, its providers before Application.onCreate. Here
     * one JVM runs every test: androidx startup, ProcessLifecycleOwner and blankj's activity
     * tracker keep the first test's app and counts; and AppHost starts providers after onCreate.
     */
    private fun freshProcess() {
        // Sets private fields by reflection; a null target sets static fields, as for
        // AppInitializer's sInstance.
        fun set(type: Class<*>, target: Any?, vararg fields: Pair<String, Any?>) =
            fields.forEach { (name, value) -> type.getDeclaredField(name).apply { isAccessible = true }.set(target, value) }
        set(AppInitializer::class.java, null, "sInstance" to null)
        // Zeroing both counters and marking pause and stop as sent makes the owner look like a
        // process with no started activity, so the next start moves it up again.
        val owner = ProcessLifecycleOwner.get()
        set(owner.javaClass, owner, "startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true)
        // The activity tracker singleton is reached by class name and INSTANCE; a zero foreground
        // count makes the first activity count as coming to the foreground.
        val tracker = Class.forName("com.blankj.utilcode.util.UtilsActivityLifecycleImpl")
        val impl = tracker.getDeclaredField("INSTANCE").apply { isAccessible = true }.get(null)
        set(tracker, impl, "mForegroundCount" to 0, "mConfigCount" to 0, "mIsBackground" to false)
        // Only after the resets above, so the providers start against a fresh AppInitializer and
        // zeroed counters.
        AppHost.startProviders()
        app.lastBackgroundTime = 0 // the re-attach above moved the stale process lifecycle down to CREATED
        @Suppress("UNCHECKED_CAST")
        val callbacks = Application::class.java.getDeclaredField("mActivityLifecycleCallbacks")
            .apply { isAccessible = true }.get(app) as MutableList<Any>
        // Moving the tracker to the front of the application's callback list makes it update its
        // counts before any other callback sees the same activity event; removing it first avoids
        // a duplicate entry.
        callbacks.remove(impl)
        callbacks.add(0, impl)
    }

    /**
     * setup runs create, start, resume and visible; the idle then lets posted work finish before a
     * test reads views.
     */
    private fun home(): ActivityController<HomeActivity> =
        Robolectric.buildActivity(HomeActivity::class.java).setup().also { AppHost.idle() }

    /** The server list home's server row starts. */
    private fun openServers(home: HomeActivity): ServerActivity {
        // Drains intents already recorded as started, so the one startNext reads is the server
        // list's.
        while (shadowOf(app).nextStartedActivity != null) Unit
        home.binding().mainContent.serverLayout.performClick()
        // The cast fails if anything other than ServerActivity was started.
        return (AppHost.startNext()!!.get() as ServerActivity).also { AppHost.idle() }
    }

    /**
     * Only works for rows the RecyclerView has laid out; the !! throws for an index with no view
     * holder.
     */
    private fun row(servers: ServerActivity, index: Int): View =
        servers.binding().list.findViewHolderForAdapterPosition(index)!!.itemView

    /** The finished list's result back to home (code 1011). */
    private fun returnResult(home: HomeActivity, servers: ServerActivity) {
        // The row click must already have finished the list, or its result code and intent are not
        // final.
        assertTrue(servers.isFinishing)
        // Passes the list's own intent as the request, so home receives the result under the
        // request code it used to start the list.
        shadowOf(home).receiveResult(servers.intent, shadowOf(servers).resultCode, shadowOf(servers).resultIntent)
        AppHost.idle()
    }

    private fun pick(home: HomeActivity, index: Int) {
        val servers = openServers(home)
        row(servers, index).performClick()
        returnResult(home, servers)
    }

    /** The settings button, then the frames the drawer's slide needs (computeScroll per frame). */
    private fun clickSettings(home: HomeActivity) {
        home.binding().mainContent.btnSet.performClick()
        // 50 frames of 16 ms, about 800 ms, give the drawer time to settle; computeScroll is
        // called by hand because no frames draw the view.
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            home.binding().drawerLayout.computeScroll()
        }
        AppHost.idle()
    }

    /** Connect, granting the VPN permission asked for (code 1012). */
    private fun connect(home: HomeActivity) {
        home.binding().mainContent.btnConnect.performClick()
        // The click starts the permission activity; answering that intent with RESULT_OK plays the
        // user granting it.
        shadowOf(home).receiveResult(shadowOf(app).nextStartedActivity, Activity.RESULT_OK, null)
    }

    /**
     * Flags are compared by the resource id their drawable was created from, not by pixels.
     */
    private fun flagOf(view: View) = shadowOf((view as ImageView).drawable).createdFromResId

    @Test
    fun settingsDrawerMailsAndOpensPrivacy() {
        val home = home().get()
        val drawer = home.binding().drawerLayout
        clickSettings(home)
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        home.binding().btnContactUs.performClick()
        val mail = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:contact@mail.example", mail.dataString)
        // The contact button also closes the drawer.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))

        // Opened again, because the contact click closed it.
        clickSettings(home)
        home.binding().btnPrivacyPolicy.performClick()
        assertEquals(PrivacyActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
    }

    @Test
    fun noMailAppToastsTheAddress() {
        // With checkActivities on, starting an intent that nothing resolves fails, so the contact
        // click takes the toast path.
        shadowOf(app).checkActivities(true)
        val home = home().get()
        clickSettings(home)
        home.binding().btnContactUs.performClick()
        AppHost.idle()
        assertEquals(listOf("Please send your problems to email: contact@mail.example"), texts(ShadowToast.getLatestToast().view!!))
        assertFalse(home.binding().drawerLayout.isDrawerOpen(GravityCompat.START))
    }

    @Test
    fun privacyPageLoadsPolicyAndGoesBack() {
        val page: Activity = Robolectric.buildActivity(PrivacyActivity::class.java).setup().get()
        assertEquals("Privacy Policy", page.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("https://policy-site.example/privacy", shadowOf(page.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        page.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun serverListPickShowsOnHome() {
        val home = home().get()
        val servers = openServers(home)
        assertEquals("Servers", servers.findViewById<TextView>(R.id.tvTitle).text.toString())
        // Reads every row's name and flag in adapter order.
        val shown = (0 until servers.binding().list.adapter!!.itemCount).map {
            val item = row(servers, it)
            item.findViewById<TextView>(R.id.itemServerName).text.toString() to flagOf(item.findViewById(R.id.itemServerImg))
        }
        // Super Servers comes first, then one row per city in config order; Tokyo, whose country
        // has no flag of its own, gets ic_super.
        assertEquals(listOf("Super Servers" to R.mipmap.ic_super, "New York" to R.mipmap.ic_unitedstates,
            "London" to R.mipmap.ic_unitedkingdom, "Frankfurt" to R.mipmap.ic_germany, "Paris" to R.mipmap.ic_france,
            "Tokyo" to R.mipmap.ic_super), shown)
        // Index 2 is London: 0 is Super Servers and 1 is New York.
        row(servers, 2).performClick()
        returnResult(home, servers)
        assertEquals("London", home.binding().mainContent.tvServer.text.toString())
        assertEquals(R.mipmap.ic_unitedkingdom, flagOf(home.binding().mainContent.ivServer))
    }

    @Test
    fun noDrawerNorServerListWhileConnecting() {
        val home = home().get()
        pick(home, 2) // a hand-picked server: no ping
        connect(home)
        assertEquals("Connecting...", home.binding().mainContent.tvConnect.text.toString())
        // While connecting, neither this click nor the settings button has any effect.
        home.binding().mainContent.serverLayout.performClick()
        clickSettings(home)
        assertFalse(home.binding().drawerLayout.isDrawerOpen(GravityCompat.START))
        // generateSequence stops at the first null, so this drains every intent recorded since the
        // test began.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }.toList()
        assertFalse(ServerActivity::class.java.name in started)
    }

    @Test
    fun whileConnectedOnlyAnotherServerAsksBeforeDisconnecting() {
        val home = home().get()
        pick(home, 2)
        connect(home)
        // Lets the connection finish before its state is read.
        AppHost.idle()
        assertEquals(BaseService.State.Connected, HomeActivity.state)

        // The selected server again: no question, nothing changes.
        pick(home, 2)
        // Null here means the same-server pick asked nothing and just returned.
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(BaseService.State.Connected, HomeActivity.state)

        val servers = openServers(home)
        row(servers, 3).performClick()
        // Row 3, Frankfurt, differs from the connected London, so the click shows a dialog instead
        // of finishing the list.
        val cancel = ShadowDialog.getLatestDialog() as MaterialDialog
        assertTrue("Confirm whether to disconnect the server" in texts(cancel.window!!.decorView))
        cancel.getActionButton(WhichButton.NEGATIVE).performClick()
        assertFalse(cancel.isShowing)
        // Cancelling leaves the list open, so the same row can be tried again.
        assertFalse(servers.isFinishing)

        row(servers, 3).performClick()
        val sure = ShadowDialog.getLatestDialog() as MaterialDialog
        sure.getActionButton(WhichButton.POSITIVE).performClick()
        assertFalse(sure.isShowing)
        // Confirming finishes the list with Frankfurt and disconnects, so the state ends at
        // Stopped rather than reconnecting.
        returnResult(home, servers)
        assertEquals("Frankfurt", home.binding().mainContent.tvServer.text.toString())
        assertEquals(BaseService.State.Stopped, HomeActivity.state)
    }

    /**
     * Collects texts depth-first in layout order; views that are not TextViews add nothing.
     */
    private fun texts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.text?.toString())

    /** ProcessLifecycleOwner stops 700 ms after the last activity. */
    private fun background(vararg screens: ActivityController<out Activity>) {
        screens.forEach { it.pause().stop() }
        AppHost.idle(1)
        // A non-zero time shows the app recorded going to the background.
        assertTrue(app.lastBackgroundTime != 0L)
    }

    @Test
    fun backAfterMoreThanTwoSecondsShowsSplash() {
        val home = home()
        background(home)
        // Coming back within the two seconds starts nothing.
        home.restart().resume() // back at once
        assertNull(shadowOf(app).nextStartedActivity)

        background(home)
        Thread.sleep(2100) // core.Clock is wall time
        home.restart()
        // After more than two seconds away, restart alone makes the app start SplashActivity.
        assertEquals(SplashActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun splashBackFromBackgroundIsRecreated() {
        ShadowChoreographer.setPaused(true) // frames wait for the clock: the splash bar stays below 100
        val splash = AppHost.launch()
        val first = splash.get()
        background(splash)
        Thread.sleep(2100)
        // Sleeping does not finish the splash; it is recreated only when it comes back.
        assertFalse(first.isFinishing)
        splash.restart()
        try {
            AppHost.idle()
        } catch (e: NullPointerException) {
            // Robolectric's recreate ends by focusing the new window, which needs a frame that the
            // paused Choreographer does not run; the new instance is resumed by then.
            if (e.stackTrace.none { it.methodName == "windowFocusChanged" }) throw e
        }
        // The old instance is destroyed and the controller now holds a new one, so the splash was
        // recreated, not resumed.
        assertTrue(first.isDestroyed)
        assertNotSame(first, splash.get())
    }

    @Test
    fun adActivityInBackgroundIsFinishedAfterTwoSecondsUnlessTheAppComesBack() {
        // Home is stopped first, so the ad activity is the only started screen.
        home().pause().stop()
        val ad = Robolectric.buildActivity(AdActivity::class.java).setup()
        background(ad)
        ad.restart().resume() // back at once
        Thread.sleep(2500) // the teardown waits 2 s in real time
        // A return within two seconds cancels the teardown even once the two seconds have passed.
        assertFalse(ad.get().isFinishing)

        background(ad)
        assertFalse(ad.get().isFinishing)
        // Polls up to 100 times at 50 ms, about five seconds, for the real-time teardown.
        repeat(100) { if (!ad.get().isFinishing) Thread.sleep(50) }
        assertTrue(ad.get().isFinishing)
    }
}

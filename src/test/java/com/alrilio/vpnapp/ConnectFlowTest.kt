/*
 * Robolectric tests that drive the home screen through connect, disconnect and server picks. Class
 * setup binds listening sockets on three loopback addresses and writes a remote config whose smart
 * and city servers point at them, so the app's TCP pings measure real connects. Before each test,
 * reset() puts the shared static state back to its start. Helpers idle the main looper in short
 * steps while ping and timer threads run in real time, and follow the activities the app starts.
 */
package com.alrilio.vpnapp

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import app.ads.AdManager
import app.server.ConnectTimer
import app.server.ServerManager
import app.server.TimeTexts
import com.alrilio.vpnapp.entity.SmartConfig
import com.alrilio.vpnapp.ui.HomeActivity
import com.alrilio.vpnapp.ui.ResultPageActivity
import com.alrilio.vpnapp.ui.ServerActivity
import com.github.shadowsocks.Core
import com.github.shadowsocks.bg.BaseService.State
import com.google.gson.Gson
import core.Clock
import databinding.ActivityResultPageBinding
import kotlinx.coroutines.runBlocking
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowVpnService
import timer.TimeCollector
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.time.Duration
import kotlin.concurrent.thread

/** Connect and disconnect from home; servers here: 127.0.0.2 and .5 refuse, the rest listen. */
@RunWith(RobolectricTestRunner::class)
class ConnectFlowTest {
    companion object {
        private val REACHABLE = listOf("127.0.0.1", "127.0.0.3", "127.0.0.4")
        private val sockets = ArrayList<ServerSocket>()
        /**
         * Shared by all servers: the first bind on port 0 gets a free port, and the later binds
         * reuse it on their own addresses.
         */
        private var port = 0

        /**
         * Smart config JSON with password "pw" and method "m"; it reads port, so it works only
         * after servers() has bound the sockets.
         */
        private fun smart(hosts: List<String>) = """{"method":"m","port":$port,"password":"pw","smart_list":[""" +
            hosts.joinToString(",") { """{"ip_address":"$it"}""" } + "]}"

        /**
         * Each city's password is "<city>-pw", letting a test see which entry the VPN profile came
         * from.
         */
        private fun city(country: String, city: String, host: String) = """{"country":"$country","encryption":"aes",""" +
            """"port":$port,"passd":"$city-pw","list_city":[{"city":"$city","ip_address":"$host"}]}"""

        @JvmStatic
        @BeforeClass
        fun servers() {
            for (host in REACHABLE) {
                val socket = ServerSocket().apply { bind(InetSocketAddress(host, port)) }
                port = socket.localPort
                sockets += socket
                // Accepts and closes each connection so pings succeed; closing the socket in
                // close() makes accept throw, and the loop then ends on isClosed.
                thread(isDaemon = true) { while (!socket.isClosed) runCatching { socket.accept().close() } }
            }
            // Written before the application starts, as AppHost.remoteConfig requires; Robolectric
            // builds the application for each test, after this setup.
            AppHost.remoteConfig(mapOf(
                "ad_config" to """{"s_lim":30,"c_lim":10,"con":{}}""",
                "city_config" to """{"city_super":[${city("Germany", "Frankfurt", "127.0.0.3")},${city("France", "Paris", "127.0.0.4")}]}""",
                "smart_config" to smart(listOf("127.0.0.1", "127.0.0.2", "127.0.0.3", "127.0.0.4"))))
        }

        @JvmStatic
        @AfterClass
        fun close() = sockets.forEach { it.close() }
    }

    @Before
    fun reset() {
        // Static state that the tests change, put back to a not-running, automatic, zeroed start.
        HomeActivity.isRunning = false
        ServerManager.autoSelect = true
        ConnectTimer.startTime = 0
        TimeTexts.instance.set("00:00:00")
        AdManager.backIns.clear()
        AdManager.homeIns.clear()
        // Else each idle runs the 8 s / 7 s progress animation to its end, countdowns with it.
        ShadowChoreographer.setPaused(true)
        AppHost.startProviders()
        AppHost.idle()
    }

    /** Idles [step] ms at a time while real threads (pings, tickers) work, 10 s at most. */
    private fun idleUntil(what: String, step: Long = 200, done: () -> Boolean) {
        // The limit is in real time, since pings and tickers run on real threads.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("waited for $what", System.currentTimeMillis() < end)
            // Moves looper time forward by step; with step 0 it only runs what is already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            // A short real sleep lets the background threads post their results.
            Thread.sleep(20)
        }
    }

    private fun home(): HomeActivity = Robolectric.buildActivity(HomeActivity::class.java).setup().get().also { AppHost.idle() }

    private fun text(view: TextView) = view.text.toString()

    /** Connect pressed with the VPN permission already granted. */
    private fun connect(home: HomeActivity): ActivityController<Activity> {
        // A null prepare result makes VpnService.prepare report the permission as granted, so no
        // permission screen starts.
        ShadowVpnService.setPrepareResult(null)
        home.binding().mainContent.btnConnect.performClick()
        return connected(home)
    }

    private fun connected(home: HomeActivity): ActivityController<Activity> {
        val content = home.binding().mainContent
        assertEquals("Connecting...", text(content.tvConnect))
        // Pinging takes real time: the 8 s countdown's clock stands still meanwhile.
        idleUntil("server picked", 0) { Core.currentProfile != null }
        idleUntil("connected look") { text(content.tvConnect) == "Connected" }
        return openedResult()
    }

    private fun openedResult(): ActivityController<Activity> {
        val page = ResultPageActivity::class.java.name
        // Peeking leaves the intent in place for startNext below to take.
        idleUntil("result page") { shadowOf(SuperApp.app).peekNextStartedActivity()?.component?.className == page }
        return AppHost.startNext()!!
    }

    private fun title(page: Activity) = text(page.findViewById(R.id.tvTitle)!!)

    /**
     * Joins TimeView's three texts into the HH:MM:SS form used by tvTime.
     */
    private fun time(page: Activity) = with((page as ResultPageActivity).binding() as ActivityResultPageBinding) {
        "${text(timeView.binding.tvHour)}:${text(timeView.binding.tvMinute)}:${text(timeView.binding.tvSecond)}"
    }

    /** Opens the server list from home and picks: the result comes back under 1011. */
    private fun pick(home: HomeActivity, position: Int) {
        home.binding().mainContent.serverLayout.performClick()
        val list = AppHost.startNext()!!
        ServerActivity.finishWithSelection(list.get() as ServerActivity, position, true)
        // The shadow of the finished list holds the result code and intent it set; home gets them
        // through a direct onActivityResult call.
        val result = shadowOf(list.get())
        list.pause().stop().destroy()
        home.onActivityResult(1011, result.resultCode, result.resultIntent)
    }

    @Test
    fun connectOnSuperServersPingsPicksAndCountsTime() {
        val home = home()
        home.binding().mainContent.btnConnect.performClick()
        // No VPN permission yet (Robolectric's default): asked for under 1012, then granted.
        val ask = shadowOf(home).nextStartedActivityForResult
        assertEquals(1012, ask.requestCode)
        // RESULT_OK grants the permission, and the connect goes on as after a granted prepare.
        shadowOf(home).receiveResult(ask.intent, Activity.RESULT_OK, null)
        val result = connected(home).get()
        val profile = Core.currentProfile!!
        assertTrue(profile.host in REACHABLE)
        assertEquals(listOf(port, "pw", "m"), listOf(profile.remotePort, profile.password, profile.method))
        // Pinging sorts the smart list, so the refusing host, ranked Int.MAX_VALUE, ends up last.
        assertEquals("127.0.0.2", ServerManager.smartServers.last().host)
        assertEquals("Connect Success", title(result))
        val tvTime = home.binding().mainContent.tvTime
        // startTime uses the wall clock, so the time leaves 00:00:00 only after a real second.
        idleUntil("home time counting") { text(tvTime) != "00:00:00" }
        assertTrue(Regex("\\d\\d:\\d\\d:\\d\\d").matches(text(tvTime)))
        idleUntil("result time counting") { time(result) != "00:00:00" }
    }

    @Test
    fun disconnectStopsAfterTwoSecondsAndShowsTheSessionLength() {
        val home = home()
        // The result page from the connect is closed, so the next started activity is the one the
        // disconnect opens.
        connect(home).pause().stop().destroy()
        val content = home.binding().mainContent
        idleUntil("a second connected") { text(content.tvTime) != "00:00:00" }
        val shown = text(content.tvTime)
        content.btnConnect.performClick()
        assertEquals("disconnecting...", text(content.tvConnect))
        // One second of looper time is short of the two-second delay, so the state is still
        // Connected.
        AppHost.idle(1)
        assertEquals(State.Connected, HomeActivity.state)
        val result = openedResult().get()
        assertEquals(State.Stopped, HomeActivity.state)
        assertEquals(listOf("Connect", "00:00:00", true), content.run { listOf(text(tvConnect), text(tvTime), btnConnect.isEnabled) })
        assertEquals("Disconnected", title(result))
        // Both texts are zero-padded HH:MM:SS, so string order matches time order; the page shows
        // at least the time home last showed.
        assertTrue(time(result) >= shown)
    }

    @Test
    fun handPickedServerOnResultPageAndChangingItWhileConnectedDisconnects() {
        val home = home()
        val content = home.binding().mainContent
        // Positions 1 and 2 are Frankfurt and Paris, in the order of city_config's entries.
        pick(home, 1)
        assertEquals("Frankfurt", text(content.tvServer))
        val page = connect(home)
        // A hand-picked city connects with its own host, password and encryption, not the smart
        // list's.
        assertEquals(listOf("127.0.0.3", "Frankfurt-pw", "aes"), Core.currentProfile!!.run { listOf(host, password, method) })
        val binding = (page.get() as ResultPageActivity).binding() as ActivityResultPageBinding
        assertEquals("Frankfurt", text(binding.tvServer))
        assertEquals(R.mipmap.ic_germany, shadowOf(binding.ivServer.drawable).createdFromResId)
        page.pause().stop().destroy()
        pick(home, 2)
        assertEquals(listOf("Paris", "disconnecting..."), listOf(text(content.tvServer), text(content.tvConnect)))
        assertEquals("Disconnected", title(openedResult().get()))
        assertEquals(State.Stopped, HomeActivity.state)
    }

    @Test
    fun autoSelectPingsInOrderSortsUnreachableLastAndPicksAmongThreeLowest() {
        // Refusing hosts come first and between reachable ones, so only sorting can put them last.
        val hosts = listOf("127.0.0.2", "127.0.0.1", "127.0.0.5", "127.0.0.3", "127.0.0.4")
        ServerManager.updateSmartServers(Gson().fromJson(smart(hosts), SmartConfig::class.java))
        val picks = (1..15).map { runBlocking { ServerManager.getServer() }.host }.toSet()
        assertTrue("$picks", picks.size > 1 && REACHABLE.containsAll(picks))
        val (best, worst) = ServerManager.smartServers.run { take(3) to drop(3) }
        assertEquals(setOf("127.0.0.2", "127.0.0.5"), worst.map { it.host }.toSet())
        assertTrue(best.all { it.ping < Int.MAX_VALUE } && worst.all { it.ping == Int.MAX_VALUE })
        // With automatic selection, the selected server stays the first super server entry.
        assertSame(ServerManager.superServers[0], ServerManager.selected)
    }

    @Test
    fun elapsedTimeTexts() {
        var shown = ""
        val tick = TimeCollector { h, m, s -> shown = "$h:$m:$s" }
        // With startTime 0, the first tick shows 00:00:00 and leaves startTime set to a positive
        // time.
        runBlocking { tick.emit(Unit) }
        assertEquals("00:00:00", shown)
        assertTrue(ConnectTimer.startTime > 0)
        // 3725000 ms is 3725 s: one hour (3600 s), two minutes (120 s) and five seconds, giving
        // 01:02:05.
        ConnectTimer.startTime = Clock.now() - 3725000
        runBlocking { tick.emit(Unit) }
        assertEquals("01:02:05", shown)
        assertEquals(listOf("01", "02", "05"), TimeTexts.instance.run { listOf(hours, minutes, seconds) })
    }
}

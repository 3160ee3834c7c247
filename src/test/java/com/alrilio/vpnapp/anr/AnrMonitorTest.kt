package com.alrilio.vpnapp.anr

import android.app.ActivityManager
import android.app.ActivityManager.ProcessErrorStateInfo
import android.content.Context
import android.os.Looper
import app.anr.AnrMonitor
import com.alrilio.vpnapp.SuperApp
import crash.CrashReporter
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivityManager
import java.io.File

/**
 * Supplies the process error states that ActivityManager would report. robolectric.properties names it
 * for every test: each SuperApp.onCreate leaves AnrMonitor.task ticking in the one test JVM, and a tick
 * while Robolectric switched shadows between classes kept a stale call (null states, or a
 * ClassCastException that blocked the monitor) for the whole next class.
 */
@Implements(ActivityManager::class)
class ErrorStateShadow : ShadowActivityManager() {
    companion object {
        var states: List<ProcessErrorStateInfo>? = null
        var mainThreadOnly = true
        var failure: RuntimeException? = null
    }

    @Implementation
    fun getProcessesInErrorState(): List<ProcessErrorStateInfo>? {
        // A set failure is thrown before the states are read, on any thread.
        failure?.let { throw it }
        // With mainThreadOnly set, calls off the main looper get null, so the monitor's own ticks
        // on its executor see no errors.
        return if (mainThreadOnly && Looper.myLooper() != Looper.getMainLooper()) null else states
    }
}

@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class AnrMonitorTest {
    private fun state(condition: Int, uid: Int) = ProcessErrorStateInfo().apply {
        this.condition = condition
        this.uid = uid
        shortMsg = "Input dispatching timed out"
    }

    private fun reports(): List<JSONObject> =
        File(SuperApp.app.filesDir, "reports").listFiles().orEmpty().map { JSONObject(it.readText()) }

    private val manager get() = SuperApp.app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

    /** Each test starts from a monitor that nothing has blocked and that remembers no stack. */
    @Before
    fun freshMonitor() {
        // CrashReporter's blocked set is a private static that outlives a test; test c shows that
        // a monitor that threw lands in it.
        @Suppress("UNCHECKED_CAST")
        (CrashReporter::class.java.getDeclaredField("blocked").apply { isAccessible = true }.get(null) as MutableSet<Any>).clear()
        AnrMonitor.lastStackTrace = ""
    }

    @After
    fun clear() {
        ErrorStateShadow.states = null
        ErrorStateShadow.mainThreadOnly = true
        AnrMonitor.executor.submit {}.get() // a tick in flight saves nothing into the next test's files
    }

    @Test
    fun a_startedMonitorSavesThisProcessAnr() {
        // The started monitor asks from its executor thread, so the shadow must answer off the
        // main looper.
        ErrorStateShadow.mainThreadOnly = false
        ErrorStateShadow.states = listOf(state(ProcessErrorStateInfo.NOT_RESPONDING, AnrMonitor.appUid))
        // Waits up to 12 s, polling every 100 ms, for the monitor's own tick; on timeout first()
        // throws and fails the test.
        val deadline = System.currentTimeMillis() + 12_000
        while (reports().isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(100)
        val report = reports().first()
        assertEquals("Input dispatching timed out", report.getString("cause"))
        // The main thread's stack, one frame a string, holding this test's frame.
        val stack = report.getJSONArray("stackTrace")
        assertTrue((0 until stack.length()).any { stack.getString(it).contains("AnrMonitorTest") })
    }

    @Test
    fun b_sameStackSavedOnceOtherUidAndConditionSkipped() {
        ErrorStateShadow.states = listOf(
            state(ProcessErrorStateInfo.NOT_RESPONDING, AnrMonitor.appUid + 1),
            state(ProcessErrorStateInfo.CRASHED, AnrMonitor.appUid),
        )
        AnrMonitor.reportMainThreadStack(manager)
        assertEquals(0, reports().size)

        ErrorStateShadow.states = listOf(state(ProcessErrorStateInfo.NOT_RESPONDING, AnrMonitor.appUid))
        // Both runs see the same main-thread stack, and the second one is not saved again.
        repeat(2) { AnrMonitor.reportMainThreadStack(manager) }
        assertEquals(1, reports().size)
        assertEquals(JSONArray(AnrMonitor.lastStackTrace).toString(), reports()[0].getJSONArray("stackTrace").toString())
    }

    @Test
    fun c_monitorThatThrewIsBlockedFromThenOn() {
        ErrorStateShadow.failure = IllegalStateException("service gone")
        // The shadow's exception blocks the monitor, so the next run saves nothing despite a
        // matching ANR.
        AnrMonitor.task.run()
        ErrorStateShadow.failure = null
        ErrorStateShadow.states = listOf(state(ProcessErrorStateInfo.NOT_RESPONDING, AnrMonitor.appUid))
        AnrMonitor.task.run()
        assertEquals(0, reports().size)
    }
}

package com.alrilio.vpnapp.anr

import android.app.ActivityManager
import android.app.ActivityManager.ProcessErrorStateInfo
import android.content.Context
import android.os.Looper
import app.anr.AnrMonitor
import com.alrilio.vpnapp.SuperApp
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivityManager
import java.io.File

/** Supplies the process error states that ActivityManager would report. */
@Implements(ActivityManager::class)
class ErrorStateShadow : ShadowActivityManager() {
    companion object {
        var states: List<ProcessErrorStateInfo>? = null
        var mainThreadOnly = true
        var failure: RuntimeException? = null
    }

    @Implementation
    fun getProcessesInErrorState(): List<ProcessErrorStateInfo>? {
        failure?.let { throw it }
        return if (mainThreadOnly && Looper.myLooper() != Looper.getMainLooper()) null else states
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ErrorStateShadow::class])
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

    @After
    fun clear() {
        ErrorStateShadow.states = null
        ErrorStateShadow.mainThreadOnly = true
        AnrMonitor.lastStackTrace = ""
    }

    @Test
    fun a_startedMonitorSavesThisProcessAnr() {
        ErrorStateShadow.mainThreadOnly = false
        ErrorStateShadow.states = listOf(state(ProcessErrorStateInfo.NOT_RESPONDING, AnrMonitor.appUid))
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
        repeat(2) { AnrMonitor.reportMainThreadStack(manager) }
        assertEquals(1, reports().size)
        assertEquals(JSONArray(AnrMonitor.lastStackTrace).toString(), reports()[0].getJSONArray("stackTrace").toString())
    }

    @Test
    fun c_monitorThatThrewIsBlockedFromThenOn() {
        ErrorStateShadow.failure = IllegalStateException("service gone")
        AnrMonitor.task.run()
        ErrorStateShadow.failure = null
        ErrorStateShadow.states = listOf(state(ProcessErrorStateInfo.NOT_RESPONDING, AnrMonitor.appUid))
        AnrMonitor.task.run()
        assertEquals(0, reports().size)
    }
}

/*
 * Finds "not responding" error states that belong to this app's uid and saves the main thread's
 * current stack as an ErrorReport. AnrMonitorTask gets the ActivityManager from the app context
 * and calls reportMainThreadStack; a single-thread scheduled executor is held for running it.
 * lastStackTrace suppresses the same stack reported twice in a row. Both entry points return early
 * when CrashReporter.isBlocked reports true.
 */
package app.anr

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import android.os.Process
import core.AppContext
import crash.CrashReporter
import instrument.ErrorReport
import instrument.ThreadChecker
import org.json.JSONArray
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

object AnrMonitor {
    val appUid: Int = Process.myUid()
    val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    var lastStackTrace: String = ""
    val task: Runnable = AnrMonitorTask()

    fun reportMainThreadStack(manager: ActivityManager) {
        if (CrashReporter.isBlocked(AnrMonitor::class.java)) return
        try {
            // A null list from the system means no process is in an error state, so nothing is
            // done.
            val errorStateList = manager.getProcessesInErrorState() ?: return
            for (errorInfo in errorStateList) {
                // Only ANRs of this process are reported
                if (errorInfo.condition != ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING || errorInfo.uid != appUid) {
                    continue
                }
                val mainThread = Looper.getMainLooper().thread
                val stackTraceElements = mainThread.stackTrace
                // The frames become a JSON array string, which serves both as the key for
                // suppressing repeats and as the report body.
                val stackTraceArray = JSONArray()
                for (element in stackTraceElements) {
                    stackTraceArray.put(element.toString())
                }
                val stackTrace = stackTraceArray.toString()
                // The same main-thread stack is reported only once in a row
                if (stackTrace != lastStackTrace && ThreadChecker.isTracked(mainThread)) {
                    lastStackTrace = stackTrace
                    ErrorReport(errorInfo.shortMsg, stackTrace, null).save()
                }
            }
        } catch (e: Throwable) {
            CrashReporter.report(e, AnrMonitor::class.java)
        }
    }

    class AnrMonitorTask : Runnable {
        override fun run() {
            // Plain Exceptions are ignored without a trace; only other Throwables, such as Errors,
            // reach CrashReporter.
            if (CrashReporter.isBlocked(this)) return
            try {
                val activityManager = AppContext.get().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                reportMainThreadStack(activityManager)
            } catch (ignored: Exception) {
            } catch (th: Throwable) {
                CrashReporter.report(th, this)
            }
        }
    }
}

package crash

import android.util.Log
import java.util.Collections

/** Logs a throwable from a guarded object; an object that threw stays blocked from then on. */
object CrashReporter {
    /**
     * Synchronized so that report and isBlocked may run on different threads. Entries are never
     * removed, so blocked objects stay referenced.
     */
    private val blocked: MutableSet<Any> = Collections.synchronizedSet(HashSet())

    fun isBlocked(obj: Any): Boolean = blocked.contains(obj)

    fun report(t: Throwable, obj: Any) {
        Log.e("CrashReporter", "$obj failed, blocked from now on", t)
        blocked.add(obj)
    }
}

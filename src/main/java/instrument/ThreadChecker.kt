package instrument

import core.AppContext

object ThreadChecker {
    /** True when the thread's stack holds a frame of this app's own code. */
    fun isTracked(thread: Thread): Boolean {
        val prefix = AppContext.get().packageName + "."
        // A finished thread has an empty stack, which gives false.
        return thread.stackTrace.any { it.className.startsWith(prefix) }
    }
}

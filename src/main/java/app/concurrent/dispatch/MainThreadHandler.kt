/*
 * Builds Handlers on a given looper, optionally asynchronous. On API 28 and above it calls
 * Handler.createAsync by reflection. Older versions look up the three-argument constructor whose
 * last flag is true. If that constructor is absent, it falls back to a plain Handler.
 */
package app.concurrent.dispatch

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.asCoroutineDispatcher

@Suppress("DEPRECATION")

object MainThreadHandler {
    @Volatile
    private var choreographer: Choreographer? = null

    init {
        // Builds a dispatcher on an async main-looper handler; failures are swallowed and the result is not kept.
        runCatching { createHandler(Looper.getMainLooper(), true).asCoroutineDispatcher() }.getOrNull()
    }

    fun createHandler(looper: Looper, async: Boolean): Handler {
        // A synchronous request never touches reflection.
        if (!async) return Handler(looper)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Handler::class.java.getDeclaredMethod(
                "createAsync",
                Looper::class.java
            ).invoke(null, looper) as Handler
        }
        val constructor = try {
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java, Handler.Callback::class.java, Boolean::class.java
            )
        } catch (ignored: NoSuchMethodException) {
            // On older releases without the async constructor, the handler quietly ends up
            // synchronous.
            return Handler(looper)
        }
        return constructor.newInstance(looper, null, true)
    }
}

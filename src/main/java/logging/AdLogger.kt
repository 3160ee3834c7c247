package logging

import android.util.Log

/** Debug log of the ad and lifecycle code. */
object AdLogger {
    @JvmStatic
    fun e(msg: String) {
        // Every caller logs at error level under the one tag, SuperVpn.
        Log.e("SuperVpn", msg)
    }
}

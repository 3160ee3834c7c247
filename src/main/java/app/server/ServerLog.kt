package app.server

import android.util.Log

/** Debug log of the server code. */
internal fun String.logd() {
    // Every line gets the ServerManager tag, whichever file logs it.
    Log.d("ServerManager", this)
}

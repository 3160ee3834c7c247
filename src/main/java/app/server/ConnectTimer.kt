package app.server

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach

/** Start of the current VPN session and its elapsed time as a ticking HH:MM:SS text. */
object ConnectTimer {
    /**
     * Wall-clock ms. A tick moves it from 0 to now, so the first text reads 00:00:00.
     */
    @JvmField
    var startTime: Long = 0

    fun timeFlow(): Flow<String> =
        SumTextFlow(flow { SecondTicker(this).run() }).onEach { TimeTexts.instance.set(it) }
}

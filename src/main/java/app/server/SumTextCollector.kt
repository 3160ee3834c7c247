/*
 * Maps each tick to the elapsed connection time as HH:MM:SS text.
 */
package app.server

import kotlinx.coroutines.flow.FlowCollector

import java.text.DecimalFormat

import core.Clock

class SumTextCollector(private val downstream: FlowCollector<String>) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        downstream.emit(elapsedTimeText())
    }
}

internal fun elapsedTimeText(): String {
    // A zero start time is set to now, so the first call shows 00:00:00.
    if (0L == ConnectTimer.startTime) {
        ConnectTimer.startTime = Clock.now()
    }
    val ms = Clock.now() - ConnectTimer.startTime
    // For example, 3,725,000 ms is 3725 s, giving hours 1, minutes 125/60 = 2 and seconds 5, so
    // the text is 01:02:05.
    return DecimalFormat("00").format(ms / 1000 / 3600).toString()
        .plus(":" + DecimalFormat("00").format(ms / 1000 % 3600 / 60)
            .toString())
        .plus(":" + DecimalFormat("00").format(ms / 1000 % 60)
            .toString())
}

package timer

import app.server.TimeTexts
import app.server.elapsedTimeText
import kotlinx.coroutines.flow.FlowCollector

/** On each tick, hands the time elapsed since ConnectTimer.startTime to onTick as hour, minute, second. */
class TimeCollector(private val onTick: (String, String, String) -> Unit) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        val texts = TimeTexts.instance
        // Goes through TimeTexts so that the result page can read the last time after the session
        // ends.
        texts.set(elapsedTimeText())
        onTick(texts.hours, texts.minutes, texts.seconds)
    }
}

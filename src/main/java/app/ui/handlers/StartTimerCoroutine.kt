/*
 * Drives the result page clock. SecondTicker runs inside a flow moved onto Dispatchers.IO.
 * TimeCollector receives the emissions in the caller's context, because flowOn affects only the
 * upstream. It writes hour, minute and second strings into the time view, and the function
 * suspends until the flow completes.
 */
package app.ui.handlers

import com.alrilio.vpnapp.ui.ResultPageActivity
import databinding.ActivityResultPageBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import app.server.SecondTicker
import timer.TimeCollector

internal suspend fun ResultPageActivity.startTimerCoroutine() {
    val onTick = { hour: String, min: String, sec: String ->
        val timeView = (viewBinding as ActivityResultPageBinding).timeView
        timeView.binding.tvHour.text = hour
        timeView.binding.tvMinute.text = min
        timeView.binding.tvSecond.text = sec
    }
    flow { SecondTicker(this).run() }.flowOn(Dispatchers.IO).collect(TimeCollector(onTick))
}

/*
 * Emits Unit once per second, the first after one second, until its coroutine is cancelled.
 */
package app.server

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class SecondTicker(private val collector: FlowCollector<Unit>) {
    suspend fun run() {
        delay(1000)
        while (true) {
            collector.emit(Unit)
            delay(1000)
        }
    }
}

/*
 * Turns each emitted server index into its ping result and forwards it downstream.
 */
package app.server

import kotlinx.coroutines.flow.FlowCollector

class PingMapCollector(private val downstream: FlowCollector<Int>) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        downstream.emit(ServerManager.pingServer(value))
    }
}

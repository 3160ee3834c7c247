/*
 * Stores each incoming ping result on the smart server whose position equals the number of earlier
 * emissions, so upstream must emit in list order.
 */
package app.server

import kotlinx.coroutines.flow.FlowCollector

class PingIndexCollector : FlowCollector<Int> {
    private var index = 0
    override suspend fun emit(value: Int) {
        val i = index++
        if (i < 0) {
            throw ArithmeticException("Index overflow has happened")
        }
        try {
            "pingServers: ${ServerManager.smartServers[i].host}---$value".logd()
            ServerManager.smartServers[i].ping = value
        } catch (e: Exception) {
        }
    }
}

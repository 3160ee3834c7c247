/*
 * Pings every smart server: indices run on IO, map to ping results and are stored back by
 * position.
 */
package app.server

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flowOn

class PingServersTask {
    suspend fun run() {
        (0..<ServerManager.smartServers.size).asFlow()
            .flowOn(Dispatchers.IO)
            .collect(PingMapCollector(PingIndexCollector()))
    }
}

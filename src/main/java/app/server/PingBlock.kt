package app.server

import java.net.InetSocketAddress
import java.net.Socket

/** Ping time in ms to smartServers[index]: a TCP connect to its host and port. */
class PingBlock(private val index: Int) {
    operator fun invoke(): Int {
        val server = ServerManager.smartServers[index]
        val start = System.nanoTime()
        return try {
            // use closes the socket on success and on failure. Each dead host costs up to
            // TIMEOUT_MS, 1.5 s.
            Socket().use { it.connect(InetSocketAddress(server.host, server.port), TIMEOUT_MS) }
            ((System.nanoTime() - start) / 1_000_000).toInt()
        } catch (e: Exception) {
            // Unreachable sorts after every reachable server.
            Int.MAX_VALUE
        }
    }

    companion object {
        const val TIMEOUT_MS = 1500
    }
}

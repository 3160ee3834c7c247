/*
 * Keeps the shared server lists and the current selection, and rebuilds them from city and smart
 * configs. getServer picks a server to connect to: either the flagged super server, or one of the
 * fastest smart servers after pinging them all through PingServersTask. The lists are shared
 * mutable state, and getServer needs both update methods to have run first.
 */
package app.server

import com.alrilio.vpnapp.entity.CityConfig
import com.alrilio.vpnapp.entity.Server
import com.alrilio.vpnapp.entity.SmartConfig

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

import kotlin.random.Random

object ServerManager {
    lateinit var selected: Server
    var superServers = mutableListOf<Server>()
    var smartServers = mutableListOf<Server>()
    var autoSelect = true

    suspend fun pingServer(index: Int): Int {
        var deferred: Deferred<Int>? = null
        // withContext waits for the async child to finish, so the await below returns an already
        // completed value.
        withContext(Dispatchers.IO) {
            deferred = async { PingBlock(index).invoke() }
        }
        return deferred!!.await()
    }

    suspend fun getServer(): Server {
        if (!autoSelect) {
            // In manual mode the first super server flagged select is used; first throws
            // NoSuchElementException when none is flagged.
            return superServers.first { it.select }.apply { selected = this }
        }
        GlobalScope.async {
            PingServersTask().run()
        }.await()
        // This is the placeholder from updateCityServers; it throws if superServers is empty.
        selected = superServers[0]
        //低于三个，不需要排序后随机选一个
        if (smartServers.size > 1) {
            smartServers.sortWith(PingComparator())
        }
        // With three or more servers, Random.nextInt(0, 3) gives index 0, 1 or 2, one of the three
        // lowest pings; otherwise the lowest is used, and an empty list throws.
        return (if (smartServers.size >= 3) smartServers[Random.nextInt(0, 3)]
        else smartServers[0]).also {
            "curServers: ${it.host}".logd()
        }
    }

    fun updateCityServers(config: CityConfig) {
        // A null city_super leaves the list and the selection unchanged.
        config.city_super?.let { servers ->
            superServers.clear()
            // Index 0 is always a placeholder entry marked select, so superServers[0] exists
            // afterwards.
            // Port, method, password and ping take their defaults (mask 16 + 32 + 64 + 128).
            superServers.add(Server("Super Servers", "", "", "", 0, "", "", 0, true, 240, null))
            // One entry per city, with its parent's country, port, encryption and password; a null
            // city name becomes an empty name.
            servers.forEach { server ->
                server.list_city?.forEach {
                    superServers.add(
                        Server(
                            it.city ?: "",
                            server.country,
                            it.city,
                            it.ip_address,
                            server.port,
                            server.encryption,
                            server.passd,
                            0,
                            false,
                            128, // ping takes its default
                            null
                        )
                    )
                }
            }
            // The selection is reset to the placeholder whenever the list is rebuilt.
            selected = superServers[0]
        }
    }

    fun updateSmartServers(config: SmartConfig) {
        // A null smart_list keeps the old list; otherwise each address gets an entry sharing the
        // config's port, method and password, and the selection is not touched.
        config.smart_list?.let { list ->
            smartServers.clear()
            list.forEach {
                smartServers.add(
                    Server(
                        "Super Servers",
                        null,
                        null,
                        it.ip_address,
                        config.port,
                        config.method,
                        config.password,
                        0,
                        false,
                        2 or 4 or 128 or 256, // country, city, ping and select take their defaults
                        null
                    )
                )
            }
        }
    }
}

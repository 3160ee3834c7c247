/*
 * Orders servers by ascending ping, lowest first, for sorting lists.
 */
package app.server

import com.alrilio.vpnapp.entity.Server

class PingComparator : Comparator<Server> {
    override fun compare(a: Server, b: Server): Int = compareValues(a.ping, b.ping)
}

// Stand-in for shadowsocks-android's TrafficStats (the core library is not available): plain
// data, never produced since the stand-in carries no traffic.
package com.github.shadowsocks.aidl

data class TrafficStats(
    val txRate: Long = 0L,
    val rxRate: Long = 0L,
    val txTotal: Long = 0L,
    val rxTotal: Long = 0L,
)

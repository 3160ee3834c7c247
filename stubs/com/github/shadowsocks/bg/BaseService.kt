// Stand-in for shadowsocks-android's BaseService (the core library is not available): only the
// service state enum. Its order matters: IShadowsocksService.getState() is an ordinal of it.
package com.github.shadowsocks.bg

object BaseService {
    enum class State(val canStop: Boolean = false) {
        Idle,
        Connecting(true),
        Connected(true),
        Stopping,
        Stopped,
    }
}

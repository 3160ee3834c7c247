// Stand-in for shadowsocks-android's Profile (the core library is not available): only the
// server fields this app sets.
package com.github.shadowsocks.database

data class Profile(
    var host: String,
    var remotePort: Int,
    var password: String,
    var method: String,
)

// Stand-in for shadowsocks-android's ShadowsocksConnection (the core library is not available):
// "binding" registers the callback with the in-process Core stand-in; no real service, no traffic.
package com.github.shadowsocks.aidl

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.github.shadowsocks.Core
import com.github.shadowsocks.bg.BaseService

/**
 * listenForDeath is ignored here; shadowsocks-android uses it to link to the service binder's
 * death.
 */
class ShadowsocksConnection(private val listenForDeath: Boolean) {
    interface Callback {
        fun stateChanged(state: BaseService.State, profileName: String?, msg: String?)
        fun trafficUpdated(profileId: Long, stats: TrafficStats?) {}
        fun trafficPersisted(profileId: Long) {}
        fun onServiceConnected(service: IShadowsocksService)
        fun onServiceDisconnected() {}
        fun onBinderDied() {}
    }

    private var callback: Callback? = null
    private var connectCount = 0L
    private var bandwidthTimeout = 0L

    /** Registers [callback]; onServiceConnected follows on the main looper unless disconnected first. */
    fun connect(context: Context, callback: Callback) {
        if (this.callback === callback && Core.isRegistered(callback)) return
        this.callback?.let { Core.unregister(it) }
        this.callback = callback
        val attempt = ++connectCount
        Core.register(callback)
        Handler(Looper.getMainLooper()).post {
            if (connectCount == attempt && this.callback === callback && Core.isRegistered(callback)) {
                callback.onServiceConnected(Core.service)
            }
        }
    }

    /** Unregisters the callback; harmless when not connected. */
    fun disconnect(context: Context) {
        callback?.let { Core.unregister(it) }
        callback = null
        connectCount++
    }

    /** Stored only: the stand-in reports no traffic. */
    fun setBandwidthTimeout(timeout: Long) {
        bandwidthTimeout = timeout
    }
}

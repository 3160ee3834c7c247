// Stand-in for shadowsocks-android's Core object (the core library is not available): no tunnel,
// no traffic; only the service state, reported to the callbacks of connected
// ShadowsocksConnections. The second step of a start or stop is posted to the main looper.
package com.github.shadowsocks

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.github.shadowsocks.aidl.IShadowsocksService
import com.github.shadowsocks.aidl.ShadowsocksConnection
import com.github.shadowsocks.bg.BaseService.State
import com.github.shadowsocks.database.Profile
import kotlin.reflect.KClass

object Core {
    private val lock = Any()
    private var app: Application? = null
    private var state = State.Idle
    private var serviceProfile: Profile? = null // the profile last started
    private var generation = 0L // bumped on every change: an overtaken posted step does nothing
    private val callbacks = LinkedHashSet<ShadowsocksConnection.Callback>()

    @Volatile
    var currentProfile: Profile? = null

    internal val service: IShadowsocksService = object : IShadowsocksService {
        override fun getState(): Int = synchronized(lock) { this@Core.state.ordinal }
        override fun getProfileName(): String? = synchronized(lock) { serviceProfile?.host }
    }

    /** Keeps [app]; back to Idle, forgetting callbacks and profiles (a new Application per test). */
    @Suppress("UNUSED_PARAMETER")
    fun init(app: Application, configureClass: KClass<out Any>) = synchronized(lock) {
        this.app = app
        state = State.Idle
        serviceProfile = null
        currentProfile = null
        generation++
        callbacks.clear()
    }

    /**
     * An empty body here; shadowsocks-android creates its notification channels.
     */
    fun updateNotificationChannels() {}

    fun getWorkManagerConfiguration(): androidx.work.Configuration = androidx.work.Configuration.Builder().build()

    /** Without a currentProfile nothing happens; else Connecting now, Connected on the main looper. */
    fun startService() {
        // shadowsocks-android starts its VPN service here; this stub only changes the state and
        // reports it.
        transition(State.Connecting, State.Connected, currentProfile ?: return)
    }

    /** Stopping now, Stopped on the main looper. */
    fun stopService() = transition(State.Stopping, State.Stopped, null)

    internal fun register(callback: ShadowsocksConnection.Callback) = synchronized(lock) { callbacks.add(callback) }

    internal fun unregister(callback: ShadowsocksConnection.Callback) = synchronized(lock) { callbacks.remove(callback) }

    internal fun isRegistered(callback: ShadowsocksConnection.Callback) = synchronized(lock) { callback in callbacks }

    private fun transition(now: State, later: State, profile: Profile?) {
        val gen: Long
        val name = synchronized(lock) {
            if (profile != null) serviceProfile = profile
            state = now
            gen = ++generation
            serviceProfile?.host
        }
        report(now, name)
        Handler(Looper.getMainLooper()).post {
            val laterName = synchronized(lock) {
                if (generation != gen) return@post
                state = later
                generation++
                serviceProfile?.host
            }
            report(later, laterName)
        }
    }

    private fun report(state: State, profileName: String?) {
        val targets = synchronized(lock) { callbacks.toList() }
        for (callback in targets) {
            if (isRegistered(callback)) callback.stateChanged(state, profileName, null)
        }
    }
}

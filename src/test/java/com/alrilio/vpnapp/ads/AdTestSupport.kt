/*
 * Shared helpers for the Robolectric ad tests. startApp starts the providers, wipes every piece of
 * ad state resetAds knows of, then calls AppHost.idle. After that, tests move the main looper's
 * clock with idleMs, end shown full-screen ads with closeAd, and seed or read daily counters kept
 * as DateCount JSON in SPUtils under SHOWS and CLICKS.
 */
package com.alrilio.vpnapp.ads

import android.app.Activity
import android.os.Looper
import app.ads.AdManager
import app.server.ServerManager
import com.alrilio.vpnapp.AppHost
import com.alrilio.vpnapp.ad.DateCount
import com.alrilio.vpnapp.ui.HomeActivity
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.github.shadowsocks.bg.BaseService
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

const val SHOWS = "sp_key_today_show_entity"
const val CLICKS = "sp_key_today_click_entity"
/**
 * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000, held as a Long through the L suffix.
 */
const val DAY = 24 * 3600 * 1000L

/** AdManager, HomeActivity's companion and SPUtils' cached preferences outlive a test: back to a fresh start. */
fun resetAds() = with(AdManager) {
    SPUtils.getInstance().clear()
    listOf(startIns, connectIns, backIns, homeIns, resultIns).forEach { it.clear() }
    startLoading = false; backLoading = false; connectLoading = false; homeLoading = false; resultLoading = false
    preloadEnabled = true; homeCallback = null; resultCallback = null
    HomeActivity.state = BaseService.State.Idle; HomeActivity.isRunning = false
    ServerManager.autoSelect = true
}

fun startApp() {
    AppHost.startProviders()
    // Comes after startProviders, so any ad state the providers set up is wiped before
    // AppHost.idle runs.
    resetAds()
    AppHost.idle()
}

/**
 * Moves the paused main looper's clock forward by ms and runs whatever falls due in that span.
 */
fun idleMs(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Closes a shown full-screen ad as a user does (as AppStarter does). */
fun closeAd(ad: ActivityController<Activity>) {
    ad.pause().stop()
    ad.get().finish()
    ad.destroy()
}

fun count(key: String, at: Long, n: Int) = SPUtils.getInstance().put(key, GsonUtils.toJson(DateCount(at, n)))

fun countOf(key: String): Int = GsonUtils.fromJson(SPUtils.getInstance().getString(key), DateCount::class.java).count

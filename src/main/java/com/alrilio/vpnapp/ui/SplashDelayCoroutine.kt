/*
 * Waits 200 ms, then opens home only if the splash screen is still in the foreground.
 */
package com.alrilio.vpnapp.ui

import kotlinx.coroutines.delay

class SplashDelayCoroutine(private val activity: SplashActivity) {
    suspend fun run() {
        delay(200L)
        if (activity.isForeground()) {
            activity.goToHome()
        }
    }
}

package com.alrilio.vpnapp

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alrilio.vpnapp.ui.HomeActivity
import com.google.android.gms.ads.AdActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app as its host would: boots SuperApp from the manifest, launches the launcher
 * activity, runs the main looper until home shows (closing a start ad, if one shows, as a user
 * would) and prints the texts on screen. Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
class AppStarter {
    @Test
    fun start() {
        AppHost.startProviders()
        AppHost.idle()
        var screen: Activity = AppHost.launch().get()
        println("started: ${screen.javaClass.simpleName}")
        // Idles one simulated second at a time. With no next activity it keeps idling, so it never
        // ends if home never starts.
        while (screen !is HomeActivity) {
            AppHost.idle(1)
            val next = AppHost.startNext() ?: continue
            screen = next.get()
            println("started: ${screen.javaClass.simpleName}")
            if (screen is AdActivity) {
                println("closing the start ad")
                // Taken down its lifecycle and finished, as a user's close would do.
                next.pause().stop()
                screen.finish()
                next.destroy()
            }
        }
        AppHost.idle()
        println("texts on screen:")
        printTexts(screen.window.decorView)
    }

    private fun printTexts(view: View, hidden: Boolean = false) {
        val shown = !hidden && view.visibility == View.VISIBLE
        if (view is TextView && view.text.isNotEmpty()) println("  " + view.text + if (shown) "" else "  (closed drawer or hidden)")
        // hidden is passed down: once a parent is not visible, every text below it is marked
        // hidden.
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i), !shown)
    }
}

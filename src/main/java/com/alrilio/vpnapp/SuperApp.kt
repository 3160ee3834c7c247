package com.alrilio.vpnapp

import android.app.Activity
import android.app.Application
import android.content.res.Configuration
import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.util.Log
import android.webkit.WebView

import androidx.appcompat.widget.h1_2
import androidx.lifecycle.d_2
import androidx.lifecycle.n_2
import androidx.lifecycle.v_2

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.github.shadowsocks.Core
import com.google.android.gms.ads.AdActivity
import com.google.android.gms.internal.ads.d0_2
import com.alrilio.vpnapp.ui.HomeActivity
import com.alrilio.vpnapp.ui.SplashActivity

import i5.cv0
import i5.fw
import i5.gc0
import i5.lo
import i5.xk

import j8.g_2

import java.io.IOException
import java.util.Objects

import k8.e_2

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import m4.s0_2

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParserException

import w5.l_2

import z3.k_2
import z3.t_2
import z3.u_2

class SuperApp : Application(), androidx.work.Configuration.Provider {
    private var lastBackgroundTime: Long = 0

    private val core = Core
    private var adJob: Job? = null

    override fun onCreate() {
        super.onCreate()
        app = this
        // AppCompat widget flag, set before any view is created
        h1_2.a = true
        if (Build.VERSION.SDK_INT >= 28) {
            // secondary processes get their own WebView data directory
            val processName = Application.getProcessName()
            // The main process keeps the default directory; other processes need a distinct suffix
            // because WebView data directories cannot be shared between processes on API 28 and
            // later.
            if (packageName != processName) {
                WebView.setDataDirectorySuffix(processName)
            }
        }

        // initialize for Core
        Core.init(this, HomeActivity::class)

        // initialize for App
        v_2.x.u.a(ApplicationLifecycle())
        registerActivityLifecycleCallbacks(AppLifecycleManager())


        com.google.firebase.a_2.e(this@SuperApp)
        d0_2.a().apply {
            // The d and e flags make this block run at most once; checking and setting them under
            // the lock keeps concurrent callers from initializing twice.
            synchronized(b) {
                if (d || e) {
                    return@apply
                }
                d = true
                try {
                    // The gc0 singleton is created lazily here on first use.
                    if (gc0.r == null) {
                        gc0.r = gc0(12)
                    }
                    gc0.r.w(this@SuperApp, null)
                    c(this@SuperApp)
                    c.s2(fw())
                    c.b()
                    c.A2(
                        null, g5.b_2(
                            null
                        )
                    )
                    Objects.requireNonNull(f)
                    Objects.requireNonNull(f)
                    lo.a(this@SuperApp)
                    if (!xk.d.c.a(lo.i3) && !b().endsWith("0")) {
                        s0_2.f("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.")
                        g = cv0(this)
                    }
                } catch (e: RemoteException) {
                    s0_2.j("MobileAdsSettingManager initialization failed", e)
                }
            }
        }
        e4.n_2(
            -1,
            -1,
            null,
            ArrayList(
                listOf(
                    "D52727F0F51B3F2A8D3A198FDD3FBBB1",
                    "2593B3C1B54DE10B114266FEC7F671F1"
                )
            )
        ).let {
            d0_2.a().apply {
                Objects.requireNonNull(this)
                synchronized(b) {
                    val previousConfiguration = f
                    // The new configuration replaces the previous one under the same lock used by
                    // initialization.
                    f = it
                    if (c != null) {
                        Objects.requireNonNull(previousConfiguration)
                    }
                }
            }
        }

        val configSettings = g_2
            .b_2().apply {
                // Minimum fetch interval in seconds, 3600 meaning at most one fetch per hour.
                a = 3600L
            }
            .let {
                g_2(
                    it,
                    null
                )
            }
        val remoteConfig = h9.c_2.b
        l_2.c(remoteConfig.c, j8.a_2(remoteConfig, configSettings))

        val resId = R.xml.remote_config_defaults
        val appContext = remoteConfig.a
        val hashMap = hashMapOf<String, String>()
        try {
            val resources: Resources? = appContext.resources
            if (resources == null) {
                Log.e(
                    java.lang.String.valueOf("FirebaseRemoteConfig"),
                    "Could not find the resources of the current context while trying to set defaults from an XML."
                )
            } else {
                // Key and value are collected per entry and reset at each entry end tag, so a
                // value never leaks into the next entry.
                var currentKey: String? = null
                var currentText: String? = null
                var currentTag: String? = null
                val xml: XmlResourceParser = resources.getXml(resId)
                var eventType = xml.eventType

                while (true) {
                    // The numbers are the XmlPullParser event constants: 1 END_DOCUMENT, 2
                    // START_TAG, 3 END_TAG, 4 TEXT.
                    if (eventType == 1) { // END_DOCUMENT
                        break
                    }
                    if (eventType == 2) { // START_TAG
                        currentTag = xml.name
                    } else if (eventType == 3) { // END_TAG
                        if (xml.name.equals("entry")) {
                            // An entry missing its key or value is skipped with a warning rather
                            // than stored with a null.
                            if (currentKey != null && currentText != null) {
                                hashMap[currentKey] = currentText
                            } else {
                                Log.w(
                                    java.lang.String.valueOf("FirebaseRemoteConfig"),
                                    "An entry in the defaults XML has an invalid key and/or value tag."
                                )
                            }
                            currentKey = null
                            currentText = null
                        }
                        // Clearing the tag on every end tag stops whitespace text between elements
                        // from being read as a key or value.
                        currentTag = null
                    } else if (eventType == 4 && currentTag != null) { // TEXT
                        when (currentTag) {
                            "key" -> {
                                currentKey = xml.text
                            }
                            "value" -> {
                                currentText = xml.text
                            }
                            else -> Log.w(
                                java.lang.String.valueOf("FirebaseRemoteConfig"),
                                "Encountered an unexpected tag while parsing the defaults XML."
                            )
                        }
                    }
                    eventType = xml.next()
                }
            }
        } catch (e2: XmlPullParserException) {
            Log.e(
                java.lang.String.valueOf("FirebaseRemoteConfig"),
                "Encountered an error while parsing the defaults XML file.",
                e2
            )
        } catch (e3: IOException) {
            Log.e(
                java.lang.String.valueOf("FirebaseRemoteConfig"),
                "Encountered an error while parsing the defaults XML file.",
                e3
            )
        }
        // On a JSON error no defaults are applied and startup continues.
        val defaultsContainer: e_2? = try {
            e_2(JSONObject(hashMap), e_2.f, JSONArray(), JSONObject())
        } catch (e: JSONException) {
            Log.e(
                java.lang.String.valueOf("FirebaseRemoteConfig"),
                "The provided defaults map could not be processed.",
                e
            )
            l_2.e(null)
            null
        }
        if (defaultsContainer != null) {
            remoteConfig.f.c(defaultsContainer).p(t_2.r)
        }

        h9.c_2.a()
        val remoteConfigInstance = h9.c_2.b
        val fetchHandler = remoteConfigInstance.g
        // The stored interval is used when set, otherwise the library default.
        val minimumFetchInterval = fetchHandler.g.a.getLong(
            "minimum_fetch_interval_in_seconds",
            com.google.firebase.remoteconfig.internal.a_2.i
        )
        fetchHandler.e.b().h(
            fetchHandler.c, k_2(
                fetchHandler, minimumFetchInterval
            )
        ).p(u_2.r).o(remoteConfigInstance.c, q3.b_2(remoteConfigInstance)).c(h9.b_2.p)
    }

    /**
     * Supplies the WorkManager configuration provided by Core.
     */
    override fun getWorkManagerConfiguration(): androidx.work.Configuration = core.getWorkManagerConfiguration()

    // Core updates its notification channels when the configuration changes.
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Core.updateNotificationChannels()
    }

    companion object {
        /**
         * Evaluates to false, so the lifecycle debug logging below never runs.
         */
        val isDebug by lazy { false }
        /**
         * Assigned first in onCreate; reading it before that throws.
         */
        lateinit var app: SuperApp
    }

    inner class ApplicationLifecycle : d_2 {
        override fun f(owner: n_2) {
        }


        override fun g(owner: n_2) {
            // remember when the app went to the background
            lastBackgroundTime = k2.c_2.a()
        }
    }

    inner class AppLifecycleManager : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityStarted(activity: Activity) {
            val text = "${activity.javaClass.simpleName}---onActivityStarted"
            if (isDebug) {
                qa.a_2.a.e(l.f_2.a("ActivityLife----", text))
            }
            // Any start cancels a pending ad teardown, so returning within the delay keeps the ad
            // activity alive.
            adJob?.cancel()
            // Relaunch the splash only after more than 2000 ms in the background; a zero timestamp
            // means the app never left the foreground since the last start, so first launch and
            // quick returns are not affected.
            if (lastBackgroundTime != 0L && (k2.c_2.a() - lastBackgroundTime) > 2000) {
                if (activity is SplashActivity) {
                    activity.recreate()
                } else {
                    ActivityUtils.startActivity(SplashActivity::class.java)
                }
            }
            // Clear the timestamp so a later start without a new background event cannot trigger
            // the splash again.
            lastBackgroundTime = 0
        }

        override fun onActivityPaused(activity: Activity) {

        }

        override fun onActivityStopped(activity: Activity) {
            val text = "${activity.javaClass.simpleName}---onActivityStopped"
            if (isDebug) {
                qa.a_2.a.e(l.f_2.a("ActivityLife----", text))
            }
            // Only an ad activity stopped while the whole app is in the background is scheduled
            // for closing.
            if (activity is AdActivity && !AppUtils.isAppForeground()){
                adJob = GlobalScope.launch {
                    delay(2000)
                    // After the 2000 ms delay the activity may already be gone or the app may be
                    // back in front, so both are checked again before finishing it.
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        if (!AppUtils.isAppForeground()) {
                            ActivityUtils.finishActivity(activity)
                        }
                    }
                }
            }
        }

        override fun onActivityResumed(activity: Activity) {

        }

        override fun onActivityDestroyed(activity: Activity) {
            val text = "${activity.javaClass.simpleName}---onActivityDestroyed"
            if (isDebug) {
                qa.a_2.a.e(l.f_2.a("ActivityLife----", text))
            }
        }
    }
}

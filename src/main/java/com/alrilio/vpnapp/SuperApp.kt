/*
 * Sets up the application process at startup and watches app-wide lifecycle to re-show the splash
 * screen after time in the background. onCreate runs the setup in order: WebView data directory
 * for secondary processes, Core, lifecycle observers, Firebase, ads, Remote Config defaults read
 * from an XML resource, and a fixed-rate ANR check. The process observer records
 * lastBackgroundTime on stop, and the activity callbacks read and reset it on the next activity
 * start. An ad activity left behind in the background is finished by a delayed coroutine held in
 * adJob, which any later activity start cancels.
 */
package com.alrilio.vpnapp

import android.app.Activity
import android.app.Application
import android.content.res.Configuration
import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.webkit.WebView

import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.github.shadowsocks.Core
import com.google.android.gms.ads.AdActivity
import com.google.android.gms.ads.MobileAds
import com.alrilio.vpnapp.ui.HomeActivity
import com.alrilio.vpnapp.ui.SplashActivity

import app.anr.AnrMonitor
import com.google.android.gms.ads.RequestConfiguration
import com.google.firebase.FirebaseApp

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import java.io.IOException

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import java.util.concurrent.TimeUnit

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

import core.Clock

import logging.AdLogger

class SuperApp : Application(), androidx.work.Configuration.Provider {
    /**
     * Time from Clock.now() when the process last went to the background; 0 means there is no
     * pending return to handle.
     */
    var lastBackgroundTime: Long = 0

    private val core = Core
    /**
     * Delayed job that finishes a backgrounded AdActivity; it lives here so onActivityStarted can
     * cancel it.
     */
    private var adJob: Job? = null

    override fun onCreate() {
        super.onCreate()
        // Fills the lateinit companion field; reading SuperApp.app before this line throws
        // UninitializedPropertyAccessException.
        app = this
        // AppCompat widget flag, set before any view is created
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // Application.getProcessName and WebView.setDataDirectorySuffix exist only from API 28,
        // and the suffix must be set before any WebView is used in the process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // secondary processes get their own WebView data directory
            val processName = Application.getProcessName()
            // The main process is named after the package, so only other processes get a suffix.
            if (packageName != processName) {
                WebView.setDataDirectorySuffix(processName)
            }
        }

        // initialize for Core
        Core.init(this, HomeActivity::class)

        // initialize for App
        ProcessLifecycleOwner.get().lifecycle.addObserver(ApplicationLifecycle())
        registerActivityLifecycleCallbacks(AppLifecycleManager())


        FirebaseApp.initializeApp(this@SuperApp)
        MobileAds.initialize(this@SuperApp)
        // Registers the listed device IDs as test devices and applies this configuration to all
        // later ad requests.
        RequestConfiguration.Builder().setTestDeviceIds(
            ArrayList(
                listOf(
                    "D52727F0F51B3F2A8D3A198FDD3FBBB1",
                    "253DF51B1AA7CB4C90C57B82285631E2"
                )
            )
        ).build().let {
            MobileAds.setRequestConfiguration(it)
        }

        val configSettings = FirebaseRemoteConfigSettings
            .Builder().apply {
                // Within 3600 seconds (one hour) of the last successful fetch, fetchAndActivate
                // uses cached values instead of fetching again.
                setMinimumFetchIntervalInSeconds(3600L)
            }
            .build()
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        remoteConfig.setConfigSettingsAsync(configSettings)

        val resId = R.xml.remote_config_defaults
        val appContext = applicationContext
        // Collects key-to-value defaults; it is declared outside the try, so entries parsed before
        // an error are still passed to setDefaultsAsync.
        val hashMap = hashMapOf<String, String>()
        var parser: XmlResourceParser? = null
        try {
            val resources: Resources? = appContext.resources
            if (resources == null) {
                Log.e(
                    "FirebaseRemoteConfig",
                    "Could not find the resources of the current context while trying to set defaults from an XML."
                )
            } else {
                // Hold the key and value of the entry being read; both reset to null when that
                // entry closes.
                var currentKey: String? = null
                var currentText: String? = null
                var currentTag: String? = null
                val xml: XmlResourceParser = resources.getXml(resId)
                parser = xml
                var eventType = xml.eventType

                // Pull loop that stops at END_DOCUMENT; each pass handles one event, then advances
                // with xml.next().
                while (true) {
                    if (eventType == XmlPullParser.END_DOCUMENT) {
                        break
                    }
                    if (eventType == XmlPullParser.START_TAG) {
                        currentTag = xml.name
                    } else if (eventType == XmlPullParser.END_TAG) {
                        // When an entry closes, it is stored only if both key and value were seen;
                        // a repeated key overwrites the earlier value.
                        if (xml.name.equals("entry")) {
                            if (currentKey != null && currentText != null) {
                                hashMap[currentKey] = currentText
                            } else {
                                Log.w(
                                    "FirebaseRemoteConfig",
                                    "An entry in the defaults XML has an invalid key and/or value tag."
                                )
                            }
                            currentKey = null
                            currentText = null
                        }
                        // Clearing the tag on every end tag means text found after a closing tag
                        // is not attributed to it.
                        currentTag = null
                    } else if (eventType == XmlPullParser.TEXT && currentTag != null) {
                        // Text inside any tag other than key or value only logs a warning and is
                        // otherwise ignored.
                        when (currentTag) {
                            "key" -> {
                                currentKey = xml.text
                            }
                            "value" -> {
                                currentText = xml.text
                            }
                            else -> Log.w(
                                "FirebaseRemoteConfig",
                                "Encountered an unexpected tag while parsing the defaults XML."
                            )
                        }
                    }
                    eventType = xml.next()
                }
            }
        } catch (e2: XmlPullParserException) {
            Log.e(
                "FirebaseRemoteConfig",
                "Encountered an error while parsing the defaults XML file.",
                e2
            )
        } catch (e3: IOException) {
            Log.e(
                "FirebaseRemoteConfig",
                "Encountered an error while parsing the defaults XML file.",
                e3
            )
        } finally {
            // The parser is closed on every path, including after a parse or I/O error.
            parser?.close()
        }
        remoteConfig.setDefaultsAsync(hashMap.toMap())
        // RemoteConfigListener receives the task result whether the fetch succeeds or fails.
        remoteConfig.fetchAndActivate().addOnCompleteListener(RemoteConfigListener)

        // The ANR monitor checks this process every 5 s.
        AnrMonitor.executor.scheduleAtFixedRate(AnrMonitor.task, 5, 5, TimeUnit.SECONDS)
    }

    /**
     * Supplies the WorkManager configuration provided by Core.
     */
    override fun getWorkManagerConfiguration(): androidx.work.Configuration = core.getWorkManagerConfiguration()

    // Core updates its notification channels when the configuration changes.
    override fun onConfigurationChanged(newConfig: Configuration) {
        // The superclass call runs before Core updates its channels.
        super.onConfigurationChanged(newConfig)
        Core.updateNotificationChannels()
    }

    companion object {
        /**
         * The getter is renamed for JVM callers because the static isDebug() function already uses
         * that JVM name; the lazy value is false.
         */
        @get:JvmName("isDebugValue")
        val isDebug by lazy { false }

        @JvmStatic
        fun isDebug(): Boolean = isDebug

        @JvmStatic
        lateinit var app: SuperApp
    }

    /**
     * Observes the whole process, so onStop fires when the app as a whole leaves the foreground,
     * not when a single activity does.
     */
    inner class ApplicationLifecycle : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
        }


        override fun onStop(owner: LifecycleOwner) {
            // remember when the app went to the background
            lastBackgroundTime = Clock.now()
        }
    }

    /**
     * Watches every activity to drive the return-to-splash and the ad cleanup; it shares
     * lastBackgroundTime and adJob with the outer class.
     */
    inner class AppLifecycleManager : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityStarted(activity: Activity) {
            val text = "${activity.javaClass.simpleName}---onActivityStarted"
            if (isDebug) {
                AdLogger.e("ActivityLife----" + text)
            }
            // Any activity start cancels a pending ad-finishing job, so returning within its delay
            // keeps the ad activity open.
            adJob?.cancel()
            // Example: lastBackgroundTime 10000 and now 13000 gives 3000 > 2000, so the splash is
            // shown; now 11500 gives 1500 and nothing happens. A cold start has the value 0 and
            // never matches.
            if (lastBackgroundTime != 0L && (Clock.now() - lastBackgroundTime) > 2000) {
                if (activity is SplashActivity) {
                    // A SplashActivity that is already starting is recreated rather than stacked a
                    // second time.
                    activity.recreate()
                } else {
                    ActivityUtils.startActivity(SplashActivity::class.java)
                }
            }
            // Reset on every start so a single return from the background triggers the splash at
            // most once.
            lastBackgroundTime = 0
        }

        override fun onActivityPaused(activity: Activity) {

        }

        override fun onActivityStopped(activity: Activity) {
            val text = "${activity.javaClass.simpleName}---onActivityStopped"
            if (isDebug) {
                AdLogger.e("ActivityLife----" + text)
            }
            // Only an ad activity stopped while the app is not in the foreground schedules
            // cleanup.
            if (activity is AdActivity && !AppUtils.isAppForeground()){
                adJob = GlobalScope.launch {
                    // Waits 2000 ms, then checks the activity state and the foreground again, so a
                    // quick return or a finished activity is left alone.
                    delay(2000)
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
                AdLogger.e("ActivityLife----" + text)
            }
        }
    }
}

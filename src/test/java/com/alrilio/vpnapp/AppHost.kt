package com.alrilio.vpnapp

import android.app.Activity
import android.content.Intent
import android.content.pm.ProviderInfo
import android.os.Looper
import androidx.startup.InitializationProvider
import com.blankj.utilcode.util.UtilsFileProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration

/**
 * What Android itself does for the app under Robolectric: the content providers that library
 * manifests declare, the launcher intent, and starting the activities the app asks for.
 */
object AppHost {
    /** Points the remote config stand-in at a JSON file with these values (before SuperApp starts). */
    fun remoteConfig(values: Map<String, String>) {
        // deleteOnExit removes the file when the test JVM ends.
        val file = File.createTempFile("remote-config", ".json").apply { deleteOnExit() }
        file.writeText(org.json.JSONObject(values as Map<*, *>).toString())
        // Must be set before SuperApp starts and reads it.
        System.setProperty("vpnapp.remoteconfig.file", file.path)
    }

    fun startProviders() {
        val utils = ProviderInfo().apply {
            // Must match the authority the manifest gives the utilcode provider.
            authority = "com.alrilio.vpnapp.utilcode.fileprovider"
            grantUriPermissions = true
        }
        Robolectric.buildContentProvider(UtilsFileProvider::class.java).create(utils)
        // androidx-startup runs its initializers from this provider; Robolectric does not create
        // it by itself.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.alrilio.vpnapp.androidx-startup")
    }

    fun idle(seconds: Long = 0) {
        // idleFor moves the fake clock forward and runs what falls due; idle runs only what is due
        // now.
        if (seconds > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        else shadowOf(Looper.getMainLooper()).idle()
    }

    /** Builds and starts the manifest's launcher activity. */
    fun launch(): ActivityController<Activity> {
        val app = SuperApp.app
        // !! fails at once if the manifest has no launcher activity.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return start(intent)
    }

    @Suppress("UNCHECKED_CAST")
    fun start(intent: Intent): ActivityController<Activity> {
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // setup drives create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(type, intent).setup()
    }

    /** Starts the next activity the app asked for, if any. */
    fun startNext(): ActivityController<Activity>? {
        // The intent is taken off the queue, so each one is started once.
        val next = shadowOf(SuperApp.app).nextStartedActivity ?: return null
        return start(next)
    }
}

/*
 * Reads the three remote config values from the FirebaseRemoteConfig instance when the fetch task
 * completes. Each value is parsed with Gson into its entity type and passed to AdManager or
 * ServerManager. The three values are applied independently, so one value that fails to parse does
 * not stop the others.
 */
package com.alrilio.vpnapp

import app.ads.AdManager
import app.server.ServerManager
import com.alrilio.vpnapp.entity.AdConfig
import com.alrilio.vpnapp.entity.CityConfig
import com.alrilio.vpnapp.entity.SmartConfig
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.JsonParseException

/**
 * Applies the remote config once fetched: ad settings, city servers, smart servers. An absent or
 * broken value leaves that part as it was.
 */
object RemoteConfigListener : OnCompleteListener<Boolean> {
    /**
     * The task's result is not checked, so the values are read after a failed fetch too.
     */
    override fun onComplete(task: Task<Boolean>) {
        val config = FirebaseRemoteConfig.getInstance()
        parse(config.getString("ad_config"), AdConfig::class.java)?.let { AdManager.updateAdConfig(it) }
        parse(config.getString("city_config"), CityConfig::class.java)?.let { ServerManager.updateCityServers(it) }
        parse(config.getString("smart_config"), SmartConfig::class.java)?.let { ServerManager.updateSmartServers(it) }
    }

    private fun <T> parse(json: String, type: Class<T>): T? =
        try {
            Gson().fromJson(json, type)
        } catch (e: JsonParseException) {
            null
        }
}

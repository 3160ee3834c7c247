/*
 * Checks how remote config reaches AdManager and ServerManager at start. The class sets fetched
 * values for ad_config and city_config, each test clears both managers, and idling lets the fetch
 * complete and apply the values. The second test points the config at a broken ad_config and a new
 * smart_config, fetches again through RemoteConfigListener, then restores the file property.
 */
package com.alrilio.vpnapp

import app.ads.AdManager
import app.server.ServerManager
import com.alrilio.vpnapp.entity.AdConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Remote config at start: the defaults file, the fetched values over it, a broken key. */
@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {
    companion object {
        /**
         * Limits of 31 and 11 differ from the defaults' 30 and 10, so the assertions can tell
         * fetched values from defaults.
         */
        @JvmStatic
        @BeforeClass
        fun config() = AppHost.remoteConfig(mapOf(
            "ad_config" to """{"s_lim":31,"c_lim":11,"con":{}}""",
            "city_config" to """{"city_super":[{"country":"Germany","encryption":"m","port":1,"passd":"p",""" +
                """"list_city":[{"city":"Frankfurt","ip_address":"127.0.0.1"}]}]}"""))
    }

    @Before
    fun forget() {
        // The managers outlive a test: start from nothing, before the fetch completes on the looper.
        AdManager.updateAdConfig(AdConfig(0, 0, null))
        ServerManager.superServers.clear()
        ServerManager.smartServers.clear()
    }

    @Test
    fun startAppliesDefaultsThenFetchedValues() {
        AppHost.idle()
        assertEquals(listOf(31, 11), listOf(AdManager.startLimit, AdManager.connectLimit))
        // Super Servers leads, ahead of the one fetched city.
        assertEquals(listOf("Super Servers", "Frankfurt"), ServerManager.superServers.map { it.name })
        // smart_config not fetched: the defaults file's (documentation addresses, only read here)
        assertEquals(listOf("192.0.2.10", "192.0.2.20", "192.0.2.30", "192.0.2.40"), ServerManager.smartServers.map { it.host })
    }

    @Test
    fun brokenKeyKeepsItsPartAndTheOthersApply() {
        AppHost.idle()
        // Saved because remoteConfig below changes it; it is set back so later tests read the
        // first file.
        val started = System.getProperty("vpnapp.remoteconfig.file")
        AppHost.remoteConfig(mapOf("ad_config" to """{"s_lim":""",
            "smart_config" to """{"method":"m","port":1,"password":"p","smart_list":[{"ip_address":"127.0.0.9"}]}"""))
        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener(RemoteConfigListener)
        AppHost.idle()
        System.setProperty("vpnapp.remoteconfig.file", started)
        // The unparsable ad_config leaves the limits at 31 and 11, while smart_config from the
        // same fetch still applies.
        assertEquals(listOf(31, 11), listOf(AdManager.startLimit, AdManager.connectLimit))
        assertEquals(listOf("127.0.0.9"), ServerManager.smartServers.map { it.host })
    }
}

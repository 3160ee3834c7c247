/*
 * Exercises AdLoader and AdManager's caches directly. Sources load by format, fall back to the
 * next source on failure, and are cached by descending pri with their cache time; cached ads
 * expire, and shows and clicks are counted per day. The class config gives the start position one
 * failing source and the connect position three mixed ones. Tests either launch the splash to use
 * that config, or fill a position's source list themselves through load. AdManager's lists outlive
 * a test, so load clears the list it fills and tests remove the ads they check.
 */
package com.alrilio.vpnapp.ads

import android.app.Activity
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ads.*
import com.alrilio.vpnapp.AppHost
import com.alrilio.vpnapp.R
import com.alrilio.vpnapp.entity.*
import com.alrilio.vpnapp.entity.AdPos.*
import com.alrilio.vpnapp.ui.HomeActivity
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import core.Clock
import limits.FrequencyLimiter
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The id every working source uses; sources with bad-id fail to load.
 */
private const val GOOD = "ca-app-pub-3940256099942544/1033173712"

/** Loading, caching and daily counts; the ad config comes from the stand-in's fetched file. */
@RunWith(RobolectricTestRunner::class)
class AdLoadingTest {
    companion object {
        /**
         * cache is in seconds: 60 becomes a maxCacheTime of 60 000 ms.
         */
        private fun src(pri: Int, f: String, id: String) = """{"source":"admob","pri":$pri,"ad_f":"$f","id":"$id","cache":60}"""

        @JvmStatic
        @BeforeClass
        fun config() = AppHost.remoteConfig(mapOf("ad_config" to """{"s_lim":3,"c_lim":2,"con":{"super_start":[${src(1, "ope", "bad-id")}],
            "super_connect":[${src(1, "int", GOOD)},${src(3, "int", "bad-id")},${src(2, "ope", GOOD)}]}}"""))
    }

    @Before
    fun start() = startApp()

    /**
     * Ads takes source, pri, format, id and cache, in that order.
     */
    private fun ads(pri: Int, f: String, id: String = GOOD) = Ads("admob", pri, f, id, 60)
    private fun bad(pri: Int, f: String) = ads(pri, f, "bad-id")
    private fun activity() = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** Loads [pos] from these sources, in this order; returns what reached the caller. */
    private fun load(pos: AdPos, list: MutableList<Ads>, vararg sources: Ads): List<Boolean> {
        // Replaces the position's sources, so entries from earlier tests take no part.
        list.clear(); list.addAll(sources)
        val done = mutableListOf<Boolean>()
        // The callback may run once or not at all; an empty result means it never ran.
        AdLoader().loadAd(pos) { done += it }
        AppHost.idle()
        return done
    }

    /** The splash's start ad fails: home at once; its connect preload falls back from a failed source to the next. */
    @Test
    fun failedLoadsFallBackOrGoOn() {
        val started = SystemClock.uptimeMillis()
        val splash = AppHost.launch().get()
        AppHost.idle()
        // Under 9 s: the failed start ad sends the splash home without waiting out a timeout.
        assertTrue(splash.isFinishing && SystemClock.uptimeMillis() - started < 9000)
        assertTrue(AppHost.startNext()!!.get() is HomeActivity)
        // by pri: the "int" of pri 3 fails, then the "ope" of pri 2 loads as open
        val ins = AdManager.connectIns.single()
        assertTrue(ins.ad is AppOpenAd && ins.pri == 2 && ins.maxCacheTime == 60_000L)
        assertFalse(AdManager.connectLoading)
    }

    @Test
    fun cachedSortedByPri() {
        with(AdManager) {
            val list = listOf(ads(1, "int"), ads(3, "int"), ads(2, "ope"))
            val loader = AdLoader()
            // Loads pri 1 and then pri 3 for each position; both caches still hold pri 3 first.
            loader.loadInterstitial(list, 0, POS_CONNECT, null)
            loader.loadInterstitial(list, 1, POS_CONNECT, null)
            loader.loadNative(list, 0, POS_HOME, null)
            loader.loadNative(list, 1, POS_HOME, null)
            AppHost.idle()
            assertEquals(listOf(3, 1), connectIns.map { it.pri })
            assertEquals(listOf(3, 1), homeIns.map { it.pri })
            // The pri 2 open ad is inserted between the two, not appended.
            loader.loadOpen(list, 2, POS_CONNECT, null)
            AppHost.idle()
            assertEquals(listOf(3, 2, 1), connectIns.map { it.pri })
        }
    }

    private fun expiredAfter(elapsed: Long): Boolean {
        while (true) { // retried until the clock stays on one millisecond
            val now = Clock.now()
            // An ad loaded elapsed ms ago with a 1000 ms cache time: at 1000 ms it is still fresh,
            // at 1001 ms expired.
            val expired = AdManager.isExpired(mutableListOf(AdIns(Any(), 1, "int", now - elapsed, 1000)))
            if (Clock.now() == now) return expired
        }
    }

    @Test
    fun cacheExpiryAndNoSecondLoad() {
        with(AdManager) {
            assertFalse(expiredAfter(1000))
            assertTrue(expiredAfter(1001))
            // The expired pri 9 entry is dropped, and the load uses the class config's connect
            // sources, leaving the pri 2 open ad.
            connectIns.add(AdIns(Any(), 9, "int", Clock.now() - 1001, 1000))
            preloadConnect() // the expired head goes, a load starts
            preloadConnect() // already loading
            AppHost.idle()
            assertEquals(2, connectIns.single().pri)
            // With a fresh ad cached, no second ad is added.
            preloadConnect() // cached
            AppHost.idle()
            assertEquals(1, connectIns.size)
        }
    }

    @Test
    fun loaderByFormatAndFallback() {
        with(AdManager) {
            load(POS_CONNECT, connectAds, ads(1, "int"), ads(2, "ope"))
            assertTrue(connectIns.removeAt(0).ad is InterstitialAd)
            load(POS_CONNECT, connectAds, ads(1, "ope"))
            assertTrue(connectIns.removeAt(0).ad is AppOpenAd)
            load(POS_RESULT, resultAds, ads(1, "nat"))
            assertTrue(resultIns.removeAt(0).ad is NativeAd)
            // The ban format loads nothing and never calls back.
            assertEquals(listOf<Boolean>(), load(POS_CONNECT, connectAds, ads(1, "ban")))
            // after "ope" an "int" loads as interstitial; after "int" anything else as open; natives stay native
            assertEquals(listOf(true), load(POS_BACK, backAds, bad(2, "ope"), ads(1, "int")))
            assertTrue(backIns.removeAt(0).ad is InterstitialAd)
            load(POS_BACK, backAds, bad(2, "int"), ads(1, "nat"))
            assertTrue(backIns.removeAt(0).ad is AppOpenAd)
            load(POS_HOME, homeAds, bad(2, "nat"), ads(1, "int"))
            // A failed nat source falls back to an int source, but the ad still loads as native.
            assertTrue(homeIns.single().ad is NativeAd)
            // false once, after the last source failed
            assertEquals(listOf(false), load(POS_BACK, backAds, bad(3, "int"), bad(2, "ope"), bad(1, "int")))
            assertEquals(listOf(false), load(POS_RESULT, resultAds, bad(2, "nat"), bad(1, "nat")))
            // Each loaded ad was removed above and the failed loads added none.
            assertTrue(connectIns.isEmpty() && backIns.isEmpty() && resultIns.isEmpty())
        }
    }

    @Test
    fun dailyCountsStartOverOnNewDay() {
        // Counts dated a DAY back, at the limits of 3 and 2, do not limit today.
        count(SHOWS, Clock.now() - DAY, 3); count(CLICKS, Clock.now() - DAY, 2)
        assertFalse(FrequencyLimiter(1).isLimited())
        AdManager.preloadConnect()
        AppHost.idle()
        // The connect ad shows as a started activity; the first child of its content root is the
        // view clicked.
        AdManager.showAd(activity(), POS_CONNECT, null)
        assertEquals(1, countOf(SHOWS))
        val page = AppHost.startNext()!!.get().findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        page.performClick()
        assertEquals(1, countOf(CLICKS))
        // Every click counts, so a second click makes two.
        page.performClick()
        assertEquals(2, countOf(CLICKS))
    }

    @Test
    fun missingNativeElementHiddenKeepingItsSpace() {
        val slot = FrameLayout(activity())
        // A native ad with no body and no icon.
        AdManager.populateNativeAd(activity(), slot, object : NativeAd("x", null) {
            override fun getBody(): String? = null
            override fun getIcon(): Image? = null
        })
        // INVISIBLE rather than GONE, so the layout keeps their space.
        for (id in listOf(R.id.description, R.id.icon)) assertEquals(View.INVISIBLE, slot.findViewById<View>(id).visibility)
    }
}

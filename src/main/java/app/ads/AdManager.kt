/*
 * Keeps configured ad slots and loaded full-screen ads for five placements, preloads ads into
 * per-placement caches and shows them. updateAdConfig fills the Ads lists, sorted by pri from
 * highest to lowest. Each preload method checks a frequency limiter, the config list, the expiry
 * of the cached head and an in-flight flag before asking AdLoader to load. showAd takes the head
 * of the start, connect or back cache and attaches a callback that removes the head once it is
 * shown or fails to show; it also keeps daily show and click counts as JSON in SPUtils. Every
 * field is public mutable state that other code reads and sets.
 */
package app.ads

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.alrilio.vpnapp.R
import com.alrilio.vpnapp.SuperApp
import com.alrilio.vpnapp.ad.DateCount
import com.alrilio.vpnapp.entity.AdConfig
import com.alrilio.vpnapp.entity.AdIns
import com.alrilio.vpnapp.entity.AdPos
import com.alrilio.vpnapp.entity.Ads
import core.Clock
import limits.FrequencyLimiter
import logging.AdLogger
import java.util.Date

object AdManager {
    /**
     * Each xxxLoading flag is true while an AdLoader request for that placement is in flight, and
     * the loader callback clears it, so only one load per placement runs at a time.
     */
    var resultLoading = false
    @JvmField
    var resultCallback: (() -> Unit)? = null
    var homeLoading = false
    var homeCallback: (() -> Unit)? = null
    var preloadEnabled = true
    @JvmField
    var startLoading = false
    var connectLoading = false
    @JvmField
    var backLoading = false

    /**
     * Copied from s_lim and c_lim on each updateAdConfig.
     */
    var startLimit = 0
    var connectLimit = 0

    /**
     * The Ads lists hold the configured slots, highest pri first; a preload returns without
     * loading when its list is empty.
     */
    @JvmField
    var startAds: MutableList<Ads> = ArrayList()
    @JvmField
    var connectAds: MutableList<Ads> = ArrayList()
    @JvmField
    var backAds: MutableList<Ads> = ArrayList()
    @JvmField
    var homeAds: MutableList<Ads> = ArrayList()
    @JvmField
    var resultAds: MutableList<Ads> = ArrayList()
    /**
     * The Ins lists hold loaded ads; index 0 is the one checked for expiry and shown next.
     */
    @JvmField
    var startIns: MutableList<AdIns> = ArrayList()
    @JvmField
    var connectIns: MutableList<AdIns> = ArrayList()
    @JvmField
    var backIns: MutableList<AdIns> = ArrayList()
    @JvmField
    var homeIns: MutableList<AdIns> = ArrayList()
    @JvmField
    var resultIns: MutableList<AdIns> = ArrayList()

    /**
     * Builds a new NativeAdView from layout_native on every call and swaps it into adView; a null
     * nativeAd leaves the container as it was.
     */
    fun populateNativeAd(
        activity: Activity,
        adView: ViewGroup,
        nativeAd: NativeAd?
    ) {
        if (nativeAd == null) {
            return
        }
        // Inflate a layout
        val adView1 =
            activity.layoutInflater.inflate(R.layout.layout_native, null) as NativeAdView

        // Set up a media view
        val mediaView = adView1.findViewById<MediaView>(R.id.mediaView)
        // Registering the MediaView lets the SDK draw the ad's main image or video into it.
        adView1.mediaView = mediaView

        // Set up elements to populate
        adView1.headlineView = adView1.findViewById(R.id.title)
        (adView1.headlineView as TextView).text = nativeAd.headline
        adView1.bodyView = adView1.findViewById(R.id.description)
        adView1.callToActionView = adView1.findViewById(R.id.btnCall)
        adView1.iconView = adView1.findViewById(R.id.icon)

        // Populate ad views with content
        nativeAd.mediaContent?.let { mediaView.setMediaContent(it) }

        // Missing assets are made INVISIBLE, not GONE, so their space stays reserved in the
        // layout.
        if (nativeAd.body == null) {
            adView1.bodyView?.visibility = View.INVISIBLE
        } else {
            adView1.bodyView?.visibility = View.VISIBLE
            (adView1.bodyView as TextView).text = nativeAd.body
        }

        if (nativeAd.callToAction == null) {
            adView1.callToActionView?.visibility = View.INVISIBLE
        } else {
            adView1.callToActionView?.visibility = View.VISIBLE
            (adView1.callToActionView as Button).text = nativeAd.callToAction
        }

        if (nativeAd.icon == null) {
            adView1.iconView?.visibility = View.INVISIBLE
        } else {
            (adView1.iconView as ImageView).setImageDrawable(nativeAd.icon?.drawable)
            adView1.iconView?.visibility = View.VISIBLE
        }

        // setNativeAd comes after every asset view is registered so the ad binds to them; the
        // container is then cleared, so it holds a single ad view.
        adView1.setNativeAd(nativeAd)
        adView.removeAllViews()
        adView.addView(adView1)
    }

    /**
     * Checks run in a fixed order: limiter, empty config, expired head, non-empty cache, in-flight
     * load. If an expired head is the only cached ad, it is removed and a new load starts in the
     * same call. Only the head is tested, so at most one entry is dropped per call.
     */
    fun preloadConnect() {
        if (FrequencyLimiter(1).isLimited()) {
            return
        }
        if (connectAds.isEmpty()) {
            return
        }
        if (isExpired(connectIns)) {
            connectIns.removeAt(0)
        }
        if (connectIns.isNotEmpty()) {
            return
        }
        if (connectLoading) {
            return
        }
        connectLoading = true
        val adLoader = AdLoader()
        // The loader's result is ignored here; the flag is cleared on success and on failure
        // alike.
        adLoader.loadAd(AdPos.POS_CONNECT) {
            connectLoading = false
        }
    }

    /**
     * Same gate as preloadConnect, for the home placement.
     */
    fun preloadHome() {
        if (FrequencyLimiter(1).isLimited()) {
            return
        }
        if (homeAds.isEmpty()) {
            return
        }
        if (isExpired(homeIns)) {
            homeIns.removeAt(0)
        }
        if (homeIns.isNotEmpty()) {
            return
        }
        if (homeLoading) {
            return
        }
        homeLoading = true
        val adLoader = AdLoader()
        adLoader.loadAd(AdPos.POS_HOME) {
            homeLoading = false
            // homeCallback runs only when the loader reports true.
            if (it) {
                homeCallback?.invoke()
            }
        }
    }

    /**
     * Same gate as preloadConnect, for the result placement; resultCallback is notified on
     * success.
     */
    fun preloadResult() {
        if (FrequencyLimiter(1).isLimited()) {
            return
        }
        if (resultAds.isEmpty()) {
            return
        }
        if (isExpired(resultIns)) {
            resultIns.removeAt(0)
        }
        if (resultIns.isNotEmpty()) {
            return
        }
        if (resultLoading) {
            return
        }
        resultLoading = true
        val adLoader = AdLoader()
        adLoader.loadAd(AdPos.POS_RESULT) {
            resultLoading = false
            if (it) {
                resultCallback?.invoke()
            }
        }
    }

    /**
     * Replaces all five lists in full; a null con or a null list leaves that placement empty.
     */
    fun updateAdConfig(config: AdConfig) {
        startLimit = config.s_lim
        connectLimit = config.c_lim
        startAds.clear()
        startAds.addAll(config.con?.super_start ?: ArrayList())
        if (startAds.size > 1) {
            // The comparator passes p1 before p0, so the sort is descending: pri values 1, 3, 2
            // end up as 3, 2, 1. Equal pri keep their config order, because the sort is stable.
            startAds.sortWith(object : Comparator<Ads> {
                override fun compare(p0: Ads, p1: Ads): Int {
                    return compareValues(p1.pri, p0.pri)
                }
            })
        }
        connectAds.clear()
        connectAds.addAll(config.con?.super_connect ?: ArrayList())
        if (connectAds.size > 1) {
            connectAds.sortWith(object : Comparator<Ads> {
                override fun compare(p0: Ads, p1: Ads): Int {
                    return compareValues(p1.pri, p0.pri)
                }
            })
        }
        backAds.clear()
        backAds.addAll(config.con?.super_back ?: ArrayList())
        if (backAds.size > 1) {
            backAds.sortWith(object : Comparator<Ads> {
                override fun compare(p0: Ads, p1: Ads): Int {
                    return compareValues(p1.pri, p0.pri)
                }
            })
        }
        homeAds.clear()
        homeAds.addAll(config.con?.super_home ?: ArrayList())
        if (homeAds.size > 1) {
            homeAds.sortWith(object : Comparator<Ads> {
                override fun compare(p0: Ads, p1: Ads): Int {
                    return compareValues(p1.pri, p0.pri)
                }
            })
        }
        resultAds.clear()
        resultAds.addAll(config.con?.super_result ?: ArrayList())
        if (resultAds.size > 1) {
            resultAds.sortWith(object : Comparator<Ads> {
                override fun compare(p0: Ads, p1: Ads): Int {
                    return compareValues(p1.pri, p0.pri)
                }
            })
        }
    }

    /**
     * Tests only list[0]. Example: loadedTime 1000 and maxCacheTime 3600000 give true at now
     * 3601001, because 3600001 > 3600000; at now 3601000 the difference equals the limit and the
     * result is false. An empty list is never expired.
     */
    fun isExpired(list: MutableList<AdIns>): Boolean {
        if (list.isEmpty()) {
            return false
        }
        val adIns = list[0]
        val current = Clock.now()
        return current - adIns.loadedTime > adIns.maxCacheTime
    }

    /**
     * Shows the cached head for the placement and calls callback when the caller may go on: right
     * away on an empty cache, or on dismiss or show failure.
     */
    fun showAd(
        activity: Activity,
        pos: AdPos,
        callback: (() -> Unit)?,
    ) {
        // Only POS_START and POS_CONNECT have their own caches; every other position reads
        // backIns.
        val list = when (pos) {
            AdPos.POS_START -> startIns
            AdPos.POS_CONNECT -> connectIns
            else -> backIns
        }
        if (list.isEmpty()) {
            // Nothing to show: the caller goes on at once (the connect poll has already stopped).
            callback?.invoke()
            return
        }
        // ins is captured here so the log messages can still name its type after it leaves the
        // list.
        val ins = list[0]
        val listener = object : FullScreenContentCallback() {
            // Keeps a per-day click counter: a stored record from today has its count raised
            // (count 2 becomes 3), and an older or missing record is replaced by now with count 1.
            // Any exception is swallowed, so the count never stops the ad flow.
            override fun onAdClicked() {
                try {
                    val json = SPUtils.getInstance().getString("sp_key_today_click_entity")
                    var clickEntity: DateCount
                    if (TextUtils.isEmpty(json)) {
                        clickEntity = DateCount(Date().time, 1)
                    } else {
                        clickEntity = GsonUtils.fromJson(
                            json,
                            DateCount::class.java
                        )
                        if (TimeUtils.isToday(clickEntity.time)) {
                            clickEntity.count = clickEntity.count + 1
                        } else {
                            clickEntity = DateCount(Date().time, 1)
                        }
                    }
                    SPUtils.getInstance().put(
                        "sp_key_today_click_entity",
                        GsonUtils.toJson(clickEntity)
                    )
                } catch (throwable: Exception) {
                }
            }

            // No removal here, because onAdShowedFullScreenContent already took the ad off the
            // list.
            override fun onAdDismissedFullScreenContent() {
                callback?.invoke()
                val msg = pos.sourceName + "----" + ins.type + "--onAdDismissed"
                if (SuperApp.isDebug()) {
                    AdLogger.e("ad----$msg")
                }
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                // Dropping the failed ad keeps the next showAd from trying the same object again.
                list.removeAt(0)
                callback?.invoke()
                val msg = pos.sourceName + "----" + ins.type + "--FailedToShow"
                if (SuperApp.isDebug()) {
                    AdLogger.e("ad----$msg")
                }
            }

            // Removes the ad once it is on screen, since a full-screen ad can be shown only once,
            // then raises today's show counter by the same rule as clicks.
            override fun onAdShowedFullScreenContent() {
                list.removeAt(0)
                val msg = pos.sourceName + "----" + ins.type + "--showed"
                if (SuperApp.isDebug()) {
                    AdLogger.e("ad----$msg")
                }
                try {
                    val json = SPUtils.getInstance().getString("sp_key_today_show_entity")
                    var showEntity: DateCount
                    if (TextUtils.isEmpty(json)) {
                        showEntity = DateCount(Date().time, 1)
                    } else {
                        showEntity = GsonUtils.fromJson(
                            json,
                            DateCount::class.java
                        )
                        if (TimeUtils.isToday(showEntity.time)) {
                            showEntity.count = showEntity.count + 1
                        } else {
                            showEntity = DateCount(Date().time, 1)
                        }
                    }
                    SPUtils.getInstance().put(
                        "sp_key_today_show_entity",
                        GsonUtils.toJson(showEntity)
                    )
                } catch (throwable: Exception) {
                }
            }
        }
        // The type tag chooses the cast; a tag other than "int" or "ope" shows nothing, and
        // callback is not invoked.
        if ("int" == ins.type) {
            val interstitialAd = ins.ad as InterstitialAd
            interstitialAd.setFullScreenContentCallback(listener)
            interstitialAd.show(activity)
        } else if ("ope" == ins.type) {
            val appOpenAd = ins.ad as AppOpenAd
            appOpenAd.setFullScreenContentCallback(listener)
            appOpenAd.show(activity)
        }
    }
}

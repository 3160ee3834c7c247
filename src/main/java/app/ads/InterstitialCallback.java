/*
 * Receives the result of one interstitial load started by AdLoader. On failure it logs in debug
 * builds and moves to the next source in the same list, or reports false when the list is used up.
 * On success it wraps the ad in an AdIns tagged "int" with its priority, the current time from
 * Clock and its expiry. It adds that entry to the shared AdManager list for the position, re-sorts
 * the list by priority and reports true.
 */
package app.ads;

import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;
import core.Clock;
import logging.AdLogger;
import com.alrilio.vpnapp.SuperApp;
import com.alrilio.vpnapp.entity.AdIns;
import com.alrilio.vpnapp.entity.AdPos;
import com.alrilio.vpnapp.entity.Ads;

import java.util.List;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

public final class InterstitialCallback extends InterstitialAdLoadCallback {

    /**
     * Position that decides which cache list a loaded ad joins.
     */
    public final AdPos pos;

    public final int pri;

    public final long expiredTime;

    /**
     * May be null; each call to it is guarded.
     */
    public final Function1<Boolean, Unit> onAdLoadDone;

    public final String id;

    /**
     * Index in sourceList of the source this load used.
     */
    public final int index;

    /**
     * The whole source list, kept so a failure can continue from index + 1.
     */
    public final List<Ads> sourceList;

    /**
     * Loader called again to start the fallback load.
     */
    public final AdLoader loader;

    public InterstitialCallback(AdPos pos, int pri, long expiredTime, Function1<? super Boolean, Unit> onAdLoadDone, String id, int index, List<Ads> sourceList, AdLoader loader) {
        this.pos = pos;
        this.pri = pri;
        this.expiredTime = expiredTime;
        this.onAdLoadDone = (Function1<Boolean, Unit>) onAdLoadDone;
        this.id = id;
        this.index = index;
        this.sourceList = sourceList;
        this.loader = loader;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        StringBuilder sb = new StringBuilder();
        sb.append(this.pos.getSourceName());
        sb.append("----Interstitial--");
        sb.append(this.id);
        sb.append("--");
        sb.append(this.pri);
        sb.append("----onAdFailedToLoad---");
        sb.append(error.getMessage());
        String message = sb.toString();
        if (SuperApp.isDebug()) {
            AdLogger.e("ad----" + message);
        }
        // fall back to the next configured source, if any
        int next = this.index + 1;
        // Example: with three sources, a failure at index 2 gives next = 3, which is not below 3,
        // so the chain ends and reports false.
        if (next < this.sourceList.size()) {
            // Only "int" picks an interstitial; any other format, "nat" included, is loaded as an
            // app-open ad.
            if (Intrinsics.areEqual("int", this.sourceList.get(next).getAd_f())) {
                this.loader.loadInterstitial(this.sourceList, next, this.pos, this.onAdLoadDone);
            } else {
                this.loader.loadOpen(this.sourceList, next, this.pos, this.onAdLoadDone);
            }
        } else {
            Function1<Boolean, Unit> callback = this.onAdLoadDone;
            if (callback != null) {
                callback.invoke(Boolean.FALSE);
            }
        }
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        // POS_START and POS_CONNECT have their own lists; every other position, POS_HOME and
        // POS_RESULT included, adds to backIns.
        switch (this.pos) {
            case POS_START: {
                List<AdIns> list = AdManager.startIns;
                AdIns adIns = new AdIns(interstitialAd, this.pri, "int", Clock.now(), this.expiredTime);
                list.add(adIns);
                // After the add the list is sorted by pri, highest first, e.g. pris 5 and 3 plus a
                // new 4 give 5, 4, 3; a single entry needs no sort.
                if (list.size() > 1) {
                    CollectionsKt.sortWith(list, new AdInsPriorityComparator1());
                }
                break;
            }
            case POS_CONNECT: {
                List<AdIns> list = AdManager.connectIns;
                AdIns adIns = new AdIns(interstitialAd, this.pri, "int", Clock.now(), this.expiredTime);
                list.add(adIns);
                if (list.size() > 1) {
                    CollectionsKt.sortWith(list, new AdInsPriorityComparator2());
                }
                break;
            }
            default: {
                List<AdIns> list = AdManager.backIns;
                AdIns adIns = new AdIns(interstitialAd, this.pri, "int", Clock.now(), this.expiredTime);
                list.add(adIns);
                if (list.size() > 1) {
                    CollectionsKt.sortWith(list, new AdInsPriorityComparator3());
                }
                break;
            }
        }
        // Called only after the ad is in the list, so a caller reacting to true can find it there;
        // the log line follows.
        Function1<Boolean, Unit> callback = this.onAdLoadDone;
        if (callback != null) {
            callback.invoke(Boolean.TRUE);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(this.pos.getSourceName());
        sb.append("----Interstitial--");
        sb.append(this.id);
        sb.append("--");
        sb.append(this.pri);
        sb.append("----onAdLoaded");
        String message = sb.toString();
        if (SuperApp.isDebug()) {
            AdLogger.e("ad----" + message);
        }
    }
}

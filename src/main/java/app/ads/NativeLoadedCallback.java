/*
 * Stores each loaded native ad in AdManager's shared cache for its position: the home list for
 * POS_HOME, the result list for any other position. Once that list has two or more entries, it is
 * re-sorted with a comparator chosen by position. The optional done callback then gets true, and
 * when SuperApp.isDebug() is true a log line names the position source, ad id and priority.
 */
package app.ads;

import com.alrilio.vpnapp.SuperApp;
import com.alrilio.vpnapp.entity.AdIns;
import com.alrilio.vpnapp.entity.AdPos;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.List;

import core.Clock;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import logging.AdLogger;

/**
 * Success listener for native loads: the home ad goes to homeIns, any other position to resultIns.
 */
public final class NativeLoadedCallback implements NativeAd.OnNativeAdLoadedListener {

    public final AdPos pos;

    public final int pri;

    public final long expiredTime;

    public final Function1<Boolean, Unit> onAdLoadDone;

    public final String id;

    public NativeLoadedCallback(AdPos pos, int pri, long expiredTime, Function1<? super Boolean, Unit> onAdLoadDone, String id) {
        this.pos = pos;
        this.pri = pri;
        this.expiredTime = expiredTime;
        this.onAdLoadDone = (Function1<Boolean, Unit>) onAdLoadDone;
        this.id = id;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        List<AdIns> list = this.pos == AdPos.POS_HOME ? AdManager.homeIns : AdManager.resultIns;
        list.add(new AdIns(nativeAd, this.pri, "nat", Clock.now(), this.expiredTime));
        // A single entry needs no sort; sortWith reorders the shared list in place.
        if (list.size() > 1) {
            CollectionsKt.sortWith(list, this.pos == AdPos.POS_HOME ? new AdInsPriorityComparator4() : new AdInsPriorityComparator5());
        }
        // The done callback may be null; only a non-null one hears of the load.
        Function1<Boolean, Unit> callback = this.onAdLoadDone;
        if (callback != null) {
            callback.invoke(Boolean.TRUE);
        }
        String message = this.pos.getSourceName() + "----Native--" + this.id + "--" + this.pri + "----onAdLoaded";
        if (SuperApp.isDebug()) {
            AdLogger.e("ad----" + message);
        }
    }
}

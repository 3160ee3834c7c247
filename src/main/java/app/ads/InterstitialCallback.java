package app.ads;

import com.alrilio.vpnapp.SuperApp;
import com.alrilio.vpnapp.entity.AdIns;
import com.alrilio.vpnapp.entity.AdPos;
import com.alrilio.vpnapp.entity.Ads;

import java.util.ArrayList;
import java.util.List;

import k9.o_2;

import m4.z_2;

/**
 * Handles one interstitial load attempt at sourceList[index] and carries what is needed to try the
 * next source.
 */
public final class InterstitialCallback extends n4.b_2 {

    public final AdPos pos;

    public final int pri;

    public final long expiredTime;

    public final w9.l_2<Boolean, o_2> onAdLoadDone;

    public final String id;

    public final int index;

    public final List<Ads> sourceList;

    public final AdLoader loader;

    public InterstitialCallback(AdPos pos, int pri, long expiredTime, w9.l_2<? super Boolean, o_2> onAdLoadDone, String id, int index, List<Ads> sourceList, AdLoader loader) {
        this.pos = pos;
        this.pri = pri;
        this.expiredTime = expiredTime;
        this.onAdLoadDone = (w9.l_2<Boolean, o_2>) onAdLoadDone;
        this.id = id;
        this.index = index;
        this.sourceList = sourceList;
        this.loader = loader;
    }

    @Override
    public void a(e4.k_2 error) {
        StringBuilder sb = new StringBuilder();
        sb.append(this.pos.getSourceName());
        sb.append("----Interstitial--");
        sb.append(this.id);
        sb.append("--");
        sb.append(this.pri);
        sb.append("----onAdFailedToLoad---");
        sb.append(error.b);
        String message = sb.toString();
        if (SuperApp.isDebug()) {
            qa.a_2.a.e(l.f_2.a("ad----", message));
        }
        // fall back to the next configured source, if any
        int next = this.index + 1;
        if (next < this.sourceList.size()) {
            if (z_2.d("int", this.sourceList.get(next).getAd_f())) {
                this.loader.loadInterstitial(this.sourceList, next, this.pos, this.onAdLoadDone);
            } else {
                this.loader.loadOpen(this.sourceList, next, this.pos, this.onAdLoadDone);
            }
        } else {
            // Reported as false only once every source in the list has failed.
            w9.l_2<Boolean, o_2> callback = this.onAdLoadDone;
            if (callback != null) {
                callback.invoke(Boolean.FALSE);
            }
        }
    }

    @Override
    public void b(Object obj) {
        n4.a_2 interstitialAd = (n4.a_2) obj;
        // Any position other than start or connect stores into backIns, home and result included.
        switch (this.pos) {
            case POS_START: {
                List<AdIns> list = AdManager.startIns;
                AdIns adIns = new AdIns(interstitialAd, this.pri, "int", k2.c_2.a(), this.expiredTime);
                ((ArrayList) list).add(adIns);
                ArrayList arrayList = (ArrayList) AdManager.startIns;
                // Re-sorted after each add so the highest pri sits first.
                if (arrayList.size() > 1) {
                    l9.h_2.l(arrayList, new AdInsPriorityComparator1());
                }
                break;
            }
            case POS_CONNECT: {
                List<AdIns> list = AdManager.connectIns;
                AdIns adIns = new AdIns(interstitialAd, this.pri, "int", k2.c_2.a(), this.expiredTime);
                ((ArrayList) list).add(adIns);
                ArrayList arrayList = (ArrayList) AdManager.connectIns;
                if (arrayList.size() > 1) {
                    l9.h_2.l(arrayList, new AdInsPriorityComparator2());
                }
                break;
            }
            default: {
                List<AdIns> list = AdManager.backIns;
                AdIns adIns = new AdIns(interstitialAd, this.pri, "int", k2.c_2.a(), this.expiredTime);
                ((ArrayList) list).add(adIns);
                ArrayList arrayList = (ArrayList) AdManager.backIns;
                if (arrayList.size() > 1) {
                    l9.h_2.l(arrayList, new AdInsPriorityComparator3());
                }
                break;
            }
        }
        // Called after the ad is stored, so the listener can already find it in the list.
        w9.l_2<Boolean, o_2> callback = this.onAdLoadDone;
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
            qa.a_2.a.e(l.f_2.a("ad----", message));
        }
    }
}

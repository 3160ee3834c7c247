package app.ads;

import android.os.RemoteException;

import com.alrilio.vpnapp.SuperApp;
import com.alrilio.vpnapp.entity.AdPos;
import com.alrilio.vpnapp.entity.Ads;

import i5.fk;
import i5.fn;
import i5.fw;
import i5.gk;
import i5.gq;
import i5.if_;
import i5.lk;
import i5.ml;
import i5.mn;
import i5.nn;
import i5.ny;
import i5.ql;
import i5.rk;
import i5.sk;
import i5.uk;
import i5.wk;
import i5.yj;

import java.util.List;

import k9.o_2;

import m4.s0_2;

public final class AdLoader {
    public final void loadAd(AdPos pos, w9.l_2<? super Boolean, o_2> onAdLoadDone) {
        List<Ads> ads;
        switch (pos) {
            case POS_START:
                ads = AdManager.startAds;
                break;
            case POS_CONNECT:
                ads = AdManager.connectAds;
                break;
            case POS_BACK:
                ads = AdManager.backAds;
                break;
            case POS_HOME:
                ads = AdManager.homeAds;
                break;
            case POS_RESULT:
                ads = AdManager.resultAds;
                break;
            default:
                throw new k9.g_2();
        }
        // An ads list that is null or empty means no load starts and onAdLoadDone is never called.
        boolean noAds = !(ads != null && (ads.isEmpty() ^ true));
        if (!noAds) {
            // the format of the first source decides which loader starts the chain
            String ad_f = ads.get(0).getAd_f();
            int hashCode = ad_f.hashCode();
            // Dispatch on the hash first, then equals, as a string switch does; a format other
            // than "int", "nat" or "ope" starts nothing and never calls back.
            if (hashCode != 104431) {
                if (hashCode != 108833) {
                    if (hashCode == 110244 && ad_f.equals("ope")) {
                        loadOpen(ads, 0, pos, onAdLoadDone);
                    }
                } else if (ad_f.equals("nat")) {
                    loadNative(ads, 0, pos, onAdLoadDone);
                }
            } else if (ad_f.equals("int")) {
                loadInterstitial(ads, 0, pos, onAdLoadDone);
            }
        }
    }

    public final e4.e_2 buildAdRequest() {
        e4.e_2.a_2 builder = new e4.e_2.a_2();
        return new e4.e_2(builder);
    }

    /**
     * Loads the source at index; on failure the callback moves on to index + 1 in the same list,
     * so index must be within sourceList.
     */
    public final void loadInterstitial(List<Ads> sourceList, int index, AdPos pos, w9.l_2<? super Boolean, o_2> onAdLoadDone) {
        String id = sourceList.get(index).getId();
        int pri = sourceList.get(index).getPri();
        // The cache value is scaled by 1000 into the expiry stored with the ad, e.g. 3600 becomes
        // 3600000.
        long expiredTime = (long) (sourceList.get(index).getCache() * 1000);
        StringBuilder sb = new StringBuilder();
        sb.append(pos.getSourceName());
        sb.append("----Interstitial--");
        sb.append(id);
        sb.append("--");
        sb.append(pri);
        sb.append("----start loading");
        String message = sb.toString();
        if (SuperApp.isDebug()) {
            qa.a_2.a.e(l.f_2.a("ad----", message));
        }
        n4.a_2.a(SuperApp.getApp(), id, buildAdRequest(), new InterstitialCallback(pos, pri, expiredTime, onAdLoadDone, id, index, sourceList, this));
    }

    /**
     * Native chains stay native: a failure retries loadNative on the next source whatever its
     * format.
     */
    public final void loadNative(List<Ads> sourceList, int index, AdPos pos, w9.l_2<? super Boolean, o_2> onAdLoadDone) {
        String id = sourceList.get(index).getId();
        int pri = sourceList.get(index).getPri();
        long expiredTime = (long) (sourceList.get(index).getCache() * 1000);
        StringBuilder sb = new StringBuilder();
        sb.append(pos.getSourceName());
        sb.append("----Native--");
        sb.append(id);
        sb.append("--");
        sb.append(pri);
        sb.append("----start loading");
        String message = sb.toString();
        if (SuperApp.isDebug()) {
            qa.a_2.a.e(l.f_2.a("ad----", message));
        }
        SuperApp app = SuperApp.getApp();
        e4.d_2 adLoader;
        uk remoteFactory = wk.f.b;
        fw adapterCreator = new fw();
        ml builder = (ml) new sk(remoteFactory, app, id, adapterCreator).d(app, false);
        try {
            // Options are set before listeners and before build; a RemoteException here is logged
            // and loading still goes on.
            builder.P3(new gq(4, false, -1, false, 1, null, false, 0));
        } catch (RemoteException e) {
            s0_2.j("Failed to specify native ad options", e);
        }
        // Success and failure go to separate listeners: the loaded callback gets the ad, and
        // NativeCallback handles failure and the fallback.
        NativeLoadedCallback loadedCallback = new NativeLoadedCallback(pos, pri, expiredTime, onAdLoadDone, id);
        try {
            builder.L2(new ny(loadedCallback));
        } catch (RemoteException e) {
            s0_2.j("Failed to add google native ad listener", e);
        }
        NativeCallback nativeCallback = new NativeCallback(pos, id, pri, index, sourceList, this, onAdLoadDone);
        try {
            builder.J1(new yj(nativeCallback));
        } catch (RemoteException e) {
            s0_2.j("Failed to set AdListener.", e);
        }
        try {
            adLoader = new e4.d_2(app, builder.b(), fk.a);
        } catch (RemoteException e) {
            s0_2.g("Failed to build AdLoader.", e);
            adLoader = new e4.d_2(app, new mn(new nn()), fk.a);
        }
        adLoader.a(buildAdRequest());
    }

    /**
     * Unlike the other loaders, this one gets no ad back from a RemoteException; it is only
     * logged, and no fallback or onAdLoadDone call follows.
     */
    public final void loadOpen(List<Ads> sourceList, int index, AdPos pos, w9.l_2<? super Boolean, o_2> onAdLoadDone) {
        String id = sourceList.get(index).getId();
        int pri = sourceList.get(index).getPri();
        long expiredTime = sourceList.get(index).getCache() * 1000;
        StringBuilder sb = new StringBuilder();
        sb.append(pos.getSourceName());
        sb.append("----Open--");
        sb.append(id);
        sb.append("--");
        sb.append(pri);
        sb.append("----start loading");
        String message = sb.toString();
        if (SuperApp.isDebug()) {
            qa.a_2.a.e(l.f_2.a("ad----", message));
        }
        SuperApp app = SuperApp.getApp();
        e4.e_2 adRequest = buildAdRequest();
        OpenCallback openCallback = new OpenCallback(pos, pri, expiredTime, onAdLoadDone, id, index, sourceList, this);
        com.google.android.gms.common.internal.d_2.i(app, "Context cannot be null.");
        com.google.android.gms.common.internal.d_2.i(id, "adUnitId cannot be null.");
        com.google.android.gms.common.internal.d_2.i(adRequest, "AdRequest cannot be null.");
        fn requestInfo = adRequest.a;
        fw adapterCreator = new fw();
        fk requestMapper = fk.a;
        try {
            ql ql = (ql) new rk(wk.f.b, app, gk.v(), id, adapterCreator, 1).d(app, false);
            // Each remote call is skipped when the created object is null, and then no callback
            // ever fires.
            if (ql != null) {
                ql.X1(new lk(1));
            }
            if (ql != null) {
                ql.t1(new if_(openCallback, id));
            }
            if (ql != null) {
                ql.T0(requestMapper.a(app, requestInfo));
            }
        } catch (RemoteException e) {
            s0_2.l("#007 Could not call remote method.", e);
        }
    }
}

/*
 * Starts loading ads for one screen position by walking that position's source list in AdManager,
 * one source at a time. loadAd picks the list and picks the loader by the first source's format.
 * Each loader reads id, pri and cache from the source at the given index and logs in debug builds.
 * It then hands the platform an asynchronous callback that keeps the list, the index and this
 * loader. On failure, the interstitial, app-open and native failure callbacks call back into this
 * class with index + 1. Such a chain ends with a loaded ad or with onAdLoadDone(false).
 */
package app.ads;

import kotlin.jvm.functions.Function1;
import logging.AdLogger;
import com.alrilio.vpnapp.SuperApp;
import com.alrilio.vpnapp.entity.AdPos;
import com.alrilio.vpnapp.entity.Ads;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;


import java.util.List;

import kotlin.NoWhenBranchMatchedException;

import kotlin.Unit;


public final class AdLoader {
    public final void loadAd(AdPos pos, Function1<? super Boolean, Unit> onAdLoadDone) {
        List<Ads> ads;
        // Each position reads its own list in AdManager; a null pos throws NullPointerException
        // from the enum switch, and the default branch throws for any constant not listed.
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
                throw new NoWhenBranchMatchedException();
        }
        // A null or empty list loads nothing and leaves onAdLoadDone uncalled, so a caller waiting
        // on it gets no answer.
        if (ads != null && !ads.isEmpty()) {
            // the format of the first source decides which loader starts the chain
            String ad_f = ads.get(0).getAd_f();
            // A format other than "int", "nat" or "ope" starts nothing and never calls back.
            switch (ad_f) {
                case "int":
                    loadInterstitial(ads, 0, pos, onAdLoadDone);
                    break;
                case "nat":
                    loadNative(ads, 0, pos, onAdLoadDone);
                    break;
                case "ope":
                    loadOpen(ads, 0, pos, onAdLoadDone);
                    break;
            }
        }
    }

    /**
     * Every load gets a new request built with no extra settings.
     */
    public final AdRequest buildAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        return builder.build();
    }

    /**
     * index must be a valid position in sourceList; the callback gets the same list and index so a
     * failure can move on to index + 1.
     */
    public final void loadInterstitial(List<Ads> sourceList, int index, AdPos pos, Function1<? super Boolean, Unit> onAdLoadDone) {
        String id = sourceList.get(index).getId();
        int pri = sourceList.get(index).getPri();
        // Cache value times 1000, e.g. a cache of 3600 gives an expiredTime of 3600000, which is
        // stored with the ad when it loads.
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
            AdLogger.e("ad----" + message);
        }
        // The call returns at once; InterstitialCallback later stores the ad or, on failure, calls
        // back into this loader for the next source.
        InterstitialAd.load(SuperApp.getApp(), id, buildAdRequest(), new InterstitialCallback(pos, pri, expiredTime, onAdLoadDone, id, index, sourceList, this));
    }

    /**
     * Native loads split their callbacks: one object receives the loaded ad, another handles
     * failure and clicks.
     */
    public final void loadNative(List<Ads> sourceList, int index, AdPos pos, Function1<? super Boolean, Unit> onAdLoadDone) {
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
            AdLogger.e("ad----" + message);
        }
        SuperApp app = SuperApp.getApp();
        com.google.android.gms.ads.AdLoader adLoader;
        com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(app, id);
        // Options are set before listeners and before build.
        builder.withNativeAdOptions(new NativeAdOptions.Builder().build());
        // Built with pos, pri, expiredTime, onAdLoadDone and id, but not with the list or index.
        NativeLoadedCallback loadedCallback = new NativeLoadedCallback(pos, pri, expiredTime, onAdLoadDone, id);
        builder.forNativeAd(loadedCallback);
        // Gets the list, index and this loader; on failure it retries with loadNative, whatever
        // the next source's format.
        NativeCallback nativeCallback = new NativeCallback(pos, id, pri, index, sourceList, this, onAdLoadDone);
        builder.withAdListener(nativeCallback);
        adLoader = builder.build();
        adLoader.loadAd(buildAdRequest());
    }

    public final void loadOpen(List<Ads> sourceList, int index, AdPos pos, Function1<? super Boolean, Unit> onAdLoadDone) {
        String id = sourceList.get(index).getId();
        int pri = sourceList.get(index).getPri();
        // Same expiry rule as the other loaders: cache times 1000.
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
            AdLogger.e("ad----" + message);
        }
        SuperApp app = SuperApp.getApp();
        AdRequest adRequest = buildAdRequest();
        OpenCallback openCallback = new OpenCallback(pos, pri, expiredTime, onAdLoadDone, id, index, sourceList, this);
        // Requests a portrait app-open ad; OpenCallback stores it or falls back to the next
        // source.
        AppOpenAd.load(app, id, adRequest, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, openCallback);
    }
}

// Stand-in helper (not an SDK class): what the Google Mobile Ads stand-in's interstitial and app-open ads share.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public abstract class FullScreenAd {
    private final String adUnitId;
    private FullScreenContentCallback callback;
    private boolean shown;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Answers a load on the main looper: a well-formed ad unit id loads, any other fails. */
    public static <T> void answer(String adUnitId, AdLoadCallback<T> loadCallback, Supplier<T> ad) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (isWellFormed(adUnitId)) {
                loadCallback.onAdLoaded(ad.get());
            } else {
                loadCallback.onAdFailedToLoad(invalid(adUnitId));
            }
        });
    }

    /**
     * Only the id's shape decides a load here; the SDK loads over the network and can fail any id.
     */
    static boolean isWellFormed(String adUnitId) {
        return adUnitId != null && adUnitId.matches("ca-app-pub-\\d{16}/\\d{10}");
    }

    static LoadAdError invalid(String adUnitId) {
        return new LoadAdError(1, "Invalid ad unit id: " + adUnitId, "com.google.android.gms.ads");
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Starts AdActivity and reports the ad shown; an ad shows once. */
    public void show(Activity activity) {
        if (shown) {
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"));
            }
            return;
        }
        shown = true;
        AdActivity.showingCallback = callback;
        activity.startActivity(new Intent(activity, AdActivity.class));
        if (callback != null) callback.onAdShowedFullScreenContent();
    }
}

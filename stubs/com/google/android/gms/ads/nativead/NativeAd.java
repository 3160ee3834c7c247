// Stand-in for the Google Mobile Ads SDK class NativeAd (no real ads, no network).
package com.google.android.gms.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MediaContent;

/**
 * Holds fixed test content (headline from the ad unit id, body and call to action, solid color
 * images), unlike the SDK's abstract NativeAd, which is filled from a served ad.
 */
public class NativeAd {
    private final String headline;
    private final AdListener adListener;
    private final Image icon;
    private final MediaContent mediaContent;
    private boolean destroyed;

    /** Created by the stand-in AdLoader; clicks are reported to {@code adListener}. */
    public NativeAd(String adUnitId, AdListener adListener) {
        this.headline = "Test Ad: " + adUnitId;
        this.adListener = adListener;
        Drawable iconDrawable = new ColorDrawable(Color.BLUE);
        Drawable mainImage = new ColorDrawable(Color.GRAY);
        this.icon = new Image() {
            @Override
            public Drawable getDrawable() { return iconDrawable; }
        };
        this.mediaContent = () -> mainImage;
    }

    public String getHeadline() { return headline; }
    public String getBody() { return "This is a test native ad."; }
    public String getCallToAction() { return "Install"; }
    public Image getIcon() { return icon; }
    public MediaContent getMediaContent() { return mediaContent; }
    public void destroy() { destroyed = true; }

    void reportClick() {
        if (!destroyed && adListener != null) adListener.onAdClicked();
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}

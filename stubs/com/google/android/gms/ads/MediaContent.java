// Stand-in for the Google Mobile Ads SDK class MediaContent (no real ads, no network).
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

public interface MediaContent {
    Drawable getMainImage();
}

// Stand-in for the Google Mobile Ads SDK class AdRequest (no real ads, no network).
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {}

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

// Stand-in for the Google Mobile Ads SDK class MediationAdConfiguration (no real ads, no network).
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

/**
 * No getters here, unlike the SDK class, so nothing stored can be read back.
 */
public class MediationAdConfiguration {
    private final Context context;
    private final String requestData;
    private final Bundle parameters;
    private final Bundle extras;
    private final boolean enabled;
    private final Location location;
    private final int firstFlag;
    private final int secondFlag;
    private final String firstLabel;
    private final String secondLabel;

    public MediationAdConfiguration(Context context, String requestData, Bundle parameters, Bundle extras,
            boolean enabled, Location location, int firstFlag, int secondFlag, String firstLabel, String secondLabel) {
        this.context = context;
        this.requestData = requestData;
        this.parameters = parameters;
        this.extras = extras;
        this.enabled = enabled;
        this.location = location;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
    }
}

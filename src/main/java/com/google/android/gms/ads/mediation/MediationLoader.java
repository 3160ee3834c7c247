/*
 * Declares a single loadAd step that takes a callback; @ParametersAreNonnullByDefault marks its
 * parameters as non-null by default.
 */
package com.google.android.gms.ads.mediation;

import androidx.annotation.RecentlyNonNull;

import callback.MediationCallback;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public interface MediationLoader<MediationAdT, MediationAdCallbackT> {
    abstract void loadAd(@RecentlyNonNull MediationCallback mediationCallback);
}

/*
 * Subclass of MediationAdConfiguration whose constructor passes the context, request data, two
 * bundles, enabled flag, location, two int flags and two labels on to the superclass in the same
 * order.
 */
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import params.MediationParams;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class MediationAdRequest extends MediationAdConfiguration {
  public MediationAdRequest(Context context, String requestData, Bundle parameters, Bundle extras, boolean enabled, Location location, int firstFlag, int secondFlag, String firstLabel, String secondLabel, MediationParams mediationParams) {
    super(context, requestData, parameters, extras, enabled, location, firstFlag, secondFlag, firstLabel, secondLabel);
  }
}

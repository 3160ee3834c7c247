/*
 * Keeps the analytics connector provider it is given and an initially empty map from string keys
 * to FirebaseABTesting instances; the context is not kept.
 */
package app.cache;

import android.content.Context;

import com.google.firebase.abt.FirebaseABTesting;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.inject.Provider;

import java.util.HashMap;
import java.util.Map;

public class CacheHolder {

  public final Provider<AnalyticsConnector> provider;
  public final Map<String, FirebaseABTesting> entries = new HashMap<>();

  public CacheHolder(Context context, Provider<AnalyticsConnector> provider) {
    this.provider = provider;
  }
}

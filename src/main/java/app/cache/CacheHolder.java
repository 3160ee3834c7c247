package app.cache;

import android.content.Context;

import b7.c_2;

import c8.b_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the provider and a string-keyed map; the context argument is not stored.
 */
public class CacheHolder {

  public final b_2<e7.a_2> provider;
  public final Map<String, c_2> entries = new HashMap<>();

  public CacheHolder(Context context, b_2<e7.a_2> provider) {
    this.provider = provider;
  }
}

/*
 * Immutable record for one ad entry with its source, pri, ad_f, id and cache values. The
 * constructor checks that the three strings are non-null, while pri and cache are plain ints with
 * no range check.
 */
package com.alrilio.vpnapp.entity;

import kotlin.jvm.internal.Intrinsics;

public final class Ads {
  private final String ad_f;
  private final int cache;
  private final String id;
  private final int pri;
  private final String source;

  public Ads(String source, int pri, String ad_f, String id, int cache) {
    Intrinsics.checkNotNullParameter(source, "source");
    Intrinsics.checkNotNullParameter(ad_f, "ad_f");
    Intrinsics.checkNotNullParameter(id, "id");
    this.source = source;
    this.pri = pri;
    this.ad_f = ad_f;
    this.id = id;
    this.cache = cache;
  }

  public final String getAd_f() {
    return this.ad_f;
  }

  public final int getCache() {
    return this.cache;
  }

  public final String getId() {
    return this.id;
  }

  public final int getPri() {
    return this.pri;
  }

  public final String getSource() {
    return this.source;
  }
}

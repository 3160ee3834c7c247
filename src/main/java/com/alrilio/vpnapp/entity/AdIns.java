/*
 * Mutable holder for one ad object along with its pri, type, load time and maximum cache time. The
 * ad is stored as a plain Object so any ad kind fits. The constructor and the matching setters
 * both reject a null ad or type.
 */
package com.alrilio.vpnapp.entity;

import kotlin.jvm.internal.Intrinsics;

public final class AdIns {
  /**
   * Typed as Object, so callers must cast it back to the concrete ad class they expect.
   */
  private Object ad;
  private long loadedTime;
  private long maxCacheTime;
  private int pri;
  private String type;

  /**
   * loadedTime and maxCacheTime are stored exactly as given; nothing in this class compares them
   * or checks them.
   */
  public AdIns(Object ad, int pri, String type, long loadedTime, long maxCacheTime) {
    Intrinsics.checkNotNullParameter(ad, "ad");
    Intrinsics.checkNotNullParameter(type, "type");
    this.ad = ad;
    this.pri = pri;
    this.type = type;
    this.loadedTime = loadedTime;
    this.maxCacheTime = maxCacheTime;
  }

  public final Object getAd() {
    return this.ad;
  }

  public final long getLoadedTime() {
    return this.loadedTime;
  }

  public final long getMaxCacheTime() {
    return this.maxCacheTime;
  }

  public final int getPri() {
    return this.pri;
  }

  public final String getType() {
    return this.type;
  }

  public final void setAd(Object ad) {
    Intrinsics.checkNotNullParameter(ad, "<set-?>");
    this.ad = ad;
  }

  public final void setLoadedTime(long loadedTime) {
    this.loadedTime = loadedTime;
  }

  public final void setMaxCacheTime(long maxCacheTime) {
    this.maxCacheTime = maxCacheTime;
  }

  public final void setPri(int pri) {
    this.pri = pri;
  }

  public final void setType(String type) {
    Intrinsics.checkNotNullParameter(type, "<set-?>");
    this.type = type;
  }
}

/*
 * Pairs an IP address with an optional city name. The constructor and the setter both require a
 * non-null address, but the city may be null.
 */
package com.alrilio.vpnapp.entity;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CityItem {
  private String city;
  private String ip_address;

  public CityItem(String city, String ip_address) {
    // Only ip_address is checked, so a null city is accepted; the mask constructor relies on this
    // when bit 1 is set.
    Intrinsics.checkNotNullParameter(ip_address, "ip_address");
    this.city = city;
    this.ip_address = ip_address;
  }

  // Bit 1 of the mask makes the city fall back to null.
  public CityItem(String city, String ip_address, int defaults, DefaultConstructorMarker marker) {
    this((defaults & 1) != 0 ? null : city, ip_address);
  }

  public final String getCity() {
    return this.city;
  }

  public final String getIp_address() {
    return this.ip_address;
  }

  public final void setCity(String city) {
    this.city = city;
  }

  public final void setIp_address(String ip_address) {
    Intrinsics.checkNotNullParameter(ip_address, "<set-?>");
    this.ip_address = ip_address;
  }
}

/*
 * Holds one server's connection settings (host, port, method, password), its ping and selection
 * state, and display names, and maps its country to a flag image resource. The nine-argument
 * constructor takes every value directly. The mask constructor fills name, country, city, port,
 * method, password, ping and select from defaults when their bits are set. host, method and
 * password must be non-null in the constructor and in their setters; name, country and city may be
 * null.
 */
package com.alrilio.vpnapp.entity;

import com.alrilio.vpnapp.R;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Server {
  private String city;
  private String country;
  private String host;
  private String method;
  private String name;
  private String password;
  /**
   * Set to 1000 by the mask constructor when bit 128 is set; nothing in this class measures it.
   */
  private int ping;
  private int port;
  private boolean select;

  public Server(String name, String country, String city, String host, int port, String method, String password, int ping, boolean select) {
    Intrinsics.checkNotNullParameter(host, "host");
    Intrinsics.checkNotNullParameter(method, "method");
    Intrinsics.checkNotNullParameter(password, "password");
    this.name = name;
    this.country = country;
    this.city = city;
    this.host = host;
    this.port = port;
    this.method = method;
    this.password = password;
    this.ping = ping;
    this.select = select;
  }

  // Each set bit in the mask makes the matching argument fall back to its default value; the host has no default.
  public Server(String name, String country, String city, String host, int port, String method, String password, int ping, boolean select, int defaults, DefaultConstructorMarker marker) {
    // Example: mask 144 (16 + 128) sets port to 1876 and ping to 1000, and every other argument
    // passes through unchanged.
    this((defaults & 1) != 0 ? null : name, (defaults & 2) != 0 ? null : country, (defaults & 4) != 0 ? null : city, host, (defaults & 16) != 0 ? 1876 : port, (defaults & 32) != 0 ? "chacha20-ietf-poly1305" : method, (defaults & 64) != 0 ? "YOUR_SERVER_PASSWORD" : password, (defaults & 128) != 0 ? 1000 : ping, (defaults & 256) != 0 ? false : select);
  }

  public final String getCity() {
    return this.city;
  }

  public final String getCountry() {
    return this.country;
  }

  public final String getHost() {
    return this.host;
  }

  public final String getMethod() {
    return this.method;
  }

  public final String getName() {
    return this.name;
  }

  public final String getPassword() {
    return this.password;
  }

  public final int getPing() {
    return this.ping;
  }

  public final int getPort() {
    return this.port;
  }

  public final boolean getSelect() {
    return this.select;
  }

  /**
   * Matches the country by exact, case-sensitive text against four names; any other value,
   * including null, gets the generic ic_super image.
   */
  public final int img() {
    String country = this.country;
    // This null guard is needed because a switch on a null String throws NullPointerException.
    if (country != null) {
      switch (country) {
        case "United States":
          return R.mipmap.ic_unitedstates;
        case "United Kingdom":
          return R.mipmap.ic_unitedkingdom;
        case "Germany":
          return R.mipmap.ic_germany;
        case "France":
          return R.mipmap.ic_france;
        default:
          break;
      }
    }
    return R.mipmap.ic_super;
  }

  public final void setCity(String city) {
    this.city = city;
  }

  public final void setCountry(String country) {
    this.country = country;
  }

  public final void setHost(String host) {
    Intrinsics.checkNotNullParameter(host, "<set-?>");
    this.host = host;
  }

  public final void setMethod(String method) {
    Intrinsics.checkNotNullParameter(method, "<set-?>");
    this.method = method;
  }

  public final void setName(String name) {
    this.name = name;
  }

  public final void setPassword(String password) {
    Intrinsics.checkNotNullParameter(password, "<set-?>");
    this.password = password;
  }

  public final void setPing(int ping) {
    this.ping = ping;
  }

  public final void setPort(int port) {
    this.port = port;
  }

  public final void setSelect(boolean select) {
    this.select = select;
  }
}

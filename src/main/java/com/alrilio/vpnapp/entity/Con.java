/*
 * Groups the Ads lists for five positions, one field per AdPos source name. The constructor sets
 * every list once, and none is replaced afterwards. None is checked, so any of them may be null.
 */
package com.alrilio.vpnapp.entity;

import java.util.List;

public final class Con {
  private final List<Ads> super_back;
  private final List<Ads> super_connect;
  private final List<Ads> super_home;
  private final List<Ads> super_result;
  private final List<Ads> super_start;

  public Con(List<Ads> super_start, List<Ads> super_connect, List<Ads> super_home, List<Ads> super_result, List<Ads> super_back) {
    // The arguments come in the order start, connect, home, result, back, which differs from the
    // order the fields are declared in.
    this.super_start = super_start;
    this.super_connect = super_connect;
    this.super_home = super_home;
    this.super_result = super_result;
    this.super_back = super_back;
  }

  public final List<Ads> getSuper_back() {
    return this.super_back;
  }

  public final List<Ads> getSuper_connect() {
    return this.super_connect;
  }

  public final List<Ads> getSuper_home() {
    return this.super_home;
  }

  public final List<Ads> getSuper_result() {
    return this.super_result;
  }

  public final List<Ads> getSuper_start() {
    return this.super_start;
  }
}

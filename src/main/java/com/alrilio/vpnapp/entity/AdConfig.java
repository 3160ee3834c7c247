/*
 * Immutable settings that bundle two int limits, s_lim and c_lim, with a Con holding the ad lists
 * for each position.
 */
package com.alrilio.vpnapp.entity;

public final class AdConfig {
  private final Con con;
  private final int s_lim;
  private final int c_lim;

  public AdConfig(int s_lim, int c_lim, Con con) {
    this.s_lim = s_lim;
    this.c_lim = c_lim;
    this.con = con;
  }

  public final int getC_lim() {
    return this.c_lim;
  }

  public final Con getCon() {
    return this.con;
  }

  public final int getS_lim() {
    return this.s_lim;
  }
}

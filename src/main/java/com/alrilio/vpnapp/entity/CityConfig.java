/*
 * Wraps the list of CountryItem entries under city_super; the list may be null and can be replaced
 * through the setter.
 */
package com.alrilio.vpnapp.entity;

import java.util.List;

public final class CityConfig {
  private List<CountryItem> city_super;

  public CityConfig(List<CountryItem> city_super) {
    this.city_super = city_super;
  }

  public final List<CountryItem> getCity_super() {
    return this.city_super;
  }

  public final void setCity_super(List<CountryItem> city_super) {
    this.city_super = city_super;
  }
}

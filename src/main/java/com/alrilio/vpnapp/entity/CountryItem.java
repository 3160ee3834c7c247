/*
 * Describes one country entry with its code, name, encryption, port, passd and list of cities.
 * Four strings are required: the constructor and each string setter throw on null, while port is a
 * plain int and list_city may be null. Every field can be changed after construction, so anyone
 * holding the same instance sees the other holders' edits.
 */
package com.alrilio.vpnapp.entity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CountryItem {
  private String code;
  private String country;
  private String encryption;
  /**
   * May be null, and is stored as the same list object that was passed in, so later edits to that
   * list show up here.
   */
  private List<CityItem> list_city;
  private String passd;
  private int port;

  public CountryItem(String code, String country, String encryption, int port, String passd, List<CityItem> list_city) {
    Intrinsics.checkNotNullParameter(code, "code");
    Intrinsics.checkNotNullParameter(country, "country");
    Intrinsics.checkNotNullParameter(encryption, "encryption");
    Intrinsics.checkNotNullParameter(passd, "passd");
    this.code = code;
    this.country = country;
    this.encryption = encryption;
    // The port is taken as given with no range check, so zero or negative values pass through.
    this.port = port;
    this.passd = passd;
    this.list_city = list_city;
  }

  public final String getCode() {
    return this.code;
  }

  public final String getCountry() {
    return this.country;
  }

  public final String getEncryption() {
    return this.encryption;
  }

  public final List<CityItem> getList_city() {
    return this.list_city;
  }

  public final String getPassd() {
    return this.passd;
  }

  public final int getPort() {
    return this.port;
  }

  public final void setCode(String code) {
    Intrinsics.checkNotNullParameter(code, "<set-?>");
    this.code = code;
  }

  public final void setCountry(String country) {
    Intrinsics.checkNotNullParameter(country, "<set-?>");
    this.country = country;
  }

  public final void setEncryption(String encryption) {
    Intrinsics.checkNotNullParameter(encryption, "<set-?>");
    this.encryption = encryption;
  }

  public final void setList_city(List<CityItem> list_city) {
    this.list_city = list_city;
  }

  public final void setPassd(String passd) {
    Intrinsics.checkNotNullParameter(passd, "<set-?>");
    this.passd = passd;
  }

  public final void setPort(int port) {
    this.port = port;
  }
}

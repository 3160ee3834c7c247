/*
 * Holds shared connection settings (method, port and password) plus a list of CityItem entries
 * under smart_list. The constructor and the setters require method and password to be non-null.
 * port has no range check, and smart_list may be null and is kept as the list object passed in.
 */
package com.alrilio.vpnapp.entity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SmartConfig {
  private String method;
  private String password;
  private int port;
  private List<CityItem> smart_list;

  public SmartConfig(String method, int port, String password, List<CityItem> smart_list) {
    Intrinsics.checkNotNullParameter(method, "method");
    Intrinsics.checkNotNullParameter(password, "password");
    this.method = method;
    this.port = port;
    this.password = password;
    this.smart_list = smart_list;
  }

  public final String getMethod() {
    return this.method;
  }

  public final String getPassword() {
    return this.password;
  }

  public final int getPort() {
    return this.port;
  }

  public final List<CityItem> getSmart_list() {
    return this.smart_list;
  }

  public final void setMethod(String method) {
    Intrinsics.checkNotNullParameter(method, "<set-?>");
    this.method = method;
  }

  public final void setPassword(String password) {
    Intrinsics.checkNotNullParameter(password, "<set-?>");
    this.password = password;
  }

  /**
   * Any int is accepted here, including zero or a negative value.
   */
  public final void setPort(int port) {
    this.port = port;
  }

  public final void setSmart_list(List<CityItem> smart_list) {
    this.smart_list = smart_list;
  }
}

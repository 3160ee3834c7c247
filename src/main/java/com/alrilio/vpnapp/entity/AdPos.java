/*
 * Lists five ad positions, each tagged with a source name whose text matches one of Con's list
 * fields.
 */
package com.alrilio.vpnapp.entity;

public enum AdPos {
  POS_START("super_start"),
  POS_CONNECT("super_connect"),
  POS_BACK("super_back"),
  POS_HOME("super_home"),
  POS_RESULT("super_result");
  
  private final String sourceName;

  AdPos(String sourceName) {
    this.sourceName = sourceName;
  }

  public final String getSourceName() {
    return this.sourceName;
  }
}

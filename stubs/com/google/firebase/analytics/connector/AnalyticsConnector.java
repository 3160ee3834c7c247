// Stand-in for Firebase Analytics' AnalyticsConnector (the real library is not available):
// an empty interface, only used as a field type.
package com.google.firebase.analytics.connector;

public interface AnalyticsConnector {
}

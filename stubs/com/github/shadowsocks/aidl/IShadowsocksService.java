// Stand-in for shadowsocks-android's AIDL interface IShadowsocksService (the core library is not
// available): a plain in-process interface.
package com.github.shadowsocks.aidl;

public interface IShadowsocksService {
    /** Ordinal of {@link com.github.shadowsocks.bg.BaseService.State}. */
    int getState();

    String getProfileName();
}

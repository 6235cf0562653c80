/*
 * Stand-in for BluetoothKit's SearchResponse (com.inuker.bluetooth:library is not served by the Maven registry here).
 * A Java interface because com.evmero.protocol.operate.OadFindDeviceOprate implements it with an anonymous class
 * that overrides these four callbacks.
 */
package com.inuker.bluetooth.library.search.response;

import com.inuker.bluetooth.library.search.SearchResult;

public interface SearchResponse {
    void onSearchStarted();

    void onDeviceFounded(SearchResult device);

    void onSearchStopped();

    void onSearchCanceled();
}

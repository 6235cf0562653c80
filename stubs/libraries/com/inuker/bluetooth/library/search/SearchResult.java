/*
 * Stand-in for BluetoothKit's SearchResult (com.inuker.bluetooth:library is not served by the Maven registry here).
 * A found device; the app reads only getAddress() (com.evmero.protocol.operate.OadFindDeviceOprate).
 */
package com.inuker.bluetooth.library.search;

import android.bluetooth.BluetoothDevice;

public class SearchResult {
    private final BluetoothDevice device;

    public SearchResult(BluetoothDevice device) {
        this.device = device;
    }

    public String getAddress() {
        return device.getAddress();
    }
}

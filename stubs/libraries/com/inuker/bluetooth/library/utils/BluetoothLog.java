/*
 * Stand-in for BluetoothKit's BluetoothLog (com.inuker.bluetooth:library is not served by the Maven registry here).
 * Only i(String), called by com.evmero.protocol.VPOperateAbstarct.send; it writes to android.util.Log.
 */
package com.inuker.bluetooth.library.utils;

import android.util.Log;

public final class BluetoothLog {
    private static final String TAG = "BluetoothKit";

    private BluetoothLog() {
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}

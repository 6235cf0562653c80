/*
 * Stand-in for BluetoothKit's BleWriteResponse (com.inuker.bluetooth:library is not served by the Maven registry here).
 * The app only passes it through com.evmero.protocol.* as a parameter type and never implements or calls it,
 * so the interface has no members.
 */
package com.inuker.bluetooth.library.connect.response;

public interface BleWriteResponse {
}

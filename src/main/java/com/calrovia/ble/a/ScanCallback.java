/*
 * Receives BLE scan results and forwards each device's name, address and raw advertisement bytes
 * to the manager's scan listener.
 */
package com.calrovia.ble.a;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class ScanCallback implements BluetoothAdapter.LeScanCallback{

    final BleManager manager;

    ScanCallback(BleManager manager) {
        this.manager = manager;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] rawdata) {
        // Set even when the result is not forwarded.
        manager.hasScanResult = true;
        if (manager.scanListener != null && device != null && rawdata != null)
            manager.scanListener.onDeviceFound(device.getName(),device.getAddress(),rawdata);
    }
}

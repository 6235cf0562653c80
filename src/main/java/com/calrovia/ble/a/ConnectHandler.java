/*
 * Runs GATT steps for the shared manager on the given looper's thread, chosen by arg1: 1 connects
 * to the address in obj and stores the device and GATT objects, 2 starts service discovery, 3
 * disconnects and closes, and other values do nothing.
 */
package com.calrovia.ble.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ConnectHandler extends Handler {

    final BleManager manager;

    public ConnectHandler(BleManager manager, Looper mLooper) {
        super(mLooper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.arg1 == 1) {
            // A non-String obj skips the connect and leaves both fields unchanged.
            if (msg.obj instanceof String) {
                manager.bluetoothDevice = manager.bluetoothAdapter.getRemoteDevice((String) msg.obj);
                manager.bluetoothGatt = manager.bluetoothDevice.connectGatt(manager.context, false, manager.gattCallback);
            }
        } else if (msg.arg1 == 2) {
            manager.bluetoothGatt.discoverServices();
        } else if (msg.arg1 == 3) {
            manager.bluetoothGatt.disconnect();
            manager.bluetoothGatt.close();
        }
    }
}

/*
 * Stand-in for BluetoothKit's BluetoothClient (com.inuker.bluetooth:library is not served by the Maven registry here).
 * The app calls only write(mac, service, characteristic, value, response) (com.evmero.protocol.VPOperateAbstarct.send)
 * and never connect(), so each write opens a GATT connection to the device, discovers its services, writes the
 * characteristic and disconnects. BleWriteResponse has no callback the app declares, so the outcome is only logged.
 * The constructor takes the Context that connectGatt needs.
 */
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.utils.BluetoothLog;

import java.util.UUID;

public class BluetoothClient {
    private final Context context;

    public BluetoothClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void write(final String mac, final UUID service, final UUID character, final byte[] value, BleWriteResponse response) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        if (adapter == null) {
            BluetoothLog.i("write " + mac + ": this device has no Bluetooth adapter");
            return;
        }
        adapter.getRemoteDevice(mac).connectGatt(context, false, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    gatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    gatt.close();
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                BluetoothGattService gattService = gatt.getService(service);
                BluetoothGattCharacteristic characteristic = gattService == null ? null : gattService.getCharacteristic(character);
                if (characteristic == null) {
                    BluetoothLog.i("write " + mac + ": no characteristic " + character + " in service " + service);
                    gatt.disconnect();
                    return;
                }
                characteristic.setValue(value);
                if (!gatt.writeCharacteristic(characteristic)) {
                    BluetoothLog.i("write " + mac + ": the write to " + character + " could not start");
                    gatt.disconnect();
                }
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                BluetoothLog.i("write " + mac + " " + character + ": status " + status);
                gatt.disconnect();
            }
        });
    }
}

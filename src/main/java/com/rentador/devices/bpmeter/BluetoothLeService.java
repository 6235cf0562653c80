/*
 * A client binds, calls initialize, then calls connect. The connect callback starts discovery, and
 * once ACTION_GATT_SERVICES_DISCOVERED is broadcast the client picks a characteristic from
 * getSupportedGattServices and calls setCharacteristicNotification. From then on, reads and
 * notifications both go through broadcastData, which chooses the parser by the characteristic's
 * UUID. Only one BluetoothGatt is held at a time: connecting to a new address closes the old one,
 * and unbinding closes it too.
 */
package com.rentador.devices.bpmeter;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Bound service that keeps one GATT connection to a meter (the voice BP monitor, the HbA1c
 * analyzer) and reports it through the "com.example.bluetooth.le.*" broadcasts. Services are
 * discovered as soon as the meter connects. The voice monitor's info characteristic carries plain
 * values ("BATTERY:", "PROGRESS:", "RESULT:sys,dia,pulse", "ERROR:"), each sent as its extra; any
 * other characteristic carries text, sent one line at a time under "results".
 */
public class BluetoothLeService extends Service {
    private static final String TAG = BluetoothLeService.class.getSimpleName();
    public static final String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
    /**
     * Prefix of the voice monitor's extra keys; a battery value, for example, travels under this
     * prefix followed by "EXTRA_DATA_BATTERY_STATUS".
     */
    private static final String EXTRA = "com.rentador.devices.bpmeter.";
    /**
     * The standard Client Characteristic Configuration descriptor, written to make the meter start
     * or stop notifying.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * The single connection: null until connect opens one, and null again after close.
     */
    private BluetoothGatt mBluetoothGatt;
    /**
     * Text received since the last newline. It is kept across notifications, so a line split over
     * several packets is sent whole.
     */
    private final StringBuilder mLine = new StringBuilder();
    private final IBinder mBinder = new LocalBinder();

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Unbinding releases the GATT connection, so a bound screen does not have to call close
        // itself.
        close();
        return super.onUnbind(intent);
    }

    /**
     * Must run after binding and before connect, because connect returns false while
     * mBluetoothAdapter is still null. Returns false when the device has no Bluetooth adapter.
     */
    public boolean initialize() {
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                return false;
            }
        }
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        return mBluetoothAdapter != null;
    }

    /** Connects to the meter at this address; false without an address or an adapter. */
    public boolean connect(String address) {
        if (mBluetoothAdapter == null || address == null || address.isEmpty()) {
            Log.w(TAG, "No adapter or no address to connect to");
            return false;
        }
        // For the same address as the current connection, this reconnects the existing
        // BluetoothGatt instead of opening another one.
        if (mBluetoothGatt != null && address.equals(mBluetoothGatt.getDevice().getAddress())) {
            return mBluetoothGatt.connect();
        }
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        // Any connection to a different meter is closed first, so only one GATT client is ever
        // held.
        close();
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        return mBluetoothGatt != null;
    }

    public void disconnect() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
        }
    }

    public void close() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

    /**
     * Empty without a connection; the list is filled only once discovery has finished and
     * ACTION_GATT_SERVICES_DISCOVERED has been sent.
     */
    public List<BluetoothGattService> getSupportedGattServices() {
        return mBluetoothGatt == null ? Collections.<BluetoothGattService>emptyList() : mBluetoothGatt.getServices();
    }

    /**
     * The value arrives in onCharacteristicRead and is broadcast the same way as a notification.
     * Without a connection, nothing happens.
     */
    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.readCharacteristic(characteristic);
        }
    }

    /**
     * Writes the value already set on the characteristic. Without a connection, nothing is
     * written.
     */
    public void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.writeCharacteristic(characteristic);
        }
    }

    /** Turns the meter's notifications of this characteristic on or off, on both ends. */
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (mBluetoothGatt == null) {
            return;
        }
        // This enables local delivery to onCharacteristicChanged; the descriptor write below is
        // what asks the meter itself to notify.
        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            mBluetoothGatt.writeDescriptor(descriptor);
        }
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Discovery starts on every connect, and the discovered broadcast is the signal for a
            // client to subscribe.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                sendBroadcast(new Intent(ACTION_GATT_CONNECTED));
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                sendBroadcast(new Intent(ACTION_GATT_DISCONNECTED));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A failed discovery broadcasts nothing, so a client waiting to subscribe gets no
            // signal.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                sendBroadcast(new Intent(ACTION_GATT_SERVICES_DISCOVERED));
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastData(characteristic);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            broadcastData(characteristic);
        }
    };

    private void broadcastData(BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        if (value == null || value.length == 0) {
            return;
        }
        String text = new String(value, Charset.forName("UTF-8"));
        // On the info characteristic, each packet is taken as one whole value and bypasses the
        // line buffer.
        if (BPMeterGattAttributes.INSTANCE.getBPMreadinfoCUID().equals(characteristic.getUuid())) {
            broadcastMeterValue(text.trim());
            return;
        }
        // The packets "12" and "3\n45" broadcast "123" and keep "45" until the next newline. Each
        // sent line is trimmed, so a "\r" before the newline is dropped, and a blank line is sent
        // as an empty string.
        for (char c : text.toCharArray()) {
            if (c == '\n') {
                Intent intent = new Intent(ACTION_DATA_AVAILABLE);
                intent.putExtra("results", mLine.toString().trim());
                sendBroadcast(intent);
                mLine.setLength(0);
            } else {
                mLine.append(c);
            }
        }
    }

    private void broadcastMeterValue(String text) {
        Intent intent = new Intent(ACTION_DATA_AVAILABLE);
        // Keeps the text after the first colon, so "RESULT:120,80,72" gives "120,80,72".
        String value = text.substring(text.indexOf(':') + 1);
        if (text.startsWith("BATTERY:")) {
            intent.putExtra(EXTRA + "EXTRA_DATA_BATTERY_STATUS", value);
        } else if (text.startsWith("PROGRESS:")) {
            intent.putExtra(EXTRA + "EXTRA_DATA_SYSTOLIC_PROGRESS", value);
        } else if (text.startsWith("RESULT:")) {
            // Anything other than exactly three fields sends nothing; "120,80", for example, is
            // dropped.
            String[] values = value.split(",");
            if (values.length != 3) {
                return;
            }
            intent.putExtra(EXTRA + "EXTRA_DATA_BP_SYSTOLIC", Integer.parseInt(values[0].trim()));
            intent.putExtra(EXTRA + "EXTRA_DATA_BP_DIASTOLIC", Integer.parseInt(values[1].trim()));
            intent.putExtra(EXTRA + "EXTRA_DATA_BP_HEART_RATE", Integer.parseInt(values[2].trim()));
        } else if (text.startsWith("ERROR:")) {
            intent.putExtra(EXTRA + "EXTRA_DATA_ERROR", value);
        } else {
            return;
        }
        sendBroadcast(intent);
    }
}

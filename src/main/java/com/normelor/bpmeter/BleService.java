/*
 * Bound Android service that owns one BLE GATT connection to a measuring device and reports
 * everything through broadcasts. A client binds via LocalBinder, calls initialize to get the
 * adapter, then connectDevice to open the link. Next it calls discoverService, since the callback
 * never starts discovery itself, and setIndication to subscribe to the measurement characteristic.
 * Incoming values reach parseCharcteristicValue, which picks a decoder by characteristic UUID and
 * broadcasts the Bundle with ACTION_DATA_AVAILABLE. The single mBluetoothGatt field is shared by
 * all these steps and is released by close, which onUnbind calls.
 */
package com.normelor.bpmeter;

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
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.RequiresApi;
import android.util.Log;

import java.util.UUID;

public class BleService extends Service {
    private static final String TAG = BleService.class.getSimpleName();
    public final static String ACTION_GATT_CONNECTED = "ACTION_GATT_CONNECTED";
    public final static String ACTION_GATT_DISCONNECTED = "ACTION_GATT_DISCONNECTED";
    public final static String ACTION_GATT_SERVICES_DISCOVERED = "ACTION_GATT_SERVICES_DISCOVERED";
    public final static String ACTION_DATA_AVAILABLE = "ACTION_DATA_AVAILABLE";
    public final static String ACTION_TAKE_READING = "TAKE_READING";
    /**
     * Intent extra keys: EXTRA_VALUE carries the decoded Bundle and UUID carries the
     * characteristic UUID as a string; both are null on connection and discovery broadcasts.
     */
    public static final String EXTRA_VALUE = "OUTPUT_DATA";
    public static final String UUID = "UUID";

    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;

    /**
     * Every event leaves the service this way, so receivers of ACTION_DATA_AVAILABLE tell device
     * types apart by the UUID extra.
     */
    private void broadcastUpdate(String action, Bundle data,String uuid) {
        final Intent intent = new Intent(action);
        intent.putExtra(EXTRA_VALUE, data);
        intent.putExtra(UUID,uuid);
        sendBroadcast(intent);
    }

    /**
     * Exposes the current connection for setIndication; it is null before connectDevice succeeds
     * and after close.
     */
    public BluetoothGatt getGatt() {
        return mBluetoothGatt;
    }

    /**
     * Lets a client in the same process reach the service instance directly once bound.
     */
    public class LocalBinder extends Binder {
        BleService getService() {
            return BleService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {

        return mBinder;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public boolean onUnbind(Intent intent) {
        // After using a given device, you should make sure that BluetoothGatt.close() is called
        // such that resources are cleaned up properly. In this particular example, close() is
        // invoked when the UI is disconnected from the Service.
        close();
        return super.onUnbind(intent);
    }

    private final IBinder mBinder = new LocalBinder();

    /**
     * Initializes a reference to the local Bluetooth adapter.
     *
     * @return Return true if the initialization is successful.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public boolean initialize() {
        // For API level 18 and above, get a reference to BluetoothAdapter through
        // BluetoothManager.
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getSystemService(Context
                    .BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        // The adapter is fetched again on every call, while the manager is looked up only once, so
        // initialize can be repeated.
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }

        return true;
    }

    /**
     * Disconnects an existing connection or cancel a pending connection. The
     * disconnection result is reported asynchronously through the
     * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth
     * .BluetoothGatt, int, int) } callback.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void disconnect() {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        mBluetoothGatt.disconnect();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public boolean connectDevice(BluetoothDevice device) {
        Log.e(TAG, "connectDevice() called with: " + "device = [" + device + "]");
        if (device != null) {
            close();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
            else
                mBluetoothGatt = device.connectGatt(this, false, mGattCallback, BluetoothDevice
                        .TRANSPORT_LE);

        }
        return mBluetoothGatt != null;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void close() {
        // Closing the client and clearing the field means disconnect, discoverService and getGatt
        // see no connection until connectDevice runs again.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

    // Implements callback methods for GATT events that the app cares about.  For example,
    // connection change and services discovered.
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            try {
                String intentAction;
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    intentAction = ACTION_GATT_CONNECTED;
                    broadcastUpdate(intentAction, null,null);

                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    intentAction = ACTION_GATT_DISCONNECTED;
                    Log.i(TAG, "Disconnected from GATT server." + newState);
                    broadcastUpdate(intentAction, null,null);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Lookups in getGattSearvice depend on this success, since the GATT service list is
            // filled by discovery.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED, null,null);
            } else {
                Log.w(TAG, "onServicesDiscovered received: " + status);
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic
                characteristic) {
            // Indications and notifications arrive here on a binder thread and are decoded and
            // broadcast at once.
            parseCharcteristicValue(characteristic);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic
                characteristic, int status) {


        }
    };

    /**
     * Starts service discovery on the connected device.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void discoverService() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.discoverServices();
        }
    }


    /**
     * Returns the first known measurement characteristic offered by the given service.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public BluetoothGattCharacteristic getGattMeasuCharacteristic(BluetoothGattService s) {
        // The first UUID in ADGattUUID.MeasuCharacUUIDs that the service offers wins, so the list
        // order sets priority; null means none matched.
        BluetoothGattCharacteristic readCharacteristics = null;
        for (UUID uuid : ADGattUUID.MeasuCharacUUIDs) {
            readCharacteristics = s.getCharacteristic(uuid);
            if (readCharacteristics != null) {
                break;
            }
        }

        return readCharacteristics;
    }


    /**
     * Enables or disables indication.
     *
     * @param indication true to enable, false to disable
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void setIndication(BluetoothGatt gatt, boolean indication) {

        // The order matters: the local notification flag is set first, then the Client
        // Characteristic Configuration descriptor is written so the device itself starts or stops
        // sending. Without a service or a matching characteristic nothing is written, and a
        // missing descriptor makes setValue throw, which the catch only logs.
        BluetoothGattService service = getGattSearvice(gatt);
        try {
            if (service != null) {
                BluetoothGattCharacteristic measCharacteristic = getGattMeasuCharacteristic
                        (service);
                if (measCharacteristic != null) {
                    gatt.setCharacteristicNotification(measCharacteristic, indication);
                    BluetoothGattDescriptor desc = measCharacteristic.getDescriptor(ADGattUUID
                            .ClientCharacteristicConfiguration);
                    if (indication) {
                        desc.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                    } else {
                        // Two zero bytes clear both the notification and indication bits of the
                        // descriptor.
                        desc.setValue(new byte[]{0x00, 0x00});
                    }
                    // The write completes asynchronously on the device side; this method returns
                    // before the subscription takes effect.
                    gatt.writeDescriptor(desc);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public BluetoothGattService getGattSearvice(BluetoothGatt gatt) {
        BluetoothGattService ser = null;
        // Tries ADGattUUID.ServicesUUIDs in order and returns the first service found; with a null
        // gatt every iteration is skipped and null is returned.
        for (UUID uuid : ADGattUUID.ServicesUUIDs) {
            if (gatt != null) {
                ser = gatt.getService(uuid);
            } else continue;

            if (ser != null) {
                break;
            }
        }
        return ser;
    }


    /**
     * Parses a changed characteristic by its UUID and broadcasts the resulting values.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void parseCharcteristicValue(BluetoothGattCharacteristic characteristic) {
        Bundle values = null;
        Log.d(TAG, "parseCharcteristicValue() called with: " + "characteristic = [" +
                characteristic + "]");
        try {
            // The characteristic UUID decides the decoder, and a UUID matching none of the four
            // produces no broadcast. Decoder exceptions are caught below, so a malformed value is
            // dropped apart from its stack trace.
            if (ADGattUUID.BloodPressureMeasurement.equals(characteristic.getUuid())) {
                values = BloodPressureMeasurement.readCharacteristic(characteristic);
                broadcastUpdate(ACTION_DATA_AVAILABLE, values,ADGattUUID.BloodPressureMeasurement
                        .toString());
            } else if (ADGattUUID.AndCustomWeightScaleMeasurement.equals(characteristic.getUuid()
            )) {
                values = AndCustomWeightScaleMeasurement.readCharacteristic(characteristic);
                broadcastUpdate(ACTION_DATA_AVAILABLE, values,ADGattUUID
                        .AndCustomWeightScaleMeasurement.toString
                        ());
            } else if (ADGattUUID.WeightScaleMeasurement.equals(characteristic.getUuid())) {
                values = WeightMeasurement.readCharacteristic(characteristic);
                broadcastUpdate(ACTION_DATA_AVAILABLE, values,ADGattUUID.WeightScaleMeasurement
                        .toString());
            } else if (ADGattUUID.TemperatureMeasurement.equals(characteristic.getUuid())) {
                // The temperature decoder returns a plain float, so the Bundle is built here under
                // the key TemperatureValue.
                values = new Bundle();
                float tempValue = new ThermometerMeasurement().getValues(characteristic);
                values.putFloat("TemperatureValue", tempValue);
                Log.d("tempValue", String.valueOf(tempValue));
                broadcastUpdate(ACTION_DATA_AVAILABLE, values,ADGattUUID.TemperatureMeasurement
                        .toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

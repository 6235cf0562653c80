/*
 * Drives a Bluetooth LE blood-pressure meter on behalf of a VoiceBpMeterCallBack. Construction
 * binds BluetoothLeService, gets the adapter and registers a broadcast receiver. scanLeDevice then
 * finds a device by name and asks the service to connect, and the receiver turns the service's
 * connection, discovery and data broadcasts into callback calls. When services are discovered, the
 * meter's read-info characteristic is read and subscribed to, and takeReading writes a fixed
 * command to its write characteristic. The scan callback, the receiver and the service connection
 * share mConnected, mDeviceAddress and mBluetoothLeService, and unRegisterFromDevice undoes the
 * receiver and the binding.
 */
package com.rentador.devices.bpmeter

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.support.annotation.RequiresApi
import android.util.Log

class VoiceBpMeterControls(val context: Context, var voiceBpMeterCallBack: VoiceBpMeterCallBack) {
    /* our device related values */
    private val TAG = "VoiceBpMeter.class"
    /**
     * Delay in milliseconds for the Handler.postDelayed call in scanLeDevice, so each started scan
     * stops itself after 10 seconds.
     */
    private val SCAN_PERIOD: Long = 10000
    private var mHandler: Handler? = null
    /**
     * True between starting a scan and stopping it; the scan callback connects only while this is
     * set.
     */
    private var mScanning: Boolean = false
    /**
     * Holds the last matching address seen by the scan, so onServiceConnected can connect if the
     * binding finishes after a device was found.
     */
    private var mDeviceAddress: String? = null
    lateinit var mBluetoothAdapter: BluetoothAdapter
    /**
     * Holds the characteristic that currently has notifications on; displayData turns them off
     * before it reads another characteristic.
     */
    private var mNotifyCharacteristic: BluetoothGattCharacteristic? = null
    /**
     * Set by the connect and disconnect broadcasts and by the result of connect in the scan
     * callback; takeReading writes only when this is true.
     */
    internal var mConnected: Boolean = false
    /**
     * Stays null until the binder arrives and becomes null again after unbinding, which is why
     * every use goes through a safe call.
     */
    internal var mBluetoothLeService: BluetoothLeService? = null
    private lateinit var mServiceConnection: ServiceConnection
    /**
     * Keeps registerToDevice from binding twice and unRegisterFromDevice from unbinding a service
     * that is not bound.
     */
    private var mServiceBound: Boolean = false

    /**
     * Created lazily so that the same instance is registered and later unregistered; it handles
     * the four actions added by makeGattUpdateIntentFilter.
     */
    val mGattUpdateReceiver: BroadcastReceiver by lazy {
        object : BroadcastReceiver() {
            @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
            override fun onReceive(context: Context, intent: Intent) {
                val action = intent.action
                if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED" == action) {
                    mConnected = true
                    Log.d("ConnectionStatus", mConnected.toString())
                    voiceBpMeterCallBack.onDeviceConnected(mConnected)
                } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED" == action) {
                    mConnected = false
                    Log.d("ConnectionStatus", mConnected.toString())
                    voiceBpMeterCallBack.onDeviceConnected(mConnected)
                } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED" == action) {
                    // Service discovery is the trigger that sets up the read and the subscription
                    // on the meter characteristic.
                    displayGattServices(mBluetoothLeService?.getSupportedGattServices())
                } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE" == action) {
                    // The checks run in order (battery, systolic progress, final result, error),
                    // and only the first extra that is present gets reported.
                    if (intent.getStringExtra("com.rentador.devices.bpmeter.EXTRA_DATA_BATTERY_STATUS") != null) {
                        Log.d("Battery Status", intent.getStringExtra("com.rentador.devices.bpmeter.EXTRA_DATA_BATTERY_STATUS"))
                        val extra_data = intent.getStringExtra("com.rentador.devices.bpmeter.EXTRA_DATA_BATTERY_STATUS")
                        voiceBpMeterCallBack.batteryStatus(extra_data)

                    } else if (intent.getStringExtra("com.rentador.devices.bpmeter.EXTRA_DATA_SYSTOLIC_PROGRESS") != null) {
                        val extra_data = intent.getStringExtra("com.rentador.devices.bpmeter.EXTRA_DATA_SYSTOLIC_PROGRESS")
                        voiceBpMeterCallBack.onProgressSystolicValue(extra_data)
                    } else if (intent.getIntExtra("com.rentador.devices.bpmeter.EXTRA_DATA_BP_SYSTOLIC", 0) != 0
                            && intent.getIntExtra("com.rentador.devices.bpmeter.EXTRA_DATA_BP_DIASTOLIC", 0) != 0
                            && intent.getIntExtra("com.rentador.devices.bpmeter.EXTRA_DATA_BP_HEART_RATE", 0) != 0) {
                        // Because 0 is the default for a missing extra, a result is reported only
                        // when all three values are non-zero; 120/80 with heart rate 0 falls
                        // through to the error check.
                        voiceBpMeterCallBack.onDeviceResults(intent.getIntExtra("com.rentador.devices.bpmeter.EXTRA_DATA_BP_SYSTOLIC", 0),
                                intent.getIntExtra("com.rentador.devices.bpmeter.EXTRA_DATA_BP_DIASTOLIC", 0),
                                intent.getIntExtra("com.rentador.devices.bpmeter.EXTRA_DATA_BP_HEART_RATE", 0))
                    } else if (intent.getStringExtra("com.rentador.devices.bpmeter.EXTRA_DATA_ERROR") != null) {
                        val extra_data = intent.getStringExtra("com.rentador.devices.bpmeter.EXTRA_DATA_ERROR")
                        voiceBpMeterCallBack.onError(extra_data)
                    }
                }
            }
        }
    }

    /**
     * Binding is asynchronous, so the service arrives later in onServiceConnected and connects
     * there only if a scan has already stored an address.
     */
    init {
        //Pass service and bind...
        var gattServiceIntent: Intent = Intent(context, BluetoothLeService::class.java)
        mServiceConnection = object : ServiceConnection {
            override fun onServiceDisconnected(name: ComponentName?) {

            }

            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                mBluetoothLeService = (service as BluetoothLeService.LocalBinder).getService()

                if (mBluetoothLeService != null) {
                    // If initialize fails, the service reference stays set but no connection is
                    // attempted.
                    if (!mBluetoothLeService?.initialize()!!) {
                        Log.e(TAG, "Unable to initialize Bluetooth")
                        return
                    }
                    if (mDeviceAddress != null)
                        mBluetoothLeService?.connect(mDeviceAddress)
                }

            }
        }
        // Recording the bind result lets registerToDevice skip a second bind.
        mServiceBound = context.bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE)

        // The !! throws a NullPointerException if there is no Bluetooth manager or adapter, so
        // construction fails on such devices.
        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?
        mBluetoothAdapter = bluetoothManager?.adapter!!

        // If the bind above succeeded, this call only registers the receiver.
        registerToDevice()
    }


    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    internal fun displayGattServices(gattServices: List<BluetoothGattService>?) {
        // A null list, for example when the service is unbound, ends the call without doing
        // anything.
        if (gattServices == null) return

        for (gattService in gattServices) {
            // Only the meter service and its read-info characteristic are handled; all other
            // services and characteristics are ignored.
            if (gattService.uuid == BPMeterGattAttributes.BPMETERUUID) {
                val gattCharacteristics = gattService.characteristics
                // Loops through available Characteristics.
                for (gattCharacteristic in gattCharacteristics) {
                    if (gattCharacteristic.uuid == BPMeterGattAttributes.BPMreadinfoCUID)
                        displayData(gattCharacteristic)
                }
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private fun displayData(bluetoothGattCharacteristic: BluetoothGattCharacteristic) {
        var charaProp = bluetoothGattCharacteristic.properties
        // Properties is a bit mask tested once per flag, so a characteristic that is both readable
        // and notifying is read first and then subscribed.
        if (charaProp and BluetoothGattCharacteristic.PROPERTY_READ > 0) {
            // If there is an active notification on a characteristic, clear
            // it first so it doesn't update the data field on the user interface.
            if (mNotifyCharacteristic != null) {
                mBluetoothLeService?.setCharacteristicNotification(mNotifyCharacteristic, false)
                mNotifyCharacteristic = null
            }
            mBluetoothLeService?.readCharacteristic(bluetoothGattCharacteristic)
        }
        if (charaProp and BluetoothGattCharacteristic.PROPERTY_NOTIFY > 0) {
            mNotifyCharacteristic = bluetoothGattCharacteristic
            mBluetoothLeService?.setCharacteristicNotification(bluetoothGattCharacteristic, true)
        }
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    fun scanLeDevice(enable: Boolean): Boolean {
        // A new Handler is bound to the calling thread's Looper, so this must run on a thread that
        // has one; a stop posted by an earlier call still fires.
        mHandler = Handler()
        if (enable) {
            // Stops scanning after a predefined scan period.
            mHandler?.postDelayed(object : Runnable {
                override fun run() {
                    mScanning = false
                    mBluetoothAdapter.stopLeScan(mLeScanCallback)
                }
            }, SCAN_PERIOD)
            mScanning = true
            mBluetoothAdapter.startLeScan(mLeScanCallback)
        } else {
            mScanning = false
            mBluetoothAdapter.stopLeScan(mLeScanCallback)
        }
        // Returns the connection state at the time of the call, not the result of this scan,
        // because connecting happens later in the scan callback.
        return mConnected
    }


    fun takeReading() {
        // Needs both a live connection and discovered services; otherwise the caller gets onError
        // with a fixed message.
        if (mConnected && mBluetoothLeService != null && mBluetoothLeService?.getSupportedGattServices() != null) {
            var gattServices: List<BluetoothGattService>? = mBluetoothLeService?.getSupportedGattServices()

            if (gattServices == null) throw NullPointerException()
            for (gattService in gattServices) {
                if (gattService.uuid == BPMeterGattAttributes.BPMETERUUID) {
                    val gattCharacteristics = gattService.characteristics
                    // Loops through available Characteristics.
                    for (gattCharacteristic in gattCharacteristics) {
                        if (gattCharacteristic.uuid == BPMeterGattAttributes.BPMETERWRITEINFOUUID) {
                            // The same fixed command goes to every matching write characteristic
                            // of the meter service, and the readings come back as data broadcasts
                            // to the receiver.
                            gattCharacteristic.setValue(BPMeterGattAttributes.hexStringToByteArray("0x0240dc01a13c"))

                            mBluetoothLeService?.writeCharacteristic(gattCharacteristic)
                        }
                    }
                }
            }
        } else {
            voiceBpMeterCallBack.onError(("Not Connected to Device"))

        }
    }


    private val mLeScanCallback = object : BluetoothAdapter.LeScanCallback {
        override fun onLeScan(device: BluetoothDevice, rssi: Int, scanRecord: ByteArray?) {
            val deviceName: String? = device.name
            // Matches two model names, ignoring case; devices that advertise no name are skipped.
            if (deviceName != null && (deviceName.equals("Technaxx BP", ignoreCase = true) || deviceName.equals("BPM-188", ignoreCase = true))) {
                mDeviceAddress = device.address

                if (mScanning == true && mDeviceAddress != null) {
                    // Runs on every matching advertisement while scanning; with no service bound,
                    // the result is false.
                    mConnected = mBluetoothLeService?.connect(mDeviceAddress) ?: false
                } else if (mScanning == true) {
                    mBluetoothLeService?.disconnect()
                }

            }
        }
    }

    /**
     * Binds again only if unbound. From API 33 the receiver is registered as not exported; on
     * older versions, senders must hold this package's DEVICE_DATA permission.
     */
    fun registerToDevice() {
        if (!mServiceBound)
            mServiceBound = context.bindService(Intent(context, BluetoothLeService::class.java), mServiceConnection, Context.BIND_AUTO_CREATE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter(), context.packageName + ".permission.DEVICE_DATA", null)
        }
    }

    /**
     * Stops scanning only when connected; a scan that is still running while disconnected is left
     * to its delayed stop.
     */
    fun unRegisterFromDevice() {
        if (mConnected)
            scanLeDevice(false)


        if (mGattUpdateReceiver != null)
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, for example on a second call, so that case is caught and printed.
            try {
                context.unregisterReceiver(mGattUpdateReceiver)
            } catch (iae: IllegalArgumentException) {
                iae.printStackTrace()
            }

        if (mServiceBound) {
            context.unbindService(mServiceConnection)
            mServiceBound = false
            // Clearing the reference makes later safe calls do nothing, and makes takeReading
            // report "Not Connected to Device".
            mBluetoothLeService = null
        }

    }


    /**
     * These action strings must match the ones compared in onReceive, or those broadcasts are
     * never delivered.
     */
    fun makeGattUpdateIntentFilter(): IntentFilter {
        var intentFilter = IntentFilter()
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED")
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED")
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED")
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE")

        return intentFilter
    }
}

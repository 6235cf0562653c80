/*
 * Stands in for the scale SDK's Bluetooth manager (com.calrovia.ble.a.BleManager; no registry serves
 * the SDK), with the members that its pieces in the tree use (ScanCallback, ScanTimeoutTask,
 * ConnectRunnable, ConnectHandler) and the calls that start them: a scan that reports each device
 * found until it is stopped or times out, and a connection that discovers the device's services.
 */
package com.calrovia.ble.a

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Looper
import android.os.Message
import java.util.Timer
import java.util.UUID

class BleManager(context: Context) {

    interface ScanListener {
        fun onDeviceFound(name: String?, address: String, rawData: ByteArray)
    }

    interface ConnectListener {
        fun onConnectionStateChange(address: String, connected: Boolean)
        fun onServicesDiscovered(address: String, services: List<UUID>)
    }

    @JvmField val context: Context = context.applicationContext
    @JvmField val bluetoothAdapter: BluetoothAdapter? =
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter
    @JvmField var bluetoothDevice: BluetoothDevice? = null
    @JvmField var bluetoothGatt: BluetoothGatt? = null
    @JvmField var deviceAddress: String? = null
    @JvmField var scanListener: ScanListener? = null
    @JvmField var hasScanResult = false
    @JvmField var scanStopped = true
    private var connectListener: ConnectListener? = null
    private val scanCallback = ScanCallback(this)
    private val handler = ConnectHandler(this, Looper.getMainLooper())
    private var scanTimer: Timer? = null

    @JvmField val gattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            connectListener?.onConnectionStateChange(gatt.device.address, newState == BluetoothProfile.STATE_CONNECTED)
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            connectListener?.onServicesDiscovered(gatt.device.address, gatt.services.map { it.uuid })
        }
    }

    /** Reports the devices found until stopScan or until the timeout passes; false without Bluetooth. */
    fun startScan(listener: ScanListener, timeoutMillis: Long): Boolean {
        val adapter = bluetoothAdapter ?: return false
        scanListener = listener
        hasScanResult = false
        scanStopped = false
        scanTimer = Timer().apply { schedule(ScanTimeoutTask(this@BleManager), timeoutMillis) }
        return adapter.startLeScan(scanCallback)
    }

    fun stopScan() {
        scanStopped = true
        scanTimer?.cancel()
        bluetoothAdapter?.stopLeScan(scanCallback)
    }

    /** Connects to the device of this address (on its own thread), then discovers its services. */
    fun connect(address: String, listener: ConnectListener): Boolean {
        if (bluetoothAdapter == null) return false
        deviceAddress = address
        connectListener = listener
        Thread(ConnectRunnable(this)).start()
        return true
    }

    fun disconnect() {
        if (bluetoothGatt != null) handler.sendMessage(Message.obtain().apply { arg1 = 3 })
    }

    companion object {
        /** Has the connection's services discovered after this many milliseconds. */
        @JvmStatic fun scheduleHandlerMessage(manager: BleManager, delayMillis: Int) {
            manager.handler.sendMessageDelayed(Message.obtain().apply { arg1 = 2 }, delayMillis.toLong())
        }
    }
}

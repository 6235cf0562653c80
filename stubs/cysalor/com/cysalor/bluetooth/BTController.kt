/*
 * Stands in for the five-in-one monitor's Bluetooth controller (its SDK is not in the tree and no
 * registry serves it), with only the members that the app calls. It works over Android's BLE API: a
 * scan reports devices to the listener, a connection subscribes to the monitor's data
 * characteristic and hands each notification's bytes to the listener, and write() sends a command.
 */
package com.cysalor.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import java.util.UUID

class BTController private constructor(private val listener: Listener) {

    interface Listener {
        fun onFoundDevice(device: BluetoothDevice)
        fun onStopScan()
        fun onStartScan()
        fun onConnected()
        fun onDisconnected()
        fun onReceiveData(dat: ByteArray)
    }

    private val main = Handler(Looper.getMainLooper())
    private val adapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
    private var gatt: BluetoothGatt? = null
    private var connected = false
    private var scanning = false

    private val scanCallback = BluetoothAdapter.LeScanCallback { device, _, _ -> main.post { listener.onFoundDevice(device) } }
    private val scanTimeout = Runnable { startScan(false) }

    /** Bluetooth switched off ends the connection. */
    private val stateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON) == BluetoothAdapter.STATE_OFF && connected) {
                disconnect()
            }
        }
    }

    fun registerBroadcastReceiver(context: Context) {
        context.registerReceiver(stateReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
    }

    fun unregisterBroadcastReceiver(context: Context) {
        context.unregisterReceiver(stateReceiver)
    }

    fun enableBtAdpter() {
        if (adapter != null && !adapter.isEnabled) adapter.enable()
    }

    fun isBTConnected(): Boolean = connected

    /** Starts a scan of SCAN_PERIOD ms, or stops the running one; the listener hears of both. */
    fun startScan(start: Boolean) {
        val adapter = adapter ?: return
        main.removeCallbacks(scanTimeout)
        if (start) {
            scanning = true
            listener.onStartScan()
            adapter.startLeScan(scanCallback)
            main.postDelayed(scanTimeout, SCAN_PERIOD)
        } else if (scanning) {
            scanning = false
            adapter.stopLeScan(scanCallback)
            main.post { listener.onStopScan() }
        }
    }

    fun connect(context: Context, device: BluetoothDevice) {
        gatt = device.connectGatt(context, false, gattCallback)
    }

    fun disconnect() {
        gatt?.disconnect()
        gatt?.close()
        gatt = null
        if (connected) {
            connected = false
            main.post { listener.onDisconnected() }
        }
    }

    /** Sends a command to the monitor; nothing happens before it is connected. */
    fun write(command: ByteArray) {
        val characteristic = gatt?.getService(SERVICE)?.getCharacteristic(SEND) ?: return
        characteristic.value = command
        gatt?.writeCharacteristic(characteristic)
    }

    private val gattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices()
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED && connected) {
                connected = false
                main.post { listener.onDisconnected() }
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            val receive = gatt.getService(SERVICE)?.getCharacteristic(RECEIVE) ?: return
            gatt.setCharacteristicNotification(receive, true)
            receive.getDescriptor(CLIENT_CONFIG)?.let {
                it.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                gatt.writeDescriptor(it)
            }
            connected = true
            main.post { listener.onConnected() }
        }

        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            if (characteristic.uuid == RECEIVE) {
                val data = characteristic.value.copyOf()
                main.post { listener.onReceiveData(data) }
            }
        }
    }

    companion object {
        /** The monitor's data service: it notifies on RECEIVE and takes commands on SEND. */
        @JvmField val SERVICE: UUID = UUID.fromString("0000ff10-0000-1000-8000-00805f9b34fb")
        @JvmField val RECEIVE: UUID = UUID.fromString("0000ff11-0000-1000-8000-00805f9b34fb")
        @JvmField val SEND: UUID = UUID.fromString("0000ff12-0000-1000-8000-00805f9b34fb")
        private val CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
        private const val SCAN_PERIOD = 10_000L
        private var controller: BTController? = null

        /** The controller that reports to this listener; isBle is true for the monitor's BLE link, the only one here. */
        @JvmStatic
        fun getDefaultBTController(listener: Listener, isBle: Boolean): BTController {
            controller?.disconnect()
            return BTController(listener).also { controller = it }
        }
    }
}

/*
 * Keeps one serial (RFCOMM) link to a paired device and reports what happens on it through one
 * CommunicationCallback. connectToDevice records the device and starts a worker thread. That
 * thread connects, stores the socket under the object's lock and calls onConnect. It then passes
 * each text line it reads to onMessage until the stream ends or fails, and then calls
 * onDisconnect. disconnect sets a cancel flag and closes the socket under the same lock. A connect
 * that finishes after a disconnect is closed at once and never reported. The callback field is
 * read at each event, so it can be replaced or removed while a link is open.
 */
package com.utils

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.content.Context
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.UUID

/**
 * A serial (RFCOMM) link to a paired meter: connectToDevice opens it on a thread of its own, which
 * then hands each line that the meter sends to the callback, until the link closes.
 */
class Bluetooth(private val context: Context) {

    interface CommunicationCallback {
        fun onConnect(device: BluetoothDevice?)
        fun onDisconnect(device: BluetoothDevice?, message: String)
        fun onMessage(message: String)
        fun onError(message: String)
        fun onConnectError(device: BluetoothDevice?, message: String)
    }

    /**
     * Null on a device without Bluetooth, so every use of the adapter checks for null first.
     */
    private val adapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
    private var callback: CommunicationCallback? = null
    private var socket: BluetoothSocket? = null
    /**
     * Written by disconnect on the caller's thread and read by the worker thread, so it is
     * volatile.
     */
    @Volatile private var cancelled = false

    var device: BluetoothDevice? = null
        private set

    var isConnected = false
        private set

    /**
     * Empty when there is no adapter or when the adapter returns no set of bonded devices.
     */
    val pairedDevices: List<BluetoothDevice>
        get() = adapter?.bondedDevices?.toList() ?: emptyList()

    fun setCommunicationCallback(callback: CommunicationCallback) {
        this.callback = callback
    }

    fun removeCommunicationCallback() {
        callback = null
    }

    fun enableBluetooth() {
        if (adapter != null && !adapter.isEnabled) adapter.enable()
    }

    fun disableBluetooth() {
        adapter?.disable()
    }

    fun connectToDevice(device: BluetoothDevice) {
        this.device = device
        // Reset here so that a disconnect made before this connect does not cancel it.
        cancelled = false
        Thread {
            val socket = try {
                // A discovery that is still running slows a connect, so it is stopped before
                // connecting.
                adapter?.cancelDiscovery()
                // connect blocks until it succeeds or fails. On failure the socket is closed
                // before the exception is thrown again, so the outer catch only has to report
                // onConnectError.
                device.createRfcommSocketToServiceRecord(SERIAL_PORT).also { s ->
                    try { s.connect() } catch (e: IOException) { runCatching { s.close() }; throw e }
                }
            } catch (e: IOException) {
                callback?.onConnectError(device, e.message ?: "")
                return@Thread
            }
            // Uses the same monitor as the @Synchronized disconnect, because inside this lambda
            // "this" is the Bluetooth instance. A disconnect therefore runs either wholly before
            // this check or wholly after the socket is stored.
            synchronized(this) {
                if (cancelled) {
                    runCatching { socket.close() }
                    return@Thread
                }
                this.socket = socket
                isConnected = true
            }
            // Like onMessage and onDisconnect, this runs on the worker thread, not the thread that
            // called connectToDevice.
            callback?.onConnect(device)
            try {
                val reader = BufferedReader(InputStreamReader(socket.inputStream))
                while (true) {
                    // A null line means the stream has ended, and that is reported as a disconnect
                    // with an empty message.
                    val line = reader.readLine() ?: break
                    callback?.onMessage(line)
                }
                disconnected(device, "")
            } catch (e: IOException) {
                disconnected(device, e.message ?: "")
            } finally {
                runCatching { socket.close() }
                // Clears the field only if it still holds this link's socket, so that a newer
                // connection's socket is not dropped.
                synchronized(this) { if (this.socket === socket) this.socket = null }
            }
        }.start()
    }

    /**
     * Checks isConnected so that onDisconnect is reported at most once per link. After
     * disconnect() has cleared the flag, the read failure that the closed socket causes is not
     * reported at all.
     */
    private fun disconnected(device: BluetoothDevice, message: String) {
        if (isConnected) {
            isConnected = false
            callback?.onDisconnect(device, message)
        }
    }

    @Synchronized
    fun disconnect() {
        // The flag stops a connect that is still in progress; closing the socket ends a blocked
        // readLine on the worker thread.
        cancelled = true
        isConnected = false
        try {
            socket?.close()
        } catch (e: IOException) {
            callback?.onError(e.message ?: "")
        }
        socket = null
    }

    /**
     * The UUID is the well-known one for the serial port profile.
     */
    companion object {
        /** The serial port profile. */
        private val SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    }
}

/*
 * On creation, shows its layout, asks the user to enable Bluetooth when it is off, then searches
 * the already-paired devices for one with a fixed name and opens an RFCOMM socket to it. Connect
 * attempts run on a background thread, and the socket is closed when the activity is destroyed.
 */
package com.normelor.bpmeter

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log

import com.rentador.devices.R

import java.io.IOException
import java.util.UUID

class ANDBodyAnalyzerActivity: AppCompatActivity() {

  private val REQUEST_ENABLE_BT = 400

  var bluetoothDevice: BluetoothDevice? = null

  /**
   * Service UUID passed to createRfcommSocketToServiceRecord to select the matching service on the
   * remote device.
   */
  val sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")

  private var socket: BluetoothSocket? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_and_body_analyzer)

    val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()

    if (!mBluetoothAdapter.isEnabled) {
      val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
      // startActivityForResult returns at once, so the bonded-device lookup below runs before the
      // user answers.
      startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT)
    }

    val pairedDevices = mBluetoothAdapter.bondedDevices

    if (pairedDevices.size > 0) {
      for (device in pairedDevices) {
        val deviceName = device.name
        val deviceHardwareAddress = device.address // MAC address
        Log.d(localClassName, "Paired DeviceName :" + deviceName)
        Log.d(localClassName, "Paired DeviceAddress :" + deviceHardwareAddress)
        Log.d(localClassName, "Paired DeviceType :" + device.type)

        // If several bonded devices share this name, the last one iterated is kept; with no match
        // bluetoothDevice stays null.
        if (device.name == "A&D UC-411PBT-C 806207") {
          bluetoothDevice = device
        }
      }
    }

    var btSocket: BluetoothSocket? = null

    try {
      // With bluetoothDevice null, the safe call leaves btSocket null instead of throwing.
      btSocket = bluetoothDevice?.createRfcommSocketToServiceRecord(sppUuid)
    } catch (ex: IOException) {
      Log.d("Socket", "Failed to create RfComm socket: " + ex.toString())
      return
    }

    socket = btSocket

    // Range 0..10 is inclusive, giving up to eleven connect attempts; the first that completes
    // without IOException breaks out. The attempts run on a background thread.
    Thread {
      for (i in 0..10) {
        try {
          btSocket?.connect()
          btSocket?.isConnected
          break
        } catch (ex: IOException) {
          // Attempts 0 to 4 log a retry message, later ones a plain failure.
          if (i < 5) {
            Log.d("Socket", "Failed to connect. Retrying: " + ex.toString())
          } else {
            Log.d("Socket", "Failed to connect: " + ex.toString())
          }
        }
      }
    }.start()
  }

  override fun onDestroy() {
    super.onDestroy()
    try {
      socket?.close()
    } catch (ex: IOException) {
      Log.d("Socket", "Failed to close socket: " + ex.toString())
    }
  }
}

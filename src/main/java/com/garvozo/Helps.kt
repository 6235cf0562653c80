/*
 * Shared string keys, kept in one place so that every reader and writer of a value uses the same
 * spelling.
 */
package com.garvozo

object Helps {
    val KEY_RESULTS = "results"
    val language = "language"
   val  EXTRAS_DEVICE_NAME = "DEVICE_NAME"
    val EXTRAS_DEVICE_ADDRESS = "DEVICE_ADDRESS"
    val  key_mybluetoothaddress = "MyBluetoothAddress"
    val key_autoconnectflag = "autoflag"
    val key_autoconnecbtname = "autoname"
    val key_autoconnectaddress = "autoaddress"
    val key_lastconnectedblename = "last_ble_autoname"
    val key_lastconnectedbleaddress = "last_ble_autoaddress"
}

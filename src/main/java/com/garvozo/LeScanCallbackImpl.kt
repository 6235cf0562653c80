/*
 * Feeds Bluetooth LE scan results into an HBA1CDeviceScanList screen, adding each named device once
 * to its list and to its adapter, so that a row and the list entry that its tap reads are the same
 * device.
 */
package com.garvozo

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice

internal class LeScanCallbackImpl(private val scanList: HBA1CDeviceScanList) : BluetoothAdapter.LeScanCallback {

    override fun onLeScan(device: BluetoothDevice, rssi: Int, scanRecord: ByteArray) {
        // List and adapter changes are posted to the UI thread because RecyclerView updates must
        // happen there.
        scanList.runOnUiThread(object : Runnable {
            override fun run() {
                // Devices that advertise no name are dropped and never shown.
                if (device.name != null) {
                    if (scanList.resultsListforAdapter.none { it.btadd == device.address }) scanList.addData(device.name, device.address)
                    scanList.adapter!!.addDevice(device)
                    scanList.adapter!!.notifyDataSetChanged()
                }
                if (scanList.autocoFlag && device != null) {
                    if (scanList.defAddress == device.address) {

                    }
                }
            }
        })
    }
}

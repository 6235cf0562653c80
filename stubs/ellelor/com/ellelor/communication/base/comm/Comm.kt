/*
 * Stands in for the iHealth SDK's link to a device and its connection callback (no registry serves
 * the SDK). The link is the device's side: a caller (a run, a test) implements it to be the meter.
 */
package com.ellelor.communication.base.comm

interface BaseComm {
    /**
     * Sends the device a request, named by its action (e.g. PoProfile.ACTION_BATTERY_PO) with its
     * bytes, and returns the packets that the device answers with.
     */
    fun sendData(mac: String, action: String, data: ByteArray): List<ByteArray>

    fun disconnect(mac: String)

    /** Ends the link to the one device it serves. */
    fun disconnect()
}

interface BaseCommCallback {
    /** status 1: connected, 2: disconnected; errorId 0 when none. */
    fun onConnectionStateChange(mac: String, deviceType: String, status: Int, errorId: Int, manufactorData: Map<String, Any>?)
}

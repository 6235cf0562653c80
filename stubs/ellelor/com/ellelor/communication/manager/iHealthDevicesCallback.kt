/*
 * Stands in for the iHealth SDK's device callback (no registry serves the SDK): what
 * iHealthDevicesManager reports to a registered client. Only the members that the app overrides.
 */
package com.ellelor.communication.manager

abstract class iHealthDevicesCallback {
    open fun onScanDevice(mac: String?, deviceType: String?, rssi: Int) {}
    open fun onScanFinish() {}
    /** status 1: connected, 2: disconnected. */
    open fun onDeviceConnectionStateChange(mac: String?, deviceType: String?, status: Int, errorID: Int) {}
    /** A device's event: an action name and its message, a JSON object as text. */
    open fun onDeviceNotify(mac: String?, deviceType: String?, action: String?, message: String?) {}
}

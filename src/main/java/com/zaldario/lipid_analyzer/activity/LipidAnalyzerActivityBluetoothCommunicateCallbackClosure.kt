/*
 * Relays Bluetooth events from the device to the activity and builds readings from the device's
 * text lines. Connect, disconnect and error callbacks set the activity's state and show a message.
 * onMessage works through the lines of one record, keeping the partial key/value map in
 * activity.temp and the timestamp text in activity.date. When a line mentions P1 to P4, the
 * finished map is stored in activity.rawData and the UI is redrawn.
 */
package com.zaldario.lipid_analyzer.activity

import android.bluetooth.BluetoothDevice
import com.rentador.devices.R
import com.utils.Bluetooth
import com.utils.Util
import java.util.HashMap

class LipidAnalyzerActivityBluetoothCommunicateCallbackClosure(
    private val activity: LipidAnalyzerActivity
) : Bluetooth.CommunicationCallback {
    override fun onConnect(device: BluetoothDevice?) {
        activity.setState(activity.CONNECTED)
    }

    override fun onDisconnect(
        device: BluetoothDevice?,
        message: String
    ) {
        activity.setState(activity.ERROR)
        activity.display("Device:" + device?.name + activity.getString(R.string.disconnected))
    }

    override fun onMessage(message: String) {
        try {
            if (message.contains("N,\"SN")) {
                // A line containing N,"SN starts a new record and drops any partial map.
                activity.temp = HashMap()
            }
            if (message.contains("DATE")) {
                // Quotes are stripped and the text after the first colon is appended, so the DATE
                // line should come before the TIME line.
                activity.date =
                    activity.date + message.replace("\"", "").substringAfter(":")
            }
            if (message.contains("TIME")) {
                activity.date =
                    activity.date + " " + message.replace("\"", "").substringAfter(":")
            }
            val keyValue = activity.filterMessage(message)
            if (keyValue != null) {
                // A value containing "-" is stored as zero
                if (keyValue[1].contains("-")) {
                    activity.temp[keyValue[0].trim()] = "0"
                } else {
                    activity.temp[keyValue[0].trim()] = keyValue[1].trim()
                }
            }
            if (message.contains("P1") ||
                message.contains("P2") ||
                message.contains("P3") ||
                message.contains("P4")
            ) {
                // The key is epoch millis parsed from date with activity.df, and a record with the
                // same time replaces the earlier one; !! throws if parsing yields null, and that
                // error is caught below.
                activity.rawData[Util.getDate(activity.df, activity.date)!!.time] = activity.temp
                activity.renderUI()
                activity.date = ""
                // A fresh map is needed because rawData keeps a reference to the one just stored.
                activity.temp = HashMap()
            }
        } catch (e: Exception) {
            // Any failure throws away the partial record, so the whole set of observations must be
            // sent again.
            activity.date = ""
            activity.temp = HashMap()
            activity.runOnUiThread {
                activity.showAlertDialog("Please send the observations again")
            }
            e.printStackTrace()
        }
    }

    override fun onError(message: String) {
        activity.setState(activity.ERROR)
        activity.display(activity.getString(R.string.on_error) + message)
    }

    override fun onConnectError(
        device: BluetoothDevice?,
        message: String
    ) {
        activity.setState(activity.ERROR)
        activity.display(activity.getString(R.string.connection_error_please_try_again))
    }
}

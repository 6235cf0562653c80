/*
 * Takes the SDK's result for a device exchange and applies it to the given activity. On success it
 * marks the activity connected, logs the JSON and passes it to updateUI. On failure it marks the
 * activity errored and logs the code.
 */
package com.valberia.abpm.activity

import android.util.Log

import com.valberia.sdk.callback.CommunicateCallback

class AmbulatoryBPActivityCommunicateCallbackClosure(private val activity: AmbulatoryBPActivity) : CommunicateCallback {

    override fun onCommunicateSussess(json: String) {
        // Both blocks go through runOnUiThread in this order, so state becomes CONNECTED before
        // updateUI sees the JSON.
        activity.runOnUiThread {
            activity.state = activity.CONNECTED
        }

        Log.e(activity.TAG, json)
        activity.runOnUiThread {
            activity.updateUI(json)
        }
    }

    override fun onCommunicateFailed(errorCode: Int) {
        activity.state = activity.ERROR
        Log.e(activity.TAG, "onCommunicateFailed $errorCode")
    }
}

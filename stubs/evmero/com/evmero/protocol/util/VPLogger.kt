/*
 * Stands in for the watch SDK's logger (no registry serves the SDK): the operators' log lines go to
 * android.util.Log under the tag "VPLogger".
 */
package com.evmero.protocol.util

import android.util.Log

object VPLogger {
    private const val TAG = "VPLogger"

    @JvmStatic fun i(msg: String?) { Log.i(TAG, msg.toString()) }
    @JvmStatic fun d(msg: String?) { Log.d(TAG, msg.toString()) }
    @JvmStatic fun e(msg: String?) { Log.e(TAG, msg.toString()) }
}

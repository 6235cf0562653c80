/*
 * Stand-in for Fabric Crashlytics' Crashlytics (com.crashlytics.sdk.android:crashlytics is not served by the Maven registry here).
 * Only the two static log calls of ReleaseTree and DashBoardActivity; both write to android.util.Log.
 */
package com.crashlytics.android

import android.util.Log

object Crashlytics {
    private const val TAG = "Crashlytics"

    @JvmStatic
    fun log(msg: String) {
        Log.i(TAG, msg)
    }

    @JvmStatic
    fun log(priority: Int, tag: String?, msg: String) {
        Log.println(priority, tag ?: TAG, msg)
    }
}

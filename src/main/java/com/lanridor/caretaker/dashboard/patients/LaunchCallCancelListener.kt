/*
 * Holds a coroutine Job and cancels it when the dialog this listener is attached to is cancelled.
 */
package com.lanridor.caretaker.dashboard.patients

import android.content.DialogInterface

import kotlinx.coroutines.experimental.Job

internal class LaunchCallCancelListener(private val accessTokenRequest: Job) : DialogInterface.OnCancelListener {
    override fun onCancel(dialogInterface: DialogInterface?) {
        accessTokenRequest.cancel()
    }
}

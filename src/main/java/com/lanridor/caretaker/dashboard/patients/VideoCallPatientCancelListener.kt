/*
 * Cancels the given Job when its dialog is cancelled, so dismissing the dialog by cancelling also
 * stops that work.
 */
package com.lanridor.caretaker.dashboard.patients

import android.content.DialogInterface
import kotlinx.coroutines.experimental.Job

internal class VideoCallPatientCancelListener(private val videoCallRequest: Job) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        videoCallRequest.cancel()
    }
}

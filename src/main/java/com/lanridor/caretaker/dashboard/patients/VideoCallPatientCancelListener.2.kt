package com.lanridor.caretaker.dashboard.patients

import android.content.DialogInterface

import kotlinx.coroutines.experimental.Job

/**
 * Cancels the pending video call request when the user dismisses the progress dialog.
 */
internal class VideoCallPatientCancelListener(private val videoCallRequest: Job) : DialogInterface.OnCancelListener {
    override fun onCancel(dialogInterface: DialogInterface?) {
        videoCallRequest.cancel()
    }
}

/*
 * Requests a new call for a patient and hides the progress dialog. If the coroutine is still
 * active, it then either launches the call or shows an error snackbar. The id of the returned call
 * becomes the fragment's roomName, which is then passed to launchCall.
 */
package com.lanridor.caretaker.dashboard.patients

import android.support.design.widget.Snackbar
import apiUtils.Either.Left
import apiUtils.Either.Right
import com.rentador.android.views.fragments.RentadorListView
import com.lanridor.caretaker.R
import com.utils.DialogUtil
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.isActive

internal class VideoCallPatientCoroutine(
    private val fragment: PatientsFragment,
    private val token: String,
    private val userId: String,
    private val patientId: String
) {
    suspend fun CoroutineScope.run() {
        // The call request runs on the default dispatcher and is awaited here
        val videoCall = async {
            VideoCallRequestCoroutine(
                token = token, userId = userId, patientId = patientId).run()
        }.await()
        // The dialog is hidden before the isActive check, so it closes even when the result is
        // then ignored.
        DialogUtil.hideProgressDialog(fragment.progressDialog)
        when {
            // isActive comes from the CoroutineScope receiver. After cancellation, the result is
            // dropped without touching the fragment's UI.
            isActive -> {
                when (videoCall) {
                    is Right -> {
                        // Storing the id on the fragment first keeps roomName matching the room
                        // being launched.
                        fragment.roomName = videoCall.b.id
                        fragment.launchCall(fragment.roomName)
                    }
                    is Left -> Snackbar.make(fragment.view.findViewById<RentadorListView>(R.id.list_recycler_view),
                        fragment.getString(R.string.unable_to_request_call), Snackbar.LENGTH_LONG).show()
                }
            }
        }
    }
}

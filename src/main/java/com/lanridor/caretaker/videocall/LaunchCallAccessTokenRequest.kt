package com.lanridor.caretaker.videocall

import android.app.ProgressDialog
import android.content.Intent
import android.support.design.widget.Snackbar
import apiUtils.Either
import com.lanridor.caretaker.R
import com.lanridor.caretaker.dashboard.patients.AccessTokenCallCoroutine
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.withContext

/**
 * Answers the ringing call: fetches this user's token for the call's room, then opens the call
 * screen in that room, or tells that the room could not be reached. The progress dialog closes
 * either way.
 */
suspend fun CoroutineScope.launchCallAccessTokenRequest(activity: CallNotificationActivity, userId: String,
                                                        progressDialog: ProgressDialog, userName: String) {
    val room = activity.roomId
    val token = AccessTokenCallCoroutine(room, userId).run()
    withContext(UI) {
        progressDialog.dismiss()
        when (token) {
            is Either.Right -> {
                activity.startActivity(Intent(activity, RentadorVideoCallActivity::class.java)
                        .putExtra("ACCESS_TOKEN", token.b.token).putExtra("ROOM_NAME", room)
                        .putExtra("USER_ID", userId).putExtra("USER_NAME", userName).putExtra("CALL_TYPE", "JOINCALL"))
                activity.finish()
            }
            is Either.Left -> Snackbar.make(activity.findViewById(R.id.btnAnswer), R.string.unable_to_connect_network, Snackbar.LENGTH_LONG).show()
        }
    }
}

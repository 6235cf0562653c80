/*
 * Fetches a video call token without blocking the caller, then either shows an error snackbar or
 * opens the video call screen to join the given room. Both outcomes dismiss the fragment's
 * progressDialog first, so that dialog must already exist before run is called.
 */
package com.lanridor.caretaker.dashboard.patients

import android.content.Intent
import android.support.design.widget.Snackbar
import apiUtils.Either.Left
import apiUtils.Either.Right
import com.rentador.android.views.fragments.RentadorListView
import com.lanridor.caretaker.R
import com.lanridor.caretaker.videocall.RentadorVideoCallActivity
import kotlinx.coroutines.experimental.async

internal class AccessTokenRequestCoroutine(
    private val fragment: PatientsFragment,
    private val room: String?,
    private val userId: String,
    private val userName: String
) {
    suspend fun run() {
        // The token request runs on the default dispatcher and is awaited here
        val accessTokenCall = async { AccessTokenCallCoroutine(room, userId).run() }.await()
        when (accessTokenCall) {
            is Left -> {
                fragment.progressDialog.dismiss()
                // The snackbar is anchored to the fragment's list view, so the fragment must still
                // have a view when the result arrives.
                Snackbar.make(fragment.view.findViewById<RentadorListView>(R.id.list_recycler_view),
                    String.format("Unable to get access token"),
                    Snackbar.LENGTH_LONG).show()
            }
            is Right -> {
                fragment.progressDialog.dismiss()
                val twillioAccessToken = accessTokenCall.b.token
                // The extras carry the token, room, user id and user name, and CALL_TYPE is set to
                // JOINCALL for the call screen to read.
                fragment.startActivity(
                    Intent(fragment.activity, RentadorVideoCallActivity::class.java)
                        .putExtra("ACCESS_TOKEN",
                            twillioAccessToken).putExtra("ROOM_NAME", room).putExtra(
                            "USER_ID", userId).putExtra("USER_NAME",
                            userName).putExtra("CALL_TYPE", "JOINCALL"))
            }
        }
    }
}

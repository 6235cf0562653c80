/*
 * Sends a refreshed Firebase instance-ID token to the server as a notification channel for the
 * caretaker of the stored session. onTokenRefresh reads the current token and passes it to
 * sendRegistrationToServer. That method loads the current session from the local session database
 * and posts a channel built from the session's tenant and user ids plus the device UUID. The
 * request runs with execute(), and its body is discarded. Any exception from either step is only
 * printed.
 */
package com.lanridor.caretaker.firebase

import android.content.Context
import android.rentador.com.database.session.SessionDatabase

import client.firebase.Channel
import client.firebase.ChannelType
import client.firebase.SourceType
import client.firebase.service.ChannelApi

import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService
import com.lanridor.caretaker.utils.CTUtility

import java.io.IOException
import java.util.Calendar

class CTFirebaseIDService : FirebaseInstanceIdService() {
    override fun onTokenRefresh() {
        try {
            // Get updated InstanceID token.
            val refreshedToken = FirebaseInstanceId.getInstance().token
            sendRegistrationToServer(applicationContext, refreshedToken)
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    companion object {
        private val TAG = "FirebaseIDService"

        /**
         * Registers the token as a notification channel for the caretaker of the current session.
         */
        fun sendRegistrationToServer(applicationContext: Context, token: String?) {
            // When no current session is stored, the method returns without sending anything.
            val currentSession = SessionDatabase.getInstance(applicationContext).sessionDao().getCurrentSession()
            if (currentSession != null) {
                val calendar = Calendar.getInstance()
                val milliseconds = calendar.timeInMillis
                val tenantId = currentSession.tenantId
                val caretakerId = currentSession.userId
                // One Calendar read supplies both millisecond arguments, so the two timestamp
                // positions always hold the same value.
                val channel = Channel(true, null, false, milliseconds, null, null, SourceType.ANDROID, token,
                        tenantId, ChannelType.NOTIFICATION,
                        milliseconds, caretakerId, CTUtility.getDeviceUUID(applicationContext))
                // The channel is built even when the session has no user id, but it is only posted
                // when that id is non-null.
                if (caretakerId != null)
                ChannelApi.api.createChannel(channel).execute().body()
            }
        }
    }
}

/*
 * Receives the app's push messages. A video call join request rings the incoming call screen and
 * posts a call notification with answer and decline actions; every other type posts a notification
 * on its channel whose tap opens the dashboard with the message's type as the action and its data
 * as extras. A new token is kept in the "FirebaseInstance" preferences, which the call screen reads, and
 * registered as the signed-in caretaker's notification channel.
 */
package com.lanridor.caretaker.firebase

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.lanridor.caretaker.NotificationChannels
import com.lanridor.caretaker.NotificationTypes
import com.lanridor.caretaker.R
import com.lanridor.caretaker.dashboard.DashBoardActivity
import com.lanridor.caretaker.utils.CaretakerConstants
import com.lanridor.caretaker.videocall.CallNotificationActivity
import com.lanridor.caretaker.videocall.MissedCallHandler
import java.util.ArrayList
import java.util.Random
import timber.log.Timber

class CTFirebaseMessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        getSharedPreferences("FirebaseInstance", Context.MODE_PRIVATE).edit()
                .putString(CaretakerConstants.FIREBASE_TOKEN, token).apply()
        // no served firebase-iid calls CTFirebaseIDService.onTokenRefresh any more: the new token is registered from here
        CTFirebaseIDService.sendRegistrationToServer(applicationContext, token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        when (data["TYPE"]) {
            NotificationTypes.VIDEO_CALL -> {
                showVideoCall(data)
                notifyVideoCall(data)
            }
            else -> notify(data, remoteMessage.notification?.title, remoteMessage.notification?.body)
        }
    }

    private fun callIntent(data: Map<String, String>, notificationId: Int, action: String?) =
            Intent(this, CallNotificationActivity::class.java)
                    .putExtra(CaretakerConstants.ROOM_ID_KEY, data[CaretakerConstants.ROOM_ID_KEY])
                    .putExtra(CaretakerConstants.PARTICIPANTS_LIST_KEY, data[CaretakerConstants.PARTICIPANTS_LIST_KEY])
                    .putExtra("VID_CALL_NOTIF_ID", notificationId)
                    .putExtra("CALL_ACTION", action)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    /** Opens the ringing screen at once; it reads the callers from the participants list. */
    private fun showVideoCall(data: Map<String, String>) {
        val callers = data[CaretakerConstants.PARTICIPANTS_LIST_KEY]?.let {
            Gson().fromJson<ArrayList<String>>(it, CTFirebaseMessagingServiceShowVideoCallInlinedFromJsonStringClosure().type)
        }
        Timber.e("video call from $callers")
        startActivity(callIntent(data, VIDEO_CALL_NOTIFICATION_ID, null))
    }

    /** The call notification names the callers; its actions answer or decline through the call screen. */
    private fun notifyVideoCall(data: Map<String, String>) {
        val callers = data[CaretakerConstants.PARTICIPANTS_LIST_KEY]?.let {
            Gson().fromJson<ArrayList<String>>(it, CTFirebaseMessagingServiceNotifyVideoCallInlinedFromJsonStringClosure().type)
        }?.joinToString(", ") ?: getString(R.string.unknown_caller)
        val answer = PendingIntent.getActivity(this, 1, callIntent(data, VIDEO_CALL_NOTIFICATION_ID, "ANS_CALL"), FLAGS)
        val decline = PendingIntent.getActivity(this, 2, callIntent(data, VIDEO_CALL_NOTIFICATION_ID, "DECLINE_CALL"), FLAGS)
        val channel = channelOf(NotificationTypes.VIDEO_CALL)
        manager().notify(VIDEO_CALL_NOTIFICATION_ID, NotificationCompat.Builder(this, channel)
                .setSmallIcon(R.drawable.ic_videocam_black_24dp)
                .setContentTitle(getString(R.string.app_video_call))
                .setContentText(callers)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(answer)
                .addAction(0, getString(R.string.app_answer), answer)
                .addAction(0, getString(R.string.app_decline), decline)
                .build())
        // an unanswered call's notification goes once the call has rung out; answering stops this
        MissedCallHandler.initHandler(Runnable { manager().cancel(VIDEO_CALL_NOTIFICATION_ID) })
    }

    private fun notify(data: Map<String, String>, title: String?, body: String?) {
        val type = data["TYPE"]
        val action = when (type) {
            NotificationTypes.VITAL_ADDED, NotificationTypes.VITAL_LIMIT_CROSSED -> "VITAL_VIEW"
            NotificationTypes.NEW_CHAT_MESSAGE -> "READ_CHAT_MESSAGE"
            else -> type
        }
        val open = Intent(this, DashBoardActivity::class.java).setAction(action)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        data.forEach { (key, value) -> open.putExtra(key, value) }
        val id = Random().nextInt()
        manager().notify(id, NotificationCompat.Builder(this, channelOf(type))
                .setSmallIcon(R.drawable.ic_notification_default)
                .setContentTitle(title ?: getString(R.string.app_name))
                .setContentText(body)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, id, open, FLAGS))
                .build())
    }

    private fun manager() = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /** Registers the type's channel (from API 26) and returns its id. */
    private fun channelOf(type: String?): String {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return "default"
        val channel = with(NotificationChannels) {
            when (type) {
                NotificationTypes.VITAL_ADDED -> vitalChannel
                NotificationTypes.VITAL_LIMIT_CROSSED -> vitalLimitChannel
                NotificationTypes.VIDEO_CALL, NotificationTypes.VIDEO_CALL_NOTIF -> videoChannel
                NotificationTypes.CAREPLAN_ASSIGN -> careplanChannel
                NotificationTypes.APPOINTMENT_CREATED, NotificationTypes.APPOINTMENT_DELETED -> appointmentChannel
                NotificationTypes.NEW_CHAT_MESSAGE -> chatMessageChannel
                NotificationTypes.REVIEW_AND_ADVISE_REQUESTED -> reviewAndAdviceChannel
                NotificationTypes.ACKNOWLEDGEMENT_PROVIDED -> acknowledgementChannel
                NotificationTypes.RI_HEALTH_SCORE -> healthScoreChannel
                NotificationTypes.PRESCRIPTION_ADDED -> prescriptionChannel
                else -> todoChannel
            }
        }
        manager().createNotificationChannel(channel)
        return channel.id
    }

    companion object {
        private const val VIDEO_CALL_NOTIFICATION_ID = 4242
        private val FLAGS = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    }
}

/*
 * Defines an ID and a user-visible name for each notification channel, and builds one
 * NotificationChannel per pair inside a singleton object. Three channels (vital, vital limit,
 * video call) get high importance and the rest get default importance. The channels are only
 * constructed here and take effect once passed to NotificationManager.createNotificationChannel.
 * The object is initialized on its first access, which must happen on API 26 or later.
 */
package com.lanridor.caretaker

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import android.support.annotation.RequiresApi

/**
 * The system keys each channel and its user settings by ID, so changing an ID makes a new channel
 * rather than updating the old one; the names are what users see in system settings.
 */
private const val VITAL_CHANNEL_ID = "CARETAKER_VITAL_CHANNEL_ID"
private const val VITAL_CHANNEL_NAME = "Vital Notifications"
private const val VITAL_LIMIT_CROSSED_CHANNEL_ID = "CARETAKER_VITAL_LIMIT_CROSSED_CHANNEL_ID"
private const val VITAL_LIMIT_CROSSED_CHANNEL_NAME = "Vital Limit Crossed Notifications"
private const val VIDEO_CALL_CHANNEL_ID = "CARETAKER_VIDEO_CALL_CHANNEL_ID"
private const val VIDEO_CALL_CHANNEL_NAME = "Video Call Notifications"
private const val CAREPLAN_ASSIGN_CHANNEL_ID = "CARETAKER_CAREPLAN_ASSIGN_CHANNEL_ID"
private const val CAREPLAN_ASSIGN_CHANNEL_NAME = "Careplan Assign Notifications"
private const val APPOINTMENT_CREATED_CHANNEL_ID = "CARETAKER_APPOINTMENT_CREATED_CHANNEL_ID"
private const val APPOINTMENT_CREATED_CHANNEL_NAME = "Appointment Notifications"
private const val CHAT_MESSAGE_CHANNEL_ID = "CARETAKERCHAT_MESSAGE_CHANNEL_ID"
private const val CHAT_MESSAGE_CHANNEL_NAME = "Chat Message Notifications"
private const val REVIEW_AND_ADVISE_REQUESTED_CHANNEL_ID = "CARETAKER_REVIEW_AND_ADVISE_REQUESTED_CHANNEL_ID"
private const val REVIEW_AND_ADVISE_REQUESTED_CHANNEL_NAME = "Review and Advise Notifications"
private const val ACKNOWLEDGEMENT_PROVIDED_CHANNEL_ID = "CARETAKER_ACKNOWLEDGEMENT_PROVIDED_CHANNEL_ID"
private const val ACKNOWLEDGEMENT_PROVIDED_CHANNEL_NAME = "Acknowledgement Notifications"
private const val HEALTH_SCORE_CHANNEL_ID = "CARETAKER_HEALTH_SCORE_CHANNEL_ID"
private const val HEALTH_SCORE_CHANNEL_NAME = "Health Score Notifications"
private const val TODO_CHANNEL_ID = "TODO_CHANNEL_ID"
private const val TODO_CHANNEL_NAME = "Todo Notifications"
private const val PRESCRIPTION_ID = "PRESCRIPTION_CHANNEL_ID"
private const val PRESCRIPTION_CHANNEL_NAME = "Prescription Notifications"

/**
 * NotificationChannel exists only from API 26, so the whole object is annotated; all eleven
 * channels are built together when the object is first touched.
 */
@RequiresApi(Build.VERSION_CODES.O)
object NotificationChannels {
    /**
     * High importance allows heads-up display with sound; once a channel is registered, only the
     * user can change its importance.
     */
    val vitalChannel = NotificationChannel(VITAL_CHANNEL_ID, VITAL_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH)
    @RequiresApi(Build.VERSION_CODES.O)
    val vitalLimitChannel = NotificationChannel(VITAL_LIMIT_CROSSED_CHANNEL_ID, VITAL_LIMIT_CROSSED_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH)
    val videoChannel = NotificationChannel(VIDEO_CALL_CHANNEL_ID, VIDEO_CALL_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH)
    /**
     * Default importance makes sound but does not pop up over the screen.
     */
    val careplanChannel = NotificationChannel(CAREPLAN_ASSIGN_CHANNEL_ID, CAREPLAN_ASSIGN_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT)
    val appointmentChannel = NotificationChannel(APPOINTMENT_CREATED_CHANNEL_ID, APPOINTMENT_CREATED_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT)
    val chatMessageChannel = NotificationChannel(CHAT_MESSAGE_CHANNEL_ID, CHAT_MESSAGE_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT)
    val reviewAndAdviceChannel = NotificationChannel(REVIEW_AND_ADVISE_REQUESTED_CHANNEL_ID, REVIEW_AND_ADVISE_REQUESTED_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT)
    val acknowledgementChannel = NotificationChannel(ACKNOWLEDGEMENT_PROVIDED_CHANNEL_ID, ACKNOWLEDGEMENT_PROVIDED_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT)
    val healthScoreChannel = NotificationChannel(HEALTH_SCORE_CHANNEL_ID, HEALTH_SCORE_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT)
    val todoChannel = NotificationChannel(TODO_CHANNEL_ID, TODO_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT)
    val prescriptionChannel = NotificationChannel(PRESCRIPTION_ID, PRESCRIPTION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT)

}

/**
 * Returns the receiver unchanged as a nullable type; it never yields null and supplies no
 * fallback.
 */
fun NotificationChannels.getOrElse(): NotificationChannels? {
    return this
}

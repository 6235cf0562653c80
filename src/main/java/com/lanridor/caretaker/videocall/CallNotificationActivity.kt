/*
 * Runs the full-screen incoming video call screen: it rings, shows who is calling, and lets the
 * user answer or decline, either from its buttons or from a CALL_ACTION extra sent by the
 * notification that opened it. Answering checks the mandatory permissions, asking for any that are
 * missing; once all are granted, launchCall starts an access-token request in a coroutine with a
 * cancellable progress dialog. Declining posts a CALL_REJECTED participation event and then
 * finishes. roomId, userId and callerName are read from the intent in onCreate, and the answer,
 * decline and missed-call paths all depend on them. A delayed handler can end an unanswered call
 * with a missed-call notification; launchCall and onDestroy remove its pending callbacks.
 */
package com.lanridor.caretaker.videocall

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.ProgressDialog
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.support.design.widget.FloatingActionButton
import android.support.design.widget.Snackbar
import android.support.v4.app.ActivityCompat
import android.support.v4.app.NotificationCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.view.Window
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import apiUtils.Either
import apiUtils.Failure

import client.videoCall.EventType
import client.videoCall.ParticipationEventModel
import client.videoCall.VideoCallApi

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lanridor.caretaker.R
import com.lanridor.caretaker.utils.CaretakerConstants

import java.util.ArrayList
import java.util.Random

import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.launch

import retrofit2.Call
import retrofit2.Response

import timber.log.Timber

class CallNotificationActivity : AppCompatActivity() {
    /**
     * Null until onCreate fetches the default ringtone; playRingTone and stopRingTone skip the
     * sound while it is null.
     */
    private var ringtone: Ringtone? = null
    var roomId: String? = null
    var callerName: String = ""
    /**
     * Created by createTimeout; launchCall and onDestroy clear every callback posted to it, so the
     * missed-call timeout cannot fire after the call is answered or the screen is gone.
     */
    var timeoutHandler: android.os.Handler? = null
    private val CAPTURE_PERMISSION_REQUEST_CODE = 0x1
    /**
     * Every entry must be granted before launchCall runs; requestPermissions asks only for the
     * entries still missing.
     */
    private val MANDATORY_PERMISSIONS = arrayOf(
            "android.permission.MODIFY_AUDIO_SETTINGS",
            "android.permission.RECORD_AUDIO",
            "android.permission.CAMERA",
            "android.permission.CHANGE_NETWORK_STATE",
            "android.permission.INTERNET",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.BLUETOOTH")
    val vidCallNotifId: Int = 101010 // arbitrary id for the video call notification
    var userId: String? = null

    /**
     * Resolved lazily, so the activity must be attached before the first access; it supplies the
     * session's user id and user details.
     */
    private val videoCallViewModel: VideoCallViewModel by lazy { ViewModelProviders.of(this).get(VideoCallViewModel::class.java) }

    /**
     * The reified type inside an anonymous TypeToken keeps the full generic type, so Gson builds
     * an ArrayList<String> rather than a raw list.
     */
    private inline fun <reified T> fromJsonString(gson: Gson, json: String): T = gson.fromJson<T>(json, object : TypeToken<T>() {}.type)


    /**
     * On API 26 and later it registers a high-importance channel under the given id before
     * returning the manager, because notifications posted there need an existing channel.
     */
    private fun getNotificationManager(channelId: String): android.app.NotificationManager? {
        val notifManager: android.app.NotificationManager? =
                getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager

        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val importance = android.app.NotificationManager.IMPORTANCE_HIGH
            val notificationChannel = android.app.NotificationChannel(channelId, "CHANNEL1", importance)
            notifManager?.createNotificationChannel(notificationChannel)
        }
        return notifManager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Permitting everything on the main thread keeps StrictMode from stopping disk or network
        // access there.
        val policy = android.os.StrictMode.ThreadPolicy.Builder().permitAll().build()
        android.os.StrictMode.setThreadPolicy(policy)

        if (intent.extras != null) {
            val notifmanager = getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager

            // The incoming-call notification is removed as soon as this screen opens; when the
            // extra is missing, getInt returns 0 and that id is cancelled.
            val notifid: Int = intent.extras!!.getInt("VID_CALL_NOTIF_ID")
            notifmanager.cancel(notifid)
            val notificationAction: String? = intent.extras!!.getString("CALL_ACTION")


            if (notificationAction != null) {

                if (notificationAction == "DECLINE_CALL") {
                    roomId = intent.extras!!.getString(CaretakerConstants.ROOM_ID_KEY, "")
                    userId = videoCallViewModel.session.userId
                    declineCall()
                    return
                }
            }
        }


        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // Show over the lock screen, dismiss the keyguard and wake the screen
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN or
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_FULLSCREEN or
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        setContentView(R.layout.activity_call_notification)

        // The !! throws if the device reports no default ringtone URI.
        val ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
        ringtone = RingtoneManager.getRingtone(applicationContext, ringtoneUri!!)

        playRingTone()
        createTimeout()

        if (intent.extras != null) {

            Timber.e("vid call activity has data")

            // Without the participants extra, the caller label falls back to the unknown-caller
            // string, and the JSON parsing below is skipped.
            var callerData = intent.extras!!.getString(CaretakerConstants.PARTICIPANTS_LIST_KEY,
                    getString(R.string.unknown_caller))
            roomId = intent.extras!!.getString(CaretakerConstants.ROOM_ID_KEY, "")
            userId = videoCallViewModel.session.userId

            val notificationAction: String? = intent.extras!!.getString("CALL_ACTION")


            if (callerData != getString(R.string.unknown_caller)) {

                // The extra holds a JSON array of names, which is joined with ", ": for example,
                // ["A","B"] gives "A, B" and ["A"] gives "A".
                val callerNames: ArrayList<String> = fromJsonString<ArrayList<String>>(Gson(), callerData)
                callerData = ""
                for ((i, callName) in callerNames.withIndex()) {
                    if (i > 0) {
                        callerData += ", "

                    }
                    callerData += callName
                }

            }

            // Saved for the missed-call notification text, which can be built after onCreate has
            // returned.
            callerName = callerData

            val callName = findViewById<TextView>(R.id.txt_callerName)

            callName.text = callerName

            // The button listeners are only attached when the intent has extras.
            findViewById<ImageButton>(R.id.btnAnswer).setOnClickListener { answerCall() }

            findViewById<ImageButton>(R.id.btnReject).setOnClickListener { declineCall() }

            // Any CALL_ACTION other than ANS_CALL is treated as a decline.
            if (notificationAction != null) {
                when (notificationAction) {
                    "ANS_CALL" ->
                        answerCall()

                    else -> declineCall()
                }
            }


        }

    }

    /**
     * Any exception from vibrating or checking permissions becomes a short error Snackbar, and the
     * screen stays open.
     */
    private fun answerCall() {
        try {

            val vibe = getSystemService("vibrator") as Vibrator
            vibe.vibrate(100)

            // The call only starts once every permission is granted, either here or later in
            // onRequestPermissionsResult.
            requestPermissions()

        } catch (e: Exception) {
            e.printStackTrace()
            Snackbar.make(findViewById<ImageButton>(R.id.btnAnswer),
                    getString(R.string.error), Snackbar.LENGTH_SHORT).show()

        }
    }

    /**
     * Ends the screen whether or not the rejection event was posted: finish runs after both try
     * blocks.
     */
    private fun declineCall() {
        try {
            val vibe = getSystemService("vibrator") as Vibrator
            vibe.vibrate(100)

            // The event carries the roomId and userId captured in onCreate and the current time in
            // milliseconds.
            val call: Call<ParticipationEventModel> = VideoCallApi.api.postParticipationEvent(ParticipationEventModel(
                    sessionId = roomId,
                    userId = userId,
                    event = EventType.CALL_REJECTED,
                    createdOn = System.currentTimeMillis()
            ))

            // The rejection event is sent from a background coroutine; its mapped result is not used
            launch {
            try {
                // execute blocks the coroutine's thread until the server answers or the request fails;
                // an IOException is caught and printed below.
                val response: Response<ParticipationEventModel> = call.execute()
                when (response.isSuccessful) {
                    true -> if (response.body() != null) {
                        if (response.body()!!.userId == null) {
                            Either.Left(Failure.NoResults)
                        } else {
                            try {
                                Either.Right(response.body()!!)
                            } catch (e: Exception) {
                                Either.Left(Failure.TransformError)
                            }
                        }
                    } else {
                        // This branch runs when the response was successful but had no body, so a
                        // 204 gives Either.Left(Failure.SuccessFullResponse(204)).
                        when (response.code()) {
                            in 200..207 -> Either.Left(Failure.SuccessFullResponse(response.code()))
                            in 300..308 -> Either.Left(Failure.RedirectionResponse(response.code()))
                            in 400..451 -> Either.Left(Failure.ClientErrorResponse(response.code()))
                            in 500..511 -> Either.Left(Failure.ServerErrorResponse(response.code()))
                            else -> Either.Left(Failure.ServerError)
                        }
                    }
                    false -> Either.Left(Failure.ServerError)
                }
            } catch (e: IllegalStateException) {
                Either.Left(Failure.ResponseExpectedChangedError)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            }

        } catch (e: Exception) {
            e.printStackTrace()
            Snackbar.make(findViewById<FloatingActionButton>(R.id.btn_endCall),
                    getString(R.string.error), Snackbar.LENGTH_SHORT).show()

        }
        finish()
    }

    /**
     * Each missed call is posted on a channel whose id is the Firebase token stored in the
     * FirebaseInstance preferences, with the caller name formatted into both the short and the
     * expanded text.
     */
    @SuppressLint("StringFormatInvalid")
    internal fun createMissedCallNotification() {
        val largeIcon = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_phone_missed)


        val sharedPreference = getSharedPreferences("FirebaseInstance", Context.MODE_PRIVATE)

        val channelId = sharedPreference.getString(CaretakerConstants.FIREBASE_TOKEN, "")

        val alarmSound = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)


        val builder = NotificationCompat.Builder(this, channelId)

        builder
                .setStyle(NotificationCompat.BigTextStyle()
                        .bigText(getString(R.string.you_missed_video_call_from, callerName)))
                .setContentTitle(getString(R.string.missed_video_call))
                .setContentText(getString(R.string.you_missed_video_call_from, callerName))
                .setAutoCancel(true)
                .setSound(alarmSound)
                .setChannelId(channelId)
                .setSmallIcon(R.drawable.ic_videocam_black_24dp)
                .setLargeIcon(largeIcon)

        val notificationManager: NotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // The channel is registered before notify because, on API 26 and later, a notification
        // posted to a channel that does not exist is not shown.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            val notificationChannel = NotificationChannel(channelId, "Video Call Notifications", importance)
            notificationManager.createNotificationChannel(notificationChannel)
        }
        // A random id keeps each missed-call notification separate, so a new one does not replace
        // an earlier one.
        val id = Random().nextInt()

        notificationManager.notify(id, builder.build())

    }


    /**
     * Posting from runOnUiThread ties the Handler to the main looper, so the timeout body runs on
     * the UI thread.
     */
    private fun createTimeout() {
        runOnUiThread {
            timeoutHandler = android.os.Handler()
            // After 30 seconds with no answer, it shows a toast, posts the missed-call
            // notification and closes the screen; if building the notification fails, it still
            // shows the toast and finishes.
            timeoutHandler!!.postDelayed({
                try {

                    Toast.makeText(this, getString(R.string.call_not_answered), Toast.LENGTH_SHORT).show()
                    createMissedCallNotification()
                    finish()
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(this, getString(R.string.call_not_answered), Toast.LENGTH_SHORT).show()
                    finish()
                }
            },
                    30000L)
        }
    }

    /**
     * The access token is requested with the local user id and the first name from the session's
     * user details.
     */
    private fun launchCall() {

        val userLocalId: String = videoCallViewModel.session.userId
        val currentUser = videoCallViewModel.session.userDetails
        val name = "${currentUser?.firstName}"

        // roomId is only null when the intent had no extras; a missing room-id extra gives an
        // empty string instead.
        if (roomId != null) {
            timeoutHandler?.removeCallbacksAndMessages(null)
            MissedCallHandler.stopMissedCallHandler()

            val progressDialog = ProgressDialog(this)
            progressDialog.isIndeterminate = true
            progressDialog.setMessage("Please wait while we are connecting to the room")
            progressDialog.show()

            // The coroutine receives the activity and the progress dialog, so the request can
            // update or dismiss them when it completes.
            val accessTokenRequest: Job = launch {
                launchCallAccessTokenRequest(
                        this@CallNotificationActivity,
                        userLocalId,
                        progressDialog,
                        name)
            }

            // Cancelling the dialog by back press cancels the token request job.
            progressDialog.setOnCancelListener { accessTokenRequest.cancel() }


        } else {
            Toast.makeText(this, "INVALID ROOM", Toast.LENGTH_SHORT).show()
        }
    }

    private val PERMISSION_REQUEST = 1001

    /**
     * Builds the list of ungranted permissions from MANDATORY_PERMISSIONS.
     */
    private fun requestPermissions() {
        val missingPermissions = mutableListOf<String>()
        MANDATORY_PERMISSIONS.forEach {
            if (checkPermission(it) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(it)
            }
        }

        // When something is missing, the result comes back through onRequestPermissionsResult with
        // PERMISSION_REQUEST; otherwise the ringing stops and the call starts right away.
        if (missingPermissions.isNotEmpty()) {
            ActivityCompat.requestPermissions(this, missingPermissions.toTypedArray(), PERMISSION_REQUEST)
        } else {
            stopRingTone()
            launchCall()
        }
    }

    private fun checkPermission(permission: String): Int {
        return ContextCompat.checkSelfPermission(this, permission)
    }


    /**
     * Sound and the ripple animation on the caller icon start together and are stopped together by
     * stopRingTone.
     */
    private fun playRingTone() {
        if (ringtone != null)
            ringtone!!.play()

        findViewById<RippleBackground>(R.id.ripple_callerIcon).startRippleAnimation()


    }

    private fun stopRingTone() {
        if (ringtone != null)
            ringtone!!.stop()

        findViewById<RippleBackground>(R.id.ripple_callerIcon).stopRippleAnimation()

    }


    /**
     * Silences the ringtone and drops the pending timeout, so neither outlives the activity; any
     * exception is printed and the destroy still completes.
     */
    override fun onDestroy() {
        try {
            stopRingTone()

            timeoutHandler?.removeCallbacksAndMessages(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        super.onDestroy()
    }


    /**
     * One denied entry is enough to return true.
     */
    private fun checkForDeniedPermission(grantResults: IntArray): Boolean {
        grantResults.forEach {
            if (it == PackageManager.PERMISSION_DENIED) {
                return true
            }
        }
        return false
    }

    /**
     * An empty result array, which happens when the request is interrupted, is treated the same as
     * a denial.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == PERMISSION_REQUEST) {
            if (grantResults.isNotEmpty() && !checkForDeniedPermission(grantResults)) {
                stopRingTone()
                launchCall()
            } else {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show()
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}

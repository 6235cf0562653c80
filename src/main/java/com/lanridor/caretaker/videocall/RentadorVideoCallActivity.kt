/*
 * Runs the screen for a video call. It binds to CallService to get a CallServiceAPI, joins the
 * room named in the launching intent and draws the local and remote video tracks into a fixed set
 * of ParticipantView containers. Room events come back through callListener and drive the add,
 * pause and remove methods for participants. Those methods share participantViewGroupMap and the
 * availableParticipantContainers stack, and then call updateLocalVideoUI to move the local
 * preview. onCreate must fill the containers and localVideoTextureView before the service
 * connects, because onServiceBound dereferences that view with !!. Participation events go to a
 * backend through postCallEvent as a blocking Retrofit call that returns an Either.
 */
package com.lanridor.caretaker.videocall

import android.Manifest
import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.os.Bundle
import android.os.IBinder
import android.os.StrictMode
import android.support.design.widget.FloatingActionButton
import android.support.design.widget.Snackbar
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast

import apiUtils.Either
import apiUtils.Failure

import client.videoCall.EventType
import client.videoCall.ParticipationEventModel
import client.videoCall.VideoCallApi

import com.lanridor.caretaker.R
import com.lanridor.caretaker.Utils
import com.twilio.video.NetworkQualityLevel
import com.twilio.video.VideoTextureView
import com.twilio.video.VideoTrack

import java.util.Stack

import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.android.UI

import retrofit2.Response

class RentadorVideoCallActivity : AppCompatActivity() {

    /**
     * Passed to requestPermissions and compared with requestCode in onRequestPermissionsResult, so
     * both places must use this same value.
     */
    private val cameraMicPermissionRequestCode = 1
    /**
     * When true, onDisconnected only posts the disconnect event instead of tearing the screen
     * down, and onParticipantDisconnected leaves the remote views untouched.
     */
    private var disconnectedFromOnDestroy: Boolean = false

    /**
     * Set from the layout in onCreate; the local preview moves here when exactly one remote
     * participant is shown.
     */
    lateinit var thumbnailVideoView: ParticipantView
    /**
     * Holds the local preview both when no remote participant is shown and when two or more are.
     */
    lateinit var primaryVideoView: ParticipantView

    /**
     * The texture view that the local video track currently renders into; updateLocalVideoView
     * swaps it each time the preview changes container.
     */
    private var localVideoTextureView: VideoTextureView? = null

    /**
     * Read from the intent in onCreate; connectToRoom does nothing while it is null.
     */
    private var twilioAccessToken: String? = null
    private var userName: String? = null
    private var userId: String? = null
    internal var roomName: String? = null
    private var alertDialog: android.support.v7.app.AlertDialog? = null
    private var alertDialogBack: android.support.v7.app.AlertDialog? = null

    private var isSpeakerPhoneEnabled: Boolean = false

    /**
     * Set only by onServiceConnected; it stays null during onCreate because binding starts in
     * onStart and completes asynchronously.
     */
    private var service: CallServiceAPI? = null
    private var bound: Boolean = false

    /**
     * Links the bind in onStart to the call setup: once the binder arrives, onServiceBound
     * restores or starts the call.
     */
    private val serviceConnection = object : ServiceConnection {

        override fun onServiceDisconnected(componentName: ComponentName?) {
            bound = false
        }

        override fun onServiceConnected(componentName: ComponentName?, binder: IBinder) {
            // The cast statement smart-casts binder so the next line can read its service
            // property; any other binder type throws ClassCastException.
            binder as CallService.LocalBinder
            service = binder.service
            bound = true
            onServiceBound()
        }
    }


    /**
     * The same listener object is passed to both connectToRoom and restoreCallAfterBinding, so
     * every room callback lands in this activity's views.
     */
    private val callListener: CallListener = object : CallListener {

        override fun onParticipantVideoPaused(participantIdentity: String) {
            pauseRemoteParticipantVideo(participantIdentity)
        }

        @SuppressLint("SetTextI18n")
        override fun onDisconnected(roomName: String?, errorMessage: String?, cameraCapturerWrapper: CameraCapturerWrapper) {
            Log.e("Disconnected from $roomName", " reason->$errorMessage")
            // The reconnecting indicator is hidden on any disconnect, whatever the reason.
            val reconnectingProgressBar = findViewById<ProgressBar>(R.id.reconnecting_progress_bar)
            reconnectingProgressBar.visibility = View.GONE

            // A normal disconnect goes through disconnectCall, which posts the event, disconnects,
            // stops the service and finishes the activity.
            if (!disconnectedFromOnDestroy) {
                disconnectCall()
            } else {
                postCallDisconnectEvent()
            }

        }

        override fun onConnectFailure(errorMessage: String?) {
            Log.e("CONNECTION FAILURE", errorMessage)
            // After a failed connect the buttons are rebound and the local preview is placed
            // again; with no call in progress it goes full screen.
            initializeUI()
        }

        override fun onConnected(roomName: String) {
            // Starting the service, rather than only binding to it, lets the service keep running
            // after onStop unbinds.
            startService(Intent(this@RentadorVideoCallActivity, CallService::class.java))
            Log.e("Connected to ", roomName)
            setTitle(roomName)
        }

        override fun networkStateChanged(networkQualityLevel: NetworkQualityLevel) {
            // UNKNOWN and ZERO share the lowest icon, and FIVE reuses the level-four icon; a level
            // matching no branch leaves the icon unchanged.
            when {

                networkQualityLevel == NetworkQualityLevel.NETWORK_QUALITY_LEVEL_UNKNOWN || networkQualityLevel == NetworkQualityLevel.NETWORK_QUALITY_LEVEL_ZERO ->
                    findViewById<ImageView>(R.id.img_networkStrength).setImageResource(R.drawable.network_strength_0)

                networkQualityLevel == NetworkQualityLevel.NETWORK_QUALITY_LEVEL_ONE ->
                    findViewById<ImageView>(R.id.img_networkStrength).setImageResource(R.drawable.network_strength_1)


                networkQualityLevel == NetworkQualityLevel.NETWORK_QUALITY_LEVEL_TWO ->
                    findViewById<ImageView>(R.id.img_networkStrength).setImageResource(R.drawable.network_strength_2)

                networkQualityLevel == NetworkQualityLevel.NETWORK_QUALITY_LEVEL_THREE ->
                    findViewById<ImageView>(R.id.img_networkStrength).setImageResource(R.drawable.network_strength_3)

                networkQualityLevel == NetworkQualityLevel.NETWORK_QUALITY_LEVEL_FOUR ->
                    findViewById<ImageView>(R.id.img_networkStrength).setImageResource(R.drawable.network_strength_4)

                networkQualityLevel == NetworkQualityLevel.NETWORK_QUALITY_LEVEL_FIVE ->
                    findViewById<ImageView>(R.id.img_networkStrength).setImageResource(R.drawable.network_strength_4)

            }
        }

        // Renders the new track and then confirms the join to the user with a snackbar.
        override fun onParticipantConnected(videoTrack: VideoTrack, participantId: String, cameraCapturerWrapper: CameraCapturerWrapper) {
            addRemoteParticipant(videoTrack, participantId)
            Utils.showSnackBar(findViewById(R.id.btn_endCall), this@RentadorVideoCallActivity, "Call joined", Snackbar.LENGTH_SHORT)
        }

        override fun onParticipantDisconnected(participantIdentity: String) {
            if (!disconnectedFromOnDestroy) {
                removeRemoteParticipant(participantIdentity)
            }
        }
    }


    /**
     * Free remote containers; initializeParticipantContainers pushes three, a new participant pops
     * one, and a removal pushes it back.
     */
    private val availableParticipantContainers = Stack<ParticipantView>()
    /**
     * Maps a participant identity to the container showing its video; its size picks where the
     * local preview goes.
     */
    private val participantViewGroupMap = HashMap<String, ParticipantView>()
    private var localContainer: ParticipantView? = null

    /**
     * Resolved on first use, which is the adjustAudio call in onCreate.
     */
    private val audioManager: AudioManager by lazy {
        getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vidcall_activity_group_video)

        // Permitting everything lets blocking work, such as the synchronous call.execute() in
        // postCallEvent reached from coroutines on the UI dispatcher, run on the main thread
        // without StrictMode penalties.
        val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
        StrictMode.setThreadPolicy(policy)

        // A DECLINE_CALL action runs disconnectCall before any service is bound, so only the event
        // post, stopService and finish happen; the rest of onCreate still runs.
        if (intent.getStringExtra("CALL_ACTION") != null) {
            val action = intent.getStringExtra("CALL_ACTION")
            if (action == "DECLINE_CALL") {
                disconnectCall()
            }
        }

        // These flags show the call over the lock screen, turn the screen on and keep it on for as
        // long as the activity is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.call_green)

        thumbnailVideoView = findViewById(R.id.local_thumbnail_container)

        primaryVideoView = findViewById(R.id.bottom_right_container)

        twilioAccessToken = intent.getStringExtra("ACCESS_TOKEN")
        roomName = intent.getStringExtra("ROOM_NAME")
        userName = intent.getStringExtra("CALLEE_NAME")
        userId = intent.getStringExtra("USER_ID")

        // The volume keys then adjust the voice call stream rather than the media stream.
        volumeControlStream = AudioManager.STREAM_VOICE_CALL

        adjustAudio()
        requestPermissionForCameraAndMicrophone()

        // The containers must be set up before initializeUI, whose updateLocalVideoUI needs
        // localVideoTextureView.
        initializeParticipantContainers()
        initializeUI()


        // Only this path checks both extras before connecting; without them the user sees a
        // snackbar and no connect is tried here.
        if (roomName != null && twilioAccessToken != null) {
            connectToRoom()

        } else {
            Utils.showSnackBar(
                    findViewById(R.id.btn_endCall),
                    this,
                    "Unable to join call",
                    Snackbar.LENGTH_SHORT
            )
        }
    }

    /**
     * Routes audio to the speaker unless a wired headset is plugged in; it is called again on
     * resume and on bind, so a headset change is picked up then.
     */
    private fun adjustAudio() {
        if (audioManager.isWiredHeadsetOn) {
            audioManager.isSpeakerphoneOn = false
        } else {
            audioManager.isSpeakerphoneOn = true
        }
    }

    override fun onResume() {
        super.onResume()
        // Reconnects only when a bound service reports no call in progress; on the first resume
        // the service is usually still null, and onServiceBound makes the connect instead.
        if (service != null && service?.isCallInProgress() == false) {
            connectToRoom()
        }
        adjustAudio()
    }

    override fun onStart() {
        super.onStart()
        // BIND_AUTO_CREATE creates the service if needed; this bind is paired with the
        // unbindService in onStop.
        Intent(this, CallService::class.java).also { intent ->
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        }
    }

    /**
     * Back minimizes or ends the call through minimizeOngoingCall instead of simply closing the
     * screen.
     */
    override fun onBackPressed() {
        minimizeOngoingCall()
    }

    override fun onStop() {
        // The service is told first, while the binding still exists.
        service?.onActivityIsStopping()
        unbindService(serviceConnection)
        // bound is reset here because onServiceDisconnected is not called when the activity
        // unbinds on purpose.
        bound = false
        super.onStop()
    }

    override fun onDestroy() {
        // Open dialogs are dismissed so their windows are not leaked when the activity is
        // destroyed.
        alertDialog?.dismiss()
        alertDialogBack?.dismiss()

        super.onDestroy()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    public override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                                   grantResults: IntArray) {
        if (requestCode == cameraMicPermissionRequestCode) {
            // Starts true only for a non-empty result and is ANDed with every result, so
            // [GRANTED, DENIED] gives false, and an empty grantResults array gives false.
            var cameraAndMicPermissionGranted = grantResults.isNotEmpty()

            for (grantResult in grantResults) {
                cameraAndMicPermissionGranted = cameraAndMicPermissionGranted and (grantResult == PackageManager.PERMISSION_GRANTED)
            }

            if (cameraAndMicPermissionGranted) {
                // Does nothing if the service is not bound yet.
                service?.recordingAndCameraPermissionsGranted()
            } else {
                Toast.makeText(this,
                        R.string.permissions_needed,
                        Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Hands the current local view and the listener to the service so an existing call renders
     * here again, then connects if no call is running.
     */
    private fun onServiceBound() {
        service?.let { service ->
            service.restoreCallAfterBinding(
                    localVideoTextureView!!,
                    callListener
            )

            // During a call the service is started so that it outlives this binding.
            ensureServiceStartedDuringCall(service)
            if (!service.isCallInProgress()) {
                connectToRoom()
            }
        }
        adjustAudio()
    }

    private fun minimizeOngoingCall() {
        // With no call in progress, the service is stopped and the screen closes. With a call in
        // progress, the service minimizes it and the screen then closes. With no service,
        // isCallInProgress yields null rather than false, so the code takes the minimize branch,
        // which is a no-op, and then closes the screen.
        service.let {
            if (it?.isCallInProgress() == false) {
                stopService(Intent(this, CallService::class.java))
                super.onBackPressed()
                return
            } else {
                it?.minimize()
            }
        }

        super.onBackPressed()
    }

    private fun requestPermissionForCameraAndMicrophone() {
        // If a rationale is due for either permission, a toast is shown before the request is
        // made.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.CAMERA) ||
                ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.RECORD_AUDIO)) {
            Toast.makeText(this,
                    R.string.permissions_needed,
                    Toast.LENGTH_LONG).show()
        }
        ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
                cameraMicPermissionRequestCode)
    }

    private fun addRemoteParticipant(videoTrack: VideoTrack,
                                     participantId: String) {
        addRemoteParticipantVideo(participantId, videoTrack)
    }

    /**
     * Throws once the stack is empty; addRemoteParticipantVideo checks for that first, so a fourth
     * remote participant is not shown while three are.
     */
    private fun getAvailableParticipantContainer(): ParticipantView {
        if (availableParticipantContainers.size == 0) {
            throw RuntimeException(String.format(
                    "This example app doesn't support more than %d RemoteParticipants",
                    MAX_PARTICIPANTS))
        }

        return availableParticipantContainers.pop()
    }

    private fun addRemoteParticipantVideo(participantId: String, videoTrack: VideoTrack) {
        // A known identity reuses its own container, so a re-sent track replaces the renderer
        // without taking a second slot.
        var participantContainer = participantViewGroupMap[participantId]

        if (participantContainer == null) {
            if (availableParticipantContainers.isEmpty()) return
            participantContainer = getAvailableParticipantContainer()

        }
        // Add participant renderer

        val videoTextureView = participantContainer.videoView
        if (participantContainer.errorTxt != null)
            participantContainer.errorTxt?.visibility=View.GONE

        // The track is stored in the view's tag so removeParticipantVideo can later detach the
        // renderer from it.
        videoTextureView!!.tag = videoTrack

        participantContainer.visibility = View.VISIBLE
        videoTrack.addRenderer(videoTextureView)

        participantViewGroupMap[participantId] = participantContainer

        // Update the primary and thumbnail video views if needed
        participantContainer.errorTxt?.visibility = View.GONE

        // A new remote count can move the local preview, for example from full screen to the
        // thumbnail when the first participant joins.
        updateLocalVideoUI()
    }

    /**
     * Shows a "Video Paused" overlay; an identity not in the map is ignored, and the overlay is
     * hidden again when addRemoteParticipantVideo runs for that identity.
     */
    private fun pauseRemoteParticipantVideo(participantId: String) {

        val participantContainer = participantViewGroupMap[participantId] ?: return
        participantContainer!!.errorTxt?.visibility = View.VISIBLE
        participantContainer.errorTxt?.text = "Video Paused"

    }

    private fun removeRemoteParticipant(participantId: String) {
        removeParticipantVideo(participantId)
    }

    /**
     * Reverses addRemoteParticipantVideo: it takes the track from the tag, detaches the renderer,
     * hides the container and returns it to the stack for reuse.
     */
    private fun removeParticipantVideo(participantId: String) {

        val participantContainer = participantViewGroupMap[participantId] ?: return
        val videoTextureView = participantContainer!!.videoView

        val videoTrack = videoTextureView!!.tag as VideoTrack

        videoTrack.removeRenderer(videoTextureView)

        participantContainer.visibility = View.GONE
        participantViewGroupMap.remove(participantId)
        availableParticipantContainers.add(participantContainer)
        participantContainer.dominantSpeakerImg!!.visibility = View.GONE

        // When the last remote participant leaves during a call, the room is disconnected and the
        // call-ended dialog is shown; its dismiss button finishes the activity.
        if (participantViewGroupMap.size == 0) {
            Utils.showSnackBar(
                    findViewById(R.id.btn_endCall),
                    this,
                    "All participants left",
                    Snackbar.LENGTH_SHORT
            )
            service?.let { service ->
                if (service.isCallInProgress()) {
                    service.disconnectFromRoom()
                    // Any exception while showing the dialog is printed and swallowed, so the
                    // removal still completes.
                    try {
                        showCallEndedDialog(this).show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } else
            Utils.showSnackBar(
                    findViewById(R.id.btn_endCall),
                    this,
                    "$participantId left",
                    Snackbar.LENGTH_SHORT
            )

        updateLocalVideoUI()
    }

    private fun connectToRoom() {

        // Nothing happens until the service is bound or while the token or room name is missing;
        // the join event is posted before the connect request.
        if (service != null && twilioAccessToken != null && roomName != null) {

            postCallJoinedEvent()

            service?.connectToRoom(
                    twilioAccessToken!!,
                    roomName!!,
                    callListener
            )
        }
    }

    private fun postCallJoinedEvent() {
        // The launched coroutine runs on the main thread, so the join event does not delay the
        // connect call that follows.
        launch(UI) {
            runPostCallJoinedEvent()
        }
    }

    /**
     * Returns Right with the body when the call succeeds and the body has a userId. It returns
     * NoResults when the body's userId is null, and ServerError for an unsuccessful response or
     * any other exception. A successful response with no body maps by status code, so 204 becomes
     * SuccessFullResponse(204) and 250 falls to ServerError.
     */
    internal fun postCallEvent(eventType: EventType): Either<Failure, ParticipationEventModel> {
        return try {
            val call = VideoCallApi.api.postParticipationEvent(ParticipationEventModel(
                    sessionId = roomName,
                    userId = userId,
                    event = eventType,
                    createdOn = System.currentTimeMillis()
            ))
            // call.execute() blocks the calling thread until the response arrives.
            val response: Response<ParticipationEventModel>
            try {
                response = call.execute()
                if (response.isSuccessful) {
                    if (null != response.body()) {

                        if (response.body()!!.userId == null)
                            Either.Left(Failure.NoResults)
                        else {
                            try {
                                Either.Right(response.body()!!)
                            } catch (exception: Exception) {
                                Either.Left(Failure.TransformError)
                            }
                        }
                    } else {
                        Either.Left(when (response.code()) {
                            in 200..207 -> Failure.SuccessFullResponse(response.code())
                            in 300..308 -> Failure.RedirectionResponse(response.code())
                            in 400..451 -> Failure.ClientErrorResponse(response.code())
                            in 500..511 -> Failure.ServerErrorResponse(response.code())
                            else -> Failure.ServerError
                        })
                    }
                } else Either.Left(Failure.ServerError)
            } catch (illegal:IllegalStateException) {
                // An IllegalStateException from executing or reading the response maps to
                // ResponseExpectedChangedError instead of the generic ServerError.
                Either.Left(Failure.ResponseExpectedChangedError)
            }

        } catch (e: Exception) {
            e.printStackTrace()
            Either.Left(Failure.ServerError)
        }
    }

    /**
     * Attaches a new listener to each call button and shows it; it runs again after a connect
     * failure, so it must stay safe to repeat.
     */
    private fun initializeUI() {

		findViewById<FloatingActionButton>(R.id.btn_switchCamera).setOnClickListener(switchCameraClickListener())
        findViewById<FloatingActionButton>(R.id.btn_switchCamera).show()
        findViewById<FloatingActionButton>(R.id.btn_muteVideo).setOnClickListener(muteVideoClickListener())
        findViewById<FloatingActionButton>(R.id.btn_muteVideo).show()
        findViewById<FloatingActionButton>(R.id.btn_muteAudio).setOnClickListener(muteClickListener())
        findViewById<FloatingActionButton>(R.id.btn_muteAudio).show()
        findViewById<FloatingActionButton>(R.id.btn_endCall).setOnClickListener(disconnectClickListener())
        findViewById<FloatingActionButton>(R.id.btn_endCall).show()

        updateLocalVideoUI()
    }

    /**
     * During a call, zero remotes puts the preview full screen, one puts it in the thumbnail and
     * two or more put it in the primary container. With no service or no call it always goes full
     * screen.
     */
    private fun updateLocalVideoUI() {

        service?.let { service ->
            if (service.isCallInProgress()) {
                when (participantViewGroupMap.size) {
                    0 -> moveToFullScreenView()
                    1 -> moveToThumbNailView()
                    else -> moveToPrimaryView()
                }
            } else {
                moveToFullScreenView()
            }
        } ?: moveToFullScreenView()

    }

    private fun moveToThumbNailView() {
        updateLocalVideoView(thumbnailVideoView)
    }

    private fun moveToPrimaryView() {
        updateLocalVideoView(primaryVideoView)
    }

    /**
     * Uses the same container as moveToPrimaryView; only the case that leads here differs.
     */
    private fun moveToFullScreenView() {
        updateLocalVideoView(primaryVideoView)
    }

    /**
     * Hides the old container, detaches the local track from the old view, attaches it to the new
     * container's mirrored view and shows that container. It does nothing while
     * localVideoTextureView is null.
     */
    private fun updateLocalVideoView(localVideoContainer: ParticipantView) {
        localContainer?.visibility = View.GONE
        if (localVideoTextureView != null) {

            val localVideoTrack = this.service?.localVideoTrack
            localVideoTrack?.removeRenderer(localVideoTextureView!!)

            localContainer = localVideoContainer

            localContainer?.visibility = View.VISIBLE

            localVideoTextureView = localContainer?.videoView

            localVideoTextureView!!.mirror = true

            localVideoTrack?.addRenderer(localVideoTextureView!!)
        }
    }

    /**
     * Clears the map and the stack first, so repeated calls never leave duplicate slots behind.
     */
    private fun initializeParticipantContainers() {

        if (localContainer == null) {
            // The local preview starts in the primary container.
            localContainer = primaryVideoView
        }

        localVideoTextureView = localContainer?.videoView
        localVideoTextureView?.mirror = true

        participantViewGroupMap.clear()
        availableParticipantContainers.clear()
      
        // Pushed first, so this container is the last one popped.
        var participantContainer = findViewById<ParticipantView>(R.id.bottom_left_container)

        var videoTextureView = participantContainer.videoView
        participantContainer.visibility = View.GONE
        availableParticipantContainers.push(participantContainer)

        participantContainer = findViewById(R.id.top_right_container)

        videoTextureView = participantContainer.videoView
        participantContainer.visibility = View.GONE
        availableParticipantContainers.push(participantContainer)

        // Pushed last, so the first remote participant lands in top_left, the second in top_right
        // and the third in bottom_left.
        participantContainer = findViewById(R.id.top_left_container)

        videoTextureView = participantContainer.videoView
        participantContainer.visibility = View.GONE
        availableParticipantContainers.push(participantContainer)

    }

    private fun disconnectClickListener(): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(view: View) {
                disconnectCall()
            }
        }
    }

    /**
     * The event post is launched before the disconnect and stopService, and finish runs last.
     */
    private fun disconnectCall() {
        postCallDisconnectEvent()

        service?.disconnectFromRoom()

        stopService(Intent(this, CallService::class.java))

        finish()
    }

    private fun postCallDisconnectEvent() {
        launch(UI) {
            runPostCallDisconnectEvent()
        }
    }

    private fun switchCameraClickListener(): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(v: View) {
                // Does nothing when the service or its camera capturer is absent.
                service?.let {
                    it.cameraCapturer?.let { capturer ->
                        capturer.switchCamera()
                        // Re-reads the view from localContainer so the mirror change applies to
                        // the view the preview currently uses.
                        localVideoTextureView=localContainer?.videoView
                        if (thumbnailVideoView.visibility == View.VISIBLE) {
                            // Mirroring follows !isFrontCamera() as read right after
                            // switchCamera().
                            localVideoTextureView?.mirror = !capturer.isFrontCamera()
                        } else {
                            localVideoTextureView?.mirror = capturer.isFrontCamera().not()
                        }
                    }
                }
            }
        }
    }

    private fun muteVideoClickListener(): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(v: View) {
                service?.let {
                    it.localVideoTrack?.let { localVideoTrack ->
                        val enable = !localVideoTrack.isEnabled
                        localVideoTrack.enable(enable)
                        val icon: Int
                        if (enable) {
                            icon = R.drawable.vidcall_videocam_white_24dp
                            findViewById<FloatingActionButton>(R.id.btn_switchCamera).show()
                        } else {
                            icon = R.drawable.vidcall_videocam_off_white_24dp
                            findViewById<FloatingActionButton>(R.id.btn_switchCamera).hide()
                        }
                        findViewById<FloatingActionButton>(R.id.btn_muteVideo).setImageDrawable(
                                ContextCompat.getDrawable(this@RentadorVideoCallActivity, icon))
                    }
                }
            }
        }
    }

    private fun muteClickListener(): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(v: View) {
                service?.let {
                    it.localAudioTrack?.let { localAudioTrack ->
                        val enable = !localAudioTrack.isEnabled
                        localAudioTrack.enable(enable)
                        val icon = if (enable)
                            R.drawable.vidcall_mic_white_24dp
                        else
                            R.drawable.vidcall_mic_off_white_24dp
                        findViewById<FloatingActionButton>(R.id.btn_muteAudio).setImageDrawable(
                                ContextCompat.getDrawable(this@RentadorVideoCallActivity, icon))
                    }
                }
            }
        }
    }

    private fun ensureServiceStartedDuringCall(service: CallServiceAPI): Boolean {
        // apply runs the block with the Boolean as its receiver, starts the service when it is
        // true and returns the same Boolean.
        return service.isCallInProgress().apply {
            if (this) {
                startService(Intent(
                        this@RentadorVideoCallActivity,
                        CallService::class.java
                ))
            }
        }
    }

    /**
     * Builds a borderless, full-width dialog without a title; the caller must call show().
     */
    private fun showCallEndedDialog(context: Context): android.app.Dialog {
        val dialog = android.app.Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val view = LayoutInflater.from(context).inflate(
                R.layout.dialog_call_ended,
                null
        )
        dialog.setContentView(view)

        // The safe call means a layout without this button gives a dialog that cannot finish the
        // activity from a click.
        val btnDismiss = dialog.findViewById<Button>(R.id.btn_dialogDismiss)
        btnDismiss?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                dialog.dismiss()
                this@RentadorVideoCallActivity.finish()
            }

        })
        return dialog

    }

    companion object {

        private const val TAG = "RentadorVideoCallActivity"

        /**
         * Readable from outside but settable only inside this class; used in the exception message
         * when no container is free.
         */
        var MAX_PARTICIPANTS = 4
            private set

        private const val LOCAL_AUDIO_TRACK_NAME = "mic"
        private const val LOCAL_VIDEO_TRACK_NAME = "camera"
        private const val CAMERA_MIC_PERMISSION_REQUEST_CODE = 5
    }
}

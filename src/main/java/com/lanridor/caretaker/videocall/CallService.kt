/*
 * Creates the local microphone and front-camera tracks when first needed and passes them to
 * Video.connect with network-quality reporting on. The tracks are released when the room
 * disconnects or the service is destroyed. Three Twilio listeners, for the room, the local
 * participant and the remote participants, forward the room's events to the one CallListener.
 * Events that arrive while that listener is null are dropped. The room field is set by
 * connectToRoom and cleared in onDisconnected, and isCallInProgress reads its state.
 * onActivityIsStopping must run when a screen leaves; otherwise the service keeps that screen's
 * listener and preview view.
 */
package com.lanridor.caretaker.videocall

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.twilio.video.CameraCapturer
import com.twilio.video.ConnectOptions
import com.twilio.video.LocalAudioTrack
import com.twilio.video.LocalAudioTrackPublication
import com.twilio.video.LocalDataTrack
import com.twilio.video.LocalDataTrackPublication
import com.twilio.video.LocalParticipant
import com.twilio.video.LocalVideoTrack
import com.twilio.video.LocalVideoTrackPublication
import com.twilio.video.NetworkQualityLevel
import com.twilio.video.RemoteAudioTrack
import com.twilio.video.RemoteAudioTrackPublication
import com.twilio.video.RemoteDataTrack
import com.twilio.video.RemoteDataTrackPublication
import com.twilio.video.RemoteParticipant
import com.twilio.video.RemoteVideoTrack
import com.twilio.video.RemoteVideoTrackPublication
import com.twilio.video.Room
import com.twilio.video.TwilioException
import com.twilio.video.Video
import com.twilio.video.VideoTextureView

/**
 * Holds a video call's room, so that the call outlives its screen: the screen binds to it, asks it
 * to connect, and gets the room's events through a CallListener until it stops; binding again
 * (after a rotation, say) shows the same call.
 */
class CallService : Service(), CallServiceAPI {

    /**
     * Gives out the service only as CallServiceAPI, so a bound screen uses it through that
     * interface alone.
     */
    inner class LocalBinder : Binder() {
        val service: CallServiceAPI
            get() = this@CallService
    }

    /**
     * The same binder is returned to every client that binds.
     */
    private val binder = LocalBinder()
    private var room: Room? = null
    /**
     * Null while no screen is attached; every listener?.call then does nothing.
     */
    private var listener: CallListener? = null
    /**
     * Kept so that its renderer can be taken off the local video track when the screen goes away.
     */
    private var localVideoView: VideoTextureView? = null
    /**
     * Set together with cameraCapturer in createLocalTracks and cleared together with it in
     * releaseLocalTracks.
     */
    private var camera: CameraCapturerCompat? = null

    /**
     * The setters are private: screens can read the tracks, but only the service creates and
     * releases them.
     */
    override var localVideoTrack: LocalVideoTrack? = null
        private set
    override var localAudioTrack: LocalAudioTrack? = null
        private set
    override var cameraCapturer: CameraCapturerWrapper? = null
        private set

    override fun onBind(intent: Intent?): IBinder = binder

    /**
     * Connecting and reconnecting both count as a call in progress. A room that is null, because
     * it never connected or onDisconnected has cleared it, gives false.
     */
    override fun isCallInProgress(): Boolean =
            room?.state == Room.State.CONNECTED || room?.state == Room.State.CONNECTING || room?.state == Room.State.RECONNECTING

    override fun connectToRoom(accessToken: String, roomName: String, listener: CallListener) {
        // The listener is stored before connecting so that onConnected or onConnectFailure reaches
        // it.
        this.listener = listener
        // The tracks exist before the options are built, so they are published on connect;
        // listOfNotNull leaves out any track that is null.
        createLocalTracks()
        room = Video.connect(this, ConnectOptions.Builder(accessToken)
                .roomName(roomName)
                .audioTracks(listOfNotNull(localAudioTrack))
                .videoTracks(listOfNotNull(localVideoTrack))
                .enableNetworkQuality(true)
                .build(), roomListener)
    }

    override fun restoreCallAfterBinding(localVideoView: VideoTextureView, listener: CallListener) {
        this.listener = listener
        this.localVideoView = localVideoView
        // The preview is attached again even when the early return below is taken.
        localVideoTrack?.addRenderer(localVideoView)
        // Without a capturer no local tracks exist, so remote tracks are not replayed.
        val capturer = cameraCapturer ?: return
        // Replays every remote video track already subscribed to the new screen; mapNotNull skips
        // publications that have no track yet.
        room?.remoteParticipants?.forEach { participant ->
            participant.remoteVideoTracks.mapNotNull { it.remoteVideoTrack }.forEach { listener.onParticipantConnected(it, participant.identity, capturer) }
        }
    }

    /**
     * The null checks in createLocalTracks mean tracks that already exist are kept, not created
     * again.
     */
    override fun recordingAndCameraPermissionsGranted() = createLocalTracks()

    /** The screen goes away: it no longer gets the room's events or shows the preview. */
    override fun onActivityIsStopping() {
        // The renderer is removed before the view reference is dropped, so the track stops
        // rendering into that view.
        localVideoView?.let { localVideoTrack?.removeRenderer(it) }
        localVideoView = null
        listener = null
    }

    /** The call goes on in the background, without a screen. */
    override fun minimize() = onActivityIsStopping()

    override fun disconnectFromRoom() {
        // Only starts the disconnect. Clearing the room and releasing the tracks happen in
        // onDisconnected.
        room?.disconnect()
    }

    private fun createLocalTracks() {
        // The audio track is created enabled.
        if (localAudioTrack == null) localAudioTrack = LocalAudioTrack.create(this, true, "mic")
        if (localVideoTrack == null) {
            // The capturer and its wrapper are built from this one CameraCapturerCompat, and the
            // video track draws its frames from it.
            val compat = CameraCapturerCompat(this, CameraCapturer.CameraSource.FRONT_CAMERA)
            camera = compat
            cameraCapturer = CameraCapturerWrapper(compat)
            localVideoTrack = LocalVideoTrack.create(this, true, compat.videoCapturer, "camera")
        }
    }

    private fun releaseLocalTracks() {
        // The tracks are released and then nulled, so the next createLocalTracks builds new ones.
        localVideoTrack?.release()
        localAudioTrack?.release()
        localVideoTrack = null
        localAudioTrack = null
        cameraCapturer = null
        camera = null
    }

    override fun onDestroy() {
        // Leaves the room before releasing the tracks it publishes; super.onDestroy runs last.
        room?.disconnect()
        releaseLocalTracks()
        super.onDestroy()
    }

    private val roomListener = object : Room.Listener {
        override fun onConnected(room: Room) {
            room.localParticipant?.setListener(localParticipantListener)
            // Only the participants already in the room get the listener here; later arrivals get
            // it in onParticipantConnected.
            room.remoteParticipants.forEach { it.setListener(participantListener) }
            listener?.onConnected(room.name)
        }

        override fun onConnectFailure(room: Room, twilioException: TwilioException) {
            listener?.onConnectFailure(twilioException.message)
        }

        // Reconnect events are not forwarded. isCallInProgress still reports true while the room
        // is reconnecting.
        override fun onReconnecting(room: Room, twilioException: TwilioException) {}

        override fun onReconnected(room: Room) {}

        override fun onDisconnected(room: Room, twilioException: TwilioException?) {
            // The capturer is read before releaseLocalTracks clears it, so it can be passed on.
            // The room is cleared before the listener runs, so isCallInProgress is already false
            // then.
            val capturer = cameraCapturer
            this@CallService.room = null
            // Without a capturer the listener is not told about the disconnect.
            if (capturer != null) listener?.onDisconnected(room.name, twilioException?.message, capturer)
            releaseLocalTracks()
        }

        override fun onParticipantConnected(room: Room, remoteParticipant: RemoteParticipant) {
            remoteParticipant.setListener(participantListener)
        }

        override fun onParticipantDisconnected(room: Room, remoteParticipant: RemoteParticipant) {
            // Only the leaving participant's identity is passed on.
            listener?.onParticipantDisconnected(remoteParticipant.identity)
        }

        override fun onRecordingStarted(room: Room) {}

        override fun onRecordingStopped(room: Room) {}
    }

    private val localParticipantListener = object : LocalParticipant.Listener {
        override fun onAudioTrackPublished(localParticipant: LocalParticipant, localAudioTrackPublication: LocalAudioTrackPublication) {}
        override fun onAudioTrackPublicationFailed(localParticipant: LocalParticipant, localAudioTrack: LocalAudioTrack, twilioException: TwilioException) {}
        override fun onVideoTrackPublished(localParticipant: LocalParticipant, localVideoTrackPublication: LocalVideoTrackPublication) {}
        override fun onVideoTrackPublicationFailed(localParticipant: LocalParticipant, localVideoTrack: LocalVideoTrack, twilioException: TwilioException) {}
        override fun onDataTrackPublished(localParticipant: LocalParticipant, localDataTrackPublication: LocalDataTrackPublication) {}
        override fun onDataTrackPublicationFailed(localParticipant: LocalParticipant, localDataTrack: LocalDataTrack, twilioException: TwilioException) {}

        // Of the local participant's events, only changes in network quality are forwarded.
        override fun onNetworkQualityLevelChanged(localParticipant: LocalParticipant, networkQualityLevel: NetworkQualityLevel) {
            listener?.networkStateChanged(networkQualityLevel)
        }
    }

    private val participantListener = object : RemoteParticipant.Listener {
        override fun onVideoTrackSubscribed(remoteParticipant: RemoteParticipant, remoteVideoTrackPublication: RemoteVideoTrackPublication, remoteVideoTrack: RemoteVideoTrack) {
            // Without a local capturer the remote track is not reported.
            val capturer = cameraCapturer ?: return
            listener?.onParticipantConnected(remoteVideoTrack, remoteParticipant.identity, capturer)
        }

        override fun onVideoTrackDisabled(remoteParticipant: RemoteParticipant, remoteVideoTrackPublication: RemoteVideoTrackPublication) {
            // A disabled remote video track is reported as paused for that participant.
            listener?.onParticipantVideoPaused(remoteParticipant.identity)
        }

        override fun onAudioTrackPublished(remoteParticipant: RemoteParticipant, remoteAudioTrackPublication: RemoteAudioTrackPublication) {}
        override fun onAudioTrackUnpublished(remoteParticipant: RemoteParticipant, remoteAudioTrackPublication: RemoteAudioTrackPublication) {}
        override fun onAudioTrackSubscribed(remoteParticipant: RemoteParticipant, remoteAudioTrackPublication: RemoteAudioTrackPublication, remoteAudioTrack: RemoteAudioTrack) {}
        override fun onAudioTrackSubscriptionFailed(remoteParticipant: RemoteParticipant, remoteAudioTrackPublication: RemoteAudioTrackPublication, twilioException: TwilioException) {}
        override fun onAudioTrackUnsubscribed(remoteParticipant: RemoteParticipant, remoteAudioTrackPublication: RemoteAudioTrackPublication, remoteAudioTrack: RemoteAudioTrack) {}
        override fun onVideoTrackPublished(remoteParticipant: RemoteParticipant, remoteVideoTrackPublication: RemoteVideoTrackPublication) {}
        override fun onVideoTrackUnpublished(remoteParticipant: RemoteParticipant, remoteVideoTrackPublication: RemoteVideoTrackPublication) {}
        override fun onVideoTrackSubscriptionFailed(remoteParticipant: RemoteParticipant, remoteVideoTrackPublication: RemoteVideoTrackPublication, twilioException: TwilioException) {}
        override fun onVideoTrackUnsubscribed(remoteParticipant: RemoteParticipant, remoteVideoTrackPublication: RemoteVideoTrackPublication, remoteVideoTrack: RemoteVideoTrack) {}
        override fun onDataTrackPublished(remoteParticipant: RemoteParticipant, remoteDataTrackPublication: RemoteDataTrackPublication) {}
        override fun onDataTrackUnpublished(remoteParticipant: RemoteParticipant, remoteDataTrackPublication: RemoteDataTrackPublication) {}
        override fun onDataTrackSubscribed(remoteParticipant: RemoteParticipant, remoteDataTrackPublication: RemoteDataTrackPublication, remoteDataTrack: RemoteDataTrack) {}
        override fun onDataTrackSubscriptionFailed(remoteParticipant: RemoteParticipant, remoteDataTrackPublication: RemoteDataTrackPublication, twilioException: TwilioException) {}
        override fun onDataTrackUnsubscribed(remoteParticipant: RemoteParticipant, remoteDataTrackPublication: RemoteDataTrackPublication, remoteDataTrack: RemoteDataTrack) {}
        override fun onAudioTrackEnabled(remoteParticipant: RemoteParticipant, remoteAudioTrackPublication: RemoteAudioTrackPublication) {}
        override fun onAudioTrackDisabled(remoteParticipant: RemoteParticipant, remoteAudioTrackPublication: RemoteAudioTrackPublication) {}
        override fun onVideoTrackEnabled(remoteParticipant: RemoteParticipant, remoteVideoTrackPublication: RemoteVideoTrackPublication) {
            // A publication without a subscribed track is ignored.
            val remoteVideoTrack = remoteVideoTrackPublication.remoteVideoTrack ?: return
            // A re-enabled video track goes through the same path as a new subscription, so the
            // screen shows it again.
            onVideoTrackSubscribed(remoteParticipant, remoteVideoTrackPublication, remoteVideoTrack)
        }
    }
}

package com.lanridor.caretaker.videocall

import com.twilio.video.LocalAudioTrack
import com.twilio.video.LocalVideoTrack
import com.twilio.video.VideoTextureView

/** What the video call screen asks of the call service that holds the room. */
interface CallServiceAPI {
    val localVideoTrack: LocalVideoTrack?
    val localAudioTrack: LocalAudioTrack?
    val cameraCapturer: CameraCapturerWrapper?

    fun isCallInProgress(): Boolean

    fun connectToRoom(accessToken: String, roomName: String, listener: CallListener)

    /** Shows the call again on a (new) screen: the local preview in this view, room events to this listener. */
    fun restoreCallAfterBinding(localVideoView: VideoTextureView, listener: CallListener)

    fun recordingAndCameraPermissionsGranted()

    fun onActivityIsStopping()

    fun minimize()

    fun disconnectFromRoom()
}

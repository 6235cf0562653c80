/*
 * Callbacks a video call implementer receives for room connection, participant video and network
 * quality changes; disconnect and participant-join events also pass along the camera capturer
 * wrapper.
 */
package com.lanridor.caretaker.videocall

import com.twilio.video.NetworkQualityLevel
import com.twilio.video.VideoTrack

interface CallListener {
    fun onConnected(roomName: String)

    /**
     * Both the room name and the error message may be null here.
     */
    fun onDisconnected(
        roomName: String?,
        errorMessage: String?,
        cameraCapturer: CameraCapturerWrapper
    )

    fun onConnectFailure(errorMessage: String?)

    fun onParticipantConnected(
        videoTrack: VideoTrack,
        participantId: String,
        cameraCapturer: CameraCapturerWrapper
    )

    fun onParticipantVideoPaused(participantIdentity: String)

    fun onParticipantDisconnected(participantIdentity: String)

    fun networkStateChanged(networkQualityLevel: NetworkQualityLevel)
}

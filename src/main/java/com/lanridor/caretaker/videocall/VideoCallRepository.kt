package com.lanridor.caretaker.videocall

import apiUtils.Either
import apiUtils.Failure
import client.videoCall.VideoCallApi
import client.videoCall.VideoCallCapabilityTokenResponse
import unnamed.processRequest

/** The video call service's side of a call: the token that lets this user into a call's room. */
class VideoCallRepository {

    /** Blocks on the network, so it runs off the main thread. */
    fun getTwilioToken(sessionId: String, userId: String): Either<Failure, VideoCallCapabilityTokenResponse?> =
            processRequest(VideoCallApi.api.getCapabilityToken(sessionId, userId))
}

/*
 * Stand-in for Twilio Video's participants (see Video.kt for why): only the members that the app
 * calls (videocall.CallService). A connection's own participant hears of its published tracks; each
 * other connection in the room is a RemoteParticipant, whose tracks are subscribed as it joins and
 * whose enabling and disabling of them reach its listener.
 */
package com.twilio.video

/**
 * Imitates Twilio participants inside one process. Calling published reports a LocalParticipant's
 * audio tracks, then its video tracks, as published, all at once. Each RemoteParticipant wraps
 * another connection's LocalParticipant: subscribed reports every track as published and
 * subscribed in one pass, and trackChanged passes enabling and disabling to its listener. No code
 * here calls the failure or data-track callbacks, which Twilio raises from its server.
 */
class LocalParticipant internal constructor(val identity: String, internal val audioTracks: List<LocalAudioTrack>,
                                            internal val videoTracks: List<LocalVideoTrack>) {
    interface Listener {
        fun onAudioTrackPublished(localParticipant: LocalParticipant, localAudioTrackPublication: LocalAudioTrackPublication)
        fun onAudioTrackPublicationFailed(localParticipant: LocalParticipant, localAudioTrack: LocalAudioTrack, twilioException: TwilioException)
        fun onVideoTrackPublished(localParticipant: LocalParticipant, localVideoTrackPublication: LocalVideoTrackPublication)
        fun onVideoTrackPublicationFailed(localParticipant: LocalParticipant, localVideoTrack: LocalVideoTrack, twilioException: TwilioException)
        fun onDataTrackPublished(localParticipant: LocalParticipant, localDataTrackPublication: LocalDataTrackPublication)
        fun onDataTrackPublicationFailed(localParticipant: LocalParticipant, localDataTrack: LocalDataTrack, twilioException: TwilioException)
        fun onNetworkQualityLevelChanged(localParticipant: LocalParticipant, networkQualityLevel: NetworkQualityLevel)
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /** The room is in this process: once the tracks are published, the network is at its best. */
    internal fun published(networkQuality: Boolean) {
        audioTracks.forEach { listener?.onAudioTrackPublished(this, LocalAudioTrackPublication(it)) }
        videoTracks.forEach { listener?.onVideoTrackPublished(this, LocalVideoTrackPublication(it)) }
        // The level is fixed at five, whereas Twilio reports the level it measures on the network.
        if (networkQuality) listener?.onNetworkQualityLevelChanged(this, NetworkQualityLevel.NETWORK_QUALITY_LEVEL_FIVE)
    }
}

class RemoteParticipant internal constructor(internal val source: LocalParticipant) {
    interface Listener {
        fun onAudioTrackPublished(remoteParticipant: RemoteParticipant, remoteAudioTrackPublication: RemoteAudioTrackPublication)
        fun onAudioTrackUnpublished(remoteParticipant: RemoteParticipant, remoteAudioTrackPublication: RemoteAudioTrackPublication)
        fun onAudioTrackSubscribed(remoteParticipant: RemoteParticipant, remoteAudioTrackPublication: RemoteAudioTrackPublication, remoteAudioTrack: RemoteAudioTrack)
        fun onAudioTrackSubscriptionFailed(remoteParticipant: RemoteParticipant, remoteAudioTrackPublication: RemoteAudioTrackPublication, twilioException: TwilioException)
        fun onAudioTrackUnsubscribed(remoteParticipant: RemoteParticipant, remoteAudioTrackPublication: RemoteAudioTrackPublication, remoteAudioTrack: RemoteAudioTrack)
        fun onVideoTrackPublished(remoteParticipant: RemoteParticipant, remoteVideoTrackPublication: RemoteVideoTrackPublication)
        fun onVideoTrackUnpublished(remoteParticipant: RemoteParticipant, remoteVideoTrackPublication: RemoteVideoTrackPublication)
        fun onVideoTrackSubscribed(remoteParticipant: RemoteParticipant, remoteVideoTrackPublication: RemoteVideoTrackPublication, remoteVideoTrack: RemoteVideoTrack)
        fun onVideoTrackSubscriptionFailed(remoteParticipant: RemoteParticipant, remoteVideoTrackPublication: RemoteVideoTrackPublication, twilioException: TwilioException)
        fun onVideoTrackUnsubscribed(remoteParticipant: RemoteParticipant, remoteVideoTrackPublication: RemoteVideoTrackPublication, remoteVideoTrack: RemoteVideoTrack)
        fun onDataTrackPublished(remoteParticipant: RemoteParticipant, remoteDataTrackPublication: RemoteDataTrackPublication)
        fun onDataTrackUnpublished(remoteParticipant: RemoteParticipant, remoteDataTrackPublication: RemoteDataTrackPublication)
        fun onDataTrackSubscribed(remoteParticipant: RemoteParticipant, remoteDataTrackPublication: RemoteDataTrackPublication, remoteDataTrack: RemoteDataTrack)
        fun onDataTrackSubscriptionFailed(remoteParticipant: RemoteParticipant, remoteDataTrackPublication: RemoteDataTrackPublication, twilioException: TwilioException)
        fun onDataTrackUnsubscribed(remoteParticipant: RemoteParticipant, remoteDataTrackPublication: RemoteDataTrackPublication, remoteDataTrack: RemoteDataTrack)
        fun onAudioTrackEnabled(remoteParticipant: RemoteParticipant, remoteAudioTrackPublication: RemoteAudioTrackPublication)
        fun onAudioTrackDisabled(remoteParticipant: RemoteParticipant, remoteAudioTrackPublication: RemoteAudioTrackPublication)
        fun onVideoTrackEnabled(remoteParticipant: RemoteParticipant, remoteVideoTrackPublication: RemoteVideoTrackPublication)
        fun onVideoTrackDisabled(remoteParticipant: RemoteParticipant, remoteVideoTrackPublication: RemoteVideoTrackPublication)
    }

    val identity: String get() = source.identity
    private var listener: Listener? = null
    private val audio = source.audioTracks.map { RemoteAudioTrackPublication(RemoteAudioTrack(it)) }
    private val video = source.videoTracks.map { RemoteVideoTrackPublication(RemoteVideoTrack(it)) }
    val remoteVideoTracks: List<RemoteVideoTrackPublication> get() = video

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    internal fun publishes(track: Any) = track in source.audioTracks || track in source.videoTracks

    /** Its tracks are published and subscribed to, as it joins (or as one joins the room that it is in). */
    internal fun subscribed() {
        audio.forEach {
            listener?.onAudioTrackPublished(this, it)
            listener?.onAudioTrackSubscribed(this, it, it.remoteAudioTrack)
        }
        video.forEach {
            listener?.onVideoTrackPublished(this, it)
            listener?.onVideoTrackSubscribed(this, it, it.remoteVideoTrack!!)
        }
    }

    internal fun trackChanged(track: Any) {
        audio.filter { it.remoteAudioTrack.source == track }.forEach {
            if (it.remoteAudioTrack.isEnabled) listener?.onAudioTrackEnabled(this, it) else listener?.onAudioTrackDisabled(this, it)
        }
        video.filter { it.remoteVideoTrack?.source == track }.forEach {
            if (it.remoteVideoTrack!!.isEnabled) listener?.onVideoTrackEnabled(this, it) else listener?.onVideoTrackDisabled(this, it)
        }
    }
}

class LocalAudioTrackPublication internal constructor(val localAudioTrack: LocalAudioTrack)
class LocalVideoTrackPublication internal constructor(val localVideoTrack: LocalVideoTrack)
class LocalDataTrackPublication internal constructor()
class RemoteAudioTrackPublication internal constructor(val remoteAudioTrack: RemoteAudioTrack)
/**
 * The stub always sets the track at construction, unlike Twilio, whose publication gives null
 * until it is subscribed.
 */
class RemoteVideoTrackPublication internal constructor(val remoteVideoTrack: RemoteVideoTrack?)
class RemoteDataTrackPublication internal constructor()

/*
 * Stand-in for Twilio Video's room service (com.twilio.video), whose AAR holds only Android native
 * libraries that can't load in the JVM and whose rooms are a host that can't be had here. Only the
 * members that the app calls (videocall.CallService): Video.connect, ConnectOptions, Room and its
 * Listener, TwilioException and NetworkQualityLevel. Rooms are kept in memory by name: a connection
 * connects on the main thread, and a second connection to the same room is a remote participant of
 * the first, who joins, publishes its tracks and leaves through the listeners.
 */
package com.twilio.video

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Base64
import org.json.JSONObject

class TwilioException(message: String) : Exception(message)

enum class NetworkQualityLevel {
    NETWORK_QUALITY_LEVEL_UNKNOWN, NETWORK_QUALITY_LEVEL_ZERO, NETWORK_QUALITY_LEVEL_ONE, NETWORK_QUALITY_LEVEL_TWO,
    NETWORK_QUALITY_LEVEL_THREE, NETWORK_QUALITY_LEVEL_FOUR, NETWORK_QUALITY_LEVEL_FIVE
}

class ConnectOptions private constructor(internal val accessToken: String, internal val roomName: String?,
                                         internal val audioTracks: List<LocalAudioTrack>, internal val videoTracks: List<LocalVideoTrack>,
                                         internal val networkQuality: Boolean) {
    class Builder(private val accessToken: String) {
        private var roomName: String? = null
        private var audioTracks: List<LocalAudioTrack> = emptyList()
        private var videoTracks: List<LocalVideoTrack> = emptyList()
        private var networkQuality = false

        fun roomName(roomName: String) = apply { this.roomName = roomName }
        fun audioTracks(tracks: List<LocalAudioTrack>) = apply { audioTracks = tracks }
        fun videoTracks(tracks: List<LocalVideoTrack>) = apply { videoTracks = tracks }
        fun enableNetworkQuality(enable: Boolean) = apply { networkQuality = enable }
        fun build() = ConnectOptions(accessToken, roomName, audioTracks, videoTracks, networkQuality)
    }
}

object Video {
    /** Connects to the room that the options name (or the one the token grants), answering on the main thread. */
    @JvmStatic
    fun connect(context: Context, options: ConnectOptions, listener: Room.Listener): Room {
        val grant = readGrant(options.accessToken)
        val room = Room(options.roomName ?: grant?.second ?: "", listener)
        Rooms.main.post {
            if (room.state != Room.State.CONNECTING) return@post
            when {
                grant == null -> room.fail("Invalid Access Token")
                grant.second != null && grant.second != room.name -> room.fail("Access token does not grant room ${room.name}")
                else -> Rooms.join(room, LocalParticipant(grant.first, options.audioTracks, options.videoTracks), options.networkQuality)
            }
        }
        return room
    }

    /** The identity and the room (if any) that an access token (a JWT) grants: its payload's grants.identity and grants.video.room. */
    private fun readGrant(token: String): Pair<String, String?>? = try {
        val payload = JSONObject(String(Base64.decode(token.split('.')[1], Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)))
        val grants = payload.getJSONObject("grants")
        grants.getString("identity") to grants.optJSONObject("video")?.optString("room")?.takeIf { it.isNotEmpty() }
    } catch (e: Exception) {
        null
    }
}

/** One connection to a room, as its owner sees it: their own participant and the others who are in it. */
class Room internal constructor(val name: String, private val listener: Listener) {
    enum class State { CONNECTING, CONNECTED, RECONNECTING, DISCONNECTED }

    interface Listener {
        fun onConnected(room: Room)
        fun onConnectFailure(room: Room, twilioException: TwilioException)
        fun onReconnecting(room: Room, twilioException: TwilioException)
        fun onReconnected(room: Room)
        fun onDisconnected(room: Room, twilioException: TwilioException?)
        fun onParticipantConnected(room: Room, remoteParticipant: RemoteParticipant)
        fun onParticipantDisconnected(room: Room, remoteParticipant: RemoteParticipant)
        fun onRecordingStarted(room: Room)
        fun onRecordingStopped(room: Room)
    }

    var state: State = State.CONNECTING
        private set
    var localParticipant: LocalParticipant? = null
        private set
    internal val participants = ArrayList<RemoteParticipant>()
    val remoteParticipants: List<RemoteParticipant> get() = ArrayList(participants)

    fun disconnect() {
        if (state == State.DISCONNECTED) return
        val wasConnected = state != State.CONNECTING
        state = State.DISCONNECTED
        if (wasConnected) Rooms.leave(this)
        Rooms.main.post { listener.onDisconnected(this, null) }
    }

    internal fun fail(message: String) {
        state = State.DISCONNECTED
        listener.onConnectFailure(this, TwilioException(message))
    }

    internal fun connected(local: LocalParticipant) {
        localParticipant = local
        state = State.CONNECTED
        listener.onConnected(this)
    }

    internal fun joined(participant: RemoteParticipant) {
        participants.add(participant)
        listener.onParticipantConnected(this, participant)
    }

    internal fun left(participant: RemoteParticipant) {
        participants.remove(participant)
        listener.onParticipantDisconnected(this, participant)
    }
}

/** The rooms of this process by name, each with its connections; every event reaches the listeners on the main thread. */
internal object Rooms {
    val main = Handler(Looper.getMainLooper())
    private val rooms = HashMap<String, MutableList<Room>>()

    fun join(room: Room, local: LocalParticipant, networkQuality: Boolean) {
        val others = rooms.getOrPut(room.name) { ArrayList() }.toList()
        rooms.getValue(room.name).add(room)
        others.forEach { other -> room.participants.add(RemoteParticipant(other.localParticipant!!)) }
        room.connected(local)
        local.published(networkQuality)
        room.participants.forEach { it.subscribed() }
        others.forEach { other -> RemoteParticipant(local).let { other.joined(it); it.subscribed() } }
    }

    fun leave(room: Room) {
        val local = room.localParticipant ?: return
        rooms[room.name]?.remove(room)
        rooms[room.name].orEmpty().forEach { other ->
            other.participants.filter { it.source == local }.forEach { main.post { other.left(it) } }
        }
    }

    /** A local track was enabled or disabled: the others in its rooms hear of it. */
    fun trackChanged(track: Any) {
        rooms.values.flatten().forEach { room ->
            room.participants.filter { it.publishes(track) }.forEach { participant -> main.post { participant.trackChanged(track) } }
        }
    }
}

/*
 * Stand-in backend (see Backend.kt): video calls (client.videoCall.VideoCallApi). A call session
 * keeps its participants and its room (named by the session's id); a participant's capability token
 * is computed for that user and room: a JWT whose grants name the user as the identity and the room,
 * signed with this backend's key (the stand-in room service, stubs/twilio, reads those grants).
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse
import java.util.Base64
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

fun Backend.videoCalls(call: Call): MockResponse? = when {
    call.matches("POST", "v2", "video-calls", "sessions") -> createCallSession(call)
    else -> null
}

/** A call between the participants named, created by the caller; each participant must be a known user. */
private fun Backend.createCallSession(call: Call): MockResponse {
    val participants = call.obj.get("participantIds")?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString }.orEmpty()
    if (participants.isEmpty() || call.userId !in participants) return status(400)
    if (participants.any { users[it] == null }) return status(404)
    val id = UUID.randomUUID().toString()
    return ok(insert("videoCallSessions", JsonObject().apply {
        addProperty("id", id)
        add("participantIds", JsonArray().apply { participants.forEach { add(it) } })
        addProperty("createdById", call.userId)
        addProperty("createdOn", call.obj.get("createdOn")?.asLong ?: System.currentTimeMillis())
        addProperty("roomName", id)
    }))
}

/** A participant joining, leaving or rejecting a call session: kept, and sent back as stored. */
fun Backend.participationEvent(call: Call): MockResponse {
    val session = table("videoCallSessions")[call.obj.text("sessionId")] ?: return status(404)
    if (session.getAsJsonArray("participantIds").none { it.asString == call.obj.text("userId") }) return status(403)
    return ok(insert("participationEvents", call.obj))
}

private val tokenKey = UUID.randomUUID().toString().toByteArray()

/** A participant's token for the session's room (asked for without a session token); others get none. */
fun Backend.capabilityToken(sessionId: String, userId: String): MockResponse {
    val session = table("videoCallSessions")[sessionId] ?: return status(404)
    if (session.getAsJsonArray("participantIds").none { it.asString == userId }) return status(403)
    val now = System.currentTimeMillis() / 1000
    val grants = JsonObject().apply {
        addProperty("identity", userId)
        add("video", JsonObject().apply { addProperty("room", session.get("roomName").asString) })
    }
    val payload = JsonObject().apply {
        addProperty("jti", UUID.randomUUID().toString())
        addProperty("sub", sessionId)
        addProperty("iat", now)
        addProperty("exp", now + 3600)
        add("grants", grants)
    }
    val encoder = Base64.getUrlEncoder().withoutPadding()
    val unsigned = encoder.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray()) + "." + encoder.encodeToString(payload.toString().toByteArray())
    val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(tokenKey, "HmacSHA256")) }
    return ok(JsonObject().apply { addProperty("token", unsigned + "." + encoder.encodeToString(mac.doFinal(unsigned.toByteArray()))) })
}

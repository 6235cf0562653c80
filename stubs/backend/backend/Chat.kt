/*
 * Stand-in backend (see Backend.kt): the endpoints for chat sessions, participants and messages
 * (client.chat.ChatService and the java services.ChatService), a patient's caretakers and guardians
 * as the chat member lists read them, and the chat's live socket (CustomWebSocketConnector) through
 * MockWebServer's websocket upgrade.
 * Tables: "chatSessions" (records in the ChatGroupAPIModel form, with "unread": {user id: count}
 * in place of unreadMessageCount), "chatMessages" (ChatMessage records) and "guardians"
 * ({guardianId, patientId}: a patient's guardians). A session's participants are its
 * chatParticipations; a participation is named by its participant's id.
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import java.util.UUID
import java.util.WeakHashMap

fun Backend.chat(call: Call): MockResponse? = when {
    call.matches("GET", "v2", "chats", "sessions", "users", "*") ->
        if (call.path[4] != call.userId) status(403)
        else ok(JsonArray().apply { chatSessions().filter { call.userId in participants(it) }.forEach { add(forUser(it, call.userId)) } })
    call.matches("GET", "v2", "chats", "sessions", "*") -> withSession(call, call.path[3]) { ok(forUser(it, call.userId)) }
    call.matches("POST", "v2", "chats", "sessions") -> createSession(call)
    call.matches("PUT", "v2", "chats", "sessions") -> withSession(call, call.obj.text("id")) { session ->
        val name = call.obj.text("name")?.trim()
        if (name.isNullOrEmpty()) status(400)
        else ok(forUser(session.apply { addProperty("name", name); addProperty("updatedOn", System.currentTimeMillis()) }, call.userId))
    }
    call.matches("POST", "v2", "chats", "sessions", "*", "participants", "*") -> withSession(call, call.path[3]) { session ->
        val user = users[call.path[5]]
        when {
            user == null -> status(404)
            call.path[5] !in participants(session) -> ok(forUser(session.apply { participations(this).add(participation(user)) }, call.userId))
            else -> ok(forUser(session, call.userId))
        }
    }
    // marks the session read for that participant
    call.matches("PUT", "v2", "chats", "sessions", "*", "participants", "*") -> withSession(call, call.path[3]) { session ->
        if (call.path[5] !in participants(session)) status(404)
        else ok(forUser(session.apply { unread(this).addProperty(call.path[5], 0) }, call.userId))
    }
    call.matches("DELETE", "v2", "chats", "sessions", "*", "participations", "*") -> withSession(call, call.path[3]) { session ->
        val participation = participations(session).firstOrNull { it.asJsonObject.text("participantId") == call.path[5] }
        if (participation == null) status(404)
        else ok(forUser(session.apply { participations(this).remove(participation) }, call.userId))
    }
    call.matches("GET", "v2", "chats", "messages", "sessions", "*") -> withSession(call, call.path[4]) { session ->
        ok(JsonArray().apply {
            table("chatMessages").values.filter { it.text("sessionId") == session.text("id") }
                    .sortedBy { it.get("sentOn")?.asLong ?: 0 }.forEach { add(it) }
        })
    }
    // a patient's caretakers: the caretakers whose wards hold them
    call.matches("GET", "v2", "users", "*", "caretakers") ->
        ok(JsonArray().apply { wards.filterValues { call.path[2] in it }.keys.mapNotNull { users[it] }.forEach { add(it) } })
    call.matches("GET", "v2", "users", "*", "guardians") -> {
        val guardians = table("guardians").values.filter { it.text("patientId") == call.path[2] }.mapNotNull { users[it.text("guardianId")] }
        val offset = call.query("offset")?.toInt() ?: 0
        val limit = call.query("limit")?.toInt() ?: guardians.size
        ok(JsonArray().apply { guardians.drop(offset).take(limit).forEach { add(it) } })
    }
    else -> null
}

/**
 * The chat socket, which goes without a session token: ".../chat/{session}/{user}/{device}". A
 * participant's socket is upgraded; a text it sends is kept as a message of the session and goes
 * to the session's other open sockets. Anything else is not the socket's.
 */
fun Backend.chatSocket(request: RecordedRequest, path: List<String>): MockResponse? {
    if (request.method != "GET" || path.size != 4 || path[0] != "chat") return null
    val session = table("chatSessions")[path[1]] ?: return status(404)
    if (path[2] !in participants(session)) return status(403)
    val socket = ChatSocket(this, path[1], path[2])
    return MockResponse().withWebSocketUpgrade(socket)
}

/** The users whose chat sockets are open on a session. */
fun Backend.openChatSockets(sessionId: String): List<String> =
        synchronized(this) { sockets().filter { it.sessionId == sessionId && it.open }.map { it.userId } }

private val chatSockets = WeakHashMap<Backend, MutableList<ChatSocket>>()

private fun Backend.sockets() = chatSockets.getOrPut(this) { mutableListOf() }

private class ChatSocket(val backend: Backend, val sessionId: String, val userId: String) : WebSocketListener() {
    @Volatile
    var open = false
    lateinit var webSocket: WebSocket

    override fun onOpen(webSocket: WebSocket, response: Response) = synchronized(backend) {
        this.webSocket = webSocket
        open = true
        backend.sockets().add(this)
        Unit
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        val receivers = synchronized(backend) {
            val session = backend.table("chatSessions")[sessionId]
            if (session == null || userId !in backend.participants(session)) return
            val message = JsonParser().parse(text).asJsonObject.apply {
                addProperty("sessionId", sessionId)
                addProperty("fromUserId", userId)
                if (text("id").isNullOrEmpty()) addProperty("id", UUID.randomUUID().toString())
                if (get("sentOn")?.asLong ?: 0L == 0L) addProperty("sentOn", System.currentTimeMillis())
            }
            if (backend.table("chatMessages").containsKey(message.text("id"))) return
            backend.insert("chatMessages", message)
            session.addProperty("recentMessageOn", message.get("sentOn").asLong)
            val unread = backend.unread(session)
            backend.participants(session).filter { it != userId }.forEach { unread.addProperty(it, (unread.get(it)?.asInt ?: 0) + 1) }
            backend.sockets().filter { it.sessionId == sessionId && it !== this && it.open }.map { it.webSocket } to message.toString()
        }
        receivers.first.forEach { it.send(receivers.second) }
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        close()
        webSocket.close(code, null)
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = close()

    private fun close() = synchronized(backend) {
        open = false
        backend.sockets().remove(this)
        Unit
    }
}

private fun Backend.createSession(call: Call): MockResponse {
    val request = call.obj
    val name = request.text("name")?.trim()
    val ids = (request.getAsJsonArray("participantIds")?.map { it.asString } ?: emptyList()).plus(call.userId!!).distinct()
    if (name.isNullOrEmpty() || ids.size < 2) return status(400)
    val members = ids.map { users[it] ?: return status(404) }
    val now = System.currentTimeMillis()
    val session = insert("chatSessions", JsonObject().apply {
        addProperty("createdOn", request.get("createdOn")?.asLong ?: now)
        addProperty("updatedOn", request.get("updatedOn")?.asLong ?: now)
        addProperty("tenantId", users[call.userId]?.text("tenantId") ?: request.text("tenantId"))
        addProperty("isArchived", false)
        addProperty("isActive", true)
        addProperty("ownerId", call.userId)
        addProperty("name", name)
        addProperty("type", "GROUP")
        add("chatParticipations", JsonArray().apply { members.forEach { add(participation(it)) } })
        add("unread", JsonObject())
    })
    return ok(forUser(session, call.userId))
}

/** The one-to-one session that two users hold (the contacts list hands it on), made when they hold none; none for a user alone. */
fun Backend.chatSessionOf(userId: String, otherId: String): String? {
    if (userId == otherId) return null
    chatSessions().firstOrNull { it.text("type") == "INDIVIDUAL" && participants(it).toSet() == setOf(userId, otherId) }?.let { return it.text("id") }
    val now = System.currentTimeMillis()
    return insert("chatSessions", JsonObject().apply {
        addProperty("createdOn", now)
        addProperty("updatedOn", now)
        addProperty("tenantId", users[userId]?.text("tenantId"))
        addProperty("isArchived", false)
        addProperty("isActive", true)
        addProperty("ownerId", userId)
        addProperty("type", "INDIVIDUAL")
        add("chatParticipations", JsonArray().apply { listOf(userId, otherId).mapNotNull { users[it] }.forEach { add(participation(it)) } })
        add("unread", JsonObject())
    }).text("id")
}

/** Answers for a session that exists and that the caller takes part in. */
private fun Backend.withSession(call: Call, id: String?, answer: (JsonObject) -> MockResponse): MockResponse {
    val session = id?.let { table("chatSessions")[it] } ?: return status(404)
    return if (call.userId in participants(session)) answer(session) else status(403)
}

private fun Backend.chatSessions() = table("chatSessions").values.toList()

/** A session as one participant sees it: their own unread count, no one else's. */
private fun forUser(session: JsonObject, userId: String?): JsonObject =
        session.deepCopy().apply {
            remove("unread")
            addProperty("unreadMessageCount", session.getAsJsonObject("unread")?.get(userId)?.asInt ?: 0)
        }

private fun participations(session: JsonObject): JsonArray =
        session.getAsJsonArray("chatParticipations") ?: JsonArray().also { session.add("chatParticipations", it) }

private fun Backend.participants(session: JsonObject) = participations(session).map { it.asJsonObject.text("participantId") }

private fun Backend.unread(session: JsonObject): JsonObject =
        session.getAsJsonObject("unread") ?: JsonObject().also { session.add("unread", it) }

private fun participation(user: JsonObject) = JsonObject().apply {
    addProperty("participantId", user.text("id"))
    addProperty("participantName", listOfNotNull(user.text("firstName"), user.text("lastName")).joinToString(" "))
}

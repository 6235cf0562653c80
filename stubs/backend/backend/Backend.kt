/*
 * Stand-in for the app's REST backend, which can't be had here: an OkHttp MockWebServer on 127.0.0.1
 * whose dispatcher keeps its records in memory and computes every answer from the request and those
 * records. It serves only the endpoints that the app's code calls, and starts empty but for what a
 * test or the start command adds. Each area of the app has its endpoints in a file of its own beside
 * this one (an extension `Backend.<area>(call)` that answers null for a request that is not its own).
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.net.InetAddress
import java.util.UUID

/** One request as the areas read it: method, path segments after /ehealth/, query, JSON body and the caller. */
class Call(val request: RecordedRequest, val path: List<String>, val body: String, val userId: String?) {
    val method: String get() = request.method
    val json: JsonElement? by lazy { if (body.isBlank()) null else JsonParser().parse(body) }
    val obj: JsonObject get() = json!!.asJsonObject
    fun query(name: String): String? = request.requestUrl.queryParameter(name)
    /** True when the method matches and the path matches the pattern, where "*" stands for any one segment. */
    fun matches(method: String, vararg pattern: String) =
            this.method == method && path.size == pattern.size && pattern.indices.all { pattern[it] == "*" || pattern[it] == path[it] }
}

/** A record's field as text; null when it is absent or null. */
fun JsonObject.text(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString

class Backend : Dispatcher() {

    private val server = MockWebServer()
    val users = LinkedHashMap<String, JsonObject>()
    private val passwords = HashMap<String, String>()
    /** session token -> user id */
    val sessions = HashMap<String, String>()
    /** caretaker id -> ids of the patients assigned to them */
    val wards = HashMap<String, MutableList<String>>()
    /** notification channels by their device token (sourceId) */
    val channels = LinkedHashMap<String, JsonObject>()
    /** the areas' records: a table name -> its records by id */
    private val tables = HashMap<String, LinkedHashMap<String, JsonObject>>()

    /** The areas' endpoints, tried in turn; each file beside this one holds one area. */
    private val areas: List<Backend.(Call) -> MockResponse?> = listOf(
            Backend::vitals,
            Backend::appointments,
            Backend::medicines,
            Backend::forms,
            Backend::healthScore,
            Backend::chat,
            Backend::devices,
            Backend::app,
            Backend::carePlan,
            Backend::actions,
            Backend::patientProfile,
            Backend::videoCalls)

    /** The base URL that the app's setting takes, ending in /ehealth/. */
    val url: String get() = server.url("/ehealth/").toString()

    fun start(): Backend {
        server.setDispatcher(this)
        server.setServerSocketFactory(ConnectionUpgradeHeader)
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        return this
    }

    override fun shutdown() = server.shutdown()

    fun table(name: String): LinkedHashMap<String, JsonObject> = tables.getOrPut(name) { LinkedHashMap() }

    /** Keeps a record in a table, giving it an id when it has none; returns the record. */
    fun insert(table: String, record: JsonObject): JsonObject {
        val id = record.get("id")?.takeUnless { it.isJsonNull }?.asString ?: UUID.randomUUID().toString()
        record.addProperty("id", id)
        table(table)[id] = record
        return record
    }

    /** A known user's first and last name, as the app shows them; null for an unknown user. */
    fun nameOf(userId: String?): String? =
            userId?.let { users[it] }?.let { user -> listOfNotNull(user.get("firstName")?.asString, user.get("lastName")?.asString).joinToString(" ") }

    /** Adds a user who can log in with this email and password; returns the user's id. */
    fun addUser(user: JsonObject, password: String): String {
        val id = user.get("id")?.asString ?: UUID.randomUUID().toString()
        user.addProperty("id", id)
        users[id] = user
        passwords[id] = password
        return id
    }

    override fun dispatch(request: RecordedRequest): MockResponse = synchronized(this) {
        val path = request.path.substringBefore('?').removePrefix("/ehealth/").trimEnd('/').split('/')
        // the chat socket goes without a session token; its path names its user (see Chat.kt)
        chatSocket(request, path)?.let { return it }
        // forms are created and preliminary assessments updated without a session token (see Forms.kt)
        formsWithoutToken(request, path)?.let { return it }
        val body = request.body.clone().readUtf8()
        val json by lazy { if (body.isBlank()) null else JsonParser().parse(body) }
        if (request.method == "POST" && path == listOf("v2", "sessions")) return login(json!!.asJsonObject)
        // the app registers a device's channel without a session token; the channel names its user
        if (request.method == "POST" && path == listOf("v2", "channels")) return createChannel(json!!.asJsonObject)
        // the app reads prescriptions without a session token (client.prescription.PrescriptionsApi)
        if (request.method == "GET" && path.getOrNull(1) == "prescriptions") return medicines(Call(request, path, body, null)) ?: status(404)
        // a report's status is asked for by the request id alone, without a session token
        if (request.method == "GET" && path.size == 4 && path.subList(0, 3) == listOf("v2", "reports", "status")) return reportStatus(path[3])
        // the health index's base value is asked for without a session token (HIService, HealthScoreApi)
        if (request.method == "GET" && path.take(3) == listOf("v2", "health_score", "base-value")) return healthScore(Call(request, path, body, null)) ?: status(404)
        // a tenant's configuration and a password recovery are asked for before anyone is signed in
        if (request.method == "GET" && path.size == 4 && path[3] in listOf("tenantConfig", "recovery")) return app(Call(request, path, body, null)) ?: status(404)
        // an action item is saved whole without a session token (client.todo.ActionsApi.isCompletedActionItem)
        if (request.method == "PUT" && path.size == 3 && path[1] == "actions") return actions(Call(request, path, body, null)) ?: status(404)
        // a user's token for a video call's room is asked for without a session token (client.videoCall.VideoCallApi)
        if (request.method == "GET" && path.size == 7 && path[1] == "video-calls" && path[6] == "capability-token") return capabilityToken(path[3], path[5])
        // a call's participation events are posted without a session token; each names its user (VideoCallApi)
        if (request.method == "POST" && path == listOf("v2", "video-calls", "participation-events")) return participationEvent(Call(request, path, body, null))
        // notifications are marked read without a session token (client.notification.NotificationService)
        if (request.method == "PUT" && path.take(3) == listOf("v2", "notifications", "read")) return app(Call(request, path, body, null)) ?: status(404)
        // the ABPM report is fetched by DownloadManager, which sends no session token (ABPMReportActivity.downloadReport)
        if (request.method == "GET" && path.take(5) == listOf("v2", "analytics", "report", "health", "patients")) return vitals(Call(request, path, body, null)) ?: status(404)
        // a care plan's overview by id is asked for with an empty session token (CareplanOverViewVm)
        if (request.method == "GET" && path.size == 3 && path.take(2) == listOf("v3", "careplans")) return patientProfile(Call(request, path, body, null)) ?: status(404)
        val userId = sessions[request.getHeader("X-Auth-Token") ?: request.getHeader("X-AuthToken")]
        // media files go up and come down without a session token (uploads, and the URLs that screens load)
        if (userId == null && path.getOrNull(1) != "media") return status(401)
        val call = Call(request, path, body, userId)
        areas.forEach { area -> area(call)?.let { return it } }
        when {
            request.method == "GET" && path.size == 3 && path[1] == "users" -> ok(users[path[2]])
            request.method == "PUT" && path == listOf("v2", "users") -> updateUser(json!!.asJsonObject)
            request.method == "PUT" && path == listOf("v2", "users", "changePassword") -> changePassword(userId!!, json!!.asJsonObject)
            request.method == "POST" && path == listOf("v2", "users") -> createUser(json!!.asJsonObject)
            request.method == "POST" && path.size == 4 && path[3] == "caretakers" -> assign(path[2], json!!.asJsonObject)
            request.method == "GET" && path.size == 4 && path[3] == "wards" ->
                ok(JsonArray().apply { wards[path[2]].orEmpty().mapNotNull { users[it] }.forEach { add(it) } })
            request.method == "DELETE" && path.size == 3 && path[1] == "channels" ->
                if (channels.remove(path[2]) != null) MockResponse().setResponseCode(200) else status(404)
            else -> status(404)
        }
    }

    private fun login(request: JsonObject): MockResponse {
        val email = request.get("email")?.asString
        val user = users.values.firstOrNull { it.get("email")?.asString.equals(email, ignoreCase = true) }
        if (user == null || passwords[user.get("id").asString] != request.get("password")?.asString) return status(401)
        val token = UUID.randomUUID().toString()
        sessions[token] = user.get("id").asString
        return ok(JsonObject().apply {
            addProperty("id", token)
            addProperty("userId", user.get("id").asString)
            add("tenantId", user.get("tenantId"))
            addProperty("accountType", when (user.get("type")?.asString) { "PATIENT" -> "PATIENT"; "GUARDIAN" -> "GUARDIAN"; else -> "CARETAKER" })
            addProperty("loggedIn", System.currentTimeMillis())
            addProperty("shouldChangePassword", false)
        })
    }

    private fun createUser(user: JsonObject): MockResponse {
        if (user.get("email")?.asString?.let { email -> users.values.any { it.get("email")?.asString == email } } == true) return status(409)
        val id = UUID.randomUUID().toString()
        user.addProperty("id", id)
        users[id] = user
        return ok(user)
    }

    /** Keeps the user as sent (the app leaves out what it has set to null); the password stays, as only the backend holds it. */
    private fun updateUser(user: JsonObject): MockResponse {
        val id = user.get("id")?.asString
        if (users[id] == null) return status(404)
        users[id!!] = user
        return ok(user)
    }

    /** The signed-in user's new password, once the current one is right; a wrong one is refused with 400. */
    private fun changePassword(userId: String, request: JsonObject): MockResponse {
        val newPassword = request.get("newPwd")?.asString
        if (passwords[userId] != request.get("oldPwd")?.asString || newPassword.isNullOrEmpty()) return status(400)
        passwords[userId] = newPassword
        return MockResponse().setResponseCode(200)
    }

    private fun assign(patientId: String, caretaker: JsonObject): MockResponse {
        val patient = users[patientId] ?: return status(404)
        val caretakerId = (caretaker.get("caretakerId") ?: caretaker.get("id"))?.asString ?: return status(400)
        if (users[caretakerId] == null) return status(404)
        wards.getOrPut(caretakerId) { mutableListOf() }.apply { if (patientId !in this) add(patientId) }
        return ok(patient)
    }

    private fun createChannel(channel: JsonObject): MockResponse {
        val token = channel.get("sourceId")?.asString ?: return status(400)
        val known = channels[token]
        if (known != null) return ok(known)
        channel.addProperty("id", UUID.randomUUID().toString())
        channels[token] = channel
        return ok(channel).setResponseCode(201)
    }

    fun ok(body: JsonElement?): MockResponse =
            if (body == null) status(404)
            else MockResponse().setResponseCode(200).setHeader("Content-Type", "application/json").setBody(body.toString())

    fun status(code: Int) = MockResponse().setResponseCode(code)

    /** One page of records, as "offset" and "limit" ask (all of them without a limit), with the total count. */
    fun countedPage(call: Call, all: List<JsonObject>): MockResponse {
        val offset = call.query("offset")?.toInt() ?: 0
        val limit = call.query("limit")?.toInt() ?: all.size
        return ok(JsonObject().apply {
            addProperty("totalCount", all.size)
            addProperty("offset", offset)
            add("result", JsonArray().apply { all.drop(offset).take(limit).forEach { add(it) } })
        })
    }
}

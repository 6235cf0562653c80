/* Stand-in backend (see Backend.kt): the endpoints for what the app's own screens call (com/lanridor/caretaker). */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse
import java.util.UUID

fun Backend.app(call: Call): MockResponse? = when {
    // a patient's summary report: the request is kept as PENDING; the report is made when its status is first asked for
    call.matches("POST", "v2", "reports", "summary", "patients", "*") -> {
        val patientId = call.path[4]
        if (users[patientId] == null) status(404)
        else {
            val now = System.currentTimeMillis()
            val requestId = UUID.randomUUID().toString()
            insert("reports", JsonObject().apply {
                addProperty("id", requestId)
                addProperty("requestId", requestId)
                addProperty("status", "PENDING")
                addProperty("reportContext", patientId)
                addProperty("createdOn", now)
                addProperty("updatedOn", now)
            })
            MockResponse().setResponseCode(200).setBody(requestId)
        }
    }
    // a caretaker's certificates (credentials): listed per user, added with the uploaded file's URL
    call.matches("GET", "v2", "users", "*", "certificates") ->
        ok(JsonArray().apply { table("certificates").values.filter { it.get("userId")?.asString == call.path[2] }.forEach { add(it) } })
    call.matches("POST", "v2", "users", "certificates") ->
        ok(insert("certificates", call.obj.apply { addProperty("state", "ACTIVE") }))
    // a tenant's configuration, kept by tenant id
    call.matches("GET", "v2", "tenants", "*", "tenantConfig") -> ok(table("tenantConfigs")[call.path[2]])
    // a password recovery mail for a known email (the stand-in records the mail instead of sending it)
    call.matches("GET", "v2", "users", "*", "recovery") -> {
        val user = users.values.firstOrNull { it.get("email")?.asString.equals(call.path[2], ignoreCase = true) }
        if (user == null) status(404)
        else {
            insert("recoveryMails", JsonObject().apply { addProperty("email", call.path[2]); addProperty("sentOn", System.currentTimeMillis()) })
            ok(user)
        }
    }
    // a user's notifications (table "notifications", each with its userId): the unread count, and a page, newest first
    call.matches("GET", "v2", "notifications", "users", "*", "count") ->
        ok(com.google.gson.JsonPrimitive(table("notifications").values.count { it.get("userId")?.asString == call.path[3] && it.get("read")?.asBoolean != true }))
    call.matches("GET", "v2", "notifications", "users", "*") -> {
        val all = table("notifications").values.filter { it.get("userId")?.asString == call.path[3] }.sortedByDescending { it.get("createdOn")?.asLong ?: 0L }
        val skip = call.query("skip")?.toInt() ?: 0
        ok(JsonObject().apply {
            addProperty("totalCount", all.size)
            addProperty("offset", skip)
            add("result", JsonArray().apply { all.drop(skip).take(call.query("limit")?.toInt() ?: all.size).forEach { add(it) } })
        })
    }
    // marking read (without a session token): the listed notifications, or all of a user's; answers how many it found and changed
    call.matches("PUT", "v2", "notifications", "read") ->
        markRead(table("notifications").values.filter { n -> call.obj.getAsJsonArray("ids")?.any { it.asString == n.get("id")?.asString } == true })
    call.matches("PUT", "v2", "notifications", "read", "all", "*") ->
        markRead(table("notifications").values.filter { it.get("userId")?.asString == call.path[4] })
    // a patient's contacts: the patient, the guardians (users whose "wardIds" name the patient) and the caretakers whose wards hold the patient,
    // each with the chat session that the caller and that contact hold
    call.matches("GET", "v2", "communications", "contact", "user", "*") -> {
        val patientId = call.path[4]
        val patient = users[patientId]
        if (patient == null) status(404)
        else {
            fun contact(user: JsonObject) = JsonObject().apply {
                add("user", user)
                addProperty("chatSessionId", chatSessionOf(call.userId!!, user.get("id").asString))
            }
            ok(JsonObject().apply {
                add("patient", contact(patient))
                add("guardians", JsonArray().apply {
                    users.values.filter { u -> u.getAsJsonArray("wardIds")?.any { it.asString == patientId } == true }.forEach { add(contact(it)) }
                })
                add("caretakers", JsonArray().apply {
                    wards.filterValues { patientId in it }.keys.mapNotNull { users[it] }.forEach { add(contact(it)) }
                })
            })
        }
    }
    else -> null
}

private fun Backend.markRead(notifications: List<JsonObject>): MockResponse {
    val unread = notifications.filter { it.get("read")?.asBoolean != true }
    unread.forEach { it.addProperty("read", true) }
    return ok(JsonObject().apply {
        addProperty("acknowledged", true)
        addProperty("matchedCount", notifications.size)
        addProperty("modifiedCount", unread.size)
    })
}

/** The status of a report request; it needs no session (the request id is what the caller holds). */
fun Backend.reportStatus(requestId: String): MockResponse {
    val report = table("reports")[requestId] ?: return status(404)
    if (report.get("status").asString == "PENDING") {
        report.addProperty("status", "DONE")
        report.addProperty("fileName", "summary-${report.get("reportContext").asString}-$requestId.pdf")
        report.addProperty("updatedOn", System.currentTimeMillis())
    }
    return ok(report)
}

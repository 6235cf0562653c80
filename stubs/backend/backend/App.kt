/* Stand-in backend (see Backend.kt): the endpoints for what the app's own screens call (com/lanridor/caretaker). */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

fun Backend.app(call: Call): MockResponse? = when {
    // a patient's summary report: the request is kept as PENDING; the report is made when its status is first asked for,
    // as a PDF kept with the media files (its fileName is its name under v2/media/)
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
        val name = nameOf(report.get("reportContext").asString).orEmpty()
        val date = SimpleDateFormat("d MMMM yyyy", Locale.US).format(Date())
        report.addProperty("status", "DONE")
        report.addProperty("fileName", keepMedia("summary-$requestId.pdf", pdf(listOf("Patient summary report", name, date))))
        report.addProperty("updatedOn", System.currentTimeMillis())
    }
    return ok(report)
}

/** A one-page PDF that shows the lines of text, one under the other. */
private fun pdf(lines: List<String>): ByteArray {
    val text = lines.mapIndexed { i, line ->
        (if (i == 0) "" else "0 -24 Td ") + "(" + line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)") + ") Tj"
    }.joinToString("\n", "BT /F1 16 Tf 72 760 Td\n", "\nET")
    val objects = listOf(
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
            "<< /Length ${text.toByteArray(Charsets.ISO_8859_1).size} >>\nstream\n$text\nendstream")
    val out = StringBuilder("%PDF-1.4\n")
    val offsets = objects.mapIndexed { i, body -> out.length.also { out.append("${i + 1} 0 obj\n$body\nendobj\n") } }
    val xref = out.length
    out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
    offsets.forEach { out.append("%010d 00000 n \n".format(it)) }
    out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
    return out.toString().toByteArray(Charsets.ISO_8859_1)
}

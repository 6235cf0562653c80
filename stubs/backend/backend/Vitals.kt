/*
 * Stand-in backend (see Backend.kt): the endpoints for vital blueprints, vitals, notes, media files,
 * medical reports and the ABPM report (com/rentador/android/vitals, medical_reports), and for reading
 * vitals and notes back (client.vital.VitalsService, client.notes.NoteService).
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import java.util.Calendar
import java.util.UUID

/** Media files by id: the file name and its bytes. */
private val media = HashMap<String, Pair<String, ByteArray>>()

fun Backend.vitals(call: Call): MockResponse? = when {
    call.matches("GET", "v2", "vitals", "blueprints", "tenants", "*") -> blueprints(call, call.path[4])
    call.matches("POST", "v2", "vitals") -> addVital(call.obj)?.let { ok(it) } ?: status(400)
    call.matches("POST", "v2", "vitals", "batch") -> addVitals(call.obj)
    call.matches("GET", "v2", "vitals", "users", "*") -> vitalsOfType(call, call.path[3])
    call.matches("GET", "v2", "vitals", "*") -> ok(table("vitals")[call.path[2]]?.let { withTakerName(it) })
    call.matches("POST", "v2", "notes") -> addNote(call, call.obj)
    call.matches("GET", "v2", "notes", "*") -> ok(table("notes")[call.path[2]])
    call.matches("POST", "v2", "media", "upload", "*") -> upload(call, call.path[3])
    call.matches("GET", "v2", "media", "*", "*") -> media[call.path[2]]?.let { (_, bytes) -> MockResponse().setBody(Buffer().write(bytes)) } ?: status(404)
    call.matches("GET", "v2", "medicalreports", "users", "*") ->
        ok(JsonArray().apply { table("medicalReports").values.filter { it.get("userId")?.asString == call.path[3] }.forEach { add(it) } })
    call.matches("POST", "v2", "medicalreports") -> addMedicalReport(call.obj)
    call.matches("GET", "v2", "analytics", "report", "health", "patients", "*") -> abpmReport(call, call.path[5])
    else -> null
}

/** The tenant's blueprints, up to the limit; a caller sees only their own tenant's. */
private fun Backend.blueprints(call: Call, tenantId: String): MockResponse {
    if (users[call.userId]?.get("tenantId")?.asString != tenantId) return status(403)
    val limit = call.query("limit")?.toInt() ?: 50
    return ok(JsonArray().apply { table("vitalBlueprints").values.filter { it.get("tenantId")?.asString == tenantId }.take(limit).forEach { add(it) } })
}

private fun JsonObject.takenOn() = get("takenOn")?.takeUnless { it.isJsonNull }?.asLong ?: get("createdOn")?.asLong ?: 0L

/** A copy of the reading with the name of who took it. */
private fun Backend.withTakerName(vital: JsonObject) = vital.deepCopy().apply {
    nameOf(get("takenBy")?.takeUnless { it.isJsonNull }?.asString)?.let { addProperty("takenByName", it) }
}

/**
 * A user's readings of one type, newest first, paged. "startTime" and "endTime" bound them when they
 * are above 0: the history screen sends 0 for both, and gets every reading.
 */
private fun Backend.vitalsOfType(call: Call, userId: String): MockResponse {
    val type = call.query("vitalType") ?: return status(400)
    val start = call.query("startTime")?.toLong() ?: 0L
    val end = call.query("endTime")?.toLong()?.takeIf { it > 0 } ?: Long.MAX_VALUE
    return countedPage(call, table("vitals").values
            .filter { it.get("userId")?.asString == userId && it.get("vitalType")?.asString.equals(type, ignoreCase = true) && it.takenOn() in start..end }
            .sortedByDescending { it.takenOn() }.map { withTakerName(it) })
}

/** Keeps a reading that names its type, its user and its parameters; null for one that doesn't. */
private fun Backend.addVital(vital: JsonObject): JsonObject? {
    val parameters = vital.get("parameters")?.takeUnless { it.isJsonNull }?.asString
    if (vital.get("vitalType")?.asString.isNullOrEmpty() || vital.get("userId")?.asString.isNullOrEmpty() || parameters.isNullOrEmpty() || parameters == "{}") return null
    vital.addProperty("createdOn", System.currentTimeMillis())
    return insert("vitals", vital)
}

/** Keeps every reading of the batch, or none when one of them is incomplete. */
private fun Backend.addVitals(request: JsonObject): MockResponse {
    val vitals = request.getAsJsonArray("vitals")?.map { it.asJsonObject } ?: return status(400)
    val complete = vitals.all { !it.get("vitalType")?.asString.isNullOrEmpty() && !it.get("userId")?.asString.isNullOrEmpty() }
    if (vitals.isEmpty() || !complete) return status(400)
    vitals.forEach { addVital(it) }
    return ok(JsonObject().apply { addProperty("count", vitals.size) })
}

private fun Backend.addNote(call: Call, note: JsonObject): MockResponse {
    if (note.get("content")?.asString.isNullOrBlank() || note.get("userId")?.asString.isNullOrEmpty()) return status(400)
    if (note.get("addedBy")?.asString.isNullOrEmpty()) note.addProperty("addedBy", call.userId)
    note.addProperty("createdOn", System.currentTimeMillis())
    return ok(insert("notes", note))
}

/** Keeps the file and answers with its name under v2/media/, which callers append to their media URL. */
private fun Backend.upload(call: Call, fileName: String): MockResponse {
    val bytes = call.request.body.readByteArray()
    if (bytes.isEmpty()) return status(400)
    return MockResponse().setHeader("Content-Type", "text/plain").setBody(keepMedia(fileName, bytes))
}

/** Keeps a file under a new id; returns its name under v2/media/ ("id/fileName"). */
fun keepMedia(fileName: String, bytes: ByteArray): String {
    val id = UUID.randomUUID().toString()
    media[id] = fileName to bytes
    return "$id/$fileName"
}

private fun Backend.addMedicalReport(report: JsonObject): MockResponse {
    val url = report.get("url")?.asString
    if (report.get("userId")?.asString.isNullOrEmpty() || url == null || !url.startsWith("${this.url}v2/media/")) return status(400)
    if (report.get("createdOn")?.asLong ?: 0 <= 0) report.addProperty("createdOn", System.currentTimeMillis())
    return ok(insert("medicalReports", report))
}

/**
 * The ambulatory blood pressure report of a patient: the readings taken between startDate and
 * endDate, their means overall, while awake and while asleep (by the time of day of sleepTime and
 * wakeUpTime), beside the clinic pressures.
 */
private fun Backend.abpmReport(call: Call, patientId: String): MockResponse {
    val start = call.query("startDate")?.toLongOrNull() ?: return status(400)
    val end = call.query("endDate")?.toLongOrNull() ?: return status(400)
    if (start <= 0 || end < start) return status(400)
    val readings = table("vitals").values.filter {
        it.get("userId")?.asString == patientId && it.get("vitalType")?.asString == "BLOOD_PRESSURE" && it.get("takenOn").asLong in start..end
    }
    val sleep = minuteOfDay(call.query("sleepTime")?.toLongOrNull() ?: 0)
    val wake = minuteOfDay(call.query("wakeUpTime")?.toLongOrNull() ?: 0)
    val asleep = { minute: Int -> if (sleep <= wake) minute in sleep until wake else minute >= sleep || minute < wake }
    val (night, day) = readings.partition { asleep(minuteOfDay(it.get("takenOn").asLong)) }
    fun mean(list: List<JsonObject>): String {
        if (list.isEmpty()) return "0 readings"
        val pressures = list.map { com.google.gson.JsonParser().parse(it.get("parameters").asString).asJsonObject }
        val systolic = pressures.map { it.get("systolic").asDouble }.average()
        val diastolic = pressures.map { it.get("diastolic").asDouble }.average()
        return "${list.size} readings, mean %.0f/%.0f mmHg".format(systolic, diastolic)
    }
    val report = listOf(
            "ABPM report, patient $patientId, caretaker ${call.query("caretakerId")}, careplan ${call.query("careplanId")}",
            "Clinic: ${call.query("clinicSDP")}/${call.query("clinicDBP")} mmHg",
            "All: ${mean(readings)}",
            "Awake: ${mean(day)}",
            "Asleep: ${mean(night)}")
    return MockResponse().setHeader("Content-Type", "text/plain").setBody(report.joinToString("\n"))
}

private fun minuteOfDay(millis: Long): Int =
        Calendar.getInstance().apply { timeInMillis = millis }.let { it.get(Calendar.HOUR_OF_DAY) * 60 + it.get(Calendar.MINUTE) }

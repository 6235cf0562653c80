/*
 * Stand-in backend (see Backend.kt): the endpoints for appointments (client.appointment.AppointmentService).
 * Tables: "appointments" (records in the Appointment form: attendee = the patient, attender = who
 * gives the appointment, schedule.startDate, overallStatus, offerings, serviceIds), "serviceCategories"
 * ({id, tenantId, name, attenderId: the user who gives the category's services}), "services"
 * ({id, serviceId, categoryId, name, description}) and "guardians" ({guardianId, patientId}: a
 * guardian's dependants). A requested appointment becomes a PENDING record of "appointments". An
 * update (finishing one, with its filled completion form's URL) changes the fields sent.
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse

private val appointmentStatuses = setOf("PENDING", "APPROVED", "REJECTED", "FINISHED", "DELETED")

fun Backend.appointments(call: Call): MockResponse? = when {
    call.matches("GET", "v2", "appointments", "all", "users", "*") ->
        appointmentPage(call) { it.text("attendeeId") == call.path[4] || it.text("attenderId") == call.path[4] }
    call.matches("GET", "v2", "appointments", "tenants", "*", "guardians", "*") -> {
        val dependants = table("guardians").values.filter { it.text("guardianId") == call.path[5] }.map { it.text("patientId") }
        val from = call.query("startTime")?.toLong() ?: 0L
        appointmentPage(call) {
            it.text("tenantId") == call.path[3] && it.text("attendeeId") in dependants && startDate(it) >= from
        }
    }
    call.matches("GET", "v2", "appointments", "*") -> table("appointments")[call.path[2]]?.let { appointment ->
        ok(JsonObject().apply {
            add("appointment", appointment)
            add("interventionList", JsonArray())
            add("serviceNames", JsonArray().apply { appointment.getAsJsonArray("offerings")?.forEach { add(it.asJsonObject.get("name")) } })
        })
    } ?: status(404)
    call.matches("PUT", "v2", "appointments", "status") -> changeStatus(call)
    call.matches("PUT", "v2", "appointments") -> updateAppointment(call)
    call.matches("GET", "v2", "services", "categiories", "tenants", "*") ->
        ok(JsonArray().apply {
            table("serviceCategories").values.filter { it.text("tenantId") == call.path[4] }
                    .forEach { add(JsonObject().apply { add("id", it.get("id")); add("name", it.get("name")) }) }
        })
    call.matches("GET", "v2", "services", "categories", "*") ->
        if (table("serviceCategories")[call.path[3]] == null) status(404)
        else ok(JsonArray().apply { table("services").values.filter { it.text("categoryId") == call.path[3] }.forEach { add(it) } })
    call.matches("POST", "v2", "appointments", "requests") -> requestAppointment(call)
    else -> null
}

private fun startDate(appointment: JsonObject): Long =
        appointment.getAsJsonObject("schedule")?.get("startDate")?.takeUnless { it.isJsonNull }?.asLong ?: 0L

/** One page of the appointments that match, by start date; status filters when given, a limit of 0 or none gives all. */
private fun Backend.appointmentPage(call: Call, matches: (JsonObject) -> Boolean): MockResponse {
    val status = call.query("status").orEmpty()
    val all = table("appointments").values.filter { matches(it) && (status.isEmpty() || it.text("overallStatus") == status) }
            .sortedBy { startDate(it) }
    val offset = call.query("offset")?.toInt() ?: 0
    val limit = call.query("limit")?.toInt()?.takeIf { it > 0 } ?: all.size
    return ok(JsonObject().apply {
        addProperty("totalCount", all.size)
        addProperty("offset", offset)
        add("result", JsonArray().apply { all.drop(offset).take(limit).forEach { add(it) } })
    })
}

/** Approving or rejecting takes a pending appointment; the other statuses are set as sent. */
private fun Backend.changeStatus(call: Call): MockResponse {
    val request = call.obj
    val appointment = table("appointments")[request.text("appointmentId")] ?: return status(404)
    val status = request.text("status")
    if (status !in appointmentStatuses) return status(400)
    if ((status == "APPROVED" || status == "REJECTED") && appointment.text("overallStatus") != "PENDING") return status(409)
    appointment.addProperty("overallStatus", status)
    appointment.addProperty("lastUpdatedBy", call.userId)
    appointment.addProperty("updatedOn", System.currentTimeMillis())
    return MockResponse().setResponseCode(200)
}

/** Changes the fields sent of a known appointment; its status must be one of the statuses. */
private fun Backend.updateAppointment(call: Call): MockResponse {
    val changes = call.obj
    val appointment = table("appointments")[changes.text("id")] ?: return status(404)
    if (changes.text("overallStatus") !in appointmentStatuses) return status(400)
    changes.entrySet().forEach { (key, value) -> appointment.add(key, value) }
    appointment.addProperty("lastUpdatedBy", call.userId)
    appointment.addProperty("updatedOn", System.currentTimeMillis())
    return ok(appointment)
}

/** A patient's request: a pending appointment with the services asked for, given by their category's attender. */
private fun Backend.requestAppointment(call: Call): MockResponse {
    val request = call.obj
    val patientId = request.text("patientId") ?: return status(400)
    val startTime = request.get("startTime")?.takeUnless { it.isJsonNull }?.asLong ?: return status(400)
    val ids = request.getAsJsonArray("serviceIds")?.map { it.asString }.orEmpty()
    val services = ids.map { id -> table("services").values.firstOrNull { it.text("id") == id || it.text("serviceId") == id } ?: return status(400) }
    if (services.isEmpty()) return status(400)
    val category = table("serviceCategories")[services[0].text("categoryId")]
    val attender = category?.text("attenderId")?.let { users[it] }
    val now = System.currentTimeMillis()
    val appointment = insert("appointments", JsonObject().apply {
        addProperty("createdOn", now)
        add("tenantId", request.get("tenantId"))
        addProperty("title", services[0].text("name"))
        addProperty("attendeeId", patientId)
        add("attendeeName", request.get("patientName"))
        add("attenderId", category?.get("attenderId"))
        add("attenderName", attender?.get("firstName"))
        add("requestedBy", request.get("requestedById"))
        addProperty("createdBy", call.userId)
        addProperty("overallStatus", request.text("status") ?: "PENDING")
        add("schedule", JsonObject().apply { addProperty("startDate", startTime) })
        add("offerings", JsonArray().apply {
            services.forEach { service -> add(JsonObject().apply { add("id", service.get("id")); add("name", service.get("name")); add("description", service.get("description")) }) }
        })
        add("serviceIds", JsonArray().apply { ids.forEach { add(it) } })
        add("service", services[0].get("name"))
        add("serviceCategory", category?.get("name"))
    })
    request.add("id", appointment.get("id"))
    return ok(request)
}

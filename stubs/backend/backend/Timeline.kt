/*
 * Stand-in backend (see Backend.kt): a user's timeline (client.timeLine.TimeLineApi), computed from the
 * records that each kind of entry comes from, each entry carrying its record as its entity:
 * - action items ("actionItems", see Actions.kt) of the patient: ACTION_ITEM_SKIPPED when the state is
 *   SKIPPED, else ACTION_ITEM_COMPLETED (at completedOn, by completedBy) or ACTION_ITEM_SCHEDULED (at
 *   scheduledOn, by the assigner). RPM reviews and acknowledgements are items of type REVIEW_AND_ADVISE and ACKNOWLEDGEMENT,
 *   a form one of type FORM whose completedEntityId names the filled form;
 * - vitals ("vitals", see Vitals.kt): VITAL_ADDED, by takenBy at takenOn;
 * - notes ("notes"): NOTE_ADDED, by addedBy at createdOn;
 * - care plans ("careplans", see Forms.kt): CAREPLAN_ASSIGNED, by assignerId at assignedOn;
 * - appointments ("appointments", see Appointments.kt) that the user attends: APPOINTMENT_SCHEDULED, by
 *   createdBy (else the attender) at createdOn (else the start date);
 * - video calls ("videoCalls": calledById, calledOn, event, callDuration, participantSummaries of
 *   {id, name, participantType}, and the summary's notes once written) that the user took part in:
 *   TMS_SUMMARY for a call with notes, else VIDEO_CALL, by the caller at calledOn.
 * Newest first, filtered by "activityType" (a comma list; empty means all), paged by "offset" and "limit".
 */
package backend

import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse

private fun JsonObject.time(vararg names: String) = names.asSequence().mapNotNull { text(it)?.toLong() }.firstOrNull() ?: 0L

private fun Backend.timelineEntry(type: String, entity: JsonObject, actorId: String?, forId: String, time: Long) = JsonObject().apply {
    addProperty("id", "$type-${entity.get("id").asString}")
    addProperty("type", type)
    addProperty("entityId", entity.get("id").asString)
    add("entity", entity)
    addProperty("actorId", actorId)
    addProperty("actorName", nameOf(actorId))
    addProperty("forId", forId)
    addProperty("forName", nameOf(forId))
    addProperty("timestamp", time)
}

fun Backend.timeline(call: Call, userId: String): MockResponse {
    if (call.userId == null) return status(401)
    val items = table("actionItems").values.filter { it.text("patientId") == userId }.map {
        val completed = it.get("completed")?.asBoolean == true
        val type = when {
            it.text("state") == "SKIPPED" -> "ACTION_ITEM_SKIPPED"
            completed -> "ACTION_ITEM_COMPLETED"
            else -> "ACTION_ITEM_SCHEDULED"
        }
        timelineEntry(type, it, it.text(if (completed) "completedBy" else "assignerId"), userId, it.time(if (completed) "completedOn" else "scheduledOn"))
    }
    val notes = table("notes").values.filter { it.text("userId") == userId }.map {
        timelineEntry("NOTE_ADDED", it, it.text("addedBy"), userId, it.time("createdOn"))
    }
    val vitals = table("vitals").values.filter { it.text("userId") == userId }.map {
        timelineEntry("VITAL_ADDED", it, it.text("takenBy"), userId, it.time("takenOn", "createdOn"))
    }
    val careplans = table("careplans").values.filter { it.text("patientId") == userId }.map {
        timelineEntry("CAREPLAN_ASSIGNED", it, it.text("assignerId"), userId, it.time("assignedOn", "beginTime"))
    }
    val appointments = table("appointments").values.filter { it.text("attendeeId") == userId }.map {
        val start = it.getAsJsonObject("schedule")?.text("startDate")?.toLong() ?: 0L
        timelineEntry("APPOINTMENT_SCHEDULED", it, it.text("createdBy") ?: it.text("attenderId"), userId, it.text("createdOn")?.toLong() ?: start)
    }
    val calls = table("videoCalls").values.filter { call ->
        call.text("calledById") == userId || call.getAsJsonArray("participantSummaries")?.any { it.asJsonObject.text("id") == userId } == true
    }.map {
        timelineEntry(if (it.text("notes") != null) "TMS_SUMMARY" else "VIDEO_CALL", it, it.text("calledById"), userId, it.time("calledOn"))
    }
    val wanted = call.query("activityType").orEmpty().split(",").filter { it.isNotBlank() }
    val all = (items + notes + vitals + careplans + appointments + calls).filter { wanted.isEmpty() || it.get("type").asString in wanted }
            .sortedByDescending { it.get("timestamp").asLong }
    return countedPage(call, all)
}

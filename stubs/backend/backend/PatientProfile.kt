/*
 * Stand-in backend (see Backend.kt): the endpoints for the app's patient profile, summary and secondary vitals (client.patient.PatientApi and the vitals it reads).
 * A patient's summary is computed from their user record, their latest active care plan ("careplans",
 * see Forms.kt) with its action items ("actionItems": {careplanId, itemType, status}, completed when the status
 * is COMPLETED or the app has saved them "completed") and their latest
 * preliminary assessment ("prelimAssessments"); a care plan's overview by its id is the same summary
 * of that plan (asked for with an empty session token); their medical contacts are the caretakers whose wards
 * hold them. Guardians are served in Chat.kt. A user's latest vitals are their readings ("vitals", see Vitals.kt)
 * grouped by their tenant's blueprints ("vitalBlueprints"), primary or secondary as asked, newest first.
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse

fun Backend.patientProfile(call: Call): MockResponse? = when {
    call.matches("GET", "v2", "users", "patients", "*", "summary") -> users[call.path[3]]?.let { ok(summary(it, call.path[3])) } ?: status(404)
    call.matches("GET", "v3", "careplans", "*") -> table("careplans")[call.path[2]]?.let { ok(careplanSummary(it)) } ?: status(404)
    call.matches("GET", "v2", "vitals", "latest", "users", "*") -> users[call.path[4]]?.let { ok(latestVitals(call, it)) } ?: status(404)
    call.matches("GET", "v2", "users", "*", "contacts") -> ok(JsonArray().apply {
        if (call.query("type") == "MEDICAL")
            wards.filterValues { call.path[2] in it }.keys.mapNotNull { users[it] }.forEach { caretaker ->
                add(JsonObject().apply {
                    addProperty("name", listOfNotNull(caretaker.text("firstName"), caretaker.text("lastName")).joinToString(" "))
                    add("mobileNumbers", JsonArray().apply { caretaker.text("mobile")?.let { add(it) } })
                    addProperty("email", caretaker.text("email"))
                    addProperty("type", "MEDICAL")
                })
            }
    })
    else -> null
}

private fun Backend.summary(user: JsonObject, patientId: String) = JsonObject().apply {
    add("userDetails", user)
    val careplan = table("careplans").values.lastOrNull { it.text("patientId") == patientId && it.get("active")?.asBoolean == true }
    add("careplanSummary", careplanSummary(careplan))
    add("prelimAssesment", table("prelimAssessments").values.lastOrNull { it.text("patientId") == patientId })
}

/** A care plan with the count of its action items of each type, completed and not. */
private fun Backend.careplanSummary(careplan: JsonObject?) = JsonObject().apply {
    add("careplan", careplan)
    add("actionItemsSummary", JsonArray().apply {
        table("actionItems").values.filter { careplan != null && it.text("careplanId") == careplan.text("id") }
                .groupBy { it.text("itemType") }.forEach { (type, items) ->
                    val completed = items.count { it.text("status") == "COMPLETED" || it.text("completed") == "true" }
                    add(JsonObject().apply {
                        addProperty("itemType", type)
                        addProperty("completedActionItems", completed)
                        addProperty("incompleteActionItems", items.size - completed)
                    })
                }
    })
}

/** One section a blueprint of the user's tenant that they have readings of: the blueprint and its newest readings, up to the limit. */
private fun Backend.latestVitals(call: Call, user: JsonObject) = JsonObject().apply {
    val primary = call.query("secondary") != "true"
    val limit = call.query("limit")?.toInt() ?: Int.MAX_VALUE
    add("vitalsSections", JsonArray().apply {
        table("vitalBlueprints").values.filter { it.text("tenantId") == user.text("tenantId") && it.get("primary")?.asBoolean == primary }.forEach { blueprint ->
            val readings = table("vitals").values.filter { it.text("userId") == user.text("id") && it.text("vitalType") == blueprint.text("type") }
                    .sortedByDescending { it.get("takenOn")?.asLong ?: 0L }.take(limit)
            if (readings.isNotEmpty()) add(JsonObject().apply {
                add("vitalBlueprint", blueprint)
                add("vitals", JsonArray().apply { readings.forEach { add(it) } })
            })
        }
    })
}

/*
 * Stand-in backend (see Backend.kt): the endpoints for forms (client.forms.service.FormsApi) and the
 * care-plan calls that the form screens make (client.careplan.CareplanService). Tables: formBlueprints,
 * prelimAssessments, forms, careplanBlueprints, careplans. Media upload is in Vitals.kt.
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

private const val DAY_MS = 24L * 60 * 60 * 1000

fun Backend.forms(call: Call): MockResponse? = when {
    call.matches("GET", "v2", "forms", "blueprints", "search") -> {
        val query = call.query("query").orEmpty()
        page(call, table("formBlueprints").values.filter { blueprint ->
            blueprint.text("name").orEmpty().contains(query, ignoreCase = true) ||
                    blueprint.getAsJsonArray("tags")?.any { it.asString.contains(query, ignoreCase = true) } == true
        })
    }
    // the blueprints of the patient's tenant (a blueprint without a tenant is for every tenant)
    call.matches("GET", "v2", "forms", "blueprints", "patient", "*") -> {
        val patient = users[call.path[4]]
        if (patient == null) status(404)
        else page(call, table("formBlueprints").values.filter { it.text("tenantId").let { t -> t == null || t == patient.text("tenantId") } })
    }
    call.matches("GET", "v2", "forms", "blueprints", "*") -> ok(table("formBlueprints")[call.path[3]])
    call.matches("GET", "v2", "users", "prelim-assesment", "user", "*") ->
        page(call, table("prelimAssessments").values.filter { it.text("patientId") == call.path[4] })
    call.matches("POST", "v2", "users", "prelim-assesment") -> ok(insert("prelimAssessments", call.obj))
    call.matches("GET", "v2", "forms", "*") -> ok(table("forms")[call.path[2]])
    call.matches("PUT", "v2", "forms") -> replace("forms", call.obj)
    call.matches("GET", "v2", "careplans", "blueprints", "*", "forms") -> blueprintForm(call.path[3], call.query("type").orEmpty())
    call.matches("POST", "v2", "careplans", "assignments") -> assignCareplan(call.obj, call.userId)
    call.matches("GET", "v2", "careplans", "*") -> ok(table("careplans")[call.path[2]])
    call.matches("PUT", "v2", "careplans", "*", "evaluation") -> {
        val careplan = table("careplans")[call.path[2]]
        if (careplan == null) status(404) else ok(call.obj.also { careplan.add("evaluationForm", it) })
    }
    else -> null
}

/**
 * The calls that the app makes without a session token: creating a form and updating a preliminary
 * assessment.
 */
fun Backend.formsWithoutToken(request: RecordedRequest, path: List<String>): MockResponse? {
    if (request.getHeader("X-Auth-Token") != null) return null
    return when {
        request.method == "POST" && path == listOf("v2", "forms") ->
            ok(insert("forms", JsonParser().parse(request.body.readUtf8()).asJsonObject))
        request.method == "PUT" && path == listOf("v2", "users", "prelim-assesment") ->
            replace("prelimAssessments", JsonParser().parse(request.body.readUtf8()).asJsonObject)
        else -> null
    }
}

/** The records from the query's offset, at most its limit of them. */
private fun Backend.page(call: Call, records: List<JsonObject>): MockResponse {
    val offset = call.query("offset")?.toInt() ?: 0
    val limit = call.query("limit")?.toInt() ?: records.size
    return ok(JsonArray().apply { records.drop(offset).take(limit).forEach { add(it) } })
}

/** Replaces a known record with the one sent; a record that was never created is not found. */
private fun Backend.replace(table: String, record: JsonObject): MockResponse {
    val id = record.text("id") ?: return status(400)
    if (table(table)[id] == null) return status(404)
    table(table)[id] = record
    return ok(record)
}

/** The assessment, goal or evaluation form of a care-plan blueprint; none of that type is no content. */
private fun Backend.blueprintForm(blueprintId: String, type: String): MockResponse {
    val blueprint = table("careplanBlueprints")[blueprintId] ?: return status(404)
    val key = when {
        type.startsWith("ASSES", ignoreCase = true) -> "assessmentFormBlueprint"
        type.equals("GOAL", ignoreCase = true) -> "goalFormBlueprint"
        type.equals("EVALUATION", ignoreCase = true) -> "evaluationFormBlueprint"
        else -> return status(400)
    }
    val form: JsonElement? = blueprint.get(key)?.takeUnless { it.isJsonNull }
    return if (form == null) status(204) else ok(form)
}

/** Assigns a care-plan blueprint to a patient: a care plan that runs for the blueprint's days, with the filled forms. */
private fun Backend.assignCareplan(assignment: JsonObject, callerId: String?): MockResponse {
    val patientId = assignment.text("patientId") ?: return status(400)
    val sent = assignment.getAsJsonObject("careplanBlueprint") ?: return status(400)
    val blueprint = table("careplanBlueprints")[sent.text("id")] ?: sent
    val begin = assignment.get("beginTime")?.takeUnless { it.isJsonNull }?.asLong
            ?: assignment.get("startTime")?.takeUnless { it.isJsonNull }?.asLong ?: System.currentTimeMillis()
    val days = blueprint.get("numOfDays")?.takeUnless { it.isJsonNull }?.asInt ?: 0
    val careplan = insert("careplans", JsonObject().apply {
        addProperty("patientId", patientId)
        addProperty("assignerId", assignment.text("assignerId") ?: callerId)
        addProperty("name", blueprint.text("name"))
        addProperty("description", blueprint.text("description"))
        addProperty("type", blueprint.text("type"))
        addProperty("numOfDays", days)
        addProperty("beginTime", begin)
        addProperty("endTime", begin + days * DAY_MS)
        addProperty("assignedOn", System.currentTimeMillis())
        addProperty("active", true)
        add("assessmentForm", assignment.get("assesmentForm"))
        add("goalForm", assignment.get("goalForm"))
        add("evaluationForm", assignment.get("evaluationForm") ?: blueprint.get("evaluationFormBlueprint"))
    })
    assignment.addProperty("careplanId", careplan.text("id"))
    return ok(assignment)
}

/* Stand-in backend (see Backend.kt): the endpoints for the health index (HIService, client.healthScore.HealthScoreApi). */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse

/*
 * Records: table "healthScoreForms" holds each tenant's questionnaire (an HIResponseModel with "tenantId",
 * "outOfScore", "gradeScale", and on each field a "scoring": for RADIO "points" per option, for a
 * measurement "low", "high" and the "points" that a value within them earns). Table "healthScores" holds
 * a patient's score and its history, oldest first, by patient id; posting the answers adds to it.
 */
fun Backend.healthScore(call: Call): MockResponse? = when {
    call.matches("GET", "v2", "health_score", "patients", "*") ->
        ok(table("healthScores")[call.path[3]]?.deepCopy()?.apply { remove("id") })
    call.matches("GET", "v2", "health_score", "requirements", "patients", "*") ->
        if (users[call.path[4]] == null) status(404) else ok(formFor(call)?.let { questionnaire(it) })
    call.matches("POST", "v2", "health_score", "requirements", "patients", "*") -> scoreAnswers(call)
    call.matches("GET", "v2", "health_score", "base-value", "patient", "*") -> baseValue(call)
    else -> null
}

private fun Backend.formFor(call: Call): JsonObject? {
    val tenantId = users[call.userId]?.get("tenantId")
    return table("healthScoreForms").values.firstOrNull { it.get("tenantId") == tenantId }
}

/** The questionnaire as the app sees it: without the scoring rules and answers. */
private fun questionnaire(form: JsonObject) = form.deepCopy().apply {
    listOf("scoring", "outOfScore", "gradeScale").forEach { remove(it) }
    fields(this).forEach { (_, field) -> field.remove("scoring"); field.getAsJsonObject("template")?.remove("answer") }
}

/** Each field of a form with its section. */
private fun fields(form: JsonObject): List<Pair<JsonObject, JsonObject>> =
        form.getAsJsonArray("sectionList")?.map { it.asJsonObject }.orEmpty().flatMap { section ->
            section.getAsJsonObject("fieldInputs")?.getAsJsonArray("fieldComponent")?.map { section to it.asJsonObject }.orEmpty()
        }

/** Scores the posted answers by the form's rules, adds the score to the patient's history and answers with the form. */
private fun Backend.scoreAnswers(call: Call): MockResponse {
    val patientId = call.path[4]
    if (users[patientId] == null) return status(404)
    val form = formFor(call) ?: return status(404)
    val rules = fields(form).associate { (_, field) -> (field.text("externalId") ?: field.text("title")) to field }
    val now = System.currentTimeMillis()
    var earned = 0.0
    var possible = 0.0
    val sections = JsonArray()
    call.obj.getAsJsonArray("sectionList")?.forEach { sectionElement ->
        val section = sectionElement.asJsonObject
        val parameters = JsonArray()
        section.getAsJsonObject("fieldInputs")?.getAsJsonArray("fieldComponent")?.forEach { fieldElement ->
            val field = fieldElement.asJsonObject
            val rule = rules[field.text("externalId") ?: field.text("title")] ?: return status(400)
            val answer = field.getAsJsonObject("template")?.text("answer")?.trim()
            if (answer.isNullOrEmpty()) {
                if (rule.get("mandatory")?.asBoolean == true) return status(400)
                return@forEach
            }
            val scoring = rule.getAsJsonObject("scoring") ?: JsonObject()
            if (rule.text("type") == "RADIO") {
                val points = scoring.getAsJsonArray("points").map { it.asDouble }
                val options = rule.getAsJsonObject("template").getAsJsonArray("options").map { it.asString }
                val chosen = options.indexOf(answer)
                if (chosen < 0) return status(400)
                earned += points[chosen]
                possible += points.maxOrNull() ?: 0.0
            } else {
                val value = answer.toDoubleOrNull() ?: return status(400)
                val points = scoring.get("points")?.asDouble ?: 0.0
                val low = scoring.get("low")?.asDouble ?: Double.NEGATIVE_INFINITY
                val high = scoring.get("high")?.asDouble ?: Double.POSITIVE_INFINITY
                if (value in low..high) earned += points
                possible += points
            }
            parameters.add(JsonObject().apply {
                addProperty("mandatory", rule.get("mandatory")?.asBoolean ?: false)
                addProperty("measuredOn", now)
                addProperty("name", rule.text("externalId"))
                addProperty("prompt", rule.text("title"))
                addProperty("type", rule.getAsJsonObject("template")?.text("dataType") ?: rule.text("type"))
                addProperty("value", answer)
            })
        }
        sections.add(JsonObject().apply { add("scoreParameters", parameters); addProperty("sectionName", section.text("sectionHeading")) })
    }
    if (possible == 0.0) return status(400)
    val outOfScore = form.get("outOfScore")?.asLong ?: 100L
    val score = Math.round(earned / possible * outOfScore)
    val record = table("healthScores").getOrPut(patientId) { JsonObject().apply { addProperty("id", patientId); add("scoreCalculationHistory", JsonArray()) } }
    record.getAsJsonArray("scoreCalculationHistory").add(JsonObject().apply {
        addProperty("calculatedOn", now)
        addProperty("score", score)
        add("scoreParametersSections", sections)
    })
    record.addProperty("totalScore", score)
    record.addProperty("outOfScore", outOfScore)
    form.get("gradeScale")?.let { record.add("gradeScale", it.deepCopy()) }
    return ok(call.obj.apply { addProperty("ownerId", patientId); addProperty("percentageComplete", 100); addProperty("updatedOn", now) })
}

/** The mean of the patient's latest scores (all of them, or the last "limit"), rounded; valid from two scores on. */
private fun Backend.baseValue(call: Call): MockResponse {
    if (users[call.path[4]] == null) return status(404)
    val history = table("healthScores")[call.path[4]]?.getAsJsonArray("scoreCalculationHistory")?.map { it.asJsonObject.get("score").asDouble }.orEmpty()
    val scores = call.query("limit")?.toIntOrNull()?.let { history.takeLast(it) } ?: history
    return ok(JsonObject().apply {
        addProperty("valid", scores.size >= 2)
        if (scores.isNotEmpty()) addProperty("baseValue", Math.round(scores.average()))
        if (scores.size < 2) addProperty("message", "A base value needs two scores")
    })
}

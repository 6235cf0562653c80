/* Stand-in backend (see Backend.kt): the endpoints for the app's care-plan screens (client.careplan.CareplanService; the care-plan records are the forms area's tables careplanBlueprints and careplans, and interventionBlueprints, each naming its careplanBlueprintId) and the secondary vitals' list (client.vital.VitalsService). */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse

fun Backend.carePlan(call: Call): MockResponse? = when {
    call.matches("GET", "v2", "vitals", "latest", "secondary", "users", "*") -> latestSecondaryVitals(call, call.path[5])
    call.matches("GET", "v2", "careplans", "blueprints", "patient", "*") -> patientBlueprints(call.path[4])
    call.matches("GET", "v2", "careplans", "blueprints", "*", "interventions") ->
        ok(JsonArray().apply { table("interventionBlueprints").values.filter { it.get("careplanBlueprintId")?.asString == call.path[3] }.forEach { add(it) } })
    else -> null
}

/**
 * The user's latest reading of each vital that is not primary in their tenant's blueprints ("vitalBlueprints",
 * see Vitals.kt), newest first, one page of them.
 */
private fun Backend.latestSecondaryVitals(call: Call, userId: String): MockResponse {
    val tenantId = users[userId]?.get("tenantId")?.asString ?: return status(404)
    val secondary = table("vitalBlueprints").values
            .filter { it.get("tenantId")?.asString == tenantId && it.get("primary")?.asBoolean == false }
            .map { it.get("type").asString }.toSet()
    val latest = table("vitals").values
            .filter { it.get("userId")?.asString == userId && it.get("vitalType")?.asString in secondary }
            .groupBy { it.get("vitalType").asString }.values
            .map { readings -> readings.maxByOrNull { it.get("takenOn")?.asLong ?: 0L }!! }
            .sortedByDescending { it.get("takenOn")?.asLong ?: 0L }
    return countedPage(call, latest)
}

/**
 * The care-plan blueprints of the patient's tenant that match the patient's tags (a blueprint without tags is for
 * every patient); none is no content.
 */
private fun Backend.patientBlueprints(patientId: String): MockResponse {
    val patient = users[patientId] ?: return status(404)
    val tags = patient.getAsJsonArray("tags")?.map { it.asString }.orEmpty()
    val matching = table("careplanBlueprints").values.filter { blueprint ->
        blueprint.get("tenantId")?.asString == patient.get("tenantId")?.asString &&
                blueprint.getAsJsonArray("tags")?.takeIf { it.size() > 0 }?.any { it.asString in tags } ?: true
    }
    return if (matching.isEmpty()) status(204) else ok(JsonArray().apply { matching.forEach { add(it) } })
}

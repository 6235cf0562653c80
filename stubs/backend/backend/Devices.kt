/* Stand-in backend (see Backend.kt): the endpoints for device specifications and vitals from meters (DeviceService), and the recognition of a meter's photo (RalviRexService). */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse

fun Backend.devices(call: Call): MockResponse? = when {
    call.matches("GET", "v2", "users", "devices", "specifications", "users", "*") -> deviceSpecifications(call, call.path[5])
    call.matches("POST", "v2", "vision") -> recognise(call)
    else -> null
}

/**
 * The device specifications kept for a patient (records of the table "deviceSpecifications" that
 * name the patient in "userId"); the patient and their caretakers may read them.
 */
private fun Backend.deviceSpecifications(call: Call, patientId: String): MockResponse {
    if (call.userId != patientId && wards[call.userId].orEmpty().none { it == patientId }) return status(403)
    return ok(JsonArray().apply { table("deviceSpecifications").values.filter { it.get("userId")?.asString == patientId }.forEach { add(it) } })
}

/**
 * Reads a meter's display from its photo: the stand-in photo carries the display's text, and every
 * number in it is a value identified for the vital type asked for, in the order shown.
 */
private fun Backend.recognise(call: Call): MockResponse {
    val vitalType = call.query("VITAL_TYPE") ?: return status(400)
    if (call.body.isEmpty()) return status(400)
    val values = Regex("\\d+(\\.\\d+)?").findAll(call.body).map { it.value }.toList()
    return ok(JsonObject().apply {
        addProperty("type", vitalType)
        add("analysis", JsonObject().apply {
            add("identifiedValues", JsonArray().apply {
                values.forEachIndexed { i, value -> add(JsonObject().apply { addProperty("key", "value${i + 1}"); addProperty("value", value) }) }
            })
            add("unidentifiedValues", JsonArray())
        })
    })
}

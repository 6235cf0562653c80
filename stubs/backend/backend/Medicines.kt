/* Stand-in backend (see Backend.kt): the endpoints for medicines and prescriptions (client.medicines.MedicinesApi, client.prescription.PrescriptionsApi). */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse
import java.util.concurrent.atomic.AtomicLong

// tables: the catalogue that search reads, the medicines given to users, prescriptions, and doses
// taken or missed (userMedicineId, state TAKEN or NOT_TAKEN), from which a medicine's stats come
private const val CATALOGUE = "medicine_catalogue"
private const val USER_MEDICINES = "user_medicines"
private const val PRESCRIPTIONS = "prescriptions"
private const val INTAKES = "medicine_intakes"

// the app reads the user medicine ids of a prescription as numbers
private val nextId = AtomicLong(1000)

fun Backend.medicines(call: Call): MockResponse? = when {
    call.matches("GET", "v2", "medicines", "search") -> searchCatalogue(call.query("query").orEmpty())
    call.matches("POST", "v2", "medicines") -> ok(addUserMedicine(call.obj, call.userId!!))
    call.matches("PUT", "v2", "medicines", "update") -> updateUserMedicine(call.obj)
    call.matches("PUT", "v2", "medicines", "discontinue") -> discontinue(call.obj, call.userId!!)
    call.matches("DELETE", "v2", "medicines", "users", "medicine", "*") -> deleteUserMedicine(call.path[4])
    call.matches("GET", "v2", "medicines", "users", "*", "medstats") ->
        medStats(call.path[3], call.query("limit")?.toInt() ?: 20, call.query("offset")?.toInt() ?: 0)
    call.matches("GET", "v2", "medicines", "users", "medicine") ->
        ok(JsonArray().apply { call.request.requestUrl.queryParameterValues("medicineId").mapNotNull { table(USER_MEDICINES)[it] }.forEach { add(it) } })
    call.matches("GET", "v2", "prescriptions", "users", "*") ->
        ok(JsonArray().apply { prescriptionsOf(call.path[3]).forEach { add(it) } })
    call.matches("GET", "v3", "prescriptions", "*") -> table(PRESCRIPTIONS)[call.path[2]]?.let { ok(withMedicines(it)) } ?: status(404)
    call.matches("POST", "v2", "prescriptions") -> createPrescription(call.obj, call.userId!!)
    else -> null
}

/** Adds a medicine to the catalogue that search reads; returns its id. */
fun Backend.addToCatalogue(name: String, description: String? = null): String =
        insert(CATALOGUE, JsonObject().apply {
            addProperty("name", name)
            addProperty("description", description)
            addProperty("active", true)
            addProperty("source", "CATALOGUE")
        }).get("id").asString

private fun Backend.searchCatalogue(query: String): MockResponse =
        ok(JsonArray().apply {
            table(CATALOGUE).values.filter { it.get("name").asString.contains(query.trim(), ignoreCase = true) }
                    .sortedBy { it.get("name").asString.toLowerCase() }.forEach { add(it) }
        })

/** A new user medicine: active, added by hand unless it comes with a care plan. */
private fun Backend.addUserMedicine(medicine: JsonObject, callerId: String): JsonObject {
    medicine.addProperty("id", nextId.incrementAndGet().toString())
    if (medicine.get("status") == null) medicine.addProperty("status", "ACTIVE")
    if (medicine.get("source") == null) medicine.addProperty("source", if (medicine.get("careplanId") == null) "OTHER" else "CAREPLAN")
    if (medicine.get("assignerId") == null) medicine.addProperty("assignerId", callerId)
    return insert(USER_MEDICINES, medicine)
}

private fun Backend.updateUserMedicine(changes: JsonObject): MockResponse {
    val medicine = table(USER_MEDICINES)[changes.get("id")?.asString] ?: return status(404)
    changes.entrySet().forEach { (key, value) -> medicine.add(key, value) }
    return ok(medicine)
}

private fun Backend.discontinue(request: JsonObject, callerId: String): MockResponse {
    val medicine = table(USER_MEDICINES)[request.get("userMedicineId")?.asString] ?: return status(404)
    if (medicine.get("userId")?.asString != request.get("patientId")?.asString) return status(404)
    if (request.get("reasonToDiscontinue")?.asString.isNullOrBlank()) return status(400)
    medicine.addProperty("status", "DISCONTINUED")
    medicine.addProperty("reasonToDiscontinue", request.get("reasonToDiscontinue").asString)
    medicine.addProperty("discontinuedBy", request.get("discontinuedBy")?.asString ?: callerId)
    medicine.addProperty("discontinuedOn", (request.get("discontinuedOn")?.asLong ?: System.currentTimeMillis()).toString())
    return MockResponse().setResponseCode(200)
}

private fun Backend.deleteUserMedicine(id: String): MockResponse {
    table(USER_MEDICINES).remove(id) ?: return status(404)
    table(PRESCRIPTIONS).values.forEach { prescription ->
        val entities = prescription.getAsJsonArray("entities")
        entities.removeAll { it.asJsonObject.get("userMedicineId").asString == id }
    }
    return MockResponse().setResponseCode(200)
}

/** A user's medicines, active ones first and newest first, a page at a time, each with its adherence and who added it. */
private fun Backend.medStats(userId: String, limit: Int, offset: Int): MockResponse {
    val medicines = table(USER_MEDICINES).values.filter { it.get("userId")?.asString == userId }.reversed()
            .sortedBy { if (it.get("status")?.asString == "ACTIVE") 0 else 1 }
    val page = JsonArray()
    medicines.drop(offset).take(limit).forEach { medicine ->
        val id = medicine.get("id").asString
        val intakes = table(INTAKES).values.filter { it.get("userMedicineId")?.asString == id }
        val taken = intakes.count { it.get("state")?.asString == "TAKEN" }
        page.add(JsonObject().apply {
            add("medInfo", medicine)
            add("adherenceReport", JsonObject().apply {
                addProperty("userMedicineId", id)
                addProperty("userId", userId)
                addProperty("medicineName", medicine.get("name")?.asString)
                addProperty("takenCount", taken)
                addProperty("notTakenCount", intakes.size - taken)
                addProperty("percentage", if (intakes.isEmpty()) null else taken * 100.0 / intakes.size)
                addProperty("onTrack", taken == intakes.size)
            })
            addProperty("assignerName", nameOf(medicine.get("assignerId")?.asString))
        })
    }
    return ok(JsonObject().apply {
        addProperty("totalCount", medicines.size)
        addProperty("offset", offset)
        add("result", page)
    })
}


private fun Backend.prescriptionsOf(patientId: String): List<JsonObject> =
        table(PRESCRIPTIONS).values.filter { it.get("patientId")?.asString == patientId }.reversed()

/** The prescription with its user medicines in full, as one prescription is read. */
private fun Backend.withMedicines(prescription: JsonObject): JsonObject = prescription.deepCopy().apply {
    add("userMedicines", JsonArray().apply {
        prescription.getAsJsonArray("entities").mapNotNull { table(USER_MEDICINES)[it.asJsonObject.get("userMedicineId").asString] }.forEach { add(it) }
    })
}

/** Keeps each medicine of the request as a user medicine of the patient and the prescription that names them. */
private fun Backend.createPrescription(request: JsonObject, callerId: String): MockResponse {
    val patientId = request.get("patientId")?.asString ?: return status(400)
    val medicines = request.getAsJsonArray("medicines")?.takeIf { it.size() > 0 } ?: return status(400)
    val prescriberId = request.get("createdBy")?.asString ?: callerId
    val entities = JsonArray()
    medicines.forEach { element ->
        val medicine = element.asJsonObject.apply { addProperty("userId", patientId) }
        entities.add(JsonObject().apply {
            addProperty("type", "MEDICINE")
            addProperty("userMedicineId", addUserMedicine(medicine, prescriberId).get("id").asString)
        })
    }
    val prescription = insert(PRESCRIPTIONS, JsonObject().apply {
        addProperty("id", nextId.incrementAndGet().toString())
        addProperty("patientId", patientId)
        addProperty("prescriberId", prescriberId)
        addProperty("prescribedBy", nameOf(prescriberId))
        addProperty("createdOn", request.get("createdOn")?.asLong ?: System.currentTimeMillis())
        addProperty("active", true)
        add("entities", entities)
    })
    return ok(withMedicines(prescription))
}

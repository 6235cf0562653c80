/* Stand-in backend (see Backend.kt): the endpoints for the app's action items, to-do lists and timeline (client.todo.ActionsApi, client.timeLine). */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse

/*
 * Records: table "actionItems" holds action items (client.todo.models.ActionItem: "title", "type",
 * "patientId", "assignerId", "scheduledOn", "completed", "completedOn", "state", "parameters", ...).
 * A user's timeline is computed from them and from the records of the other kinds (see Timeline.kt).
 * An item's "contextId" is its own (the vital or form that completes it); the group it belongs to
 * is its parent: "parentType" (APPOINTMENT, CAREPLAN, or PATIENT for the patient's own tasks) and
 * "parentId" (the appointment, care plan or patient). A caretaker's to-do list groups the items
 * that the caretaker owns ("ownerId") and that start between "startTime" and "endTime" by their
 * parent, optionally only for patients whose name holds "name". The app saves an item whole with
 * PUT and no session token.
 */
fun Backend.actions(call: Call): MockResponse? = when {
    call.matches("GET", "v2", "actions", "groups", "caretakers", "*") -> caretakerGroups(call, call.path[4])
    call.matches("GET", "v2", "actions", "appointments", "*") -> ok(items { it.text("parentType") == "APPOINTMENT" && it.text("parentId") == call.path[3] })
    call.matches("GET", "v2", "actions", "patients", "*") -> ok(items {
        it.text("patientId") == call.path[3] && it.text("parentType") == call.query("type") && it.startsWithin(call)
    })
    call.matches("GET", "v2", "actions", "*") -> ok(table("actionItems")[call.path[2]])
    call.matches("PUT", "v2", "actions", "*") -> table("actionItems")[call.path[2]]?.let {
        ok(insert("actionItems", call.obj.apply { addProperty("id", call.path[2]) }))
    } ?: status(404)
    call.matches("GET", "v2", "timelines", "users", "*") -> timeline(call, call.path[3])
    else -> null
}

private fun JsonObject.text(name: String) = get(name)?.takeUnless { it.isJsonNull }?.asString

private fun JsonObject.startsWithin(call: Call) = (text("startTime")?.toLong() ?: 0L) in
        (call.query("startTime")?.toLong() ?: Long.MIN_VALUE)..(call.query("endTime")?.toLong() ?: Long.MAX_VALUE)

private fun Backend.items(wanted: (JsonObject) -> Boolean) = JsonArray().apply {
    table("actionItems").values.filter(wanted).sortedBy { it.text("startTime")?.toLong() ?: 0L }.forEach { add(it) }
}

private fun Backend.name(userId: String?) = userId?.let { users[it] }?.let { user ->
    listOfNotNull(user.get("firstName")?.asString, user.get("lastName")?.asString).joinToString(" ")
}

private fun Backend.caretakerGroups(call: Call, caretakerId: String): MockResponse {
    if (call.userId == null) return status(401)
    val wanted = call.query("name")?.toLowerCase()
    val groups = table("actionItems").values
            .filter { it.text("ownerId") == caretakerId && it.startsWithin(call) }
            .filter { wanted == null || name(it.text("patientId")).orEmpty().toLowerCase().contains(wanted) }
            .groupBy { it.text("parentType") to it.text("parentId") }.values.map { items ->
                JsonObject().apply {
                    val first = items.minByOrNull { it.text("startTime")!!.toLong() }!!
                    addProperty("contextId", first.text("parentId"))
                    addProperty("patientId", first.text("patientId"))
                    addProperty("patientName", name(first.text("patientId")))
                    addProperty("startTime", first.text("startTime")!!.toLong())
                    addProperty("type", first.text("parentType"))
                    addProperty("parameters", first.text("parameters"))
                    addProperty("totalActionItemCount", items.size)
                    addProperty("completedActionItemCount", items.count { it.get("completed")?.asBoolean == true })
                }
            }.sortedBy { it.get("startTime").asLong }
    return countedPage(call, groups)
}

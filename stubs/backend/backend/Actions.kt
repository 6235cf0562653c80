/* Stand-in backend (see Backend.kt): the endpoints for the app's action items, to-do lists and timeline (client.todo.ActionsApi, client.timeLine). */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.tom_roush.pdfbox.cos.COSDictionary
import com.tom_roush.pdfbox.cos.COSName
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDResources
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDAcroForm
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDTextField
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import java.io.ByteArrayOutputStream

/*
 * Records: table "actionItems" holds action items (client.todo.models.ActionItem: "title", "type",
 * "patientId", "assignerId", "scheduledOn", "completed", "completedOn", "state", "parameters", ...).
 * A user's timeline is computed from them and from the records of the other kinds (see Timeline.kt).
 * An item's "contextId" is its own (the vital or form that completes it); the group it belongs to
 * is its parent: "parentType" (APPOINTMENT, CAREPLAN, or PATIENT for the patient's own tasks) and
 * "parentId" (the appointment, care plan or patient). A caretaker's to-do list groups the items
 * that the caretaker owns ("ownerId") and that start between "startTime" and "endTime" by their
 * parent, optionally only for patients whose name holds "name". The app saves an item whole with
 * PUT and no session token; what its model lacks or leaves null ("parentId", "careplanId", "itemType",
 * the "groupName" that the grouped answer strips) stays as the backend holds it.
 * A group carries the directions to its patient (their user record's "address", the item's
 * "patientLatitude" and "patientLongitude") and, for an appointment whose record ("appointments",
 * see Appointments.kt) names its services, the URL of its completion form: a PDF with a text field
 * for each service, served without a session token under v2/media/. A care plan's items of a day
 * are grouped by their "groupName". The items of a context (a vital, say) come with the names of
 * those who completed them. The suggestions for a caretaker are the advice of the review-and-advise
 * items that they completed, those that hold the prompt.
 */
fun Backend.actions(call: Call): MockResponse? = when {
    call.matches("GET", "v2", "actions", "groups", "caretakers", "*") -> caretakerGroups(call, call.path[4])
    call.matches("GET", "v2", "actions", "appointments", "*") -> ok(items { it.text("parentType") == "APPOINTMENT" && it.text("parentId") == call.path[3] })
    call.matches("GET", "v2", "actions", "patients", "*") -> ok(items {
        it.text("patientId") == call.path[3] && it.text("parentType") == call.query("type") && it.startsWithin(call)
    })
    call.matches("GET", "v2", "actions", "careplans", "*", "grouped") -> ok(careplanGroups(call, call.path[3]))
    call.matches("GET", "v2", "actions", "context", "*") -> ok(contextItems(call.path[3]))
    call.matches("GET", "v2", "suggestions", "users", "*") -> ok(suggestions(call.path[3], call.query("prompt").orEmpty()))
    call.matches("GET", "v2", "media", "appointments", "*", "completion-form.pdf") -> completionForm(call.path[3])
    call.matches("GET", "v2", "actions", "*") -> ok(table("actionItems")[call.path[2]])
    call.matches("PUT", "v2", "actions", "*") -> table("actionItems")[call.path[2]]?.let { held ->
        ok(insert("actionItems", held.deepCopy().apply { call.obj.entrySet().forEach { (name, value) -> add(name, value) } }))
    } ?: status(404)
    call.matches("GET", "v2", "timelines", "users", "*") -> timeline(call, call.path[3])
    else -> null
}

private fun JsonObject.startsWithin(call: Call) = (text("startTime")?.toLong() ?: 0L) in
        (call.query("startTime")?.toLong() ?: Long.MIN_VALUE)..(call.query("endTime")?.toLong() ?: Long.MAX_VALUE)

private fun Backend.items(wanted: (JsonObject) -> Boolean) = JsonArray().apply {
    table("actionItems").values.filter(wanted).sortedBy { it.text("startTime")?.toLong() ?: 0L }.forEach { add(it) }
}

private fun Backend.caretakerGroups(call: Call, caretakerId: String): MockResponse {
    if (call.userId == null) return status(401)
    val wanted = call.query("name")?.toLowerCase()
    val groups = table("actionItems").values
            .filter { it.text("ownerId") == caretakerId && it.startsWithin(call) }
            .filter { wanted == null || nameOf(it.text("patientId")).orEmpty().toLowerCase().contains(wanted) }
            .groupBy { it.text("parentType") to it.text("parentId") }.values.map { items ->
                JsonObject().apply {
                    val first = items.minByOrNull { it.text("startTime")!!.toLong() }!!
                    addProperty("contextId", first.text("parentId"))
                    addProperty("patientId", first.text("patientId"))
                    addProperty("patientName", nameOf(first.text("patientId")))
                    addProperty("startTime", first.text("startTime")!!.toLong())
                    addProperty("type", first.text("parentType"))
                    addProperty("parameters", first.text("parameters"))
                    addProperty("totalActionItemCount", items.size)
                    addProperty("completedActionItemCount", items.count { it.get("completed")?.asBoolean == true })
                    addProperty("locationName", users[first.text("patientId")]?.text("address"))
                    if (first.text("patientLatitude") != null) add("location", JsonObject().apply {
                        add("lat", first.get("patientLatitude")); add("lng", first.get("patientLongitude"))
                    })
                    if (first.text("parentType") == "APPOINTMENT" && table("appointments")[first.text("parentId")]?.has("offerings") == true)
                        addProperty("completionFormUrl", "${url}v2/media/appointments/${first.text("parentId")}/completion-form.pdf")
                }
            }.sortedBy { it.get("startTime").asLong }
    return countedPage(call, groups)
}

private fun Backend.careplanGroups(call: Call, careplanId: String) = JsonArray().apply {
    items { it.text("parentType") == "CAREPLAN" && it.text("parentId") == careplanId && it.startsWithin(call) }
            .map { it.asJsonObject }.groupBy { it.text("groupName") ?: "Others" }.forEach { (groupName, items) ->
                add(JsonObject().apply {
                    addProperty("groupName", groupName)
                    // the group carries its name, its items none (the screen takes a named row for a header)
                    add("actionItems", JsonArray().apply { items.forEach { add(it.deepCopy().apply { remove("groupName") }) } })
                })
            }
}

private fun Backend.contextItems(contextId: String) = JsonObject().apply {
    val items = items { it.text("contextId") == contextId }
    add("actionItems", items)
    add("caretakerIdNameMapper", JsonObject().apply {
        items.mapNotNull { it.asJsonObject.text("completedBy") }.distinct().forEach { addProperty(it, nameOf(it)) }
    })
}

private fun Backend.suggestions(userId: String, prompt: String) = JsonArray().apply {
    table("actionItems").values.filter { it.text("type") == "REVIEW_AND_ADVISE" && it.text("completedBy") == userId }
            .mapNotNull { item -> item.text("parameters")?.let { JsonParser().parse(it).asJsonObject.text("ADVISE") } }
            .filter { it.contains(prompt, ignoreCase = true) }.distinct().forEach { add(it) }
}

/** The blank completion form of an appointment: a page with a text field named after each of its services. */
private fun Backend.completionForm(appointmentId: String): MockResponse {
    val services = table("appointments")[appointmentId]?.getAsJsonArray("offerings")?.mapNotNull { it.asJsonObject.text("name") }
    if (services.isNullOrEmpty()) return status(404)
    val pdf = ByteArrayOutputStream()
    PDDocument().use { document ->
        val page = PDPage().also { document.addPage(it) }
        // the form's default appearance names its fonts, as a form's must, and the reader fills in their look
        val fonts = COSDictionary().apply {
            listOf("Helv" to "Helvetica", "ZaDb" to "ZapfDingbats").forEach { (key, font) ->
                setItem(COSName.getPDFName(key), COSDictionary().apply {
                    setItem(COSName.TYPE, COSName.FONT); setItem(COSName.SUBTYPE, COSName.TYPE1); setItem(COSName.BASE_FONT, COSName.getPDFName(font))
                })
            }
        }
        val form = PDAcroForm(document).apply {
            needAppearances = true
            defaultResources = PDResources(COSDictionary().apply { setItem(COSName.FONT, fonts) })
            defaultAppearance = "/Helv 0 Tf 0 g"
        }
        document.documentCatalog.acroForm = form
        val fields = services.mapIndexed { i, service ->
            PDTextField(form).apply {
                partialName = service
                widgets[0].rectangle = PDRectangle(72f, 700f - 40f * i, 300f, 24f)
                widgets[0].page = page
            }
        }
        form.fields = fields
        page.annotations = fields.map { it.widgets[0] }
        document.save(pdf)
    }
    return MockResponse().setHeader("Content-Type", "application/pdf").setBody(Buffer().write(pdf.toByteArray()))
}

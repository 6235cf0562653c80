/*
 * Seeds TestBackend with the users, ward and guardian links, chat sessions and messages that a
 * chat test needs. It also offers RecyclerView helpers that find rows by their visible text.
 * Creating an instance logs a user in and creates a patient, so each instance starts with its own
 * user, token and patient. The other methods add records and return their ids or objects. rowTexts
 * lays the list out before reading it, and rowWith builds on it, so both work on a list that was
 * never drawn.
 */
package com.rentador.android.chat

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.Backend
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.robolectric.RuntimeEnvironment
import testsupport.TestBackend

/** The people and chats of one chat test, kept in the stand-in backend. */
class ChatTestData {
    /**
     * Read once, so every method of this instance writes to the same backend.
     */
    val backend: Backend = TestBackend.backend
    /** The caretaker who uses the app, logged in. */
    val me: String
    val token: String
    /**
     * Property initializers and init blocks run in declaration order, so this runs before init;
     * person needs only backend, which is already set.
     */
    val patient = person("Ravi", "Kumar", "PATIENT")

    init {
        // loggedInUser gives the new user's id and a session token. A last name and the CARE_TAKER
        // type are added afterwards, so nameOf returns the full name.
        val (id, session) = TestBackend.loggedInUser("Asha")
        backend.users[id]!!.apply { addProperty("lastName", "Rao"); addProperty("type", "CARE_TAKER") }
        me = id
        token = session
        // the manifest's Picasso provider starts as the system does at launch (Robolectric creates providers on first use)
        RuntimeEnvironment.getApplication().contentResolver.acquireContentProviderClient("com.lanridor.caretaker.com.squareup.picasso")!!.close()
    }

    fun person(firstName: String, lastName: String, type: String): String =
            backend.addUser(JsonObject().apply {
                addProperty("firstName", firstName)
                addProperty("lastName", lastName)
                addProperty("type", type)
                // nanoTime keeps emails distinct when the same first name is added again, within a
                // test or across tests.
                addProperty("email", "${firstName.toLowerCase()}-${System.nanoTime()}@care.test")
                addProperty("tenantId", "tenant-1")
            }, "secret-1")

    /** Makes the patient a ward of these caretakers. */
    fun caretakersOfPatient(vararg caretakers: String) =
            caretakers.forEach { backend.wards.getOrPut(it) { mutableListOf() }.add(patient) }

    fun guardianOfPatient(guardian: String) {
        // Adds one guardians row linking the given id to this patient; calling it twice adds two
        // rows.
        backend.insert("guardians", JsonObject().apply { addProperty("guardianId", guardian); addProperty("patientId", patient) })
    }

    /**
     * Fails on an unknown id; session uses it to fill participantName.
     */
    fun nameOf(id: String) = backend.users[id]!!.let { "${it.get("firstName").asString} ${it.get("lastName").asString}" }

    /** A chat session record as the backend keeps it. */
    fun session(name: String?, type: String, vararg participants: String, recentMessageOn: Long = 0): String =
            backend.insert("chatSessions", JsonObject().apply {
                // Created and updated times are fixed; only recentMessageOn can vary.
                addProperty("createdOn", 1_000L)
                addProperty("updatedOn", 1_000L)
                addProperty("tenantId", "tenant-1")
                addProperty("isArchived", false)
                addProperty("isActive", true)
                addProperty("ownerId", me)
                // A null name leaves the property out entirely, so the record has no name field at
                // all.
                if (name != null) addProperty("name", name)
                addProperty("type", type)
                addProperty("recentMessageOn", recentMessageOn)
                add("chatParticipations", JsonArray().apply {
                    participants.forEach { id ->
                        add(JsonObject().apply { addProperty("participantId", id); addProperty("participantName", nameOf(id)) })
                    }
                })
                // Starts empty; tests add per-user unread counts keyed by user id. The id returned
                // below is the one insert put into the stored object.
                add("unread", JsonObject())
            }).get("id").asString

    /**
     * Returns the stored message object rather than an id; sentOn also fills createdOn and
     * updatedOn.
     */
    fun message(sessionId: String, from: String, content: String, sentOn: Long, type: String = "TEXT"): JsonObject =
            backend.insert("chatMessages", JsonObject().apply {
                addProperty("createdOn", sentOn)
                addProperty("updatedOn", sentOn)
                addProperty("archived", false)
                addProperty("active", true)
                addProperty("content", content)
                addProperty("type", type)
                addProperty("fromUserId", from)
                addProperty("sessionId", sessionId)
                addProperty("sentOn", sentOn)
            })

    /**
     * Fails on an unknown id; tests call it again for each check to see what the screens changed.
     */
    fun record(table: String, id: String): JsonObject = backend.table(table)[id]!!

    /**
     * Filters every stored message by sessionId; an empty list means none was stored for that
     * session.
     */
    fun messagesOf(sessionId: String) = backend.table("chatMessages").values.filter { it.get("sessionId").asString == sessionId }
}

/** The texts that a list's rows show, laid out as the screen would. */
fun RecyclerView.rowTexts(): List<String> {
    // Measures and lays out at a fixed 1080 by 4000 pixels so the RecyclerView attaches its rows
    // as children; without a layout, childCount could be 0.
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 4000)
    // Each row becomes its visible, non-empty texts in depth-first order, joined with single
    // spaces.
    return (0 until childCount).map { texts(getChildAt(it)).joinToString(" ") }
}

/**
 * Hidden or empty TextViews add nothing, and views that are neither a TextView nor a ViewGroup are
 * skipped.
 */
private fun texts(view: View): List<String> = when (view) {
    is TextView -> if (view.visibility == View.VISIBLE && view.text.isNotEmpty()) listOf(view.text.toString()) else emptyList()
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The row of a list that shows the text, laid out as the screen would. */
fun RecyclerView.rowWith(text: String): View {
    // The first row whose joined text contains the given text wins, so a text that also appears
    // inside another row's text can match that row.
    val index = rowTexts().indexOfFirst { it.contains(text) }
    check(index >= 0) { "no row shows $text" }
    // The index is into the laid-out children, which matches the adapter position only while every
    // row fits in the 4000-pixel height.
    return getChildAt(index)
}

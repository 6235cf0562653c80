/*
 * Creates a group chat starting from the chat list. The create screen refuses to create a chat
 * with no members, and its picker lists the patient's people with their roles. The chosen members
 * come back through a result delivered by hand. Creating then stores the session in TestBackend
 * and opens its conversation. snackbarText, at the end of the file, reads a screen's snackbar and
 * is shared with the other chat tests.
 */
package com.rentador.android.chat

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.rentador.android.chat.revamp.activity.ChatConversationActivity
import com.rentador.android.chat.revamp.activity.CreateChatActivity
import com.rentador.android.chat.revamp.activity.CreateChatMembersActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.TestBackend
import testsupport.awaitUntil

@RunWith(RobolectricTestRunner::class)
class CreateChatActivityTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun pointAppAtBackend() {
            // Touching TestBackend.backend runs its initialization before any activity is built.
            TestBackend.backend
        }
    }

    @Test
    fun createsAGroupChatWithTheChosenMembers() {
        val data = ChatTestData()
        val nurse = data.person("Meena", "Das", "CARE_TAKER")
        val doctor = data.person("Arun", "Iyer", "CARE_TAKER")
        val mother = data.person("Lata", "Kumar", "GUARDIAN")
        // The user is linked as a caretaker too, yet the picker leaves the user out, so four
        // candidates remain.
        data.caretakersOfPatient(data.me, nurse, doctor)
        data.guardianOfPatient(mother)

        val list = openChatList(data).get()
        list.findViewById<View>(R.id.btn_add).performClick()
        // The list starts the create screen for result; it is built from that intent.
        val create = Robolectric.buildActivity(CreateChatActivity::class.java, shadowOf(list).nextStartedActivityForResult.intent).setup().get()

        // no members chosen yet
        create.findViewById<View>(R.id.btn_createChat).performClick()
        // With no members chosen, the create button only shows this snackbar.
        awaitUntil { create.snackbarText() == create.getString(R.string.please_select_users) }

        create.findViewById<View>(R.id.lyt_addParticipant).performClick()
        val pick = shadowOf(create).nextStartedActivityForResult
        val members = Robolectric.buildActivity(CreateChatMembersActivity::class.java, pick.intent).setup().get()
        val candidates = members.findViewById<RecyclerView>(R.id.recyclVw_membersList)
        awaitUntil { candidates.adapter?.itemCount == 4 }
        val rows = candidates.rowTexts()
        // Each candidate row shows the person's name and a role label.
        assertTrue(rows.any { it.contains("Ravi Kumar") && it.contains("Patient") })
        assertTrue(rows.any { it.contains("Lata Kumar") && it.contains("Guardian") })
        assertTrue(rows.none { it.contains("Asha") })
        // These taps only select; the choice is returned when save is pressed and the picker
        // finishes.
        candidates.rowWith("Meena Das").performClick()
        candidates.rowWith("Lata Kumar").performClick()
        members.findViewById<View>(R.id.btn_save).performClick()
        assertTrue(members.isFinishing)
        // The picker's result has to be delivered by hand for the create screen to see the chosen
        // members.
        shadowOf(create).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(members).resultIntent)

        // Two chosen members plus the user make 3.
        assertEquals(create.getString(R.string.text_participants_count, 3), create.findViewById<TextView>(R.id.txt_membersTitle).text.toString())
        // Members are listed in the order they were tapped, with the user's own label last; the
        // first word of each row is dropped before comparing.
        assertEquals(listOf("Meena Das", "Lata Kumar", create.getString(R.string.txt_you)),
                create.findViewById<RecyclerView>(R.id.membersList).rowTexts().map { it.substringAfter(' ') })
        // The surrounding spaces are trimmed before saving, so the stored name is "Night shift".
        create.findViewById<EditText>(R.id.edt_grpName).setText("  Night shift ")
        create.findViewById<View>(R.id.btn_createChat).performClick()

        awaitUntil { create.isFinishing }
        // single fails if no session, or more than one, has that name.
        val session = data.backend.table("chatSessions").values.single { it.get("name")?.asString == "Night shift" }
        // The stored participants are the user plus the two chosen members; the patient is not
        // added.
        assertEquals(setOf(data.me, nurse, mother), session.getAsJsonArray("chatParticipations").map { it.asJsonObject.get("participantId").asString }.toSet())
        val conversation = shadowOf(create).nextStartedActivity
        assertEquals(ChatConversationActivity::class.java.name, conversation.component!!.className)
        assertEquals(session.get("id").asString, conversation.getStringExtra(CTConstants.KEY_CHAT_SESSIONID))
    }
}

/** The text of the snackbar that the screen shows. */
fun Activity.snackbarText(): String? =
        window.decorView.findViewById<TextView>(android.support.design.R.id.snackbar_text)?.text?.toString()

/*
 * Drives the chat screens in sequence against TestBackend. It seeds people and one group session
 * through ChatTestData, opens the chat list, and builds each next screen from the intent the
 * previous one started: the conversation, its details and the members screen. After every action
 * it checks both the views and the stored chatSessions record. The steps must run in this order
 * because each screen needs the one before it. Results arrive after the clicks, so checks poll
 * with awaitUntil.
 */
package com.rentador.android.chat

import android.app.Activity
import android.support.design.widget.TextInputLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.rentador.android.chat.revamp.activity.ChatConversationActivity
import com.rentador.android.chat.revamp.activity.ChatConversationDetailsActivity
import com.rentador.android.chat.revamp.activity.ChatMembersActivity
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
class ChatConversationDetailsActivityTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun pointAppAtBackend() {
            // Reading TestBackend.backend here runs whatever initialization that property access
            // triggers, once per class and before any activity is built. The value itself is
            // discarded.
            TestBackend.backend
        }
    }

    @Test
    fun renamesAConversationAndAddsAndRemovesMembers() {
        val data = ChatTestData()
        val nurse = data.person("Meena", "Das", "CARE_TAKER")
        val doctor = data.person("Arun", "Iyer", "CARE_TAKER")
        val mother = data.person("Lata", "Kumar", "GUARDIAN")
        // These links decide whom the members screen offers later: the patient, the two other
        // caretakers and the guardian, four rows in all, without the user.
        data.caretakersOfPatient(data.me, nurse, doctor)
        data.guardianOfPatient(mother)
        // The session starts with three participants (the user, the patient and the nurse), which
        // gives the count 3 checked on the details screen.
        val session = data.session("Morning care", "GROUP", data.me, data.patient, nurse)
        // Reads the participant ids from the stored session on each call, so later checks see the
        // backend's current state rather than what the screens show.
        fun participants() = data.record("chatSessions", session).getAsJsonArray("chatParticipations").map { it.asJsonObject.get("participantId").asString }

        // from the chat list to the conversation, and from its menu to the details
        val list = openChatList(data).get()
        val chats = list.findViewById<RecyclerView>(R.id.chatGrpsList)
        // The list fills asynchronously; its single row is the session created above.
        awaitUntil { chats.adapter?.itemCount == 1 }
        chats.rowWith("Morning care").performClick()
        // The row click only records a started intent; the conversation is built from that intent
        // here.
        val conversation = Robolectric.buildActivity(ChatConversationActivity::class.java, shadowOf(list).nextStartedActivity).setup()
        // customWebSocketConnector stays null when a session cannot be loaded (see
        // aConversationThatCannotBeLoadedSaysSo), so waiting for it ensures the conversation
        // loaded before its menu is used.
        awaitUntil { conversation.get().customWebSocketConnector != null }
        shadowOf(conversation.get()).clickMenuItem(R.id.action_chat_info)
        val details = Robolectric.buildActivity(ChatConversationDetailsActivity::class.java, shadowOf(conversation.get()).nextStartedActivity).setup().get()
        val name = details.findViewById<EditText>(R.id.edt_grpName)
        assertEquals("Morning care", name.text.toString())
        // The title is the formatted participant count: 3 for the user, the patient and the nurse.
        assertEquals(details.getString(R.string.text_participants_count, 3), details.findViewById<TextView>(R.id.txt_membersTitle).text.toString())

        // a blank name is refused; a new one is saved
        name.setText("   ")
        // IME_ACTION_DONE submits the name. A name of only spaces counts as blank, so the error
        // shows on the TextInputLayout and nothing is saved.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals(details.getString(R.string.please_enter_group_name), details.findViewById<TextInputLayout>(R.id.edtLyt_grpName).error)
        name.setText("Morning round")
        name.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // The save is confirmed in the backend record first, then by the snackbar text.
        awaitUntil { data.record("chatSessions", session).get("name").asString == "Morning round" }
        awaitUntil { details.snackbarText() == details.getString(R.string.changed_group_name) }

        // the members screen shows the patient's people, the chat's own checked; each tap adds or removes one
        details.findViewById<View>(R.id.lyt_addParticipant).performClick()
        // Taken as started-for-result, so the members screen's result can be handed back to the
        // details screen below.
        val edit = shadowOf(details).nextStartedActivityForResult
        val members = Robolectric.buildActivity(ChatMembersActivity::class.java, edit.intent).setup().get()
        val rows = members.findViewById<RecyclerView>(R.id.recyclVw_membersList)
        // Four candidates: the patient, the nurse, the doctor and the guardian; the user is not
        // listed.
        awaitUntil { rows.adapter?.itemCount == 4 }
        // Boxes are checked for current participants: the patient and the nurse are in the
        // session, the doctor and the guardian are not.
        assertEquals(listOf(true, true, false, false), listOf("Ravi Kumar", "Meena Das", "Arun Iyer", "Lata Kumar")
                .map { rows.rowWith(it).findViewById<CheckBox>(R.id.ckB_memberSelection).isChecked })
        // Each tap is stored without any save button. Tapping the unchecked doctor adds them, and
        // tapping the checked nurse removes them.
        rows.rowWith("Arun Iyer").performClick()
        awaitUntil { doctor in participants() }
        rows.rowWith("Meena Das").performClick()
        awaitUntil { nurse !in participants() }
        // After both taps the session holds exactly the user, the patient and the doctor.
        assertEquals(setOf(data.me, data.patient, doctor), participants().toSet())
        members.onBackPressed()
        // Robolectric does not pass results between activities by itself, so the members screen's
        // result intent is delivered to the details screen by hand.
        shadowOf(details).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(members).resultIntent)
        // substringAfter(' ') drops each row's first word, so only the rest is compared; the
        // user's own label comes last.
        assertEquals(listOf("Ravi Kumar", "Arun Iyer", details.getString(R.string.txt_you)),
                details.findViewById<RecyclerView>(R.id.membersList).rowTexts().map { it.substringAfter(' ') })
        // The conversation is paused, stopped and destroyed so its lifecycle ends with the test.
        conversation.pause().stop().destroy()
    }
}

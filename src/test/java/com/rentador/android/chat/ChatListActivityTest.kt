/*
 * Tests the chat list screen against TestBackend. Sessions seeded through ChatTestData must appear
 * as rows, but only those that include this patient. A long press renames a session through a
 * dialog, and a tap opens its conversation and clears the unread count. With no sessions and the
 * MAYA_ENABLED flag set, the Maya card opens MayaActivity. openChatList builds the list screen
 * with the extras that these and the other chat tests rely on.
 */
package com.rentador.android.chat

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.rentador.android.chat.revamp.activity.ChatConversationActivity
import com.rentador.android.chat.revamp.activity.ChatListActivity
import com.rentador.maya.MayaActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testsupport.TestBackend
import testsupport.awaitUntil

@RunWith(RobolectricTestRunner::class)
class ChatListActivityTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun pointAppAtBackend() {
            // Touching TestBackend.backend runs its initialization before any activity is built;
            // the value is not used.
            TestBackend.backend
        }
    }

    @Test
    fun listsThePatientsChatsRenamesOneByALongPressAndOpensOne() {
        val data = ChatTestData()
        val nurse = data.person("Meena", "Das", "CARE_TAKER")
        val morning = data.session("Morning care", "GROUP", data.me, data.patient, nurse)
        // Stores two unread messages for the user, keyed by the user's id in the session's unread
        // object; they show as the trailing 2 in the row.
        data.record("chatSessions", morning).getAsJsonObject("unread").addProperty(data.me, 2)
        // An unnamed one-to-one chat with the patient; its row shows only the patient's name.
        data.session(null, "INDIVIDUAL", data.me, data.patient)
        // This session does not include this patient, so the list leaves it out, which gives two
        // rows rather than three.
        data.session("Another ward", "GROUP", data.me, data.person("Kiran", "Shah", "PATIENT"))

        val controller = openChatList(data)
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(R.id.chatGrpsList)
        awaitUntil { list.adapter?.itemCount == 2 }
        val rows = list.rowTexts()
        // The group row shows its name, then the other members including the patient, and the
        // unread count last.
        assertTrue(rows.any { it.startsWith("Morning care") && it.contains("Ravi Kumar") && it.endsWith("2") })
        assertTrue(rows.any { it == "Ravi Kumar" })
        // Without the MAYA_ENABLED extra the Maya card stays hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.lyt_mayaCard).visibility)

        // a long press asks for the new name; an empty one is refused
        list.rowWith("Morning care").performLongClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Saving with the name field still empty shows a toast, and the stored name is unchanged.
        dialog.findViewById<Button>(R.id.button_save).performClick()
        assertEquals(activity.getString(R.string.invalid_group_name), ShadowToast.getTextOfLatestToast())
        assertEquals("Morning care", data.record("chatSessions", morning).get("name").asString)
        dialog.findViewById<EditText>(R.id.edit_text_group_name).setText("Morning round")
        dialog.findViewById<Button>(R.id.button_save).performClick()
        awaitUntil { data.record("chatSessions", morning).get("name").asString == "Morning round" }
        awaitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.completed) }
        // The screen goes through a pause and resume before the row is looked up again by its new
        // name.
        controller.pause().resume()

        // a tap marks the chat read and opens its conversation
        list.rowWith("Morning round").performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(ChatConversationActivity::class.java.name, opened.component!!.className)
        // The conversation intent carries the session id and the patient id under the same
        // CTConstants keys the list was opened with.
        assertEquals(morning, opened.getStringExtra(CTConstants.KEY_CHAT_SESSIONID))
        assertEquals(data.patient, opened.getStringExtra(CTConstants.KEY_PATIENTID))
        // Opening the chat sets the user's unread count in the stored session to 0.
        awaitUntil { data.record("chatSessions", morning).getAsJsonObject("unread").get(data.me).asInt == 0 }
    }

    @Test
    fun withNoChatsTheMayaCardOpensMayaForThePatient() {
        val data = ChatTestData()
        // No sessions are seeded, and MAYA_ENABLED reaches the screen through openChatList's
        // flags.
        val activity = openChatList(data, Intent().putExtra(CTConstants.MAYA_ENABLED, true)).get()
        awaitUntil { activity.findViewById<View>(R.id.text_no_groups).visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.no_groups_created), activity.findViewById<TextView>(R.id.text_no_groups).text.toString())

        val card = activity.findViewById<View>(R.id.lyt_mayaCard)
        assertEquals(View.VISIBLE, card.visibility)
        card.performClick()
        val maya = Robolectric.buildActivity(MayaActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // The Maya screen gets the patient and user ids from the card's intent and formats both
        // into its heading.
        assertEquals(activity.getString(R.string.chat_maya_for_caretaker, data.patient, data.me),
                maya.findViewById<TextView>(R.id.txt_mayaFor).text.toString())
    }
}

/** Opens the chat list as a patient's contacts do: with the user, the patient and the token (and any extra flags). */
fun openChatList(data: ChatTestData, flags: Intent = Intent()) = Robolectric.buildActivity(ChatListActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), ChatListActivity::class.java).putExtras(flags)
                .putExtra(CTConstants.KEY_X_TOKEN, data.token)
                .putExtra(CTConstants.KEY_USERID, data.me)
                .putExtra(CTConstants.KEY_PATIENTID, data.patient)).setup()

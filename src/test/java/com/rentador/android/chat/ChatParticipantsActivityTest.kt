/*
 * Builds ChatParticipantsActivity straight from a ChatGroupUIModel passed under KEY_CHAT, with no
 * backend. It checks that every participant is listed, checked and locked, under a fixed action
 * bar title.
 */
package com.rentador.android.chat

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.widget.CheckBox
import com.rentador.android.chat.activities.ChatParticipantsActivity
import com.rentador.android.chat.commons.models.ui.ChatUserUIModel
import com.rentador.android.chat.revamp.models.ChatGroupUIModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ChatParticipantsActivityTest {

    @Test
    fun showsAGroupsParticipantsCheckedAndLocked() {
        // Three users, one of them the owner u1; the names have two words, one word and three
        // words.
        val group = ChatGroupUIModel("tenant-1", true, "session-1", "u1", "Morning care", "GROUP", 0, 0, arrayListOf(
                ChatUserUIModel("u1", "Asha Rao"), ChatUserUIModel("u2", "Meena"), ChatUserUIModel("u3", "Ravi Kumar Singh")))
        val activity = Robolectric.buildActivity(ChatParticipantsActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), ChatParticipantsActivity::class.java).putExtra(CTConstants.KEY_CHAT, group)).setup().get()

        val list = activity.findViewById<RecyclerView>(R.id.membersList)
        // Row text is shaped from the name: a one-word name gets a trailing space, and a
        // three-word name shows only its first two words.
        assertEquals(listOf("Asha Rao", "Meena ", "Ravi Kumar"), list.rowTexts())
        val boxes = (0 until list.childCount).map { list.getChildAt(it).findViewById<CheckBox>(R.id.checkbox) }
        assertEquals(listOf(true, true, true), boxes.map { it.isChecked })
        // Every box is checked but disabled, so membership cannot be changed from this screen.
        assertEquals(listOf(false, false, false), boxes.map { it.isEnabled })
        assertEquals("Chat Members", activity.supportActionBar!!.title)
    }
}

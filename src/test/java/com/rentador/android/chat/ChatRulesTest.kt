/*
 * Checks the chat helpers, the repository and the message data manager directly, plus one
 * conversation that fails to load. ChatListHelper turns sessions into group models, names and
 * descriptions. ChatConversationHelper turns users into participants. ChatRepository reads
 * guardians from TestBackend. ChatMessageDataManager writes fetched and sent messages into a
 * ChatMessageDao, here RecordingMessageDao. The group helper and the three fixed users serve the
 * tests that need no backend, while the backend tests seed their own ChatTestData.
 */
package com.rentador.android.chat

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.content.Intent
import apiUtils.Either
import client.chat.models.ChatGroupAPIModel
import client.chat.models.ChatMessage
import client.chat.models.ChatParticipationAPIModel
import client.chat.models.ChatType
import client.users.models.CareTakerUserResponse
import com.rentador.android.chat.commons.models.room.ChatMessageRoomModel
import com.rentador.android.chat.commons.models.ui.ChatUserUIModel
import com.rentador.android.chat.dao.ChatMessageDao
import com.rentador.android.chat.revamp.activity.ChatConversationActivity
import com.rentador.android.chat.revamp.helpers.ChatConversationHelper
import com.rentador.android.chat.revamp.helpers.ChatListHelper
import com.rentador.android.chat.revamp.models.ChatGroupUIModel
import com.rentador.android.chat.revamp.models.ChatMessageRoomModel as RoomMessage
import com.rentador.android.chat.revamp.models.ChatParticipantUIModel
import com.rentador.android.chat.revamp.models.ChatUserRoomModel
import com.rentador.android.chat.revamp.repositories.ChatRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.TestBackend
import testsupport.awaitUntil
import com.rentador.android.chat.commons.models.ui.ChatGroupUIModel as OldChatGroup

@RunWith(RobolectricTestRunner::class)
class ChatRulesTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun pointAppAtBackend() {
            // Touching TestBackend.backend runs its initialization before the backend tests use
            // it.
            TestBackend.backend
        }
    }

    /**
     * The id "me" is also passed as the current user id, so this user is the one left out of names
     * and descriptions.
     */
    private val me = ChatUserUIModel("me", "Asha Rao")
    private val nurse = ChatUserUIModel("n", "Meena Das")
    private val patient = ChatUserUIModel("p", "Ravi Kumar")

    /**
     * Every group built here has session id s1, owner me and zero counts; only the name, type and
     * members vary.
     */
    private fun group(name: String?, type: ChatType, vararg users: ChatUserUIModel) =
            ChatGroupUIModel("tenant-1", true, "s1", "me", name, type.toString(), 0, 0, arrayListOf(*users))

    @Test
    fun chatNamesAndDescriptionsFollowTheTypeAndTheOtherMembers() {
        val context = RuntimeEnvironment.getApplication()
        // A group keeps its own name, an empty name gives the unnamed string, and an unnamed
        // one-to-one chat takes the other member's name.
        assertEquals("Morning care", ChatListHelper.getChatName(context, "me", group("Morning care", ChatType.GROUP, me, nurse)))
        assertEquals(context.getString(R.string.unnamed), ChatListHelper.getChatName(context, "me", group("", ChatType.GROUP, me, nurse)))
        assertEquals("Meena Das", ChatListHelper.getChatName(context, "me", group(null, ChatType.INDIVIDUAL, me, nurse)))

        // a group lists all the others; a one-to-one chat lists none
        assertEquals("Meena Das, Ravi Kumar", ChatListHelper.getChatDesc("me", group(null, ChatType.GROUP, me, nurse, patient)))
        // The current user is left out wherever they stand in the list. The others keep their
        // order, joined by a comma and a space.
        assertEquals("Meena Das, Ravi Kumar", ChatListHelper.getChatDesc("me", group(null, ChatType.GROUP, nurse, patient, me)))
        assertEquals("", ChatListHelper.getChatDesc("me", group(null, ChatType.INDIVIDUAL, me, nurse)))
    }

    @Test
    fun sessionsBecomeGroupsOfTheirNamedMembersOnceEach() {
        // An empty vararg gives a null participant list (takeIf), not an empty one. The 3 is the
        // unread count the group model must carry.
        fun session(id: String, vararg members: ChatParticipationAPIModel?) = ChatGroupAPIModel(1, 1, "tenant-1", null, false, null, true,
                id, "me", "Care", null, ChatType.GROUP, null, 5_000, 3, members.filterNotNull().takeIf { members.isNotEmpty() })
        val groups = ChatListHelper.convertChatSessionListToGroupUIModel("me", listOf(
                session("a", ChatParticipationAPIModel("me", "Asha Rao"), ChatParticipationAPIModel("n", "Meena Das"),
                        ChatParticipationAPIModel("n", "Meena Das"), ChatParticipationAPIModel("x", null)),
                session("no members"),
                session("nameless", ChatParticipationAPIModel("y", null))))
        // Only one session is kept: the one with a null member list is dropped, and so is the one
        // whose only member has a null name.
        assertEquals(listOf("a"), groups.map { it.id })
        // Within the kept session the repeated participant appears once and the nameless one is
        // dropped.
        assertEquals(listOf(ChatUserRoomModel("me", "Asha Rao"), ChatUserRoomModel("n", "Meena Das")), groups[0].chatUsers)
        assertEquals(3, groups[0].unreadMessageCount)
        assertEquals("GROUP", groups[0].chatType)

        // Converting the stored group back to a UI model keeps the same members and the session's
        // name.
        val ui = ChatListHelper.convertGroupRoomToGroupUI(groups[0])!!
        assertEquals(listOf(ChatUserUIModel("me", "Asha Rao"), ChatUserUIModel("n", "Meena Das")), ui.chatParticipants)
        assertEquals("Care", ui.name)
    }

    @Test
    fun storedMessagesBecomeRowsWithTheirAttachmentAndSender() {
        // Only type, content and sender vary; every message has the same 42000 timestamp.
        fun stored(type: String, content: String, from: String) =
                RoomMessage(1, 1, null, null, false, null, true, type, content, type, from, "s1", 42_000)
        // The group supplies sender names by matching the sender id against its members.
        val rows = ChatListHelper.convertChatMessageRoomToChatMessageUIModel(group("Care", ChatType.GROUP, me, nurse), listOf(
                stored("TEXT", "Hello", "n"), stored("IMAGE", "http://media/1.jpg", "me"), stored("FILE", "http://media/2.pdf", "n"),
                stored("LOCATION", "12.9:77.6", "gone")))
        // A sender that is not in the group ("gone") is shown with the current user's name.
        assertEquals(listOf("Meena Das", "Asha Rao", "Meena Das", "Asha Rao"), rows.map { it.customChatUser.name })
        // Content counts as an image URL only for IMAGE, as a file URL only for FILE, and as a
        // location for LOCATION; TEXT yields none of them.
        assertEquals(listOf(null, "http://media/1.jpg", null, null), rows.map { it.getImageUrl() })
        assertEquals(listOf(null, null, "http://media/2.pdf", null), rows.map { it.getFileUrl() })
        assertEquals("12.9:77.6", rows[3].getLocation())
        // createdAt is a Date holding the stored millisecond value.
        assertEquals(42_000, rows[0].createdAt.time)
    }

    @Test
    fun peopleBecomeParticipantsOnceEachWithTheirRole() {
        val caretakers = listOf(CareTakerUserResponse("n", "Meena", "Das", "CARE_TAKER"),
                CareTakerUserResponse("n", "Meena", "Das", "CARE_TAKER"), CareTakerUserResponse("d", "Arun", "Iyer", "CARE_TAKER"))
        // A user repeated by id appears once, and each one gets the given role label and false in
        // the last field.
        assertEquals(listOf(ChatParticipantUIModel("n", "Meena Das", "Caretaker", false), ChatParticipantUIModel("d", "Arun Iyer", "Caretaker", false)),
                ChatConversationHelper.convertUserResponseToChatParticipantUIModel(caretakers, "Caretaker"))
        // Ids repeated across the list appear once, in first-seen order.
        assertEquals(listOf(ChatUserRoomModel("me", "Asha Rao"), ChatUserRoomModel("n", "Meena Das")),
                ChatConversationHelper.convertPartipantUIModelsToRoomModels(listOf(me, nurse, ChatUserUIModel("n", "Meena Das"))))
        // A null list gives an empty result instead of an error.
        assertTrue(ChatConversationHelper.convertPartipantUIModelsToRoomModels(null).isEmpty())
    }

    @Test
    fun guardiansAreReadPageByPage() {
        val data = ChatTestData()
        // Twenty-three guardians, so a reader that stopped after a shorter first page would fail
        // the equality below; the ids must also come back in insertion order.
        val guardians = (1..23).map { data.person("Guardian$it", "Kumar", "GUARDIAN").also { id -> data.guardianOfPatient(id) } }
        val read = ChatRepository().getGuardians(data.patient, data.token) as Either.Right
        assertEquals(guardians, read.b.map { it.id })
        // An unknown token makes the call return Either.Left rather than throw.
        assertTrue(ChatRepository().getGuardians(data.patient, "not-a-token") is Either.Left)
    }

    @Test
    fun theMessageDataManagerStoresASessionsMessages() {
        val data = ChatTestData()
        val nurse = data.person("Meena", "Das", "CARE_TAKER")
        val sessionId = data.session("Care", "GROUP", data.me, nurse)
        data.message(sessionId, nurse, "Breakfast done", 10_000)
        data.message(sessionId, data.me, "Thanks", 20_000)
        // The group carries the backend session id and an empty member list.
        val chat = OldChatGroup("tenant-1", true, sessionId, data.me, "Care", 0, mutableListOf())

        val dao = RecordingMessageDao()
        // getMessages stores its results asynchronously, hence the wait for two rows, which must
        // arrive in the order they were sent.
        ChatMessageDataManager(dao, data.token).getMessages(chat)
        awaitUntil { dao.stored.size == 2 }
        assertEquals(listOf("Breakfast done", "Thanks"), dao.stored.map { it.content })
        // No wait follows, so sendMessage must have stored the outgoing message in the DAO by the
        // time it returns.
        ChatMessageDataManager(dao, data.token).sendMessage(ChatMessage(1, 1, null, null, false, null, true, "m3", "Noon check", "TEXT", data.me, sessionId, 30_000))
        assertEquals("Noon check", dao.stored.last().content)
    }

    @Test
    fun aConversationThatCannotBeLoadedSaysSo() {
        val data = ChatTestData()
        val others = data.session("Not mine", "GROUP", data.patient, data.person("Meena", "Das", "CARE_TAKER"))
        // A session the user is not part of, opened with an empty patient id.
        val activity = Robolectric.buildActivity(ChatConversationActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), ChatConversationActivity::class.java)
                        .putExtra(CTConstants.KEY_CHAT_SESSIONID, others)
                        .putExtra(CTConstants.KEY_USERID, data.me)
                        .putExtra(CTConstants.KEY_PATIENTID, "")
                        .putExtra(CTConstants.KEY_X_TOKEN, data.token)).setup().get()
        // Failure shows the generic snackbar, creates no web socket connector and stores no
        // messages for the session.
        awaitUntil { activity.snackbarText() == activity.getString(R.string.something_went_wrong) }
        assertNull(activity.customWebSocketConnector)
        assertTrue(data.messagesOf(others).isEmpty())
    }
}

/** Keeps what ChatMessageDataManager stores. */
private class RecordingMessageDao : ChatMessageDao {
    /**
     * Both insert overloads append here in call order, for the test to read.
     */
    val stored = mutableListOf<ChatMessageRoomModel>()
    override fun insert(item: ChatMessageRoomModel) {
        stored.add(item)
    }

    override fun insert(list: MutableList<ChatMessageRoomModel>) {
        stored.addAll(list)
    }

    /**
     * The tests never read through the DAO; these return LiveData that never receives a value.
     */
    override fun getChatMessage(id: String): LiveData<ChatMessageRoomModel?> = MutableLiveData()
    override fun getChatMessagesByChatGroupId(id: String): LiveData<MutableList<ChatMessageRoomModel>?> = MutableLiveData()
}

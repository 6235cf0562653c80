/*
 * Exercises the chat conversation screen against a test backend. It covers loading a session's
 * messages, sending text over the screen's web socket, receiving what another participant sends,
 * and uploading an image and a file. ChatTestData creates people, sessions and messages on the
 * backend and reads back what was stored, so each check looks at both the on-screen list and the
 * backend's copy. Each test waits until the backend counts the user's socket and the activity's
 * connector session is open before sending anything. It ends by pausing, stopping and destroying
 * the activity.
 */
package com.rentador.android.chat

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import backend.openChatSockets
import com.google.gson.JsonObject
import com.rentador.android.chat.revamp.activity.ChatConversationActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.io.File
import testsupport.TestBackend
import testsupport.awaitUntil

@RunWith(RobolectricTestRunner::class)
class ChatConversationActivityTest {

    companion object {
        /**
         * This only touches TestBackend.backend, so whatever its first access sets up is in place
         * before any activity in this class starts.
         */
        @JvmStatic
        @BeforeClass
        fun pointAppAtBackend() {
            TestBackend.backend
        }
    }

    /** Opens a conversation as a chat notification does: by session id, with the user and token. */
    private fun open(data: ChatTestData, sessionId: String) = Robolectric.buildActivity(ChatConversationActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ChatConversationActivity::class.java)
                    .putExtra(CTConstants.KEY_CHAT_SESSIONID, sessionId)
                    .putExtra(CTConstants.KEY_USERID, data.me)
                    .putExtra(CTConstants.KEY_PATIENTID, "")
                    .putExtra(CTConstants.KEY_X_TOKEN, data.token)).setup()

    @Test
    fun loadsTheMessagesSendsATextAndShowsWhatAnotherParticipantSends() {
        val data = ChatTestData()
        val nurse = data.person("Meena", "Das", "CARE_TAKER")
        // A group session with me, the patient and the nurse; its name becomes the toolbar title.
        val sessionId = data.session("Morning care", "GROUP", data.me, data.patient, nurse)
        // The messages are stored with times 10 000 and 20 000 and load as two rows.
        data.message(sessionId, nurse, "Ravi ate his breakfast", 10_000)
        data.message(sessionId, data.patient, "Thank you", 20_000)

        val controller = open(data, sessionId)
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(R.id.messagesList)
        awaitUntil { list.adapter?.itemCount == 2 }
        assertEquals("Morning care", activity.findViewById<TextView>(R.id.toolbarTitle).text.toString())
        assertTrue(list.rowTexts().any { it.contains("Ravi ate his breakfast") })

        // the socket is open once the backend sees it; then a typed text goes out through it
        awaitUntil { data.me in data.backend.openChatSockets(sessionId) && activity.customWebSocketConnector?.session?.isOpen == true }
        activity.findViewById<EditText>(R.id.messageInput).setText("Blood pressure taken")
        activity.findViewById<Button>(R.id.messageSendButton).performClick()
        // The sent text is found in the backend's store by its content and must come from me as a
        // TEXT message.
        awaitUntil { data.messagesOf(sessionId).any { it.get("content").asString == "Blood pressure taken" } }
        val sent = data.messagesOf(sessionId).first { it.get("content").asString == "Blood pressure taken" }
        assertEquals(data.me, sent.get("fromUserId").asString)
        assertEquals("TEXT", sent.get("type").asString)
        // After sending, the input is cleared and the list grows to 3: the two loaded messages
        // plus the one sent.
        assertEquals("", activity.findViewById<EditText>(R.id.messageInput).text.toString())
        assertEquals(3, list.adapter!!.itemCount)

        // the nurse writes from her own device: the message arrives through the socket
        val nurseSocket = OkHttpClient().newWebSocket(Request.Builder()
                .url(data.backend.url.replaceFirst("http", "ws") + "chat/$sessionId/$nurse/nurse-phone").build(), object : WebSocketListener() {})
        // This waits until the backend has registered the nurse's socket, so the message below is
        // not sent before that.
        awaitUntil { nurse in data.backend.openChatSockets(sessionId) }
        // The body names no sender, so the sender is taken from the socket the message arrives on.
        nurseSocket.send(JsonObject().apply {
            addProperty("id", "from-nurse-1")
            addProperty("content", "I will check again at noon")
            addProperty("type", "TEXT")
            addProperty("sentOn", 30_000L)
            addProperty("createdOn", 30_000L)
        }.toString())
        awaitUntil { list.adapter!!.itemCount == 4 }
        // The row shows the nurse's full name from her person record.
        assertTrue(list.rowTexts().any { it.contains("I will check again at noon") && it.contains("Meena Das") })
        // 1000 is the normal closure code for a web socket.
        nurseSocket.close(1000, null)
        // Runs the remaining lifecycle steps so the activity is destroyed at the end of the test.
        controller.pause().stop().destroy()
    }

    @Test
    fun sendsAnImageFromTheGalleryAndAFileButNoBlankText() {
        val data = ChatTestData()
        val nurse = data.person("Meena", "Das", "CARE_TAKER")
        // An individual session with no name, so the toolbar shows the other participant's name.
        val sessionId = data.session(null, "INDIVIDUAL", data.me, nurse)
        val controller = open(data, sessionId)
        val activity = controller.get()
        awaitUntil { activity.customWebSocketConnector?.session?.isOpen == true && data.me in data.backend.openChatSockets(sessionId) }
        assertEquals("Meena Das", activity.findViewById<TextView>(R.id.toolbarTitle).text.toString())
        val list = activity.findViewById<RecyclerView>(R.id.messagesList)

        // blanks are no message: the send button stays off
        activity.findViewById<EditText>(R.id.messageInput).setText("   ")
        assertFalse(activity.findViewById<Button>(R.id.messageSendButton).isEnabled)

        // The camera and storage permissions are granted before the attachment button is used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "wound.JPG").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        activity.findViewById<Button>(R.id.attachmentButton).performClick()
        // Item 0 of the attachment dialog, then item 1 of the dialog that follows, lead to the
        // gallery picker checked below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        val gallery = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.action)
        // The picked file becomes an IMAGE message whose content is a link to the uploaded media.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        awaitUntil { data.messagesOf(sessionId).any { it.get("type").asString == "IMAGE" } }
        val image = data.messagesOf(sessionId).single { it.get("type").asString == "IMAGE" }
        // The link sits under v2/media/ on the backend and ends in IMAGE.jpg, though the file was
        // named wound.JPG. Fetching it returns the four bytes written.
        assertTrue(image.get("content").asString.let { it.startsWith(data.backend.url + "v2/media/") && it.endsWith("/IMAGE.jpg") })
        assertArrayEquals(byteArrayOf(1, 2, 3, 4), OkHttpClient().newCall(Request.Builder().url(image.get("content").asString).build()).execute().body()!!.bytes())

        val report = File(RuntimeEnvironment.getApplication().cacheDir, "report.pdf").apply { writeText("blood tests") }
        activity.findViewById<Button>(R.id.attachmentButton).performClick()
        // This time item 1 of the attachment dialog is chosen, then the positive button of the
        // dialog it opens.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        (ShadowDialog.getLatestDialog() as android.support.v7.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs the posted work, so the chooser's start for a result is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val chooser = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(report)))
        awaitUntil { data.messagesOf(sessionId).any { it.get("type").asString == "FILE" } }
        val file = data.messagesOf(sessionId).single { it.get("type").asString == "FILE" }
        // The FILE message's link ends in FILE.pdf, keeping the report's extension.
        assertTrue(file.get("content").asString.endsWith("/FILE.pdf"))
        // Only the image and the file were stored, both from me, so the blank text produced no
        // message.
        assertEquals(listOf(data.me, data.me), data.messagesOf(sessionId).map { it.get("fromUserId").asString })
        // The list shows just the two attachments.
        awaitUntil { list.adapter!!.itemCount == 2 }
        controller.pause().stop().destroy()
    }
}

/*
 * Checks how the app's FCM messaging service handles incoming messages and new tokens, under
 * Robolectric, with each call going to a newly created service. push builds a RemoteMessage from a
 * Bundle and hands it to onMessageReceived. It then compares the shadow NotificationManager's
 * notifications before and after the call to pick out the one the app posted. tap replays that
 * notification's content intent into the dashboard and returns the activity the dashboard starts
 * from it. The backend is set up once per class, and a caretaker is signed in before each test, so
 * token handling sees a current session until the second test deletes it.
 */
package com.lanridor.caretaker.firebase

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.rentador.com.database.session.SessionDatabase
import com.google.firebase.messaging.RemoteMessage
import com.lanridor.caretaker.appointments.appointmentDetail.AppointmentDetailActivity
import com.lanridor.caretaker.care_plan.careplanOverView.CarePlanActivity
import com.lanridor.caretaker.dashboard.DashBoardActivity
import com.lanridor.caretaker.utils.CaretakerConstants
import com.lanridor.caretaker.vitalHistory.VitalsHistoryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.TestBackend

/** Push messages and a new push token, handed to the app's messaging service as FCM hands them. */
@RunWith(RobolectricTestRunner::class)
class PushMessagesTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            // The value is read and thrown away; only the access matters, and it happens once for
            // the class, before any @Before method runs.
            TestBackend.backend
        }
    }

    /**
     * A getter, not a stored value, so each use asks Robolectric for the application of the test
     * that is running now.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private lateinit var caretakerId: String

    @Before
    fun signIn() {
        // The returned id is the user the token test expects on the registered channel.
        caretakerId = TestBackend.signedInUser("Meera")
    }

    /**
     * Each call builds and creates a separate service, so every push or token in a test goes
     * through its own onCreate.
     */
    private fun messagingService() = Robolectric.buildService(CTFirebaseMessagingService::class.java).create().get()

    /** FCM's part: a message with a notification and its data arrives; returns the notification that the app posts. */
    private fun push(title: String, vararg data: Pair<String, String>): Notification {
        val manager = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // The snapshot is taken as a set so that notifications posted by earlier push calls in the
        // same test are subtracted out.
        val before = manager.allNotifications.toSet()
        messagingService().onMessageReceived(RemoteMessage(Bundle().apply {
            putString("gcm.n.e", "1")
            // The title and body keys fill the message's notification part; the data pairs are
            // added alongside them as plain keys.
            putString("gcm.n.title", title)
            putString("gcm.n.body", "$title for Asha")
            data.forEach { (key, value) -> putString(key, value) }
        }))
        // single() throws unless exactly one new notification appeared, so a message that posts
        // nothing, or posts twice, fails here.
        return (manager.allNotifications - before).single()
    }

    /** Taps the notification: the dashboard opens with its intent and starts the screen that it routes to. */
    private fun tap(notification: Notification) =
            shadowOf(Robolectric.buildActivity(DashBoardActivity::class.java, shadowOf(notification.contentIntent).savedIntent).setup().get())
                    .nextStartedActivity

    /**
     * The TYPE value picks both the channel and the screen a tap opens; the other data pairs come
     * back as extras on that screen.
     */
    @Test
    fun eachKindOfPushPostsOnItsChannelAndItsTapOpensItsScreen() {
        val vital = push("New vital", "TYPE" to "VITAL_ADDED", "PATIENT_ID" to "patient-1", "VITAL_TYPE" to "BLOOD_PRESSURE")
        assertEquals("CARETAKER_VITAL_CHANNEL_ID", vital.channelId)
        assertEquals("New vital", vital.extras.getString(Notification.EXTRA_TITLE))
        val vitalScreen = tap(vital)
        assertEquals(VitalsHistoryActivity::class.java.name, vitalScreen.component!!.className)
        // Both extras are compared in one list, patient id first and vital type second, so a swap
        // between the two keys also fails.
        assertEquals(listOf("patient-1", "BLOOD_PRESSURE"), listOf(vitalScreen.getStringExtra("KEY_PATIENT_ID"), vitalScreen.getStringExtra("KEY_VITAL_VITAL_TYPE")))

        val appointment = push("Appointment booked", "TYPE" to "APPOINTMENT_CREATED", "APPOINTMENT_ID" to "visit-7")
        assertEquals("CARETAKER_APPOINTMENT_CREATED_CHANNEL_ID", appointment.channelId)
        val appointmentScreen = tap(appointment)
        assertEquals(AppointmentDetailActivity::class.java.name, appointmentScreen.component!!.className)
        assertEquals("visit-7", appointmentScreen.getStringExtra("COM.RENTADOR.NOTIFICATIONS.APPOINTMENTID"))

        val careplan = push("Care plan assigned", "TYPE" to "CAREPLAN_ASSIGN", "CAREPLAN_ID" to "plan-3")
        assertEquals("CARETAKER_CAREPLAN_ASSIGN_CHANNEL_ID", careplan.channelId)
        val careplanScreen = tap(careplan)
        assertEquals(CarePlanActivity::class.java.name, careplanScreen.component!!.className)
        assertEquals("plan-3", careplanScreen.getStringExtra(CarePlanActivity.CAREPLAN_ID))
    }

    @Test
    fun aNewTokenIsRegisteredAsTheSignedInCaretakersChannel() {
        // A nanoTime-based token keeps this run's lookup in the shared backend's channels apart
        // from tokens registered by other tests.
        val token = "fcm-${System.nanoTime()}"
        messagingService().onNewToken(token)
        // The !! fails the test outright if nothing was registered under the token.
        val channel = TestBackend.backend.channels[token]!!
        // The channel's userId must be the caretaker signed in by signIn; the other three fields
        // are fixed strings.
        assertEquals(listOf(caretakerId, "tenant-1", "NOTIFICATION", "ANDROID"),
                listOf("userId", "tenantId", "type", "source").map { channel.get(it).asString })
        // the call screen names its missed-call channel after the token
        assertEquals(token, app.getSharedPreferences("FirebaseInstance", Context.MODE_PRIVATE).getString(CaretakerConstants.FIREBASE_TOKEN, null))

        // a token that comes while nobody is signed in is only kept
        SessionDatabase.getInstance(app).sessionDao().deleteAll()
        // With every session deleted, the service sees nobody signed in.
        messagingService().onNewToken("$token-2")
        // A null lookup proves no channel was registered for the second token.
        assertNull(TestBackend.backend.channels["$token-2"])
        // The stored token is still overwritten, so the latest token is kept even though it was
        // not registered.
        assertEquals("$token-2", app.getSharedPreferences("FirebaseInstance", Context.MODE_PRIVATE).getString(CaretakerConstants.FIREBASE_TOKEN, null))
    }
}

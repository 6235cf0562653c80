/*
 * Robolectric tests of the caretaker's video calls, run against the shared TestBackend and the
 * Twilio Video SDK. Before each test the caretaker is signed in and logged into SessionManager,
 * one CallService is created and registered as the binder for its component name, and every
 * permission in the manifest is granted. Outgoing calls go through callFromPatientRow, which taps
 * a patient row's call button on the dashboard and builds the call screen from the intent that tap
 * starts; PatientApp then joins the same room as the patient. Incoming calls begin with
 * ringingCall, which creates a session through VideoCallApi and hands a push to
 * CTFirebaseMessagingService; each test then answers the call, declines it or lets it ring.
 */
package com.lanridor.caretaker.videocall

import android.app.AlertDialog
import android.app.Application
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Looper
import android.rentador.com.database.session.SessionDatabase
import android.support.design.widget.FloatingActionButton
import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import backend.text
import client.videoCall.VideoCallApi
import client.videoCall.VideoCallRequest
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonObject
import com.lanridor.caretaker.R
import com.lanridor.caretaker.SessionManager
import com.lanridor.caretaker.dashboard.DashBoardActivity
import com.lanridor.caretaker.dashboard.patients.PatientsFragment
import com.lanridor.caretaker.firebase.CTFirebaseMessagingService
import com.lanridor.caretaker.utils.CaretakerConstants
import com.rentador.android.views.fragments.RentadorListView
import com.squareup.picasso.PicassoProvider
import com.twilio.video.CameraCapturer
import com.twilio.video.ConnectOptions
import com.twilio.video.LocalAudioTrack
import com.twilio.video.LocalVideoTrack
import com.twilio.video.RemoteParticipant
import com.twilio.video.Room
import com.twilio.video.TwilioException
import com.twilio.video.Video
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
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
import java.time.Duration

/** Video calls: a caretaker calls a patient from the patient list, and a call that rings is answered, declined or missed. */
@RunWith(RobolectricTestRunner::class)
class VideoCallTest {

    /**
     * Reads TestBackend.backend once before the first test, so its first access happens outside
     * any single test.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            TestBackend.backend
        }
    }

    /**
     * These are getters, so each use reads the current application and backend instead of a value
     * fixed when the test object was built.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val backend get() = TestBackend.backend
    private lateinit var caretakerId: String
    /**
     * Set in signIn before every test. The call screen binds to this instance, which is why tests
     * can check isCallInProgress and its tracks directly on it.
     */
    private lateinit var callService: CallService

    @Before
    fun signIn() {
        caretakerId = TestBackend.signedInUser("Meera")
        // the manifest's Picasso provider starts as the system does at launch (the patient rows load pictures)
        Robolectric.setupContentProvider(PicassoProvider::class.java, "com.lanridor.caretaker.com.squareup.picasso")
        // Logs SessionManager in with the current session read from the session database.
        SessionManager.getInstance(app).login(SessionDatabase.getInstance(app).sessionDao().getCurrentSession())
        // Android binds the call screen to the one CallService, which holds the room
        callService = Robolectric.buildService(CallService::class.java).create().get()
        // Registers the binder from callService.onBind for CallService's component name, so
        // binding to that component in the test returns this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, CallService::class.java), callService.onBind(null))
        // the user grants what the manifest asks for; Android refuses the rest
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions)
    }

    /**
     * Measures the list and lays it out on a 480x4000 area, so that view holders exist for its
     * rows. findViewHolderForAdapterPosition returns null for a row that was not laid out, and the
     * !! then throws.
     */
    private fun RecyclerView.rows(): List<View> {
        measure(0, 0); layout(0, 0, 480, 4000)
        return (0 until adapter!!.itemCount).map { findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /** The patient's own app in the call: it asks for its token and connects to the room with a camera and a microphone. */
    private inner class PatientApp(val id: String, val room: String) : Room.Listener {
        /**
         * The camera track is kept so a test can pause and resume it, which the caretaker's screen
         * sees as the remote track being disabled or enabled.
         */
        val video = LocalVideoTrack.create(app, true, CameraCapturer(app, CameraCapturer.CameraSource.FRONT_CAMERA), "camera")
        /**
         * Connecting happens during construction: it fetches a capability token for this room and
         * id from VideoCallApi synchronously, then joins with one video track and one audio track.
         * Video.connect returns the Room before the connection completes, so tests poll its state
         * and participants.
         */
        val connection: Room = Video.connect(app, ConnectOptions.Builder(VideoCallApi.api.getCapabilityToken(room, id).execute().body()!!.token)
                .roomName(room).videoTracks(listOf(video)).audioTracks(listOf(LocalAudioTrack.create(app, true, "mic"))).build(), this)
        /**
         * The single remote participant's single video track; single() fails unless exactly one
         * other participant, the caretaker, is in the room with exactly one video track.
         */
        val caretakerVideo get() = connection.remoteParticipants.single().remoteVideoTracks.single().remoteVideoTrack!!

        /**
         * All the callbacks are empty; tests read the Room's state and participants instead of
         * reacting to events.
         */
        override fun onConnected(room: Room) {}
        override fun onConnectFailure(room: Room, twilioException: TwilioException) {}
        override fun onReconnecting(room: Room, twilioException: TwilioException) {}
        override fun onReconnected(room: Room) {}
        override fun onDisconnected(room: Room, twilioException: TwilioException?) {}
        override fun onParticipantConnected(room: Room, remoteParticipant: RemoteParticipant) {}
        override fun onParticipantDisconnected(room: Room, remoteParticipant: RemoteParticipant) {}
        override fun onRecordingStarted(room: Room) {}
        override fun onRecordingStopped(room: Room) {}
    }

    /** Calls the patient from their row on the Patients tab; returns the call screen that opens, connected to the call's room. */
    private fun callFromPatientRow(name: String): RentadorVideoCallActivity {
        // Opens a fresh dashboard and selects the tab at index 1, which holds PatientsFragment;
        // idling the main looper lets the tab change take effect.
        val dashboard = Robolectric.buildActivity(DashBoardActivity::class.java).setup().get()
        dashboard.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        val list = dashboard.supportFragmentManager.fragments.filterIsInstance<PatientsFragment>().single()
                .view!!.findViewById<RentadorListView>(R.id.list_recycler_view).recyclerView
        // Waits until the list has one row for each of the caretaker's wards in the backend.
        awaitUntil { list.adapter!!.itemCount == backend.wards[caretakerId]!!.size }
        // Picks the row whose name starts with the given name; single() fails if no row matches or
        // more than one does.
        val row = list.rows().single { it.findViewById<TextView>(R.id.txt_patient_name).text.startsWith(name) }
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.btnVideoCall).visibility)
        row.findViewById<ImageButton>(R.id.btnVideoCall).performClick()
        // (the dashboard's permission requests come first)
        var opened: Intent? = null
        // Drains the started activities one by one until the call screen's intent turns up,
        // skipping any started before it. If none is found yet, awaitUntil polls again.
        awaitUntil {
            opened = generateSequence { shadowOf(dashboard).nextStartedActivity }.firstOrNull { it.component?.className == RentadorVideoCallActivity::class.java.name }
            opened != null
        }
        val call = Robolectric.buildActivity(RentadorVideoCallActivity::class.java, opened).setup().get()
        // The wait ends once the title equals the ROOM_NAME extra; callers later read the room
        // name back from the title.
        awaitUntil { call.title.toString() == opened!!.getStringExtra("ROOM_NAME") }
        return call
    }

    /**
     * Adds a user with this first name in tenant-1, appends the new id to the caretaker's wards
     * (creating the list if needed), and returns the id.
     */
    private fun patient(name: String) = backend.addUser(JsonObject().apply { addProperty("firstName", name); addProperty("tenantId", "tenant-1") }, "p")
            .also { backend.wards.getOrPut(caretakerId) { mutableListOf() }.add(it) }

    /**
     * First checks that, with no network, tapping the call button only shows an alert. Then it
     * runs a full outgoing call: the session is created, the patient's video arrives and is paused
     * and resumed, the caretaker mutes both tracks and switches camera, and hangs up.
     */
    @Test
    fun aCallFromAPatientsRowConnectsToTheRoomShowsThePatientAndEnds() {
        val asha = patient("Asha")
        patient("Bala")
        // offline, the call button only says so
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Saves the current network, so it can be restored after the offline check.
        val online = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val dashboard = Robolectric.buildActivity(DashBoardActivity::class.java).setup().get()
        dashboard.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        val list = dashboard.supportFragmentManager.fragments.filterIsInstance<PatientsFragment>().single()
                .view!!.findViewById<RentadorListView>(R.id.list_recycler_view).recyclerView
        awaitUntil { list.adapter!!.itemCount == 2 }
        list.rows()[0].findViewById<ImageButton>(R.id.btnVideoCall).performClick()
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("No internet connection", shadowOf(alert).message.toString())
        // No session that includes the caretaker may exist after the offline tap.
        assertTrue(backend.table("videoCallSessions").values.none { it.getAsJsonArray("participantIds").any { p -> p.asString == caretakerId } })
        shadowOf(connectivity).setActiveNetworkInfo(online)

        val call = callFromPatientRow("Asha")
        val session = backend.table("videoCallSessions").values.single { it.getAsJsonArray("participantIds").any { p -> p.asString == caretakerId } }
        // The new session lists the patient first and the caretaker second, and its id becomes the
        // call screen's title.
        assertEquals(listOf(asha, caretakerId), session.getAsJsonArray("participantIds").map { it.asString })
        assertEquals(session.get("id").asString, call.title.toString())
        assertTrue(callService.isCallInProgress())
        // Once the screen is in the room, the backend holds exactly one event, CALL_JOINED, for
        // the caretaker in this session.
        awaitUntil { events(session.get("id").asString) == listOf("CALL_JOINED") }

        // Asha joins from her app: her video shows in the first tile, the caretaker's own moves to the thumbnail
        val ashaApp = PatientApp(asha, session.get("id").asString)
        val tile = call.findViewById<ParticipantView>(R.id.top_left_container)
        awaitUntil { tile.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, call.findViewById<View>(R.id.local_thumbnail_container).visibility)
        // she pauses her video
        ashaApp.video.enable(false)
        // When the patient disables her track, the tile's errorTxt shows "Video Paused"; it hides
        // again once the track is re-enabled.
        awaitUntil { tile.errorTxt!!.visibility == View.VISIBLE }
        assertEquals("Video Paused", tile.errorTxt!!.text.toString())
        // and turns it on again: her video shows again
        ashaApp.video.enable(true)
        awaitUntil { tile.errorTxt!!.visibility == View.GONE }

        // the caretaker mutes and unmutes the camera and the microphone, and switches camera
        val muteVideo = call.findViewById<FloatingActionButton>(R.id.btn_muteVideo)
        muteVideo.performClick()
        // Lets one second of main-looper time pass, then checks that the patient sees the
        // caretaker's track disabled and that the switch-camera button is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(ashaApp.caretakerVideo.isEnabled)
        assertFalse(call.findViewById<View>(R.id.btn_switchCamera).isShown)
        muteVideo.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ashaApp.caretakerVideo.isEnabled)
        call.findViewById<FloatingActionButton>(R.id.btn_muteAudio).performClick()
        // The mute button acts on the audio track that CallService holds; each click flips its
        // isEnabled.
        assertFalse(callService.localAudioTrack!!.isEnabled)
        call.findViewById<FloatingActionButton>(R.id.btn_muteAudio).performClick()
        assertTrue(callService.localAudioTrack!!.isEnabled)
        call.findViewById<FloatingActionButton>(R.id.btn_switchCamera).performClick()
        // After a switch from the front camera, the capturer is no longer on the front source.
        assertFalse(callService.cameraCapturer!!.isFrontCamera())

        // ending the call leaves the room and closes the screen
        call.findViewById<FloatingActionButton>(R.id.btn_endCall).performClick()
        // Ending the call finishes the screen at once. After that the patient's room loses its
        // only remote participant, the service reports no call, and the caretaker's last event is
        // CALL_EXITED.
        assertTrue(call.isFinishing)
        awaitUntil { ashaApp.connection.remoteParticipants.isEmpty() }
        assertFalse(callService.isCallInProgress())
        awaitUntil { events(session.get("id").asString).last() == "CALL_EXITED" }
    }

    /** The caretaker's participation events that the backend got for the session, in order. */
    private fun events(session: String) = backend.table("participationEvents").values
            .filter { it.text("sessionId") == session && it.text("userId") == caretakerId }.map { it.text("event") }

    /**
     * When the patient's app disconnects, the service ends the call and the tile hides. A dialog
     * then stays showing until its dismiss button closes the screen.
     */
    @Test
    fun whenThePatientHangsUpTheCallEnds() {
        val asha = patient("Asha")
        val call = callFromPatientRow("Asha")
        val ashaApp = PatientApp(asha, call.title.toString())
        awaitUntil { call.findViewById<View>(R.id.top_left_container).visibility == View.VISIBLE }

        ashaApp.connection.disconnect()
        awaitUntil { !callService.isCallInProgress() }
        assertEquals(View.GONE, call.findViewById<View>(R.id.top_left_container).visibility)
        val ended = ShadowDialog.getLatestDialog()
        assertTrue(ended.isShowing)
        ended.findViewById<View>(R.id.btn_dialogDismiss).performClick()
        assertTrue(call.isFinishing)
    }

    /**
     * Three more patients are appended to the stored session's participantIds, so four patient
     * apps and the caretaker end up in one room. The call screen must stay open and the call must
     * stay in progress.
     */
    @Test
    fun aFourthPatientJoiningTheCallLeavesTheCallScreenOpen() {
        val asha = patient("Asha")
        val call = callFromPatientRow("Asha")
        val room = call.title.toString()
        val session = backend.table("videoCallSessions")[room]!!
        val others = listOf("Bala", "Chitra", "Dev").map { name -> patient(name).also { session.getAsJsonArray("participantIds").add(it) } }
        val apps = (listOf(asha) + others).map { PatientApp(it, room) }
        // Waits until all four patient rooms are connected, then idles the looper so the call
        // screen has handled the joins before the checks.
        awaitUntil { apps.all { it.connection.state == Room.State.CONNECTED } }
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(call.isFinishing)
        assertTrue(callService.isCallInProgress())
    }

    /** Asha's app calls the caretaker: a call session with both of them, and the push that FCM brings. */
    private fun ringingCall(): Pair<String, Intent> {
        // Logs in the calling patient as her own user and creates a session for her and the
        // caretaker through the API, using her token.
        val (asha, ashaToken) = TestBackend.loggedInUser("Asha")
        val session = VideoCallApi.api.createVideoCall(ashaToken, VideoCallRequest(null, listOf(caretakerId, asha), asha, System.currentTimeMillis()))
                .execute().body()!!
        // Clears earlier started activities, so nextStartedActivity below returns the one that the
        // push starts.
        shadowOf(app).clearNextStartedActivities()
        // A push of type VIDEO_CALL_JOIN_REQUEST, carrying the room id and a JSON array of caller
        // names, is handed straight to the messaging service; that must start
        // CallNotificationActivity.
        Robolectric.buildService(CTFirebaseMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(Bundle().apply {
            putString("TYPE", "VIDEO_CALL_JOIN_REQUEST")
            putString(CaretakerConstants.ROOM_ID_KEY, session.id)
            putString(CaretakerConstants.PARTICIPANTS_LIST_KEY, "[\"Asha Rao\"]")
        }))
        val ringing = shadowOf(app).nextStartedActivity
        assertEquals(CallNotificationActivity::class.java.name, ringing.component!!.className)
        // Returns the session id, which the answer test expects as the call's ROOM_NAME, together
        // with the ringing intent.
        return session.id!! to ringing
    }

    /**
     * Shadow of the system NotificationManager, read fresh on each use.
     */
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /**
     * The first posted notification titled "Missed video call", or null if there is none.
     */
    private fun missedCallNotification() = notifications.allNotifications.firstOrNull { it.extras.getString("android.title") == "Missed video call" }

    @Test
    fun anIncomingCallAnsweredFromItsNotificationJoinsTheCallersRoom() {
        val (room, _) = ringingCall()
        // The ringing call is posted under id 4242, with the caller's name as its text and Answer
        // and Decline actions.
        val notification = notifications.getNotification(4242)
        assertEquals("Asha Rao", notification.extras.getString("android.text"))
        assertEquals(listOf("Answer", "Decline"), notification.actions.map { it.title.toString() })

        // Builds the activity from the intent saved in the Answer action's PendingIntent, as
        // tapping the action would. The ringing notification must then be cancelled, and the
        // activity must finish after starting the call screen for the caller's room.
        val answering = Robolectric.buildActivity(CallNotificationActivity::class.java, shadowOf(notification.actions[0].actionIntent).savedIntent).setup().get()
        assertNull(notifications.getNotification(4242))
        awaitUntil { answering.isFinishing }
        val opened = shadowOf(answering).nextStartedActivity
        assertEquals(RentadorVideoCallActivity::class.java.name, opened.component!!.className)
        assertEquals(room, opened.getStringExtra("ROOM_NAME"))
        val call = Robolectric.buildActivity(RentadorVideoCallActivity::class.java, opened).setup().get()
        awaitUntil { call.title.toString() == room }
        assertTrue(callService.isCallInProgress())

        // the call was answered: it does not ring out into a missed call
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        assertNull(missedCallNotification())
    }

    @Test
    fun anIncomingCallDeclinedOnItsScreenCloses() {
        val (room, ringing) = ringingCall()
        val controller = Robolectric.buildActivity(CallNotificationActivity::class.java, ringing).setup()
        assertEquals("Asha Rao", controller.get().findViewById<TextView>(R.id.txt_callerName).text.toString())
        // Rejecting finishes the screen at once, records CALL_REJECTED for the caretaker, and
        // starts no call screen.
        controller.get().findViewById<ImageButton>(R.id.btnReject).performClick()
        assertTrue(controller.get().isFinishing)
        awaitUntil { events(room) == listOf("CALL_REJECTED") }
        assertNull(shadowOf(controller.get()).nextStartedActivity)
        // The screen is taken through pause, stop and destroy before the 31 seconds pass, so a
        // declined call must not post a missed-call notification afterwards.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        assertNull(missedCallNotification())
    }

    @Test
    fun anIncomingCallLeftToRingEndsInAMissedCallNotification() {
        val (_, ringing) = ringingCall()
        val screen = Robolectric.buildActivity(CallNotificationActivity::class.java, ringing).setup().get()
        // No one answers, so after 31 seconds the screen has finished, a toast says the call was
        // not answered, the ringing notification 4242 is gone, and a missed-call notification
        // names the caller.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        assertTrue(screen.isFinishing)
        assertEquals("Call not answered", ShadowToast.getTextOfLatestToast())
        assertEquals("You missed a video call from Asha Rao", missedCallNotification()!!.extras.getString("android.text"))
        assertNull(notifications.getNotification(4242))
    }
}

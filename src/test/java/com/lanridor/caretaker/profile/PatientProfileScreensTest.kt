/*
 * Robolectric tests that build the caretaker app's real activities and fragments against the
 * shared TestBackend, seed its tables, wait with awaitUntil for the asynchronous loads, and then
 * assert on the views and on what the backend stored. Fragments are hosted in a bare Host activity
 * through show, which runs a caller's preparation on the host before the fragment is attached.
 * Each test starts with a caretaker already signed in, and appointments are seeded through
 * givenAppointment so that this caretaker is their attender. List rows are read and tapped through
 * the rowTexts and tapRow helpers.
 */
package com.lanridor.caretaker.profile

import android.Manifest
import android.app.DownloadManager
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.net.Uri
import android.webkit.WebView
import com.lanridor.caretaker.patient_summary_report.PatientReportSummaryActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.shadows.ShadowToast
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.TextView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanridor.caretaker.R
import com.lanridor.caretaker.appointments.AppointmentFragment
import com.lanridor.caretaker.appointments.appointmentDetail.AppointmentDetailActivity
import com.lanridor.caretaker.appointments.requestAppointment.RequestAppointmentActivity
import com.lanridor.caretaker.appointments.requestAppointment.categoryServiceList.CategoryListFragment
import com.rentador.android.views.fragments.RentadorRecyclerView
import com.rentador.android.views.fragments.RentadorListView
import com.rentador.android.views.speechRecognition.SpeechRecognitionView
import com.rentador.appointments.AppointmentRecords.appointment
import com.rentador.appointments.AppointmentRecords.category
import com.rentador.appointments.AppointmentRecords.daysFromNow
import com.rentador.appointments.AppointmentRecords.rowTexts
import com.rentador.appointments.AppointmentRecords.tapRow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.TestBackend
import testsupport.awaitUntil

/** The patient profile's and the appointments' screens, opened as their callers open them, show what the backend holds. */
@RunWith(RobolectricTestRunner::class)
class PatientProfileScreensTest {

    /**
     * Reads TestBackend.backend once before the first test, so whatever its first access does runs
     * ahead of the tests rather than inside one of them; every test and helper then uses that same
     * backend.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            TestBackend.backend
        }
    }

    /** An activity that hosts one fragment, as the dashboard and the patient's profile do. */
    class Host : AppCompatActivity()

    /**
     * Id of the user signed in before each test; givenAppointment writes it as the attender.
     */
    private lateinit var caretakerId: String

    /**
     * Runs before every test, so each test starts signed in and caretakerId holds that user's id;
     * the profile test expects this user's name in the caretakers list.
     */
    @Before
    fun signIn() {
        caretakerId = TestBackend.signedInUser("Meera")
    }

    /**
     * Builds and sets up a fresh Host, runs prepare on it, and only then adds the fragment to the
     * content view with commitNow, so the fragment's view exists when show returns. Because
     * prepare runs before the transaction, a caller can seed the host-scoped view model before the
     * fragment reads it.
     */
    private fun show(fragment: Fragment, prepare: (Host) -> Unit = {}): Host {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        prepare(host)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return host
    }

    /**
     * Returns the text of the TextView with this id as a String; it throws if no view under this
     * one has that id.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** An appointment that the signed-in caretaker gives: its first service, and the ids of the others. */
    private fun givenAppointment(patientId: String, patientName: String, start: Long, status: String, vararg services: String) =
            appointment(patientId, patientName, start, status, *services).also {
                // appointment stores the record and returns its id; the record is then looked up
                // by that id and given attenderId, set to the signed-in caretaker, and serviceIds,
                // holding every service after the first as "service-<name>". For the services
                // Physiotherapy and Massage this gives serviceIds [service-Massage]; with one
                // service the array is empty.
                TestBackend.backend.table("appointments")[it]!!.apply {
                    addProperty("attenderId", caretakerId)
                    add("serviceIds", JsonArray().apply { services.drop(1).forEach { add("service-$it") } })
                }
            }

    /**
     * Seeds two appointments for the signed-in caretaker and one for another attender. The tab
     * must list only the two, ordered by start date (2 days before 5 days) even though the later
     * one was seeded first, and tapping a row must open its detail screen.
     */
    @Test
    fun appointmentsTabListsTheCaretakersAppointmentsAndOpensOne() {
        val approved = givenAppointment("patient-2", "Ravi", daysFromNow(5), "APPROVED", "Massage")
        val pending = givenAppointment("patient-1", "Asha", daysFromNow(2), "PENDING", "Physiotherapy", "Massage")
        appointment("patient-3", "Kiran", daysFromNow(1), "PENDING", "Massage", attender = "someone else")

        val tab = show(AppointmentFragment.newInstance())
        val list = tab.findViewById<RentadorListView>(R.id.list_recycler_view)
        // The count has to reach exactly 2: the third appointment, which someone else attends,
        // must not be listed.
        awaitUntil { list.recyclerView.adapter?.itemCount == 2 }
        assertEquals(listOf("Asha", "Ravi"), rowTexts(list.recyclerView, R.id.appointment_attendee_name))
        assertEquals(listOf("Pending", "Approved"), rowTexts(list.recyclerView, R.id.appointment_status_row))
        // The two-service appointment summarizes as its first service followed by "and others",
        // while the single-service one shows only its service.
        assertEquals(listOf("Physiotherapy and others", "Massage"), rowTexts(list.recyclerView, R.id.services_summary))
        // only an approved appointment offers its chat
        assertEquals(listOf(View.GONE, View.VISIBLE), (0..1).map { list.recyclerView.getChildAt(it).findViewById<View>(R.id.img_appointment_chat).visibility })

        // Row 0 is the pending appointment. Tapping it starts the detail screen, and
        // nextStartedActivity returns that intent with the appointment id under the notifications
        // extra key and the patientId extra.
        tapRow(list.recyclerView, 0)
        val opened = shadowOf(tab).nextStartedActivity
        assertEquals(AppointmentDetailActivity::class.java.name, opened.component!!.className)
        assertEquals(pending, opened.getStringExtra("COM.RENTADOR.NOTIFICATIONS.APPOINTMENTID"))
        assertEquals("patient-1", opened.getStringExtra("patientId"))

        // The detail activity is built from the captured intent, just as the system would start
        // it. Its layout stays hidden until the appointment loads, so the test waits for
        // appointment_layout before reading anything.
        val detail = Robolectric.buildActivity(AppointmentDetailActivity::class.java, opened).setup().get()
        val page = detail.window.decorView
        awaitUntil { page.findViewById<View>(R.id.appointment_layout).visibility == View.VISIBLE }
        assertEquals("Asha", page.text(R.id.appointment_doctor))
        assertEquals("Status: Pending", page.text(R.id.appointment_status_row))
        // Two items, one for each of the pending appointment's services.
        assertEquals(2, page.findViewById<RecyclerView>(R.id.appointment_base_recycler_home).adapter!!.itemCount)
        assertEquals(View.GONE, page.findViewById<View>(R.id.img_chat_icon).visibility)

        // Copies the same intent but swaps in the approved appointment's id, to show that the
        // status text and the chat icon follow the appointment's status.
        val approvedPage = Robolectric.buildActivity(AppointmentDetailActivity::class.java, Intent(opened)
                .putExtra("COM.RENTADOR.NOTIFICATIONS.APPOINTMENTID", approved)).setup().get().window.decorView
        awaitUntil { approvedPage.findViewById<View>(R.id.appointment_layout).visibility == View.VISIBLE }
        assertEquals("Status: Approved", approvedPage.text(R.id.appointment_status_row))
        assertEquals(View.VISIBLE, approvedPage.findViewById<View>(R.id.img_chat_icon).visibility)
    }

    /**
     * Three categories are seeded across two tenants. Only the two under tenant-1 are expected, in
     * the order they were added.
     */
    @Test
    fun requestScreenListsTheTenantsServiceCategories() {
        category("tenant-1", "Therapy")
        category("tenant-1", "Dental care")
        category("tenant-2", "Nursing")
        val request = Robolectric.buildActivity(RequestAppointmentActivity::class.java, Intent(RuntimeEnvironment.getApplication(), RequestAppointmentActivity::class.java)
                .putExtra(RequestAppointmentActivity.PATIENT_ID_KEY, "patient-1").putExtra(RequestAppointmentActivity.PATIENT_NAME_KEY, "Asha")).setup().get()
        val categories = request.findViewById<RentadorRecyclerView>(R.id.service_category_list).recyclerView
        awaitUntil { categories.adapter?.itemCount == 2 }
        assertEquals(listOf("Therapy", "Dental care"), rowTexts(categories, R.id.category_row_service_name))

        // a category without services: its sheet says so, and done closes it
        tapRow(categories, 1)
        // Tapping a row adds a CategoryListFragment to the activity; single() fails if there is
        // none or more than one.
        val sheet = request.supportFragmentManager.fragments.filterIsInstance<CategoryListFragment>().single()
        val services = sheet.view!!.findViewById<RentadorRecyclerView>(R.id.service_list)
        // No services were seeded for this category, so the list's textView gets a message; the
        // wait ends as soon as any text appears.
        awaitUntil { services.textView.text.isNotEmpty() }
        sheet.view!!.findViewById<Toolbar>(R.id.toolbar_service_category).menu.performIdentifierAction(R.id.menu_done, 0)
        // Idling the main looper lets the done action's removal of the sheet run before the
        // assertion.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(request.supportFragmentManager.fragments.none { it is CategoryListFragment })
    }

    /**
     * With no appointments seeded, the list shows the empty message in its textView instead of
     * rows.
     */
    @Test
    fun aCaretakerWithoutAppointmentsIsToldSo() {
        val tab = show(AppointmentFragment.newInstance())
        val list = tab.findViewById<RentadorListView>(R.id.list_recycler_view)
        awaitUntil { list.textView.text.isNotEmpty() }
        assertEquals("No appointments found", list.textView.text.toString())
    }

    /**
     * Seeds a patient with a height and two allergies but no weight, plus a guardian linked
     * through the guardians table, and adds the patient to the caretaker's wards. The test then
     * checks the profile tab and the note dialog.
     */
    @Test
    fun patientsProfileTabShowsTheirDetailsAndContactsAndTakesANote() {
        val patientId = TestBackend.backend.addUser(JsonObject().apply {
            addProperty("firstName", "Asha"); addProperty("lastName", "Rao"); addProperty("gender", "FEMALE")
            add("height", JsonObject().apply { addProperty("value", 160); addProperty("unit", "CM") })
            add("allergies", JsonArray().apply { add(JsonObject().apply { addProperty("name", "Peanuts") }); add(JsonObject().apply { addProperty("name", "Dust") }) })
        }, "p")
        val guardianId = TestBackend.backend.addUser(JsonObject().apply {
            addProperty("firstName", "Gita"); addProperty("lastName", "Rao"); addProperty("mobile", "555-0101")
        }, "p")
        TestBackend.backend.insert("guardians", JsonObject().apply { addProperty("guardianId", guardianId); addProperty("patientId", patientId) })
        // wards maps a caretaker id to that caretaker's patient ids; getOrPut creates the list on
        // first use.
        TestBackend.backend.wards.getOrPut(caretakerId) { mutableListOf() }.add(patientId)

        // the patient's profile screen initializes its view model with the patient's id before its tabs show
        val profile = show(PatientProfileFragment.newInstance(patientId)) { host ->
            ViewModelProviders.of(host).get(PatientProfileViewModel::class.java).initialize(patientId)
        }
        val page = profile.window.decorView
        // The profile card stays hidden until the patient's data has loaded.
        awaitUntil { page.findViewById<View>(R.id.card_profile).visibility == View.VISIBLE }
        assertEquals("Asha Rao", page.text(R.id.txt_userName))
        // The stored integer 160 is shown as "160.0" followed by its unit. A missing weight shows
        // as "--", and allergy names are joined with ", ".
        assertEquals("160.0 CM", page.text(R.id.txt_height_value))
        assertEquals("--", page.text(R.id.txt_weight_value))
        assertEquals("Peanuts, Dust", page.text(R.id.txt_allergies_value))
        val guardians = page.findViewById<RecyclerView>(R.id.recyclVw_guardins)
        assertEquals(listOf("Gita Rao"), rowTexts(guardians, R.id.txt_contactName))
        assertEquals(listOf("555-0101"), rowTexts(guardians, R.id.txt_contactNumber))
        // The caretakers list shows the signed-in caretaker's name followed by a trailing space.
        assertEquals(listOf("Meera "), rowTexts(page.findViewById(R.id.recyclVw_careTakers), R.id.txt_contactName))
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.btn_profMedicines).visibility)

        // the note dialog of the profile's menu: an empty note is not sent, a written one is
        val dialog = NoteFullScreenDialog.newInstance(patientId)
        // show only schedules the dialog's transaction; executePendingTransactions runs it, so
        // dialog.view exists for the following lines.
        dialog.show(profile.supportFragmentManager, "note")
        profile.supportFragmentManager.executePendingTransactions()
        val toolbar = dialog.view!!.findViewById<Toolbar>(R.id.toolbar)
        assertEquals("Add note", toolbar.title.toString())
        // Saving while the note is still empty must leave the dialog open.
        toolbar.menu.performIdentifierAction(R.id.save_menu_item, 0)
        assertTrue(dialog.dialog.isShowing)
        dialog.view!!.findViewById<SpeechRecognitionView>(R.id.note).edtxtInput.setText("Walked for twenty minutes")
        toolbar.menu.performIdentifierAction(R.id.save_menu_item, 0)
        // Saving is asynchronous, so the test waits for a notes row for this patient; single()
        // then requires exactly one such row, stored with the text and tenant-1.
        awaitUntil { TestBackend.backend.table("notes").values.any { it.get("userId")?.asString == patientId } }
        val note = TestBackend.backend.table("notes").values.single { it.get("userId")?.asString == patientId }
        assertEquals("Walked for twenty minutes", note.get("content").asString)
        assertEquals("tenant-1", note.get("tenantId").asString)
    }

    /**
     * Builds the report screen for a known patient, takes the PDF address from the url query
     * parameter of the page the WebView loaded, fetches the PDF directly, and then checks the
     * menu's download and an unknown patient id.
     */
    @Test
    fun summaryReportShowsThePatientsPdfAndDownloadsIt() {
        val app = RuntimeEnvironment.getApplication()
        val patientId = TestBackend.backend.addUser(JsonObject().apply { addProperty("firstName", "Asha"); addProperty("lastName", "Rao") }, "p")
        val report = Robolectric.buildActivity(PatientReportSummaryActivity::class.java,
                Intent(app, PatientReportSummaryActivity::class.java).putExtra("patientId", patientId)).setup().get()
        // the made report is shown through the document viewer, which loads it from the backend's media
        val page = shadowOf(report.findViewById<WebView>(R.id.webview))
        awaitUntil { page.lastLoadedUrl != null }
        // The PDF must be served from the backend's v2/media/ path.
        val pdfUrl = Uri.parse(page.lastLoadedUrl).getQueryParameter("url")!!
        assertTrue(pdfUrl.startsWith("${TestBackend.backend.url}v2/media/"))
        val pdf = OkHttpClient().newCall(Request.Builder().url(pdfUrl).build()).execute().body()!!.string()
        // The fetched body is checked as text: it must start with the PDF header and draw the
        // patient's full name.
        assertTrue(pdf.startsWith("%PDF-"))
        assertTrue(pdf.contains("(Asha Rao) Tj"))

        // the menu's download fetches the same file
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        shadowOf(report).clickMenuItem(R.id.menu_patient_summary_download)
        val downloads = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        assertEquals(1, downloads.requestCount)
        // Exactly one DownloadManager request is queued, and it points at the same URL the viewer
        // loaded.
        assertEquals(pdfUrl, shadowOf(downloads.getRequest(0)).uri.toString())

        // a patient that the backend does not know gets no report
        Robolectric.buildActivity(PatientReportSummaryActivity::class.java,
                Intent(app, PatientReportSummaryActivity::class.java).putExtra("patientId", "nobody")).setup()
        awaitUntil { ShadowToast.getTextOfLatestToast() == "Something went wrong" }
    }

    @Test
    fun changeLogShowsTheBundledLog() {
        // The change log screen sets its action bar title and shows its mkdwnVw_changeLog view.
        val log = Robolectric.buildActivity(ChangeLogActivity::class.java, Intent(RuntimeEnvironment.getApplication(), ChangeLogActivity::class.java)).setup().get()
        assertEquals("Change log", log.supportActionBar!!.title.toString())
        assertEquals(View.VISIBLE, log.findViewById<View>(R.id.mkdwnVw_changeLog).visibility)
    }
}

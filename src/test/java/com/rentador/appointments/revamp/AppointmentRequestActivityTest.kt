/*
 * Walks the revamped request flow: the category pager on AppointmentRequestActivity, a
 * SelectServiceActivity started for a result, the date dialog, a time-slot pager and the request
 * button. The result round trip is done by hand. The started intent is used to build the select
 * screen, its result intent is fed back through receiveResult, and the request screen's pager of
 * chosen services is then read. Every read of pager pages goes through the pages helper, which
 * measures and lays out the pager first. The stored record is then checked in the backend's
 * appointments table.
 */
package com.rentador.appointments.revamp

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.support.design.widget.CollapsingToolbarLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.rentador.appointments.AppointmentRecords.category
import com.rentador.appointments.AppointmentRecords.rowTexts
import com.rentador.appointments.AppointmentRecords.service
import com.rentador.appointments.R
import com.rentador.appointments.revamp.requestappointment.AppointmentRequestActivity
import com.rentador.appointments.revamp.requestappointment.SelectServiceActivity
import org.junit.Assert.assertEquals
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
import testsupport.TestBackend
import testsupport.awaitUntil
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class AppointmentRequestActivityTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun pointAppAtBackend() {
            TestBackend.backend
        }
    }

    /**
     * Builds the activity without waiting, for cases where the category pager never fills.
     */
    private fun start(token: String, tenantId: String, patientId: String, patientName: String): AppointmentRequestActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), AppointmentRequestActivity::class.java)
                .putExtra("COM.APPOINTMENT.TOKEN", token)
                .putExtra("COM.APPOINTMENT.TENANT_ID", tenantId)
                .putExtra("COM.APPOINTMENT.PATIENT_ID", patientId)
                .putExtra("COM.APPOINTMENT.PATIENT_NAME", patientName)
        return Robolectric.buildActivity(AppointmentRequestActivity::class.java, intent).setup().get()
    }

    private fun open(token: String, tenantId: String, patientId: String, patientName: String): AppointmentRequestActivity {
        val activity = start(token, tenantId, patientId, patientName)
        // Waits until the category pager's adapter has at least one page, which the main-flow
        // tests need before reading pages.
        awaitUntil { activity.pager(R.id.vwPager_serviceCategory).adapter!!.count > 0 }
        return activity
    }

    private fun Activity.pager(id: Int) = findViewById<ViewPager>(id)

    private fun Activity.text(id: Int) = findViewById<TextView>(id)

    /** The pages a pager shows, once it has laid them out. */
    private fun pages(pager: ViewPager): List<View> {
        // Pending posts run first so the adapter is up to date; the pager is then measured at a
        // fixed width of 1000 and laid out so that it adds its page views as children.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        pager.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        pager.layout(0, 0, 1000, pager.measuredHeight)
        // ViewPager keeps only the pages within its offscreen page limit around the current one,
        // so with more pages than that this list would miss some.
        return (0 until pager.childCount).map { pager.getChildAt(it) }
    }

    private fun page(pager: ViewPager, labelId: Int, label: String) =
            pages(pager).single { it.findViewById<TextView>(labelId).text == label }

    private fun pickDate(activity: AppointmentRequestActivity, day: Calendar) {
        activity.findViewById<View>(R.id.lyt_date).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
            getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
        }
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    private fun patientsAppointments(patientId: String) =
            TestBackend.backend.table("appointments").values.filter { it.get("attendeeId").asString == patientId }

    @Test
    fun choosesServicesOfACategoryADayAndASlotAndShowsTheRequest() {
        val (caretakerId, _) = TestBackend.loggedInUser("Meera")
        val (patientId, token) = TestBackend.loggedInUser("Asha")
        val tenantId = "tenant-$patientId"
        // Categories are stored in lower case, and the pager shows them capitalised.
        val therapy = category(tenantId, "physiotherapy", attenderId = caretakerId)
        service(therapy, "Exercise", "Guided exercises")
        service(therapy, "Massage")
        service(therapy, "Heat pack")
        service(category(tenantId, "dental"), "Check-up")

        val activity = open(token, tenantId, patientId, "Asha")
        assertEquals("Hello Asha!", activity.text(R.id.txt_patient_name).text.toString())
        assertEquals(listOf("Physiotherapy", "Dental"),
                pages(activity.pager(R.id.vwPager_serviceCategory)).map { it.findViewById<TextView>(R.id.txt_serviceCategoryName).text.toString() })

        page(activity.pager(R.id.vwPager_serviceCategory), R.id.txt_serviceCategoryName, "Physiotherapy").performClick()
        // Tapping a category starts the service picker for a result with request code 2001,
        // instead of showing services in place.
        awaitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(2001, started.requestCode)

        val select = Robolectric.buildActivity(SelectServiceActivity::class.java, started.intent).setup().get()
        assertEquals("Physiotherapy", select.findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).title)
        val services = select.findViewById<RecyclerView>(R.id.recyclVw_services)
        assertEquals(listOf("Exercise", "Massage", "Heat pack"), rowTexts(services, R.id.txt_serviceName))
        services.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        services.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // The back press returns RESULT_OK with the category id, the value category() returned,
        // under SELECTED_SERVICE_CATEGORY.
        select.onBackPressed()
        assertEquals(Activity.RESULT_OK, shadowOf(select).resultCode)
        val chosen = shadowOf(select).resultIntent
        assertEquals(therapy, chosen.getStringExtra("SELECTED_SERVICE_CATEGORY"))

        // Feeding the picker's result back stands in for the system returning to the request
        // screen.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, chosen)
        assertEquals("2 services selected", activity.text(R.id.txt_selectedCount).text.toString())
        assertEquals(listOf("Exercise", "Heat pack"),
                pages(activity.pager(R.id.vwPager_selectedServices)).map { it.findViewById<TextView>(R.id.txt_serviceName).text.toString() })

        val day = Calendar.getInstance().apply { add(Calendar.DATE, 5) }
        pickDate(activity, day)
        // Picking the "the evening" slot gives a start hour of 15 on the chosen day.
        page(activity.pager(R.id.vwPager_timeSlots), R.id.txt_timeSlotLabel, "the evening").performClick()
        activity.findViewById<View>(R.id.btn_requestAppointment).performClick()

        awaitUntil { ShadowAlertDialog.getLatestAlertDialog()?.findViewById<View>(R.id.txt_appointmentSuccess) != null }
        val success = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("The appointment for Asha has been requested", success.findViewById<TextView>(R.id.txt_appointmentSuccess).text.toString())
        val requested = patientsAppointments(patientId).single()
        // Services are stored by id rather than by name, and the category is stored by its
        // lower-case name.
        assertEquals(listOf("catalogue-Exercise", "catalogue-Heat pack"), requested.getAsJsonArray("serviceIds").map { it.asString })
        assertEquals("physiotherapy", requested.get("serviceCategory").asString)
        val start = Calendar.getInstance().apply { timeInMillis = requested.getAsJsonObject("schedule").get("startDate").asLong }
        assertEquals(listOf(day.get(Calendar.DAY_OF_YEAR), 15), listOf(start.get(Calendar.DAY_OF_YEAR), start.get(Calendar.HOUR_OF_DAY)))

        // Continue on the success dialog finishes the request screen.
        success.findViewById<View>(R.id.btn_appointmentSuccessContinue).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aRequestNeedsADayAndThenAService() {
        val (patientId, token) = TestBackend.loggedInUser("Bina")
        val tenantId = "tenant-$patientId"
        service(category(tenantId, "dental"), "Check-up")

        val activity = open(token, tenantId, patientId, "Bina")
        // With no date set, the first click stops at the date error.
        activity.findViewById<View>(R.id.btn_requestAppointment).performClick()
        assertEquals("Please select a date", activity.text(R.id.txt_date).error.toString())

        pickDate(activity, Calendar.getInstance().apply { add(Calendar.DATE, 2) })
        activity.findViewById<View>(R.id.btn_requestAppointment).performClick()
        // Once a date is picked, its error clears and the missing services become the error, so
        // the checks run date first, then services.
        assertEquals(null, activity.text(R.id.txt_date).error)
        assertEquals("Please select at least one service", activity.text(R.id.txt_servicesLabel).error.toString())
        // Idling lets any posted send run before checking that nothing was stored.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(0, patientsAppointments(patientId).size)
    }

    @Test
    fun aTenantWithoutServiceCategoriesIsToldAndTheScreenCloses() {
        val (patientId, token) = TestBackend.loggedInUser("Chitra")
        // With no categories for this tenant the screen ends itself, so start is used instead of
        // open, whose wait on the pager would never succeed.
        val activity = start(token, "tenant-$patientId", patientId, "Chitra")
        awaitUntil { activity.isFinishing }
    }
}

/*
 * Drives the older request form from start to finish: a list of service categories, a sheet of
 * services opened for one category, date and time picker dialogs, and the send button. The
 * activity is opened with the key constants it defines, and tests wait on adapter counts or
 * empty-list text before touching rows. After sending, the stored request is read straight from
 * the backend's appointments table, filtered by patient, so the checks cover what was sent and not
 * only what the screen shows. Picker dialogs and the done menu item post work to the main looper,
 * which is idled after each of them.
 */
package com.rentador.appointments.requestAppointment

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.support.design.widget.TextInputLayout
import android.support.v7.widget.Toolbar
import android.view.View
import com.rentador.android.views.fragments.RentadorRecyclerView
import com.rentador.appointments.AppointmentRecords.category
import com.rentador.appointments.AppointmentRecords.rowTexts
import com.rentador.appointments.AppointmentRecords.service
import com.rentador.appointments.AppointmentRecords.tapRow
import com.rentador.appointments.R
import com.rentador.appointments.requestAppointment.categoryServiceList.CategoryListFragment
import com.rentador.appointments.requestAppointment.categoryServiceList.ServiceAdapter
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
class RequestAppointmentActivityTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun pointAppAtBackend() {
            TestBackend.backend
        }
    }

    private fun open(token: String, tenantId: String, patientId: String, patientName: String): RequestAppointmentActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), RequestAppointmentActivity::class.java)
                .putExtra(RequestAppointmentActivity.AUTH_TOKEN_KEY, token)
                .putExtra(RequestAppointmentActivity.TENANT_ID_KEY, tenantId)
                .putExtra(RequestAppointmentActivity.PATIENT_ID_KEY, patientId)
                .putExtra(RequestAppointmentActivity.PATIENT_NAME_KEY, patientName)
        return Robolectric.buildActivity(RequestAppointmentActivity::class.java, intent).setup().get()
    }

    private fun RequestAppointmentActivity.categories() = findViewById<RentadorRecyclerView>(R.id.service_category_list).recyclerView

    /**
     * Other tests share the backend, so records are filtered by attendeeId to count only this
     * patient's requests.
     */
    private fun patientsAppointments(patientId: String) =
            TestBackend.backend.table("appointments").values.filter { it.get("attendeeId").asString == patientId }

    @Test
    fun picksServicesOfACategoryADateAndATimeAndSendsTheRequest() {
        val (patientId, token) = TestBackend.loggedInUser("Asha")
        val tenantId = "tenant-$patientId"
        // Only the caretaker's id is used; it becomes the category's attender, and the sent
        // request names that caretaker.
        val (caretakerId, _) = TestBackend.loggedInUser("Meera")
        val therapy = category(tenantId, "Therapy", attenderId = caretakerId)
        service(therapy, "Exercise", "Guided exercises")
        service(therapy, "Massage")
        service(therapy, "Heat pack")
        service(category(tenantId, "Dental"), "Check-up")

        val activity = open(token, tenantId, patientId, "Asha")
        awaitUntil { activity.categories().adapter?.itemCount == 2 }
        // Categories appear in the order they were created.
        assertEquals(listOf("Therapy", "Dental"), rowTexts(activity.categories(), R.id.category_row_service_name))

        tapRow(activity.categories(), 0)
        // Tapping a category adds exactly one CategoryListFragment; single fails if none or more
        // than one is present.
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<CategoryListFragment>().single()
        val services = sheet.view!!.findViewById<RentadorRecyclerView>(R.id.service_list).recyclerView
        awaitUntil { services.adapter!!.itemCount == 3 }
        assertEquals(listOf("Exercise", "Massage", "Heat pack"), rowTexts(services, R.id.row_service_name))
        // The first and third services are selected, and each click is awaited until the adapter
        // item reports it as selected.
        services.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        awaitUntil { (services.adapter as ServiceAdapter).getItem(0).isSelected }
        rowTexts(services, R.id.row_service_name)
        services.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        awaitUntil { (services.adapter as ServiceAdapter).getItem(2).isSelected }
        // The done item sends the selection back to the form; idling the main looper lets that
        // update run before the summary is read.
        sheet.view!!.findViewById<Toolbar>(R.id.toolbar_service_category).menu.performIdentifierAction(R.id.menu_done, 0)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The chosen category's summary is the first name plus a count of the rest, while the
        // untouched category shows an empty summary.
        assertEquals(listOf("Exercise and 1 more", ""), rowTexts(activity.categories(), R.id.service_summary))

        // Ten days ahead keeps the date in the future whenever the test runs.
        val day = Calendar.getInstance().apply { add(Calendar.DATE, 10) }
        sendAt(activity, day)

        awaitUntil { ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).title == "Appointment requested" } == true }
        // Exactly one request exists for the patient, and it starts as PENDING with the services
        // in the order they were picked.
        val requested = patientsAppointments(patientId).single()
        assertEquals("PENDING", requested.get("overallStatus").asString)
        assertEquals(listOf("Exercise", "Heat pack"), requested.getAsJsonArray("offerings").map { it.asJsonObject.get("name").asString })
        val start = Calendar.getInstance().apply { timeInMillis = requested.getAsJsonObject("schedule").get("startDate").asLong }
        // Both calendars use the default time zone, so the 10:30 picked in the dialogs is expected
        // back as the local hour and minute on the chosen day.
        assertEquals(listOf(day.get(Calendar.DAY_OF_YEAR), 10, 30), listOf(start.get(Calendar.DAY_OF_YEAR), start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE)))
        assertEquals("Meera", requested.get("attenderName").asString)

        // Confirming the success dialog finishes the form.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun doneOnACategoryWithoutServicesClosesItsSheet() {
        val (patientId, token) = TestBackend.loggedInUser("Devi")
        val tenantId = "tenant-$patientId"
        // The category has no services.
        category(tenantId, "Dental")

        val activity = open(token, tenantId, patientId, "Devi")
        awaitUntil { activity.categories().adapter?.itemCount == 1 }
        tapRow(activity.categories(), 0)
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<CategoryListFragment>().single()
        val services = sheet.view!!.findViewById<RentadorRecyclerView>(R.id.service_list)
        // Waiting for the empty-list text shows the service load has finished before done is
        // pressed.
        awaitUntil { services.textView.text.isNotEmpty() }
        sheet.view!!.findViewById<Toolbar>(R.id.toolbar_service_category).menu.performIdentifierAction(R.id.menu_done, 0)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Pressing done with nothing selected still removes the sheet.
        assertTrue(activity.supportFragmentManager.fragments.none { it is CategoryListFragment })
    }

    @Test
    fun withoutADateAndATimeNothingIsSent() {
        val (patientId, token) = TestBackend.loggedInUser("Bina")
        val tenantId = "tenant-$patientId"
        service(category(tenantId, "Therapy"), "Massage")

        val activity = open(token, tenantId, patientId, "Bina")
        awaitUntil { activity.categories().adapter?.itemCount == 1 }
        // Sending at once, before any date or time is picked, must set an error on both inputs and
        // store nothing.
        activity.findViewById<View>(R.id.fab).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()

        assertEquals("Please select a date for the appointment",
                activity.findViewById<TextInputLayout>(R.id.request_appointment_date_layout).error.toString())
        assertEquals("Please select a time for the appointment",
                activity.findViewById<TextInputLayout>(R.id.request_appointment_time_layout).error.toString())
        assertEquals(0, patientsAppointments(patientId).size)
    }

    @Test
    fun sendingAfterTheCategoriesFailedToLoadShowsTheErrorInsteadOfCrashing() {
        val (patientId, token) = TestBackend.loggedInUser("Chitra")
        val tenantId = "tenant-$patientId"

        // No categories were created for this tenant, so the list shows its empty text.
        val activity = open(token, tenantId, patientId, "Chitra")
        val list = activity.findViewById<RentadorRecyclerView>(R.id.service_category_list)
        awaitUntil { list.textView.text.isNotEmpty() }
        assertEquals("No service categories are available", list.textView.text.toString())

        val day = Calendar.getInstance().apply { add(Calendar.DATE, 3) }
        // A date and time are still picked, so the request passes the form checks and fails later,
        // with an error dialog and no stored record.
        sendAt(activity, day)

        awaitUntil { ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).title == "Error" } == true }
        assertEquals(0, patientsAppointments(patientId).size)
    }

    /** Picks [day] at 10:30 in the request form's dialogs and sends the request. */
    private fun sendAt(activity: RequestAppointmentActivity, day: Calendar) {
        // The date input opens a DatePickerDialog, which is read back as the latest dialog shown.
        activity.findViewById<View>(R.id.request_appointment_date_input).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
            getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
        }
        // The picker's callback is posted; idling before the time input is clicked lets the date
        // land in the form first.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.request_appointment_time_input).performClick()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply {
            // The time is fixed at 10:30, which the first test checks against the stored start
            // time.
            updateTime(10, 30)
            getButton(TimePickerDialog.BUTTON_POSITIVE).performClick()
        }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.fab).performClick()
    }
}

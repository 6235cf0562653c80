/*
 * Exercises the single-appointment screen under Robolectric against the shared TestBackend. Each
 * test seeds records through AppointmentRecords, opens AppointActivity with the same three intent
 * extras the list screens send, and waits until either the detail layout or the error text becomes
 * visible. Decisions are made by clicking the accept or reject view. Each one is then checked
 * twice: once through the alert the screen raises, and once through the status stored in the
 * backend. The latestAlertAfter helper ties each click to the dialog that click causes, so
 * assertions never read a dialog left over from an earlier step.
 */
package com.rentador.appointments.appointmentDetail

import android.app.AlertDialog
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.rentador.appointments.AppointmentRecords.appointment
import com.rentador.appointments.AppointmentRecords.at
import com.rentador.appointments.AppointmentRecords.daysFromNow
import com.rentador.appointments.AppointmentRecords.rowTexts
import com.rentador.appointments.AppointmentRecords.status
import com.rentador.appointments.R
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import testsupport.TestBackend
import testsupport.awaitUntil

@RunWith(RobolectricTestRunner::class)
class AppointActivityTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun pointAppAtBackend() {
            // Reading the property initialises the TestBackend object before any test in this
            // class builds an activity.
            TestBackend.backend
        }
    }

    /** Opens one appointment as the list screens do, and waits until it shows. */
    private fun open(appointmentId: String, userId: String, token: String): AppointActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), AppointActivity::class.java)
                .putExtra("COM.RENTADOR.NOTIFICATIONS.TOKEN", token)
                .putExtra("userId", userId)
                .putExtra("COM.RENTADOR.NOTIFICATIONS.APPOINTMENTID", appointmentId)
        val activity = Robolectric.buildActivity(AppointActivity::class.java, intent).setup().get()
        // Either view counts as done, so the helper also returns for an id the backend does not
        // know, where only the error text appears.
        awaitUntil {
            activity.findViewById<View>(R.id.appointment_layout).visibility == View.VISIBLE ||
                    activity.findViewById<View>(R.id.appointment_base_home_textview).visibility == View.VISIBLE
        }
        return activity
    }

    /**
     * Some newer locale data put a narrow no-break space (U+202F) before AM or PM; swapping it for
     * a plain space lets the expected strings use an ordinary space.
     */
    private fun AppointActivity.text(id: Int) = findViewById<TextView>(id).text.toString().replace('\u202f', ' ')

    private fun latestAlertAfter(action: () -> Unit): AlertDialog {
        // The dialog that is current before the action is remembered, so waiting stops only on a
        // newer one.
        val before = ShadowAlertDialog.getLatestAlertDialog()
        action()
        // A ProgressDialog is also an AlertDialog, so a spinner shown while the request runs would
        // otherwise be returned instead of the result dialog.
        awaitUntil { ShadowAlertDialog.getLatestAlertDialog().let { it != before && it !is android.app.ProgressDialog } }
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    @Test
    fun showsAnAppointmentWithItsServicesThenApprovesOneAndRejectsAnother() {
        val (patientId, token) = TestBackend.loggedInUser("Asha")
        val first = appointment(patientId, "Asha", at(2020, 3, 14, 10, 30), "PENDING", "Physiotherapy", "Massage")
        val second = appointment(patientId, "Asha", at(2020, 3, 16, 9), "PENDING", "Dental check")

        val activity = open(first, patientId, token)
        assertEquals("Appointment on March 14, 2020", activity.text(R.id.appointment_header))
        assertEquals("Meera", activity.text(R.id.appointment_doctor))
        assertEquals("10:30 AM", activity.text(R.id.appointment_time))
        assertEquals("Status: Pending", activity.text(R.id.appointment_status_row))
        assertEquals(listOf("Physiotherapy", "Massage"),
                rowTexts(activity.findViewById<RecyclerView>(R.id.appointment_base_recycler_home), R.id.offering_name))

        // Accepting a pending appointment moves its stored status to APPROVED.
        val approved = latestAlertAfter { activity.findViewById<View>(R.id.appointment_accept).performClick() }
        assertEquals("The appointment status has been changed", shadowOf(approved).message)
        assertEquals("APPROVED", status(first))

        val other = open(second, patientId, token)
        latestAlertAfter { other.findViewById<View>(R.id.appointment_reject).performClick() }
        assertEquals("REJECTED", status(second))
        // Rejecting the second appointment leaves the first one's approval untouched, so each
        // decision reaches only the appointment the screen was opened with.
        assertEquals("APPROVED", status(first))
    }

    @Test
    fun anUpcomingAppointmentHidesTheDecisionButtons() {
        val (patientId, token) = TestBackend.loggedInUser("Bina")
        val upcoming = appointment(patientId, "Bina", daysFromNow(3), "PENDING", "Physiotherapy")
        val past = appointment(patientId, "Bina", daysFromNow(-3), "FINISHED", "Physiotherapy")

        val shown = open(upcoming, patientId, token)
        // For a pending appointment in the future, the button container stays visible while both
        // decision buttons are gone; a finished one in the past shows the accept button again.
        assertEquals(View.VISIBLE, shown.findViewById<View>(R.id.appointment_status_buttons).visibility)
        assertEquals(View.GONE, shown.findViewById<View>(R.id.appointment_accept).visibility)
        assertEquals(View.GONE, shown.findViewById<View>(R.id.appointment_reject).visibility)

        val done = open(past, patientId, token)
        assertEquals("Status: Finished", done.text(R.id.appointment_status_row))
        assertEquals(View.VISIBLE, done.findViewById<View>(R.id.appointment_accept).visibility)
    }

    @Test
    fun aDecisionTheBackendRefusesOffersRetryAndKeepsTheStatus() {
        val (patientId, token) = TestBackend.loggedInUser("Chitra")
        val rejected = appointment(patientId, "Chitra", daysFromNow(-1), "REJECTED", "Massage")

        val activity = open(rejected, patientId, token)
        // The appointment is already rejected, so the backend refuses to accept it and the screen
        // answers with an error dialog rather than changing the status.
        val error = latestAlertAfter { activity.findViewById<View>(R.id.appointment_accept).performClick() }
        assertEquals("Error", shadowOf(error).title)
        assertEquals("Something went wrong", shadowOf(error).message)
        assertEquals("REJECTED", status(rejected))

        // The positive button retries the same request, which fails the same way and raises a
        // second error dialog.
        val again = latestAlertAfter { error.getButton(AlertDialog.BUTTON_POSITIVE).performClick() }
        assertEquals("Error", shadowOf(again).title)
        assertEquals("REJECTED", status(rejected))
    }

    @Test
    fun anAppointmentThatDoesNotExistShowsTheError() {
        val (patientId, token) = TestBackend.loggedInUser("Devi")

        // An unknown id ends in the error text, with the detail layout hidden.
        val activity = open("no-such-appointment", patientId, token)
        assertEquals("Something went wrong", activity.text(R.id.appointment_base_home_textview))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.appointment_layout).visibility)
    }
}

/*
 * Checks the revamped list activity by reading its view model's response LiveData rather than its
 * views. The activity is opened with the COM.APPOINTMENT extras, and the test waits until the
 * value is set and is no longer the loading state. A Success value carries row models with a
 * service summary, status text, attender and time, while a patient with no records gets an Error
 * value.
 */
package com.rentador.appointments.revamp

import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import com.rentador.appointments.AppointmentRecords.appointment
import com.rentador.appointments.AppointmentRecords.at
import com.rentador.appointments.revamp.listappointments.AppointmentListActivity
import com.rentador.appointments.revamp.listappointments.viewmodels.AppointmentListViewModel
import com.rentador.appointments.revamp.listappointments.viewmodels.AppointmentListViewModel.AppointmentListResponse
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.TestBackend
import testsupport.awaitUntil

@RunWith(RobolectricTestRunner::class)
class AppointmentListActivityTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun pointAppAtBackend() {
            TestBackend.backend
        }
    }

    /** Opens the list as the request screens' callers do and waits for its answer. */
    private fun open(token: String, patientId: String, patientName: String): AppointmentListResponse {
        val intent = Intent(RuntimeEnvironment.getApplication(), AppointmentListActivity::class.java)
                .putExtra("COM.APPOINTMENT.TOKEN", token)
                .putExtra("COM.APPOINTMENT.TENANT_ID", "tenant-1")
                .putExtra("COM.APPOINTMENT.PATIENT_ID", patientId)
                .putExtra("COM.APPOINTMENT.PATIENT_NAME", patientName)
        val activity = Robolectric.buildActivity(AppointmentListActivity::class.java, intent).setup().get()
        // The view model comes from the activity's store, so this is the instance the activity
        // filled.
        val response = ViewModelProviders.of(activity).get(AppointmentListViewModel::class.java).appointmentListResponse
        // A null value means nothing has arrived yet, and IsLoading means the request is still
        // running; only another value is final.
        awaitUntil { response.value != null && response.value != AppointmentListResponse.IsLoading }
        return response.value!!
    }

    @Test
    fun loadsAPatientsAppointmentsWithTheirStatusAndServices() {
        val (patientId, token) = TestBackend.loggedInUser("Asha")
        val first = appointment(patientId, "Asha", at(2020, 5, 4, 9), "APPROVED", "Physiotherapy", "Massage", "Heat pack")
        appointment(patientId, "Asha", at(2020, 5, 6, 9), "PENDING", "Dental check", "X-ray")
        appointment(patientId, "Asha", at(2020, 5, 8, 9), "DELETED", "Massage", attender = "Ravi")
        appointment("someone-else", "Kiran", at(2020, 5, 5, 9), "PENDING", "Massage")

        val appointments = (open(token, patientId, "Asha") as AppointmentListResponse.Success).appointments
        assertEquals(listOf(first), appointments.take(1).map { it.appointmentId })
        // Three services show as the first name plus "2 others", two as "1 other", and one as the
        // name alone; the other patient's appointment is not among them.
        assertEquals(listOf("Physiotherapy and 2 others", "Dental check and 1 other", "Massage"), appointments.map { it.serviceSummary })
        // Stored upper-case statuses come back capitalised, including DELETED, which is still
        // listed.
        assertEquals(listOf("Approved", "Pending", "Deleted"), appointments.map { it.status })
        assertEquals(listOf("Meera", "Meera", "Ravi"), appointments.map { it.attenderName })
        assertEquals(at(2020, 5, 6, 9), appointments[1].appointmentTime)
    }

    @Test
    fun aPatientWithoutAppointmentsGetsNoResults() {
        val (patientId, token) = TestBackend.loggedInUser("Bina")

        // The expected text is the JVM binary name of a nested NoResults class, so renaming or
        // moving that class changes what this test expects.
        assertEquals(AppointmentListResponse.Error("apiUtils.Failure\$NoResults"), open(token, patientId, "Bina"))
    }
}

/*
 * Checks the two appointment list fragments, the patient's own list and the guardian's list for
 * dependants, by hosting each one in a bare activity and reading the rows of its recycler view.
 * Tests seed backend records, wait until the adapter reports the expected item count, then compare
 * the text in each row view in order. The row order shows that lists are sorted by start time,
 * whatever order the records were inserted in. Refresh and paging are driven from outside the UI,
 * through the swipe layout's listener and the guardian view model, and tapping a row is checked
 * through the intent it starts.
 */
package com.rentador.appointments.appointmentList

import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import com.google.gson.JsonObject
import com.rentador.android.views.fragments.RentadorRecyclerView
import com.rentador.appointments.AppointmentRecords.appointment
import com.rentador.appointments.AppointmentRecords.at
import com.rentador.appointments.AppointmentRecords.dependant
import com.rentador.appointments.AppointmentRecords.rowTexts
import com.rentador.appointments.AppointmentRecords.tapRow
import com.rentador.appointments.R
import com.rentador.appointments.appointmentDetail.AppointActivity
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.TestBackend
import testsupport.awaitUntil

@RunWith(RobolectricTestRunner::class)
class AppointmentFragmentTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun pointAppAtBackend() {
            TestBackend.backend
        }
    }

    /** An activity that hosts one list fragment, as the app's screens do. */
    class Host : AppCompatActivity()

    private fun show(fragment: Fragment): Host {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        /**
         * commitNow runs the transaction at once, so the fragment's views exist when the test
         * looks up the list right after this returns.
         */
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return host
    }

    private fun Host.list() = findViewById<RentadorRecyclerView>(R.id.appointment_list)

    private fun Host.rows(viewId: Int) = rowTexts(list().recyclerView, viewId)

    @Test
    fun listsAPatientsAppointmentsByDayRefreshesAndOpensOne() {
        val (patientId, token) = TestBackend.loggedInUser("Asha")
        // The later appointment is inserted first, yet it still ends up last in the list.
        appointment(patientId, "Asha", at(2020, 3, 20, 9), "REJECTED")
        val first = appointment(patientId, "Asha", at(2020, 3, 14, 10, 30), "PENDING", "Physiotherapy", "Massage")
        appointment(patientId, "Asha", at(2020, 3, 14, 16), "APPROVED", "Dental check")
        // no start date: the validator leaves it out; another patient's is not the patient's
        TestBackend.backend.insert("appointments", JsonObject().apply { addProperty("attendeeId", patientId); addProperty("attendeeName", "Asha") })
        appointment("someone-else", "Ravi", at(2020, 3, 15, 9), "PENDING", "Massage")

        val host = show(AppointmentFragment.newInstance(patientId, token))
        awaitUntil { host.list().recyclerView.adapter!!.itemCount == 3 }
        // Two services are summarised as the first name plus a count, one service as its name
        // alone, and no services as a fixed text.
        assertEquals(listOf("Physiotherapy and 1 other", "Dental check", "No services"), host.rows(R.id.services_summary))
        assertEquals(listOf("Pending", "Approved", "Rejected"), host.rows(R.id.appointment_status_row))
        // The two appointments on the same day come first, ordered by time of day, before the one
        // six days later.
        assertEquals(listOf("14", "14", "20"), host.rows(R.id.date_appointment_header))
        assertEquals(listOf("Saturday", "Saturday", "Friday"), host.rows(R.id.day_appointment_header))
        assertEquals(listOf("March", "March", "March"), host.rows(R.id.month_appointment_header))
        assertEquals(listOf("10:30 AM", "4:00 PM", "9:00 AM"), host.rows(R.id.appointment_time).map { it.replace('\u202f', ' ') })

        val added = appointment(patientId, "Asha", at(2020, 3, 21, 11), "PENDING", "Massage")
        // The new appointment appears only after the refresh, and as the latest it is added after
        // the three shown before.
        pullToRefresh(host.list())
        awaitUntil { host.list().recyclerView.adapter!!.itemCount == 4 }
        assertEquals(listOf("Pending", "Approved", "Rejected", "Pending"), host.rows(R.id.appointment_status_row))

        // The fourth row is the newly added appointment; its id, together with the token and user
        // id, goes to AppointActivity under the same keys that screen reads.
        tapRow(host.list().recyclerView, 3)
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(AppointActivity::class.java.name, opened.component!!.className)
        assertEquals(added, opened.getStringExtra("COM.RENTADOR.NOTIFICATIONS.APPOINTMENTID"))
        assertEquals(token, opened.getStringExtra("COM.RENTADOR.NOTIFICATIONS.TOKEN"))
        assertEquals(patientId, opened.getStringExtra("userId"))
        // The adapter's first item is still the earliest appointment after the refresh.
        assertEquals(first, (host.list().recyclerView.adapter as AppointmentRecyclerViewAdapter).getItem(0).id)
    }

    @Test
    fun aPatientWithoutAppointmentsSeesThatThereAreNone() {
        val (patientId, token) = TestBackend.loggedInUser("Bina")

        val host = show(AppointmentFragment.newInstance(patientId, token))
        awaitUntil { host.list().textView.text.isNotEmpty() }
        assertEquals("No appointments found", host.list().textView.text.toString())
        assertEquals(0, host.list().recyclerView.adapter!!.itemCount)
    }

    @Test
    fun aGuardianSeesTheirDependantsAppointmentsInTheTenant() {
        val (guardianId, token) = TestBackend.loggedInUser("Gita")
        // The guardian has two dependants, and their appointments are merged into one list ordered
        // by start time.
        dependant(guardianId, "dependant-1-$guardianId")
        dependant(guardianId, "dependant-2-$guardianId")
        appointment("dependant-2-$guardianId", "Kiran", at(2020, 4, 2, 9), "APPROVED", "Massage")
        val firstOfAll = appointment("dependant-1-$guardianId", "Lata", at(2020, 4, 1, 9), "PENDING", "Physiotherapy")
        appointment("dependant-1-$guardianId", "Lata", at(2020, 4, 3, 9), "FINISHED", "Dental check")
        // Appointments in another tenant, and those of a patient who is not a dependant, are left
        // out, which is why three rows remain from five records.
        appointment("dependant-1-$guardianId", "Lata", at(2020, 4, 4, 9), "PENDING", "Massage", tenantId = "tenant-2")
        appointment("not-a-dependant", "Mohan", at(2020, 4, 1, 10), "PENDING", "Massage")

        val host = show(GuardianAppointmentFragment.newInstance("tenant-1", guardianId, token))
        awaitUntil { host.list().recyclerView.adapter!!.itemCount == 3 }
        assertEquals(listOf("Lata", "Kiran", "Lata"), host.rows(R.id.appointment_attendee_name))
        assertEquals(listOf("Pending", "Approved", "Finished"), host.rows(R.id.appointment_status_row))

        tapRow(host.list().recyclerView, 0)
        val opened = shadowOf(host).nextStartedActivity
        // The opened appointment belongs to the dependant, but the user id passed on is the
        // guardian's.
        assertEquals(firstOfAll, opened.getStringExtra("COM.RENTADOR.NOTIFICATIONS.APPOINTMENTID"))
        assertEquals(guardianId, opened.getStringExtra("userId"))
    }

    @Test
    fun aGuardiansListTakesTheNextPageOfAppointments() {
        val (guardianId, token) = TestBackend.loggedInUser("Hema")
        dependant(guardianId, "dependant-$guardianId")
        appointment("dependant-$guardianId", "Nila", at(2020, 6, 1, 9), "PENDING", "Massage")

        val host = show(GuardianAppointmentFragment.newInstance("tenant-1", guardianId, token))
        awaitUntil { host.list().recyclerView.adapter!!.itemCount == 1 }
        // This appointment is added after the first page has loaded, so it can only arrive through
        // the next-page request below.
        appointment("dependant-$guardianId", "Nila", at(2020, 6, 2, 9), "APPROVED", "Dental check")
        // The view model is fetched from the host activity's store; the list growing to two rows
        // shows that the fragment observes this same instance.
        ViewModelProviders.of(host).get(GuardianAppointmentViewModel::class.java).getMoreAppointments(0)
        awaitUntil { host.list().recyclerView.adapter!!.itemCount == 2 }
        assertEquals(listOf("Pending", "Approved"), host.rows(R.id.appointment_status_row))
    }

    /** What a pull-down on the list does: the list view's refresh listener runs. */
    private fun pullToRefresh(list: SwipeRefreshLayout) {
        // SwipeRefreshLayout keeps its listener in the private field mListener with no getter, so
        // reflection reads it and calls onRefresh as a pull gesture would; a support library that
        // renames the field breaks this helper.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(list) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }
}

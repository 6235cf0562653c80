/*
 * Helpers for the appointment tests. Builders insert appointments, service categories, services
 * and guardian links into TestBackend, and those that return a value give the new record's id. Two
 * readers work on screens built on RecyclerView. tapRow sends a real down and up over a row so the
 * list's own touch handling runs, and rowTexts lays the list out before reading so its rows exist.
 * Both idle the main looper, so queued UI work has run before results are read.
 */
package com.rentador.appointments

import android.support.v7.widget.RecyclerView
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.robolectric.Shadows.shadowOf
import testsupport.TestBackend
import java.util.Calendar

/** The appointment screens' records in the stand-in backend, and reading their lists. */
object AppointmentRecords {

    /** Epoch millis of a local date and time. */
    fun at(year: Int, month: Int, day: Int, hour: Int, minute: Int = 0): Long =
            Calendar.getInstance().apply { clear(); set(year, month - 1, day, hour, minute) }.timeInMillis

    /**
     * Long arithmetic from 24L on keeps large day counts from overflowing Int; 2 days is now plus
     * 172,800,000 ms.
     */
    fun daysFromNow(days: Int): Long = System.currentTimeMillis() + days * 24L * 60 * 60 * 1000

    /** An appointment of a patient with a caretaker, offering the named services. */
    fun appointment(patientId: String, patientName: String, start: Long, status: String, vararg services: String,
                    attender: String = "Meera", tenantId: String = "tenant-1"): String =
            TestBackend.backend.insert("appointments", JsonObject().apply {
                addProperty("tenantId", tenantId)
                // Title and service are the first named service, or JSON null when none is given.
                addProperty("title", services.firstOrNull())
                addProperty("attendeeId", patientId)
                addProperty("attendeeName", patientName)
                // The caretaker id is built from the name, so Meera becomes caretaker-Meera.
                addProperty("attenderId", "caretaker-$attender")
                addProperty("attenderName", attender)
                addProperty("overallStatus", status)
                addProperty("serviceCategory", "Therapy")
                addProperty("service", services.firstOrNull())
                // Only the start of the schedule is set.
                add("schedule", JsonObject().apply { addProperty("startDate", start) })
                add("offerings", JsonArray().apply { services.forEach { add(JsonObject().apply { addProperty("name", it) }) } })
                // Service ids follow the same pattern: a service named Yoga gets service-Yoga.
                add("serviceIds", JsonArray().apply { services.forEach { add("service-$it") } })
            }).get("id").asString

    /**
     * The !! fails the test if no appointment has that id.
     */
    fun status(appointmentId: String): String =
            TestBackend.backend.table("appointments")[appointmentId]!!.get("overallStatus").asString

    /** A tenant's service category whose services a caretaker gives; returns its id. */
    fun category(tenantId: String, name: String, attenderId: String? = null): String =
            TestBackend.backend.insert("serviceCategories", JsonObject().apply {
                addProperty("tenantId", tenantId)
                addProperty("name", name)
                // With no attender the property is stored as JSON null.
                addProperty("attenderId", attenderId)
            }).get("id").asString

    fun service(categoryId: String, name: String, description: String? = null): String =
            TestBackend.backend.insert("services", JsonObject().apply {
                addProperty("categoryId", categoryId)
                addProperty("name", name)
                // The catalogue id is built from the name, as in catalogue-Yoga.
                addProperty("serviceId", "catalogue-$name")
                addProperty("description", description)
            }).get("id").asString

    /** A guardian's dependant. */
    fun dependant(guardianId: String, patientId: String) {
        TestBackend.backend.insert("guardians", JsonObject().apply {
            addProperty("guardianId", guardianId)
            addProperty("patientId", patientId)
        })
    }

    /** Taps a row of a list as a finger does: down and up over its middle. */
    fun tapRow(list: RecyclerView, position: Int) {
        // The row must already be laid out; otherwise the lookup is null and the !! throws.
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        // The row's left and top are in the list's coordinates, so the tap lands at the row's
        // centre as the list sees it.
        val x = row.left + row.width / 2f
        val y = row.top + row.height / 2f
        val time = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        // Idling runs the click handling the list posted after the up.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** The texts of one view in each row that the list shows, in order. */
    fun rowTexts(list: RecyclerView, viewId: Int): List<String> {
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // An exact 480 by 4000 layout binds as many rows as fit that height, so only those rows
        // are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 4000)
        // Child views are read rather than adapter positions, so the order is the on-screen order.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(viewId).text.toString() }
    }
}

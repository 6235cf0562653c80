/*
 * Walks a caretaker through taking an HbA1c reading: from the patient's device specification to
 * the scan list, choosing one of two simulated meters, receiving readings over a simulated link
 * and syncing them into the patient's vitals. The scan list hands the chosen address to
 * HBA1CActivity, which parses the meter's text lines and saves them together. A second test checks
 * that an empty permission answer leaves the scan list open.
 */
package com.garvozo

import android.app.Dialog
import android.support.v7.widget.RecyclerView
import android.widget.Button
import android.widget.TextView
import com.garvozo.hba1c.HBA1CActivity
import com.rentador.devices.DevicesTestSupport.bluetoothReady
import com.rentador.devices.DevicesTestSupport.caretakerWithPatient
import com.rentador.devices.DevicesTestSupport.deviceSpecification
import com.rentador.devices.DevicesTestSupport.layOut
import com.rentador.devices.DevicesTestSupport.patientVitals
import com.rentador.devices.DevicesTestSupport.takeReading
import com.rentador.devices.DevicesTestSupport.tapRow
import com.rentador.devices.DevicesTestBase
import com.rentador.devices.R
import devices.TextMeter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.awaitUntil

@RunWith(RobolectricTestRunner::class)
class HbA1cReadingTest : DevicesTestBase() {

    @Test
    fun theAnalyzersReadingsAreListedAndSavedInOneBatch() {
        val ward = caretakerWithPatient("Hana")
        bluetoothReady()
        deviceSpecification(ward.patientId, "GA1C_EX_1.0_BT", "HbA1c analyzer", "HBA1C")
        // The second value is the intent that opens the scan list, carrying the caretaker's id.
        val (_, scanIntent) = takeReading(ward, "HbA1c analyzer")
        assertEquals(HBA1CDeviceScanList::class.java.name, scanIntent.component!!.className)
        assertEquals(ward.caretakerId, scanIntent.getStringExtra("caretakerId"))

        val analyzer = TextMeter("GA1C EX 0042", "00:11:22:33:44:55")
        val other = TextMeter("GA1C EX 0007", "00:11:22:33:44:07")
        // The scan list is built from that intent so the caretaker id reaches it.
        val scanList = Robolectric.buildActivity(HBA1CDeviceScanList::class.java, scanIntent).setup().get()
        // a meter that advertises twice is listed once, and the second row is the second meter
        other.advertise()
        other.advertise()
        analyzer.advertise()
        val results = scanList.findViewById<RecyclerView>(R.id.resultsrecycler)
        // Advertising is handled asynchronously, so the test waits until both meters are listed.
        awaitUntil { results.adapter!!.itemCount == 2 }
        tapRow(results, 1)
        val connect = ShadowDialog.getLatestDialog() as Dialog
        assertTrue(connect.findViewById<TextView>(R.id.dialogTitle).text.contains("GA1C EX 0042"))
        // Confirming starts the analysis screen with the meter's address and closes the scan list.
        connect.findViewById<Button>(R.id.okdlg).performClick()
        val analysisIntent = shadowOf(scanList).nextStartedActivity
        assertEquals("00:11:22:33:44:55", analysisIntent.getStringExtra("DEVICE_ADDRESS"))
        assertTrue(scanList.isFinishing)

        val screen = Robolectric.buildActivity(HBA1CActivity::class.java, analysisIntent).setup().get()
        // Readings are sent only after the screen has connected to the meter.
        awaitUntil { analyzer.gatt != null }
        // two readings, the second in the analyzer's raw units (48 -> 6.5 %), and between them one
        // that breaks off, which the screen asks for again and drops
        analyzer.sends("2019-05-12 10:30", "6.1", "%", "")
        analyzer.sends("", "")
        analyzer.sends("2019-06-12 09:15", "48", "%", "")
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        awaitUntil { list.adapter!!.itemCount == 2 }
        layOut(list)

        screen.findViewById<Button>(R.id.button_sync).performClick()
        // Both readings are saved as separate vitals; the raw 48 is stored as its converted 6.5,
        // and the device id is the meter's address.
        awaitUntil { patientVitals(ward.patientId).size == 2 }
        val saved = patientVitals(ward.patientId)
        assertEquals(listOf("{\"Percent\":\"6.1\"}", "{\"Percent\":\"6.5\"}"), saved.map { it.get("parameters").asString })
        assertEquals(setOf("HbA1c"), saved.map { it.get("vitalType").asString }.toSet())
        assertEquals("00:11:22:33:44:55", saved[0].get("deviceId").asString)
        // An alert dialog is expected once the sync has finished.
        awaitUntil { (ShadowDialog.getLatestDialog() as? android.support.v7.app.AlertDialog)?.isShowing == true }
    }

    @Test
    fun anInterruptedLocationRequestLeavesTheScanListOpen() {
        bluetoothReady()
        // Built without an intent, so no caretaker id is given.
        val scanList = Robolectric.buildActivity(HBA1CDeviceScanList::class.java).setup().get()
        // the system answers an interrupted request with no results
        scanList.onRequestPermissionsResult(1, emptyArray(), IntArray(0))
        assertFalse(scanList.isFinishing)
    }
}

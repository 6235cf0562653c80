/*
 * Tests the lipid analyzer screen with a paired serial meter that sends panels line by line. A
 * shared helper opens the patient's lipid reading, pairs the meter, starts the screen and waits
 * until sync is offered. Each test then sends panels, waits for them to be listed and saves them
 * with sync. Saved parameters are compared as parsed JSON.
 */
package com.zaldario

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.rentador.devices.DevicesTestSupport.bluetoothReady
import com.rentador.devices.DevicesTestSupport.caretakerWithPatient
import com.rentador.devices.DevicesTestSupport.deviceSpecification
import com.rentador.devices.DevicesTestSupport.patientVitals
import com.rentador.devices.DevicesTestSupport.takeReading
import com.rentador.devices.DevicesTestSupport.Ward
import com.google.gson.JsonParser
import com.rentador.devices.DevicesTestBase
import com.rentador.devices.R
import com.zaldario.lipid_analyzer.activity.LipidAnalyzerActivity
import devices.SerialMeter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testsupport.awaitUntil

@RunWith(RobolectricTestRunner::class)
class LipidAnalyzerReadingTest : DevicesTestBase() {

    /** Opens a new ward's lipid reading with the named analyzer paired, searched until the screen offers to sync. */
    private fun searchedAnalyzer(patient: String, name: String, address: String): Triple<Ward, SerialMeter, LipidAnalyzerActivity> {
        val ward = caretakerWithPatient(patient)
        bluetoothReady()
        // The LIPID_PROFILE specification is the type later found on each saved vital.
        deviceSpecification(ward.patientId, "CardioCheck_PA", "Lipid analyzer", "LIPID_PROFILE")
        val (_, intent) = takeReading(ward, "Lipid analyzer")
        assertEquals(LipidAnalyzerActivity::class.java.name, intent.component!!.className)
        // Each test gives the meter its own name and address, and it is paired before the screen
        // opens.
        val analyzer = SerialMeter(name, address).pair()
        val screen = Robolectric.buildActivity(LipidAnalyzerActivity::class.java, intent).setup().get()
        screen.findViewById<Button>(R.id.button_search).performClick()
        // A visible sync button marks the end of the search, so the caller can start sending.
        awaitUntil { screen.findViewById<Button>(R.id.button_sync).visibility == View.VISIBLE }
        return Triple(ward, analyzer, screen)
    }

    @Test
    fun theAnalyzersPanelsAreListedAndSavedInOneBatch() {
        val (ward, analyzer, screen) = searchedAnalyzer("Lena", "PTS CardioChek 77", "00:11:22:33:44:77")
        val sync = screen.findViewById<Button>(R.id.button_sync)
        // The status line tells the user to send data from the device.
        assertEquals(screen.getString(R.string.now_you_can_send_data_from_the_device), screen.findViewById<TextView>(R.id.textview_status).text.toString())

        // two panels; the second has a triglyceride value that the analyzer could not read ("---")
        analyzer.sends("N,\"SN 0001\"", "\"DATE\":\"12 May 2019\"", "\"TIME\":\"10:30\"", "\"CHOL\":\"185 mg/dL\"", "\"HDL CHOL\":\"48 mg/dL\"",
                "\"TRIG\":\"120 mg/dL\"", "\"CALC LDL\":\"113 mg/dL\"", "\"TC/HDL\":\"3.9\"", "P1")
        // Each panel starts with its serial line and ends with a P line.
        analyzer.sends("N,\"SN 0002\"", "\"DATE\":\"13 May 2019\"", "\"TIME\":\"08:05\"", "\"CHOL\":\"201 mg/dL\"", "\"HDL CHOL\":\"52 mg/dL\"",
                "\"TRIG\":\"---\"", "\"CALC LDL\":\"130 mg/dL\"", "\"TC/HDL\":\"3.8\"", "P2")
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        // Both panels must be listed before sync is pressed.
        awaitUntil { list.adapter!!.itemCount == 2 }

        sync.performClick()
        awaitUntil { patientVitals(ward.patientId).size == 2 }
        // Parsing the saved string lets the comparison ignore key order.
        val saved = patientVitals(ward.patientId).map { JsonParser().parse(it.get("parameters").asString) }
        // Units are dropped, CHOL is saved with a "< " prefix, and the panel's date and time are
        // not among the parameters.
        assertEquals(JsonParser().parse("{\"HDL CHOL\":\"48\",\"TC/HDL\":\"3.9\",\"CALC LDL\":\"113\",\"CHOL\":\"< 185\",\"TRIG\":\"120\"}"), saved[0])
        // The unreadable "---" triglyceride value is saved as 0.
        assertEquals(JsonParser().parse("{\"HDL CHOL\":\"52\",\"TC/HDL\":\"3.8\",\"CALC LDL\":\"130\",\"CHOL\":\"< 201\",\"TRIG\":\"0\"}"), saved[1])
        assertEquals("LIPID_PROFILE", patientVitals(ward.patientId)[0].get("vitalType").asString)
        // Sync is hidden once both panels are saved.
        awaitUntil { sync.visibility == View.GONE }
    }

    @Test
    fun aPanelWithoutTheCalculatedLdlIsStillListedAndSaved() {
        val (ward, analyzer, screen) = searchedAnalyzer("Lars", "PTS CardioChek 78", "00:11:22:33:44:78")
        val sync = screen.findViewById<Button>(R.id.button_sync)

        // triglycerides too high for the analyzer to calculate LDL: it sends no CALC LDL line
        analyzer.sends("N,\"SN 0003\"", "\"DATE\":\"14 May 2019\"", "\"TIME\":\"09:15\"", "\"CHOL\":\"240 mg/dL\"", "\"HDL CHOL\":\"40 mg/dL\"",
                "\"TRIG\":\"450 mg/dL\"", "\"TC/HDL\":\"6.0\"", "P1")
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        // A panel missing one line is still listed.
        awaitUntil { list.adapter!!.itemCount == 1 }

        sync.performClick()
        awaitUntil { patientVitals(ward.patientId).size == 1 }
        // The missing CALC LDL key is simply absent from the saved parameters rather than filled
        // in.
        assertEquals(JsonParser().parse("{\"HDL CHOL\":\"40\",\"TC/HDL\":\"6.0\",\"CHOL\":\"< 240\",\"TRIG\":\"450\"}"),
                JsonParser().parse(patientVitals(ward.patientId)[0].get("parameters").asString))
    }
}

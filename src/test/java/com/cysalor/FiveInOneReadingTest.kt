/*
 * Drives the five-in-one monitor screen end to end under Robolectric against a simulated monitor.
 * A caretaker with a patient, blueprints for four vital types and a device specification listing
 * all four lead takeReading to start BerryMonitorActivity. Each mode is opened from its tile, fed
 * readings by the monitor and saved from the menu. saveVitalForm returns the saved vital, so its
 * parameters can be compared as JSON strings keyed by the blueprints' keys. The second test starts
 * the screen without location permission and expects it to stay open and connect once the
 * permission result arrives.
 */
package com.cysalor

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.rentador.devices.DevicesTestSupport.app
import com.rentador.devices.DevicesTestSupport.blueprint
import com.rentador.devices.DevicesTestSupport.bluetoothReady
import com.rentador.devices.DevicesTestSupport.caretakerWithPatient
import com.rentador.devices.DevicesTestSupport.deviceSpecification
import com.rentador.devices.DevicesTestSupport.runFor
import com.rentador.devices.DevicesTestSupport.saveVitalForm
import com.rentador.devices.DevicesTestSupport.takeReading
import com.rentador.devices.DevicesTestBase
import com.rentador.devices.R
import devices.FiveInOneMonitor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.awaitUntil

@RunWith(RobolectricTestRunner::class)
class FiveInOneReadingTest : DevicesTestBase() {

    @Test
    fun eachOfTheMonitorsFourReadingsIsShownInItsDialogAndSaved() {
        val ward = caretakerWithPatient("Bea")
        bluetoothReady()
        // Each pair maps a label to a parameter key. The saved JSON uses the keys, so an SpO2
        // reading is saved as spo2 and pulse.
        blueprint("SPO2", "SpO2", "SpO2" to "spo2", "PulseRate" to "pulse")
        blueprint("BLOOD_PRESSURE", "Blood pressure", "Systolic" to "systolic", "Diastolic" to "diastolic")
        blueprint("TEMPERATURE", "Temperature", "Temperature" to "temperature")
        blueprint("ECG", "ECG", "Heartrate" to "heartRate", "RespirationRate" to "respiration")
        // The specification lists all four vital types, and each of them needs a blueprint above.
        deviceSpecification(ward.patientId, "CT-300", "Five in one", "SPO2", "BLOOD_PRESSURE", "TEMPERATURE", "ECG")
        val (_, intent) = takeReading(ward, "Five in one")
        // takeReading returns a pair whose second element is the intent it started; the check is
        // only on which activity it targets.
        assertEquals(BerryMonitorActivity::class.java.name, intent.component!!.className)

        val monitor = FiveInOneMonitor("00:BE:44:00:03:00")
        val screen = Robolectric.buildActivity(BerryMonitorActivity::class.java, intent).setup().get()
        // The selector of modes becomes visible once the screen has found and connected to the
        // advertising monitor.
        monitor.advertise()
        awaitUntil { screen.findViewById<View>(R.id.rl_select_mode).visibility == View.VISIBLE }

        // SpO2: the last values shown are saved; a save before any reading only says so
        screen.findViewById<LinearLayout>(R.id.ll_spo2).performClick()
        // Gives the dialog that the tile opens time to show before the menu is used.
        runFor(100)
        shadowOf(screen).clickMenuItem(R.id.action_save)
        // Saving before any reading shows the no_reading toast and saves nothing.
        assertEquals(screen.getString(R.string.no_reading), ShadowToast.getTextOfLatestToast())
        monitor.sendsSpO2Wave(40)
        monitor.sendsSpO2(95, 80)
        // Two readings are sent, 95/80 and then 97/72. The saved values must be the last ones
        // shown, 97 and 72.
        monitor.sendsSpO2(97, 72)
        // The mode dialogs are kept in static fields of the activity, which is how the test
        // reaches them.
        val spo2 = BerryMonitorActivity.spo2FullScreenDialog.dialog!!
        awaitUntil { spo2.findViewById<TextView>(R.id.txtSPO2info).text.toString() == "97" }
        shadowOf(screen).clickMenuItem(R.id.action_save)
        assertEquals("{\"spo2\":\"97\",\"pulse\":\"72\"}", saveVitalForm(screen, ward.patientId).get("parameters").asString)

        // blood pressure: measured when Start is pressed
        monitor.measuresBloodPressure(131, 86)
        screen.findViewById<LinearLayout>(R.id.ll_bp).performClick()
        runFor(100)
        val bp = BerryMonitorActivity.bpFullScreenDialog.dialog!!
        bp.findViewById<Button>(R.id.btnStart).performClick()
        awaitUntil { bp.findViewById<TextView>(R.id.txt_result_sys).text.toString() == "131" }
        shadowOf(screen).clickMenuItem(R.id.action_save)
        assertEquals("{\"systolic\":\"131\",\"diastolic\":\"86\"}", saveVitalForm(screen, ward.patientId).get("parameters").asString)

        // temperature
        screen.findViewById<LinearLayout>(R.id.ll_temp).performClick()
        runFor(100)
        // Here the reading is sent after the dialog has opened.
        monitor.sendsTemperature(36.6)
        val temp = BerryMonitorActivity.tempFullScreenDialog.dialog!!
        awaitUntil { temp.findViewById<TextView>(R.id.txt_temp_result).text.toString() == "36.6" }
        shadowOf(screen).clickMenuItem(R.id.action_save)
        assertEquals("{\"temperature\":\"36.6\"}", saveVitalForm(screen, ward.patientId).get("parameters").asString)

        // ECG: heart and respiration rate
        screen.findViewById<LinearLayout>(R.id.ll_ecg).performClick()
        runFor(100)
        monitor.sendsEcgWave(120)
        // The ECG saves heart rate and respiration rate, 76 and 18, under the blueprint keys
        // heartRate and respiration.
        monitor.sendsEcg(76, 18)
        val ecg = BerryMonitorActivity.ecgFullScreenDialog.dialog!!
        awaitUntil { ecg.findViewById<TextView>(R.id.txtResp).text.toString() == "18" }
        shadowOf(screen).clickMenuItem(R.id.action_save)
        val vital = saveVitalForm(screen, ward.patientId)
        assertEquals("{\"heartRate\":\"76\",\"respiration\":\"18\"}", vital.get("parameters").asString)
        // The saved vital carries the blueprint type of the mode in use.
        assertEquals("ECG", vital.get("vitalType").asString)
    }

    @Test
    fun aFirstStartWithoutLocationPermissionConnectsOnceItIsGranted() {
        bluetoothReady()
        // The permission is denied before the activity is built, so it asks for it at setup.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val monitor = FiveInOneMonitor("00:BE:44:00:03:01")
        val screen = Robolectric.buildActivity(BerryMonitorActivity::class.java).setup().get()
        // Without the permission the screen must not close itself.
        assertFalse(screen.isFinishing)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Calls the activity's permission handler directly with its own request code, as the
        // system would after the user grants the permission.
        screen.onRequestPermissionsResult(BerryMonitorActivity.MY_PERMISSIONS_REQUEST_LOCATION,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_GRANTED))
        monitor.advertise()
        awaitUntil { screen.findViewById<View>(R.id.rl_select_mode).visibility == View.VISIBLE }
    }
}

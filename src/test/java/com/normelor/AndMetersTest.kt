/*
 * Drives the Bluetooth meter screen end to end for a blood pressure monitor, a scale and a
 * thermometer, each an AndMeter that advertises and then serves one measurement. Each test creates
 * a caretaker with a patient, a vital blueprint and a device specification, then opens
 * ANDDevicesActivity with the intent that takeReading returns. The meter is then found and read,
 * the vital form is saved, and the test checks the stored parameters and the activity result. The
 * pager's current item marks progress: page 1 once the meter is found, 2 while reading, and 3 for
 * the thermometer's rated value. The "ANDDevice" shared preferences hold a found meter's address
 * under its device type key, and the scale test writes that entry beforehand.
 */
package com.normelor

import android.app.Activity
import android.app.AlertDialog as FrameworkAlertDialog
import android.content.Context
import android.rentador.com.database.users.User
import android.rentador.com.database.users.UserDatabase
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.normelor.bpmeter.ANDDevicesActivity
import com.rentador.devices.DevicesTestSupport.app
import com.rentador.devices.DevicesTestSupport.backend
import com.rentador.devices.DevicesTestSupport.blueprint
import com.rentador.devices.DevicesTestSupport.bluetoothReady
import com.rentador.devices.DevicesTestSupport.caretakerWithPatient
import com.rentador.devices.DevicesTestSupport.deviceRow
import com.rentador.devices.DevicesTestSupport.deviceSpecification
import com.rentador.devices.DevicesTestSupport.patientVitals
import com.rentador.devices.DevicesTestSupport.result
import com.rentador.devices.DevicesTestSupport.runFor
import com.rentador.devices.DevicesTestSupport.saveVitalForm
import com.rentador.devices.DevicesTestSupport.takeReading
import com.rentador.devices.DevicesTestSupport.vitalForm
import com.rentador.devices.DevicesTestBase
import com.rentador.devices.R
import com.rentador.devices.common.DeviceScanViewPager
import com.rentador.devices.paired_devices.UnPairedDeviceListActivity
import devices.AndMeter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testsupport.awaitUntil

@RunWith(RobolectricTestRunner::class)
class AndMetersTest : DevicesTestBase() {

    /**
     * Returns the view of the pager fragment at position. That view exists only once the fragment
     * has been created, so callers first wait for currentItem to reach the page, and the !! throws
     * otherwise.
     */
    private fun page(screen: ANDDevicesActivity, position: Int) =
            (screen.findViewById<ViewPager>(R.id.help_view_pager).adapter as DeviceScanViewPager).getItem(position).view!!

    /** The meter reports its measurement once the screen has found it, connected and subscribed (its steps wait 1.2, 1 and 0.5 s). */
    private fun takeTheReading(meter: AndMeter) {
        runFor(100)
        meter.advertise()
        // The 1 300 ms leave room for the 1.2 s wait before connecting. Waiting for gatt then
        // makes sure the connection is made before the 2 000 ms that cover the 1 s and 0.5 s
        // steps.
        runFor(1_300)
        awaitUntil { meter.gatt != null }
        runFor(2_000)
    }

    @Test
    fun theBloodPressureMonitorIsPairedAndItsReadingSaved() {
        val ward = caretakerWithPatient("Anders")
        bluetoothReady()
        blueprint("BLOOD_PRESSURE", "Blood pressure", "Systolic" to "systolic", "Diastolic" to "diastolic", "Heartrate" to "pulse")
        deviceSpecification(ward.patientId, "UA-651BLE", "BP monitor", "BLOOD_PRESSURE", toBePaired = true)
        // not paired yet: the list offers only the camera; pairing starts from Pair new
        val (list, _) = takeReading(ward, app.getString(R.string.vital_capture_with_camera), "BLOOD_PRESSURE")
        list.findViewById<TextView>(R.id.txt_pair_new).performClick()
        // Robolectric records a started activity but does not launch it, so the Pair new intent is
        // replayed into a real UnPairedDeviceListActivity.
        val pairIntent = shadowOf(list).nextStartedActivityForResult.intent
        val unpaired = Robolectric.buildActivity(UnPairedDeviceListActivity::class.java, pairIntent).setup().get()
        deviceRow(unpaired.findViewById(R.id.device_list_recycler_view), "BP monitor").findViewById<Button>(R.id.btn_pair).performClick()
        val intent = shadowOf(unpaired).nextStartedActivityForResult.intent
        assertEquals("AND_BP_METER", intent.getStringExtra("DEVICE_TYPE"))
        // The address is still empty because the monitor has not been found yet; the device screen
        // has to discover it by scanning.
        assertEquals("", intent.getStringExtra("Device_Address"))

        val monitor = AndMeter.bloodPressureMonitor("00:A0:D0:00:00:51").measures(AndMeter.bloodPressure(128, 84, 70))
        val screen = Robolectric.buildActivity(ANDDevicesActivity::class.java, intent).setup().get()
        runFor(100)
        monitor.advertise()
        runFor(1_300)
        // Page 1 means the scan found the monitor, and its address is then stored under
        // AND_BP_METER, the same key as the DEVICE_TYPE extra.
        awaitUntil { screen.findViewById<ViewPager>(R.id.help_view_pager).currentItem == 1 }
        assertEquals("00:A0:D0:00:00:51", app.getSharedPreferences("ANDDevice", Context.MODE_PRIVATE).getString("AND_BP_METER", ""))

        page(screen, 1).findViewById<Button>(R.id.take_reading_button).performClick()
        runFor(100)
        // The click moves to page 2 within 100 ms, before the meter has been read.
        assertEquals(2, screen.findViewById<ViewPager>(R.id.help_view_pager).currentItem)
        takeTheReading(monitor)
        // The further 7 100 ms let the screen move on to the vital form, whose first field then
        // holds the systolic value 128.
        runFor(7_100)
        assertEquals("128", vitalForm(screen).view!!.findViewById<android.support.design.widget.TextInputLayout>(com.rentador.android.vitals.R.id.til_vital_field).editText!!.text.toString())
        val vital = saveVitalForm(screen, ward.patientId)
        // Parameters are keyed by the second name of each blueprint pair (systolic, diastolic,
        // pulse), and the readings 128/84 with pulse 70 are saved as strings.
        assertEquals("{\"systolic\":\"128\",\"diastolic\":\"84\",\"pulse\":\"70\"}", vital.get("parameters").asString)
        // deviceType carries the model from the specification, and deviceId carries the address
        // the scan found.
        assertEquals("UA-651BLE", vital.get("deviceType").asString)
        assertEquals("00:A0:D0:00:00:51", vital.get("deviceId").asString)
        val (code, data) = result(screen)
        assertEquals(Activity.RESULT_OK, code)
        // The screen finishes with RESULT_OK and hands back the saved vital's id as vital_id.
        assertEquals(vital.get("id").asString, data!!.getStringExtra("vital_id"))

        // paired now, so the list offers the monitor for its readings
        val (_, again) = takeReading(ward, "BP monitor", "BLOOD_PRESSURE")
        // The second round carries the address saved by the first in Device_Address instead of an
        // empty one.
        assertEquals("00:A0:D0:00:00:51", again.getStringExtra("Device_Address"))
    }

    @Test
    fun theScaleAsksForTheHeightOnceAndSavesWeightWithBmi() {
        val ward = caretakerWithPatient("Sigrid")
        bluetoothReady()
        blueprint("WEIGHT", "Weight", "Weight" to "weight", "BMI" to "bmi")
        val scale = AndMeter.scale("00:A0:D0:00:03:52").measures(AndMeter.weightInKg(70.0))
        // Bonding the scale and storing its address under AND_WEIGHT set it up as already paired,
        // so takeReading can pick it by name.
        scale.bond()
        app.getSharedPreferences("ANDDevice", Context.MODE_PRIVATE).edit().putString("AND_WEIGHT", scale.address).commit()
        // The patient's local user row is inserted with no height argument, and the screen asks
        // for the height.
        UserDatabase.getInstance(app).userDao().insert(User("tenant-1", null, ward.patientId, firstName = "Patient of Sigrid"))
        deviceSpecification(ward.patientId, "UC-352BLE", "Scale", "WEIGHT", toBePaired = true)
        val (_, intent) = takeReading(ward, "Scale", "WEIGHT")
        assertEquals("AND_WEIGHT", intent.getStringExtra("DEVICE_TYPE"))

        val screen = Robolectric.buildActivity(ANDDevicesActivity::class.java, intent).setup().get()
        // the patient's height is not known: it is asked for, and a zero is refused
        val heightDialog = ShadowDialog.getLatestDialog() as AlertDialog
        heightDialog.findViewById<EditText>(R.id.editTextHeight)!!.setText("0")
        heightDialog.findViewById<Button>(R.id.button_ok)!!.performClick()
        // A height of 0 leaves the dialog open and shows the enter_height_feet prompt as a toast.
        assertTrue(heightDialog.isShowing)
        assertEquals(app.getString(R.string.enter_height_feet), ShadowToast.getTextOfLatestToast())
        heightDialog.findViewById<EditText>(R.id.editTextHeight)!!.setText("5.8")
        heightDialog.findViewById<Button>(R.id.button_ok)!!.performClick()
        // 5.8 is read as 5 feet 8 inches: 5 × 12 + 8 = 68, the value checked below.
        assertFalse(heightDialog.isShowing)
        // kept on the phone and on the backend, in inches
        awaitUntil { synchronized(backend) { backend.users[ward.patientId]?.getAsJsonObject("height") } != null }
        assertEquals(68.0f, UserDatabase.getInstance(app).userDao().getUserByUserId(ward.patientId)!!.height!!.value!!, 0f)
        assertEquals("FEET", synchronized(backend) { backend.users[ward.patientId]!!.getAsJsonObject("height").get("unit").asString })

        takeTheReading(scale)
        val vital = saveVitalForm(screen, ward.patientId)
        // 70 kg at 68 in (1.727 m)
        assertEquals("{\"weight\":\"70\",\"bmi\":\"23.5\"}", vital.get("parameters").asString)
        assertEquals(Activity.RESULT_OK, result(screen).first)
    }

    @Test
    fun theThermometersReadingIsShownRatedAndSaved() {
        val ward = caretakerWithPatient("Tove")
        bluetoothReady()
        blueprint("TEMPERATURE", "Temperature", "Temperature" to "temperature")
        val thermometer = AndMeter.thermometer("00:A0:D0:00:02:01").measures(AndMeter.temperatureInCelsius(37.8))
        // Unlike the monitor in the first test, this specification has no toBePaired, and the list
        // offers the thermometer by name straight away.
        deviceSpecification(ward.patientId, "UT-201BLE-A", "Thermometer", "TEMPERATURE")
        val (_, intent) = takeReading(ward, "Thermometer", "TEMPERATURE")
        assertEquals("AND_THERMOMETER", intent.getStringExtra("DEVICE_TYPE"))

        val screen = Robolectric.buildActivity(ANDDevicesActivity::class.java, intent).setup().get()
        // The screen's own scan finds the thermometer the same way as the monitor: it advertises
        // after 100 ms and the pager then reaches page 1.
        runFor(100)
        thermometer.advertise()
        runFor(1_300)
        awaitUntil { screen.findViewById<ViewPager>(R.id.help_view_pager).currentItem == 1 }
        page(screen, 1).findViewById<Button>(R.id.take_reading_button).performClick()
        takeTheReading(thermometer)
        // The thermometer's reading gets its own page 3, which shows the value and its rating
        // before the vital form.
        awaitUntil { screen.findViewById<ViewPager>(R.id.help_view_pager).currentItem == 3 }
        val reading = page(screen, 3)
        assertEquals("37.8 \u00b0C", reading.findViewById<TextView>(R.id.txt_temperature_value).text.toString())
        // 37.8 °C is rated with the high string.
        assertEquals(app.getString(R.string.high), reading.findViewById<TextView>(R.id.txt_temp_status).text.toString())
        // Continue leads on to the vital form, which saves the single temperature parameter.
        reading.findViewById<Button>(R.id.button_continue).performClick()
        val vital = saveVitalForm(screen, ward.patientId)
        assertEquals("{\"temperature\":\"37.8\"}", vital.get("parameters").asString)
        assertEquals("TEMPERATURE", vital.get("vitalType").asString)
    }
}

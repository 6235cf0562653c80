/*
 * Runs the glucometer, blood pressure and oximeter screens end to end under Robolectric against
 * simulated meters. Each simulated meter is scripted with the messages it sends, by action name,
 * and putInRange makes it discoverable. The glucometer test follows a reading from the measuring
 * activity, started for result, back to the finder activity, through a rotation of each. The
 * second test checks that a blueprint limit stops a save until the value is corrected. It also
 * checks that an oximeter which first reports an error still has its later value saved.
 */
package com.ellelor

import android.app.Activity
import android.support.design.widget.TextInputLayout
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.ellelor.communication.manager.IHealthPeer
import com.ellelor.devices.IHealthDevicesScanActivity
import com.ellelor.devices.bg5.IHealthGlucoMeterActivity
import com.rentador.devices.DevicesTestSupport.blueprint
import com.rentador.devices.DevicesTestSupport.bluetoothReady
import com.rentador.devices.DevicesTestSupport.caretakerWithPatient
import com.rentador.devices.DevicesTestSupport.deviceSpecification
import com.rentador.devices.DevicesTestSupport.patientVitals
import com.rentador.devices.DevicesTestSupport.result
import com.rentador.devices.DevicesTestSupport.runFor
import com.rentador.devices.DevicesTestSupport.saveVitalForm
import com.rentador.devices.DevicesTestSupport.takeReading
import com.rentador.devices.DevicesTestSupport.vitalForm
import com.rentador.devices.DevicesTestBase
import com.rentador.devices.R
import devices.SerialMeter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.awaitUntil

@RunWith(RobolectricTestRunner::class)
class IHealthMetersTest : DevicesTestBase() {

    /**
     * Clears the simulated meters after each test so that none of them is found by the next test.
     */
    @After
    fun takeTheMetersAway() = IHealthPeer.clear()

    @Test
    fun theGlucometersMeasurementIsTakenInItsFragmentAndSaved() {
        val ward = caretakerWithPatient("Gita")
        bluetoothReady()
        blueprint("BLOOD_GLUCOSE", "Blood glucose", "Glucose" to "glucose")
        // the BG5 needs pairing: the list offers it once the phone is bonded with it
        SerialMeter("BG5 00001", "8C:DE:52:00:00:01").pair()
        deviceSpecification(ward.patientId, "IHealth-BG5", "Glucometer", "BLOOD_GLUCOSE", toBePaired = true)
        val (_, intent) = takeReading(ward, "Glucometer")
        assertEquals(IHealthGlucoMeterActivity::class.java.name, intent.component!!.className)

        // The meter is scripted to report a strip put in, then blood drawn, then a value of 118.
        // Its address is given without colons.
        IHealthPeer("8CDE52000001", "BG5").sends("action_measure_strip_in", "{}").sends("action_measure_get_blood", "{}")
                .sends("action_value_bg", "{\"result\":\"118\"}").putInRange()
        val finderController = Robolectric.buildActivity(IHealthGlucoMeterActivity::class.java, intent).setup()
        runFor(100)
        // The finder activity starts the measuring activity for result. Robolectric does not start
        // it, so the test builds it from the captured intent.
        val measure = shadowOf(finderController.get()).nextStartedActivityForResult
        val hostController = Robolectric.buildActivity(IHealthGlucoMeterActivity::class.java, measure.intent).setup()
        runFor(100)
        // after a rotation the view that went hears no more readings
        val goneReading = hostController.get().findViewById<TextView>(R.id.blood_glucose_text)
        val goneText = goneReading.text.toString()
        val host = hostController.recreate().get()
        runFor(100)
        val save = host.findViewById<Button>(R.id.save_button)
        // The save button stays hidden until a measurement has been taken.
        assertEquals(View.GONE, save.visibility)
        host.findViewById<Button>(R.id.btn_measure).performClick()
        runFor(100)
        assertEquals("118", host.findViewById<TextView>(R.id.blood_glucose_text).text.toString())
        assertEquals(goneText, goneReading.text.toString())
        save.performClick()
        val (code, value) = result(host)
        // The finder receives this same code and value, as the system would deliver them to it.
        assertEquals(4848, code)
        shadowOf(finderController.get()).receiveResult(measure.intent, code, value)

        // the form, made again on a rotation, still saves the reading and tells its screen
        vitalForm(finderController.get())
        val finder = finderController.recreate().get()
        val vital = saveVitalForm(finder, ward.patientId)
        assertEquals("{\"glucose\":\"118\"}", vital.get("parameters").asString)
        assertEquals("IHealth-BG5", vital.get("deviceType").asString)
        // After the save the finder finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, result(finder).first)
    }

    @Test
    fun theBloodPressureMonitorsAndOximetersMeasurementsAreSaved() {
        val ward = caretakerWithPatient("Ivo")
        bluetoothReady()
        blueprint("BLOOD_PRESSURE", "Blood pressure", "Systolic" to "systolic", "Diastolic" to "diastolic", "Heartrate" to "pulse",
                limits = mapOf("systolic" to (60.0 to 200.0)))
        blueprint("SPO2", "SpO2", "SpO2" to "spo2", "PulseRate" to "pulse")
        deviceSpecification(ward.patientId, "IHealth-BP5", "BP5", "BLOOD_PRESSURE")
        deviceSpecification(ward.patientId, "IHealth-PO3", "PO3", "SPO2")
        val monitor = IHealthPeer("004D32000005", "BP5").sends("action_value_bp", "{\"systolic\":222,\"diastolic\":78,\"pulse\":66}").putInRange()
        val oximeter = IHealthPeer("004D32000003", "PO3").sends("action_measure_error", "{\"error\":4}")
                .sends("action_value_po", "{\"spo2\":98,\"pulse\":61}").putInRange()

        val (_, bpIntent) = takeReading(ward, "BP5")
        // The deviceType extra is the specification's name, which the scan activity uses to pick
        // the meter.
        assertEquals("BP5", bpIntent.getStringExtra("deviceType"))
        val bp = Robolectric.buildActivity(IHealthDevicesScanActivity::class.java, bpIntent).setup().get()
        runFor(100)
        assertEquals(bp.getString(R.string.ihealth_measure_on_device), bp.findViewById<TextView>(R.id.txt_meter_status).text.toString())
        monitor.measure()
        // a systolic pressure above the blueprint's limit is refused until it is corrected
        val systolic = vitalForm(bp).view!!.findViewById<TextInputLayout>(com.rentador.android.vitals.R.id.til_vital_field)
        runFor(100)
        vitalForm(bp).view!!.findViewById<Button>(com.rentador.android.vitals.R.id.btn_vital_dialog_save).performClick()
        assertEquals("Systolic can't be greater than 200.0", systolic.error.toString())
        // The refused save stored nothing for the patient.
        assertEquals(0, patientVitals(ward.patientId).size)
        // Corrects the value to 122, inside the limit, so the save then goes through with the
        // other values unchanged.
        systolic.editText!!.setText("122")
        assertEquals("{\"systolic\":\"122\",\"diastolic\":\"78\",\"pulse\":\"66\"}", saveVitalForm(bp, ward.patientId).get("parameters").asString)
        assertEquals(Activity.RESULT_OK, result(bp).first)

        val (_, poIntent) = takeReading(ward, "PO3")
        assertEquals("PO3", poIntent.getStringExtra("deviceType"))
        // The reading is taken for the patient, whose id is passed in the intent.
        assertEquals(ward.patientId, poIntent.getStringExtra("userId"))
        val po = Robolectric.buildActivity(IHealthDevicesScanActivity::class.java, poIntent).setup().get()
        runFor(100)
        oximeter.measure()
        // The error message that came before the value does not stop the value from being saved.
        val vital = saveVitalForm(po, ward.patientId)
        assertEquals("{\"spo2\":\"98\",\"pulse\":\"61\"}", vital.get("parameters").asString)
        assertEquals("SPO2", vital.get("vitalType").asString)
    }
}

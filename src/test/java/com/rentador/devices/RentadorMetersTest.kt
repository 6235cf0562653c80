/*
 * These tests take a glucometer, a blood pressure monitor, a body scale and a voice blood pressure
 * monitor from their list or pairing screen through to a vital saved on the backend. Each test
 * builds the next activity from the intent the previous screen started. It makes a TextMeter or
 * VoiceBpMonitor advertise and send data, and waits for the screen's status text to match a string
 * resource. saveVitalForm then saves the form, and the test asserts on the stored parameters JSON,
 * which uses the blueprint's field keys. Where results travel back, they are delivered with
 * receiveResult from the innermost screen outwards.
 */
package com.rentador.devices

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.support.v7.widget.RecyclerView
import android.widget.CheckBox
import android.widget.TextView
import com.google.gson.JsonObject
import com.lanridor.caretaker.actionGroup.activities.ActionGroupActivity
import com.lanridor.caretaker.actionGroup.models.PatientData
import com.lanridor.caretaker.utils.CaretakerConstants
import com.rentador.devices.DevicesTestSupport.blueprint
import com.rentador.devices.DevicesTestSupport.bluetoothReady
import com.rentador.devices.DevicesTestSupport.caretakerWithPatient
import com.rentador.devices.DevicesTestSupport.deviceRow
import com.rentador.devices.DevicesTestSupport.deviceSpecification
import com.rentador.devices.DevicesTestSupport.result
import com.rentador.devices.DevicesTestSupport.runFor
import com.rentador.devices.DevicesTestSupport.saveVitalForm
import com.rentador.devices.DevicesTestSupport.takeReading
import com.rentador.devices.body_analyzer.BodyAnalyzerDeviceActivity
import com.rentador.devices.body_analyzer.BodyAnalyzerDeviceInputActivity
import com.rentador.devices.bp_monitor.BPDeviceActivity
import com.rentador.devices.bp_monitor.BPDeviceInputActvity
import com.rentador.devices.bpmeter.VoiceBpMonitorActivity
import com.rentador.devices.glucometer.GlucometerActivityRead
import com.rentador.devices.paired_devices.UnPairedDeviceListActivity
import devices.TextMeter
import devices.VoiceBpMonitor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.awaitUntil

@RunWith(RobolectricTestRunner::class)
class RentadorMetersTest : DevicesTestBase() {

    /**
     * Every wait on a reading screen compares this text with a string resource, so a renamed view
     * id would make those waits time out.
     */
    private fun status(activity: Activity) = activity.findViewById<TextView>(R.id.txt_meter_status).text.toString()

    @Test
    fun theGlucometerIsFoundByScanningAndItsReadingSaved() {
        val ward = caretakerWithPatient("Greta")
        bluetoothReady()
        blueprint("BLOOD_GLUCOSE", "Blood glucose", "Glucose" to "glucose")
        deviceSpecification(ward.patientId, "SDM", "Glucometer", "BLOOD_GLUCOSE")
        val (_, intent) = takeReading(ward, "Glucometer")
        assertEquals(GlucometerActivityRead::class.java.name, intent.component!!.className)

        val meter = TextMeter("SDM 0007", "00:5D:00:00:00:07")
        val screen = Robolectric.buildActivity(GlucometerActivityRead::class.java, intent).setup().get()
        // Lets the screen's posted start-up work run on the main looper before the meter
        // advertises.
        runFor(100)
        meter.advertise()
        // Data is only sent once the screen reports it is ready to receive.
        awaitUntil { status(screen) == screen.getString(R.string.now_you_can_send_data_from_the_device) }
        // a line that is no reading is refused, the next one is taken
        meter.sends("ERR 3")
        // The refused line leaves the screen waiting, so the next line can still be read.
        awaitUntil { status(screen) == screen.getString(R.string.no_reading) }
        meter.sends("112")
        val vital = saveVitalForm(screen, ward.patientId)
        // Parameters are stored as a JSON string keyed by the blueprint's key, with the value as
        // text: 112 becomes {"glucose":"112"}.
        assertEquals("{\"glucose\":\"112\"}", vital.get("parameters").asString)
        assertEquals("BLOOD_GLUCOSE", vital.get("vitalType").asString)
        assertEquals(Activity.RESULT_OK, result(screen).first)
    }

    @Test
    fun aReadingForAnActionItemIsSavedWithTheItemAndCompletesIt() {
        val ward = caretakerWithPatient("Ines")
        bluetoothReady()
        blueprint("BLOOD_GLUCOSE", "Blood glucose", "Glucose" to "glucose")
        deviceSpecification(ward.patientId, "SDM", "Glucometer", "BLOOD_GLUCOSE")
        val now = System.currentTimeMillis()
        // insert returns the stored record, and its id is later expected as the vital's contextId.
        val item = DevicesTestSupport.backend.insert("actionItems", JsonObject().apply {
            addProperty("title", "Sugar before lunch"); addProperty("type", "VITAL"); addProperty("contextType", "BLOOD_GLUCOSE")
            addProperty("patientId", ward.patientId); addProperty("ownerId", ward.caretakerId); addProperty("parentType", "PATIENT")
            addProperty("parentId", ward.patientId); addProperty("startTime", now); addProperty("completed", false)
        }).get("id").asString
        val group = Robolectric.buildActivity(ActionGroupActivity::class.java, Intent(DevicesTestSupport.app, ActionGroupActivity::class.java)
                .putExtra(CaretakerConstants.PATIENTDATA, PatientData(ward.patientId, ward.patientId, "Ines", now, null, null, null, null, "PATIENT", null)))
                .setup().get()
        val items = group.findViewById<RecyclerView>(com.lanridor.caretaker.R.id.recycl_vw_action_groups)
        // The group loads its items asynchronously, and exactly one is expected: the item inserted
        // above.
        awaitUntil { items.adapter?.itemCount == 1 }
        DevicesTestSupport.layOut(items)
        // Checking the item starts the device list for result. That intent is passed to
        // takeReading as the caller, so the list opens with the item's context.
        items.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<CheckBox>(com.lanridor.caretaker.R.id.checkBox).performClick()
        val toDevices = shadowOf(group).nextStartedActivityForResult.intent
        val (devices, toMeter) = takeReading(ward, "Glucometer", caller = toDevices)

        val meter = TextMeter("SDM 0011", "00:5D:00:00:00:11")
        val screen = Robolectric.buildActivity(GlucometerActivityRead::class.java, toMeter).setup().get()
        runFor(100)
        meter.advertise()
        awaitUntil { status(screen) == screen.getString(R.string.now_you_can_send_data_from_the_device) }
        meter.sends("131")
        val vital = saveVitalForm(screen, ward.patientId)
        // A reading taken for an item carries the item's id and the ACTION_ITEM type, not the
        // patient as context.
        assertEquals(listOf(item, "ACTION_ITEM"), listOf(vital.get("contextId").asString, vital.get("contextType").asString))

        // the saved reading goes back through the device list to the group, which completes the item with it
        shadowOf(devices).receiveResult(toMeter, result(screen).first, result(screen).second)
        shadowOf(group).receiveResult(toDevices, result(devices).first, result(devices).second)
        val saved = { DevicesTestSupport.backend.table("actionItems")[item]!! }
        // Completion is written asynchronously, and the item's contextId becomes the saved vital's
        // id.
        awaitUntil { saved().get("completed").asBoolean }
        assertEquals(vital.get("id").asString, saved().get("contextId").asString)
    }

    @Test
    fun theBloodPressureMonitorIsPairedThenRead() {
        val ward = caretakerWithPatient("Bruno")
        bluetoothReady()
        blueprint("BLOOD_PRESSURE", "Blood pressure", "Systolic" to "systolic", "Diastolic" to "diastolic", "Heartrate" to "pulse")
        deviceSpecification(ward.patientId, "WHT1-808-B", "Rentador BP", "BLOOD_PRESSURE", toBePaired = true)
        // The camera-capture row is tapped only to get the list open for BLOOD_PRESSURE, and the
        // intent it starts is discarded.
        val (list, _) = takeReading(ward, DevicesTestSupport.app.getString(R.string.vital_capture_with_camera), "BLOOD_PRESSURE")
        list.findViewById<TextView>(R.id.txt_pair_new).performClick()
        val unpaired = Robolectric.buildActivity(UnPairedDeviceListActivity::class.java, shadowOf(list).nextStartedActivityForResult.intent).setup().get()
        deviceRow(unpaired.findViewById(R.id.device_list_recycler_view), "Rentador BP").findViewById<Button>(R.id.btn_pair).performClick()
        val pairIntent = shadowOf(unpaired).nextStartedActivityForResult.intent
        assertEquals(BPDeviceActivity::class.java.name, pairIntent.component!!.className)

        val monitor = TextMeter("808A0 BP", "00:80:8A:00:00:01")
        val pairing = Robolectric.buildActivity(BPDeviceActivity::class.java, pairIntent).setup().get()
        monitor.advertise()
        // Once the monitor advertises, the pairing screen moves on to the reading screen by
        // itself.
        val readingIntent = shadowOf(pairing).nextStartedActivity
        assertEquals(BPDeviceInputActvity::class.java.name, readingIntent.component!!.className)
        // Forwarding the result lets the reading's outcome reach whoever started the pairing
        // screen, which finishes straight away.
        assertTrue(readingIntent.flags and Intent.FLAG_ACTIVITY_FORWARD_RESULT != 0)
        assertTrue(pairing.isFinishing)

        // paired now: the list offers the monitor and goes straight to its reading screen
        val (_, again) = takeReading(ward, "Rentador BP", "BLOOD_PRESSURE")
        assertEquals(BPDeviceInputActvity::class.java.name, again.component!!.className)
        val screen = Robolectric.buildActivity(BPDeviceInputActvity::class.java, again).setup().get()
        awaitUntil { status(screen) == screen.getString(R.string.now_you_can_send_data_from_the_device) }
        monitor.sends("80,120,70")
        // The line is refused with the cuff error and nothing is saved, so the monitor can send
        // again.
        awaitUntil { status(screen) == screen.getString(R.string.and_bp_cuff_error) }
        monitor.sends("124,81,70")
        // The three values map in order to the blueprint's keys: 124 to systolic, 81 to diastolic
        // and 70 to pulse.
        assertEquals("{\"systolic\":\"124\",\"diastolic\":\"81\",\"pulse\":\"70\"}", saveVitalForm(screen, ward.patientId).get("parameters").asString)
    }

    @Test
    fun theScaleIsPairedThenReadAndAScreenWithoutItsScaleSaysSo() {
        val ward = caretakerWithPatient("Sven")
        bluetoothReady()
        blueprint("WEIGHT", "Weight", "Weight" to "weight", "BMI" to "bmi")
        // no scale paired yet: the reading screen has nothing to connect to
        val lonely = Robolectric.buildActivity(BodyAnalyzerDeviceInputActivity::class.java).setup().get()
        // Built without an intent and with no scale paired yet, the screen only asks for pairing.
        assertEquals(lonely.getString(R.string.please_make_sure_the_device_is_paired), status(lonely))

        val scale = TextMeter("1257B scale", "00:12:57:00:00:0B")
        val pairing = Robolectric.buildActivity(BodyAnalyzerDeviceActivity::class.java).setup().get()
        TextMeter("Other scale", "00:00:00:00:00:0C").advertise()
        // The other scale's advertisement starts no reading screen, so the pairing screen waits
        // for its own scale.
        assertEquals(null, shadowOf(pairing).nextStartedActivity)
        scale.advertise()
        val readingIntent = shadowOf(pairing).nextStartedActivity
        val screen = Robolectric.buildActivity(BodyAnalyzerDeviceInputActivity::class.java, readingIntent).setup().get()
        awaitUntil { status(screen) == screen.getString(R.string.now_you_can_send_data_from_the_device) }
        // The two comma-separated values fill weight and then bmi.
        scale.sends("72.5,23.1")
        val vital = saveVitalForm(screen, ward.patientId)
        assertEquals("{\"weight\":\"72.5\",\"bmi\":\"23.1\"}", vital.get("parameters").asString)
        // No device specification was added in this test, yet the vital records the scale's model
        // as its device type.
        assertEquals("WBT1-357-B", vital.get("deviceType").asString)
    }

    @Test
    fun theVoiceMonitorMeasuresWhenAskedAndItsErrorsAreShown() {
        val ward = caretakerWithPatient("Valo")
        bluetoothReady()
        blueprint("BLOOD_PRESSURE", "Blood pressure", "Systolic" to "systolic", "Diastolic" to "diastolic", "Heartrate" to "pulse")
        deviceSpecification(ward.patientId, "WHT1-B06T", "Voice BP", "BLOOD_PRESSURE")
        val (_, intent) = takeReading(ward, "Voice BP")
        assertEquals(VoiceBpMonitorActivity::class.java.name, intent.component!!.className)

        // The monitor is set up so that its first measurement fails with this message.
        val monitor = VoiceBpMonitor("00:B0:6T:00:00:01".replace("T", "0")).fails("Cuff loose")
        val screen = Robolectric.buildActivity(VoiceBpMonitorActivity::class.java, intent).setup().get()
        runFor(100)
        monitor.advertise()
        val take = screen.findViewById<Button>(R.id.btn_meter_action)
        // The measure button only appears after the monitor is connected, and clicks made before
        // that are not part of this test.
        awaitUntil { take.visibility == View.VISIBLE }
        runFor(500)
        take.performClick()
        // The monitor's own error text is shown as the status, word for word.
        awaitUntil { status(screen) == "Cuff loose" }
        monitor.measures(133, 87, 72)
        take.performClick()
        // The screen shows systolic and diastolic through the blood_pressure_value format; the
        // pulse is not part of that text but is saved with the vital.
        awaitUntil { screen.findViewById<TextView>(R.id.txt_meter_value).text.toString() == screen.getString(R.string.blood_pressure_value, 133, 87) }
        assertEquals("{\"systolic\":\"133\",\"diastolic\":\"87\",\"pulse\":\"72\"}", saveVitalForm(screen, ward.patientId).get("parameters").asString)
        assertEquals(Activity.RESULT_OK, result(screen).first)
    }
}

/*
 * These tests check the caretaker's device preference screen and the patient's paired and unpaired
 * device lists, running them under Robolectric. The data comes from the backend and phone store
 * that DevicesTestSupport seeds. Each test creates a caretaker and patient, adds blueprints and
 * device specifications, then builds the activity from an intent carrying the extras it reads. It
 * drives the screen by clicking views and hands results back with receiveResult. Lists fill
 * asynchronously, so every read of a RecyclerView lays it out inside awaitUntil before asserting.
 * The saved choices are read back through the per-vital-type preference getters of CommonUtils.
 */
package com.rentador.devices

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SwitchCompat
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.rentador.common.utils.CommonUtils
import com.rentador.devices.DevicesTestSupport.app
import com.rentador.devices.DevicesTestSupport.blueprint
import com.rentador.devices.DevicesTestSupport.bluetoothReady
import com.rentador.devices.DevicesTestSupport.caretakerWithPatient
import com.rentador.devices.DevicesTestSupport.deviceRow
import com.rentador.devices.DevicesTestSupport.deviceSpecification
import com.rentador.devices.DevicesTestSupport.layOut
import com.rentador.devices.DevicesTestSupport.runFor
import com.rentador.devices.DevicesTestSupport.takeReading
import com.rentador.devices.device_preference.DevicePreferenceActivity
import com.rentador.devices.paired_devices.PairedDeviceListActivity
import com.rentador.devices.paired_devices.UnPairedDeviceListActivity
import com.rentador.devices.utils.DeviceConstants
import com.zaldario.lipid_analyzer.activity.LipidAnalyzerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.awaitUntil

@RunWith(RobolectricTestRunner::class)
class DeviceListsTest : DevicesTestBase() {

    /**
     * Opens the screen as the caretaker, with the caretaker's id as the user, and setup() runs it
     * through resume so loading starts at once. Each call gives a fresh activity, so the second
     * screen in the first test reads the stored preferences again rather than the first screen's
     * state.
     */
    private fun preferenceScreen(ward: DevicesTestSupport.Ward) = Robolectric.buildActivity(DevicePreferenceActivity::class.java,
            Intent(app, DevicePreferenceActivity::class.java)
                    .putExtra(DeviceConstants.TENANTID, "tenant-1")
                    .putExtra(DeviceConstants.USERID, ward.caretakerId)
                    .putExtra(DeviceConstants.ROLE, DeviceConstants.Role.CARETAKER.role)
                    .putExtra(DeviceConstants.SESSIONID, ward.token)).setup().get()

    /**
     * Maps each row's vital name to its switch, rebuilt on every call because rows may be rebound
     * after a refresh. Only laid-out children are counted, and two rows with the same name would
     * collapse into one entry.
     */
    private fun rows(list: RecyclerView): Map<String, SwitchCompat> {
        // Without a measure and layout pass the RecyclerView creates no child rows under
        // Robolectric, so childCount would stay 0.
        layOut(list)
        return (0 until list.childCount).map { list.getChildAt(it) }
                .associate { it.findViewById<TextView>(R.id.txt_vital_name).text.toString() to it.findViewById<SwitchCompat>(R.id.switch_device_preference) }
    }

    @Test
    fun eachVitalThatADeviceTakesIsSetToDeviceOrManualInput() {
        val ward = caretakerWithPatient("Petra")
        // Three blueprints, but only two get a device specification, so the list first shows two
        // rows; Temperature only appears once its thermometer is added.
        blueprint("BLOOD_PRESSURE", "Blood pressure", "Systolic" to "systolic", "Diastolic" to "diastolic")
        blueprint("WEIGHT", "Weight", "Weight" to "weight")
        blueprint("TEMPERATURE", "Temperature", "Temperature" to "temperature")
        // Specifications are stored under the caretaker's id, because that is the user the
        // preference screen is opened for.
        deviceSpecification(ward.caretakerId, "UA-651BLE", "BP monitor", "BLOOD_PRESSURE")
        deviceSpecification(ward.caretakerId, "UC-352BLE", "Scale", "WEIGHT")
        // Stored before the screen opens, so Weight starts checked while Blood pressure, with
        // nothing stored, starts unchecked.
        CommonUtils.setDevicePreferenceOnVitalType(app, DeviceConstants.DEVICE, "WEIGHT")

        val screen = preferenceScreen(ward)
        val list = screen.findViewById<RecyclerView>(R.id.device_list_recycler_view)
        awaitUntil { rows(list).size == 2 }
        assertEquals(setOf("Blood pressure", "Weight"), rows(list).keys)
        assertFalse(rows(list).getValue("Blood pressure").isChecked)
        assertTrue(rows(list).getValue("Weight").isChecked)

        // a thermometer added on the backend shows after a refresh
        deviceSpecification(ward.caretakerId, "UT-201BLE-A", "Thermometer", "TEMPERATURE")
        // The refresh reloads from the backend, taking the row count from 2 to 3.
        screen.onRefresh()
        awaitUntil { rows(list).size == 3 }

        // Each click flips a switch: Blood pressure goes off to on (DEVICE) and Weight goes on to
        // off (MANUAL). Temperature is left alone and is still stored as MANUAL by Continue.
        rows(list).getValue("Blood pressure").performClick()
        rows(list).getValue("Weight").performClick()
        screen.findViewById<Button>(R.id.btn_continue).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertTrue(screen.isFinishing)
        assertEquals(DeviceConstants.DEVICE, CommonUtils.getDevicePreferenceOnVitalType(app, "BLOOD_PRESSURE"))
        assertEquals(DeviceConstants.MANUAL, CommonUtils.getDevicePreferenceOnVitalType(app, "WEIGHT"))
        assertEquals(DeviceConstants.MANUAL, CommonUtils.getDevicePreferenceOnVitalType(app, "TEMPERATURE"))

        // changes that are cancelled are not kept
        val again = preferenceScreen(ward)
        val list2 = again.findViewById<RecyclerView>(R.id.device_list_recycler_view)
        awaitUntil { rows(list2).size == 3 }
        // Temperature is switched on and then dropped by Cancel, so the value stored by the first
        // screen remains.
        rows(list2).getValue("Temperature").performClick()
        again.findViewById<TextView>(R.id.txt_cancel).performClick()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).resultCode)
        assertEquals(DeviceConstants.MANUAL, CommonUtils.getDevicePreferenceOnVitalType(app, "TEMPERATURE"))
    }

    @Test
    fun aCaretakerWithoutDevicesIsToldSo() {
        // A blueprint exists but the caretaker has no device specification, so the list stays
        // empty and the message takes its place.
        val ward = caretakerWithPatient("Nils")
        blueprint("BLOOD_PRESSURE", "Blood pressure", "Systolic" to "systolic")
        val screen = preferenceScreen(ward)
        val message = screen.findViewById<TextView>(R.id.device_list_message)
        awaitUntil { message.visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.no_devices), message.text.toString())
    }

    @Test
    fun thePatientsDevicesAreListedPairedOrNotAndTheirReadingsReturned() {
        val ward = caretakerWithPatient("Paula")
        // Turns on the adapter, the permissions, location and BLE feature, and binds the Bluetooth
        // services that the device screens use.
        bluetoothReady()
        deviceSpecification(ward.patientId, "CardioCheck_PA", "Lipid analyzer", "LIPID_PROFILE")
        deviceSpecification(ward.patientId, "UA-651BLE", "BP monitor", "BLOOD_PRESSURE", toBePaired = true)
        deviceSpecification(ward.patientId, "WBT1-357-B", "Scale", "WEIGHT", toBePaired = true)
        deviceSpecification(ward.patientId, "NEW-MODEL-9", "Unknown meter", "WEIGHT")
        // from the profile (no vital type): the devices that need no pairing, without the camera
        val (list, intent) = takeReading(ward, "Lipid analyzer")
        val recycler = list.findViewById<RecyclerView>(R.id.device_list_recycler_view)
        // Only the two specifications without toBePaired are listed, in the order they were
        // inserted.
        assertEquals(listOf("Lipid analyzer", "Unknown meter"), (0 until recycler.childCount).map { recycler.getChildAt(it).findViewById<TextView>(R.id.txt_device_name).text.toString() })
        assertEquals(LipidAnalyzerActivity::class.java.name, intent.component!!.className)
        // The lipid screen is given the caretaker, not the patient, under caretakerId.
        assertEquals(ward.caretakerId, intent.getStringExtra("caretakerId"))
        // a model that no screen reads opens nothing
        runFor(1_000)
        deviceRow(recycler, "Unknown meter").findViewById<Button>(R.id.btn_take_reading).performClick()
        // takeReading already consumed the lipid screen's start, so null here means the unknown
        // model started nothing.
        assertNull(shadowOf(list).nextStartedActivityForResult)

        // the devices to pair, for the vital type asked for
        list.findViewById<TextView>(R.id.txt_pair_new).performClick()
        // The same intent is used later as the request key when the result is handed back to the
        // list.
        val pairIntent = shadowOf(list).nextStartedActivityForResult.intent
        val unpaired = Robolectric.buildActivity(UnPairedDeviceListActivity::class.java, pairIntent).setup().get()
        val toPair = unpaired.findViewById<RecyclerView>(R.id.device_list_recycler_view)
        awaitUntil { layOut(toPair); toPair.childCount == 2 }
        // Compared as a set: only which toBePaired devices are offered is checked, not their
        // order.
        assertEquals(setOf("BP monitor", "Scale"), (0 until toPair.childCount).map { toPair.getChildAt(it).findViewById<TextView>(R.id.txt_device_name).text.toString() }.toSet())

        // a reading saved on a device screen goes back through both lists
        val saved = Intent().putExtra("vital_id", "vital-9").putExtra("vital_type", "WEIGHT").putExtra("vital_save_status", true)
        deviceRow(toPair, "Scale").findViewById<Button>(R.id.btn_pair).performClick()
        // Tapping Pair starts a device screen, and that screen's result, with the vital id and
        // type, is delivered to the unpaired list, which passes it on and finishes.
        shadowOf(unpaired).receiveResult(shadowOf(unpaired).nextStartedActivityForResult.intent, Activity.RESULT_OK, saved)
        assertTrue(unpaired.isFinishing)
        assertEquals("vital-9", shadowOf(unpaired).resultIntent.getStringExtra("vital_id"))
        // The paired list receives the forwarded result under its own request and finishes with
        // vital_type and vital_save_status copied through.
        shadowOf(list).receiveResult(pairIntent, Activity.RESULT_OK, shadowOf(unpaired).resultIntent)
        assertTrue(list.isFinishing)
        assertEquals("WEIGHT", shadowOf(list).resultIntent.getStringExtra("vital_type"))
        assertTrue(shadowOf(list).resultIntent.getBooleanExtra("vital_save_status", false))
    }

    @Test
    fun aListThatCannotBeRefreshedKeepsWhatItShows() {
        val ward = caretakerWithPatient("Otto")
        bluetoothReady()
        // The list belongs to another user but carries Otto's token, so the refresh that follows
        // fails.
        val list = Robolectric.buildActivity(PairedDeviceListActivity::class.java, Intent(app, PairedDeviceListActivity::class.java)
                .putExtra(DeviceConstants.USERID, "someone-else").putExtra(DeviceConstants.SESSIONID, ward.token)).setup().get()
        val message = list.findViewById<TextView>(R.id.device_list_message)
        // Before any load the message invites pairing.
        assertEquals(app.getString(R.string.tap_to_pair), message.text.toString())
        list.onRefresh()
        awaitUntil { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == app.getString(R.string.something_went_wromg) }
        // After the failed refresh only a toast appears; the message stays visible.
        assertEquals(View.VISIBLE, message.visibility)
    }
}

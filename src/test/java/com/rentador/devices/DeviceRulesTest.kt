/*
 * These tests pin down which screen DeviceNavigationWrapper starts for each device model, and
 * which extras it puts on the intent. They also check how DeviceInputGenerator fills the vital
 * form from raw readings. opened() runs one wrapper call on a fresh host activity and reads back
 * the single activity started for result, so every assertion in the first test stands on its own.
 * The second test hosts the form in Form, whose onError records the message the generator reports.
 */
package com.rentador.devices

import android.app.Activity
import android.support.v7.app.AppCompatActivity
import client.vital.models.Vital
import com.cysalor.BerryMonitorActivity
import com.ellelor.devices.IHealthDevicesScanActivity
import com.ellelor.devices.bg5.IHealthGlucoMeterActivity
import com.garvozo.HBA1CDeviceScanList
import com.normelor.bpmeter.ANDDevicesActivity
import com.ralviRex.CameraActivity
import com.ralviRex.VitalCaptureDetails
import com.rentador.android.vitals.views.VitalInputDialogFragment
import com.rentador.devices.DevicesTestSupport.app
import com.rentador.devices.DevicesTestSupport.blueprint
import com.rentador.devices.DevicesTestSupport.caretakerWithPatient
import com.rentador.devices.DevicesTestSupport.vitalForm
import com.rentador.devices.body_analyzer.BodyAnalyzerDeviceActivity
import com.rentador.devices.body_analyzer.BodyAnalyzerDeviceInputActivity
import com.rentador.devices.bp_monitor.BPDeviceActivity
import com.rentador.devices.bp_monitor.BPDeviceInputActvity
import com.rentador.devices.bpmeter.VoiceBpMonitorActivity
import com.rentador.devices.device_preference.DeviceNavigationWrapper
import com.rentador.devices.glucometer.DeviceInputGenerator
import com.rentador.devices.glucometer.GlucometerActivityRead
import com.rentador.devices.vo.DeviceSpecification
import com.valberia.abpm.activity.AmbulatoryBPActivity
import com.zaldario.lipid_analyzer.activity.LipidAnalyzerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import android.content.Context

@RunWith(RobolectricTestRunner::class)
class DeviceRulesTest : DevicesTestBase() {

    /**
     * Builds a specification with the id derived from the model, e.g. "id-CT-300". The model fills
     * two positions and paired fills the last two, with everything else null.
     */
    private fun spec(model: String, paired: Boolean? = false) =
            DeviceSpecification("id-$model", model, null, null, null, null, model, null, paired, paired)

    /** The screen that the wrapper opens for a model, and the request it waits on. */
    private fun opened(model: String, paired: Boolean = false, todo: Boolean = false): Pair<String?, android.content.Intent?> {
        // A bare Activity is used as the host, and whatever the wrapper starts is read from its
        // shadow.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        DeviceNavigationWrapper(spec(model, paired), host, "patient-1", "ctx-1", "TODO", "caretaker-1", "token-1", "BLOOD_PRESSURE", "tenant-1")
                .launchActivityByModel(todo)
        // A model with no screen starts nothing, giving null to null, as UNKNOWN-1 does below.
        val started = shadowOf(host).nextStartedActivityForResult ?: return null to null
        // Every model's screen is started with the same request code, 9001.
        assertEquals(9001, started.requestCode)
        return started.intent.component?.className to started.intent
    }

    @Test
    fun everyModelOpensItsScreenWithWhatItNeeds() {
        // Several models share a screen: UC-352BLE, UT-201BLE-A and UA-651BLE all open
        // ANDDevicesActivity, and both iHealth BP5 and PO3 open the scan list.
        val screens = mapOf(
                "CardioCheck_PA" to LipidAnalyzerActivity::class.java, "GA1C_EX_1.0_BT" to HBA1CDeviceScanList::class.java,
                "SDM" to GlucometerActivityRead::class.java, "UC-352BLE" to ANDDevicesActivity::class.java,
                "IHealth-BG5" to IHealthGlucoMeterActivity::class.java, "IHealth-BP5" to IHealthDevicesScanActivity::class.java,
                "IHealth-PO3" to IHealthDevicesScanActivity::class.java, "UT-201BLE-A" to ANDDevicesActivity::class.java,
                "WHT1-808-B" to BPDeviceActivity::class.java, "UA-651BLE" to ANDDevicesActivity::class.java,
                "WHT1-B06T" to VoiceBpMonitorActivity::class.java, "ABPM50" to AmbulatoryBPActivity::class.java,
                "WBT1-357-B" to BodyAnalyzerDeviceActivity::class.java, "CT-300" to BerryMonitorActivity::class.java,
                "VISUAL_RECOGNITION" to CameraActivity::class.java)
        // The model is the assertion message, so a failure names the model whose screen differs.
        screens.forEach { (model, screen) -> assertEquals(model, screen.name, opened(model).first) }
        assertNull(opened("UNKNOWN-1").first)
        // paired Rentador meters go straight to their reading screens
        assertEquals(BPDeviceInputActvity::class.java.name, opened("WHT1-808-B", paired = true).first)
        assertEquals(BodyAnalyzerDeviceInputActivity::class.java.name, opened("WBT1-357-B", paired = true).first)

        val and = opened("UC-352BLE", todo = true).second!!
        assertEquals("AND_WEIGHT", and.getStringExtra("DEVICE_TYPE"))
        assertTrue(and.getBooleanExtra("isTodoItem", false))
        assertEquals("caretaker-1", opened("CT-300").second!!.getStringExtra("caretakerId"))
        // For the iHealth scan list, the device type is the model name without its "IHealth-"
        // prefix.
        assertEquals(listOf("BP5", "PO3"), listOf("IHealth-BP5", "IHealth-PO3").map { opened(it).second!!.getStringExtra("deviceType") })
        assertEquals("patient-1", opened("IHealth-PO3").second!!.getStringExtra("userId"))
        val camera = opened("VISUAL_RECOGNITION").second!!
        assertEquals("token-1", camera.getStringExtra("com.cameraactivity.authtoken"))
        assertEquals("tenant-1", camera.getStringExtra("com.cameraactivity.tenantId"))
        assertEquals(VitalCaptureDetails("patient-1", "ctx-1", "TODO", "caretaker-1"), camera.getParcelableExtra<VitalCaptureDetails>("com.cameraactivity.details"))
        // the reading is for the wrapper's patient and context
        assertEquals("patient-1", RentadorDeviceManager.userInfo.patientId)
        assertEquals("ctx-1", RentadorDeviceManager.userInfo.contextId)
    }

    /**
     * The form reports success and failure to its host activity through SaveCallback. onSave
     * ignores the vital, and onError keeps the last message for the assertions.
     */
    class Form : AppCompatActivity(), VitalInputDialogFragment.SaveCallback {
        var error: String? = null
        override fun onSave(vital: Vital) {}
        override fun onError(message: String) { error = message }
    }

    @Test
    fun aReadingFillsTheBlueprintsFieldsByTheirTypesAndNeedsABlueprint() {
        val ward = caretakerWithPatient("Rita")
        blueprint("BLOOD_PRESSURE", "Blood pressure", "Diastolic" to "dia", "Systolic" to "sys", "Mean" to "map")
        val screen = Robolectric.buildActivity(Form::class.java).setup().get()
        // 131, 85 and 77 go into the fields by type: Systolic gets 131 and Diastolic 85. No field
        // takes 77, and the Mean field gets nothing from the meter.
        DeviceInputGenerator(screen).generateInputForBloodPressureWithContextId(131, 85, 77, "todo-4", "TODO", ward.patientId, screen,
                screen.supportFragmentManager, "AA:BB", "UA-651BLE")
        val form = vitalForm(screen)
        val fields = form.view!!.findViewById<android.widget.LinearLayout>(com.rentador.android.vitals.R.id.vital_dialog_fields)
        // The values are read in the blueprint's field order, from each field's TextInputLayout.
        val values = (0 until fields.childCount).map { fields.getChildAt(it).findViewById<android.support.design.widget.TextInputLayout>(com.rentador.android.vitals.R.id.til_vital_field).editText!!.text.toString() }
        // the blueprint's order; a field that the meter does not measure is left to fill in
        assertEquals(listOf("85", "131", ""), values)

        // a vital type without a blueprint: no form, the screen is told
        DeviceInputGenerator(screen).generateInputForGlucose(101.0, ward.patientId, screen, screen.supportFragmentManager, null, "SDM")
        assertEquals(app.getString(R.string.vital_not_configured), screen.error)
        assertEquals(app.getString(R.string.vital_not_configured), ShadowToast.getTextOfLatestToast())
        // The blood pressure form is still the only one, so the failed glucose call added no form.
        assertEquals(1, screen.supportFragmentManager.fragments.filterIsInstance<VitalInputDialogFragment>().size)
    }
}

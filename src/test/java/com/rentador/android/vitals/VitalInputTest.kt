/*
 * Exercises vital entry in two forms against TestBackend. One is VitalInputActivity, configured
 * through static setters before launch; the other is VitalInputDialogFragment, shown over a bare
 * host with a device reading. Each test first enters values that fail validation and checks the
 * per-field error text and that the backend holds no vital for the patient. It then enters valid
 * values, saves, dismisses the confirmation dialog and checks the posted vital, plus the result
 * intent and linked note for the activity. fields reads each generated row's TextInputLayout, and
 * dismissSavedDialog waits for the saved dialog before closing it.
 */
package com.rentador.android.vitals

import android.app.Activity
import android.content.Intent
import android.support.design.widget.TextInputLayout
import android.support.v7.app.AppCompatActivity
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import client.vital.models.Vital
import client.vital.models.VitalSource
import com.google.gson.JsonParser
import com.rentador.android.vitals.views.VitalInputDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import testsupport.TestBackend
import testsupport.awaitUntil

@RunWith(RobolectricTestRunner::class)
class VitalInputTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun pointAppAtBackend() {
            TestBackend.backend
        }
    }

    /**
     * Each row in the container holds one TextInputLayout with the same id, so the list follows
     * the blueprint's field order: systolic then diastolic for blood pressure.
     */
    private fun fields(container: LinearLayout) =
            (0 until container.childCount).map { container.getChildAt(it).findViewById<TextInputLayout>(R.id.til_vital_field) }

    private fun dismissSavedDialog() {
        // Polled because the dialog appears only after the save completes; until then
        // getLatestDialog may be null or a different dialog.
        awaitUntil { ShadowDialog.getLatestDialog()?.findViewById<Button>(R.id.btn_dialogDismiss) != null }
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_dialogDismiss).performClick()
        // Idling the main looper runs the work the dismiss click posted before the caller's
        // checks.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun manualInputChecksEachParameterThenPostsTheVitalWithItsNote() {
        val caretaker = CaretakerWithPatient("Manual")
        // as AddVitalFragment starts the screen
        VitalInputActivity.setVitalBlueprint(bloodPressureBlueprint(noteEnabled = true))
        // These setters are static and must be called before the activity is built; each test sets
        // both, so no value carries over.
        VitalInputActivity.setUserId(caretaker.patientId)
        val activity = Robolectric.buildActivity(VitalInputActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), VitalInputActivity::class.java)).setup().get()
        val (systolic, diastolic) = fields(activity.findViewById(R.id.vital_input_container))
        // The hint joins the field name with its unit in brackets.
        assertEquals("Systolic (mmHg)", systolic.hint.toString())

        // a systolic value above its limit and no diastolic value: nothing is posted
        systolic.editText!!.setText("300")
        activity.findViewById<Button>(R.id.btn_save_vital).performClick()
        // 300 exceeds the systolic VitalValidation maximum of 250.0 set by bloodPressureBlueprint,
        // so the message names that bound.
        assertEquals("Systolic can't be greater than 250.0", systolic.error)
        // An empty required field gets its own message, so one click shows both errors.
        assertEquals("Enter Diastolic", diastolic.error)
        // The backend holds no vital for the patient, so a failing field stops the post entirely.
        assertTrue(caretaker.vitals().isEmpty())

        // 128 lies within 50 to 250 and 84 within 30 to 150, so both pass validation.
        systolic.editText!!.setText("128")
        diastolic.editText!!.setText("84")
        activity.findViewById<EditText>(R.id.edt_vital_note).setText("After a short walk")
        activity.findViewById<Button>(R.id.btn_save_vital).performClick()
        dismissSavedDialog()

        // After the dialog is dismissed the activity finishes, with RESULT_OK and an intent naming
        // the new vital's id and type and a true save status.
        assertTrue(activity.isFinishing)
        val result = shadowOf(activity).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val vital = caretaker.vitals().single()
        assertEquals(vital.get("id").asString, result.getStringExtra(VitalConstants.VITAL_ID))
        assertEquals("BLOOD_PRESSURE", result.getStringExtra(VitalConstants.VITAL_TYPE))
        assertTrue(result.getBooleanExtra(VitalConstants.VITAL_SAVE_STATUS, false))
        // Parameters are kept as a JSON string, and parsing both sides compares content rather
        // than key order or spacing; the values stay strings as typed.
        assertEquals(JsonParser().parse("""{"systolic":"128","diastolic":"84"}"""), JsonParser().parse(vital.get("parameters").asString))
        // takenBy is the caretaker from the session CaretakerWithPatient installed, not the
        // patient.
        assertEquals(caretaker.caretakerId, vital.get("takenBy").asString)
        assertEquals("MANUAL", vital.get("source").asString)
        // The vital points to its note through noteId, and the note belongs to the patient.
        val note = TestBackend.backend.table("notes")[vital.get("noteId").asString]!!
        assertEquals("After a short walk", note.get("content").asString)
        assertEquals(caretaker.patientId, note.get("userId").asString)
    }

    @Test
    fun aDecimalReadingAboveItsLimitIsNotPosted() {
        val caretaker = CaretakerWithPatient("Decimal")
        // Limits are 97 to 99 and validation is 110.0 down to 90.0; the messages show
        // VitalValidation's first argument as the maximum.
        VitalInputActivity.setVitalBlueprint(VitalBlueprint("temperature-blueprint", "Temperature", "TEMPERATURE", true, true, true).apply {
            fields = listOf(Field("Temperature", "F", "temperature", DataType.DECIMAL, true, limits("97", "99"), VitalValidation(110.0, 90.0)))
        })
        VitalInputActivity.setUserId(caretaker.patientId)
        val activity = Robolectric.buildActivity(VitalInputActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), VitalInputActivity::class.java)).setup().get()
        val temperature = fields(activity.findViewById(R.id.vital_input_container)).single()

        // 112.5 is above the 110.0 maximum, and the message prints that maximum as a decimal.
        temperature.editText!!.setText("112.5")
        activity.findViewById<Button>(R.id.btn_save_vital).performClick()
        assertEquals("Temperature can't be greater than 110.0", temperature.error)
        assertTrue(caretaker.vitals().isEmpty())
    }

    @Test
    fun deviceReadingFormPostsTheCheckedReadingAndTellsTheHost() {
        val caretaker = CaretakerWithPatient("Device")
        // A bare AppCompatActivity supplies the support fragment manager the dialog is shown in.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val saved = ArrayList<Vital>()
        // A device reading with no id yet: the patient as user, a device address and model, and
        // DEVICE as source. Its parameters prefill the form.
        val reading = Vital(null, "BLOOD_PRESSURE", 1_560_000_000_000, """{"systolic":"131","diastolic":"86"}""", caretaker.patientId,
                null, null, "A0:B1:C2", "UA-651BLE", "ANDROID", null, null, true, null, VitalSource.DEVICE)
        // as AddVitalFragment sets it before the device screens open
        VitalInputDialogFragment.setTakenBy(caretaker.caretakerId)
        // onError throws so that any reported failure fails the test; onSave collects the vital
        // the form saved.
        VitalInputDialogFragment.newInstance(reading, bloodPressureBlueprint(), object : VitalInputDialogFragment.SaveCallback {
            override fun onSave(vital: Vital) {
                saved.add(vital)
            }

            override fun onError(message: String) {
                throw AssertionError(message)
            }
        }).show(host.supportFragmentManager, "vital_input")
        // show() commits the fragment asynchronously; idling the looper creates its view before it
        // is looked up.
        ShadowLooper.idleMainLooper()
        val form = host.supportFragmentManager.findFragmentByTag("vital_input")!!.view!!
        val (systolic, diastolic) = fields(form.findViewById(R.id.vital_dialog_fields))
        // The fields start with the reading's values.
        assertEquals("131", systolic.editText!!.text.toString())

        // the diastolic value cleared by mistake: nothing is posted
        diastolic.editText!!.setText("")
        form.findViewById<Button>(R.id.btn_vital_dialog_save).performClick()
        assertEquals("Enter Diastolic", diastolic.error)
        assertTrue(caretaker.vitals().isEmpty())

        // 88 replaces the cleared value, and the posted parameters below show systolic still at
        // 131.
        diastolic.editText!!.setText("88")
        form.findViewById<Button>(R.id.btn_vital_dialog_save).performClick()
        dismissSavedDialog()

        val vital = caretaker.vitals().single()
        // The callback receives the vital with the id the backend assigned.
        assertEquals(vital.get("id").asString, saved.single().id)
        assertEquals(JsonParser().parse("""{"systolic":"131","diastolic":"88"}"""), JsonParser().parse(vital.get("parameters").asString))
        assertEquals(caretaker.caretakerId, vital.get("takenBy").asString)
        assertEquals("A0:B1:C2", vital.get("deviceId").asString)
        assertEquals("DEVICE", vital.get("source").asString)
        // The earlier error is gone once the field passes.
        assertNull(diastolic.error)
    }
}

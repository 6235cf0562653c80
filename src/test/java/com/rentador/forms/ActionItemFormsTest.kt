/*
 * Runs the action-item and intervention form screens under Robolectric against the backend reached
 * through Forms.backend. Each test stores a form or blueprint there, builds the activity from the
 * intent extras its caller sends, and waits with awaitUntil until the RecyclerView has laid out
 * its sections. It then fills fields through the Forms view helpers and clicks save. Finally it
 * checks the activity's result and reads the saved JSON back from the backend table by section
 * index and field label. Every test makes its own caretaker and patient.
 */
package com.rentador.forms

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.rentador.forms.Forms.answer
import com.rentador.forms.Forms.backend
import com.rentador.forms.Forms.blueprint
import com.rentador.forms.Forms.radio
import com.rentador.forms.Forms.section
import com.rentador.forms.Forms.signature
import com.rentador.forms.Forms.text
import com.rentador.forms.intervention_form.ActionItemFormActivity
import com.rentador.forms.intervention_form.InterventionFormActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.awaitUntil

@RunWith(RobolectricTestRunner::class)
class ActionItemFormsTest {

    companion object {
        /**
         * The value read is discarded. The read matters only for what setting up Forms.backend
         * does, and it runs once before the first test of the class.
         */
        @JvmStatic @BeforeClass fun pointAppAtBackend() { Forms.backend }
    }

    /**
     * setup() takes the activity through create, start and resume, so the form load has begun when
     * it returns, but callers still wait for the list to fill.
     */
    private fun formScreen(formId: String, patientId: String, caretakerId: String, editable: Boolean): ActionItemFormActivity {
        // as the action group's edit prompt (editable) or a notification (read only) opens it
        val intent = Forms.intent(ActionItemFormActivity::class.java, FormConstants.FORMID to formId, FormConstants.PATIENTID to patientId,
                FormConstants.CARETAKERID to caretakerId, FormConstants.AUTHTOKEN to "unused", FormConstants.IS_EDITABLE_KEY to editable)
        return Robolectric.buildActivity(ActionItemFormActivity::class.java, intent).setup().get()
    }

    /**
     * Opens a blank form from a stored blueprint id rather than a form id, and passes no editable
     * flag, to create a new form.
     */
    private fun blueprintScreen(blueprintId: String, patientId: String, caretakerId: String): InterventionFormActivity {
        val intent = Forms.intent(InterventionFormActivity::class.java, FormConstants.FORMBLUEPRINTID to blueprintId,
                FormConstants.PATIENTID to patientId, FormConstants.CARETAKERID to caretakerId)
        return Robolectric.buildActivity(InterventionFormActivity::class.java, intent).setup().get()
    }

    @Test
    fun aSubmittedFormIsShownReadOnlyOrEditedAndSaved() {
        val (caretakerId, _) = Forms.caretaker()
        val patientId = Forms.patient("Gopal")
        // The stored form already carries answers (Pulse 72, Dizzy No) and is assigned to the
        // patient. Its id comes from the JSON that insert returns.
        val formId = backend.insert("forms", blueprint("Daily check", section("Vitals", text("Pulse", "72"), radio("Dizzy", "Yes", "No", answer = "No")))
                .apply { addProperty("assigneeId", patientId) }).get("id").asString

        // An id the forms table lacks makes the screen show the something_went_wromg string
        // instead of a form.
        val missing = formScreen("no-such-form", patientId, caretakerId, true)
        awaitUntil { Forms.shows(Forms.rootOf(missing), missing.getString(R.string.something_went_wromg)) }

        val viewing = formScreen(formId, patientId, caretakerId, false)
        val shown = viewing.findViewById<RecyclerView>(R.id.rev_evaluation_form_view)
        awaitUntil { shown.childCount == 1 }
        assertEquals("Daily check", viewing.title)
        assertEquals("72", Forms.editText(shown, "Pulse").text.toString())
        // In read-only mode the fields keep the stored answers but are disabled, and the save
        // button is gone.
        assertFalse(Forms.editText(shown, "Pulse").isEnabled)
        assertTrue(Forms.radioButton(shown, "No").isChecked)
        assertEquals(View.GONE, viewing.findViewById<View>(R.id.btn_save_evaluation).visibility)

        val editing = formScreen(formId, patientId, caretakerId, true)
        val list = editing.findViewById<RecyclerView>(R.id.rev_evaluation_form_view)
        awaitUntil { list.childCount == 1 }
        Forms.editText(list, "Pulse").setText("96")
        Forms.click(Forms.radioButton(list, "Yes"))
        // Pulse changes from 72 to 96 and Dizzy from No to Yes. The save must finish the activity
        // with RESULT_OK and overwrite the row under the same form id.
        editing.findViewById<View>(R.id.btn_save_evaluation).performClick()

        awaitUntil { editing.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(editing).resultCode)
        val stored = backend.table("forms")[formId]!!
        // Both fields sit in the only section, so answer looks them up at index 0.
        assertEquals("96", answer(stored, 0, "Pulse").get("answer").asString)
        assertEquals("Yes", answer(stored, 0, "Dizzy").get("answer").asString)
    }

    @Test
    fun aFormIsCreatedFromABlueprintAndItsIdReturned() {
        val (caretakerId, _) = Forms.caretaker()
        val patientId = Forms.patient("Sita")
        val blueprintId = backend.insert("formBlueprints", blueprint("Wound care",
                section("Dressing", text("Size"), radio("Infected", "Yes", "No")), section("Pain", text("Score")))).get("id").asString

        val filling = blueprintScreen(blueprintId, patientId, caretakerId)
        val list = filling.findViewById<RecyclerView>(R.id.rev_evaluation_form_view)
        // Dressing and Pain are two sections, so two list children mean the form is drawn.
        awaitUntil { list.childCount == 2 }
        Forms.editText(list, "Size").setText("2 cm")
        Forms.editText(list, "Score").setText("3")
        Forms.click(Forms.radioButton(list, "No"))
        filling.findViewById<View>(R.id.btn_save_evaluation).performClick()

        awaitUntil { filling.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(filling).resultCode)
        // The new form's id comes back in the formId extra of the result intent, and the test uses
        // it to find the row it created.
        val form = backend.table("forms")[shadowOf(filling).resultIntent.getStringExtra("formId")]!!
        // The patient becomes the assignee and the caretaker the assigner.
        assertEquals(patientId, form.get("assigneeId").asString)
        assertEquals(caretakerId, form.get("assignerId").asString)
        assertEquals("2 cm", answer(form, 0, "Size").get("answer").asString)
        assertEquals("No", answer(form, 0, "Infected").get("answer").asString)
        // Score sits in the second section, hence index 1.
        assertEquals("3", answer(form, 1, "Score").get("answer").asString)
    }

    @Test
    fun aFormIsNotSentUntilItsLowerSectionIsSigned() {
        val (caretakerId, _) = Forms.caretaker()
        val patientId = Forms.patient("Meena")
        val blueprintId = backend.insert("formBlueprints", blueprint("Wound care",
                section("Dressing", text("Size")), section("Consent", signature("Patient")))).get("id").asString

        val filling = blueprintScreen(blueprintId, patientId, caretakerId)
        val list = filling.findViewById<RecyclerView>(R.id.rev_evaluation_form_view)
        awaitUntil { list.childCount == 2 }
        Forms.editText(list, "Size").setText("2 cm")
        // Saving before the Consent section is signed is refused with the please_sign toast.
        filling.findViewById<View>(R.id.btn_save_evaluation).performClick()
        assertEquals(filling.getString(R.string.please_sign), ShadowToast.getTextOfLatestToast())

        // Tapping the sign button and drawing through Forms.sign fills the signature. The second
        // save waits until the img_sign preview is shown.
        Forms.click(Forms.button(list, filling.getString(R.string.forms_sign)))
        Forms.sign(filling)
        awaitUntil { Forms.views(list).any { it.id == R.id.img_sign && it.isShown } }
        filling.findViewById<View>(R.id.btn_save_evaluation).performClick()

        awaitUntil { filling.isFinishing }
        // only the signed form was sent
        val sent = backend.table("forms").values.filter { it.get("assigneeId") == JsonPrimitive(patientId) }
        // A count of 1 shows that the refused first save left no form behind.
        assertEquals(1, sent.size)
        // The signature field holds a URL under the backend's v2/media/ path, not the drawing
        // itself.
        assertTrue(answer(sent[0], 1, "Patient").get("signatureUrl").asString.startsWith(backend.url + "v2/media/"))
    }
}

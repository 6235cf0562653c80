/*
 * Runs the preliminary-assessment screens against the test backend. The tests cover listing a
 * patient's assessments, finding a blueprint by search and filling it in, and editing a stored
 * assessment that holds a signature. Records are inserted straight into the backend's
 * prelimAssessments and formBlueprints tables and are read back from there after a save. Every
 * test first stores a caretaker session and creates a patient, then launches the screens with the
 * intent extras their callers use. The editing tests show that a save is refused with the
 * please_sign toast until every signature field is signed; signAndSave completes the signing round
 * trip and then saves.
 */
package com.rentador.forms

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.support.v7.widget.Toolbar
import android.view.View
import client.careplan.models.FormBlueprint
import client.forms.models.PrelimAsessmentForm
import com.google.gson.JsonObject
import com.rentador.forms.Forms.answer
import com.rentador.forms.Forms.backend
import com.rentador.forms.Forms.blueprint
import com.rentador.forms.Forms.checkbox
import com.rentador.forms.Forms.radio
import com.rentador.forms.Forms.section
import com.rentador.forms.Forms.signature
import com.rentador.forms.Forms.text
import com.rentador.forms.activities.AllFormsActivity
import com.rentador.forms.activities.PrelimAssessmentActivity
import com.rentador.forms.activities.UserFormsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testsupport.awaitUntil

@RunWith(RobolectricTestRunner::class)
class PreliminaryAssessmentsTest {

    companion object {
        /**
         * Reads the backend once before any test runs; only what reading it sets up matters.
         */
        @JvmStatic @BeforeClass fun pointAppAtBackend() { Forms.backend }
    }

    /**
     * Stores a record shaped like a saved assessment, with its blueprint nested under
     * assesmentForm, and returns the record as stored so tests can read its id.
     */
    private fun assessment(patientId: String, name: String, vararg sections: JsonObject) = backend.insert("prelimAssessments", JsonObject().apply {
        addProperty("patientId", patientId)
        addProperty("active", true)
        addProperty("archived", false)
        addProperty("assesmentDate", 1_600_000_000_000)
        add("assesmentForm", blueprint(name, *sections).apply { addProperty("assignedOn", 1_600_000_000_000) })
    })

    /** Signs the open assessment's signature field, saves it and returns the form as stored. */
    private fun signAndSave(editing: PrelimAssessmentActivity, id: String): JsonObject {
        val root = Forms.rootOf(editing)
        // Tapping the sign button starts the signing screen for a result, which Forms.sign then
        // completes.
        Forms.click(Forms.button(root, editing.getString(R.string.forms_sign)))
        Forms.sign(editing)
        // Waits until the signed image shows and the sign button is hidden, so the field holds its
        // URL before the save.
        awaitUntil { Forms.views(root).any { it.id == R.id.img_sign && it.isShown } && Forms.views(root).none { it.id == R.id.btn_sign && it.isShown } }
        editing.findViewById<View>(R.id.btn_save_prelim_form).performClick()

        awaitUntil { editing.isFinishing }
        // Returns the form as the backend now holds it, looked up by the record's id.
        return backend.table("prelimAssessments")[id]!!.getAsJsonObject("assesmentForm")
    }

    @Test
    fun aPatientsAssessmentsAreListedAndOpenOrStartANewOne() {
        val (caretakerId, _) = Forms.caretaker()
        val patientId = Forms.patient("Ravi")
        assessment(patientId, "Fall risk", section("Home", text("Stairs")))
        assessment(patientId, "Diet review", section("Meals", text("Breakfast")))
        // An assessment for a different patient, which must not be listed.
        assessment(Forms.patient("Other"), "Not Ravi's", section("A", text("B")))

        // as the patient profile opens it
        val intent = Forms.intent(UserFormsActivity::class.java, FormConstants.PATIENTID to patientId,
                FormConstants.IS_EDITABLE_KEY to true, FormConstants.CARETAKERID to caretakerId, "caretakerName" to "Nisha Rao")
        val screen = Robolectric.buildActivity(UserFormsActivity::class.java, intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        // Only the two assessments of this patient become rows.
        awaitUntil { list.childCount == 2 }
        // The caretaker name passed in the intent appears on the rows.
        assertTrue(Forms.shows(list, "Fall risk") && Forms.shows(list, "Diet review") && Forms.shows(list, "Nisha Rao"))
        assertFalse(Forms.shows(list, "Not Ravi's"))

        // The second row is expected to be the second inserted assessment, and it opens with that
        // form under assessmentForm.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(PrelimAssessmentActivity::class.java.name, opened.component!!.className)
        assertEquals("Diet review", (opened.getSerializableExtra("assessmentForm") as PrelimAsessmentForm).formBlueprint!!.mName)

        // The add menu opens AllFormsActivity in create mode, carrying the patient id.
        shadowOf(screen).clickMenuItem(R.id.menu_add_form)
        val adding = shadowOf(screen).nextStartedActivity
        assertEquals(AllFormsActivity::class.java.name, adding.component!!.className)
        assertTrue(adding.getBooleanExtra("createNewForm", false))
        assertEquals(patientId, adding.getStringExtra(FormConstants.PATIENTID))
    }

    @Test
    fun aNewAssessmentIsPickedBySearchFilledAndSaved() {
        val (caretakerId, _) = Forms.caretaker()
        val patientId = Forms.patient("Meena")
        backend.insert("formBlueprints", blueprint("Fall risk", section("Home",
                text("Stairs"), radio("Lives alone", "Yes", "No"), checkbox("Aids", "Cane", "Rail", "Walker")), tags = listOf("mobility")))
        backend.insert("formBlueprints", blueprint("Diet review", section("Meals", text("Breakfast"))))
        // A blueprint of tenant-2, which must not be listed for this tenant-1 session.
        backend.insert("formBlueprints", blueprint("Other tenant", section("A", text("B"))).apply { addProperty("tenantId", "tenant-2") })

        val intent = Forms.intent(AllFormsActivity::class.java, FormConstants.PATIENTID to patientId,
                FormConstants.CARETAKERID to caretakerId, "createNewForm" to true)
        val pickingController = Robolectric.buildActivity(AllFormsActivity::class.java, intent).setup()
        val picking = pickingController.get()
        val list = picking.findViewById<RecyclerView>(R.id.recycler_view)
        // Only the two tenant-1 blueprints become rows.
        awaitUntil { list.childCount == 2 }
        assertFalse(Forms.shows(list, "Other tenant"))
        // back on the list after another screen, it still has one divider
        pickingController.pause().resume()
        assertEquals(1, list.itemDecorationCount)

        // The search box is the action view of the toolbar's search item.
        val search = picking.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_search).actionView as SearchView
        search.setQuery("nothing like it", false)
        // A query that matches nothing shows the no_forms text.
        awaitUntil { Forms.shows(Forms.rootOf(picking), picking.getString(R.string.no_forms)) }
        // MOBIL appears in neither name, so matching Fall risk shows that search ignores case and
        // also looks at tags such as mobility.
        search.setQuery("MOBIL", false)
        // The list becomes visible again once there is a match.
        awaitUntil { list.visibility == View.VISIBLE && list.childCount == 1 }
        assertTrue(Forms.shows(list, "Fall risk"))
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val started = shadowOf(picking).nextStartedActivity
        // The chosen blueprint is passed under FORMBLUEPRINT.
        assertEquals("Fall risk", (started.getSerializableExtra(FormConstants.FORMBLUEPRINT) as FormBlueprint).mName)
        val filling = Robolectric.buildActivity(PrelimAssessmentActivity::class.java, started).setup().get()
        // The filling screen takes its title from the blueprint name.
        assertEquals("Fall risk", filling.title)
        val root = Forms.rootOf(filling)
        Forms.editText(root, "Stairs").setText("Twelve steps")
        // Forms.click settles after each tap so the list can redraw before the next lookup.
        Forms.click(Forms.radioButton(root, "No"))
        Forms.click(Forms.checkBox(root, "Walker"))
        Forms.click(Forms.checkBox(root, "Cane"))
        filling.findViewById<View>(R.id.btn_save_prelim_form).performClick()

        awaitUntil { filling.isFinishing }
        assertEquals(filling.getString(R.string.success), ShadowToast.getTextOfLatestToast())
        // single fails if this patient has no saved record or more than one.
        val saved = backend.table("prelimAssessments").values.single { it.get("patientId").asString == patientId }
        // carriedBy holds the caretaker id from the intent.
        assertEquals(caretakerId, saved.get("carriedBy").asString)
        val form = saved.getAsJsonObject("assesmentForm")
        assertEquals("Twelve steps", answer(form, 0, "Stairs").get("answer").asString)
        assertEquals("No", answer(form, 0, "Lives alone").get("answer").asString)
        // boxes are read back from the last to the first on screen
        assertEquals(listOf("Walker", "Cane"), answer(form, 0, "Aids").getAsJsonArray("answer").map { it.asString })
    }

    @Test
    fun anAssessmentIsEditedAndSavedOnlyOnceSigned() {
        val (caretakerId, _) = Forms.caretaker()
        val patientId = Forms.patient("Arun")
        // One section holds a prefilled note and a mandatory signature that is not yet signed.
        val record = assessment(patientId, "Consent", section("Agreement", text("Notes", "first visit"), signature("Patient")))
        // Converted to the model class the screen expects in its intent extra.
        val stored = com.google.gson.Gson().fromJson(record, PrelimAsessmentForm::class.java)

        val intent = Forms.intent(PrelimAssessmentActivity::class.java, FormConstants.PATIENTID to patientId,
                FormConstants.CARETAKERID to caretakerId, FormConstants.IS_EDITABLE_KEY to true, "assessmentForm" to stored)
        val editing = Robolectric.buildActivity(PrelimAssessmentActivity::class.java, intent).setup().get()
        val root = Forms.rootOf(editing)
        // The screen shows the stored answer before any edit.
        assertEquals("first visit", Forms.editText(root, "Notes").text.toString())
        Forms.editText(root, "Notes").setText("second visit")
        editing.findViewById<View>(R.id.btn_save_prelim_form).performClick()
        // Saving before signing is refused: a toast appears, the screen stays open, and the
        // backend still holds the old note.
        assertEquals(editing.getString(R.string.please_sign), ShadowToast.getTextOfLatestToast())
        assertFalse(editing.isFinishing)
        assertEquals("first visit", answer(backend.table("prelimAssessments")[stored.id]!!.getAsJsonObject("assesmentForm"), 0, "Notes").get("answer").asString)

        // After signing, the edited note and a signature URL under v2/media/ are saved together.
        val form = signAndSave(editing, stored.id!!)
        assertEquals("second visit", answer(form, 0, "Notes").get("answer").asString)
        assertTrue(answer(form, 0, "Patient").get("signatureUrl").asString.let { it.startsWith(backend.url + "v2/media/") && it.endsWith("/signature") })
    }

    @Test
    fun anEditedAssessmentWaitsForEverySectionsSignatureAndKeepsItsCreationDate() {
        val (caretakerId, _) = Forms.caretaker()
        val patientId = Forms.patient("Devi")
        // Two sections: the first has nothing mandatory, and the second holds the only signature.
        val record = assessment(patientId, "Consent", section("Visit", text("Notes", "first visit")), section("Agreement", signature("Patient")))
        // A createdOn on the stored form, which the save must keep.
        record.getAsJsonObject("assesmentForm").addProperty("createdOn", 1_500_000_000_000)
        val stored = com.google.gson.Gson().fromJson(record, PrelimAsessmentForm::class.java)

        val intent = Forms.intent(PrelimAssessmentActivity::class.java, FormConstants.PATIENTID to patientId,
                FormConstants.CARETAKERID to caretakerId, FormConstants.IS_EDITABLE_KEY to true, "assessmentForm" to stored)
        val editing = Robolectric.buildActivity(PrelimAssessmentActivity::class.java, intent).setup().get()
        val list = editing.findViewById<RecyclerView>(R.id.recycler_prelim_form)
        // Waits for both section rows before editing.
        awaitUntil { list.childCount == 2 }
        val root = Forms.rootOf(editing)
        Forms.editText(root, "Notes").setText("second visit")
        // the upper section passes, the lower one is unsigned: nothing is sent
        editing.findViewById<View>(R.id.btn_save_prelim_form).performClick()
        assertEquals(editing.getString(R.string.please_sign), ShadowToast.getTextOfLatestToast())
        // No dialog was shown, so the refused save went no further than the toast.
        assertNull(ShadowDialog.getLatestDialog())

        val form = signAndSave(editing, stored.id!!)
        assertEquals("second visit", answer(form, 0, "Notes").get("answer").asString)
        // The creation time written before the edit comes back unchanged.
        assertEquals(1_500_000_000_000, form.get("createdOn").asLong)
    }
}

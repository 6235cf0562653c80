/*
 * Runs a care plan's form screens under Robolectric against the backend from Forms.backend.
 * ViewFormsActivity loads a stored care plan by id and lists its forms. Tapping a row starts
 * SelectedFormActivity, or EvaluationFormActivity for the evaluation form, and the first test
 * builds the latter from the very intent the listing started. SelectedFormActivity shows a
 * blueprint passed in the CAREPLAN extra, is editable unless IS_EDITABLE_KEY is false, and keeps
 * picked answers in its sectionList. EvaluationFormActivity saves into the care plan's
 * evaluationForm only once its signature is given, and stays open when the server refuses.
 */
package com.rentador.forms

import android.support.v7.widget.RecyclerView
import android.view.View
import client.careplan.models.FormBlueprint
import com.google.gson.JsonObject
import com.rentador.forms.Forms.answer
import com.rentador.forms.Forms.backend
import com.rentador.forms.Forms.blueprint
import com.rentador.forms.Forms.checkbox
import com.rentador.forms.Forms.radio
import com.rentador.forms.Forms.section
import com.rentador.forms.Forms.signature
import com.rentador.forms.Forms.text
import com.rentador.forms.evaluation_form.EvaluationFormActivity
import com.rentador.forms.forms.SelectedFormActivity
import com.rentador.forms.forms.ViewFormsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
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
class CareplanFormsTest {

    companion object {
        /**
         * Forms.backend is read only so that it is set up before the first test; the value is not
         * kept.
         */
        @JvmStatic @BeforeClass fun pointAppAtBackend() { Forms.backend }
    }

    @Test
    fun aCareplansFormsAreListedAndItsEvaluationFilledAndSigned() {
        // The token from Forms.caretaker() is passed to the listing as SESSIONID.
        val (caretakerId, token) = Forms.caretaker()
        val patientId = Forms.patient("Usha")
        // The care plan has three forms, assessment, goal and evaluation, each a blueprint under
        // its own key.
        val careplanId = backend.insert("careplans", JsonObject().apply {
            addProperty("name", "Heart health")
            addProperty("patientId", patientId)
            addProperty("beginTime", 1_700_000_000_000)
            // The end time is ten days and one hour from now. The extra hour keeps the span above
            // ten whole days while the test runs, which the " : 10" check relies on.
            addProperty("endTime", System.currentTimeMillis() + 10 * 24 * 3600_000L + 3600_000L)
            add("assessmentForm", blueprint("Intake", section("History", text("Smoker"))))
            add("goalForm", blueprint("Targets", section("Goals", text("Steps"))))
            add("evaluationForm", blueprint("Review", section("Progress",
                    radio("Better", "Yes", "No"), checkbox("Kept up", "Walks", "Diet"), signature("Caretaker"))))
        }).get("id").asString

        // BASEURL points the listing at the test backend, and ISCARETAKER true opens it as a
        // caretaker would.
        val intent = Forms.intent(ViewFormsActivity::class.java, "CAREPLAN" to careplanId, "SESSIONID" to token,
                "BASEURL" to backend.url, FormConstants.ISCARETAKER to true)
        val listing = Robolectric.buildActivity(ViewFormsActivity::class.java, intent).setup().get()
        val names = listing.findViewById<RecyclerView>(R.id.rev_forms_name)
        // The list shows one row per form on the care plan.
        awaitUntil { names.childCount == 3 }
        assertTrue(Forms.shows(listing.findViewById(R.id.txt_careplan_name), "Careplan : Heart health"))
        assertTrue(Forms.shows(listing.findViewById(R.id.txt_days), listing.getString(R.string.num_of_days) + " : 10"))
        // The first row opens SelectedFormActivity. The third row, the evaluation form, starts an
        // intent whose EVALUATIONFORM extra is a FormBlueprint of type EVALUATION.
        names.getChildAt(0).performClick()
        assertEquals(SelectedFormActivity::class.java.name, shadowOf(listing).nextStartedActivity.component!!.className)
        names.getChildAt(2).performClick()
        val started = shadowOf(listing).nextStartedActivity
        assertEquals("EVALUATION", (started.getSerializableExtra(FormConstants.EVALUATIONFORM) as FormBlueprint).mType)

        // Building from the started intent gives the evaluation screen exactly the extras the
        // listing sent, including the care plan it saves into.
        val evaluating = Robolectric.buildActivity(EvaluationFormActivity::class.java, started).setup().get()
        val list = evaluating.findViewById<RecyclerView>(R.id.rev_evaluation_form_view)
        awaitUntil { list.childCount == 1 }
        Forms.click(Forms.radioButton(list, "Yes"))
        Forms.click(Forms.checkBox(list, "Diet"))
        evaluating.findViewById<View>(R.id.btn_save_evaluation).performClick()
        // Answers without the signature are refused with the please_sign toast, and the screen
        // stays open.
        assertEquals(evaluating.getString(R.string.please_sign), ShadowToast.getTextOfLatestToast())
        assertFalse(evaluating.isFinishing)

        Forms.click(Forms.button(list, evaluating.getString(R.string.forms_sign)))
        Forms.sign(evaluating)
        awaitUntil { Forms.views(list).any { it.id == R.id.img_sign && it.isShown } }
        evaluating.findViewById<View>(R.id.btn_save_evaluation).performClick()

        awaitUntil { evaluating.isFinishing }
        // The evaluation is written back into the care plan's own evaluationForm. The radio answer
        // is a string, the checkbox answer a list, and the signature a v2/media/ URL.
        val evaluation = backend.table("careplans")[careplanId]!!.getAsJsonObject("evaluationForm")
        assertEquals("Yes", answer(evaluation, 0, "Better").get("answer").asString)
        assertEquals(listOf("Diet"), answer(evaluation, 0, "Kept up").getAsJsonArray("answer").map { it.asString })
        assertTrue(answer(evaluation, 0, "Caretaker").get("signatureUrl").asString.startsWith(backend.url + "v2/media/"))
    }

    @Test
    fun aCareplanWithoutDatesStillListsItsForms() {
        val (_, token) = Forms.caretaker()
        val careplanId = backend.insert("careplans", JsonObject().apply {
            addProperty("name", "Sleep")
            addProperty("patientId", Forms.patient("Lata"))
            add("assessmentForm", blueprint("Intake", section("Nights", text("Hours"))))
        }).get("id").asString

        val listing = Robolectric.buildActivity(ViewFormsActivity::class.java, Forms.intent(ViewFormsActivity::class.java,
                "CAREPLAN" to careplanId, "SESSIONID" to token, "BASEURL" to backend.url)).setup().get()
        val names = listing.findViewById<RecyclerView>(R.id.rev_forms_name)
        awaitUntil { names.childCount == 1 }
        assertTrue(Forms.shows(listing.findViewById(R.id.txt_careplan_name), "Careplan : Sleep"))
    }

    @Test
    fun aBlueprintsSectionsAreShownAndEditedOrOnlyViewed() {
        // Forms.toBlueprint turns the JSON into the object passed as the CAREPLAN extra. Breakfast
        // already holds the answer Oats.
        val form = Forms.toBlueprint(blueprint("Diet plan", section("Meals", radio("Breakfast", "Oats", "Eggs", answer = "Oats")),
                section("Drinks", checkbox("Water", "1 l", "2 l"))))

        // as the care-plan intervention dialog opens it, read only
        val viewing = Robolectric.buildActivity(SelectedFormActivity::class.java, Forms.intent(SelectedFormActivity::class.java,
                FormConstants.IS_EDITABLE_KEY to false, "title" to "Diet plan", "CAREPLAN" to form)).setup().get()
        val shown = viewing.findViewById<RecyclerView>(R.id.rev_forms)
        // Meals and Drinks are two sections, so two list rows.
        awaitUntil { shown.childCount == 2 }
        assertEquals("Diet plan", viewing.title)
        assertTrue(Forms.radioButton(shown, "Oats").isChecked)
        // In read-only mode the stored choice is checked and the other choices are disabled.
        assertFalse(Forms.radioButton(shown, "Eggs").isEnabled)

        // With no title or editable extra the screen is editable, and its title comes from the
        // careplan_form string filled with "Careplan".
        val editing = Robolectric.buildActivity(SelectedFormActivity::class.java, Forms.intent(SelectedFormActivity::class.java,
                "CAREPLAN" to form)).setup().get()
        val list = editing.findViewById<RecyclerView>(R.id.rev_forms)
        awaitUntil { list.childCount == 2 }
        assertEquals(editing.getString(R.string.careplan_form, "Careplan"), editing.title)
        Forms.click(Forms.radioButton(list, "Eggs"))
        Forms.click(Forms.checkBox(list, "2 l"))
        assertTrue(Forms.radioButton(list, "Eggs").isChecked)
        // Clicks write straight into each section's first field's mTemplate map. A radio answer is
        // a single string, and a checkbox answer is a list of the ticked labels.
        assertEquals("Eggs", (editing.sectionList[0].mFieldInputs!!.mFieldComponent!![0].mTemplate as Map<*, *>)["answer"])
        assertEquals(listOf("2 l"), (editing.sectionList[1].mFieldInputs!!.mFieldComponent!![0].mTemplate as Map<*, *>)["answer"])
    }

    @Test
    fun anEvaluationThatTheServerRefusesIsNotReportedAsSaved() {
        // A caretaker is made first; its id and token are not used by this test.
        Forms.caretaker()
        val evaluation = Forms.toBlueprint(blueprint("Review", section("Progress", radio("Better", "Yes", "No")), type = "EVALUATION"))
        // as the care plan's form list opens it, for a care plan that the server no longer has
        val intent = Forms.intent(EvaluationFormActivity::class.java, FormConstants.CAREPLANID to "removed-careplan",
                FormConstants.EVALUATIONFORM to evaluation)
        val evaluating = Robolectric.buildActivity(EvaluationFormActivity::class.java, intent).setup().get()
        val list = evaluating.findViewById<RecyclerView>(R.id.rev_evaluation_form_view)
        awaitUntil { list.childCount == 1 }
        Forms.click(Forms.radioButton(list, "Yes"))
        evaluating.findViewById<View>(R.id.btn_save_evaluation).performClick()

        // The refusal shows up as an AlertDialog. The screen must stay open, and no success toast
        // may appear.
        awaitUntil { ShadowDialog.getLatestDialog() is android.support.v7.app.AlertDialog }
        assertFalse(evaluating.isFinishing)
        assertNotEquals(evaluating.getString(R.string.success), ShadowToast.getTextOfLatestToast())
    }
}

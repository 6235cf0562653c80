/*
 * Runs the care-plan assignment screen under Robolectric in its two steps, Assessment and Goal,
 * against the backend from Forms.backend. The assignment helper stores a care plan blueprint and
 * wraps it in an Assignment for a new patient and caretaker. FormsActivity receives that
 * Assignment as a serializable extra. The Assessment step hands the assignment back, filled in, in
 * its result intent and creates no care plan. That returned assignment is then given to the Goal
 * step, whose save creates the care plan, which the tests find by patient id.
 */
package com.rentador.forms

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import client.careplan.models.Assignment
import client.careplan.models.CareplanBlueprint
import com.google.gson.Gson
import com.rentador.forms.Forms.answer
import com.rentador.forms.Forms.backend
import com.rentador.forms.Forms.blueprint
import com.rentador.forms.Forms.checkbox
import com.rentador.forms.Forms.combo
import com.rentador.forms.Forms.radio
import com.rentador.forms.Forms.section
import com.rentador.forms.Forms.text
import com.rentador.forms.forms.FormsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.awaitUntil

@RunWith(RobolectricTestRunner::class)
class CareplanAssignmentFormsTest {

    companion object {
        /**
         * Forms.backend is read only so that it is set up before any test runs; nothing is kept.
         */
        @JvmStatic @BeforeClass fun pointAppAtBackend() { Forms.backend }
    }

    /**
     * The type extra picks the step, "Assessment" or "Goal".
     */
    private fun formsScreen(assignment: Assignment, type: String): FormsActivity {
        // as the care-plan assignment opens it
        val intent = Forms.intent(FormsActivity::class.java, "assignment" to assignment, "sessionId" to "unused",
                "type" to type, "isFromCareplanAssignment" to true)
        return Robolectric.buildActivity(FormsActivity::class.java, intent).setup().get()
    }

    /** A signed-in caretaker's assignment, to a new patient, of a care plan blueprint that the backend keeps. */
    private fun assignment(patientName: String, careplanBlueprint: com.google.gson.JsonObject.() -> Unit): Assignment {
        val (caretakerId, _) = Forms.caretaker()
        val patientId = Forms.patient(patientName)
        // The lambda fills in the blueprint JSON. Storing it first gives it the backend's fields,
        // such as its id, before Gson turns it into the CareplanBlueprint the assignment carries.
        val stored = backend.insert("careplanBlueprints", com.google.gson.JsonObject().apply(careplanBlueprint))
        return Assignment().apply {
            this.patientId = patientId
            assignerId = caretakerId
            this.careplanBlueprint = Gson().fromJson(stored, CareplanBlueprint::class.java)
        }
    }

    @Test
    fun theAssessmentIsFilledThenTheGoalFormAssignsTheCareplan() {
        val assignment = assignment("Lata") {
            addProperty("name", "Diabetes care")
            addProperty("numOfDays", 30)
            add("assessmentFormBlueprint", blueprint("Intake", section("Sugar", text("Fasting"), radio("Insulin", "Yes", "No")), type = "ASSESMENT"))
            add("goalFormBlueprint", blueprint("Targets", section("Goals", combo("Walk daily", "15 min", "30 min"), checkbox("Diet", "Less sugar", "More fibre")), type = "GOAL"))
        }.apply { beginTime = 1_700_000_000_000 }
        val patientId = assignment.patientId

        val assessing = formsScreen(assignment, "Assessment")
        val list = assessing.findViewById<RecyclerView>(R.id.rev_assesment_form)
        awaitUntil { list.childCount == 1 }
        Forms.editText(list, "Fasting").setText("110")
        Forms.click(Forms.radioButton(list, "Yes"))
        assessing.findViewById<View>(R.id.btn_save).performClick()

        // A code of 0 is RESULT_CANCELED, so the assessment step does not report OK, yet its
        // result intent still carries the assignment with the filled assessment.
        assertEquals(0, shadowOf(assessing).resultCode)
        val assessed = shadowOf(assessing).resultIntent.getSerializableExtra("assignment") as Assignment
        val assessment = Gson().toJsonTree(assessed.assesmentForm).asJsonObject
        assertEquals("110", answer(assessment, 0, "Fasting").get("answer").asString)
        assertEquals("Yes", answer(assessment, 0, "Insulin").get("answer").asString)
        // No care plan exists for the patient after the assessment step alone.
        assertEquals(0, backend.table("careplans").values.count { it.get("patientId").asString == patientId })

        // The assignment returned by the assessment step goes into the goal step, which is how the
        // care plan ends up holding the assessment answers as well.
        val goals = formsScreen(assessed, "Goal")
        val goalList = goals.findViewById<RecyclerView>(R.id.rev_assesment_form)
        awaitUntil { goalList.childCount == 1 }
        Forms.click(Forms.checkBox(goalList, "More fibre"))
        // single() also requires exactly one spinner in the list, the Walk daily combo. Selection
        // 1 is its second option, 30 min.
        Forms.views(goalList).filterIsInstance<android.support.v7.widget.AppCompatSpinner>().single().setSelection(1)
        Forms.settle()
        goals.findViewById<View>(R.id.btn_save).performClick()

        awaitUntil { goals.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(goals).resultCode)
        assertEquals(goals.getString(R.string.assigned_careplan_to), ShadowToast.getTextOfLatestToast())
        val careplan = backend.table("careplans").values.single { it.get("patientId").asString == patientId }
        assertEquals("Diabetes care", careplan.get("name").asString)
        // 30 days × 24 h × 3,600,000 ms is 2,592,000,000 ms, so endTime must be 1,702,592,000,000.
        assertEquals(1_700_000_000_000 + 30 * 24 * 3600_000L, careplan.get("endTime").asLong)
        assertEquals("110", answer(careplan.getAsJsonObject("assessmentForm"), 0, "Fasting").get("answer").asString)
        assertEquals("30 min", answer(careplan.getAsJsonObject("goalForm"), 0, "Walk daily").get("answer").asString)
        // Only More fibre was ticked, so the checkbox answer is a one-element array.
        assertEquals(listOf("More fibre"), answer(careplan.getAsJsonObject("goalForm"), 0, "Diet").getAsJsonArray("answer").map { it.asString })
    }

    @Test
    fun aGoalFormLongerThanTheScreenIsSavedWhole() {
        val assignment = assignment("Meena") {
            addProperty("name", "Walking")
            addProperty("numOfDays", 84)
            // Twelve one-field sections, Week 1 to Week 12, are spread into the vararg.
            add("goalFormBlueprint", blueprint("Targets", *(1..12).map { section("Week $it", text("Steps in week $it")) }.toTypedArray(), type = "GOAL"))
        }
        val patientId = assignment.patientId

        val goals = formsScreen(assignment, "Goal")
        val list = goals.findViewById<RecyclerView>(R.id.rev_assesment_form)
        // With twelve sections the list need not lay them all out, so any child is enough to go
        // on.
        awaitUntil { list.childCount > 0 }
        // the last week lies below the end of the screen, and is read with the others
        Forms.editText(list, "Steps in week 12").setText("9000")
        goals.findViewById<View>(R.id.btn_save).performClick()
        awaitUntil { goals.isFinishing }
        val careplan = backend.table("careplans").values.single { it.get("patientId").asString == patientId }
        // Week 12 is the twelfth section, index 11.
        assertEquals("9000", answer(careplan.getAsJsonObject("goalForm"), 11, "Steps in week 12").get("answer").asString)
    }

    @Test
    fun withoutItsFormsTheAssessmentStepReturnsAndTheGoalStepAssignsAtOnce() {
        // This blueprint has neither an assessmentFormBlueprint nor a goalFormBlueprint.
        val assignment = assignment("Kiran") {
            addProperty("name", "Recovery")
            addProperty("numOfDays", 7)
        }
        val patientId = assignment.patientId

        // Without an assessment form the screen finishes on its own. It returns code 0 and an
        // assignment whose assessment form is null.
        val back = formsScreen(assignment, "Assessment")
        awaitUntil { back.isFinishing }
        assertEquals(0, shadowOf(back).resultCode)
        assertNull((shadowOf(back).resultIntent.getSerializableExtra("assignment") as Assignment).assesmentForm)

        // Without a goal form the care plan is assigned as soon as the screen opens, and the
        // result is RESULT_OK.
        val goals = formsScreen(assignment, "Goal")
        awaitUntil { goals.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(goals).resultCode)
        val careplan = backend.table("careplans").values.single { it.get("patientId").asString == patientId }
        assertEquals("Recovery", careplan.get("name").asString)
        // goalForm may be either missing or JSON null.
        assertEquals(true, careplan.get("goalForm") == null || careplan.get("goalForm").isJsonNull)
    }
}

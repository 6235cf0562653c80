/*
 * Drives the health score screens under Robolectric against the test backend: the score screen,
 * the history overview with its chart and tabs for tapped days, and the paged assessment. Each
 * test seeds a caretaker, a patient and, where needed, a history or the questionnaire. It then
 * builds the activity with the extras its calling screens pass and waits with awaitUntil for loads
 * that finish asynchronously. After that it asserts on views, started intents and backend records.
 * The assessment helper opens the assessment screen and waits until its first page is laid out,
 * and page finds a page's fragment by its title.
 */
package com.rentador.healthscore

import android.content.Intent
import android.graphics.Rect
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.TextView
import com.rentador.android.views.CircleView
import com.rentador.healthscore.HealthScoreRecords.DAY
import com.rentador.healthscore.fragments.AssessmentFragment
import com.rentador.healthscore.fragments.TrendDataFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.TestBackend
import testsupport.awaitUntil

@RunWith(RobolectricTestRunner::class)
class HealthScoreScreensTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun pointAppAtBackend() {
            // Reading the property once makes TestBackend run its initialization before any test
            // in the class.
            TestBackend.backend
        }
    }

    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun theScoreScreenShowsTheLatestScoreAndOpensTheOverviewAndTheAssessment() {
        val (_, token) = TestBackend.loggedInUser("Asha")
        val patientId = HealthScoreRecords.patient("Kiran")
        val now = System.currentTimeMillis()
        // The entries are dated two days and one day back, so the latest one, 80, is the score
        // shown.
        HealthScoreRecords.history(patientId, Triple(now - 2 * DAY, 62L, "150"), Triple(now - DAY, 80L, "128"))

        // as the patient summary card starts it
        val activity = Robolectric.buildActivity(HealthScoreActivity::class.java, Intent(context, HealthScoreActivity::class.java)
                .putExtra("token", token).putExtra("patientId", patientId).putExtra("patientName", "Kiran")
                .putExtra("BASE_VALUE", "71")).setup().get()
        // The score layout becomes visible only once the score has loaded, so the test waits for
        // it before reading any values.
        awaitUntil { activity.findViewById<View>(R.id.hi_score_lyt).visibility == View.VISIBLE }
        // The circle's progress is the latest score as a float.
        assertEquals(80f, activity.findViewById<CircleView>(R.id.hi_value_vw).progressValue)
        assertEquals("Kiran", activity.findViewById<TextView>(R.id.txt_hi_user).text.toString())
        awaitUntil { activity.findViewById<View>(R.id.txt_base_value).visibility == View.VISIBLE }
        // The BASE_VALUE extra is shown as given, after its label.
        assertEquals("Base value: 71", activity.findViewById<TextView>(R.id.txt_base_value).text.toString())

        activity.findViewById<Button>(R.id.btn_hi_overview).performClick()
        // nextStartedActivity hands back the next intent the activity started, so each click is
        // checked right after it.
        val overview = shadowOf(activity).nextStartedActivity
        assertEquals(HealthScoreOverviewActivity::class.java.name, overview.component!!.className)
        // The overview gets the same base value and patient id that the score screen was started
        // with.
        assertEquals("71", overview.getStringExtra("BASE_VALUE"))
        assertEquals(patientId, overview.getStringExtra("patientId"))

        activity.findViewById<Button>(R.id.btn_calculate_hi).performClick()
        val assessment = shadowOf(activity).nextStartedActivity
        assertEquals(HIAssessmentActivity::class.java.name, assessment.component!!.className)
        // The score is passed on as the float's text, 80.0, and the score screen finishes itself
        // after starting the assessment.
        assertEquals("80.0", assessment.getStringExtra("healthScore"))
        assertEquals(token, assessment.getStringExtra("token"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theOverviewChartsTheHistoryAndATappedPointShowsThatDaysBreakdown() {
        val (_, token) = TestBackend.loggedInUser("Bala")
        val patientId = HealthScoreRecords.patient("Devi")
        val now = System.currentTimeMillis()
        // Three scores one day apart: 55, then 68, then 84 for the latest.
        HealthScoreRecords.history(patientId, Triple(now - 3 * DAY, 55L, "160"), Triple(now - 2 * DAY, 68L, "142"),
                Triple(now - DAY, 84L, "124"))

        val activity = Robolectric.buildActivity(HealthScoreOverviewActivity::class.java, Intent(context, HealthScoreOverviewActivity::class.java)
                .putExtra("token", token).putExtra("patientId", patientId).putExtra("BASE_VALUE", "69")).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.trend_data_pager)
        val tabs = activity.findViewById<TabLayout>(R.id.trend_data_pager_header)
        // The pager's adapter is set once the history has loaded; no day has been tapped yet, so
        // there are no tabs.
        awaitUntil { pager.adapter != null }
        assertEquals("Base value: 69", activity.findViewById<TextView>(R.id.txt_base_value).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.lyt_graphLegend).visibility)
        assertEquals(0, tabs.tabCount)

        // The second argument picks the history entry, 1 for the 68 score and 2 for the 84 one, as
        // the later checks show; the rectangle is passed as the tapped point's bounds.
        activity.onClick(0, 1, Rect(100, 100, 140, 140))
        activity.onClick(0, 2, Rect(200, 60, 240, 100))
        // Each tapped day gets its own TrendDataFragment page; the tab of the last tap, at
        // position 1, is selected and the hint text is hidden.
        awaitUntil { activity.supportFragmentManager.fragments.filterIsInstance<TrendDataFragment>().size == 2 }
        assertEquals(2, tabs.tabCount)
        assertEquals(1, tabs.selectedTabPosition)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.txt_graph_hint).visibility)
        // Picks the page by its score, so the check does not depend on the order of fragments in
        // the fragment manager.
        val shown = activity.supportFragmentManager.fragments.filterIsInstance<TrendDataFragment>().first { it.scoreHistory!!.score == 68L }
        assertEquals("Score: 68", shown.view!!.findViewById<TextView>(R.id.txt_health_score).text.toString())
        // The breakdown groups parameters by section, and the 68 entry's systolic value was seeded
        // as 142.
        val breakdown = shown.view!!.findViewById<ExpandableListView>(R.id.vw_trend_data).expandableListAdapter
        assertEquals("Measurements", breakdown.getGroup(0).let { (it as com.rentador.healthscore.models.ScoreParametersSection).sectionName })
        assertEquals("142", (breakdown.getChild(0, 0) as com.rentador.healthscore.models.ScoreParameter).value)

        // a second tap on a point takes its day away again
        activity.onClick(0, 1, Rect(100, 100, 140, 140))
        // Tapping entry 1 again removes that day, which leaves only the 84 entry in the pager.
        awaitUntil { tabs.tabCount == 1 }
        assertEquals(listOf(84L), (pager.adapter as com.rentador.healthscore.adapters.TrendDataPager).trendDataList.map { it.score })
        activity.onClick(0, 2, Rect(200, 60, 240, 100))
        // Once every tapped day is removed, the hint is shown again.
        awaitUntil { tabs.tabCount == 0 }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.txt_graph_hint).visibility)
    }

    @Test
    fun theAssessmentTakesThePagesInTurnRefusesAMissingAnswerAndShowsTheNewScore() {
        // The helper seeds the questionnaire and waits until the Measurements page has laid out
        // its row at position 2.
        val (activity, patientId) = assessment("Chitra", "Gopal")
        val pager = activity.findViewById<ViewPager>(R.id.vw_hi_assessment)
        // The action bar title is the questionnaire's name.
        assertEquals("Health index", activity.supportActionBar!!.title)
        val measurements = page(activity, "Measurements")!!.view!!.findViewById<RecyclerView>(R.id.vw_assessments)

        // Only systolic is entered and pulse stays empty, so the submit in row 2 must be refused.
        measurements.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<EditText>(R.id.edt_measurement).setText("128")
        measurements.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<Button>(R.id.btn_submit).performClick()
        // The refusal is a message shown somewhere in the window, found by searching the decor
        // view's text views, and the pager stays on the first page.
        awaitUntil { HealthScoreRecords.showsText(activity.window.decorView, "Please answer every required question") }
        assertEquals(0, pager.currentItem)

        measurements.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<EditText>(R.id.edt_measurement).setText("110")
        // Both required measurements now count as answered, so the same submit moves the pager on
        // to page 1.
        assertEquals("2 of 2 answered", page(activity, "Measurements")!!.view!!.findViewById<TextView>(R.id.txt_progress).text.toString())
        measurements.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<Button>(R.id.btn_submit).performClick()
        assertEquals(1, pager.currentItem)

        val symptoms = page(activity, "Symptoms")!!.view!!.findViewById<RecyclerView>(R.id.vw_assessments)
        // The test waits until the Symptoms page's rows are laid out; its button reads Submit
        // because it is the last page.
        awaitUntil { symptoms.findViewHolderForAdapterPosition(1) != null }
        assertEquals("Submit", symptoms.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<Button>(R.id.btn_submit).text.toString())
        // "No" to the first symptom question answers the rest and sends the assessment
        symptoms.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.lyt_true).performClick()
        // The activity finishing marks the end of sending the assessment, after which the backend
        // holds the new score.
        awaitUntil { activity.isFinishing }

        val history = TestBackend.backend.table("healthScores")[patientId]!!.getAsJsonArray("scoreCalculationHistory")
        assertEquals(1, history.size())
        // The expected 70 fits the questionnaire's rules: 40 for a systolic of 128 within 90 to
        // 140, nothing for a pulse of 110 above 100, and 20 + 10 for the two symptom questions.
        assertEquals(70L, history[0].asJsonObject.get("score").asLong)
        val scoreScreen = shadowOf(activity).nextStartedActivity
        assertEquals(HealthScoreActivity::class.java.name, scoreScreen.component!!.className)
        // The score screen is started with isCalculating set, so it knows it follows a new
        // calculation.
        assertTrue(scoreScreen.getBooleanExtra("isCalculating", false))

        // Building the started intent shows what the patient sees next: the new score, the
        // txt_great line, and a screen that stays open.
        val result = Robolectric.buildActivity(HealthScoreActivity::class.java, scoreScreen).setup().get()
        awaitUntil { result.findViewById<View>(R.id.hi_score_lyt).visibility == View.VISIBLE }
        assertEquals(70f, result.findViewById<CircleView>(R.id.hi_value_vw).progressValue)
        assertEquals(View.VISIBLE, result.findViewById<View>(R.id.txt_great).visibility)
        assertFalse(result.isFinishing)
    }

    @Test
    fun aMeasurementTypedAndClearedAgainCountsAsUnanswered() {
        val (activity, _) = assessment("Hari", "Uma")
        val measurements = page(activity, "Measurements")!!.view!!
        // Row 0 of the Measurements page holds the systolic field.
        val systolic = measurements.findViewById<RecyclerView>(R.id.vw_assessments).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<EditText>(R.id.edt_measurement)

        systolic.setText("128")
        // Typing a value counts that question as answered, 1 of the 2 measurements.
        assertEquals("1 of 2 answered", measurements.findViewById<TextView>(R.id.txt_progress).text.toString())
        systolic.setText("")
        // Clearing the text makes the question unanswered again, so the count drops to 0 instead
        // of keeping the earlier answer.
        assertEquals("0 of 2 answered", measurements.findViewById<TextView>(R.id.txt_progress).text.toString())
    }

    @Test
    fun theScoreScreenFetchesOnlyWithoutAScoreAndGoesStraightToTheAssessmentOnNA() {
        val (_, token) = TestBackend.loggedInUser("Manu")
        val patientId = HealthScoreRecords.patient("Nila")
        // start builds the score screen with the given healthScore extra, which may be null.
        fun start(score: String?) = Robolectric.buildActivity(HealthScoreActivity::class.java, Intent(context, HealthScoreActivity::class.java)
                .putExtra("token", token).putExtra("patientId", patientId).putExtra("patientName", "Nila").putExtra("healthScore", score)).setup().get()

        val noScore = start(null)
        // Without a given score the screen fetches one; this patient has no history, so it shows
        // the failure text and hides the score layout.
        awaitUntil { noScore.findViewById<TextView>(R.id.txt_great).text.toString() == "The health index could not be had" }
        assertEquals("Please try again later.", noScore.findViewById<TextView>(R.id.txt_hi_desc).text.toString())
        assertEquals(View.GONE, noScore.findViewById<View>(R.id.hi_score_lyt).visibility)

        // A given score such as 72/100 is shown from its numerator and is asserted without any
        // wait.
        val given = start("72/100")
        assertEquals(72f, given.findViewById<CircleView>(R.id.hi_value_vw).progressValue)
        assertEquals(View.VISIBLE, given.findViewById<View>(R.id.hi_score_lyt).visibility)

        // N/A means there is no score yet: the screen finishes and starts the assessment with no
        // healthScore extra.
        val none = start("N/A")
        assertTrue(none.isFinishing)
        val assessment = shadowOf(none).nextStartedActivity
        assertEquals(HIAssessmentActivity::class.java.name, assessment.component!!.className)
        assertEquals(false, assessment.hasExtra("healthScore"))
    }

    /** Opens the assessment of a new patient for a caretaker, once its measurements are laid out; gives the patient's id too. */
    private fun assessment(caretaker: String, patientName: String): Pair<HIAssessmentActivity, String> {
        // The questionnaire is seeded before the assessment screen is built, which loads it when
        // it starts.
        HealthScoreRecords.questionnaire()
        val (_, token) = TestBackend.loggedInUser(caretaker)
        val patientId = HealthScoreRecords.patient(patientName)
        // as the summary card's calculate button starts it
        val activity = Robolectric.buildActivity(HIAssessmentActivity::class.java, Intent(context, HIAssessmentActivity::class.java)
                .putExtra("token", token).putExtra("patientId", patientId).putExtra("patientName", patientName)).setup().get()
        // Row 2 comes after the two measurement rows and holds the submit button, so waiting for
        // it lets callers use rows 0 to 2 right away.
        awaitUntil { page(activity, "Measurements")?.view?.findViewById<RecyclerView>(R.id.vw_assessments)?.findViewHolderForAdapterPosition(2) != null }
        return activity to patientId
    }

    /**
     * Pages are told apart by the title shown in their view, and a fragment without a view never
     * matches.
     */
    private fun page(activity: HIAssessmentActivity, heading: String) = activity.supportFragmentManager.fragments
            .filterIsInstance<AssessmentFragment>().firstOrNull { it.view?.findViewById<TextView>(R.id.txt_form_title)?.text == heading }
}

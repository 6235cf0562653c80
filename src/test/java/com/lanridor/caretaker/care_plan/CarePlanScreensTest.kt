/*
 * Tests the caretaker's care plan screens against an in-process TestBackend: choosing intervention
 * types, the to-do and diet dialogs, per-row schedule editing, secondary vitals, the care plan
 * list with search and retry, the intervention list, and the care plan overview opened from a
 * notification. Before each test a new caretaker is created in a shared tenant, signed in through
 * the sessions API, stored as the only local session, and the tenant's vital blueprints are synced
 * into the local database. Dialogs are shown inside InterventionHost, which records edits so tests
 * can read what a dialog saves. Backend work is asynchronous, so results are awaited with
 * awaitUntil and the main looper is idled after fragments are shown.
 */
package com.lanridor.caretaker.care_plan

import android.os.Looper
import android.content.Intent
import android.support.design.widget.FloatingActionButton
import android.support.v7.widget.SearchView
import client.careplan.models.Assignment
import client.careplan.models.CareplanBlueprint
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.lanridor.caretaker.care_plan.create_careplan.CarePlanListActivity
import com.lanridor.caretaker.care_plan.custom_careplan.CustomInterventionActivity
import com.lanridor.caretaker.secondaryVital.AddSecondaryVitalsFragment
import com.lanridor.caretaker.secondaryVital.SecondaryVitalListActivity
import com.rentador.android.views.fragments.RentadorRecyclerView
import com.rentador.forms.forms.FormsActivity
import android.rentador.com.database.session.Session
import android.rentador.com.database.session.SessionDatabase
import android.rentador.com.database.users.User
import android.support.v4.app.DialogFragment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatSpinner
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import client.appointment.models.Repeat
import client.appointment.models.Schedule
import client.careplan.models.InterventionBlueprint
import client.session.SessionsService
import client.session.models.CreateSessionRequest
import com.google.gson.JsonObject
import com.lanridor.caretaker.R
import client.notification.models.Notifications
import com.lanridor.caretaker.care_plan.careplanOverView.CarePlanActivity
import com.lanridor.caretaker.notificationcenter.NotificationNavigationHelper
import com.lanridor.caretaker.care_plan.custom_careplan.AddInterventionTypesFragment
import com.lanridor.caretaker.care_plan.custom_careplan.custom_todo.AddInterventionDialogFragment
import com.lanridor.caretaker.care_plan.custom_careplan.custom_todo.DietInterverntionListFragment
import com.lanridor.caretaker.care_plan.custom_careplan.custom_todo.InterventionBlueprintListener
import com.lanridor.caretaker.care_plan.custom_careplan.custom_todo.TodoInterventionDialogFragment
import com.lanridor.caretaker.secondaryVital.SecondaryVitalsViewModel
import com.lanridor.caretaker.timeline.TimeLineResponse
import com.lanridor.caretaker.timeline.VitalTimeLineUIModel
import com.lanridor.caretaker.utils.CaretakerConstants
import com.rentador.android.vitals.DataType
import com.rentador.android.vitals.Field
import com.rentador.android.vitals.VitalBlueprint
import com.rentador.android.vitals.VitalsDatabase
import com.rentador.android.vitals.asRecord
import com.rentador.android.vitals.bloodPressureBlueprint
import com.rentador.android.vitals.repositories.VitalBlueprintsRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.TestBackend
import testsupport.awaitUntil

/** Hosts the care plan's intervention dialogs as the care plan editing screen does: it hears what they save. */
class InterventionHost : AppCompatActivity(), InterventionBlueprintListener {
    /**
     * Each edit arrives as the saved blueprint plus the list position the dialog was opened with;
     * the diet test expects exactly one entry.
     */
    val edited = ArrayList<Pair<InterventionBlueprint, Int>>()
    /**
     * Adds, deletions and time-for-all requests are accepted and ignored.
     */
    override fun onInterventionBlueprintAdded(interventionBlueprint: InterventionBlueprint) {}
    override fun onInterventionBlueprintEdited(interventionBlueprint: InterventionBlueprint, position: Int) { edited.add(interventionBlueprint to position) }
    override fun onInterventionDeleted(interventionBlueprint: InterventionBlueprint) {}
    override fun onSetTimeForAllIntervention(schedules: Schedule) {}
}

/** The care plan's intervention screens, opened with the arguments their callers build. */
@RunWith(RobolectricTestRunner::class)
class CarePlanScreensTest {

    companion object {
        /**
         * Tenant of every user, session and blueprint here unless a test names another.
         */
        private const val TENANT = "tenant-careplan"

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            // Reads the backend once before any test, so its first use does not fall inside a
            // test's sign-in.
            TestBackend.backend
        }
    }

    /**
     * Host activity for dialogs, created at the end of each sign-in.
     */
    private lateinit var editor: InterventionHost
    /**
     * The signed-in caretaker's id, used where a reading taken by this user or a notification
     * addressed to this user is needed.
     */
    private lateinit var caretakerId: String

    /** Weight and the two others are secondary vitals: one field each, shown on a graph. */
    private val secondaryBlueprints = listOf("Weight" to "kg", "Waist" to "cm", "Height" to "cm").map { (name, unit) ->
        VitalBlueprint("careplan-${name.toLowerCase()}", name, name.toUpperCase(), true, false, true).apply {
            // Each id is prefixed and lower-cased, as in careplan-weight, and the field's key is
            // the lower-cased name, which matches the parameter keys of the readings inserted
            // below, such as weight.
            fields = listOf(Field(name, unit, name.toLowerCase(), DataType.DECIMAL, true))
        }
    }

    /**
     * Runs before every test, so each test starts with its own caretaker, its own session and
     * freshly synced blueprints.
     */
    @Before
    fun signInWithBlueprints() {
        val app = RuntimeEnvironment.getApplication()
        // a tenant of its own, so that its blueprints stay out of other tests' tenant
        val email = "asha-${System.nanoTime()}@care.test"
        // The nanosecond suffix gives each test a new email; the password set here is the one the
        // session request below sends.
        val id = TestBackend.backend.addUser(JsonObject().apply { addProperty("firstName", "Asha"); addProperty("email", email); addProperty("tenantId", TENANT) }, "secret-1")
        // A real session against the backend; body()!! fails the test at once if sign-in is
        // refused.
        val token = SessionsService.api.create(CreateSessionRequest(email, "secret-1")).execute().body()!!.id
        caretakerId = id
        // Clearing first leaves this caretaker as the only stored session, so the screens read
        // this token and user.
        SessionDatabase.getInstance(app).sessionDao().apply {
            deleteAll()
            insert(Session(TENANT, token, id, userDetails = User(TENANT, "group-1", id, firstName = "Asha")))
        }
        // the tenant's vital blueprints, synced as at log in
        TestBackend.backend.insert("vitalBlueprints", bloodPressureBlueprint().asRecord(TENANT).apply { addProperty("id", "careplan-bp") })
        // Each secondary blueprint is stored under the tenant through asRecord, next to the blood
        // pressure blueprint inserted with the fixed id careplan-bp.
        secondaryBlueprints.forEach { TestBackend.backend.insert("vitalBlueprints", it.asRecord(TENANT)) }
        val dao = VitalsDatabase.getInstance(app).VitalBlueprintDao()
        // Emptying the local table first means the wait below passes only on rows this sync wrote,
        // not on rows left by an earlier test.
        dao.deleteAll()
        VitalBlueprintsRepository.getInstance(app).syncVitalBlueprints(token, TENANT)
        // The sync runs asynchronously; the vital spinner and lists in later tests need these four
        // names present.
        awaitUntil { dao.getAllSync().map { it.name }.containsAll(listOf("Blood Pressure", "Weight", "Waist", "Height")) }
        editor = Robolectric.buildActivity(InterventionHost::class.java).setup().get()
    }

    /**
     * Shows the dialog in the host under the tag dialog and runs the queued main-thread work, so
     * the fragment's view exists when the caller reads it.
     */
    private fun <F : DialogFragment> F.shown(): F {
        show(editor.supportFragmentManager, "dialog")
        shadowOf(Looper.getMainLooper()).idle()
        return this
    }

    /**
     * Throws if the view has no child with that id, because the lookup's result is used without a
     * null check.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun interventionScreensOpen() {
        // the types sheet shows one cell a type; picking "VITAL" opens the add dialog for it
        val types = AddInterventionTypesFragment.newInstance("patient-1", "token-1",
                arrayListOf(CaretakerConstants.TODO_TYPE, CaretakerConstants.VITAL_TYPE, CaretakerConstants.ACTIVITY_TYPE)).shown()
        val grid = types.view!!.findViewById<GridView>(R.id.grdVw_interventionTypes)
        // One grid cell per type: three types in, three cells out.
        assertEquals(3, grid.adapter.count)
        // getView builds the VITAL cell straight from the adapter, without laying out the grid.
        val vitalCell = grid.adapter.getView(1, null, grid)
        assertEquals("V", vitalCell.text(R.id.txt_letter))
        assertEquals("VITAL", vitalCell.text(R.id.txt_optionTitle))
        // The click opens the add dialog through the host's fragment manager; the looper must be
        // idled before it can be found.
        vitalCell.findViewById<View>(R.id.const_lt_option_item).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The fragment found under the tag dialog is expected to be the add dialog, not the types
        // sheet.
        val add = editor.supportFragmentManager.findFragmentByTag("dialog")!!.view!!
        assertEquals("Add VITAL", add.findViewById<Toolbar>(R.id.toolbar).title.toString())
        val vitals = add.findViewById<AppCompatSpinner>(R.id.spn_vital)
        assertEquals(View.VISIBLE, vitals.visibility)
        // The spinner lists the blueprints synced during sign-in, blood pressure and secondary
        // vitals alike.
        assertTrue((0 until vitals.adapter.count).map { vitals.adapter.getItem(it) }.containsAll(listOf("Blood Pressure", "Weight", "Waist", "Height")))
        assertEquals(View.GONE, add.findViewById<View>(R.id.title_text).visibility)
        assertEquals("Caretaker", add.text(R.id.txt_view_caretaker_permission))
        assertEquals(View.VISIBLE, add.findViewById<View>(R.id.add_schedule_reminder).visibility)

        // a to-do saved without a title is refused on the title field
        val todo = AddInterventionDialogFragment()
                .newInstance(CaretakerConstants.TODO_TYPE).shown().view!!
        assertEquals(View.VISIBLE, todo.findViewById<View>(R.id.title_text).visibility)
        // Saving goes through the toolbar's menu item, as a tap would.
        todo.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_save, 0)
        assertEquals("Please add title", todo.findViewById<EditText>(R.id.title_text).error.toString())

        // editing a to-do of the chosen plan shows its title, instructions and permissions
        val walk = InterventionBlueprint().apply {
            name = "Walk after lunch"; type = CaretakerConstants.TODO_TYPE
            parameters = "{\"instruction\":\"Twenty minutes\"}"; permissions = "640"
        }
        // Opened at position 2; the to-do's parameters JSON supplies the instruction shown as
        // notes.
        val edit = TodoInterventionDialogFragment().newInstance(walk, 2, walk.type!!).shown().view!!
        assertEquals("Walk after lunch", edit.text(R.id.title_text))
        assertEquals("Twenty minutes", edit.text(R.id.notes_text))
        assertTrue(edit.findViewById<CheckBox>(R.id.cb_view).isChecked)
        assertTrue(edit.findViewById<CheckBox>(R.id.cb_edit).isChecked)
        assertTrue(edit.findViewById<CheckBox>(R.id.cb_patient_view).isChecked)
        assertFalse(edit.findViewById<CheckBox>(R.id.cb_guardian_view).isChecked)
        // The review label stays hidden for this to-do.
        assertEquals(View.GONE, edit.findViewById<View>(R.id.txt_review_enabled).visibility)

        // a diet lists its meal plans; removing a plan's only meal removes the plan, and saving hands the diet back
        val diet = InterventionBlueprint().apply {
            name = "Low salt"; type = CaretakerConstants.DIET
            // Two meal plans: Breakfast with two meals and Lunch with one.
            parameters = "{\"mealPlanList\":[{\"name\":\"Breakfast\",\"tagId\":\"t1\",\"mealPlans\":[{\"name\":\"Oats\",\"id\":\"m1\"},{\"name\":\"Fruit\",\"id\":\"m2\"}]}," +
                    "{\"name\":\"Lunch\",\"tagId\":\"t2\",\"mealPlans\":[{\"name\":\"Rice\",\"id\":\"m3\"}]}]}"
        }
        val meals = DietInterverntionListFragment.newInstance(diet, 4).shown().view!!
        assertEquals("Low salt", meals.findViewById<Toolbar>(R.id.toolbar_diet_meal_plans).title.toString())
        val rows = meals.findViewById<RecyclerView>(R.id.diet_meal_plan_list)
        // Each plan is a header row followed by its meals: Breakfast, Oats, Fruit, Lunch, Rice, so
        // Lunch is at position 3 and Rice at 4.
        assertEquals(5, rows.adapter!!.itemCount)
        // Until the list is measured and laid out no view holders exist, and
        // findViewHolderForAdapterPosition returns null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 480, 1200)
        assertEquals("Lunch", rows.findViewHolderForAdapterPosition(3)!!.itemView.text(R.id.meal_plan_name))
        // Deleting Rice empties Lunch, which is removed with it: five rows become three.
        rows.findViewHolderForAdapterPosition(4)!!.itemView.findViewById<View>(R.id.row_delete_meal).performClick()
        assertEquals(3, rows.adapter!!.itemCount)
        // Saving calls onInterventionBlueprintEdited with position 4, the one passed to
        // newInstance.
        meals.findViewById<Toolbar>(R.id.toolbar_diet_meal_plans).menu.performIdentifierAction(R.id.menu_save, 0)
        val (saved, position) = editor.edited.single()
        assertEquals(4, position)
        assertTrue(saved.parameters!!.contains("Breakfast"))
        assertFalse(saved.parameters!!.contains("Lunch"))
    }

    /**
     * Gson turns the JSON strings into the blueprint's schedules, and the returned repeats are
     * those same objects, so the tests see the rows' edits only if the dialog writes into the
     * blueprint's own schedules.
     */
    private fun scheduleRows(vararg schedules: String): Pair<RecyclerView, List<Repeat>> {
        val walk = InterventionBlueprint().apply {
            name = "Walk"; type = CaretakerConstants.TODO_TYPE
            this.schedules = Gson().fromJson(schedules.joinToString(",", "[", "]"), Array<Schedule>::class.java).toList()
        }
        val rows = TodoInterventionDialogFragment().newInstance(walk, 0, walk.type!!).shown().view!!.findViewById<RecyclerView>(R.id.schedule_recyclerView)
        return rows to walk.schedules!!.map { it.repeat!! }
    }

    /**
     * A width of 480 and the given height: a tall list binds every row, while a height of 1 binds
     * only the row in view.
     */
    private fun RecyclerView.layOut(height: Int) {
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        layout(0, 0, 480, height)
    }

    @Test
    fun eachScheduleRowOfAnInterventionChangesItsOwnSchedule() {
        // A weekly repeat, every week, with all seven days off.
        val weekly = "{\"repeat\":{\"type\":\"WEEKLY\",\"frequency\":1,\"repeatOn\":{" +
                listOf("monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday").joinToString(",") { "\"$it\":false" } + "}}}"
        val (rows, repeats) = scheduleRows(weekly, weekly)
        // A height of 4000 binds both rows at once; idling runs the work the binding queued.
        rows.layOut(4000)
        shadowOf(Looper.getMainLooper()).idle()
        // The second schedule's summary before any edit, to show that the first row's edits leave
        // it alone.
        val before = repeats[1].summary
        // the second row was bound last; the first row's Monday and frequency go to the first schedule alone
        val first = rows.findViewHolderForAdapterPosition(0)!!.itemView
        first.findViewById<CheckBox>(R.id.cb_monday).performClick()
        first.findViewById<EditText>(R.id.edtxt_repeat_freq).setText("2")
        assertEquals(listOf(true, false), repeats.map { it.repeatOn!!.monday })
        // The summary is built from the frequency and the checkbox's label and ends with a comma.
        assertEquals("Every 2 weeks on ${first.findViewById<CheckBox>(R.id.cb_monday).text},", repeats[0].summary)
        assertEquals(before, repeats[1].summary)
    }

    @Test
    fun scheduleRowsWithoutATypeOrWeekdaysAreEditedAndAFrequencyTooLongForANumberIsNotTaken() {
        val (rows, repeats) = scheduleRows("{\"repeat\":{\"frequency\":1}}", "{\"repeat\":{\"type\":\"WEEKLY\",\"frequency\":1}}")
        rows.layOut(4000)
        shadowOf(Looper.getMainLooper()).idle()
        // a repeat without a type still takes the row's frequency
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<EditText>(R.id.edtxt_repeat_freq).setText("3")
        assertEquals(3, repeats[0].frequency)
        // a weekly repeat without weekdays keeps the day tapped
        val weekly = rows.findViewHolderForAdapterPosition(1)!!.itemView
        weekly.findViewById<CheckBox>(R.id.cb_monday).performClick()
        assertEquals(true, repeats[1].repeatOn!!.monday)
        // Eleven digits exceed the Int maximum of 2147483647, so the text is not taken and the
        // frequency stays 1.
        weekly.findViewById<EditText>(R.id.edtxt_repeat_freq).setText("99999999999")
        assertEquals(1, repeats[1].frequency)
    }

    @Test
    fun aScheduleRowReusedForAnotherScheduleWritesOnlyToTheScheduleItShows() {
        // Eight daily schedules with frequencies 1 to 8, so each schedule's value shows which row
        // last wrote to it.
        val (rows, repeats) = scheduleRows(*Array(8) { "{\"repeat\":{\"type\":\"DAILY\",\"frequency\":${it + 1}}}" })
        // one row at a time is shown, and rows scrolled away are bound again to the schedules below; their
        // spinners, as on a device, tell of a selection once laid out
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        try {
            // With no view cache, rows scrolled away go straight back to the pool; laying out one
            // row per step binds row views to all eight schedules in turn.
            rows.setItemViewCacheSize(0)
            (0 until 8).forEach { rows.scrollToPosition(it); rows.layOut(1) }
            // Only the schedule at position 7 may take 20; a reused row must not write to
            // schedules it showed earlier.
            rows.findViewHolderForAdapterPosition(7)!!.itemView.findViewById<EditText>(R.id.edtxt_repeat_freq).setText("20")
            assertEquals(listOf(1, 2, 3, 4, 5, 6, 7, 20), repeats.map { it.frequency })
        } finally {
            // Cleared in finally so the real-spinner setting does not reach other tests even when
            // an assertion fails.
            System.clearProperty("robolectric.useRealSpinnerSelection")
        }
    }

    @Test
    fun secondaryVitalsShowEachVitalsLatestReadingDatedOncePerDay() {
        val app = RuntimeEnvironment.getApplication()
        val patientId = TestBackend.backend.addUser(JsonObject().apply { addProperty("firstName", "Ravi"); addProperty("tenantId", TENANT) }, "secret-2")
        // Milliseconds in one day.
        val day = 86_400_000L
        // Twenty 365-day years after the epoch plus ten hours; the readings below are offset from
        // it by whole days and by one minute.
        val monday = 20 * 365 * day + 10 * 3_600_000L
        // Inserts one vital for the patient with a one-key parameters JSON; takenByName is added
        // only when a name is given.
        fun reading(type: String, key: String, value: String, takenOn: Long, takenBy: String, name: String? = null) =
                TestBackend.backend.insert("vitals", JsonObject().apply {
                    addProperty("userId", patientId); addProperty("vitalType", type); addProperty("parameters", "{\"$key\":\"$value\"}")
                    addProperty("takenOn", takenOn); addProperty("takenBy", takenBy); name?.let { addProperty("takenByName", it) }
                })
        // Weight on day 0 and day 1, height on day 0 by the caretaker, waist one minute before day
        // 1's weight, and blood pressure on day 2.
        reading("WEIGHT", "weight", "71.0", monday, patientId)
        reading("HEIGHT", "height", "172", monday + 60_000L, caretakerId, "Asha")
        reading("WEIGHT", "weight", "70.2", monday + day, patientId)
        reading("WAIST", "waist", "84", monday + day - 60_000L, patientId)
        reading("BLOOD_PRESSURE", "systolic", "120", monday + 2 * day, patientId)

        val model = SecondaryVitalsViewModel(app)
        model.initialize(patientId)
        awaitUntil { model.timeLineData.value is TimeLineResponse.Success }
        // Every item is cast to VitalTimeLineUIModel, so an item of another kind fails the test.
        val shown = (model.timeLineData.value as TimeLineResponse.Success).list.map { it as VitalTimeLineUIModel }
        // the primary blood pressure is left out, and an older weight gives way to the newer one
        assertEquals(listOf("Weight", "Waist", "Height"), shown.map { it.title })
        assertEquals("70.2", shown[0].readings!![0].value)
        // a reading starts a new day when the one before it was taken on another day
        assertEquals(listOf(true, false, true), shown.map { it.isDateStampRequired })
        // The patient's own readings read Me; the caretaker's reading carries the takenByName
        // given at insert.
        assertEquals(listOf("Me", "Me", "Asha"), shown.map { it.addedBy })

        // a refresh whose page came before the blueprints moved the offset on; the first load still reads the first page
        val afterRefresh = SecondaryVitalsViewModel(app).apply { offset = limit }
        // Only success is checked here: the load must still reach Success.
        afterRefresh.initialize(patientId)
        awaitUntil { afterRefresh.timeLineData.value is TimeLineResponse.Success }

        // a patient with no secondary vitals is told how to add one
        val empty = SecondaryVitalsViewModel(app)
        // A fresh patient in the tenant with no readings at all.
        empty.initialize(TestBackend.backend.addUser(JsonObject().apply { addProperty("tenantId", TENANT) }, "secret-3"))
        awaitUntil { empty.timeLineData.value is TimeLineResponse.Error }
        // The message is the string resource formatted with Vital.
        assertEquals(app.getString(R.string.click_on_plus_to_add_add_vitals, "Vital"), (empty.timeLineData.value as TimeLineResponse.Error).message)
    }

    /** The rows' views, laid out as a screen of 480 by 1600 would show them. */
    private fun RecyclerView.rows(): List<View> {
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        layout(0, 0, 480, 1600)
        // Each row's holder is taken with !!, so every row must fit within the 1600 pixels.
        return (0 until adapter!!.itemCount).map { findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /**
     * Inserts a care plan blueprint and returns its backend id; the description reads as the name,
     * then for, then the tags joined by commas, and every plan runs 30 days. Tags follow the
     * defaulted parameters, so callers pass tenant and enabled by position to reach them.
     */
    private fun blueprint(name: String, tenant: String = TENANT, enabled: Boolean = true, vararg tags: String) =
            TestBackend.backend.insert("careplanBlueprints", JsonObject().apply {
                addProperty("tenantId", tenant); addProperty("name", name); addProperty("description", "$name for ${tags.joinToString()}")
                addProperty("enabled", enabled); addProperty("numOfDays", 30)
                add("tags", JsonArray().apply { tags.forEach { add(it) } })
            }).get("id").asString

    /**
     * Inserts a patient user; id comes after the tags, so it can only be given by name, which lets
     * a test choose an id before that user exists.
     */
    private fun patient(name: String, tenant: String = TENANT, vararg tags: String, id: String? = null) =
            TestBackend.backend.addUser(JsonObject().apply {
                id?.let { addProperty("id", it) }
                addProperty("firstName", name); addProperty("tenantId", tenant); addProperty("type", "PATIENT")
                add("tags", JsonArray().apply { tags.forEach { add(it) } })
            }, "secret-p")

    /** Opens the care plan list as the patient summary's care plan card does. */
    private fun carePlanList(patientId: String) = Robolectric.buildActivity(CarePlanListActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), CarePlanListActivity::class.java).putExtra(CarePlanListActivity.PATIENT_ID_KEY, patientId)).setup().get()

    @Test
    fun carePlanListShowsThePatientsPlansSearchesAndOpensOneForItsInterventions() {
        // Of these five, the patient below should see only Diabetes Care, by its tag, and Cardiac
        // Rehab, which has no tags; the disabled plan, the asthma plan and the other tenant's plan
        // are left out.
        val diabetes = blueprint("Diabetes Care", TENANT, true, "diabetes")
        blueprint("Cardiac Rehab")
        blueprint("Retired Plan", TENANT, false)
        blueprint("Asthma Steps", TENANT, true, "asthma")
        blueprint("Diabetes Elsewhere", "tenant-other", true, "diabetes")
        // A GROUP intervention in the diabetes plan; the to-dos whose parentId is its id are
        // listed under it.
        val daily = TestBackend.backend.insert("interventionBlueprints", JsonObject().apply {
            addProperty("careplanBlueprintId", diabetes); addProperty("name", "Daily care"); addProperty("type", "GROUP")
        }).get("id").asString
        // Weigh in's parent is the plan itself rather than a group, so it is expected under
        // Others.
        listOf("Walk after lunch" to daily, "Check feet" to daily, "Weigh in" to diabetes).forEach { (name, parent) ->
            TestBackend.backend.insert("interventionBlueprints", JsonObject().apply {
                addProperty("careplanBlueprintId", diabetes); addProperty("name", name); addProperty("type", "TODO"); addProperty("parentId", parent)
            })
        }
        val ravi = patient("Ravi", TENANT, "diabetes")

        // the enabled plans of the patient's tenant that fit his tags, or are for everyone
        val list = carePlanList(ravi)
        // The activity's data binding gives direct access to its views.
        val binding = list.activityCareplanListBinding!!
        awaitUntil { binding.revCareplanList.adapter?.itemCount == 2 }
        assertEquals("Select Care plan", list.supportActionBar!!.title.toString())
        assertEquals(listOf("Diabetes Care", "Cardiac Rehab"), binding.revCareplanList.rows().map { it.text(R.id.textView2) })
        assertEquals("Diabetes Care for diabetes", binding.revCareplanList.rows()[0].text(R.id.textView4))
        // The progress bar is hidden once the plans are shown.
        assertEquals(View.INVISIBLE, binding.pbCareplanList.visibility)

        // the search narrows the rows by name, whatever the case; a name that none has shows the no-items text
        val search = binding.toolbar.menu.findItem(R.id.action_search).actionView as SearchView
        // CARD matches Cardiac Rehab despite the case; the query is applied without being
        // submitted.
        search.setQuery("CARD", false)
        awaitUntil { binding.revCareplanList.adapter!!.itemCount == 1 }
        assertEquals("Cardiac Rehab", binding.revCareplanList.rows().single().text(R.id.textView2))
        search.setQuery("kidney", false)
        awaitUntil { binding.txtNoItemsFound.visibility == View.VISIBLE }
        assertEquals(0, binding.revCareplanList.adapter!!.itemCount)
        // An empty query brings back both plans and hides the no-items text.
        search.setQuery("", false)
        awaitUntil { binding.revCareplanList.adapter!!.itemCount == 2 }
        assertEquals(View.GONE, binding.txtNoItemsFound.visibility)

        // a row opens the plan's interventions with the blueprint and a new assignment
        binding.revCareplanList.rows()[0].performClick()
        // The first row, Diabetes Care, was clicked, so its blueprint and a new assignment ride on
        // this intent.
        val opened = shadowOf(list).nextStartedActivity
        assertEquals(CustomInterventionActivity::class.java.name, opened.component!!.className)
        assertEquals(diabetes, opened.getStringExtra(CaretakerConstants.CAREPLANBLUEPRINTID))
        assertEquals("Diabetes Care", (opened.getSerializableExtra(CaretakerConstants.CAREPLANBLUEPRINT) as CareplanBlueprint).name)
        assertTrue(opened.getSerializableExtra(CaretakerConstants.ASSIGNMENT) is Assignment)

        // it asks for the assessment form first, and lists the interventions under their group, the rest under Others
        val interventions = Robolectric.buildActivity(CustomInterventionActivity::class.java, opened).setup().get()
        // The assessment form is started for a result with the new assignment, whose careplanId is
        // the blueprint id.
        val forms = shadowOf(interventions).nextStartedActivityForResult
        assertEquals(FormsActivity::class.java.name, forms.intent.component!!.className)
        assertEquals("Assessment", forms.intent.getStringExtra("type"))
        assertEquals(diabetes, (forms.intent.getSerializableExtra("assignment") as Assignment).careplanId)
        val rows = interventions.findViewById<RecyclerView>(R.id.rev_intervention_list)
        // Five rows: the Daily care header, its two to-dos, the Others header and Weigh in.
        awaitUntil { rows.adapter?.itemCount == 5 }
        assertEquals("Diabetes Care", interventions.supportActionBar!!.title.toString())
        // Header rows have a genre name view and are prefixed with # to tell them apart; on other
        // rows that lookup returns null, which selects the title instead.
        val texts = rows.rows().map { row -> row.findViewById<TextView>(R.id.list_item_genre_name)?.let { "# ${it.text}" } ?: row.text(R.id.txt_title) }
        // The order of the sections is not asserted, so each one is found by its header.
        val group = texts.indexOf("# Daily care")
        assertEquals(listOf("# Daily care", "Walk after lunch", "Check feet"), texts.subList(group, group + 3))
        val others = texts.indexOf("# Others")
        assertEquals(listOf("# Others", "Weigh in"), texts.subList(others, others + 2))
    }

    @Test
    fun carePlanListTellsOfNoPlansAndRetriesAfterAnError() {
        // a patient whose tenant has no plan for him is told so
        blueprint("Asthma Steps", TENANT, true, "asthma")
        // Mira's tenant differs from the one holding Asthma Steps, so no plan fits her tag.
        val none = carePlanList(patient("Mira", "tenant-careplan-empty", "asthma")).activityCareplanListBinding!!
        awaitUntil { none.txtNoItemsFound.visibility == View.VISIBLE }
        assertEquals(View.INVISIBLE, none.errorLayout.visibility)
        // With no plans, no adapter is ever set on the list.
        assertTrue(none.revCareplanList.adapter == null)

        // a patient whom the backend does not know yet gives an error; once he is there, retry lists his plans
        val id = "careplan-patient-${System.nanoTime()}"
        // The list is opened for an id the backend has no user for yet.
        val later = carePlanList(id).activityCareplanListBinding!!
        awaitUntil { later.errorLayout.visibility == View.VISIBLE }
        assertEquals(View.INVISIBLE, later.pbCareplanList.visibility)
        // The patient is created afterwards with exactly that id.
        patient("Kiran", TENANT, "asthma", id = id)
        later.errorBtnRetry.performClick()
        // The retry hides the error at once, before the new answer arrives.
        assertEquals(View.INVISIBLE, later.errorLayout.visibility)
        awaitUntil { later.revCareplanList.adapter?.itemCount ?: 0 > 0 }
        assertTrue(later.revCareplanList.rows().map { it.text(R.id.textView2) }.contains("Asthma Steps"))
    }

    @Test
    fun secondaryVitalListShowsTheLatestReadingsAndOffersTheSecondaryVitals() {
        val patientId = patient("Ravi")
        val day = 86_400_000L
        // Waist is a day newer than weight; the parameter key is the lower-cased type, matching
        // the fields' keys.
        listOf(Triple("WEIGHT", "70.2", day), Triple("WAIST", "84", 2 * day)).forEach { (type, value, takenOn) ->
            TestBackend.backend.insert("vitals", JsonObject().apply {
                addProperty("userId", patientId); addProperty("vitalType", type); addProperty("parameters", "{\"${type.toLowerCase()}\":\"$value\"}")
                addProperty("takenOn", 20 * 365 * day + takenOn); addProperty("takenBy", patientId)
            })
        }
        // opened as the patient profile opens it
        val screen = Robolectric.buildActivity(SecondaryVitalListActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), SecondaryVitalListActivity::class.java).putExtra("com.user.id.secondaryvitallist", patientId)).setup().get()
        // The RecyclerView sits inside the project's RentadorRecyclerView.
        val list = screen.findViewById<RentadorRecyclerView>(R.id.seconday_vitals).recyclerView
        awaitUntil { list.adapter?.itemCount == 2 }
        // Newest first.
        assertEquals(listOf("Waist", "Weight"), list.rows().map { it.text(R.id.row_vital_title) })

        // its button offers the tenant's secondary vitals, not the primary blood pressure
        screen.findViewById<FloatingActionButton>(R.id.btn_fab).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The sheet is the only AddSecondaryVitalsFragment the button added.
        val sheet = screen.supportFragmentManager.fragments.filterIsInstance<AddSecondaryVitalsFragment>().single()
        val sections = sheet.view!!.findViewById<RecyclerView>(R.id.recyclvW_optionsList)
        // The sheet's sections load asynchronously; one section is expected.
        awaitUntil { sections.adapter?.itemCount == 1 }
        val section = sections.rows().single()
        val grid = section.findViewById<GridView>(R.id.grdVw_sheetItems)
        // Only the three secondary blueprints appear in the grid.
        assertEquals(listOf("Weight", "Waist", "Height"), (0 until grid.adapter.count).map { grid.adapter.getView(it, null, grid).text(R.id.txt_optionTitle) })
    }

    @Test
    fun carePlanOpensByItsIdFromANotification() {
        val backend = TestBackend.backend
        val app = RuntimeEnvironment.getApplication()
        val now = System.currentTimeMillis()
        val day = 86_400_000L
        // The plan began a day ago and ends five days and an hour from now; the overview is
        // expected to read 5 days.
        val careplan = backend.insert("careplans", JsonObject().apply {
            addProperty("patientId", "patient-of-plan"); addProperty("name", "Heart care"); addProperty("description", "Walk and rest")
            addProperty("active", true); addProperty("beginTime", now - day); addProperty("endTime", now + 5 * day + 3_600_000L)
        }).get("id").asString
        // Three action items over two types and two statuses; the overview's list is expected to
        // hold two rows.
        listOf("VITAL" to "COMPLETED", "VITAL" to "PENDING", "MEDICINE" to "COMPLETED").forEach { (type, status) ->
            backend.insert("actionItems", JsonObject().apply { addProperty("careplanId", careplan); addProperty("itemType", type); addProperty("status", status) })
        }

        // a notification of the assignment opens the plan by its id
        NotificationNavigationHelper().navigateToDetail(Notifications(now, true, caretakerId, "Plan assigned", "n-1", null, null,
                hashMapOf("TYPE" to "CAREPLAN_ASSIGN", "CAREPLAN_ID" to careplan)), editor, "token")
        // The notification's TYPE and CAREPLAN_ID pick the screen and the plan, and the helper
        // starts it from the host; that started intent is what builds the overview here.
        val overview = Robolectric.buildActivity(CarePlanActivity::class.java, shadowOf(editor).nextStartedActivity).setup().get()
        awaitUntil { overview.window.decorView.text(R.id.txt_carePlanName) == "Heart care" }
        assertEquals("5 days", overview.window.decorView.text(R.id.txt_carePlanDays))
        assertEquals("Walk and rest", overview.window.decorView.text(R.id.txt_carePlanDesc))
        assertEquals(2, overview.findViewById<RecyclerView>(R.id.recyclVw_carePlanOverViewList).adapter!!.itemCount)

        // a plan the backend does not know shows the error
        val unknown = Robolectric.buildActivity(CarePlanActivity::class.java, Intent(app, CarePlanActivity::class.java)
                .putExtra(CarePlanActivity.CAREPLAN_ID, "no-such-plan")).setup().get()
        // (the error view shows from the start, empty, until the first answer)
        awaitUntil { unknown.window.decorView.text(R.id.txt_error) == "Something went wrong" }
        // An unknown id leaves the error text visible.
        assertEquals(View.VISIBLE, unknown.findViewById<View>(R.id.txt_error).visibility)
    }

    @Test
    fun carePlanWithoutAnEndTimeShowsTheError() {
        // The plan has a begin time but no endTime property.
        val careplan = TestBackend.backend.insert("careplans", JsonObject().apply {
            addProperty("patientId", "patient-of-open-plan"); addProperty("name", "Open care"); addProperty("description", "No end yet")
            addProperty("active", true); addProperty("beginTime", System.currentTimeMillis())
        }).get("id").asString
        val overview = Robolectric.buildActivity(CarePlanActivity::class.java, Intent(RuntimeEnvironment.getApplication(), CarePlanActivity::class.java)
                .putExtra(CarePlanActivity.CAREPLAN_ID, careplan)).setup().get()
        // Without an end time the overview shows the same error as for an unknown plan.
        awaitUntil { overview.window.decorView.text(R.id.txt_error) == "Something went wrong" }
        assertEquals(View.VISIBLE, overview.findViewById<View>(R.id.txt_error).visibility)
    }
}

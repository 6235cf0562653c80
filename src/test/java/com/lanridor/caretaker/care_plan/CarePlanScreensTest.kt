package com.lanridor.caretaker.care_plan

import android.os.Looper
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
import client.appointment.models.Schedule
import client.careplan.models.InterventionBlueprint
import client.session.SessionsService
import client.session.models.CreateSessionRequest
import com.google.gson.JsonObject
import com.lanridor.caretaker.R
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
    val edited = ArrayList<Pair<InterventionBlueprint, Int>>()
    override fun onInterventionBlueprintAdded(interventionBlueprint: InterventionBlueprint) {}
    override fun onInterventionBlueprintEdited(interventionBlueprint: InterventionBlueprint, position: Int) { edited.add(interventionBlueprint to position) }
    override fun onInterventionDeleted(interventionBlueprint: InterventionBlueprint) {}
    override fun onSetTimeForAllIntervention(schedules: Schedule) {}
}

/** The care plan's intervention screens, opened with the arguments their callers build. */
@RunWith(RobolectricTestRunner::class)
class CarePlanScreensTest {

    companion object {
        private const val TENANT = "tenant-careplan"

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            TestBackend.backend
        }
    }

    private lateinit var editor: InterventionHost
    private lateinit var caretakerId: String

    /** Weight and the two others are secondary vitals: one field each, shown on a graph. */
    private val secondaryBlueprints = listOf("Weight" to "kg", "Waist" to "cm", "Height" to "cm").map { (name, unit) ->
        VitalBlueprint("careplan-${name.toLowerCase()}", name, name.toUpperCase(), true, false, true).apply {
            fields = listOf(Field(name, unit, name.toLowerCase(), DataType.DECIMAL, true))
        }
    }

    @Before
    fun signInWithBlueprints() {
        val app = RuntimeEnvironment.getApplication()
        // a tenant of its own, so that its blueprints stay out of other tests' tenant
        val email = "asha-${System.nanoTime()}@care.test"
        val id = TestBackend.backend.addUser(JsonObject().apply { addProperty("firstName", "Asha"); addProperty("email", email); addProperty("tenantId", TENANT) }, "secret-1")
        val token = SessionsService.api.create(CreateSessionRequest(email, "secret-1")).execute().body()!!.id
        caretakerId = id
        SessionDatabase.getInstance(app).sessionDao().apply {
            deleteAll()
            insert(Session(TENANT, token, id, userDetails = User(TENANT, "group-1", id, firstName = "Asha")))
        }
        // the tenant's vital blueprints, synced as at log in
        TestBackend.backend.insert("vitalBlueprints", bloodPressureBlueprint().asRecord(TENANT).apply { addProperty("id", "careplan-bp") })
        secondaryBlueprints.forEach { TestBackend.backend.insert("vitalBlueprints", it.asRecord(TENANT)) }
        val dao = VitalsDatabase.getInstance(app).VitalBlueprintDao()
        dao.deleteAll()
        VitalBlueprintsRepository.getInstance(app).syncVitalBlueprints(token, TENANT)
        awaitUntil { dao.getAllSync().map { it.name }.containsAll(listOf("Blood Pressure", "Weight", "Waist", "Height")) }
        editor = Robolectric.buildActivity(InterventionHost::class.java).setup().get()
    }

    private fun <F : DialogFragment> F.shown(): F {
        show(editor.supportFragmentManager, "dialog")
        shadowOf(Looper.getMainLooper()).idle()
        return this
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun interventionScreensOpen() {
        // the types sheet shows one cell a type; picking "VITAL" opens the add dialog for it
        val types = AddInterventionTypesFragment.newInstance("patient-1", "token-1",
                arrayListOf(CaretakerConstants.TODO_TYPE, CaretakerConstants.VITAL_TYPE, CaretakerConstants.ACTIVITY_TYPE)).shown()
        val grid = types.view!!.findViewById<GridView>(R.id.grdVw_interventionTypes)
        assertEquals(3, grid.adapter.count)
        val vitalCell = grid.adapter.getView(1, null, grid)
        assertEquals("V", vitalCell.text(R.id.txt_letter))
        assertEquals("VITAL", vitalCell.text(R.id.txt_optionTitle))
        vitalCell.findViewById<View>(R.id.const_lt_option_item).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val add = editor.supportFragmentManager.findFragmentByTag("dialog")!!.view!!
        assertEquals("Add VITAL", add.findViewById<Toolbar>(R.id.toolbar).title.toString())
        val vitals = add.findViewById<AppCompatSpinner>(R.id.spn_vital)
        assertEquals(View.VISIBLE, vitals.visibility)
        assertTrue((0 until vitals.adapter.count).map { vitals.adapter.getItem(it) }.containsAll(listOf("Blood Pressure", "Weight", "Waist", "Height")))
        assertEquals(View.GONE, add.findViewById<View>(R.id.title_text).visibility)
        assertEquals("Caretaker", add.text(R.id.txt_view_caretaker_permission))
        assertEquals(View.VISIBLE, add.findViewById<View>(R.id.add_schedule_reminder).visibility)

        // a to-do saved without a title is refused on the title field
        val todo = AddInterventionDialogFragment()
                .newInstance(CaretakerConstants.TODO_TYPE).shown().view!!
        assertEquals(View.VISIBLE, todo.findViewById<View>(R.id.title_text).visibility)
        todo.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_save, 0)
        assertEquals("Please add title", todo.findViewById<EditText>(R.id.title_text).error.toString())

        // editing a to-do of the chosen plan shows its title, instructions and permissions
        val walk = InterventionBlueprint().apply {
            name = "Walk after lunch"; type = CaretakerConstants.TODO_TYPE
            parameters = "{\"instruction\":\"Twenty minutes\"}"; permissions = "640"
        }
        val edit = TodoInterventionDialogFragment().newInstance(walk, 2, walk.type!!).shown().view!!
        assertEquals("Walk after lunch", edit.text(R.id.title_text))
        assertEquals("Twenty minutes", edit.text(R.id.notes_text))
        assertTrue(edit.findViewById<CheckBox>(R.id.cb_view).isChecked)
        assertTrue(edit.findViewById<CheckBox>(R.id.cb_edit).isChecked)
        assertTrue(edit.findViewById<CheckBox>(R.id.cb_patient_view).isChecked)
        assertFalse(edit.findViewById<CheckBox>(R.id.cb_guardian_view).isChecked)
        assertEquals(View.GONE, edit.findViewById<View>(R.id.txt_review_enabled).visibility)

        // a diet lists its meal plans; removing a plan's only meal removes the plan, and saving hands the diet back
        val diet = InterventionBlueprint().apply {
            name = "Low salt"; type = CaretakerConstants.DIET
            parameters = "{\"mealPlanList\":[{\"name\":\"Breakfast\",\"tagId\":\"t1\",\"mealPlans\":[{\"name\":\"Oats\",\"id\":\"m1\"},{\"name\":\"Fruit\",\"id\":\"m2\"}]}," +
                    "{\"name\":\"Lunch\",\"tagId\":\"t2\",\"mealPlans\":[{\"name\":\"Rice\",\"id\":\"m3\"}]}]}"
        }
        val meals = DietInterverntionListFragment.newInstance(diet, 4).shown().view!!
        assertEquals("Low salt", meals.findViewById<Toolbar>(R.id.toolbar_diet_meal_plans).title.toString())
        val rows = meals.findViewById<RecyclerView>(R.id.diet_meal_plan_list)
        assertEquals(5, rows.adapter!!.itemCount)
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 480, 1200)
        assertEquals("Lunch", rows.findViewHolderForAdapterPosition(3)!!.itemView.text(R.id.meal_plan_name))
        rows.findViewHolderForAdapterPosition(4)!!.itemView.findViewById<View>(R.id.row_delete_meal).performClick()
        assertEquals(3, rows.adapter!!.itemCount)
        meals.findViewById<Toolbar>(R.id.toolbar_diet_meal_plans).menu.performIdentifierAction(R.id.menu_save, 0)
        val (saved, position) = editor.edited.single()
        assertEquals(4, position)
        assertTrue(saved.parameters!!.contains("Breakfast"))
        assertFalse(saved.parameters!!.contains("Lunch"))
    }

    @Test
    fun secondaryVitalsShowEachVitalsLatestReadingDatedOncePerDay() {
        val app = RuntimeEnvironment.getApplication()
        val patientId = TestBackend.backend.addUser(JsonObject().apply { addProperty("firstName", "Ravi"); addProperty("tenantId", TENANT) }, "secret-2")
        val day = 86_400_000L
        val monday = 20 * 365 * day + 10 * 3_600_000L
        fun reading(type: String, key: String, value: String, takenOn: Long, takenBy: String, name: String? = null) =
                TestBackend.backend.insert("vitals", JsonObject().apply {
                    addProperty("userId", patientId); addProperty("vitalType", type); addProperty("parameters", "{\"$key\":\"$value\"}")
                    addProperty("takenOn", takenOn); addProperty("takenBy", takenBy); name?.let { addProperty("takenByName", it) }
                })
        reading("WEIGHT", "weight", "71.0", monday, patientId)
        reading("HEIGHT", "height", "172", monday + 60_000L, caretakerId, "Asha")
        reading("WEIGHT", "weight", "70.2", monday + day, patientId)
        reading("WAIST", "waist", "84", monday + day - 60_000L, patientId)
        reading("BLOOD_PRESSURE", "systolic", "120", monday + 2 * day, patientId)

        val model = SecondaryVitalsViewModel(app)
        model.initialize(patientId)
        awaitUntil { model.timeLineData.value is TimeLineResponse.Success }
        val shown = (model.timeLineData.value as TimeLineResponse.Success).list.map { it as VitalTimeLineUIModel }
        // the primary blood pressure is left out, and an older weight gives way to the newer one
        assertEquals(listOf("Weight", "Waist", "Height"), shown.map { it.title })
        assertEquals("70.2", shown[0].readings!![0].value)
        // a reading starts a new day when the one before it was taken on another day
        assertEquals(listOf(true, false, true), shown.map { it.isDateStampRequired })
        assertEquals(listOf("Me", "Me", "Asha"), shown.map { it.addedBy })

        // a patient with no secondary vitals is told how to add one
        val empty = SecondaryVitalsViewModel(app)
        empty.initialize(TestBackend.backend.addUser(JsonObject().apply { addProperty("tenantId", TENANT) }, "secret-3"))
        awaitUntil { empty.timeLineData.value is TimeLineResponse.Error }
        assertEquals(app.getString(R.string.click_on_plus_to_add_add_vitals, "Vital"), (empty.timeLineData.value as TimeLineResponse.Error).message)
    }
}

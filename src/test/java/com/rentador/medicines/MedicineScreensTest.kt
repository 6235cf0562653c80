/*
 * Robolectric tests that drive the medicine screens as a user would and check what each screen
 * shows, starts, returns and stores on the server. The private helpers at the top find views, tap
 * rows, answer date, time and list dialogs, and fill in the add screen. Robolectric records
 * started activities without running them, so each test starts the next screen itself from the
 * recorded intent and passes results back with receiveResult, in the same order a real back stack
 * would. Server state is read back through the medicines and prescriptions APIs. The static
 * medicine settings are reset before every test, and the session database is cleared by the test
 * that fills it.
 */
package com.rentador.medicines

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.arch.lifecycle.ViewModelProviders
import android.content.DialogInterface
import android.content.Intent
import android.os.SystemClock
import android.rentador.com.database.session.Role
import android.rentador.com.database.session.Session
import android.rentador.com.database.session.SessionDatabase
import android.rentador.com.database.tenantConfig.ConfigurationDatabase
import android.rentador.com.database.tenantConfig.model.Configuration
import android.rentador.com.database.tenantConfig.model.MedicineConfig
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.FloatingActionButton
import android.support.design.widget.Snackbar
import android.support.design.widget.TabLayout
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import client.medicines.MedicinesApi
import client.medicines.models.UserMedicine
import client.prescription.PrescriptionsApi
import com.rentador.medicines.addEditMEDICINE.MedicineUIModel
import com.rentador.medicines.addEditMEDICINE.NewAddMedicineActivity
import com.rentador.medicines.addEditMEDICINE.Prescription
import com.rentador.medicines.addEditPRESCRIPTIONS.AddPrescriptionsActivityMedicine
import com.rentador.medicines.home_page.HomeActivity
import com.rentador.medicines.home_page.MedicineHomeActivity
import com.rentador.medicines.patientMEDICINES.MedicineFragment
import com.rentador.medicines.patientPRESCRIPTIONS.PrescriptionFragmentMedicine
import com.rentador.medicines.search_medicines.CarePlanMedicinesActivity
import com.rentador.medicines.search_medicines.SearchMedicinesActivity
import com.rentador.medicines.search_medicines.SearchMedicinesActivityMedicine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import testsupport.TestBackend
import testsupport.awaitUntil
import java.util.Calendar

/**
 * The Robolectric runner gives each test a simulated application, so activities can be built and
 * their views, dialogs and results inspected on the JVM.
 */
@RunWith(RobolectricTestRunner::class)
class MedicineScreensTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun pointAppAtBackend() {
            // Reading the property makes Kotlin initialize its object once, before the first test
            // starts a screen.
            TestBackend.backend
        }
    }

    @Before
    fun caretakerMayDoEverything() {
        // The settings are global state that several tests replace, so each test starts from the
        // version where every add, edit and discontinue action is allowed.
        MedicinesLibrary.medicineSettings = MedicinesLibrary.MedicineSettings(canAddPrescription = true, canAddMedicine = true,
                hasPrescription = true, canEditMedicine = true, canDiscontinueMedicine = true)
    }

    // --- helpers that work the screens as a user would ---

    private fun Activity.list(id: Int = R.id.medicine_recycler_home): RecyclerView = findViewById(id)

    /**
     * Reads the text of a TextView inside this view; findViewById returns null for a missing id,
     * and the call then throws.
     */
    private fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

    /**
     * Turns bound rows into the list of texts at one id, by default the medicine name, so a whole
     * list can be checked in one assertion.
     */
    private fun names(rows: List<View>, id: Int = R.id.txt_medName) = rows.map { it.text(id) }

    /** The latest dialog's view with this id. */
    private fun <T : View> dialogView(id: Int): T = ShadowDialog.getLatestDialog().findViewById(id)

    /**
     * Counts as shown only if some TextView in the window is on screen and its text matches
     * exactly; a hidden view or one whose text merely contains the string does not count.
     */
    private fun Activity.shows(text: String): Boolean = window.decorView.find { it is TextView && it.isShown && it.text.toString() == text }

    /**
     * Depth-first walk that stops at the first view passing the test; only ViewGroups are searched
     * into.
     */
    private fun View.find(test: (View) -> Boolean): Boolean =
            test(this) || (this is ViewGroup && (0 until childCount).any { getChildAt(it).find(test) })

    /**
     * Sends a real touch gesture to the list, so rows that react to touch events rather than plain
     * click listeners still respond.
     */
    private fun RecyclerView.tapRow(position: Int) {
        // The view holder exists only once the row is bound; the !! makes the test fail at once
        // when the row is missing.
        val row = findViewHolderForAdapterPosition(position)!!.itemView
        // left and top are in the RecyclerView's own coordinates, which are the coordinates its
        // dispatchTouchEvent expects; the centre of the row is used so the touch lands inside it.
        val x = row.left + row.width / 2f
        val y = row.top + row.height / 2f
        // Both events share one down time, and the up comes 20 ms later, which makes the pair read
        // as a short tap and not a long press.
        val time = SystemClock.uptimeMillis()
        dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, x, y, 0))
    }

    /**
     * Each call removes the next recorded started intent, so calling it twice returns two
     * different starts.
     */
    private fun Activity.nextStarted(): Intent = shadowOf(this).nextStartedActivity

    /** Types a query into a search field and waits for the results list to show the given count. */
    private fun search(field: EditText, query: String) {
        // Setting the text fires the field's text watchers, which is what starts the search.
        field.setText(query)
        // Waits only until the field holds the query or has been hidden; callers check the result
        // rows separately.
        awaitUntil { !field.isShown || field.text.toString() == query }
    }

    /** Picks a date a number of days ahead in the add screen's end-date picker. */
    private fun NewAddMedicineActivity.pickEndDate(daysAhead: Int): Long {
        // Tapping the field is what opens the date picker, so the dialog read next is the one this
        // tap created.
        findViewById<EditText>(R.id.edt_takenTillDate).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Today plus the given days; the time of day is kept from now, so callers compare only the
        // calendar day.
        val date = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, daysAhead) }
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH))
        // Pressing the positive button delivers the picked date to the screen's listener, as a
        // user's OK would.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idles the main looper so any posted work from the picker has run before the caller reads
        // the field.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return date.timeInMillis
    }

    /** Adds a dose row with the add button and sets its time (24-hour clock) and its dosage from the list. */
    private fun NewAddMedicineActivity.addDose(hour: Int, dosageIndex: Int) {
        // Each press appends a new empty dose row at the end of the schedule list.
        findViewById<Button>(R.id.btn_addFrequency).performClick()
        val rows = list(R.id.rcVw_frequencySchedule)
        // The new row is the last one; with two rows already, itemCount is 3 and the position is
        // 2.
        val position = rows.adapter!!.itemCount - 1
        val row = rows.rowsWhen(position + 1)[position]
        row.findViewById<View>(R.id.lyt_scheduleTime).performClick()
        val clock = ShadowDialog.getLatestDialog() as TimePickerDialog
        // Minutes are always 0, so addDose(20, 2) sets 20:00, which the row shows as "08:00 PM"
        // and the server stores as "20:00".
        clock.updateTime(hour, 0)
        clock.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // the changed row is bound anew
        rows.rowsWhen(position + 1)[position].findViewById<View>(R.id.lyt_scheduleDosage).performClick()
        // The dosage choice is by index in the list dialog; in the scheduled test, index 1 gave
        // "500" and index 2 gave "650".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(dosageIndex)
        // Idles the looper so the chosen dosage is stored before the next dose row or the save.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    private fun NewAddMedicineActivity.chooseType(type: Int, unit: Int) {
        // Picking a type refills the units spinner, so the unit can be chosen only afterwards.
        findViewById<Spinner>(R.id.spinner_typeOption).setSelection(type)
        // Elvis binds tighter than the comparison, so this is (count or 0) > unit; with unit 1 it
        // waits for at least two units.
        awaitUntil { findViewById<Spinner>(R.id.spinner_typeUnits).adapter?.count ?: 0 > unit }
        findViewById<Spinner>(R.id.spinner_typeUnits).setSelection(unit)
        // Lets the selection listeners run before the caller goes on.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** Runs the add screen in list mode for an as-needed medicine and returns the result it hands back. */
    private fun returnedAsNeeded(addIntent: Intent, dosageIndex: Int, instructions: String): Intent {
        // The intent decides the screen's mode; here it comes from the search or is built from the
        // search's intent.
        val add = start(NewAddMedicineActivity::class.java, addIntent)
        // The as-needed option swaps the schedule fields for the single as-needed dosage and
        // instructions used below.
        add.findViewById<View>(R.id.option_prn).performClick()
        add.chooseType(0, 1)
        add.findViewById<TextView>(R.id.txt_prnDosageValue).performClick()
        // The dosage is picked by its index in the list dialog, as in addDose.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(dosageIndex)
        add.findViewById<EditText>(R.id.edt_prnInstructions).setText(instructions)
        add.findViewById<Button>(R.id.btn_saveMedicine).performClick()
        // In this flow the screen must finish right on save, with no confirm dialog and no wait on
        // the server.
        assertTrue(add.isFinishing)
        // The returned intent is what the caller hands on with receiveResult, so the medicine
        // reaches the next screen up.
        return shadowOf(add).resultIntent
    }

    /**
     * Reads the stored medicines back by id in a blocking call; the !! fails the test when the
     * response has no body.
     */
    private fun userMedicines(ids: List<String>, token: String): List<UserMedicine> =
            MedicinesApi.api.getUserMedicineByIds(token, ids).execute().body()!!

    // --- the jobs ---

    @Test
    fun medicineHomeShowsThePatientsMedicinesAndPrescriptionsAndOffersBothAdds() {
        val team = CareTeam()
        team.give(scheduled("Metformin", "TABLET", "mg", 30 * day, "08:00 AM" to "500", "08:00 PM" to "500"))
        team.give(asNeeded("Paracetamol", "TABLET", "tablet", "1"))
        team.prescribe(scheduled("Amlodipine", "TABLET", "mg", 60 * day, "09:00 AM" to "5"))

        // Started with the team's extras only; the screen loads the patient's lists itself.
        val home = start(MedicineHomeActivity::class.java, team.extras(Intent()))

        // The toolbar carries the patient's name when prescriptions are enabled; without them it
        // reads "Medicines".
        assertEquals("Ravi", home.findViewById<Toolbar>(R.id.toolbar_medHome).title)
        val tabs = home.findViewById<TabLayout>(R.id.tabs)
        assertEquals(View.VISIBLE, tabs.visibility)
        assertEquals(listOf("Medicines", "Prescriptions"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val medicines = home.supportFragmentManager.fragments.filterIsInstance<MedicineFragment>().single()
        // Expected order is the reverse of how the medicines were given, with the prescribed one
        // listed among them.
        assertEquals(listOf("Amlodipine", "Paracetamol", "Metformin"), names(medicines.recyclerView.rowsWhen(3)))
        val prescriptions = home.supportFragmentManager.fragments.filterIsInstance<PrescriptionFragmentMedicine>().single()
        // The one prescription row holds its own inner list of medicines, checked at the next
        // assertions.
        val prescription = prescriptions.recyclerView.rowsWhen(1).single()
        assertEquals("Asha", prescription.text(R.id.prescribed_by))
        assertEquals(listOf("Amlodipine"), names(prescription.findViewById<RecyclerView>(R.id.medicine_in_prescriptions).rowsWhen(1), R.id.prescription_medicine_name))

        // the add button opens the sheet, whose medicine button opens the search for this patient
        home.findViewById<FloatingActionButton>(R.id.fab).performClick()
        // The sheet animates open, so the test waits until it is expanded before pressing a button
        // inside it.
        awaitUntil { BottomSheetBehavior.from(home.findViewById<View>(R.id.bottom_sheet_addition)).state == BottomSheetBehavior.STATE_EXPANDED }
        home.findViewById<Button>(R.id.btn_add_medicines).performClick()
        // Read as started for a result, so the home screen can receive what the search returns.
        val search = shadowOf(home).nextStartedActivityForResult
        assertEquals(SearchMedicinesActivity::class.java.name, search.intent.component!!.className)
        // The search gets the patient id and token under these exact keys; other screens read the
        // same keys.
        assertEquals(team.patientId, search.intent.getStringExtra("com.lanridor.medicineLibrary.user_id"))
        assertEquals(team.token, search.intent.getStringExtra("com.lanridor.meicineLibrary.token"))
        home.findViewById<Button>(R.id.btn_add_prescriptions).performClick()
        val add = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(AddPrescriptionsActivityMedicine::class.java.name, add.component!!.className)
        // The prescription screen is opened in edit mode so a new prescription can be built.
        assertTrue(add.getBooleanExtra("AddPrescriptionEditMode", false))

        // without prescriptions in the tenant's settings: one page, no tabs; without adding: no button
        MedicinesLibrary.medicineSettings = MedicinesLibrary.MedicineSettings(hasPrescription = false)
        val plain = start(MedicineHomeActivity::class.java, team.extras(Intent()))
        assertEquals(View.GONE, plain.findViewById<View>(R.id.tabs).visibility)
        assertEquals("Medicines", plain.findViewById<Toolbar>(R.id.toolbar_medHome).title)
        assertEquals(View.GONE, plain.findViewById<View>(R.id.fab).visibility)
        // Without prescriptions the prescription fragment is never created, not just hidden.
        assertTrue(plain.supportFragmentManager.fragments.none { it is PrescriptionFragmentMedicine })
    }

    @Test
    fun homeFollowsTheRoleAndTenantSettingsOfTheSession() {
        val team = CareTeam()
        team.give(scheduled("Metformin", "TABLET", "mg", 30 * day, "08:00 AM" to "500"))
        team.give(asNeeded("Paracetamol", "TABLET", "tablet", "1"))
        val app = RuntimeEnvironment.getApplication()
        // The session table is shared by every test in this process, so it is emptied before and
        // after this test.
        val sessions = SessionDatabase.getInstance(app).sessionDao()
        sessions.deleteAll()
        // The caretaker session belongs to a tenant whose medicine config is stored next, and the
        // home screen is expected to follow both.
        sessions.insert(Session("tenant-1", team.token, team.caretakerId, Role.CARETAKER))
        ConfigurationDatabase.getInstance(app).configurationDao().insert(tenant("tenant-1", MedicineConfig(null, true, true, true)))
        val intent = Intent().putExtra(HomeActivity.PATIENT_ID_KEY, team.patientId).putExtra(HomeActivity.TOKEN_KEY, team.token)
                .putExtra(HomeActivity.USER_NAME_KEY, "Ravi")

        // a caretaker of a tenant that allows prescriptions: both tabs and the sheet with both adds
        val caretaker = start(HomeActivity::class.java, Intent(intent).putExtra(HomeActivity.CARETAKER_ID_KEY, team.caretakerId))
        val fab = caretaker.findViewById<View>(R.id.fab)
        // The button is shown only once the session and config have been read, so the test waits
        // for it.
        awaitUntil { fab.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, caretaker.findViewById<View>(R.id.tabs).visibility)
        val medicines = caretaker.supportFragmentManager.fragments.filterIsInstance<MedicineFragment>().single()
        assertEquals(listOf("Paracetamol", "Metformin"), names(medicines.recyclerView.rowsWhen(2)))
        fab.performClick()
        caretaker.findViewById<Button>(R.id.btn_add_medicines).performClick()
        val search = shadowOf(caretaker).nextStartedActivityForResult.intent
        assertEquals(SearchMedicinesActivityMedicine::class.java.name, search.component!!.className)
        // The search receives the patient, token, name and the assigner id that came in with the
        // home screen.
        assertEquals(UserTypeModel(team.patientId, team.token, "Ravi", team.caretakerId), search.getParcelableExtra<UserTypeModel>("com.rentador.medicines.USERDETAILS"))

        // the same caretaker without an assigner id: the button goes straight to the search
        val alone = start(HomeActivity::class.java, intent)
        awaitUntil { alone.findViewById<View>(R.id.fab).visibility == View.VISIBLE }
        alone.findViewById<View>(R.id.fab).performClick()
        assertEquals(SearchMedicinesActivityMedicine::class.java.name, shadowOf(alone).nextStartedActivityForResult.intent.component!!.className)

        // a patient of a tenant without medicine settings may not add: no button, but both tabs
        sessions.insert(Session("tenant-2", "patient-token", team.patientId, Role.PATIENT, loggedIn = System.currentTimeMillis() + 1000))
        // A tenant with no medicine config at all, passed as null.
        ConfigurationDatabase.getInstance(app).configurationDao().insert(tenant("tenant-2", null))
        val patient = start(HomeActivity::class.java, intent)
        awaitUntil { patient.findViewById<View>(R.id.tabs).visibility == View.VISIBLE }
        // The tabs are checked first because they show when loading is done; only then is the
        // missing button meaningful.
        assertEquals(View.GONE, patient.findViewById<View>(R.id.fab).visibility)
        // Removes both sessions so later tests do not pick up a stored role.
        sessions.deleteAll()
    }

    @Test
    fun afterARotationAnAddedMedicineStillRefreshesTheHomeList() {
        val team = CareTeam()
        team.give(scheduled("Metformin", "TABLET", "mg", 30 * day, "08:00 AM" to "500"))
        // Built through a controller and not through start, so the same activity can be recreated
        // later; setClass gives the intent its component.
        val controller = Robolectric.buildActivity(MedicineHomeActivity::class.java,
                team.extras(Intent()).setClass(RuntimeEnvironment.getApplication(), MedicineHomeActivity::class.java)).setup()
        // Waits for the first list to load before the rotation, so the recreation happens on a
        // loaded screen.
        controller.get().supportFragmentManager.fragments.filterIsInstance<MedicineFragment>().single().recyclerView.rowsWhen(1)

        // the pager shows the fragments restored after the rotation; the add screen's result refreshes them
        val home = controller.recreate().get()
        val medicines = home.supportFragmentManager.fragments.filterIsInstance<MedicineFragment>().single()
        medicines.recyclerView.rowsWhen(1)
        // The new medicine is put on the server first, so the refresh triggered by the result has
        // something to load.
        team.give(asNeeded("Paracetamol", "TABLET", "tablet", "1"))
        home.findViewById<FloatingActionButton>(R.id.fab).performClick()
        home.findViewById<Button>(R.id.btn_add_medicines).performClick()
        val search = shadowOf(home).nextStartedActivityForResult
        // The result is handed back directly, skipping the search; the home screen only needs
        // RESULT_OK and the medicine extra to refresh.
        shadowOf(home).receiveResult(search.intent, Activity.RESULT_OK, Intent().putExtra("MEDICINEDATA", MedicineUIModel(name = "Paracetamol")))
        // Two rows means the restored fragment reloaded from the server after the result.
        assertEquals(listOf("Paracetamol", "Metformin"), names(medicines.recyclerView.rowsWhen(2)))
    }

    /**
     * Builds a tenant configuration where every field but the id and the medicine config, the
     * twelfth argument, is null.
     */
    private fun tenant(id: String, medicines: MedicineConfig?) = Configuration(id, null, null, null, null, null, null, null, null, null,
            null, medicines, null, null, null, null, null, null, null, null, null)

    @Test
    fun medicineListShowsEachStatusAndFiltersThem() {
        // Prescriptions off, so the home screen holds only the medicine list.
        MedicinesLibrary.medicineSettings = MedicinesLibrary.MedicineSettings(hasPrescription = false, canEditMedicine = true, canDiscontinueMedicine = true)
        val team = CareTeam()
        // An end two days in the past with a start twenty days back makes the medicine expired.
        team.give(scheduled("Atenolol", "TABLET", "mg", -2 * day, "09:00 AM" to "50", startedAgo = 20 * day))
        team.discontinue(team.give(scheduled("Warfarin", "TABLET", "mg", 20 * day, "06:00 PM" to "5")), "Bleeding risk")
        team.give(asNeeded("Ibuprofen", "TABLET", "mg", "400"))
        team.give(scheduled("Metformin", "TABLET", "mg", 30 * day, "08:00 AM" to "500", "08:00 PM" to "500"))
        val home = start(MedicineHomeActivity::class.java, team.extras(Intent()))
        val fragment = home.supportFragmentManager.fragments.filterIsInstance<MedicineFragment>().single()

        val rows = fragment.recyclerView.rowsWhen(4)
        // Active medicines come first, newest first, then the expired and then the discontinued
        // one, though they were given in another order.
        assertEquals(listOf("Metformin", "Ibuprofen", "Atenolol", "Warfarin"), names(rows))
        assertEquals(listOf("Active", "Active", "Expired", "Discontinued"), names(rows, R.id.txt_medStatusExpanded))
        // A discontinued medicine shows its discontinue reason in the instructions field.
        assertEquals("Bleeding risk", rows[3].text(R.id.txt_instructionsExpanded))
        // An as-needed medicine has no end month, so the field shows "PRN".
        assertEquals("PRN", rows[1].text(R.id.txt_endOnMonth))
        // only the caretaker's own active medicines can be edited or discontinued
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE), rows.map { it.findViewById<View>(R.id.btn_discontinueExpanded).visibility })

        val allBoxes = listOf(R.id.medicine_filter_active, R.id.medicine_filter_expired, R.id.medicine_filter_discontinued)
        // Each call opens the filter dialog fresh and sets every box, so no box state carries over
        // from the call before.
        fun filter(vararg boxes: Int) {
            fragment.onOptionsItemSelected(RoboMenuItem(R.id.filter_medicines))
            allBoxes.forEach { dialogView<CheckBox>(it).isChecked = it in boxes }
            dialogView<Button>(R.id.apply_filter_medicine).performClick()
        }
        filter(R.id.medicine_filter_expired)
        // The expired filter leaves just the one expired medicine.
        assertEquals(listOf("Atenolol"), names(fragment.recyclerView.rowsWhen(1)))
        filter(R.id.medicine_filter_active, R.id.medicine_filter_discontinued)
        // Two boxes at once show the union, in the list's usual order.
        assertEquals(listOf("Metformin", "Ibuprofen", "Warfarin"), names(fragment.recyclerView.rowsWhen(3)))
        // the dialog shows the filter in force; with every box cleared the whole list comes back
        fragment.onOptionsItemSelected(RoboMenuItem(R.id.filter_medicines))
        assertEquals(listOf(true, false, true), allBoxes.map { dialogView<CheckBox>(it).isChecked })
        allBoxes.forEach { dialogView<CheckBox>(it).isChecked = false }
        dialogView<Button>(R.id.apply_filter_medicine).performClick()
        // No box checked is treated as no filter, so all four rows come back.
        assertEquals(4, fragment.recyclerView.rowsWhen(4).size)
    }

    @Test
    fun aFilterAppliedPastTheFirstPageReplacesTheRows() {
        MedicinesLibrary.medicineSettings = MedicinesLibrary.MedicineSettings(hasPrescription = false, canEditMedicine = true, canDiscontinueMedicine = true)
        val team = CareTeam()
        (1..25).forEach { team.give(scheduled("Medicine $it", "TABLET", "mg", 30 * day, "08:00 AM" to "5")) }
        val home = start(MedicineHomeActivity::class.java, team.extras(Intent()))
        val fragment = home.supportFragmentManager.fragments.filterIsInstance<MedicineFragment>().single()
        fragment.recyclerView.rowsWhen(20)
        // scrolled to its end, the list takes the next page
        val scroll = fragment.view!!.findViewById<NestedScrollView>(R.id.scrollVw_medicines)
        // Scrolls so the bottom of the last child meets the bottom of the view, which is the end
        // of the list.
        scroll.scrollTo(0, scroll.getChildAt(scroll.childCount - 1).bottom - scroll.height)
        // dispatchOnScrollChanged is not public, so it is called by reflection to make the scroll
        // listeners on the tree observer hear the scroll.
        ViewTreeObserver::class.java.getDeclaredMethod("dispatchOnScrollChanged").apply { isAccessible = true }.invoke(scroll.viewTreeObserver)
        // All 25 rows mean the next page was fetched and appended.
        fragment.recyclerView.rowsWhen(25)

        fragment.onOptionsItemSelected(RoboMenuItem(R.id.filter_medicines))
        dialogView<CheckBox>(R.id.medicine_filter_active).isChecked = true
        dialogView<Button>(R.id.apply_filter_medicine).performClick()
        // Twenty distinct names after the filter means the filtered first page replaced the 25
        // loaded rows instead of being added to them; appended rows would repeat names.
        assertEquals(20, names(fragment.recyclerView.rowsWhen(20)).distinct().size)
    }

    @Test
    fun aMedicineIsDiscontinuedWithAReasonAndEditedInTheAddScreen() {
        val team = CareTeam()
        val metformin = team.give(scheduled("Metformin", "TABLET", "mg", 30 * day, "08:00 AM" to "500", "08:00 PM" to "500"))
        team.give(asNeeded("Ibuprofen", "TABLET", "mg", "400"))
        val screen = Robolectric.buildActivity(MedicineHomeActivity::class.java,
                team.extras(Intent()).setClass(RuntimeEnvironment.getApplication(), MedicineHomeActivity::class.java)).setup()
        val home = screen.get()
        val fragment = home.supportFragmentManager.fragments.filterIsInstance<MedicineFragment>().single()
        // Newest first: row 0 is the as-needed medicine, row 1 the scheduled one.
        val rows = fragment.recyclerView.rowsWhen(2)

        // a blank reason is refused in the dialog; a reason discontinues the medicine on the server
        rows[1].findViewById<Button>(R.id.btn_discontinueExpanded).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val reason = dialog.findViewById<EditText>(R.id.edt_discontinueReason)
        // Pressing OK with an empty reason must leave the dialog open.
        dialog.findViewById<Button>(R.id.btn_dialogOk).performClick()
        assertEquals("Enter the reason", reason.error.toString())
        assertTrue(dialog.isShowing)
        reason.setText("Stomach upset")
        // Typing a reason clears the error without pressing OK again.
        assertNull(reason.error)
        dialog.findViewById<Button>(R.id.btn_dialogOk).performClick()
        // The list updates after the server call, so the test waits for the new status.
        awaitUntil { names(fragment.recyclerView.rowsWhen(2), R.id.txt_medStatusExpanded) == listOf("Active", "Discontinued") }
        val stored = userMedicines(listOf(metformin.id!!), team.token).single()
        assertEquals(UserMedicine.StatusEnum.DISCONTINUED, stored.status)
        assertEquals("Stomach upset", stored.reasonToDiscontinue)
        // The discontinue is recorded against the caretaker who did it.
        assertEquals(team.caretakerId, stored.discontinuedBy)
        assertEquals(listOf("Ibuprofen", "Metformin"), names(fragment.recyclerView.rowsWhen(2)))

        // edit opens the add screen on the medicine; saving there updates the same record
        fragment.recyclerView.rowsWhen(2)[0].findViewById<Button>(R.id.btn_editMedExpanded).performClick()
        // Edit starts the add screen without asking for a result.
        val edit = shadowOf(home).nextStartedActivity
        // Mode 1 is the edit mode; the search starts the add screen with mode 0.
        assertEquals(1, edit.getIntExtra("MEDICINEMODE", 0))
        val model = edit.getParcelableExtra<MedicineUIModel>("MEDICINEDATA")
        assertEquals("Ibuprofen", model.name)
        // The recorded intent is started as is, so the add screen reads exactly what the list
        // sent.
        val add = start(NewAddMedicineActivity::class.java, edit)
        assertEquals("Edit medicine", add.findViewById<Toolbar>(R.id.toolbar_home_page).title)
        assertTrue(add.findViewById<android.widget.RadioButton>(R.id.option_prn).isChecked)
        assertEquals("400", add.findViewById<TextView>(R.id.txt_prnDosageValue).text.toString())
        add.findViewById<EditText>(R.id.edt_prnInstructions).setText("At most three a day")
        add.findViewById<Button>(R.id.btn_saveMedicine).performClick()
        // Saving an edit goes to the server and then shows a confirm dialog; the test waits until
        // that dialog is up and the screen is still open.
        awaitUntil { ShadowAlertDialog.getLatestAlertDialog()?.findViewById<View>(R.id.btn_dialogOk) != null && !add.isFinishing && ShadowAlertDialog.getLatestAlertDialog().isShowing }
        // Only the dialog's OK sets the result, so it is pressed before the result code is read.
        ShadowAlertDialog.getLatestAlertDialog().findViewById<Button>(R.id.btn_dialogOk).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
        val updated = userMedicines(listOf(model.id!!), team.token).single()
        assertEquals("At most three a day", updated.instructions)
        // The dosage was not touched, so the one stored dosage keeps its quantity.
        assertEquals("400", updated.dosages!!.single().quantity)

        // the discontinue was told once: the list made again on rotation does not tell it again
        fun snackbarShown(view: View): Boolean = view is Snackbar.SnackbarLayout || view is ViewGroup && (0 until view.childCount).any { snackbarShown(view.getChildAt(it)) }
        // Five seconds of looper time let the snackbar from the discontinue time out before the
        // rotation.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5))
        val rotated = screen.recreate().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // No snackbar after recreation means the one-time message was not shown again by the
        // rebuilt list.
        assertFalse(snackbarShown(rotated.window.decorView))
    }

    @Test
    fun prescriptionListShowsThePatientsPrescriptionsAndOpensOne() {
        val team = CareTeam()
        // One prescription with two medicines, then a second with one.
        team.prescribe(scheduled("Amlodipine", "TABLET", "mg", 60 * day, "09:00 AM" to "5"), asNeeded("Ibuprofen", "TABLET", "mg", "400"))
        team.prescribe(scheduled("Atorvastatin", "TABLET", "mg", 90 * day, "09:00 PM" to "10"))
        val home = start(MedicineHomeActivity::class.java, team.extras(Intent()))
        val fragment = home.supportFragmentManager.fragments.filterIsInstance<PrescriptionFragmentMedicine>().single()

        // The newer prescription is row 0, so the two-medicine prescription is row 1.
        val rows = fragment.recyclerView.rowsWhen(2)
        assertEquals(listOf("Atorvastatin"), names(rows[0].findViewById<RecyclerView>(R.id.medicine_in_prescriptions).rowsWhen(1), R.id.prescription_medicine_name))
        assertEquals(listOf("Amlodipine", "Ibuprofen"), names(rows[1].findViewById<RecyclerView>(R.id.medicine_in_prescriptions).rowsWhen(2), R.id.prescription_medicine_name))
        assertEquals(listOf("Asha", "Asha"), names(rows, R.id.prescribed_by))

        // A real touch on the row, since the list opens a prescription from a touch.
        fragment.recyclerView.tapRow(1)
        val open = home.nextStarted()
        assertEquals(AddPrescriptionsActivityMedicine::class.java.name, open.component!!.className)
        // The opened screen receives the whole prescription, with its medicine models in order.
        assertEquals(listOf("Amlodipine", "Ibuprofen"), open.getParcelableExtra<Prescription>("MEDICINE_IDS").medicineUIModels.map { it.name })
        val shown = start(AddPrescriptionsActivityMedicine::class.java, open)
        assertEquals(listOf("Amlodipine", "Ibuprofen"), names(shown.list().rowsWhen(2), R.id.medicine_name_detailpage))

        // a patient with no prescriptions gets the message instead of a list
        val other = CareTeam(patientName = "Meena")
        val empty = start(MedicineHomeActivity::class.java, other.extras(Intent()))
        val none = empty.supportFragmentManager.fragments.filterIsInstance<PrescriptionFragmentMedicine>().single()
        // The message appears after loading finishes, so the test waits for it.
        awaitUntil { none.textView.visibility == View.VISIBLE }
        assertEquals("No prescriptions for this patient", none.textView.text.toString())
    }

    @Test
    fun aPrescriptionIsBuiltFromSearchedMedicinesAndSaved() {
        val team = CareTeam()
        catalogue("Azithromycin", "Azelastine")
        // Edit mode with a token, patient id and assigner id: the screen builds a prescription
        // from scratch.
        val builder = Intent().putExtra("AddPrescriptionEditMode", true).putExtra("com.lanridor.meicineLibrary.token", team.token)
                .putExtra("com.lanridor.medicineLibrary.user_id", team.patientId).putExtra("ASSIGNERID", team.caretakerId)
        val screen = start(AddPrescriptionsActivityMedicine::class.java, builder)
        assertEquals("Add prescription", screen.findViewById<Toolbar>(R.id.toolbar).title)
        val save = screen.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.save_prescriptions)
        // The save item is visible in edit mode and hidden for a prescription opened from a
        // notification.
        assertTrue(save.isVisible)

        // saving with no medicine is refused and nothing is sent
        screen.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.save_prescriptions, 0)
        assertTrue(screen.shows("No medicine added yet"))
        // The server still has no prescription for the patient, so the refusal happened before any
        // call.
        assertTrue(PrescriptionsApi.api.getPrescriptionsForPatient(team.patientId).execute().body()!!.isEmpty())

        // each medicine: the add button opens the search, a pick opens the add screen in list mode, and its result comes back
        listOf("Azithromycin" to "Twice with water", "Azelastine" to "One spray a nostril").forEachIndexed { index, (name, instructions) ->
            screen.findViewById<FloatingActionButton>(R.id.fab).performClick()
            val toSearch = shadowOf(screen).nextStartedActivityForResult
            val search = start(SearchMedicinesActivity::class.java, toSearch.intent)
            // "azi" for the first pass and "aze" for the second, so each search matches just one
            // catalogue entry.
            search(search.findViewById(R.id.edt_medSearch), "aze".takeIf { index == 1 } ?: "azi")
            search.list(R.id.rcVw_medSearchList).rowsWhen(1)
            search.list(R.id.rcVw_medSearchList).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            val toAdd = shadowOf(search).nextStartedActivityForResult
            // The search opens the add screen in list mode, where saving hands the medicine back
            // without storing it.
            assertTrue(toAdd.intent.getBooleanExtra("MEDICINELISTMODE", false))
            assertEquals(name, toAdd.intent.getStringExtra("SELECTEDMEDICINENAME"))
            // The add screen's result goes to the search first, then the search's result to the
            // prescription screen, as the back stack would send them.
            shadowOf(search).receiveResult(toAdd.intent, Activity.RESULT_OK, returnedAsNeeded(toAdd.intent, index, instructions))
            shadowOf(screen).receiveResult(toSearch.intent, Activity.RESULT_OK, shadowOf(search).resultIntent)
        }
        // The list shows the later pick first.
        assertEquals(listOf("Azelastine", "Azithromycin"), names(screen.list().rowsWhen(2), R.id.medicine_name_detailpage))

        // a medicine not yet saved is removed from the list alone
        screen.list().rowsWhen(2)[0].findViewById<Button>(R.id.btn_remove).performClick()
        assertEquals(listOf("Azithromycin"), names(screen.list().rowsWhen(1), R.id.medicine_name_detailpage))
        screen.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.save_prescriptions, 0)
        // Saving creates the prescription on the server, and the screen finishes only after that.
        awaitUntil { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val saved = PrescriptionsApi.api.getPrescriptionsForPatient(team.patientId).execute().body()!!.single()
        assertEquals(team.caretakerId, saved.prescriberId)
        // The saved prescription links its medicines by user medicine id; exactly one is expected.
        val medicine = userMedicines(saved.entities!!.map { it.userMedicineId!! }, team.token).single()
        assertEquals("Azithromycin", medicine.name)
        assertEquals("Twice with water", medicine.instructions)
        // Added through the as-needed option, so it is stored with prn set.
        assertTrue(medicine.prn)
    }

    @Test
    fun aPrescriptionFromANotificationIsShownAndFromTheListItsMedicinesCanBeRemoved() {
        val team = CareTeam()
        val id = team.prescribe(scheduled("Amlodipine", "TABLET", "mg", 60 * day, "09:00 AM" to "5"), asNeeded("Ibuprofen", "TABLET", "mg", "400"))
        // Opened as from a notification, with only the prescription id: the screen loads the
        // prescription itself and shows it read-only.
        val fromNotification = start(AddPrescriptionsActivityMedicine::class.java, Intent().putExtra("PRESCRIPTION_ID", id).putExtra("isFromNotification", true).putExtra("ASSIGNERID", "")
                .putExtra("com.lanridor.meicineLibrary.token", team.token).putExtra("com.lanridor.medicineLibrary.user_id", team.patientId))
        val rows = fromNotification.list().rowsWhen(2)
        // The title names the prescriber.
        assertEquals("Prescribed by Asha", fromNotification.findViewById<Toolbar>(R.id.toolbar).title)
        assertEquals(listOf("Amlodipine", "Ibuprofen"), names(rows, R.id.medicine_name_detailpage))
        // Only the second row is checked for a header, the as-needed one, and it reads "As needed
        // (PRN)".
        assertEquals(listOf("As needed (PRN)"), names(rows.drop(1), R.id.schedule_header))
        // Read-only: no remove button and, next, no save item.
        assertEquals(View.GONE, rows[0].findViewById<View>(R.id.btn_remove).visibility)
        assertFalse(fromNotification.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.save_prescriptions).isVisible)

        // opened from the list by a caretaker who may edit: removing a medicine deletes it on the server
        val home = start(MedicineHomeActivity::class.java, team.extras(Intent()))
        // The home screen runs with settings that allow editing, so the prescription opened from
        // its list can be changed.
        val list = home.supportFragmentManager.fragments.filterIsInstance<PrescriptionFragmentMedicine>().single().recyclerView
        list.rowsWhen(1)
        list.tapRow(0)
        val screen = start(AddPrescriptionsActivityMedicine::class.java, home.nextStarted())
        // Row 1 is the as-needed medicine in this prescription.
        val ibuprofen = screen.list().rowsWhen(2)[1]
        assertEquals(View.VISIBLE, ibuprofen.findViewById<View>(R.id.btn_remove).visibility)
        // Removing from a saved prescription deletes the medicine on the server at once, with no
        // save step.
        ibuprofen.findViewById<Button>(R.id.btn_remove).performClick()
        assertEquals(listOf("Amlodipine"), names(screen.list().rowsWhen(1), R.id.medicine_name_detailpage))
        // The prescription read back from the server holds only the other medicine.
        val left = PrescriptionsApi.api.getPrescriptionById(id).execute().body()!!
        assertEquals(listOf("Amlodipine"), left.userMedicines!!.map { it.name })
        // The up button alone gives RESULT_OK, so the list can refresh after the removal.
        screen.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    @Test
    fun theCatalogueSearchFindsMedicinesAndHandsThePickToTheAddScreen() {
        val team = CareTeam()
        catalogue("Paracetamol", "Paroxetine", "Ibuprofen")
        // The caller's request code travels in the extras and is used when the add screen is
        // started.
        val caller = team.extras(Intent()).putExtra("com.rentador.medicines.addEditMEDICINE", true).putExtra("MED_REQUEST_CODE", 5001)
        val search = start(SearchMedicinesActivity::class.java, caller)
        val results = search.list(R.id.rcVw_medSearchList)

        search(search.findViewById(R.id.edt_medSearch), "par")
        // "par" matches two of the three catalogue names.
        assertEquals(listOf("Paracetamol", "Paroxetine"), names(results.rowsWhen(2), R.id.result_medicine_suggestion))
        // a search that finds nothing says so
        search(search.findViewById(R.id.edt_medSearch), "parx")
        // "parx" matches nothing, and the empty-results layout must become visible.
        awaitUntil { search.findViewById<View>(R.id.lyt_noMedResults).visibility == View.VISIBLE }
        search(search.findViewById(R.id.edt_medSearch), "paro")
        // "paro" narrows to one row, which is then picked.
        results.rowsWhen(1)[0].performClick()

        val add = shadowOf(search).nextStartedActivityForResult
        // The add screen is started for a result with the request code the caller passed in.
        assertEquals(5001, add.requestCode)
        assertEquals("Paroxetine", add.intent.getStringExtra("SELECTEDMEDICINENAME"))
        // The pick also carries the catalogue medicine's id, which the add screen stores as
        // medicineId.
        assertNotNull(add.intent.getStringExtra("SELECTEDMEDICINEID"))
        assertEquals(team.patientId, add.intent.getStringExtra("com.lanridor.medicineLibrary.user_id"))
        // Mode 0 is a new medicine, with -1 as the default so a missing extra fails.
        assertEquals(0, add.intent.getIntExtra("MEDICINEMODE", -1))
        // the add screen's medicine goes back to this screen's caller
        val medicine = MedicineUIModel(name = "Paroxetine")
        // The medicine is handed back as the add screen would return it.
        shadowOf(search).receiveResult(add.intent, Activity.RESULT_OK, Intent().putExtra("MEDICINEDATA", medicine))
        // The search finishes as soon as the result arrives and passes the same medicine on.
        assertTrue(search.isFinishing)
        assertEquals(medicine, shadowOf(search).resultIntent.getParcelableExtra<MedicineUIModel>("MEDICINEDATA"))
    }

    @Test
    fun theOlderSearchFindsMedicinesAndOpensTheAddScreenForTheUser() {
        val team = CareTeam()
        catalogue("Ciprofloxacin", "Cipralex")
        val user = UserTypeModel(team.patientId, team.token, "Ravi", team.caretakerId)
        // The older search takes the user details as one parcel instead of separate extras.
        val search = start(SearchMedicinesActivityMedicine::class.java, Intent().putExtra("com.rentador.medicines.addEditMEDICINE", true)
                .putExtra("com.rentador.medicines.USERDETAILS", user))

        search(search.findViewById(R.id.search_medicine_text), "zzq")
        awaitUntil { search.findViewById<View>(R.id.medicine_base_home_textview).visibility == View.VISIBLE }
        // A search with no match shows this message in place of the list.
        assertEquals("No medicine matches this search", search.findViewById<TextView>(R.id.medicine_base_home_textview).text.toString())
        search(search.findViewById(R.id.search_medicine_text), "cip")
        val rows = search.list().rowsWhen(2)
        // Both names start with "cip"; the list puts "Cipralex" first.
        assertEquals(listOf("Cipralex", "Ciprofloxacin"), names(rows, R.id.result_medicine_suggestion))

        rows[1].performClick()
        // This search starts the add screen without asking for a result and finishes itself.
        val add = search.nextStarted()
        assertEquals(NewAddMedicineActivity::class.java.name, add.component!!.className)
        assertEquals("Ciprofloxacin", add.getStringExtra("SELECTEDMEDICINENAME"))
        assertEquals(team.token, add.getStringExtra("com.lanridor.meicineLibrary.token"))
        // The assigner id from the user details reaches the add screen as ASSIGNERID.
        assertEquals(team.caretakerId, add.getStringExtra("ASSIGNERID"))
        assertTrue(search.isFinishing)
    }

    @Test
    fun theAddScreenSavesAScheduledMedicineOnceItHasDosesAndAnEndDate() {
        val team = CareTeam()
        // Not list mode and mode 0, so saving stores a new medicine on the server; a care plan end
        // date of 0 is passed.
        val intent = team.extras(Intent()).putExtra("SELECTEDMEDICINENAME", "Metformin").putExtra("SELECTEDMEDICINEID", "catalogue-metformin")
                .putExtra("CAREPLAN_END_DATE", 0L).putExtra("MEDICINEMODE", 0).putExtra("MEDICINELISTMODE", false)
        val add = start(NewAddMedicineActivity::class.java, intent)
        assertEquals("Add medicine", add.findViewById<Toolbar>(R.id.toolbar_home_page).title)
        assertEquals("Metformin", add.findViewById<TextView>(R.id.txt_medName).text.toString())
        add.chooseType(0, 0)
        add.findViewById<EditText>(R.id.edt_asScheduledInstructions).setText("With meals")
        // Recurrence index 1 stores a repeat frequency of 2, shown below as "Every 2 days".
        add.findViewById<Spinner>(R.id.spinner_recurrenceOptions).setSelection(1)

        // no dose and no end date: each is asked for and nothing is sent
        add.findViewById<Button>(R.id.btn_saveMedicine).performClick()
        assertEquals("End date needed", add.findViewById<EditText>(R.id.edt_takenTillDate).error.toString())
        val endDate = add.pickEndDate(10)
        assertNull(add.findViewById<EditText>(R.id.edt_takenTillDate).error)
        // With the end date set, the missing schedule is reported next.
        add.findViewById<Button>(R.id.btn_saveMedicine).performClick()
        awaitUntil { add.shows("No schedule added") }
        // Nothing reached the server, checked by listing the patient's medicines.
        assertTrue(MedicinesApi.api.getMedStats(team.patientId, team.token, 20, 0).execute().body()!!.result!!.isEmpty())

        // 08:00 with dosage index 1, then 20:00 with dosage index 2.
        add.addDose(8, 1)
        add.addDose(20, 2)
        assertEquals(listOf("08:00 AM", "08:00 PM"), names(add.list(R.id.rcVw_frequencySchedule).rowsWhen(2), R.id.time_schedule))
        add.findViewById<Button>(R.id.btn_saveMedicine).performClick()
        // After a successful save a confirm dialog appears, and the result is set only when its OK
        // is pressed.
        awaitUntil { ShadowAlertDialog.getLatestAlertDialog()?.findViewById<View>(R.id.btn_dialogOk) != null }
        ShadowAlertDialog.getLatestAlertDialog().findViewById<Button>(R.id.btn_dialogOk).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)

        val saved = MedicinesApi.api.getMedStats(team.patientId, team.token, 20, 0).execute().body()!!.result!!.single().medInfo!!
        assertEquals("Metformin", saved.name)
        assertEquals("catalogue-metformin", saved.medicineId)
        assertEquals("With meals", saved.instructions)
        assertEquals(team.caretakerId, saved.assignerId)
        assertFalse(saved.prn)
        // Compared by calendar day, since the picked time keeps the current time of day.
        assertEquals(DateHelperDay.of(endDate), DateHelperDay.of(saved.toBeTakenTill!!))
        // Quantities from the dosage list, and start times stored on the 24-hour clock even though
        // the rows show 12-hour times.
        assertEquals(listOf("500" to "08:00", "650" to "20:00"), saved.dosages!!.map { it.quantity to it.schedule!!.occuranceStartTime })
        assertEquals(listOf("mg", "mg"), saved.dosages!!.map { it.unit })
        assertEquals(2, saved.dosages!![0].schedule!!.repeat!!.frequency)
        // The summary joins the dosage, unit, type, recurrence and 12-hour time into one line.
        assertEquals("500  mg  TABLET, Every 2 days, at 08:00 AM", saved.dosages!![0].schedule!!.repeat!!.summary)
    }

    @Test
    fun anAsNeededMedicineOfANewPrescriptionOpensForEditing() {
        val team = CareTeam()
        // A new prescription in edit mode; the search screen is skipped in this test.
        val screen = start(AddPrescriptionsActivityMedicine::class.java, Intent().putExtra("AddPrescriptionEditMode", true)
                .putExtra("com.lanridor.meicineLibrary.token", team.token).putExtra("com.lanridor.medicineLibrary.user_id", team.patientId)
                .putExtra("ASSIGNERID", team.caretakerId))
        screen.findViewById<FloatingActionButton>(R.id.fab).performClick()
        val toSearch = shadowOf(screen).nextStartedActivityForResult
        // the search opens the add screen with its own extras and the pick, and hands back what it returns
        val picked = returnedAsNeeded(Intent(toSearch.intent).putExtra("SELECTEDMEDICINENAME", "Cetirizine").putExtra("MEDICINEMODE", 0), 0, "At night")
        shadowOf(screen).receiveResult(toSearch.intent, Activity.RESULT_OK, picked)

        // an as-needed medicine has no end date; its edit button opens the add screen on it
        screen.list().rowsWhen(1)[0].findViewById<Button>(R.id.btn_edit).performClick()
        // The edit button starts the add screen for a result, so the edited medicine can replace
        // the one in the list.
        val edit = start(NewAddMedicineActivity::class.java, shadowOf(screen).nextStartedActivityForResult.intent)
        assertEquals("Edit medicine", edit.findViewById<Toolbar>(R.id.toolbar_home_page).title)
        assertTrue(edit.findViewById<android.widget.RadioButton>(R.id.option_prn).isChecked)
        assertEquals("At night", edit.findViewById<EditText>(R.id.edt_prnInstructions).text.toString())
        // An as-needed medicine has no end date, so the field stays empty.
        assertEquals("", edit.findViewById<EditText>(R.id.edt_takenTillDate).text.toString())
    }

    @Test
    fun carePlanMedicinesAreCollectedEditedAndReturned() {
        val team = CareTeam()
        catalogue("Losartan", "Lorazepam")
        // The care plan ends in 28 days; every medicine collected here is expected to take this
        // end date.
        val end = System.currentTimeMillis() + 28 * day
        val screen = start(CarePlanMedicinesActivity::class.java, Intent().putExtra("com.lanridor.medicineLibrary.user_id", team.patientId)
                .putExtra("com.lanridor.meicineLibrary.token", team.token).putExtra("ASSIGNERID", team.caretakerId).putExtra("CAREPLAN_END_DATE", end))
        // With no medicines yet, the empty layout shows, and tapping it starts the search.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.lyt_noMedicines).visibility)

        // the empty page opens the search with the care plan's end date; its picks come back one by one
        listOf("losa" to "Losartan", "lora" to "Lorazepam").forEach { (query, name) ->
            screen.findViewById<View>(R.id.lyt_noMedicines).performClick()
            val toSearch = shadowOf(screen).nextStartedActivityForResult
            // The search is started with the care plan's end date, which travels on to the add
            // screen.
            assertEquals(end, toSearch.intent.getLongExtra("CAREPLAN_END_DATE", 0))
            val search = start(SearchMedicinesActivity::class.java, toSearch.intent)
            search(search.findViewById(R.id.edt_medSearch), query)
            search.list(R.id.rcVw_medSearchList).rowsWhen(1)[0].performClick()
            val toAdd = shadowOf(search).nextStartedActivityForResult
            val add = start(NewAddMedicineActivity::class.java, toAdd.intent)
            assertEquals(name, add.findViewById<TextView>(R.id.txt_medName).text.toString())
            // The first type and unit, then one 09:00 dose with the first dosage.
            add.chooseType(0, 0)
            add.addDose(9, 0)
            add.findViewById<EditText>(R.id.edt_asScheduledInstructions).setText("Morning")
            add.findViewById<Button>(R.id.btn_saveMedicine).performClick()
            // In this chain the add screen finishes on save without the server confirm dialog.
            assertTrue(add.isFinishing)
            // Results travel back the same way as in the prescription test: add screen to search,
            // search to this screen.
            shadowOf(search).receiveResult(toAdd.intent, Activity.RESULT_OK, shadowOf(add).resultIntent)
            shadowOf(screen).receiveResult(toSearch.intent, Activity.RESULT_OK, shadowOf(search).resultIntent)
        }
        val rows = screen.list().rowsWhen(2)
        // The later pick shows first.
        assertEquals(listOf("Lorazepam", "Losartan"), names(rows, R.id.medicine_name_detailpage))
        assertEquals(View.VISIBLE, rows[0].findViewById<View>(R.id.btn_edit).visibility)

        // an edit replaces the medicine in its place; a removal takes it out
        rows[1].findViewById<Button>(R.id.btn_edit).performClick()
        val toEdit = shadowOf(screen).nextStartedActivityForResult
        val edit = start(NewAddMedicineActivity::class.java, toEdit.intent)
        edit.findViewById<EditText>(R.id.edt_asScheduledInstructions).setText("Evening instead")
        edit.findViewById<Button>(R.id.btn_saveMedicine).performClick()
        // The edited medicine replaces the old one in row 1 and does not add a third row.
        shadowOf(screen).receiveResult(toEdit.intent, Activity.RESULT_OK, shadowOf(edit).resultIntent)
        assertEquals("Evening instead", screen.list().rowsWhen(2)[1].text(R.id.txt_instructions))
        // Row 0 is the second pick; removing it leaves only the edited medicine.
        screen.list().rowsWhen(2)[0].findViewById<Button>(R.id.btn_remove).performClick()
        assertEquals(listOf("Losartan"), names(screen.list().rowsWhen(1), R.id.medicine_name_detailpage))

        // Saving a care plan list returns the medicines to the caller and creates no prescription.
        screen.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.save_prescriptions, 0)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val returned = shadowOf(screen).resultIntent.getParcelableArrayListExtra<MedicineUIModel>("MEDICINEDATALIST")
        assertEquals(listOf("Losartan"), returned.map { it.name })
        // No end date was picked on the add screen, so the care plan's end date is the one
        // returned.
        assertEquals(end, returned.single().toBeTakenTill)
        // Nothing was stored as a prescription for the patient.
        assertTrue(PrescriptionsApi.api.getPrescriptionsForPatient(team.patientId).execute().body()!!.isEmpty())
    }
}

/** The calendar day of a time, for dates picked on a screen. */
object DateHelperDay {
    /**
     * Passes the millis as a decimal string to the app's date helper; both sides of a comparison
     * go through the same conversion, so only its output is compared.
     */
    fun of(millis: Long): String = com.rentador.medicines.helpers.DateHelper.convertToDateString(millis.toString())
}

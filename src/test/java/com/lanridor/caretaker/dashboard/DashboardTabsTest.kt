/*
 * Drives the dashboard's Patients, Notifications and Profile tabs end to end under Robolectric,
 * against one in-process TestBackend that every test both seeds and inspects. Each test starts
 * from the state that signIn leaves, builds a DashBoardActivity and selects a page through the tab
 * helper. It follows each screen the app starts by reading the shadow's next started intent and
 * building that activity from it. Child results are handed back by hand with receiveResult.
 * Asynchronous work is waited on with awaitUntil or by idling the main looper, so the steps must
 * run in the order shown for the app to see each earlier result.
 */
package com.lanridor.caretaker.dashboard

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.app.DownloadManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.rentador.com.database.internalportalconfig.InternalPortalConfigDb
import android.rentador.com.database.session.SessionDatabase
import android.support.design.widget.TabLayout
import android.support.design.widget.TextInputLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import backend.openChatSockets
import client.session.SessionsService
import client.session.models.CreateSessionRequest
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanridor.caretaker.ChangePasswordActivity
import com.lanridor.caretaker.R
import com.lanridor.caretaker.ReleaseTree
import com.lanridor.caretaker.SessionManager
import com.lanridor.caretaker.appointments.appointmentDetail.AppointmentDetailActivity
import com.lanridor.caretaker.care_plan.careplanOverView.CarePlanActivity
import com.lanridor.caretaker.create_patient.CreatePatientProfileActivity
import com.lanridor.caretaker.credentials.AddCredentialsActivity
import com.lanridor.caretaker.credentials.CredentialTypeActivity
import com.lanridor.caretaker.credentials.CredentialsListActivity
import com.lanridor.caretaker.dashboard.patients.ContactsFragment
import com.lanridor.caretaker.login.LoginActivity
import com.lanridor.caretaker.notificationcenter.NotificationNavigationHelper
import com.lanridor.caretaker.profile.PatientProfileActivity
import com.lanridor.caretaker.profilePicture.ProfilePictureActivity
import com.lanridor.caretaker.rpm.activities.RpmHistoryActivity
import com.lanridor.caretaker.support.SupportActivity
import com.lanridor.caretaker.vitalDetailPage.VitalDetailsActivity
import com.rentador.android.chat.CTConstants
import com.rentador.android.chat.revamp.activity.ChatConversationActivity
import com.rentador.forms.FormConstants
import com.rentador.forms.intervention_form.ActionItemFormActivity
import com.rentador.healthscore.HealthScoreActivity
import com.rentador.medicines.addEditPRESCRIPTIONS.AddPrescriptionsActivityMedicine
import com.soundcloud.android.crop.CropImageActivity
import client.notification.models.Notifications
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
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
import org.robolectric.shadows.ShadowDialog
import testsupport.TestBackend
import testsupport.awaitUntil
import timber.log.Timber
import java.io.File
import java.util.HashMap
import javax.imageio.ImageIO

/** Each job of the dashboard's Patients, Notifications and Profile tabs, started from the dashboard against stubs/backend. */
@RunWith(RobolectricTestRunner::class)
class DashboardTabsTest {

    /**
     * The backend is created once for the whole class, so users, wards, certificates and
     * notifications added by one test stay visible to later tests; tests therefore make their
     * emails unique instead of relying on an empty store.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            // Only the read matters here; its value is discarded.
            TestBackend.backend
        }

        /** The tenant id under which the app reads its tenant's configuration. */
        const val TENANT = "5be00de75a223dc81c25585d"
    }

    /**
     * A getter rather than a stored value, so each access asks Robolectric for the current test's
     * application instead of keeping one from an earlier test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val backend get() = TestBackend.backend
    /**
     * Id of the signed-in user, set before every test; it is the key into backend.users and
     * backend.wards throughout.
     */
    private lateinit var me: String

    /**
     * Signed in as the splash screen does for a stored session (which also loads the app's configuration), with no
     * patients or tenant names stored from an earlier user, and the permissions that the dashboard asks for at start
     * given; the manifest's Picasso provider starts as the system does at launch.
     */
    @Before
    fun signIn() {
        // Acquiring a client and closing it at once makes the provider with this authority start;
        // the !! throws if no provider answers to that authority.
        app.contentResolver.acquireContentProviderClient("com.lanridor.caretaker.com.squareup.picasso")!!.close()
        // This deleteAll runs before the session login below, so any configuration present
        // afterwards is only what that login loads.
        InternalPortalConfigDb.getInstance(app).internalPortalConfigDao().deleteAll()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.RECORD_AUDIO)
        me = TestBackend.signedInUser("Meera")
        // The last name is added after creation so that the profile header shows first and last
        // name together, which is the exact text profileTab waits for.
        backend.users[me]!!.addProperty("lastName", "Nair")
        // The session read here must already be stored by the time this line runs, so it has to
        // come after the user is signed in.
        SessionManager.getInstance(app).login(SessionDatabase.getInstance(app).sessionDao().getCurrentSession())
    }

    /**
     * The default is an empty Intent, and setClass is applied to whatever intent is given, so a
     * caller's action and extras (as in the care plan push test) are kept while the target is
     * forced to DashBoardActivity; setup() takes the activity through create, start, resume and
     * visible.
     */
    private fun dashboard(intent: Intent = Intent()) =
            Robolectric.buildActivity(DashBoardActivity::class.java, intent.setClass(app, DashBoardActivity::class.java)).setup()

    /** Selects the tab of this title and answers its page. */
    private fun DashBoardActivity.tab(title: String): Fragment {
        val tabs = findViewById<TabLayout>(R.id.tabs)
        // Tabs are matched by their tag, not their shown text; first() throws
        // NoSuchElementException when no tab carries that title, so a tab renamed by tenant
        // configuration cannot be found under its default name.
        val index = (0 until tabs.tabCount).first { tabs.getTabAt(it)!!.tag == title }
        tabs.getTabAt(index)!!.select()
        // Idling lets the selection and the page change run their posted work before the page is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        // Callers dereference the page's view with !!, so this only works when getItem answers a
        // fragment whose view has already been created.
        return (findViewById<ViewPager>(R.id.viewpager).adapter as DashBoardPagerAdapter).getItem(index)
    }

    /** The Profile tab once it shows the signed-in user. */
    private fun DashBoardActivity.profileTab(): View {
        val page = tab("Profile").view!!
        // The profile fills in asynchronously; waiting for the full name means the user's details
        // have arrived before callers click anything on the page.
        awaitUntil { page.findViewById<TextView>(R.id.txtUserName).text.toString() == "Meera Nair" }
        return page
    }

    /** Opens the next screen that the app started (from [from]), with the intent it built. */
    private inline fun <reified A : Activity> next(from: Activity): A {
        // nextStartedActivity consumes the recorded intent, so a second call sees the following
        // one; when nothing was started it is null and the next line throws.
        val intent = shadowOf(from).nextStartedActivity
        // Comparing class names confirms the app aimed at A before the intent is used to build it.
        assertEquals(A::class.java.name, intent.component!!.className)
        // Building from the app's own intent means the new screen receives exactly the extras the
        // app put in.
        return Robolectric.buildActivity(A::class.java, intent).setup().get()
    }

    /**
     * Logs in through the sessions API and answers only the HTTP status, for example 200 for an
     * accepted password and 401 for a refused one, as the password test asserts.
     */
    private fun logIn(email: String, password: String) = SessionsService.api.create(CreateSessionRequest(email, password)).execute().code()

    /**
     * The snackbar text is looked up in the whole window; the safe calls make the result null
     * while no snackbar shows, which lets awaitUntil poll on it.
     */
    private fun snackbar(activity: Activity) =
            activity.window.decorView.findViewById<TextView>(android.support.design.R.id.snackbar_text)?.text?.toString()

    private fun RecyclerView.row(position: Int): View {
        // Rows exist only after a layout pass; a 1000 by 4000 box leaves room for the at most four
        // rows these tests read, and a row that was not laid out gives a null holder that fails on
        // !!.
        measure(0, 0); layout(0, 0, 1000, 4000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun pullToRefresh(view: SwipeRefreshLayout) {
        // Instead of simulating a swipe gesture, the private mListener field is read by reflection
        // and its onRefresh is called, which runs the same handler a pull would; if the field is
        // renamed, getDeclaredField throws NoSuchFieldException.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(view) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /**
     * Casts to the support AlertDialog; if the latest dialog is of another type, this throws
     * ClassCastException.
     */
    private fun latestAlert() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun changedPasswordLogsInAndTheOldOneNoLonger() {
        // The email is read back from the backend record because signIn keeps only the user's id.
        val email = backend.users[me]!!.get("email").asString
        val dashboard = dashboard().get()
        dashboard.profileTab().findViewById<View>(R.id.txtChangePwd).performClick()
        val screen = next<ChangePasswordActivity>(dashboard)
        // All three fields are filled each time and the two new-password fields always match, so
        // only the current-password check can refuse a submission.
        fun submit(current: String, new: String) {
            screen.findViewById<EditText>(R.id.edt_pwd).setText(current)
            screen.findViewById<EditText>(R.id.edt_newPwd).setText(new)
            screen.findViewById<EditText>(R.id.edt_newPwd2).setText(new)
            screen.findViewById<Button>(R.id.btn_submit).performClick()
        }

        // a wrong current password is refused, and nothing changes
        submit("not-mine", "fresh-pass-2")
        awaitUntil { screen.findViewById<TextInputLayout>(R.id.txtInptLyt_pwd).error?.toString() == "The current password is wrong" }
        // A direct login with the original password still succeeding shows that the refused
        // attempt changed nothing on the backend.
        assertEquals(200, logIn(email, "secret-1"))

        submit("secret-1", "fresh-pass-2")
        awaitUntil { snackbar(screen) == "Password changed" }
        assertEquals(200, logIn(email, "fresh-pass-2"))
        // The 401 for the old password shows that the change replaced it rather than adding a
        // second valid password.
        assertEquals(401, logIn(email, "secret-1"))
    }

    @Test
    fun aNewPictureIsCroppedAndUploadedAndARemovedOneStaysRemoved() {
        // Storage permissions are granted only in the tests that pick files, on top of the two
        // that signIn grants.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val dashboard = dashboard().get()
        val profile = dashboard.profileTab()

        // change: the picker's photo goes to the crop screen, which the manifest declares, then up to the backend
        profile.findViewById<View>(R.id.txt_editPic).performClick()
        // Index 1 of the edit-picture dialog's list is the choice that starts the chooser checked
        // below; the dialog opened from the picture icon uses index 0 to open the full-screen
        // picture.
        latestAlert().listView.performItemClick(null, 1, 1)
        shadowOf(Looper.getMainLooper()).idle()
        // The chooser is started for result from the dashboard activity, so its result is
        // delivered to the dashboard.
        val picker = shadowOf(dashboard).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.action)
        // A real PNG is written so that the returned URI points at a decodable 40 by 40 image
        // rather than an empty file.
        val photo = File(app.cacheDir, "me.png").apply { ImageIO.write(java.awt.image.BufferedImage(40, 40, 1), "png", this) }
        shadowOf(dashboard).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        shadowOf(Looper.getMainLooper()).idle()
        val crop = shadowOf(dashboard).nextStartedActivityForResult
        assertEquals(CropImageActivity::class.java.name, crop.intent.component!!.className)
        // A non-null resolveActivity proves that the manifest declares the crop screen, so the
        // intent would also start outside the test.
        assertNotNull(app.packageManager.resolveActivity(crop.intent, 0))
        shadowOf(dashboard).receiveResult(crop.intent, Activity.RESULT_OK, Intent())
        awaitUntil { snackbar(dashboard) == "Profile picture updated" }
        // The stored URL must lie under the backend's media path, and fetching it with status 200
        // shows that the file itself was stored, not just the field.
        assertTrue(backend.users[me]!!.get("profilePhotoURL").asString.startsWith(backend.url + "v2/media/"))
        val url = backend.users[me]!!.get("profilePhotoURL").asString
        assertEquals(200, OkHttpClient().newCall(Request.Builder().url(url).build()).execute().code())

        // remove: the full-screen picture's delete clears it on the backend, and the next load has none
        profile.findViewById<View>(R.id.imgIcon).performClick()
        latestAlert().listView.performItemClick(null, 0, 0)
        shadowOf(Looper.getMainLooper()).idle()
        val full = shadowOf(dashboard).nextStartedActivityForResult
        // The intent's string form is the failure message, so a mismatch prints every extra the
        // app did put.
        assertEquals(full.intent.toString(), url, full.intent.getStringExtra("PROFPICURL"))
        val picture = Robolectric.buildActivity(ProfilePictureActivity::class.java, Intent(full.intent)).setup().get()
        picture.findViewById<View>(R.id.btn_delete).performClick()
        // The picture screen's own result code and data are handed back to the dashboard as if the
        // screen had finished, because the two were built separately.
        shadowOf(dashboard).receiveResult(full.intent, shadowOf(picture).resultCode, shadowOf(picture).resultIntent)
        // The comparison is against false, so a record that lost the key passes, while a missing
        // record (null from ?.) does not.
        awaitUntil { backend.users[me]?.has("profilePhotoURL") == false }
        // The first name surviving shows that the removal touched only the photo field of the
        // record.
        assertEquals("Meera", backend.users[me]!!.get("firstName").asString)
        // A fresh fetch of the user details with the stored session id confirms that the next
        // load, not only the backend table, has no picture.
        assertNull(client.users.UsersApi.api.getUserDetails(me, SessionDatabase.getInstance(app).sessionDao().getCurrentSession().id)
                .execute().body()!!.profilePhotoURL)
        // Logging in still succeeds, so the picture calls left the account's password alone.
        assertEquals(200, logIn(backend.users[me]!!.get("email").asString, "secret-1"))
    }

    @Test
    fun supportDialsAndMailsTheTenantsSupportAndTheTabsTakeItsNames() {
        // nanoTime makes the email unique because the backend keeps its users across the tests of
        // this class.
        val email = "lata-${System.nanoTime()}@care.test"
        backend.addUser(JsonObject().apply {
            addProperty("firstName", "Meera"); addProperty("lastName", "Nair"); addProperty("email", email); addProperty("tenantId", TENANT)
        }, "pass-1")
        // The tenant config is inserted before logging in so that the login's configuration load
        // finds it; its nomenclatures rename the patients and caretakers features.
        backend.insert("tenantConfigs", JsonObject().apply {
            addProperty("id", TENANT); addProperty("tenantId", TENANT); addProperty("tenantName", "First Care")
            add("tenantSupport", JsonObject().apply { addProperty("email", "help@first.test"); addProperty("phoneNumber", "+15550100") })
            add("featureNomenclatures", JsonObject().apply {
                add("patients", JsonObject().apply { addProperty("name", "Residents") })
                add("caretakers", JsonObject().apply { addProperty("name", "Carer") })
            })
        })
        // With every stored session deleted, the app goes through the login screen instead of
        // reusing the session from signIn.
        SessionDatabase.getInstance(app).sessionDao().deleteAll()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.edt_email).setText(email)
        login.findViewById<EditText>(R.id.edt_password).setText("pass-1")
        login.findViewById<TextView>(R.id.btn_login).performClick()
        // The test waits for both the login screen to finish and the tenant config to be stored,
        // so the dashboard built next already has the renamed tabs.
        awaitUntil { login.isFinishing && InternalPortalConfigDb.getInstance(app).internalPortalConfigDao().get(TENANT) != null }
        val dashboard = next<DashBoardActivity>(login)
        val tabs = dashboard.findViewById<TabLayout>(R.id.tabs)
        // The patients tab now carries the tenant's name as its tag, so tab("Patients") would not
        // find it in this test.
        assertEquals("Residents", tabs.getTabAt(1)!!.tag)

        dashboard.profileTab().findViewById<View>(R.id.txtSupport).performClick()
        val support = next<SupportActivity>(dashboard)
        // The manifest must request CALL_PHONE; granting it at runtime alone would hide a missing
        // declaration.
        assertTrue(app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS)
                .requestedPermissions.contains(Manifest.permission.CALL_PHONE))
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        support.findViewById<View>(R.id.txt_call_us).performClick()
        var call: Intent? = null
        // The call intent is polled and the first non-null one is captured, because the call may
        // start only after asynchronous work.
        awaitUntil { shadowOf(support).nextStartedActivity?.also { call = it } != null }
        assertEquals(Intent.ACTION_CALL, call!!.action)
        // The tel: URI carries the tenant's configured support number unchanged.
        assertEquals("tel:+15550100", call!!.data.toString())

        support.findViewById<View>(R.id.txt_email_support).performClick()
        var mail: Intent? = null
        awaitUntil { shadowOf(support).nextStartedActivity?.also { mail = it } != null }
        assertEquals(Intent.ACTION_SENDTO, mail!!.action)
        assertArrayEquals(arrayOf("help@first.test"), mail!!.getStringArrayExtra(Intent.EXTRA_EMAIL))
        // The subject is the tenant's caretaker name followed by " query", taken from
        // featureNomenclatures.
        assertEquals("Carer query", mail!!.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    /**
     * Creates a patient user under a fixed tenant id and appends its id to the signed-in user's
     * ward list, creating that list on first use, and returns the id. Extra pairs become further
     * string properties. Each call adds a new record, so the same names twice give two patients.
     */
    private fun patient(first: String, last: String, vararg extra: Pair<String, String>) = backend.addUser(JsonObject().apply {
        addProperty("firstName", first); addProperty("lastName", last); addProperty("tenantId", "tenant-1"); addProperty("type", "PATIENT")
        extra.forEach { (k, v) -> addProperty(k, v) }
    }, "p").also { backend.wards.getOrPut(me) { mutableListOf() }.add(it) }

    @Test
    fun myPatientsAreListedSearchedRefreshedAddedAndOpened() {
        val asha = patient("Asha", "Rao")
        patient("Ravi", "Menon")
        val controller = dashboard()
        val dashboard = controller.get()
        val page = dashboard.tab("Patients").view!!
        val rows = page.findViewById<RecyclerView>(R.id.list_recycler)
        // The list fills from the backend after the dashboard starts, so the test waits on the
        // count instead of reading it once.
        awaitUntil { rows.adapter?.itemCount == 2 }

        // search by name, then clear it
        val search = dashboard.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.activity_search).actionView as SearchView
        // Passing false filters as the text changes, without a submit; lower-case "asha" finding
        // the capitalised name shows that the match ignores case.
        search.setQuery("asha", false)
        awaitUntil { rows.adapter!!.itemCount == 1 }
        assertEquals("Asha Rao", rows.row(0).findViewById<TextView>(R.id.txt_patient_name).text.toString())
        search.setQuery("", false)
        awaitUntil { rows.adapter!!.itemCount == 2 }

        // a patient assigned elsewhere shows after a pull to refresh
        patient("Kiran", "Das")
        // The third patient was added after the list loaded, so only this refresh can bring the
        // count to 3.
        pullToRefresh(page.findViewById(R.id.list_swipe_refresh))
        awaitUntil { rows.adapter!!.itemCount == 3 }

        // add a patient: a form without a last name is refused, a full one is created and assigned to me
        page.findViewById<View>(R.id.fab_listView).performClick()
        val form = next<CreatePatientProfileActivity>(dashboard)
        form.findViewById<EditText>(R.id.edt_first_name).setText("Sita")
        // With only the first name filled, saving shows a dialog whose message names the missing
        // last name, and nothing is created.
        shadowOf(form).clickMenuItem(R.id.save_patient)
        assertEquals("Enter last name", ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        val email = "sita-${System.nanoTime()}@care.test"
        // Weight "55" is a plain number, unlike the comma form that the next test refuses.
        fillAndSave(form, "55", email)
        awaitUntil { form.isFinishing }
        val created = backend.users.values.single { it.get("email")?.asString == email }
        // Spinner position 2, chosen in fillAndSave, is stored as Female.
        assertEquals("Female", created.get("gender").asString)
        // The new id in the signed-in user's ward list shows that the patient was assigned as well
        // as created.
        assertTrue(created.get("id").asString in backend.wards[me]!!)

        // back on the list, the new patient is there
        controller.pause().resume()
        awaitUntil { rows.adapter!!.itemCount == 4 }

        // a row opens that patient's profile
        search.setQuery("asha", false)
        // Filtering to one row makes row 0 the target whatever order the list uses.
        awaitUntil { rows.adapter!!.itemCount == 1 }
        rows.row(0).performClick()
        val profile = shadowOf(dashboard).nextStartedActivity
        assertEquals(PatientProfileActivity::class.java.name, profile.component!!.className)
        // The profile screen receives the patient's id under this key.
        assertEquals(asha, profile.getStringExtra("COM.PATIENT.PROFILE.KEY"))
    }

    @Test
    fun aPatientFormWhoseWeightIsNoNumberIsRefusedWithoutCreatingThePatient() {
        // The form is built on its own, without the dashboard, since only its validation is under
        // test.
        val form = Robolectric.buildActivity(CreatePatientProfileActivity::class.java).setup().get()
        val email = "sita-${System.nanoTime()}@care.test"
        form.findViewById<EditText>(R.id.edt_first_name).setText("Sita")
        // "55,5" has a comma as the decimal separator, which the form does not accept as a weight.
        fillAndSave(form, "55,5", email)
        assertEquals("Could not create the Patient", ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        assertFalse(form.isFinishing)
        // The form stays open and no user with this email exists, so the refusal left no patient
        // behind on the backend.
        assertTrue(backend.users.values.none { it.get("email")?.asString == email })
    }

    /** Fills the rest of Sita Iyer's form, with [weight] and [email], and saves it. */
    private fun fillAndSave(form: CreatePatientProfileActivity, weight: String, email: String) {
        form.findViewById<EditText>(R.id.edt_last_name).setText("Iyer")
        form.findViewById<EditText>(R.id.profContactNumber).setText("+15550123")
        form.findViewById<EditText>(R.id.profHeight).setText("160")
        form.findViewById<EditText>(R.id.profWeight).setText(weight)
        form.findViewById<EditText>(R.id.profemail).setText(email)
        // Position 2 of the gender spinner is the one the creation test expects to be stored as
        // Female.
        form.findViewById<Spinner>(R.id.spnrprofgend).setSelection(2)
        // The birth date is set through the form's date callback directly instead of through a
        // picker dialog.
        form.onDateTimeRecurrenceSet(1950, 4, 12, 0, 0, null, null)
        // Idling lets the updates posted by the callback land before saving.
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(form).clickMenuItem(R.id.save_patient)
    }

    @Test
    fun aContactsChatOpensTheConversationThatTheTwoHold() {
        val asha = patient("Asha", "Rao")
        // The guardian is linked by listing the patient's id in its own wardIds, not through
        // backend.wards, so it does not show as a patient of the signed-in user.
        val guardian = backend.addUser(JsonObject().apply {
            addProperty("firstName", "Vikram"); addProperty("lastName", "Rao"); add("wardIds", JsonArray().apply { add(asha) })
        }, "g")
        val dashboard = dashboard().get()
        val rows = dashboard.tab("Patients").view!!.findViewById<RecyclerView>(R.id.list_recycler)
        awaitUntil { rows.adapter?.itemCount == 1 }
        fun openContacts(): RecyclerView {
            // The patient row's call-guardian button opens a ContactsFragment sheet.
            rows.row(0).findViewById<View>(R.id.imv_call_guardian).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // last() picks the sheet just opened, since an earlier sheet may still be held by the
            // fragment manager when this runs a second time.
            val sheet = dashboard.supportFragmentManager.fragments.filterIsInstance<ContactsFragment>().last()
            val contacts = sheet.view!!.findViewById<RecyclerView>(R.id.contact_recycler_view)
            // The three contacts are the patient, the guardian and the signed-in user, in that
            // order, so row 1 is the guardian.
            awaitUntil { contacts.adapter?.itemCount == 3 }
            return contacts
        }
        // the patient, the guardian, then me: chat with the guardian
        val contacts = openContacts()
        val guardianRow = contacts.row(1)
        assertEquals("Vikram Rao", guardianRow.findViewById<TextView>(R.id.txt_contact_name).text.toString())
        assertEquals(View.VISIBLE, guardianRow.findViewById<View>(R.id.imageButton_chat).visibility)
        guardianRow.findViewById<View>(R.id.imageButton_chat).performClick()
        val intent = shadowOf(dashboard).nextStartedActivity
        assertEquals(ChatConversationActivity::class.java.name, intent.component!!.className)
        // The session id extra must name a chatSessions record whose participants are exactly the
        // signed-in user and the guardian.
        val sessionId = intent.getStringExtra(CTConstants.KEY_CHAT_SESSIONID)!!
        val session = backend.table("chatSessions")[sessionId]!!
        assertEquals(setOf(me, guardian), session.getAsJsonArray("chatParticipations").map { it.asJsonObject.get("participantId").asString }.toSet())

        val controller = Robolectric.buildActivity(ChatConversationActivity::class.java, intent).setup()
        val chat = controller.get()
        // Typing waits until the app's socket session is open and the backend lists the user on
        // this session's sockets.
        awaitUntil { chat.customWebSocketConnector?.session?.isOpen == true && me in backend.openChatSockets(sessionId) }
        chat.findViewById<EditText>(com.rentador.android.chat.R.id.messageInput).setText("Asha slept well")
        chat.findViewById<Button>(com.rentador.android.chat.R.id.messageSendButton).performClick()
        awaitUntil { backend.table("chatMessages").values.any { it.get("sessionId").asString == sessionId && it.get("content").asString == "Asha slept well" } }
        // The chat screen is taken through to destroy before the contacts sheet is reopened.
        controller.pause().stop().destroy()

        // the contacts list hands on the same session the next time
        val again = openContacts()
        again.row(1).findViewById<View>(R.id.imageButton_chat).performClick()
        assertEquals(sessionId, shadowOf(dashboard).nextStartedActivity.getStringExtra(CTConstants.KEY_CHAT_SESSIONID))
        // The same id is handed on and the pair has exactly one session, so the second chat reuses
        // the session instead of creating another.
        assertEquals(1, backend.table("chatSessions").values.count { s ->
            s.getAsJsonArray("chatParticipations").map { it.asJsonObject.get("participantId").asString }.toSet() == setOf(me, guardian)
        })
    }

    /**
     * Inserts a notification for the signed-in user and returns its generated id. The type is both
     * the title and the TYPE entry of dataMap, and the extra pairs join dataMap. createdOn sets
     * the order: in the test below, the entry at 4000 is row 0 and the one at 1000 is row 3,
     * newest first.
     */
    private fun notification(type: String, read: Boolean, createdOn: Long, vararg data: Pair<String, String>) =
            backend.insert("notifications", JsonObject().apply {
                addProperty("userId", me); addProperty("recieverId", me); addProperty("read", read); addProperty("active", true)
                addProperty("createdOn", createdOn); addProperty("title", type); addProperty("content", "About $type")
                add("dataMap", JsonObject().apply { addProperty("TYPE", type); data.forEach { (k, v) -> addProperty(k, v) } })
            }).get("id").asString

    @Test
    fun notificationsMarkedReadStayReadAndATapOpensItsScreen() {
        val vital = notification("VITAL_ADDED", false, 4_000, "VITAL_ID" to "vital-9")
        val appointment = notification("APPOINTMENT_CREATED", false, 3_000, "APPOINTMENT_ID" to "appt-3")
        notification("FORM_SUBMITTED", false, 2_000, "FORM_ID" to "form-2")
        notification("CAREPLAN_ASSIGN", true, 1_000, "CAREPLAN_ID" to "plan-1")
        val dashboard = dashboard().get()
        // Tab 3 has a custom view holding the unread badge; three of the four notifications are
        // unread, so it reads 3.
        val badge = dashboard.findViewById<TabLayout>(R.id.tabs).getTabAt(3)!!.customView!!.findViewById<TextView>(R.id.txt_notificationBadge)
        awaitUntil { badge.text.toString() == "3" }
        val rows = dashboard.tab("Notifications").view!!.findViewById<RecyclerView>(R.id.notification_base_recycler_home)
        awaitUntil { rows.adapter?.itemCount == 4 }
        // Row 3 is the oldest notification and is already read, so its mark-read control is
        // hidden.
        assertEquals(View.GONE, rows.row(3).findViewById<View>(R.id.txt_notificationMarkRead).visibility)

        // mark one read
        rows.row(1).findViewById<View>(R.id.txt_notificationMarkRead).performClick()
        // Row 1 is the appointment notification (createdOn 3000); the badge dropping from 3 to 2
        // shows that the count follows the backend.
        awaitUntil { backend.table("notifications")[appointment]!!.get("read").asBoolean && badge.text.toString() == "2" }

        // a tap marks it read and opens its vital
        rows.row(0).findViewById<View>(R.id.lyt_constraint).performClick()
        // Tapping row 0, the vital notification, opens its screen and also marks it read, taking
        // the badge from 2 to 1.
        val opened = shadowOf(dashboard).nextStartedActivity
        assertEquals(VitalDetailsActivity::class.java.name, opened.component!!.className)
        assertEquals("vital-9", opened.getStringExtra(VitalDetailsActivity.VITAL_ID_KEY))
        awaitUntil { backend.table("notifications")[vital]!!.get("read").asBoolean && badge.text.toString() == "1" }

        // mark all read: the badge goes, and a new dashboard finds them all read
        shadowOf(dashboard).clickMenuItem(R.id.action_markAllAsRead)
        // After marking all as read, every notification of this user is read on the backend and
        // the badge is hidden, not merely showing zero.
        awaitUntil { backend.table("notifications").values.filter { it.get("userId").asString == me }.all { it.get("read").asBoolean } && !badge.isShown }
        awaitUntil { (0 until 4).all { rows.row(it).findViewById<View>(R.id.txt_notificationMarkRead).visibility == View.GONE } }
        // A second dashboard reloads from the backend, proving that the read state persisted and
        // was not held only in the first screen's adapter.
        val again = dashboard().get()
        val freshRows = again.tab("Notifications").view!!.findViewById<RecyclerView>(R.id.notification_base_recycler_home)
        awaitUntil { freshRows.adapter?.itemCount == 4 }
        assertTrue((0 until 4).all { freshRows.row(it).findViewById<View>(R.id.txt_notificationMarkRead).visibility == View.GONE })
    }

    @Test
    fun eachNotificationTypeOpensItsScreenWithTheKeysItReads() {
        fun open(type: String, vararg data: Pair<String, String>): Intent? {
            // A bare Activity hosts the navigation, so only the intent started by the helper is
            // recorded.
            val host = Robolectric.buildActivity(Activity::class.java).setup().get()
            // Only the data map changes from call to call, merging TYPE with the given pairs;
            // token-9 is the token the helper forwards to the prescription and health score
            // screens.
            NotificationNavigationHelper().navigateToDetail(Notifications(0, true, me, "", "n", null, null,
                    HashMap(mapOf("TYPE" to type) + data)), host, "token-9")
            return shadowOf(host).nextStartedActivity
        }
        open("APPOINTMENT_DELETED", "APPOINTMENT_ID" to "appt-1")!!.let {
            assertEquals(AppointmentDetailActivity::class.java.name, it.component!!.className)
            assertEquals("appt-1", it.getStringExtra("COM.RENTADOR.NOTIFICATIONS.APPOINTMENTID"))
        }
        open("FORM_SUBMITTED", "FORM_ID" to "form-1")!!.let {
            assertEquals(ActionItemFormActivity::class.java.name, it.component!!.className)
            assertEquals("form-1", it.getStringExtra(FormConstants.FORMID))
        }
        open("VITAL_LIMIT_CROSSED", "VITAL_ID" to "vital-1")!!.let { assertEquals("vital-1", it.getStringExtra(VitalDetailsActivity.VITAL_ID_KEY)) }
        open("CAREPLAN_ASSIGN", "CAREPLAN_ID" to "plan-1")!!.let {
            assertEquals(CarePlanActivity::class.java.name, it.component!!.className)
            assertEquals("plan-1", it.getStringExtra(CarePlanActivity.CAREPLAN_ID))
        }
        open("ACKNOWLEDGEMENT_PROVIDED", "ACTION_ITEM_ID" to "item-1")!!.let {
            assertEquals(RpmHistoryActivity::class.java.name, it.component!!.className)
            assertEquals("item-1", it.getStringExtra(RpmHistoryActivity.ACTION_ITEM_ID))
        }
        open("PRESCRIPTION_ADDED", "PRESCRIPTION_ID" to "rx-1", "PATIENT_ID" to "p-1")!!.let {
            assertEquals(AddPrescriptionsActivityMedicine::class.java.name, it.component!!.className)
            assertEquals("rx-1", it.getStringExtra("PRESCRIPTION_ID"))
            assertEquals("token-9", it.getStringExtra("com.lanridor.meicineLibrary.token"))
        }
        open("RI_HEALTH_SCORE", "PATIENT_ID" to "p-1")!!.let {
            assertEquals(HealthScoreActivity::class.java.name, it.component!!.className)
            assertEquals("p-1", it.getStringExtra("patientId"))
            assertEquals("token-9", it.getStringExtra("token"))
        }
        // an ad hoc task opens nothing, nor does a vital without its id
        assertNull(open("ADHOCTASK_ASSIGN"))
        // open answers null when the helper starts no activity.
        assertNull(open("VITAL_ADDED"))
    }

    @Test
    fun aNewCredentialIsUploadedListedAndDownloads() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // One certificate is seeded so that the list starts with one row; validTill is 86,400,000
        // ms after effectiveFrom, which is one day.
        backend.insert("certificates", JsonObject().apply {
            addProperty("userId", me); addProperty("certificateType", "Resume"); addProperty("certificateURL", "cv.pdf")
            addProperty("effectiveFrom", 0L); addProperty("validTill", 86_400_000L); addProperty("state", "ACTIVE")
        })
        val dashboard = dashboard().get()
        dashboard.profileTab().findViewById<View>(R.id.txtCredentials).performClick()
        val list = next<CredentialsListActivity>(dashboard)
        val rows = list.findViewById<RecyclerView>(R.id.BaseListViewHelper_RecyclerView)
        awaitUntil { rows.adapter!!.itemCount == 1 }

        list.findViewById<View>(R.id.add_credential).performClick()
        val add = next<AddCredentialsActivity>(list)
        add.findViewById<View>(R.id.btn_select_file).performClick()
        // The chooser's result is a file URI for a small text file named licence.pdf, whose text
        // is checked again after download.
        val chooser = shadowOf(add).nextStartedActivityForResult
        val licence = File(app.cacheDir, "licence.pdf").apply { writeText("licence no. 42") }
        shadowOf(add).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(licence)))
        add.findViewById<View>(R.id.credentials_selection_editText).performClick()
        // Tapping the type field starts CredentialTypeActivity for result, and building it from
        // that request lets its result be passed back below.
        val typeRequest = shadowOf(add).nextStartedActivityForResult
        val types = Robolectric.buildActivity(CredentialTypeActivity::class.java, typeRequest.intent).setup().get()
        val typeRows = types.findViewById<RecyclerView>(R.id.credentials_document_type_list)
        (0 until typeRows.adapter!!.itemCount).map { typeRows.row(it) }
                .first { it.findViewById<TextView>(R.id.document_name).text.toString() == "Driver License" }.performClick()
        shadowOf(add).receiveResult(typeRequest.intent, shadowOf(types).resultCode, shadowOf(types).resultIntent)
        // Each date field opens a DatePickerDialog, which is set to 15 January (month 0) of 2020
        // and 2030 and confirmed with the positive button.
        listOf(R.id.valid_from_edittext to 2020, R.id.valid_upto_editText to 2030).forEach { (field, year) ->
            add.findViewById<View>(field).performClick()
            val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
            picker.updateDate(year, 0, 15)
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        add.findViewById<View>(R.id.create_credential).performClick()
        // The test waits for any snackbar and then checks its text, so a wrong message fails with
        // that text instead of a timeout.
        awaitUntil { snackbar(add) != null }
        assertEquals("File uploaded", snackbar(add))
        assertTrue(add.isFinishing)
        // single() fails if the upload created no Driver License certificate for this user, or
        // more than one.
        val created = backend.table("certificates").values.single { it.get("userId").asString == me && it.get("certificateType").asString == "Driver License" }
        // The stored URL is a path that ends with the uploaded file's name.
        assertTrue(created.get("certificateURL").asString.endsWith("/licence.pdf"))

        // the list shows it after a pull to refresh, and its download fetches the uploaded file
        pullToRefresh(list.findViewById(R.id.credentials_list))
        // The new certificate shows only after the refresh, next to the seeded one.
        awaitUntil { rows.adapter!!.itemCount == 2 }
        val row = (0 until 2).map { rows.row(it) }.first {
            it.findViewById<TextView>(R.id.credentials_row_credential_type).text.toString() == "Driver License"
        }
        row.findViewById<View>(R.id.download_credential_button).performClick()
        val downloads = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        // The last enqueued request is the one this click made; requestCount minus one is its
        // index.
        val request = downloads.getRequest(downloads.requestCount - 1L)
        val url = shadowOf(request).uri.toString()
        // The download URL is the backend's media path joined with the stored certificate path.
        assertEquals(backend.url + "v2/media/" + created.get("certificateURL").asString, url)
        // Fetching that URL returns the exact text written to the file, so the content survives
        // the upload and the download.
        assertEquals("licence no. 42", OkHttpClient().newCall(Request.Builder().url(url).build()).execute().body()!!.string())
    }

    @Test
    fun aCarePlanPushOpensThatCarePlanAndTheAppLogsToCrashlytics() {
        // The action and extra mimic a push for an assigned care plan; the dashboard must start
        // the care plan during creation, without any tap.
        val dashboard = dashboard(Intent("CAREPLAN_ASSIGN").putExtra("CAREPLAN_ID", "plan-7")).get()
        val opened = shadowOf(dashboard).nextStartedActivity
        assertEquals(CarePlanActivity::class.java.name, opened.component!!.className)
        assertEquals("plan-7", opened.getStringExtra(CarePlanActivity.CAREPLAN_ID))
        // A ReleaseTree must be among the trees planted in Timber.
        assertTrue(Timber.forest().any { it is ReleaseTree })
        // The dashboard stays open behind the care plan screen.
        assertFalse(dashboard.isFinishing)
    }
}

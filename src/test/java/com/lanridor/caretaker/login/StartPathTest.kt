/*
 * Runs the caretaker app's start path under Robolectric against a shared test backend. The path
 * goes from the splash screen through log in to the dashboard's tabs, badge and log out. Separate
 * tests drive the session manager, the log in view model and the configuration manager directly.
 * Before each test the session table is emptied and a new caretaker and tenant configuration are
 * added under nanoTime-based ids, so rows left by other tests on the same backend never match.
 * Background work is waited for with awaitUntil. The main looper is idled where a click's effects
 * are posted rather than run at once.
 */
package com.lanridor.caretaker.login

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.rentador.com.database.tenantConfig.ConfigurationDatabase
import android.rentador.com.database.internalportalconfig.InternalPortalConfigDb
import android.rentador.com.database.session.Session
import android.rentador.com.database.session.SessionDatabase
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.widget.EditText
import android.widget.TextView
import android.view.View
import client.session.SessionsService
import client.session.models.CreateSessionRequest
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.rentador.android.views.fragments.RentadorListView
import java.util.Calendar
import com.lanridor.caretaker.ConfigurationManager
import com.lanridor.caretaker.R
import com.lanridor.caretaker.SessionManager
import com.lanridor.caretaker.dashboard.DashBoardActivity
import com.lanridor.caretaker.dashboard.DashBoardPagerAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** From the launcher through log in to the dashboard, and the session and configuration rules under it. */
@RunWith(RobolectricTestRunner::class)
class StartPathTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            // Read only so that the shared backend is set up once, before any test or @Before
            // method.
            TestBackend.backend
        }
    }

    /**
     * Resolved on every use, so it always names the current test's application.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private lateinit var email: String
    private lateinit var tenant: String
    /**
     * These hold the user made in caretaker(): tests log in with the email, match rows by tenant,
     * and link wards to the caretaker id.
     */
    private lateinit var caretakerId: String

    @Before
    fun caretaker() {
        // Emptied first so the splash screen never finds a session left over from an earlier test.
        SessionDatabase.getInstance(app).sessionDao().deleteAll()
        tenant = "tenant-${System.nanoTime()}"
        email = "ravi-${System.nanoTime()}@care.test"
        // The password "right-pass" is the one both signIn and signedIn use.
        caretakerId = TestBackend.backend.addUser(JsonObject().apply {
            addProperty("firstName", "Ravi"); addProperty("lastName", "Iyer")
            addProperty("email", email); addProperty("tenantId", tenant)
        }, "right-pass")
        // The row's tenant name, support email and "Residents" patients name are what the log in
        // test reads back. The dashboard test expects "Residents" as its second tab title.
        TestBackend.backend.insert("tenantConfigs", JsonObject().apply {
            addProperty("id", tenant); addProperty("tenantId", tenant); addProperty("tenantName", "Green Care")
            add("tenantSupport", JsonObject().apply { addProperty("email", "help@green.test") })
            add("featureNomenclatures", JsonObject().apply { add("patients", JsonObject().apply { addProperty("name", "Residents") }) })
        })
    }

    /**
     * Returns null while no snackbar view is in the window, which is what the test polls on.
     */
    private fun snackbar(activity: android.app.Activity) =
            activity.window.decorView.findViewById<TextView>(android.support.design.R.id.snackbar_text)?.text?.toString()

    private fun signIn(login: LoginActivity, password: String) {
        login.findViewById<EditText>(R.id.edt_email).setText(email)
        login.findViewById<EditText>(R.id.edt_password).setText(password)
        // The click starts log in asynchronously, so callers must wait for its outcome.
        login.findViewById<TextView>(R.id.btn_login).performClick()
    }

    @Test
    fun splashOpensLogInAndTheRightPasswordOpensTheDashboard() {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        // The splash screen decides on a background result, so the test waits until it finishes
        // before reading the activity it started.
        awaitUntil { splash.isFinishing }
        val toLogin = shadowOf(splash).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, toLogin.component!!.className)

        val login = Robolectric.buildActivity(LoginActivity::class.java, toLogin).setup().get()
        signIn(login, "wrong-pass")
        awaitUntil { snackbar(login) != null }
        assertEquals("Wrong email or password", snackbar(login))
        assertFalse(login.isFinishing)
        // A failed log in must leave no stored session behind.
        assertNull(SessionDatabase.getInstance(app).sessionDao().getCurrentSession())

        signIn(login, "right-pass")
        awaitUntil { login.isFinishing }
        assertEquals(DashBoardActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        val session = SessionDatabase.getInstance(app).sessionDao().getCurrentSession()
        assertEquals(tenant, session.tenantId)
        // The user's details are filled into the stored session after it is created, so the first
        // name has to be waited for.
        awaitUntil { SessionDatabase.getInstance(app).sessionDao().getCurrentSession().userDetails?.firstName == "Ravi" }

        // a stored session goes straight to the dashboard, whose tabs follow the tenant's configuration
        listOf(false, false, true).forEach { read ->
            TestBackend.backend.insert("notifications", JsonObject().apply {
                // Three notifications for this user, two with read false; the badge below expects
                // 2.
                addProperty("id", "n-${System.nanoTime()}"); addProperty("userId", session.userId); addProperty("read", read)
            })
        }
        val again = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        awaitUntil { again.isFinishing }
        val toDashboard = shadowOf(again).nextStartedActivity
        assertEquals(DashBoardActivity::class.java.name, toDashboard.component!!.className)
        val dashboard = Robolectric.buildActivity(DashBoardActivity::class.java, toDashboard).setup().get()
        val tabs = dashboard.findViewById<TabLayout>(R.id.tabs)
        // The tags are the tab titles; the second tab takes the tenant's patients name,
        // "Residents".
        assertEquals(listOf("To-do", "Residents", "Appointments", "Notifications", "Profile"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.tag })
        assertEquals("To-do", dashboard.supportActionBar!!.title.toString())
        // the Notifications tab's badge counts the two unread ones
        val badge = tabs.getTabAt(3)!!.customView!!.findViewById<TextView>(R.id.txt_notificationBadge)
        // Index 3 is the Notifications tab; the count arrives asynchronously, so the test polls
        // until the badge is shown with "2".
        awaitUntil { badge.isShown && badge.text.toString() == "2" }

        // each tab opens its page under its own title
        val pages = dashboard.findViewById<ViewPager>(R.id.viewpager)
        (0 until tabs.tabCount).forEach { i ->
            tabs.getTabAt(i)!!.select()
            // Idling runs the page switch and title change that selecting a tab posts.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(tabs.getTabAt(i)!!.tag, dashboard.supportActionBar!!.title.toString())
            val page = (pages.adapter as DashBoardPagerAdapter).getItem(i)
            // getItem returns the adapter's fragment for that index, which must be attached and
            // visible.
            assertTrue(page.isAdded && page.view!!.isShown)
        }

        // log out from the Profile tab, confirmed, returns to log in
        dashboard.findViewById<TextView>(R.id.txtLogout).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The confirm button's log out work is posted, so the looper is idled before checking the
        // result.
        shadowOf(Looper.getMainLooper()).idle()
        // The log in screen is started from the application, not the dashboard, so the application
        // shadow records it.
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertNull(SessionDatabase.getInstance(app).sessionDao().getCurrentSession())
    }

    /** The caretaker's session, stored as log in stores it. */
    private fun signedIn() {
        // A real session is created through the backend's sessions API, and its id becomes the
        // stored token.
        val token = SessionsService.api.create(CreateSessionRequest(email, "right-pass")).execute().body()!!.id
        SessionDatabase.getInstance(app).sessionDao().insert(Session(tenant, token, caretakerId))
    }

    /** A start with a stored session: the splash screen opens the dashboard. */
    private fun startToDashboard(): DashBoardActivity {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        awaitUntil { splash.isFinishing }
        // The dashboard is built from the exact intent the splash screen started, so any extras it
        // carries are kept.
        return Robolectric.buildActivity(DashBoardActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
    }

    @Test
    fun patientsTabShowsEachWardsAgeFromTheirDateOfBirth() {
        signedIn()
        // Born 75 years and one day before today, so this year's birthday has always passed and
        // the age reads 75 on any date.
        val born = Calendar.getInstance().apply { add(Calendar.YEAR, -75); add(Calendar.DAY_OF_MONTH, -1) }.timeInMillis
        listOf(Triple("Asha", "FEMALE", born), Triple("Bala", "MALE", null)).forEach { (name, gender, dateOfBirth) ->
            val ward = TestBackend.backend.addUser(JsonObject().apply {
                addProperty("firstName", name); addProperty("lastName", "Rao"); addProperty("tenantId", tenant)
                addProperty("gender", gender); addProperty("dateOfBirth", dateOfBirth)
            }, "p")
            // Listing the ward under the caretaker id is what puts it on the caretaker's patients
            // tab.
            TestBackend.backend.wards.getOrPut(caretakerId) { mutableListOf() }.add(ward)
        }

        val dashboard = startToDashboard()
        val tabs = dashboard.findViewById<TabLayout>(R.id.tabs)
        tabs.getTabAt(1)!!.select()
        val page = (dashboard.findViewById<ViewPager>(R.id.viewpager).adapter as DashBoardPagerAdapter).getItem(1)
        val list = page.view!!.findViewById<RentadorListView>(R.id.list_recycler_view).recyclerView
        // The list is measured and laid out at 480 by 2000 pixels on each call; without a layout
        // pass the RecyclerView has no child rows to read. Rows map the name text to the age text.
        val rows = {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 480, 2000)
            (0 until list.childCount).map { list.getChildAt(it) }.associate {
                it.findViewById<TextView>(R.id.txt_patient_name).text.toString() to it.findViewById<TextView>(R.id.txt_patient_age).text.toString()
            }
        }
        // the age comes from the date of birth; without one it is unknown
        awaitUntil { rows().keys == setOf("Asha Rao", "Bala Rao") }
        // Age and gender initial are joined by a slash: 75 and FEMALE give "75/F", and a missing
        // date of birth shows "--" in place of an age.
        assertEquals(mapOf("Asha Rao" to "75/F", "Bala Rao" to "--/M"), rows())
    }

    @Test
    fun sessionManagerLogsOutToTheLogInScreenOnlyFromASignedInSession() {
        val manager = SessionManager.getInstance(app)
        // The first log out clears any session in the manager, and its started activity is then
        // discarded.
        manager.logOut()
        shadowOf(app).clearNextStartedActivities()
        manager.logOut()
        // With nothing signed in, a second log out starts no screen.
        assertNull(shadowOf(app).nextStartedActivity)

        val session = Session(tenant, "token-1", "user-1")
        SessionDatabase.getInstance(app).sessionDao().insert(session)
        manager.login(session)
        // login makes the given session the manager's current session.
        assertEquals("token-1", SessionManager.currentSession!!.id)
        // logging in loads the tenant's configuration from the bundled defaults
        assertEquals(true, ConfigurationManager.getInstance(app).configuration!!.careplanConfig!!.hasCareplan)

        manager.logOut()
        assertNull(SessionManager.currentSession)
        assertNull(SessionDatabase.getInstance(app).sessionDao().getCurrentSession())
        val next = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        // CLEAR_TASK means the log in screen replaces the whole back stack.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    @Test
    fun logInStoresTheTenantConfigurationAndFallsBackWithoutOne() {
        val viewModel = LoginViewModel(app)
        viewModel.setSession(Session(tenant, "token-2", "user-2"))
        // setSession stores the session asynchronously; getTenantConfig is called only once the
        // row exists.
        awaitUntil { SessionDatabase.getInstance(app).sessionDao().getCurrentSession()?.id == "token-2" }
        viewModel.getTenantConfig()
        awaitUntil { viewModel.tenantConfigLiveData.value is TenantConfigResponse.Success }
        val dao = InternalPortalConfigDb.getInstance(app).internalPortalConfigDao()
        // The tenant configuration is written after the live data turns Success, so the stored row
        // is polled for separately.
        awaitUntil { dao.get(tenant) != null }
        assertEquals("Green Care", dao.get(tenant)!!.tenantName)
        assertEquals("Residents", dao.get(tenant)!!.featureNomenclature!!.patients!!.name)
        assertEquals("help@green.test", dao.get(tenant)!!.tenantSupport!!.email)

        // a tenant without a configuration gives the failure, and nothing is stored
        val unknown = LoginViewModel(app)
        unknown.setSession(Session("tenant-none", "token-3", "user-3"))
        unknown.getTenantConfig()
        awaitUntil { unknown.tenantConfigLiveData.value is TenantConfigResponse.Failure }
        // The Failure result leaves no row for the unknown tenant.
        assertNull(dao.get("tenant-none"))
    }

    @Test
    fun configurationFlagsComeFromTheStoredRowBeforeTheBundledDefaults() {
        val manager = ConfigurationManager.getInstance(app)
        // Here the tenant has no stored configuration row, so the manager takes the bundled
        // defaults and stores them under the tenant.
        manager.getRemoteConfig(tenant)
        val defaults = manager.configuration!!
        assertEquals(true, defaults.appointmentConfig!!.hasAppointments)
        assertEquals(false, defaults.mayaConfig!!.isMayaEnabled)
        assertEquals(tenant, ConfigurationDatabase.getInstance(app).configurationDao()[tenant]!!.tenantId)

        // a tenant whose stored row turns appointments off keeps that flag, and the dashboard drops the tab
        val other = "$tenant-b"
        // The stored defaults are copied into a second tenant's row with appointments turned off;
        // getRemoteConfig for that tenant must use this row.
        ConfigurationDatabase.getInstance(app).configurationDao().insert(defaults.copy(
                tenantId = other, appointmentConfig = defaults.appointmentConfig!!.copy(hasAppointments = false)))
        manager.getRemoteConfig(other)
        assertEquals(false, manager.configuration!!.appointmentConfig!!.hasAppointments)
        SessionDatabase.getInstance(app).sessionDao().insert(Session(other, "token-4", "user-4"))
        // Built without an intent, the dashboard reads the session just inserted, so it follows
        // the second tenant's configuration.
        val dashboard = Robolectric.buildActivity(DashBoardActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val tabs = dashboard.findViewById<TabLayout>(R.id.tabs)
        // The Appointments tab is gone, and with no tenant configuration row for this tenant the
        // second tab keeps the name "Patients".
        assertEquals(listOf("To-do", "Patients", "Notifications", "Profile"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.tag })
    }

    @Test
    fun aTenantsRemoteValueTurnsAFeatureOffAndTheDashboardDropsItsTab() {
        val manager = ConfigurationManager.getInstance(app)
        // The bundled asset JSON is the starting value; only has_appointments is flipped, so every
        // other flag keeps its default.
        val remote = JsonParser().parse(manager.getAssetJsonData(app)).asJsonObject
        remote.getAsJsonObject("appointment_config").addProperty("has_appointments", false)
        // The console value is keyed by an underscore followed by the tenant id.
        FirebaseRemoteConfig.setConsoleValue("_$tenant", remote.toString())
        signedIn()

        // the first start keeps the tenant's fetched values; the next one starts with them
        startToDashboard()
        // The fetched value reaches the stored row in the background, so the next start waits for
        // it.
        awaitUntil { ConfigurationDatabase.getInstance(app).configurationDao()[tenant]?.appointmentConfig?.hasAppointments == false }
        val tabs = startToDashboard().findViewById<TabLayout>(R.id.tabs)
        // The second start reads the stored row, so its dashboard has no Appointments tab.
        assertEquals(listOf("To-do", "Patients", "Notifications", "Profile"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.tag })
    }
}

/*
 * Hosts the caretaker's main tabbed screen and sends incoming notification intents on to the
 * matching detail screen. onCreate loads a portal config and the current session, builds the tab
 * list from the view model's configuration and attaches it to a non-swipeable pager, then styles
 * each tab. It then checks the intent action and starts at most one detail activity. The
 * notifications badge is fed by the view model: updateNotificationCOunt asks for a count on create
 * and on every resume, and the observer from setUpDataObserver writes the result into the badge.
 * Tab listeners tint icons and set the toolbar title, and closing takes a second back press within
 * three seconds.
 */
package com.lanridor.caretaker.dashboard

import android.Manifest
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.content.pm.PackageManager
import android.rentador.com.database.internalportalconfig.InternalPortalConfigDb
import android.rentador.com.database.internalportalconfig.model.InternalPortalConfig
import android.rentador.com.database.session.SessionDatabase
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.Snackbar
import android.support.design.widget.TabLayout
import android.support.v4.app.ActivityCompat
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.rentador.android.chat.CTConstants
import com.rentador.android.chat.revamp.activity.ChatConversationActivity
import com.rentador.android.views.viewpager.NonSwipeableViewPager
import com.rentador.forms.FormConstants
import com.rentador.forms.intervention_form.ActionItemFormActivity
import com.rentador.medicines.addEditPRESCRIPTIONS.AddPrescriptionsActivityMedicine
import com.crashlytics.android.Crashlytics
import com.lanridor.caretaker.R
import com.lanridor.caretaker.actionGroup.fragments.ToDoActionItemFragment
import com.lanridor.caretaker.appointments.AppointmentFragment
import com.lanridor.caretaker.appointments.appointmentDetail.AppointmentDetailActivity
import com.lanridor.caretaker.care_plan.careplanOverView.CarePlanActivity
import com.lanridor.caretaker.dashboard.fragments.NotificationsFragment
import com.lanridor.caretaker.dashboard.fragments.ProfileFragment
import com.lanridor.caretaker.dashboard.patients.PatientsFragment
import com.lanridor.caretaker.todoDetailPage.TodoDetailPage
import com.lanridor.caretaker.utils.CaretakerConstants
import com.lanridor.caretaker.vitalHistory.VitalsHistoryActivity

import kotlinx.android.synthetic.main.activity_dashboard.*
import org.jetbrains.anko.startActivity

class DashBoardActivity : AppCompatActivity() {

    /**
     * Read once in onCreate. It supplies custom names for the patients and appointments tabs, and
     * when it or a name is null the built-in labels are used.
     */
    private var internalPortalConfig: InternalPortalConfig? = null
    /**
     * Set by the first qualifying back press and cleared by a delayed runnable three seconds
     * later. While it is true, the next back press finishes the activity.
     */
    private var backClicked: Boolean = false
    /**
     * Found by the same id as viewPager in onCreate, so both name one view. It must be assigned
     * before setupViewPager, because setUpCustomTabs adds its page-change listener to it.
     */
    private lateinit var nonSwipableViewPager: NonSwipeableViewPager
    private var sessionId: String? = null

    /**
     * ViewModelProviders.of(this) scopes the view model to this activity, so the same instance,
     * and its observed results, survive configuration changes.
     */
    private val viewmodel by lazy {
        ViewModelProviders.of(this).get(DashBoardViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dashboard)
        // The config is looked up under the session's tenant, as login stored it.
        val session = SessionDatabase.getInstance(this).sessionDao().getCurrentSession()
        internalPortalConfig = InternalPortalConfigDb.getInstance(this)
                .internalPortalConfigDao()
                .get(session.tenantId)
        sessionId = session.id

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        nonSwipableViewPager = findViewById<NonSwipeableViewPager>(R.id.viewpager)
        setSupportActionBar(toolbar)
        // The permissions are requested with codes 10 and 11, and nothing here acts on the answer.
        requestLocationPermission()
        requestRecordAudioPermission()
        val viewPager = findViewById<ViewPager>(R.id.viewpager)
        setUpToolBar()
        // The tabs are linked before the adapter is set, so that setting it in setupViewPager
        // fills the tabs, which setUpCustomTabs then restyles. Linking after styling would rebuild
        // the tabs from the adapter and drop the custom views and icons.
        tabs.setupWithViewPager(viewPager)
        setupViewPager(viewPager);

        updateNotificationCOunt()
        // The count request above may finish first. LiveData hands the latest value to a new
        // observer, so that result still reaches the badge.
        setUpDataObserver()
        // Only one branch runs, and an unknown or missing action just shows the dashboard. The
        // chat branch is wrapped because gotoChatpage casts an extra and can throw; on failure the
        // dashboard stays open.
        if (intent.action == "READ_CHAT_MESSAGE") {
            try {
                gotoChatpage(intent)
            }catch (e:Exception){
                e.printStackTrace()
                Crashlytics.log(Log.getStackTraceString(e))
            }
        } else if (intent.action == "VITAL_VIEW") {
            goToVitalGraph()
        } else if (intent.action == "APPOINTMENT_CREATED") {
            gotoAppointmentDetail(intent)
        } else if (intent.action == "FORM_SUBMITTED") {
            gotoFilledForm(intent)
        } else if (intent.action == "TODO_TASK_SKIPPED") {
            gotoTodoDetail(intent)
        } else if (intent.action == "CAREPLAN_ASSIGN") {
            gotoCareplan(intent)
        } else if (intent.action == "PRESCRIPTION_ADDED") {
            navigateToPrescription(intent)
        }
    }

    /**
     * Forwards CAREPLAN_ID under the key CarePlanActivity reads. A missing extra is passed on as null.
     */
    private fun gotoCareplan(intent: Intent) {
        val careplanId = intent.getStringExtra("CAREPLAN_ID")
        val careplanIntent = Intent(this, CarePlanActivity::class.java)
        careplanIntent.putExtra(CarePlanActivity.CAREPLAN_ID, careplanId)
        startActivity(careplanIntent)
    }

    private fun navigateToPrescription(intent: Intent) {
        val patient_id = intent.getStringExtra("PATIENT_ID")
        val prescription_id = intent.getStringExtra("PRESCRIPTION_ID")
        // Anko builds the intent from these pairs. The session id is the token, the assigner is an
        // empty string and isFromNotification is always true.
        startActivity<AddPrescriptionsActivityMedicine>("com.lanridor.meicineLibrary.token" to sessionId, "com.lanridor.medicineLibrary.user_id" to patient_id, "ASSIGNERID" to "", "PRESCRIPTION_ID" to prescription_id, "isFromNotification" to true)
    }

    /**
     * Refreshing here keeps the badge current with changes made while the activity was in the
     * background.
     */
    override fun onResume() {
        updateNotificationCOunt()
        super.onResume()
    }

    fun updateNotificationCOunt() {
        // Returns nothing. The count arrives later through viewmodel.results, which
        // setUpDataObserver observes.
        viewmodel.getNotificationCount(this)
    }

    private fun setUpDataObserver() {
        viewmodel.results.observe(this, Observer<DashBoardViewModel.NotificationCountResponse> {
            // Any response other than Success is treated as zero, which hides the badge.
            when (it) {
                is DashBoardViewModel.NotificationCountResponse.Success -> setBadgeCount(it.count)
                else -> setBadgeCount(0)
            }
        })
    }

    private fun goToVitalGraph() {
        // Reads from the activity's own launch intent, not a parameter. VITAL_TYPE fills both the
        // type key and the history key.
        var vitalIntent = Intent(this, VitalsHistoryActivity::class.java)
        vitalIntent.putExtra("KEY_PATIENT_ID", intent.getStringExtra("PATIENT_ID"))
        vitalIntent.putExtra("KEY_VITAL_VITAL_TYPE", intent.getStringExtra("VITAL_TYPE"))
        vitalIntent.putExtra("KEY_VITAL_VITAL_HISTORY", intent.getStringExtra("VITAL_TYPE"))
        startActivity(vitalIntent)
    }

    private fun setBadgeCount(count: Int) {
        try {
            // The notifications tab is found by its tag, since its position depends on the
            // configuration. If it has no custom view, the null-checked chain yields null and
            // the badge is left as it is.
            val notificationsTab = (0 until tabs.tabCount).mapNotNull { tabs.getTabAt(it) }
                    .firstOrNull { it.tag == getString(R.string.notifications) }
            val txtCount = notificationsTab?.customView?.findViewById<TextView>(R.id.txt_notificationBadge)
            if (count > 0) {
                txtCount?.visibility = View.VISIBLE
                // Example: 150 shows the text_notif_count_large string, 42 shows "42", and 0 or
                // less hides the badge.
                if (count > 99) {
                    Log.e("Notification Count", "" + count);
                    txtCount?.text = getString(R.string.text_notif_count_large)
                } else {
                    txtCount?.text = "$count"
                }
            } else {
                txtCount?.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setUpCustomTabs(adapter: DashBoardPagerAdapter) {
        // Runs after the adapter has filled the tabs. Text is cleared so that each tab shows only
        // an icon, or the badge layout for notifications.
        var tabCount = tabs.tabCount;
        for (i in 0 until tabCount) {
            val tab = tabs.getTabAt(i)!!
            tab.text = ""
            if (adapter.getPageTitle(i) == getString(R.string.notifications)) {
                tab.setCustomView(R.layout.item_notification_badge)
            } else {
                tab.setIcon(adapter.getTabIcon(i))
            }
            // The title is kept as the tag so the listeners can spot the notifications tab by
            // comparing it with the notifications string.
            tab.tag = adapter.getPageTitle(i);
        }
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                tabSelected(adapter, tab, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                try {
                    if (tab?.tag == getString(R.string.notifications)) {
                        tab?.customView?.apply {
                            val v = findViewById<ImageView>(R.id.img_bell)
                            v?.clearColorFilter()
                        }

                    } else {
                        // Every tab other than notifications is expected to have an icon. A null
                        // here throws and is caught, which leaves the tint in place.
                        tab!!.icon!!.clearColorFilter()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tabSelected(adapter, tab, false)
            }

        })
        nonSwipableViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                // Both callbacks keep the toolbar title in step with the current page, including
                // page changes made in code.
                setToolbarTitle(adapter.getPageTitle(nonSwipableViewPager.currentItem))
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                setToolbarTitle(adapter.getPageTitle(position).toString())
            }

        })
        if (tabs.tabCount > 0) {

            // Tab 0 is usually already selected after the tabs are filled, so this runs
            // onTabReselected. Either way tabSelected applies the first tint and title, and the
            // back-stack pop it triggers does nothing on an empty stack.
            tabs.getTabAt(0)!!.select()
        }
    }

    /**
     * Reselecting the first tab pops one back-stack entry before the title and accent tint are
     * applied. The notifications tab is tinted through the bell image in its custom layout, not
     * through a tab icon.
     */
    fun tabSelected(adapter: DashBoardPagerAdapter, tab: TabLayout.Tab?, isReSelected: Boolean) {
        if (tab!!.position == 0 && isReSelected) {
            supportFragmentManager.popBackStackImmediate()
        }
        setToolbarTitle(adapter.getPageTitle(tab!!.position).toString())
        if (tab?.tag != getString(R.string.notifications)) {
            tab!!.icon!!.setColorFilter(ContextCompat.getColor(this@DashBoardActivity,
                    R.color.colorAccent), PorterDuff.Mode.SRC_ATOP)
        } else {
            try {
                val v = tab?.customView?.findViewById<ImageView>(R.id.img_bell)
                v?.setColorFilter(ContextCompat.getColor(
                        this@DashBoardActivity,
                        R.color.colorAccent),
                        PorterDuff.Mode.SRC_ATOP)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun setUpToolBar() {
        // Each time the back stack changes, the Up button is hidden unless the fragment in the
        // container carries the action-group tag. Nothing in this class turns it back on.
        supportFragmentManager.addOnBackStackChangedListener(object : FragmentManager.OnBackStackChangedListener {
            override fun onBackStackChanged() {
                val f = supportFragmentManager.findFragmentById(R.id.container)
                if (f != null && f.tag != CaretakerConstants.ACTIONGROUP_TAG) {
                    disableBackBtn()
                }
            }
        })
    }

    fun disableBackBtn() {
        supportActionBar!!.setDisplayHomeAsUpEnabled(false)
        supportActionBar!!.setHomeButtonEnabled(false)
    }

    fun setToolbarTitle(title: String) {
        supportActionBar!!.setTitle(title)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up pops one back-stack entry, and the item is still passed to super afterwards.
            android.R.id.home ->
                supportFragmentManager.popBackStackImmediate()
        }
        return super.onOptionsItemSelected(item)
    }


    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Each listener sees every touch before normal dispatch. Their return values are ignored,
        // so no listener can consume the event.
        for (listener in onTouchListeners) {
            listener?.onTouch(ev)
        }
        return super.dispatchTouchEvent(ev)
    }


    /**
     * Initialized as the object is built, so the list exists before any touch is dispatched, even
     * though it is declared below its first use.
     */
    private val onTouchListeners: ArrayList<DispatchTouchListener> = ArrayList()

    interface DispatchTouchListener {
        fun onTouch(motionEvent: MotionEvent): Boolean
    }


    override fun onPointerCaptureChanged(hasCapture: Boolean) {

    }

    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()
            return
        }
        // First press only warns; a second press within 3 seconds closes the activity
        if (!backClicked && supportFragmentManager.backStackEntryCount <= 1) {
            backClicked = true
            // A Snackbar needs a view to attach to, so a Toast is used when nothing has focus.
            if (currentFocus != null) {
                Snackbar.make(currentFocus!!, R.string.press_back_to_exit, Snackbar.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this@DashBoardActivity, getString(R.string.press_back_to_exit), Toast.LENGTH_SHORT).show()
            }
            // The Handler is created on the main thread, so the flag is cleared there 3000 ms
            // after the first press.
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    backClicked = false
                }
            }, 3000)
            return
        }
        finish()
    }

    private fun setupViewPager(viewPager: ViewPager) {
        val tabList = getTabs()
        val adapter = DashBoardPagerAdapter(supportFragmentManager, tabList)
        // Setting the limit to the tab count keeps every page's fragment alive, so switching tabs
        // does not recreate them.
        viewPager.offscreenPageLimit = getTabs().size
        viewPager.adapter = adapter;
        setUpCustomTabs(adapter)
    }

    private fun getTabs(): ArrayList<DashBoardFragment> {
        // The order of insertion sets the tab positions. A missing configuration or flag defaults
        // to showing the tab. Example: with both flags false, the tabs are patients, notifications
        // and profile, with notifications at position 1.
        val tabList = ArrayList<DashBoardFragment>()
        val configuration = viewmodel.configuration
        if (configuration?.careplanConfig?.hasCareplan ?: true) {
            val todayTab = DashBoardFragment(getString(R.string.todo), R.drawable.format_list_checks, ToDoActionItemFragment.ToDoFragment.newInstance())
            tabList.add(todayTab)
        }
        // The portal config can rename these tabs, and "Patients" or "Appointments" is used when
        // it has no name.
        val patientsTab = DashBoardFragment(internalPortalConfig?.featureNomenclature?.patients?.name ?: "Patients", R.drawable.account_multiple_outline, PatientsFragment())
        tabList.add(patientsTab)
        if (viewmodel.configuration?.appointmentConfig?.hasAppointments ?: true) {
            val appointmentTab = DashBoardFragment(internalPortalConfig?.featureNomenclature?.appointments?.name ?: "Appointments", R.drawable.calendar_check, AppointmentFragment.newInstance())
            tabList.add(appointmentTab)
        }
        val notificationsTab = DashBoardFragment(getString(R.string.notifications), R.drawable.bell_outline, NotificationsFragment.newInstance())
        tabList.add(notificationsTab)
        val profileTab = DashBoardFragment(getString(R.string.profile), R.drawable.account_box_outline, ProfileFragment.newInstance())
        tabList.add(profileTab)
        return tabList
    }

    private fun gotoAppointmentDetail(intent: Intent) {
        var apptIntent = Intent(this, AppointmentDetailActivity::class.java)
        apptIntent.putExtra("COM.RENTADOR.NOTIFICATIONS.APPOINTMENTID", intent.getStringExtra("APPOINTMENT_ID"))
        apptIntent.putExtra("chatSessionId", intent.getStringExtra("SESSION_ID"))
        startActivity(apptIntent)
    }


    private fun gotoFilledForm(intent: Intent) {
        var formIntent = Intent(this, ActionItemFormActivity::class.java);
        formIntent.putExtra(FormConstants.FORMID, intent.getStringExtra("FORM_ID"))
        formIntent.putExtra(FormConstants.PATIENTID, intent.getStringExtra("PATIENT_ID"))
        formIntent.putExtra(FormConstants.CARETAKERID, intent.getStringExtra("CARETAKER_ID"))
        formIntent.putExtra(FormConstants.IS_EDITABLE_KEY, false)
        startActivity(formIntent)
    }


    private fun gotoChatpage(intent: Intent) {
        val data = intent.extras
        // Does nothing when there are no extras. A missing CHAT_SESSION_ID fails the String cast,
        // and the try block in onCreate catches that.
        if (data != null && data.isEmpty.not()) {
            val chatSessionId = data.get("CHAT_SESSION_ID") as String
            val chatIntent = Intent(this, ChatConversationActivity::class.java)
                    .putExtra(CTConstants.KEY_CHAT_SESSIONID, chatSessionId)
                    .putExtra(CTConstants.KEY_USERID, viewmodel.session.userId)
                    .putExtra(CTConstants.KEY_PATIENTID, "")
                    .putExtra(CTConstants.KEY_X_TOKEN, viewmodel.session.id)
            // CLEAR_TOP lets an existing chat screen already on the task stack be reused, with the
            // activities above it cleared.
            chatIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(chatIntent)
        }
    }

    private fun gotoTodoDetail(intent: Intent) {
        var todoIntent = Intent(this, TodoDetailPage::class.java);
        // Only ACTION_ID is forwarded, and a missing extra is passed on as null.
        todoIntent.putExtra("ACTION_ID", intent.getStringExtra("ACTION_ID"))
        startActivity(todoIntent)
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Results for codes 10 and 11 are only passed to super.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

    }


    private fun requestLocationPermission() {
        // Asks only when the permission is not yet granted, so repeat launches do not prompt
        // again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION),
                    10)
        }

    }

    private fun requestRecordAudioPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    arrayOf(Manifest.permission.RECORD_AUDIO),
                    11)
        }
    }
}

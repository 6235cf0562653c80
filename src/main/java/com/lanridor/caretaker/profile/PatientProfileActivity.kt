/*
 * Shows one patient's dashboard to a caretaker. The patient id from the launching intent
 * initializes the view model, whose feature config decides which tabs, menu items and add-vital
 * button appear. onCreate reads the intent, builds the pager tabs and links tab selection to the
 * floating button. Menu items open device, report, secondary-vital, face-tracker and note screens
 * with the same patient id and the view model's session. The patient id lives in the companion
 * object, so every instance of the activity shares it and each new launch replaces it.
 */
package com.lanridor.caretaker.profile

import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.rentador.com.database.internalportalconfig.InternalPortalConfigDb
import android.rentador.com.database.internalportalconfig.model.InternalPortalConfig
import android.os.Bundle
import android.rentador.com.database.session.SessionDatabase
import android.support.design.widget.FloatingActionButton
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import com.rentador.android.medical_reports.MedicalReportActivity
import com.rentador.devices.RentadorDeviceManager
import com.rentador.devices.UserType
import com.rentador.devices.paired_devices.PairedDeviceListActivity
import com.rentador.devices.utils.DeviceConstants
import com.rentador.devices.vo.UserInfo
import com.lanridor.caretaker.R
import com.lanridor.caretaker.Utils
import com.lanridor.caretaker.addVital.AddVitalFragment
import com.lanridor.caretaker.lens.FaceTrackerActivity
import com.lanridor.caretaker.patientSummaryPage.HomeFragment
import com.lanridor.caretaker.profile.ProfileDashboardAdapter.ProfileDashboardFragment
import com.lanridor.caretaker.secondaryVital.SecondaryVitalListActivity
import com.lanridor.caretaker.timeline.TimeLineFragment
import org.jetbrains.anko.startActivity
import timber.log.Timber

class PatientProfileActivity : AppCompatActivity(), LifecycleObserver {
    companion object {
        const val PATIENT_ID_KEY = "COM.PATIENT.PROFILE.KEY"
        const val PATIENT_NAME_KEY = "COM.PATIENT.PROFILE.NAME"
        /**
         * Belongs to the class, not to an instance, so the last activity to run onCreate or
         * onResume with a valid id decides the value that all later clicks and menu actions read.
         */
        var patientId: String? = null
    }

    private var internalPortalConfig: InternalPortalConfig? = null
    private var toolbar: Toolbar? = null
    lateinit var viewModel: PatientProfileViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_patient_profile)
        viewModel = ViewModelProviders.of(this).get(PatientProfileViewModel::class.java)
        toolbar = findViewById(R.id.toolbar_patient_profile)

        // Looked up by the session's tenant. It only supplies display names: the devices menu title and the
        // vital name in the bottom-sheet error toast. Both fall back when it or its nested names
        // are null.
        internalPortalConfig = InternalPortalConfigDb.getInstance(this).internalPortalConfigDao().get(SessionDatabase.getInstance(this).sessionDao().getCurrentSession().tenantId)

        // A name passed in the intent is used at once; without one, the title waits for the view
        // model's profile summary to load.
        if (intent.hasExtra(PATIENT_NAME_KEY))
            toolbar!!.title = intent.getStringExtra(PATIENT_NAME_KEY)
        else
            setUpDataObserver()

        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)


        // A null or empty id returns here, before initialize. The pager then has no adapter, tabs
        // have no listener and the button has no click handler.
        if (intent.getStringExtra(PATIENT_ID_KEY) != null
                && intent.getStringExtra(PATIENT_ID_KEY).isNotEmpty())

            patientId = intent.getStringExtra(PATIENT_ID_KEY)
        else
            return

        viewModel.initialize(patientId!!)

        val tabs = getTabs()
        val adapter = ProfileDashboardAdapter(supportFragmentManager, tabs)
        findViewById<ViewPager>(R.id.viewpager).adapter = adapter
        findViewById<TabLayout>(R.id.tabs).setupWithViewPager(findViewById(R.id.viewpager))

        // Reselection also calls tabSelected, so tapping the current tab re-applies the button
        // rule.
        findViewById<TabLayout>(R.id.tabs).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                tabSelected(adapter, tab!!.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tabSelected(adapter, tab!!.position)
            }

        })

        // Every config lookup in this class treats a null config or a null nested flag as true, so
        // missing config shows the feature.
        val canAddVital = viewModel.config?.vitalConfig?.canAddVital ?: true

        if (canAddVital)
            findViewById<FloatingActionButton>(R.id.floating_action_button).visibility = View.VISIBLE

        // patientId is read when the button is clicked, not when the listener is set, so it
        // reflects the shared companion value at that moment.
        findViewById<FloatingActionButton>(R.id.floating_action_button).setOnClickListener {
            launchBottomSheet(patientId)
        }

    }

    override fun onResume() {
        super.onResume()
        val intentPatientId = intent.getStringExtra(PATIENT_ID_KEY)
        if (intentPatientId != null && intentPatientId.isNotEmpty())
            patientId = intentPatientId
    }

    /**
     * Shows the button only when the page at this position asks for it and adding vitals is
     * allowed; any other page hides it. Exceptions are printed, so a failed lookup leaves the
     * button as it was.
     */
    fun tabSelected(adapter: ProfileDashboardAdapter, position: Int) {
        try {
            if (adapter.getIsFabNeeded(position)) {
                val canAddVital = viewModel.config?.vitalConfig?.canAddVital ?: true

                if (canAddVital)
                    findViewById<FloatingActionButton>(R.id.floating_action_button).show()
                else
                    findViewById<FloatingActionButton>(R.id.floating_action_button).hide()
            } else {
                findViewById<FloatingActionButton>(R.id.floating_action_button).hide()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setUpDataObserver() {
        // Only a Success carrying non-null data changes the title; the loading state does nothing.
        viewModel?.profileSummaryData?.observe(this, Observer {
            when (it) {
                is PatientProfileViewModel.ProfileSummaryDataResponse.IsLoading -> {

                }
                is PatientProfileViewModel.ProfileSummaryDataResponse.Success -> {
                    if (it.profileSummaryData != null)
                        toolbar?.title = it.profileSummaryData.patientName
                }

            }
        })
    }

    /**
     * Builds the pages in a fixed order: summary, timeline, profile. If all five summary flags are
     * false, only timeline (position 0) and profile (position 1) remain, so positions shift by
     * one. Each fragment receives patientId, so this must run after it is set.
     */
    private fun getTabs(): ArrayList<ProfileDashboardFragment> {
        val tabList = ArrayList<ProfileDashboardFragment>()

        // The summary tab is left out only when every summary feature is disabled
        if (viewModel.config?.careplanConfig?.hasCareplan != false
                || viewModel.config?.vitalConfig?.hasVitals != false
                || viewModel.config?.vitalConfig?.hasSecondaryVitals != false
                || viewModel.config?.healthScoreConfig?.hasHealthScore != false
                || viewModel.config?.patientSummaryConfig?.hasPatientSummary != false) {
            val summaryTitle = getString(R.string.summary_title)
            val summaryFragment = HomeFragment.newInstance(patientId!!)
            val summaryTab = ProfileDashboardFragment(summaryTitle, summaryFragment)
            tabList.add(summaryTab)
        }

        val timeLineTitle = getString(R.string.timeline)
        val timeLineFragment = TimeLineFragment.newInstance(patientId!!)
        val timeLineTab = ProfileDashboardFragment(timeLineTitle, timeLineFragment)
        tabList.add(timeLineTab)

        val profileTitle = getString(R.string.profile)
        val profileFragment = PatientProfileFragment.newInstance(patientId!!)
        val profileTab = ProfileDashboardFragment(profileTitle, profileFragment)
        tabList.add(profileTab)
        return tabList
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.patient_profile, menu)
        Timber.e(" configuration ${viewModel.config}")

        val deviceOption = menu.findItem(R.id.devices)
        // Hidden only when hasDevices is explicitly false.
        deviceOption.isVisible = viewModel.config?.deviceConfig?.hasDevices ?: true
        deviceOption.title = internalPortalConfig?.featureNomenclature?.devices?.name
                ?: getString(R.string.devices)

        val medicalProfileOption = menu.findItem(R.id.medical_profile)
        // Both flags must be non-false. For example, hasVitals true and hasSecondaryVitals false
        // hides the item.
        medicalProfileOption.isVisible = (viewModel.config?.vitalConfig?.hasSecondaryVitals ?: true) && viewModel.config?.vitalConfig?.hasVitals ?: true

        val medicalReportOption = menu.findItem(R.id.menu_reports)
        medicalReportOption.isVisible = viewModel.config?.medicalReportConfig?.hasMedicalReport ?: true

        val noteOption = menu.findItem(R.id.note_menu_item)
        noteOption.isVisible = viewModel.config?.noteConfig?.hasNote ?: true

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        try {
            when (item.itemId) {
                // Up navigation returns true at once; every other branch falls through to the
                // superclass result below.
                android.R.id.home -> {
                    super.onBackPressed()
                    return true
                }
                R.id.devices -> {
                    launchDevices()
                }
                R.id.lens_menu_item -> {
                    startActivity<FaceTrackerActivity>()
                }
                R.id.medical_profile -> {
                    // The secondary vital list receives the patient id under its own extra key.
                    startActivity<SecondaryVitalListActivity>("com.user.id.secondaryvitallist" to patientId)
                }
                R.id.menu_reports -> {
                    val intent = Intent(this, MedicalReportActivity::class.java)
                    intent.putExtra("userId", patientId)
                    // The report screen gets the user id, the session id as auth token and a base
                    // URL as intent extras.
                    intent.putExtra("authToken", viewModel.session.id)
                    intent.putExtra("baseUrl", "https://api.caretaker.example/ehealth/")
                    startActivity(intent)
                }
                R.id.note_menu_item -> {
                    val dialog = NoteFullScreenDialog.newInstance(patientId!!)
                    dialog.show(supportFragmentManager, "note_dialog")
                }
            }
        } catch (e: Exception) {
            // Any exception while starting a screen is only logged, and the menu event still
            // reaches the superclass.
            Timber.e(e)
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        menu.findItem(R.id.abpm_report_menu_item)?.setOnMenuItemClickListener(PatientProfileActivityOnPrepareOptionsMenuClosure(this))
        return super.onPrepareOptionsMenu(menu)
    }

    private fun launchDevices() {
        val userInfo = UserInfo()
        userInfo.patientId = patientId
        userInfo.userType = UserType.CARETAKER
        // The device manager's user info is set before the device list opens, with the patient as
        // the user and the role as caretaker.
        RentadorDeviceManager.userInfo = userInfo

        val intent = Intent(this, PairedDeviceListActivity::class.java)
        intent.putExtra(DeviceConstants.USERID, patientId)
        intent.putExtra(DeviceConstants.SESSIONID, viewModel.session.id)
        intent.putExtra(DeviceConstants.ROLE, "CARETAKER")
        // The caretaker id and tenant come from the view model's session, alongside the session
        // id.
        intent.putExtra(DeviceConstants.CARETAKER_ID, viewModel.session.userId)
        intent.putExtra(DeviceConstants.TENANTID, viewModel.session.tenantId)
        startActivity(intent)
    }

    private fun launchBottomSheet(userid: String?) {
        try {
            if (userid != null) {
                // Both values default to true when config is missing; they are passed to the
                // fragment with the user id and a fixed true.
                val hasNote = viewModel.config?.noteConfig?.hasNote ?: true
                val secondaryVitalSearch = viewModel.config?.vitalConfig?.hasSecondaryVitals ?: true
                val addVitalFragment = AddVitalFragment.newInstance(userid, true, secondaryVitalSearch, hasNote)
                addVitalFragment.show(supportFragmentManager, addVitalFragment.tag)
            } else {
                // Reached only when no patient id is set. The message is formatted with the
                // configured vitals name, which may be null.
                Utils.showToast(this, getString(R.string.text_vital_sheet_error, internalPortalConfig?.featureNomenclature?.vitals?.name), Toast.LENGTH_SHORT)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


}

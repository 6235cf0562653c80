/*
 * Shows a patient's medicine screen, built from the patient id, token, caretaker id and user name
 * carried by the launching intent. Only when both the patient id and token extras are present does
 * it wire the bottom sheet and start observing the view model. Each MedicineSettings value then
 * decides two things: what the floating button does (toggle a sheet offering prescription or
 * medicine creation, open medicine search directly, or hide) and whether the pager shows one page
 * or two with tabs. Child activities return a page index that picks which held fragment is
 * refreshed.
 */
package com.rentador.medicines.home_page

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.rentador.medicines.R
import com.rentador.medicines.UserTypeModel
import com.rentador.medicines.addEditPRESCRIPTIONS.AddPrescriptionsActivityMedicine
import com.rentador.medicines.helpers.MedConstants
import com.rentador.medicines.patientMEDICINES.MedicineFragment
import com.rentador.medicines.patientMEDICINES.MedicineViewModel
import com.rentador.medicines.patientPRESCRIPTIONS.PrescriptionFragmentMedicine
import com.rentador.medicines.search_medicines.SearchMedicinesActivityMedicine

import kotlinx.android.synthetic.main.activity_home_page.*

import org.jetbrains.anko.startActivityForResult

import timber.log.Timber

class HomeActivity : AppCompatActivity() {
    companion object {
        const val PATIENT_ID_KEY = "com.lanridor.medicineLibrary.user_id"
        const val TOKEN_KEY = MedConstants.TOKEN_KEY
        const val USER_NAME_KEY = "com.lanridor.medicineLibrary.username"
        const val CARETAKER_ID_KEY = MedConstants.ASSIGNER_ID
        const val IS_GUARDIAN_KEY = "com.lanridor.medicineLibrary.isGuardian"
    }

    /**
     * Each of these intent reads runs on first access and yields null when its extra is absent.
     */
    private val USER_ID: String? by lazy { intent.getStringExtra(PATIENT_ID_KEY) }
    private val TOKEN: String? by lazy {  intent.getStringExtra(TOKEN_KEY)}
    private val CARETAKER_ID: String? by lazy {intent.getStringExtra(CARETAKER_ID_KEY)}
    private val USER_NAME: String? by lazy {intent.getStringExtra(USER_NAME_KEY)}
    /**
     * Replaced on every settings emission by setUpTab, and null until the first one arrives, so
     * the refresh calls in onActivityResult do nothing before then.
     */
    private var mSectionsPagerAdapter: SectionsPagerAdapter? = null
    /**
     * The view lookup is lazy, so it must first be touched after setContentView, when
     * bottom_sheet_addition exists.
     */
    private val mBottomSheetBehavior by lazy { BottomSheetBehavior.from<View>(bottom_sheet_addition) }
    private val viewModel by lazy { ViewModelProviders.of(this).get(HomeViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_page)
        setSupportActionBar(toolbar_home_page)
        //enabled back button
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = USER_NAME
        // Without both required extras, only the toolbar is set up: no sheet listeners, no
        // observer, and therefore no pager adapter and no fab behaviour.
        if(checkForIntents()){
            ViewModelProviders.of(this).get(MedicineViewModel::class.java).initialize(USER_ID!!, CARETAKER_ID.orEmpty(), TOKEN!!)
            initBottomSheet()
            setUpObserver()
        }
    }


    private fun setUpObserver(){
        // The observer is bound to this activity's lifecycle, so the latest settings are reapplied
        // whenever they are delivered again, for example after a configuration change.
        viewModel.settingsToEnable.observe(this,
                Observer<MedicineSettings> {
                    it?.let {
                        setUpFab(it.canAddPrescription,it.canAddMedicine)
                        setUpTab(it.hasPrescription)
                    }
                })
    }

    private fun checkForIntents(): Boolean {
        return intent.hasExtra(PATIENT_ID_KEY)&&intent.hasExtra(TOKEN_KEY)
    }

    private fun setUpFab(enablePrescriptionsFeature : Boolean = false, enableMedicineFeature : Boolean = true) {
        Timber.w("$enableMedicineFeature $enablePrescriptionsFeature")
        // Cases are tried in order. Both features plus a caretaker extra make the fab toggle the
        // bottom sheet. Failing that, the medicine feature alone opens search with request code
        // 114. Otherwise the fab is hidden. For example, canAddPrescription true without a
        // caretaker extra falls to the second branch.
        when{
            enablePrescriptionsFeature&&enableMedicineFeature&&intent.hasExtra(CARETAKER_ID_KEY) -> {
                fab.setOnClickListener {
                    toggle(mBottomSheetBehavior)
                }
                fab.visibility = View.VISIBLE
            }
            enableMedicineFeature -> {
                fab.setOnClickListener {
                    startActivityForResult<SearchMedicinesActivityMedicine>(114,"com.rentador.medicines.addEditMEDICINE" to true, MedConstants.USER_DETAILS to userDetails())
                }
                fab.visibility = View.VISIBLE
            }
            else -> fab.visibility = View.GONE
        }

    }

    private fun setUpTab(enablePrescriptionsFeature : Boolean = false) {
        Timber.w("$enablePrescriptionsFeature")
        if(enablePrescriptionsFeature) {
            supportActionBar?.title = USER_NAME
            // Two pages: position 0 is the medicine list and position 1 is prescriptions, as
            // mapped by getItem. The listeners are linked both ways so that swiping and tapping
            // stay in step.
            mSectionsPagerAdapter = SectionsPagerAdapter(supportFragmentManager, 2)
            container_fragment.adapter = mSectionsPagerAdapter

            container_fragment.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabs))
            tabs.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(container_fragment))
            tabs.visibility = View.VISIBLE
        }else {
            supportActionBar?.setTitle(getString(R.string.title_medicines))
            // With a single page and tabs hidden, only the medicine fragment is reachable, because
            // getItem maps position 0 to it.
            mSectionsPagerAdapter = SectionsPagerAdapter(supportFragmentManager, 1)
            container_fragment.adapter = mSectionsPagerAdapter
            container_fragment.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabs))
            tabs.visibility=View.GONE
        }

    }

    private fun initBottomSheet(){

        btn_add_prescriptions.setOnClickListener {
            toggle(mBottomSheetBehavior)
            // Toggling first closes the open sheet before leaving. Request code 113 sets this
            // apart from medicine search (114), though onActivityResult does not branch on the
            // code.
            startActivityForResult<AddPrescriptionsActivityMedicine>(113,
                    "AddPrescriptionEditMode" to true,
                    "com.lanridor.meicineLibrary.token" to TOKEN,
                    "com.lanridor.medicineLibrary.user_id" to USER_ID,
                    "ASSIGNERID" to CARETAKER_ID)
        }

        btn_add_medicines.setOnClickListener {
            toggle(mBottomSheetBehavior)
            startActivityForResult<SearchMedicinesActivityMedicine>(114,"com.rentador.medicines.addEditMEDICINE" to true, MedConstants.USER_DETAILS to userDetails())
        }

        mBottomSheetBehavior.setBottomSheetCallback(object: BottomSheetBehavior.BottomSheetCallback(){
            override fun onStateChanged(bottomSheet: View, newState: Int) {}
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // The fab's rotation follows the slide offset: 1 (expanded) gives 45 degrees and 0
                // gives none. A zero duration makes it track the drag directly.
                fab.animate().rotation(45f*slideOffset).setDuration(0).start()
            }
        })

    }

    /**
     * Any state other than expanded, including collapsed, hidden, dragging or settling, moves the
     * sheet to expanded.
     */
    private fun toggle(behavior: BottomSheetBehavior<View>) {
        if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    // what the older search screen and the add screen after it need: the patient, token and assigner
    private fun userDetails() = UserTypeModel(USER_ID!!, TOKEN!!, USER_NAME.orEmpty(), CARETAKER_ID.orEmpty())

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled results, or results without data, leave both lists untouched.
        if(resultCode == Activity.RESULT_OK&&data!=null){
            val pageSelected = data.getIntExtra("com.rentador.medicines.HomeActivity",0)
            val tab = tabs.getTabAt(pageSelected)
            if(tab!=null&&!tab.isSelected){
                tab.select()
            }
            // The index falls back to 0 when the extra is missing. A value of 1 refreshes the
            // prescription fragment, and any other value refreshes the medicine fragment.
            when(pageSelected){
                1-> mSectionsPagerAdapter?.refreshPrescription()
                else -> mSectionsPagerAdapter?.refreshMedicines()
            }
        }
    }

    inner class SectionsPagerAdapter(fm: FragmentManager, private val tabCount: Int)
        : FragmentStatePagerAdapter(fm) {

        /**
         * Each adapter creates its fragments once, and instantiateItem records the instances the
         * pager actually shows, including restored ones, so refresh calls reach them. A new
         * adapter from setUpTab creates new instances.
         */
        private var prescriptionFragment = PrescriptionFragmentMedicine()
        private var medicineFragment = MedicineFragment()

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position)
            when (fragment) {
                is PrescriptionFragmentMedicine -> prescriptionFragment = fragment
                is MedicineFragment -> medicineFragment = fragment
            }
            return fragment
        }

        override fun getItem(position: Int): Fragment {
            // getItem is called to instantiate the fragment for the given page.
            return when (position) {
                1 -> prescriptionFragment
                else -> medicineFragment
            }
        }

        /**
         * Caps the pages the pager requests: with a count of 1, position 1 is never asked for.
         */
        override fun getCount(): Int {
            return tabCount
        }

        fun refreshPrescription(){
            prescriptionFragment.onRefresh()
        }

        fun refreshMedicines(){
            medicineFragment.onRefresh()
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow closes this activity instead of navigating to a parent screen.
        if(item.itemId == android.R.id.home){
            finish()
        }

        return super.onOptionsItemSelected(item)
    }
}

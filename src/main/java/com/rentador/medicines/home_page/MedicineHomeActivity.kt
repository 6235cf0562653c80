/*
 * Shows a patient's medicines, and optionally their prescriptions, in a tabbed pager, with a
 * floating button for adding new entries. The auth token, patient id, assigner id and patient name
 * are read lazily from the extras of the launching intent. onCreate inflates the layout, wires the
 * bottom sheet, initializes the view model, and then sets up the button and the tabs from
 * MedicinesLibrary.medicineSettings. The add screens are opened for a result, and onActivityResult
 * uses a page number from the returned intent to refresh the fragments held by the pager adapter.
 */
package com.rentador.medicines.home_page

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.rentador.medicines.MedicinesLibrary
import com.rentador.medicines.R
import com.rentador.medicines.addEditPRESCRIPTIONS.AddPrescriptionsActivityMedicine
import com.rentador.medicines.helpers.MedConstants
import com.rentador.medicines.patientMEDICINES.MedicineFragment
import com.rentador.medicines.patientMEDICINES.MedicineViewModel
import com.rentador.medicines.patientPRESCRIPTIONS.PrescriptionFragmentMedicine
import com.rentador.medicines.search_medicines.SearchMedicinesActivity

import kotlinx.android.synthetic.main.activity_medicine_home.*
import org.jetbrains.anko.startActivityForResult
import timber.log.Timber

/**
 * All the lazy values are resolved on first use, so none of them reads the intent or the view tree
 * before onCreate touches it.
 */
class MedicineHomeActivity : AppCompatActivity() {

    //Page Adapter for the tabs
    private var mMedicinesPagerAdapter: SectionsPagerAdapter? = null

    // View Model for the medicine list
    private val viewModel: MedicineViewModel by lazy { ViewModelProviders.of(this)[MedicineViewModel::class.java] }

    // Token from medicine library
    private val xToken by lazy { intent.getStringExtra("com.lanridor.meicineLibrary.token") }

    // User Id from medicine library
    private val patientId by lazy { intent.getStringExtra("com.lanridor.medicineLibrary.user_id") }

    // Assigner ID for the practitioner context
    private val assignerId by lazy { intent.getStringExtra("ASSIGNERID") }

    // The name of the user
    private val patientName by lazy { intent.getStringExtra("com.lanridor.medicineLibrary.user_name") }

    // bottom sheet behaviour for the fab
    private val mBottomSheetBehavior : BottomSheetBehavior<View> by lazy { BottomSheetBehavior.from<View>(bottom_sheet_addition) }

    /**
     * base method when starting the activity
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before initBottomSheet, because mBottomSheetBehavior looks up
        // bottom_sheet_addition in the inflated layout the first time it is used.
        setContentView(R.layout.activity_medicine_home)

        setSupportActionBar(toolbar_medHome)
        //Display the back button
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // setUpTab runs later and replaces this title with the medicines title when prescriptions
        // are disabled.
        supportActionBar?.title = patientName

        initBottomSheet()
        // The view model gets the ids from the intent before setUpTab attaches the adapter and the
        // pager creates its fragments.
        viewModel.initialize(patientId,assignerId,xToken)
        setUpFab(MedicinesLibrary.medicineSettings.canAddPrescription, MedicinesLibrary.medicineSettings.canAddMedicine)
        setUpTab(MedicinesLibrary.medicineSettings.hasPrescription)

    }

    // initialize the bottom sheet behaviour with the different navigations
    private fun initBottomSheet(){
        btn_add_prescriptions.setOnClickListener {
            // The sheet is toggled before the screen opens. Request code 113 is never compared in
            // onActivityResult, which looks only at the result code and the extras.
            toggle(mBottomSheetBehavior)
            startActivityForResult<AddPrescriptionsActivityMedicine>(113,Pair("AddPrescriptionEditMode",true),Pair("com.lanridor.meicineLibrary.token",xToken),Pair("com.lanridor.medicineLibrary.user_id",patientId),Pair("ASSIGNERID",assignerId))
        }
        btn_add_medicines.setOnClickListener {
            toggle(mBottomSheetBehavior)
            // REQUESTCODE_ADD_MEDICINE is passed both as an extra and as the request code, and the
            // boolean extra opens the search screen in add mode.
            startActivityForResult(Intent(this@MedicineHomeActivity, SearchMedicinesActivity::class.java)
                    .putExtra("com.lanridor.meicineLibrary.token", xToken)
                    .putExtra("com.lanridor.medicineLibrary.user_id", patientId)
                    .putExtra("ASSIGNERID", assignerId)
                    .putExtra("com.rentador.medicines.addEditMEDICINE",true)
                    .putExtra("MED_REQUEST_CODE", MedConstants.REQUESTCODE_ADD_MEDICINE)
                    , MedConstants.REQUESTCODE_ADD_MEDICINE)
        }
        mBottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {

            }

            // slideOffset runs from 0 when collapsed to 1 when expanded, so the button turns from
            // 0° to 45°. A duration of 0 makes it follow the drag exactly.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Rotate the fab along with the slide of the bottom sheet.
                fab.animate().rotation(45f * slideOffset).setDuration(0).start()
            }
        })


    }
    // setup fab
    private fun setUpFab( enablePrescriptionsFeature: Boolean = false,enableMedicineFeature: Boolean= true) {

        Timber.w("$enableMedicineFeature ${enablePrescriptionsFeature.toString()}")


        // There are three outcomes. With both features enabled and an ASSIGNERID extra present,
        // the button opens the sheet offering both add options. With only medicines enabled, or
        // with no ASSIGNERID, the button goes straight to the search screen. With medicines
        // disabled, the button is hidden. For example, canAddPrescription true with no ASSIGNERID
        // extra still gives the direct-search button when canAddMedicine is true.
        if(enablePrescriptionsFeature && enableMedicineFeature && intent.hasExtra("ASSIGNERID")){
            fab.setOnClickListener {
                toggle(mBottomSheetBehavior)
            }
            fab.visibility = View.VISIBLE
        }else if(enableMedicineFeature) {
            fab.setOnClickListener {
                startActivityForResult(Intent(this@MedicineHomeActivity, SearchMedicinesActivity::class.java).putExtra("com.lanridor.meicineLibrary.token",xToken).putExtra("com.lanridor.medicineLibrary.user_id",patientId).putExtra("ASSIGNERID",assignerId).putExtra("com.rentador.medicines.addEditMEDICINE",true).putExtra("MED_REQUEST_CODE", MedConstants.REQUESTCODE_ADD_MEDICINE), MedConstants.REQUESTCODE_ADD_MEDICINE)
            }
            fab.visibility = View.VISIBLE
        }else{
            fab.visibility = View.GONE
        }
    }

    /**
     * Method to setup the tabs
     * @param hasPrescription : true if the prescription module is present in domain
     */
    private fun setUpTab(hasPrescription: Boolean = false) {

        Timber.w("$hasPrescription")

        if (hasPrescription) {
            // show tabs
            supportActionBar?.title = patientName
            // Two pages are created, and the two listeners keep the tab strip and the pager in
            // step in both directions.
            mMedicinesPagerAdapter = SectionsPagerAdapter(supportFragmentManager, 2)

            container_fragment.adapter = mMedicinesPagerAdapter
            container_fragment.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabs))
            tabs.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(container_fragment))
            tabs.visibility = View.VISIBLE
        } else {
            // hide tab and set title as 'Medicine'
            supportActionBar?.title = getString(R.string.title_medicines)

            // Only one page, the medicine fragment, is created here, and the tab strip stays
            // hidden.
            mMedicinesPagerAdapter = SectionsPagerAdapter(supportFragmentManager, 1)

            container_fragment.adapter = mMedicinesPagerAdapter
            container_fragment.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabs))

            tabs.visibility = View.GONE
        }

    }

    //toggle the bottom sheet visibility
    private fun toggle(behavior: BottomSheetBehavior<View>) {
        // Every state other than expanded, including collapsed or hidden, leads to expanded, so a
        // call always switches between the two end states.
        if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            // When the result has no page extra, the page number is 0 and the medicine branch
            // runs.
            val pageNumber = data.getIntExtra("com.rentador.medicines.HomeActivity", 0)


            // get the tab corresponding to the context
            val tab = tabs.getTabAt(pageNumber)
            tab?.select()

            // Both lists are refreshed in either branch. Only the order changes, so the tab named
            // by the result is refreshed first, and the prescription refresh is skipped when
            // prescriptions are disabled.
            when(pageNumber) {
                0 -> {
                    // The adapter is assigned in onCreate, so it is set whenever a result comes
                    // back.
                    mMedicinesPagerAdapter?.refreshMedicines()

                    if (MedicinesLibrary.medicineSettings.hasPrescription)
                        mMedicinesPagerAdapter?.refreshPrescription() else
                        Log.e("PRESCRIPTION", "NOT ENABLED")
                }
                else -> {
                    if (MedicinesLibrary.medicineSettings.hasPrescription)
                        mMedicinesPagerAdapter?.refreshPrescription() else
                        Log.e("PRESCRIPTION", "NOT ENABLED")
                    mMedicinesPagerAdapter?.refreshMedicines()
                }
            }
        }
    }

    /**
     * The [FragmentStatePagerAdapter] that provides the medicine fragment
     * and, at position 1, the prescription fragment.
     */
    inner class SectionsPagerAdapter(fm: FragmentManager, private val tabCount: Int) : FragmentStatePagerAdapter(fm) {

        /**
         * Each fragment is built once per adapter, and instantiateItem records the instances the
         * pager actually shows, including restored ones, so the refresh methods below reach them.
         */
        private var prescriptionFragment: PrescriptionFragmentMedicine = PrescriptionFragmentMedicine()
        private var medicineFragment: MedicineFragment = MedicineFragment()

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position)
            when (fragment) {
                is PrescriptionFragmentMedicine -> prescriptionFragment = fragment
                is MedicineFragment -> medicineFragment = fragment
            }
            return fragment
        }

        override fun getItem(position: Int): Fragment {
            return when (position) {
                // Position 1 is only requested when tabCount is 2. Every other position gets the
                // medicine fragment.
                1 -> prescriptionFragment
                else -> medicineFragment
            }
        }

        /**
         * tabCount is 1 or 2, as chosen in setUpTab.
         */
        override fun getCount(): Int = tabCount

        fun refreshPrescription(){
            // This is only called when hasPrescription is true, the same case in which setUpTab
            // creates the second page.
            prescriptionFragment.onRefresh()
        }

        fun refreshMedicines(){
            medicineFragment.refreshList()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow closes this activity, and the item is still passed on to the
        // superclass.
        if(item.itemId == android.R.id.home){
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}

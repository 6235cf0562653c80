/*
 * Lets the user build a list of medicines for a care plan and hand it back to the screen that
 * opened it. The patient id, token and assigner id come in as intent extras and are passed
 * unchanged to the search and edit screens. Their results come back through onActivityResult,
 * which puts new medicines at the top of the list or replaces an edited one at its old position.
 * The adapter is the only store of the list. The save menu item returns that list with RESULT_OK
 * and closes the screen, and the empty-state layout replaces the list whenever the last item is
 * deleted.
 */
package com.rentador.medicines.search_medicines

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.design.widget.FloatingActionButton
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.rentador.medicines.addEditMEDICINE.MedicineUIModel
import com.rentador.medicines.addEditMEDICINE.NewAddMedicineActivity
import com.rentador.medicines.base_packages.MedicineBaseListActivity
import com.rentador.medicines.helpers.MedConstants
import com.rentador.medicines.patientMEDICINES.CareplanMedicinesAdapter

class CarePlanMedicinesActivity : MedicineBaseListActivity(), CareplanMedicinesAdapter.MedicineModifyListener {

    /**
     * These extras are read lazily on first use, because the intent is not yet available when the
     * property is created; each is null if the caller left it out.
     */
    private val patientId by lazy { intent.getStringExtra("com.lanridor.medicineLibrary.user_id") }

    private val token by lazy { intent.getStringExtra("com.lanridor.meicineLibrary.token") }

    private val assignerId by lazy { intent.getStringExtra("ASSIGNERID") }

    /**
     * Set from the intent in onCreate and 0 when the extra is missing; it is only forwarded to the
     * search screen opened from the empty-state layout.
     */
    private var carePlaneEndDate: Long = 0

    /**
     * Starts with no items and holds the whole working list that sendMedicinesResult later
     * returns.
     */
    private val adapter by lazy { CareplanMedicinesAdapter(null, this, true) }

    private lateinit var saveButton: MenuItem

    /**
     * Opens the editor in mode 1 with the chosen item and its position; onActivityResult later
     * reads MEDICINE_POSITION and MEDICINEDATA back from the result to replace that item in place.
     */
    override fun editMedicine(position: Int) {
        val medData = adapter.getItem(position)
        startActivityForResult(
                Intent(this@CarePlanMedicinesActivity, NewAddMedicineActivity::class.java)
                        .putExtra("com.lanridor.meicineLibrary.token", token)
                        .putExtra("com.lanridor.medicineLibrary.user_id", patientId)
                        .putExtra("ASSIGNERID", assignerId)
                        .putExtra("MEDICINEMODE", MedConstants.EDITMEDICINE)
                        .putExtra("MEDICINEDATA", medData)
                        .putExtra("MEDICINELISTMODE", true)
                        .putExtra("MEDICINE_POSITION", position),
                MedConstants.REQUESTCODE_EDIT_MEDICINE_LIST)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.rentador.medicines.R.layout.activity_care_plan_medicines)
        setSupportActionBar(findViewById<Toolbar>(com.rentador.medicines.R.id.toolbar))

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(com.rentador.medicines.R.string.text_careplan_medicines)

        carePlaneEndDate = intent.getLongExtra("CAREPLAN_END_DATE", 0L)

        // setUpActions runs after setContentView because it looks up the empty-state layout by id.
        initializeFab()
        initializeRecyclerView()
        showResults()
        setUpActions()
    }

    private fun setUpActions() {
        // Tapping the empty-state layout opens the same search as the fab but also passes the care
        // plan end date; both use REQUESTCODE_ADD_MEDICINE_LIST, so a chosen medicine goes to the
        // add branch of onActivityResult.
        findViewById<ConstraintLayout>(com.rentador.medicines.R.id.lyt_noMedicines).setOnClickListener {
            val intent = Intent(this@CarePlanMedicinesActivity, SearchMedicinesActivity::class.java)
            intent.putExtra("com.lanridor.meicineLibrary.token", token)
            intent.putExtra("com.lanridor.medicineLibrary.user_id", patientId)
            intent.putExtra("ASSIGNERID", assignerId)
            intent.putExtra("CAREPLAN_END_DATE", carePlaneEndDate)
            intent.putExtra("com.rentador.medicines.addEditMEDICINE", true)
            intent.putExtra("MED_REQUEST_CODE", MedConstants.REQUESTCODE_ADD_MEDICINE_LIST)
            intent.putExtra("MEDICINELISTMODE", true)
            startActivityForResult(intent, MedConstants.REQUESTCODE_ADD_MEDICINE_LIST)
        }
    }

    private fun initializeFab() {
        findViewById<FloatingActionButton>(com.rentador.medicines.R.id.fab).visibility = View.VISIBLE
        findViewById<FloatingActionButton>(com.rentador.medicines.R.id.fab).setOnClickListener {
            val intent = Intent(this@CarePlanMedicinesActivity, SearchMedicinesActivity::class.java)
            intent.putExtra("com.lanridor.meicineLibrary.token", token)
            intent.putExtra("com.lanridor.medicineLibrary.user_id", patientId)
            intent.putExtra("ASSIGNERID", assignerId)
            intent.putExtra("com.rentador.medicines.addEditMEDICINE", true)
            intent.putExtra("MED_REQUEST_CODE", MedConstants.REQUESTCODE_ADD_MEDICINE_LIST)
            intent.putExtra("MEDICINELISTMODE", true)
            startActivityForResult(intent, MedConstants.REQUESTCODE_ADD_MEDICINE_LIST)
        }
    }


    /**
     * Called back from the adapter; when the last item is removed, the list is hidden and the
     * empty-state layout is shown, and an add in onActivityResult reverses this.
     */
    override fun deleteMedicine(position: Int) {
        adapter.remove(position)
        adapter.notifyDataSetChanged()
        if (adapter.itemCount == 0) {
            findViewById<ConstraintLayout>(com.rentador.medicines.R.id.lyt_noMedicines).visibility = View.VISIBLE
            findViewById<View>(com.rentador.medicines.R.id.medicine_include_content).visibility = View.GONE
        }
    }

    private fun initializeRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this@CarePlanMedicinesActivity, LinearLayoutManager.VERTICAL, false)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = adapter
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(com.rentador.medicines.R.menu.menu_add_prescriptions, menu)
        initializeSaveButton(menu)
        return true
    }

    /**
     * saveButton is lateinit and set only here, so it exists only after the options menu has been
     * created.
     */
    private fun initializeSaveButton(menu: Menu) {

        saveButton = menu.findItem(com.rentador.medicines.R.id.save_prescriptions)
        saveButton.let {
            saveButton.isVisible = true
            // The listener returns the true from sendMedicinesResult, which marks the click as
            // handled.
            saveButton.setOnMenuItemClickListener { sendMedicinesResult() }
        }
    }

    /**
     * Puts every adapter item, in display order with the newest additions first, into
     * MEDICINEDATALIST, returns it with RESULT_OK and closes the screen.
     */
    private fun sendMedicinesResult(): Boolean {
        val resultIntent = Intent()
        val medicineList = adapter.items as ArrayList<MedicineUIModel>
        resultIntent.putParcelableArrayListExtra("MEDICINEDATALIST", medicineList)

        setResult(Activity.RESULT_OK, resultIntent)
        finish()
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // An added medicine goes in at index 0, so [A, B] plus C becomes [C, A, B]; any result
        // other than RESULT_OK, such as a cancel, leaves the list unchanged.
        if (requestCode == MedConstants.REQUESTCODE_ADD_MEDICINE_LIST) {
            if (resultCode == Activity.RESULT_OK) {
                val medicineData = data?.getParcelableExtra<MedicineUIModel>("MEDICINEDATA")
                adapter.insert(medicineData!!, 0)
                adapter.notifyDataSetChanged()
                showResults()
                findViewById<ConstraintLayout>(com.rentador.medicines.R.id.lyt_noMedicines).visibility = View.GONE
                findViewById<View>(com.rentador.medicines.R.id.medicine_include_content).visibility = View.VISIBLE
            }
        } else if (requestCode == MedConstants.REQUESTCODE_EDIT_MEDICINE_LIST) {// medicine edit
            if (resultCode == Activity.RESULT_OK) {
                val medicinePosition = data?.getIntExtra("MEDICINE_POSITION", 0)
                val medicineData = data?.getParcelableExtra<MedicineUIModel>("MEDICINEDATA")
                // Removing and then inserting at the same index replaces the item in place, so
                // editing index 1 of [A, B, C] to B' gives [A, B', C]; the position is 0 if the
                // extra is missing.
                adapter.remove(medicinePosition!!)
                adapter.insert(medicineData!!, medicinePosition)
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * The Up button finishes without calling setResult, so the list goes back to the caller only
     * through the save item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        //Provide functionality for home button
        if (item.itemId == android.R.id.home) {
            this.finish()
        }
        return super.onOptionsItemSelected(item)
    }
}

/*
 * Shows one prescription's medicines in a list and, in add mode, lets the user build and save a
 * new prescription. The screen is driven by a view model whose LiveData streams (fetch, list
 * detail, create, delete) are observed here and turned into progress dialogs, snackbars, error
 * views and retry dialogs. Medicines are added or edited in other activities, and their results
 * come back through onActivityResult into the view model. When the user leaves after a successful
 * save or change, a RESULT_OK intent is returned so the caller can react.
 */
package com.rentador.medicines.addEditPRESCRIPTIONS

import android.app.AlertDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.design.widget.Snackbar
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.rentador.medicines.MedicinesLibrary
import com.rentador.medicines.R
import com.rentador.medicines.addEditMEDICINE.MedicineUIModel
import com.rentador.medicines.addEditMEDICINE.NewAddMedicineActivity
import com.rentador.medicines.addEditMEDICINE.Prescription
import com.rentador.medicines.base_packages.MedicineBaseListActivity
import com.rentador.medicines.helpers.DialogHelper
import com.rentador.medicines.helpers.MedConstants
import com.rentador.medicines.search_medicines.SearchMedicinesActivity

import timber.log.Timber

/**
 * Registered as the adapter's modify listener, so list rows call editMedicine and deleteMedicine
 * here.
 */
class AddPrescriptionsActivityMedicine : MedicineBaseListActivity(),
    PrescriptionMedicineAdapterMedicine.MedicineModifyListener {

    internal val viewModel by lazy {
        ViewModelProviders.of(this).get(AddPrescriptionViewModel::class.java)
    }

    /**
     * Read by the adapter only once, when the lazy adapter is first built, so it must hold its
     * final value before initializeRecyclerView runs.
     */
    internal var canEditAndDelete = false
    /**
     * Set once something has been saved, deleted or an existing medicine edited; it decides
     * whether leaving via Up returns RESULT_OK.
     */
    private var isItemsChanged = false
    private var prescription: Prescription? = null
    private var prescriptionId: String? = null
    private val patientId by lazy { intent.getStringExtra("com.lanridor.medicineLibrary.user_id") }
    private val token by lazy { intent.getStringExtra("com.lanridor.meicineLibrary.token") }
    private val assignerId by lazy { intent.getStringExtra("ASSIGNERID") }
    /**
     * When true, the screen starts empty with the add button and the save menu item; otherwise it
     * only displays an existing prescription.
     */
    private val isInAddMode by lazy {
        intent.getBooleanExtra("AddPrescriptionEditMode", false)
    }
    private val isFromNotification : Boolean by lazy { intent.getBooleanExtra("isFromNotification",false)  }
    private val progressDialog by lazy { DialogHelper.showProgressDialog(this@AddPrescriptionsActivityMedicine) }

    private lateinit var saveButton: MenuItem

    private val ADDREQUESTCODE = 114
    /**
     * Built on first access, so the edit flag it captures is whatever canEditAndDelete holds at
     * that moment; its first callback forwards a medicine into the view model, and the second does
     * nothing.
     */
    private val adapter by lazy(AddPrescriptionsActivityMedicineAdapterClosure2(this))


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_prescriptions)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        prescription = intent.getParcelableExtra("MEDICINE_IDS")
        prescriptionId =intent.getStringExtra("PRESCRIPTION_ID")
        // The library setting grants editing, but a screen opened from a notification is always
        // read-only.
        canEditAndDelete = MedicinesLibrary.medicineSettings.canAddPrescription
        if (isFromNotification){
            canEditAndDelete = false
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Exactly one source is used, checked in this order: add mode ignores any passed
        // prescription, a passed Prescription object is used directly, and only a bare id triggers
        // a network fetch.
        if (isInAddMode) {
            changeSupportActionBarTitle()
            viewModel.initialize(patientId, assignerId, token, null)
            initializeFab()
        } else if (prescription != null) {
            viewModel.initialize(patientId, assignerId, token, prescription!!)
        } else if (prescriptionId != null) {
            viewModel.getPrescription(prescriptionId!!)
        }
        // Observers are attached after the view model is started; LiveData still hands each new
        // observer its latest value, so a result posted earlier is not lost.
        setUpDataObserver()
        setUpDeleteObserver()
        setUpCreateObserver()
        // Views are set up before the adapter is first touched in initializeRecyclerView, which
        // happens after canEditAndDelete is final.
        initializeViews()
        initializeRecyclerView()
        setUpGetPrescription()
        viewModel.setToken(token!!)
    }

    private fun setToolBar(prescription: Prescription){
        supportActionBar?.title = "${getString(R.string.prescribed_by)} ${prescription.prescribed_by}"
        supportActionBar?.subtitle = "${getString(R.string.prescribed_on)} ${prescription.prescribed_on}"
    }

    /**
     * Handles the fetch started by getPrescription; on success it stores the prescription, titles
     * the toolbar, and initializes the view model with it, which then feeds the list through the
     * detail observer.
     */
    private fun setUpGetPrescription() {
        viewModel.fetchPrescriptionLiveData.observe(this, Observer {
            if (it is PrescriptionGetResponse.Loading){
                progressDialog.show()
            }

            else if (it is PrescriptionGetResponse.Success){
                progressDialog.hide()
                prescription = it.prescription
                setToolBar(prescription!!)
                viewModel.initialize(patientId, assignerId, token,prescription)
            }

            else if(it is PrescriptionGetResponse.Failure){
                progressDialog.hide()
                showError(it.errorMsg,R.drawable.ic_prescription)
                // On failure no prescriber is known, so a generic title replaces the default.
                supportActionBar?.title = getString(R.string.title_prescriptions)
            }
        })
    }

    /**
     * Opens the medicine editor for one row; the position travels as MEDICINE_POSITION and comes
     * back in the result, so onActivityResult can tell an edit from an add.
     */
    override fun editMedicine(position: Int) {
        startActivityForResult(
            Intent(this, NewAddMedicineActivity::class.java)
                .putExtra("com.lanridor.meicineLibrary.token", token)
                .putExtra("com.lanridor.medicineLibrary.user_id", patientId)
                .putExtra("ASSIGNERID", assignerId)
                .putExtra("MEDICINEMODE",MedConstants.EDITMEDICINE)
                .putExtra("MEDICINEDATA",adapter.getItem(position))
                .putExtra("MEDICINELISTMODE" ,false)
                .putExtra("MEDICINE_POSITION",position)
            ,MedConstants.REQUESTCODE_ADD_PRESCRIPTION_MEDICINE)
    }

    override fun deleteMedicine(position: Int) {}

    /**
     * Listens to the create stream, showing a saving dialog, a retry dialog on error, or finishing
     * the screen on success.
     */
    private fun setUpCreateObserver() {
        viewModel.createModel.observe(this, Observer {
            when (it) {
                is PrescriptionCreateResponse.PostingCreate -> showCreatingPost()
                is PrescriptionCreateResponse.CreatePostError -> showCreatePostError(it.message)
                is PrescriptionCreateResponse.PostCreateSuccess -> showCreatePrescriptionSuccess()
            }
        })
    }

    /**
     * Listens to the edit stream, which reports delete states; a failure keeps the row position so
     * a retry can delete the same item.
     */
    private fun setUpDeleteObserver() {
        viewModel.editModel.observe(this, Observer {
            when (it) {
                is PrescriptionDeleteResponse.PostingDelete -> showDeletingPosition()
                is PrescriptionDeleteResponse.PostingDeleteError -> showDeleteError(
                    it.position,
                    it.message
                )
                is PrescriptionDeleteResponse.PostingDeleteSuccess -> showDeleteSuccess()
            }
        })
    }

    private fun setUpDataObserver() {
        viewModel.prescriptionStatus.observe(this, Observer {
            when (it) {
                is PrescriptionDetailResponse.Success -> showResults(it.list)
                is PrescriptionDetailResponse.Error -> showError(
                    it.message,
                    R.drawable.ic_no_medicines
                )
            }
        })
    }

    /**
     * The adapter is told to replace its contents with the whole list before the list view is
     * shown.
     */
    private fun showResults(list: List<MedicineUIModel>) {
        adapter.addItemstoList(true, list.toMutableList())
        adapter.notifyDataSetChanged()
        showResults()

    }

    private fun showDeleteSuccess() {
        isItemsChanged = true
        DialogHelper.hideProgressDialog(progressDialog)
        Snackbar.make(recyclerView, getString(R.string.deleted_medicine), Snackbar.LENGTH_SHORT)
            .show()
    }

    private fun changeSupportActionBarTitle() {
        supportActionBar?.title = getString(R.string.add_prescriptions_title)
    }

    private fun initializeFab() {
        findViewById<FloatingActionButton>(R.id.fab).visibility = View.VISIBLE
        findViewById<FloatingActionButton>(R.id.fab).setOnClickListener {
            startActivityForResult(
                Intent(this, SearchMedicinesActivity::class.java)
                    .putExtra("com.lanridor.meicineLibrary.token", token)
                    .putExtra("com.lanridor.medicineLibrary.user_id", patientId)
                    .putExtra("ASSIGNERID", assignerId)
                    .putExtra("com.rentador.medicines.addEditMEDICINE", true)
                    .putExtra("MED_REQUEST_CODE", MedConstants.REQUESTCODE_ADD_PRESCRIPTION_MEDICINE)
                    .putExtra("MEDICINELISTMODE", true),

                MedConstants.REQUESTCODE_ADD_PRESCRIPTION_MEDICINE
            )
        }
    }

    /**
     * Only reached in add mode; returning true from postUpdate marks the click as handled.
     */
    private fun initializeSaveButton(menu: Menu) {
        saveButton = menu.findItem(R.id.save_prescriptions)
        saveButton.isVisible = true
        saveButton.setOnMenuItemClickListener {
            postUpdate()
        }
    }

    private fun initializeRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = adapter
    }

    /**
     * Sends the accumulated medicines to be created; the outcome arrives on the create stream.
     */
    private fun postUpdate(): Boolean {
        viewModel.createPrescription(token!!, patientId!!, assignerId!!)
        return true
    }

    private fun addMedicine(medicineUIModel: MedicineUIModel) {
        viewModel.addMedicine(medicineUIModel)
    }

    /**
     * Only medicines that already have an id count as a change to report back; a medicine added in
     * this session and edited again does not set the flag.
     */
    private fun editMedicine(position:Int,medicineUIModel: MedicineUIModel) {
        if (medicineUIModel.id != null){ isItemsChanged = true}
        viewModel.editMedicine(position,medicineUIModel)
    }

    private fun showDeleteError(position: Int, message: String) {
        DialogHelper.hideProgressDialog(progressDialog)
        showerrorDialog(message, position)
    }


    private fun showDeletingPosition() {
        progressDialog.show()
    }


    private fun showCreatingPost() {
        progressDialog.setMessage(getString(R.string.save_prescriptions))
        progressDialog.show()
    }


    private fun showCreatePrescriptionSuccess() {
        isItemsChanged = true
        DialogHelper.hideProgressDialog(progressDialog)
        Snackbar.make(
            recyclerView,
            getString(R.string.create_prescription_success),
            Snackbar.LENGTH_SHORT
        ).show()
        sendResultToHomePage()
    }

    /**
     * The retry button re-posts the whole prescription through postUpdate.
     */
    private fun showCreatePostError(message: String) {
        DialogHelper.hideProgressDialog(progressDialog)
        val alert = AlertDialog.Builder(this)
        alert.setTitle(R.string.error)
        alert.setMessage(getString(R.string.text_prescription_save_error))
        alert.setPositiveButton(R.string.btn_retry) { dialog, which ->
            postUpdate()
        }
        alert.setNegativeButton(R.string.btn_cancel, AddPrescriptionsActivityMedicineShowCreatePostErrorClosure2)
        alert.show()
    }

    /**
     * Retry asks the view model again to delete the medicine at the same position.
     */
    private fun showerrorDialog(message: String, position: Int) {
        val alert = AlertDialog.Builder(this)
        alert.setTitle(R.string.error)
        alert.setMessage(getString(R.string.text_prescription_save_error))
        alert.setPositiveButton(R.string.btn_retry) { dialog, which ->
            viewModel.deleteMedicine(position)
        }
        alert.setNegativeButton(R.string.btn_cancel, AddPrescriptionsActivityMedicineShowerrorDialogClosure2)
        alert.show()
    }

    /**
     * Cancelled results and results with no data are ignored. For example, an edit started for row
     * 2 returns MEDICINE_POSITION 2 and replaces that row; a result without that extra is appended
     * as a new medicine.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) {
            if (data != null) {
                if (data.hasExtra("MEDICINE_POSITION")){
                    val position = data.getIntExtra("MEDICINE_POSITION",0)
                    editMedicine(position,data.getParcelableExtra("MEDICINEDATA"))
                }else{
                    addMedicine(data.getParcelableExtra("MEDICINEDATA"))
                }
                Timber.e("${data.getParcelableExtra<MedicineUIModel>("MEDICINEDATA")}")
            }

        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_add_prescriptions, menu)
        // The save item is enabled only when building a new prescription; in view mode the
        // inflated menu is left as is.
        if (isInAddMode) initializeSaveButton(menu)
        return true
    }


    /**
     * Pull-to-refresh reloads nothing here; it only clears the spinner.
     */
    override fun onRefresh() {
        hidePullToRefresh()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Returning through sendResultToHomePage lets the caller know data changed; with no
            // change the screen simply closes with no result set.
            if (isItemsChanged) {
                sendResultToHomePage()
            } else {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun sendResultToHomePage() {
        // The caller receives RESULT_OK with a single extra naming page 1, the prescriptions, and
        // then this screen finishes.
        val result = Intent().putExtra("com.rentador.medicines.HomeActivity", 1)
        setResult(RESULT_OK, result)
        finish()

    }
}

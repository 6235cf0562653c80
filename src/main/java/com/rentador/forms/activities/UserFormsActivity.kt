/*
 * Shows one patient's preliminary assessment forms in a list. The patient and caretaker details
 * come from the launching intent. onCreate creates an empty backing list for the adapter. Every
 * onResume or pull-to-refresh calls getForms, which asks the view model for the patient's forms
 * and refills that same list once the observed data reports success. Tapping a row opens the form
 * in PrelimAssessmentActivity. The add menu item opens AllFormsActivity to create a new form. Both
 * screens receive the patient id and caretaker id.
 */
package com.rentador.forms.activities

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem

import client.forms.models.PrelimAsessmentForm

import com.rentador.forms.FormConstants
import com.rentador.forms.R
import com.rentador.forms.ViewModel.UserFormsViewModel
import com.rentador.forms.ViewModel.UserFormsViewModel.FormsModel
import com.rentador.forms.adapters.UserFormAdapter
import com.rentador.forms.helpers.InternetConnection

class UserFormsActivity : BaseActivity() {
    private val viewModel by lazy { ViewModelProviders.of(this)[UserFormsViewModel::class.java] }
    var caretakerId: String? = null
    var patientId: String? = null
    var caretakerName: String? = null

    lateinit var userFormAdapter: UserFormAdapter
    lateinit var userFormsList: MutableList<PrelimAsessmentForm>
    /**
     * Starts as true and is replaced in onCreate from the intent, where a missing extra also gives
     * true; when false, the add-form menu item is hidden.
     */
    var isEditable: Boolean? = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_forms)
        setToolBar()
        initializeViews()
        caretakerId = intent.getStringExtra(FormConstants.CARETAKERID)
        title = getString(R.string.prelim_asses_forms)
        patientId = intent.getStringExtra(FormConstants.PATIENTID)
        caretakerName = intent?.getStringExtra("caretakerName")
        isEditable = intent?.getBooleanExtra(FormConstants.IS_EDITABLE_KEY, true)
        // This list object goes to the adapter, and getForms clears and refills it in place before
        // calling notifyDataSetChanged.
        userFormsList = ArrayList()
        userFormAdapter = UserFormAdapter(userFormsList, caretakerName, { navigatePrelimAssessmentActivity(it) })
        recyclerView.adapter = userFormAdapter
    }

    private fun navigatePrelimAssessmentActivity(assessmentForm: PrelimAsessmentForm) {
        val intent = Intent(this, PrelimAssessmentActivity::class.java)
        intent.putExtra(FormConstants.PATIENTID, patientId)
        intent.putExtra(FormConstants.CARETAKERID, caretakerId)
        intent.putExtra(FormConstants.IS_EDITABLE_KEY, isEditable)
        intent.putExtra("assessmentForm", assessmentForm)
        startActivity(intent)
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_view_user_forms, menu)
        // Hides the add item when the intent asked for a read-only view.
        if (!isEditable!!) menu?.findItem(R.id.menu_add_form)?.isVisible = false
        return true
    }

    /**
     * The up arrow closes the screen; returning false for other items leaves them to the
     * framework.
     */
    override fun onOptionsItemSelected(item: MenuItem?) = when {
        item?.itemId == android.R.id.home -> {
            finish()
            true
        }
        item?.itemId == R.id.menu_add_form -> {
            navigateToViewAllForms()
            true
        }
        else -> {
            false
        }
    }

    private fun navigateToViewAllForms() {
        val intent = Intent(this, AllFormsActivity::class.java)
        intent.putExtra(FormConstants.PATIENTID, patientId)
        intent.putExtra(FormConstants.CARETAKERID, caretakerId)
        intent.putExtra("createNewForm", true)
        startActivity(intent)
    }


    private fun setToolBar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Loads only when online: offline, an error with the cloud-off icon is shown and no request is
     * made. A null patientId throws a NullPointerException that the catch below logs, so nothing
     * loads.
     */
    private fun getForms() {
        try {
            if (InternetConnection.isInternetConnected(this)) {
                viewModel.getUserForms(patientId ?: throw NullPointerException(), this)
                // Success replaces the whole list with the returned forms, IsLoading shows the
                // refresh indicator, and Error shows its message with icon 0.
                viewModel.data.removeObservers(this)
                viewModel.data.observe(this, Observer {
                    when (it) {
                        is FormsModel.Error -> showError(it.msg, 0)
                        is FormsModel.Success -> {
                            showResults()
                            userFormsList.clear()
                            userFormsList.addAll(it.list)
                            userFormAdapter.notifyDataSetChanged()
                        }
                        is FormsModel.IsLoading -> showPullToRefresh()
                    }
                })
            } else {
                val msg = getString(R.string.no_internet)
                showError(msg, R.drawable.ic_cloud_off_black_24dp)
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs on first start and on every return, for example after PrelimAssessmentActivity or
     * AllFormsActivity finishes, so the list is fetched again each time.
     */
    override fun onResume() {
        super.onResume()
        setItemDecoration(false)
        getForms()
    }

    override fun onRefresh() {
        super.onRefresh()
        getForms()
    }
}

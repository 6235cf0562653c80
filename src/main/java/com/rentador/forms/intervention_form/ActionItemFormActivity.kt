/*
 * Loads a form by id through ActionItemFormViewModel, shows its sections in a RecyclerView and
 * lets the user fill in, clear and save them. onCreate reads the ids and the editable flag from
 * the launching intent, asks the view model for the form and observes the fetch LiveData; on
 * success the form's own section list becomes sectionList and a new adapter is built on it. Saving
 * reads values back from the laid-out view holders into sectionList and, when every one passes,
 * sends the form; the update LiveData, observed from onCreate, finishes with RESULT_OK on success.
 * Digital signature fields open DigitalSignatureActivity; other field callbacks copy the
 * component's template into the section.
 */
package com.rentador.forms.intervention_form

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import client.careplan.models.FieldComponent
import client.careplan.models.FieldInputs
import client.careplan.models.SectionList
import client.forms.models.Form

import com.rentador.forms.FormConstants
import com.rentador.forms.FormProcessor
import com.rentador.forms.R
import com.rentador.forms.Utils.SnackBarUtil
import com.rentador.forms.adapters.FormsRecylerAdapter
import com.rentador.forms.digitalsignature.DigitalSignatureActivity
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.fragment_evaluation_form.*

import java.io.Serializable

class ActionItemFormActivity : AppCompatActivity() {

    private var formId: String? = ""
    private lateinit var sectionList: List<SectionList>
    private var menuItem: MenuItem? = null
    private lateinit var actionItemViewModel: ActionItemFormViewModel
    private lateinit var evaluationFormAdapter: FormsRecylerAdapter
    private lateinit var patientId: String
    private lateinit var caretakerId: String
    private var form: Form? = null
    /**
     * Read from the intent in init, defaulting to true; when false the save button and the clear
     * menu item are hidden.
     */
    private var isEditable = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_evaluation_form)

        init()
        // getStringExtra can return null, so the fetch is requested only when a form id was
        // passed.
        formId?.let { actionItemViewModel.fetchForm(it) }
        setUpToolBar(toolbar_evaluation)
        subscribeToFetchFormResponse()
        subscribeToUpdateFormResponse()

        btn_save_evaluation?.setOnClickListener {
            onSave()
        }
    }

    private fun init() {
        actionItemViewModel = ViewModelProviders.of(this).get(ActionItemFormViewModel::class.java)
        patientId = intent.getStringExtra(FormConstants.PATIENTID)
        caretakerId = intent.getStringExtra(FormConstants.CARETAKERID)
        formId = intent.getStringExtra(FormConstants.FORMID)
        isEditable = intent.getBooleanExtra(FormConstants.IS_EDITABLE_KEY, true)
        // Empty placeholder until onFetchFormSuccess replaces it, so before a fetch succeeds the
        // clear and save loops have nothing to walk.
        sectionList = ArrayList()
        if (!isEditable)
            btn_save_evaluation.visibility = View.GONE
        evaluationFormAdapter = FormsRecylerAdapter(sectionList, isEditable) { fieldComponent, position ->
            displaySignatureFragment(fieldComponent, position)
        }
    }

    private fun setUpToolBar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_form, menu)
        menuItem = menu?.findItem(R.id.clear)
        if (!isEditable)
            menuItem?.isVisible = false
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.clear -> {
                clearAll()
                return true
            }
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun clearAll() {
        try {
            // Walks adapter positions from last to first, e.g. 3 sections give count 3, 2, 1 for
            // positions 2, 1, 0; findViewHolderForLayoutPosition returns null for rows not laid
            // out, so their inputs are left unchanged.
            for (count in evaluationFormAdapter.itemCount downTo 1) {
                val holder = rev_evaluation_form_view.findViewHolderForLayoutPosition(count - 1)
                holder?.let {
                    sectionList[count - 1].mFieldInputs = FormProcessor.clearData(it, sectionList[count - 1].mFieldInputs!!)
                }
            }

            // After a fetch, sectionList is the form's own list, so the cleared inputs are already
            // in the form and this reassignment keeps the two pointing at the same list.
            form?.sectionList = sectionList
            evaluationFormAdapter.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onSave() {
        try {
            var isSuccess: Pair<Boolean, FieldInputs>? = null
            var hasFailure = false
            // isSuccess is overwritten per holder, so hasFailure records whether any holder
            // failed; a failure shows the toast and stops the form from being sent.
            for (count in evaluationFormAdapter.itemCount downTo 1) {
                val holder = rev_evaluation_form_view.findViewHolderForLayoutPosition(count - 1)
                holder?.let { itholder ->
                    isSuccess = FormProcessor.processViewValues(itholder, sectionList[count - 1].mFieldInputs!!)
                    if (isSuccess!!.first) {
                        sectionList[count - 1].mFieldInputs = isSuccess!!.second
                    } else {
                        hasFailure = true
                        val message = getString(R.string.please_sign)
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            // If no holder was found, isSuccess is still null and this !! throws, which the catch
            // below prints, so nothing is sent.
            if (isSuccess!!.first && !hasFailure) {
                // The update observer is registered once in onCreate so its Loading,
                // Success and Failure states drive the progress bar and result.
                // The sent form carries the processed inputs because sectionList elements are the
                // form's own section objects.
                actionItemViewModel.updateForm(form!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun subscribeToFetchFormResponse() {
        try {
            // Loading shows the progress bar; Failure hides it and shows the message in a snackbar
            // anchored on the header logo view.
            actionItemViewModel.fetchFormResponseLiveData.observe(this, Observer { response ->
                when (response) {
                    is ActionItemFormViewModel.FetchFormResponse.Loading -> progress_bar.visibility = View.VISIBLE
                    is ActionItemFormViewModel.FetchFormResponse.Success -> onFetchFormSuccess(response.form)
                    is ActionItemFormViewModel.FetchFormResponse.Failure -> {
                        progress_bar.visibility = View.GONE
                        SnackBarUtil.getSnackBar(imv_evaluation_header_logo, response.message, Snackbar.LENGTH_SHORT).show()
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun onFetchFormSuccess(form: Form) {
        progress_bar.visibility = View.GONE
        this.form = form
        // Falls back to a string resource when the form has no name.
        title = form.name ?: getString(R.string._form)
        // Shares the form's list rather than copying it, which is what lets edits to sectionList
        // reach the saved form.
        sectionList = form.sectionList!!
        setHeader(form)
        setUpRecyclerView()
    }

    private fun subscribeToUpdateFormResponse() {
        actionItemViewModel.updateFormResponseLiveData.observe(this, Observer { response ->
            when (response) {
                is ActionItemFormViewModel.UpdateFormResponse.Loading -> progress_bar.visibility = View.VISIBLE
                is ActionItemFormViewModel.UpdateFormResponse.Success -> onFormUpdateSuccess()
                is ActionItemFormViewModel.UpdateFormResponse.Failure -> {
                    progress_bar.visibility = View.GONE
                    SnackBarUtil.getSnackBar(imv_evaluation_header_logo, response.message, Snackbar.LENGTH_SHORT).show()
                }
            }
        })
    }

    private fun onFormUpdateSuccess() {
        progress_bar.visibility = View.GONE
        SnackBarUtil.getSnackBar(imv_evaluation_header_logo, getString(R.string.form_successfully_updated), Snackbar.LENGTH_LONG).show()
        // Hands the launching intent back as result data before closing.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun setHeader(body: Form?) {
        // Shows the logo view and loads the header logo with Picasso when a logo is present,
        // otherwise hides the view; the header name is set only when the form has one.
        if (body?.formHeader?.mHeaderLogo != null) {
            if (imv_evaluation_header_logo.visibility == View.GONE)
                imv_evaluation_header_logo.visibility = View.VISIBLE
            Picasso.get().load(body.formHeader?.mHeaderLogo).into(imv_evaluation_header_logo)
        } else {
            if (imv_evaluation_header_logo.visibility == View.VISIBLE)
                imv_evaluation_header_logo.visibility = View.GONE
        }

        if (body?.name != null)
            txt_evaluation_header_name.text = body.name
    }

    private fun setUpRecyclerView() {
        // Replaces the adapter built in init with one over the fetched sections; its field
        // callback routes to displaySignatureFragment with the section position.
        evaluationFormAdapter = FormsRecylerAdapter(form?.sectionList, isEditable) { fieldComponent, position ->
            displaySignatureFragment(fieldComponent, position)
        }

        rev_evaluation_form_view.adapter = evaluationFormAdapter
        rev_evaluation_form_view.layoutManager = LinearLayoutManager(this)
    }

    private fun displaySignatureFragment(fieldComponent: FieldComponent, sectionPos: Int) {
        try {

            // Signature fields open DigitalSignatureActivity with the component serialized and the
            // section position passed as a string, under request code 100.
            if (fieldComponent.mType!!.equals("DIGITAL_SIGNATURE")) {
                val intent = Intent(this, DigitalSignatureActivity::class.java)
                intent.putExtra("fieldComponent", fieldComponent as Serializable)
                intent.putExtra("sectionPos", sectionPos.toString())
                startActivityForResult(intent, 100)
            } else {
                // For other field types, every component in that section whose title matches
                // exactly (case-sensitive) takes the callback component's template.
                val fieldInputs = sectionList[sectionPos].mFieldInputs
                fieldInputs?.mFieldComponent?.forEach {
                    if (it.mTitle.equals(fieldComponent?.mTitle, false)) it.mTemplate = fieldComponent?.mTemplate
                }
                // COMBO fields skip the row refresh; all other types redraw only that section's
                // row.
                if (!fieldComponent.mType!!.equals("COMBO"))
                    evaluationFormAdapter.notifyItemChanged(sectionPos)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}

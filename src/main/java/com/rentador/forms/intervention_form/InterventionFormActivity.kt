/*
 * Loads a form blueprint, shows its sections as a list the user fills in, and submits a new form
 * built from the blueprint and the entered values. On start, the activity reads the caretaker,
 * patient and blueprint ids from the intent, starts observing the blueprint LiveData, and asks the
 * view model for the blueprint. On Success, the activity stores the section list and blueprint,
 * then builds the adapter. Saving reads every attached row back into sectionList, sends the
 * rebuilt Form, and on success returns its id to the caller. Signature fields go to
 * DigitalSignatureActivity, and their result comes back through onActivityResult, keyed by the
 * section position.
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
import client.careplan.models.FormBlueprint
import client.careplan.models.SectionList
import client.forms.models.Form

import com.rentador.forms.FormConstants
import com.rentador.forms.FormProcessor
import com.rentador.forms.R
import com.rentador.forms.Utils.SnackBarUtil
import com.rentador.forms.adapters.FormsRecylerAdapter
import com.rentador.forms.digitalsignature.DigitalSignatureActivity
import com.rentador.forms.intervention_form.InterventionFormViewModel.CreateFormResponse
import com.rentador.forms.intervention_form.InterventionFormViewModel.FormblueprintResponse
import com.squareup.picasso.Picasso

import java.util.Calendar

import kotlinx.android.synthetic.main.fragment_evaluation_form.*

class InterventionFormActivity : AppCompatActivity() {
    // Assigned only in setUpRecyclerView, so onSave and clearAll fail inside their try blocks
    // until a blueprint has loaded.
    lateinit var evaluationFormAdapter : FormsRecylerAdapter
    lateinit var inteventionViewModel : InterventionFormViewModel
    // Set together with formBluePrint when the blueprint loads, and holds the inputs that are
    // edited in place before saving or clearing.
    lateinit var sectionList: List<SectionList>
    lateinit var formBluePrint : FormBlueprint
    // These three ids come from intent extras in init and stay null when the extra is absent.
    var caretakerId : String? = null
    var patientId   : String? = null
    var formblueprintId : String? = null
    // Defaults to true when the caller sets no IS_EDITABLE_KEY extra, and the value is handed to
    // the adapter.
    private val isEditable : Boolean by lazy { intent.getBooleanExtra(FormConstants.IS_EDITABLE_KEY, true) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_evaluation_form)
        setUpToolBar(findViewById(R.id.toolbar_evaluation))
        init()
        // The observer is registered before the request so the Loading state shows the progress
        // bar.
        subscribeFormblueprintResponse()
        // Without a blueprint id no request is made and the list stays empty.
        formblueprintId?.let { inteventionViewModel.getFormBlueprint(it) }
        btn_save_evaluation.setOnClickListener{
            onSave()
        }
    }
    private fun setUpToolBar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_form, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId){
            // The clear menu item resets the entered values, and home closes the screen without a
            // result.
            R.id.clear ->{
                clearAll()
                return true
            }
            android.R.id.home ->{
                finish()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    fun init(){
        inteventionViewModel = ViewModelProviders.of(this).get(InterventionFormViewModel::class.java)
        caretakerId = intent.getStringExtra(FormConstants.CARETAKERID)
        patientId = intent.getStringExtra(FormConstants.PATIENTID)
        formblueprintId =  intent.getStringExtra(FormConstants.FORMBLUEPRINTID)
    }

    private fun setHeader(body: FormBlueprint?) {
        // The logo is hidden when there is no blueprint or no logo URL, and otherwise it is shown
        // and loaded by Picasso.
        if  (body == null || body.mFormHeader?.mHeaderLogo == null) {
            if (imv_evaluation_header_logo.visibility == View.VISIBLE)
                imv_evaluation_header_logo.visibility = View.GONE
        } else {
            if(imv_evaluation_header_logo.visibility == View.GONE)
              imv_evaluation_header_logo.visibility = View.VISIBLE
            Picasso.get().load(body.mFormHeader?.mHeaderLogo)
                    .into(imv_evaluation_header_logo)
        }
        // The header title keeps its layout text when the blueprint has no name.
        if (body != null)
        if (body.mName != null)
            txt_evaluation_header_name.text = body.mName

    }

    fun subscribeFormblueprintResponse() {
        inteventionViewModel.formblueprintLivedata.observe(this, Observer {
            when (it) {
                is FormblueprintResponse.Loading -> progress_bar.visibility = View.VISIBLE
                is FormblueprintResponse.Success -> {
                    progress_bar.visibility = View.GONE
                    // A blueprint without a section list throws here, and this observer has no try
                    // around it.
                    sectionList = it.formBlueprint.mSectionList ?: throw NullPointerException()
                    formBluePrint = it.formBlueprint
                    setHeader(formBluePrint)
                    setUpRecyclerView()
                }
                is FormblueprintResponse.Failure -> {
                    progress_bar.visibility = View.GONE
                    SnackBarUtil.getSnackBar(imv_evaluation_header_logo, it.message,
                            Snackbar.LENGTH_SHORT).show()
                }
            }
        })
    }

    fun subscribeCreateFormResponse() {
        // Success puts the new form's id under "formId" and finishes with RESULT_OK, while Failure
        // leaves the screen open with a snackbar.
        inteventionViewModel.createFormResponseLiveData.observe(this, Observer {
            it?.let {
                when (it) {
                    is CreateFormResponse.Loading -> progress_bar.visibility = View.VISIBLE
                    is CreateFormResponse.Success -> {
                        progress_bar.visibility = View.GONE
                        val resultIntent = Intent()
                        resultIntent.putExtra("formId", it.form.id)
                        setResult(Activity.RESULT_OK, resultIntent)
                        finish()
                    }
                    is CreateFormResponse.Failure -> {
                        progress_bar.visibility = View.GONE
                        SnackBarUtil.getSnackBar(imv_evaluation_header_logo, it.message,
                                Snackbar.LENGTH_SHORT).show()
                    }
                }
            }

        })
    }


    fun setUpRecyclerView(){
            // The lambda runs when a row reports a field change, passing the field and its section
            // position.
            evaluationFormAdapter = FormsRecylerAdapter(formBluePrint.mSectionList, isEditable,
                    { field: FieldComponent, pos: Int ->
                        displaySignatureFragment(field, pos)
                    })
            rev_evaluation_form_view.adapter = evaluationFormAdapter
            rev_evaluation_form_view.layoutManager = LinearLayoutManager(this)
    }

    private fun onSave(){
        try {
            var result :Pair<Boolean,FieldInputs>? = null
            var allRowsValid = true
            // Walks the positions from last to first, for example itemCount 3 gives positions 2,
            // 1, 0. Only rows with an attached view holder are read.
            for (i in evaluationFormAdapter.itemCount downTo 1) {
                val itemView = rev_evaluation_form_view.findViewHolderForLayoutPosition(i - 1)
                if (itemView != null) {
                    result = FormProcessor.processViewValues(itemView,
                            sectionList[i - 1].mFieldInputs ?: throw NullPointerException())
                    // When a row's result is false, a toast is shown, its inputs are not written
                    // back and the form is not sent.
                    if (result?.first ?: throw NullPointerException()) {
                        sectionList[i - 1].mFieldInputs = result.second
                    } else {
                        allRowsValid = false
                        Toast.makeText(this, getString(R.string.please_sign), Toast.LENGTH_SHORT).show()
                    }
                }
            }
            // result holds the outcome of the last row processed, the lowest attached position.
            // With no attached row it is null, and the NullPointerException here ends the save
            // quietly in the catch.
            if( (result?.first ?: throw NullPointerException()) && allRowsValid){
                if (!inteventionViewModel.createFormResponseLiveData.hasObservers())
                    subscribeCreateFormResponse()
                // The edited sections are written into the blueprint before it is turned into a
                // Form.
                formBluePrint.mSectionList = sectionList
                inteventionViewModel.createForm(setUpForm(formBluePrint))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setUpForm(formBluePrint: FormBlueprint): Form {
        // One timestamp is read once and passed in four positions, so those time values in the
        // Form are identical.
        val timeinMills = Calendar.getInstance().timeInMillis
        // A null percentage complete throws here, and onSave's catch stops the submission.
        return Form(true,
                formBluePrint.mApplicationId,
                false,
                timeinMills,
                patientId,
                caretakerId,
                formBluePrint.mCompleted,
                timeinMills,
                timeinMills,
                formBluePrint.mExternalId,
                formBluePrint.mFormFooter,
                formBluePrint.mFormHeader,
                null,
                formBluePrint.mName,
                formBluePrint.mOwnerId,
                formBluePrint.mOwnerType,
                formBluePrint.mPercentageComplete?.toInt()?:throw NullPointerException(),
                formBluePrint.mSectionList,
                formBluePrint.mTags,
                formBluePrint.mTenantId,
                formBluePrint.mType,
                timeinMills)
    }

    fun clearAll(){
        try {
            // Only attached rows are cleared through FormProcessor, then every row is rebound from
            // sectionList.
            for (i in evaluationFormAdapter.itemCount downTo 1) {
                val itemView = rev_evaluation_form_view.findViewHolderForLayoutPosition(i - 1)
                if (itemView != null) {
                    sectionList[i - 1].mFieldInputs = FormProcessor.clearData(itemView,
                            sectionList[i - 1].mFieldInputs ?: throw NullPointerException())
                }
            }
            formBluePrint.mSectionList = sectionList
            evaluationFormAdapter.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    fun displaySignatureFragment(field: FieldComponent, pos: Int){
        try {
            // A field with a null type throws and is caught, so nothing happens for it.
            if (field.mType?.equals("DIGITAL_SIGNATURE") ?: throw NullPointerException()) {
                val signatureFragmentIntent = Intent(this, DigitalSignatureActivity::class.java)
                signatureFragmentIntent.putExtra("fieldComponent", field)
                // The position is sent as a string because onActivityResult reads it back with
                // getStringExtra and parses it.
                signatureFragmentIntent.putExtra("sectionPos", pos.toString())
                startActivityForResult(signatureFragmentIntent, 100)
            } else {
                // Every component in that section whose title equals the field's title takes the
                // field's template.
                sectionList[pos].mFieldInputs?.mFieldComponent?.forEach {
                    if (it.mTitle.equals(field.mTitle))
                        it.mTemplate = field.mTemplate
                }
                // COMBO fields update the data without rebinding the row, and other types rebind
                // that one row.
                if (!(field.mType?.equals("COMBO") ?: throw NullPointerException()))
                    evaluationFormAdapter.notifyItemChanged(pos)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any returned Intent is handled here, whatever the request or result code.
        if (data != null)
        try {
            val field : FieldComponent? = data.getSerializableExtra("fieldComponent") as FieldComponent?
            val secPositiom: String = data.getStringExtra("sectionPos")
            // An empty position string skips the update entirely.
            if (secPositiom.isNotEmpty()) {
                sectionList[secPositiom.toInt()].mFieldInputs?.mFieldComponent?.forEach {
                    if (it.mTitle.equals(field?.mTitle))
                        it.mTemplate = field?.mTemplate
                }
                evaluationFormAdapter.notifyItemChanged(secPositiom.toInt())
            }
        } catch (e: Exception){
            e.printStackTrace()
        }

    }

}

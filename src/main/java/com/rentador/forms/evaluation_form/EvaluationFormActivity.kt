/*
 * Shows a form blueprint received through the launching intent as a list of sections in a
 * RecyclerView, then lets the user fill, clear or sign fields and upload the edited blueprint.
 * onCreate reads the extras and calls loadFormForCareplan, which sets the shared sectionList and
 * builds the adapter. The adapter's field callback goes to displaySignatureFragment, which either
 * starts the signature screen (its result comes back through onActivityResult) or copies the field
 * template straight into sectionList. Saving reads each laid-out view holder through
 * FormProcessor, writes the results back into sectionList, and then sends formBluePrint through
 * CareplanService.
 */
package com.rentador.forms.evaluation_form

import android.app.ProgressDialog
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import client.careplan.CareplanService
import client.careplan.models.FieldComponent
import client.careplan.models.FieldInputs
import client.careplan.models.FormBlueprint
import client.careplan.models.SectionList

import com.rentador.forms.FormConstants
import com.rentador.forms.FormManager
import com.rentador.forms.FormProcessor
import com.rentador.forms.R
import com.rentador.forms.adapters.FormsRecylerAdapter
import com.rentador.forms.digitalsignature.DigitalSignatureActivity
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.fragment_evaluation_form.*

import java.util.Calendar

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EvaluationFormActivity : AppCompatActivity(), View.OnClickListener {
    private lateinit var evaluationFormAdapter: FormsRecylerAdapter
    /**
     * Same list object as formBluePrint.mSectionList; indexes match adapter positions, so section
     * i is edited through sectionList[i].
     */
    private lateinit var sectionList: List<SectionList>
    private lateinit var formBluePrint: FormBlueprint
    private lateinit var careplanId: String
    /**
     * Created on first use; only its session id is read here, when uploading.
     */
    private val viewmodel: EvaluationFormViewmodel by lazy {
        ViewModelProviders.of(this).get(EvaluationFormViewmodel::class.java)
    }

    /**
     * Read once from the intent; when the extra is missing, the form is editable.
     */
    private val isEditable: Boolean by lazy {
        intent.getBooleanExtra(FormConstants.IS_EDITABLE_KEY, true)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_save_evaluation -> {
                if (this::evaluationFormAdapter.isInitialized) {
                    onSave()
                }
            }
            else -> {
            }
        }
    }

    /**
     * Walks adapter positions from last to first, and only holders currently laid out are
     * non-null. Off-screen sections are skipped and keep their earlier inputs. isValid ends with
     * the result of the lowest visible position, and allValid records whether every processed
     * section passed. Example: 5 sections with positions 0–2 on screen: i=5 and i=4 are skipped,
     * and i=3,2,1 are processed. The upload happens only when sections 0–2 all pass.
     */
    private fun onSave() {
        try {
            var isValid: Pair<Boolean?, FieldInputs?>? = null
            var allValid = true
            for (i in evaluationFormAdapter.itemCount downTo 1) {
                val itemView: RecyclerView.ViewHolder? = rev_evaluation_form_view.findViewHolderForLayoutPosition(i - 1)
                if (itemView != null) {
                    // The pair holds whether the section's views passed processing and the field
                    // inputs rebuilt from them.
                    isValid = FormProcessor.processViewValues(itemView, sectionList[i - 1].mFieldInputs!!)
                    if (isValid?.first!!) {
                        sectionList[i - 1].mFieldInputs = isValid?.second
                    } else { //When we get false
                        allValid = false
                        // An invalid section shows a toast and leaves its sectionList entry
                        // unchanged.
                        Toast.makeText(this, getString(R.string.please_sign), Toast.LENGTH_SHORT).show()
                    }
                }
            }
            if (isValid?.first!! && allValid) {
                // Both timestamps get the current time in milliseconds, so created and updated are
                // equal on every save.
                formBluePrint.mCreatedOn = Calendar.getInstance().timeInMillis
                formBluePrint.mUpdatedOn = Calendar.getInstance().timeInMillis
                formBluePrint.mSectionList = sectionList
                uploadEvaluationForm(formBluePrint)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The progress dialog is shown before the call is queued. It is dismissed in every exit path:
     * response, failure, or an exception while building the call.
     */
    private fun uploadEvaluationForm(formBluePrint: FormBlueprint) {
        val progressDialog = ProgressDialog(this)
        progressDialog.setMessage(getString(R.string.assesment_form_loading))
        progressDialog.show()
        try {
            CareplanService.api.editEvaluationForm(viewmodel.session.id, careplanId, formBluePrint).enqueue(object : Callback<FormBlueprint> {
                override fun onResponse(call: Call<FormBlueprint>?, response: Response<FormBlueprint>?) {
                    if (progressDialog.isShowing) {
                        progressDialog.dismiss()
                    }
                    // Only a successful status shows the success toast and finishes; otherwise an
                    // error dialog is shown and the activity stays open.
                    if (response?.isSuccessful != true) {
                        buildErrorDialog(this@EvaluationFormActivity, response?.message() ?: getString(R.string.error_dialog_title))
                        return
                    }
                    Toast.makeText(this@EvaluationFormActivity, getString(R.string.success), Toast.LENGTH_SHORT).show()
                    finish()
                }

                // The progress dialog is closed and an error dialog shown; the activity stays open
                // and the user can press save again.
                override fun onFailure(call: Call<FormBlueprint>?, t: Throwable?) {
                    if (progressDialog.isShowing) {
                        progressDialog.dismiss()
                    }
                    buildErrorDialog(this@EvaluationFormActivity, t?.localizedMessage ?: getString(R.string.error_dialog_title))
                }

            })
        } catch (e: Exception) {
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_evaluation_form)
        setUpToolBar(toolbar_evaluation)
        // Uses the careplan name from the portal config and falls back to "Careplan" when any part
        // of that chain is null.
        title = getString(R.string.careplan_form, FormManager.internalPortalConfig?.featureNomenclature?.careplans?.name ?: "Careplan")
        val intent = intent
        btn_save_evaluation.setOnClickListener(this)
        // Both extras are required. Otherwise only the error dialog is shown, and formBluePrint,
        // careplanId, sectionList and the adapter stay uninitialized.
        if (intent.getSerializableExtra(FormConstants.EVALUATIONFORM) == null
                || intent.getStringExtra(FormConstants.CAREPLANID) == null) {
            buildErrorDialog(this, getString(R.string.no_evaluation_form))
        } else {
            formBluePrint = intent.getSerializableExtra(FormConstants.EVALUATIONFORM) as FormBlueprint
            careplanId = intent.getStringExtra(FormConstants.CAREPLANID)
            loadFormForCareplan(formBluePrint, isEditable)
        }
    }

    private fun setUpToolBar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_form, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.clear -> {
                clearAll()
                return true
            }
            // The toolbar's up arrow closes the activity.
            android.R.id.home -> {
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }

    }

    /**
     * Uses the same last-to-first walk over laid-out holders as onSave. FormProcessor.clearData
     * returns the emptied inputs that replace each visible section's inputs. The full rebind then
     * redraws every row from sectionList.
     */
    fun clearAll() {
        try {
            for (i in evaluationFormAdapter.itemCount downTo 1) {
                val itemView: RecyclerView.ViewHolder? = rev_evaluation_form_view.findViewHolderForLayoutPosition(i - 1)
                if (itemView != null) {
                    sectionList[i - 1].mFieldInputs = FormProcessor.clearData(itemView, sectionList[i - 1].mFieldInputs!!)
                }
            }
            formBluePrint.mSectionList = sectionList
            evaluationFormAdapter.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * sectionList is taken from the blueprint with a non-null assertion. Each adapter field
     * callback is routed to displaySignatureFragment with the section position.
     */
    private fun loadFormForCareplan(formBluePrint: FormBlueprint?, isEditable: Boolean = true) {
        formBluePrint?.let {
            sectionList = formBluePrint.mSectionList!!
            setHeader(formBluePrint)
            Log.e("isEditable EvaluationFormActivity Loadfrim", isEditable.toString())
            evaluationFormAdapter = FormsRecylerAdapter(sectionList, isEditable, { fieldComponent, sectionPosition -> displaySignatureFragment(fieldComponent, sectionPosition) })
            rev_evaluation_form_view.adapter = evaluationFormAdapter
            rev_evaluation_form_view.layoutManager = LinearLayoutManager(this)
        }

    }


    /**
     * Returns the dialog already shown; its single button only dismisses it and does not close the
     * activity.
     */
    fun buildErrorDialog(context: Context, message: String): AlertDialog {
        val alertBuilder = AlertDialog.Builder(context)
        alertBuilder.setTitle(context.resources.getString(R.string.error_dialog_title))
        alertBuilder.setMessage(message)
        alertBuilder.setPositiveButton(context.resources.getString(R.string.error_dialog_btn),
                EvaluationFormActivityBuildErrorDialogClosure)
        return alertBuilder.show()
    }

    /**
     * The logo view is shown and loaded through Picasso only when a logo URL exists, and hidden
     * otherwise. The name is set only when present, so a null name leaves the layout's text.
     */
    private fun setHeader(body: FormBlueprint?) {
        val headerImageUrl = body?.mFormHeader?.mHeaderLogo
        if (headerImageUrl != null) {
            if (imv_evaluation_header_logo.visibility == View.GONE) {
                imv_evaluation_header_logo.visibility = View.VISIBLE
            }
            Picasso.get().load(headerImageUrl).into(imv_evaluation_header_logo)
        } else {
            if (imv_evaluation_header_logo.visibility == View.VISIBLE) {
                imv_evaluation_header_logo.visibility = View.GONE
            }
        }
        if (body?.mName != null) {
            txt_evaluation_header_name.text = body.mName
        }
    }


    /**
     * requestCode and resultCode are not checked; any result carrying data is handled, and a null
     * data does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data?.let {
            try {
                val fieldComponent = it.getSerializableExtra("fieldComponent") as FieldComponent?
                val secPositiom = it.getStringExtra("sectionPos")
                // The section position travels as a string and is parsed back with toInt.
                // Components in that section whose title equals the returned component's title
                // receive its template.
                if (secPositiom.isNotEmpty()) {
                    sectionList[secPositiom.toInt()].mFieldInputs?.mFieldComponent?.forEach {
                        if (it.mTitle == fieldComponent?.mTitle) {
                            it.mTemplate = fieldComponent?.mTemplate
                        }
                    }
                    evaluationFormAdapter.notifyItemChanged(secPositiom.toInt())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * A DIGITAL_SIGNATURE field opens DigitalSignatureActivity with request code 100, passing the
     * component and position as extras that onActivityResult reads back.
     */
    fun displaySignatureFragment(fieldComponent: FieldComponent, sectionPos: Int) {
        try {
            if (fieldComponent.mType!!.equals("DIGITAL_SIGNATURE")) {
                val signatureIntent = Intent(this, DigitalSignatureActivity::class.java)
                signatureIntent.putExtra("fieldComponent", fieldComponent)
                signatureIntent.putExtra("sectionPos", sectionPos.toString())
                startActivityForResult(signatureIntent, 100)

            } else {
                // here loop the fieldcomponent wherther we are having that particular one n set the obejct.

                sectionList[sectionPos].mFieldInputs?.mFieldComponent?.forEach {
                    // Matching is by title, so every component in the section with the same title
                    // receives this template.
                    if (it.mTitle == fieldComponent.mTitle) {
                        it.mTemplate = fieldComponent.mTemplate
                    }
                }
                // COMBO fields update sectionList without a row rebind, so the row's current views
                // are left as they are.
                if (!fieldComponent.mType!!.equals("COMBO")) {
                    evaluationFormAdapter.notifyItemChanged(sectionPos)
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}

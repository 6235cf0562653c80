/*
 * Shows a preliminary assessment form as a scrolling list of sections, lets the user fill it in,
 * and sends it to the forms service. onCreate takes the blueprint either from a new-form extra or
 * from an existing form, then builds the list, the header logo and the toolbar. Signature fields
 * open a separate activity, and its result is written back into the shared section list in
 * onActivityResult. On save, values are read from the bound rows and stamped with a single
 * timestamp. The form is then posted as new or put as an update, and the activity finishes either
 * way.
 */
package com.rentador.forms.activities

import android.app.ProgressDialog
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import client.careplan.models.FieldComponent
import client.careplan.models.FieldInputs
import client.careplan.models.FormBlueprint
import client.careplan.models.FormFooter
import client.careplan.models.SectionList
import client.forms.models.PrelimAsessmentForm
import client.forms.service.FormsApi
import com.rentador.forms.FormConstants
import com.rentador.forms.FormProcessor
import com.rentador.forms.R
import com.rentador.forms.adapters.PrelimAssessmentAdapter
import com.rentador.forms.digitalsignature.DigitalSignatureActivity
import com.squareup.picasso.Picasso
import java.io.Serializable
import java.util.Calendar
import retrofit2.Callback
import retrofit2.Call
import retrofit2.Response

class PrelimAssessmentActivity : AppCompatActivity() {
    /**
     * Created on first access; only postForm uses it, to pass its session id with the create
     * request.
     */
    private val viewmodel: PrelimAsessmentViewmodel by lazy {
        ViewModelProviders.of(this).get(PrelimAsessmentViewmodel::class.java)
    }

    lateinit var prlimAssessmentAdapter: PrelimAssessmentAdapter
    var prelimAssessmentForm: PrelimAsessmentForm? = null
    /**
     * Read from the intent in onCreate; when false, the adapter is built read-only and onResume
     * hides the save button.
     */
    var isEditable: Boolean = true
    var formBluePrint: FormBlueprint? = null
    /**
     * Holds the same list object as the blueprint's mSectionList, because the cast in initViews
     * does not copy it; edits made here are what saveSectionItem later writes back into the
     * blueprint.
     */
    lateinit var sectionList: ArrayList<SectionList>
    /**
     * Set once at the start of each save, so the times that it stamps on the blueprint and the
     * form all carry the same value.
     */
    private var currentTime: Long = 0
    lateinit var patientId: String
    var caretakerId: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_prelim_assessment)
       try {
           // The same "createNewForm" extra is read again in buildForm to choose between creating
           // and updating, so both reads must agree.
           if(intent.getBooleanExtra("createNewForm",false)){
               formBluePrint = intent.getSerializableExtra(FormConstants.FORMBLUEPRINT) as FormBlueprint
           }
           else{
               prelimAssessmentForm = intent.getSerializableExtra("assessmentForm") as PrelimAsessmentForm?
               formBluePrint = prelimAssessmentForm?.formBlueprint
           }
           patientId = intent.getStringExtra(FormConstants.PATIENTID)
           caretakerId = intent.getStringExtra(FormConstants.CARETAKERID)
           isEditable = intent.getBooleanExtra(FormConstants.IS_EDITABLE_KEY, true)
           // A blank or missing blueprint name leaves the activity's default title in place.
           if((formBluePrint?.mName!=null) && (!formBluePrint?.mName?.equals("")!!))
               title = formBluePrint?.mName
           // initViews must run before anything that touches sectionList or the adapter, since
           // both are lateinit and are assigned only there.
           initViews()
           setHeader(formBluePrint)
           setToolBar()
           findViewById<Button>(R.id.btn_save_prelim_form).setOnClickListener {
               // With no caretaker id, the save button does nothing.
               if (caretakerId != null)
                   saveSectionItem()
           }
       }catch (n:NullPointerException){
           n.printStackTrace()
       }
        catch (e:Exception){
            e.printStackTrace()
        }
    }

    private fun setToolBar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    fun saveSectionItem() {
        try {
            currentTime = Calendar.getInstance().timeInMillis
            var status: Pair<Boolean, FieldInputs>? = null
            var allValid = true
            // Walks the sections from last to first, reading the values of each visible one
            var i = prlimAssessmentAdapter.itemCount
            while (i > 0) {
                // The scroll view around the list lays out every section, so each one has a
                // holder to read.
                var sigViewHolderOrFileViewHolder = findViewById<RecyclerView>(R.id.recycler_prelim_form).findViewHolderForLayoutPosition(i - 1) ?: null
                if (sigViewHolderOrFileViewHolder != null) {
                    status = FormProcessor.processViewValues(sigViewHolderOrFileViewHolder, sectionList.get(i - 1).mFieldInputs!!)
                    // A false result leaves that section's inputs unchanged and shows the sign
                    // prompt, but the loop goes on to the other sections.
                    if (status!!.first)
                        sectionList.get(i - 1).mFieldInputs = status!!.second
                    else {
                        allValid = false
                        Toast.makeText(this, getString(R.string.please_sign), Toast.LENGTH_SHORT).show()
                    }
                }
                i--
            }

            // The form is sent only when every laid-out section processed above was valid.
            if (status!!.first && allValid) {
                formBluePrint?.apply {
                    if (intent.getBooleanExtra("createNewForm", false))
                        mCreatedOn = currentTime
                    mUpdatedOn = currentTime
                    mSectionList = sectionList
                    // Assigner and assignee are filled in only when empty, so an existing form
                    // keeps its original people.
                    if (mAssignerId == null)
                        mAssignerId = caretakerId
                    if (mAssigneeId == null)
                        mAssigneeId = patientId
                    mAssignedOn = currentTime
                    buildForm(this)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, getString(R.string.something_went_wromg), Toast.LENGTH_SHORT).show()
        }
    }

    fun buildForm(formBluePrint: FormBlueprint) {

        // Applies only when editing an existing form; for a new form this field is null and the
        // block is skipped.
        prelimAssessmentForm?.apply {
            this.formBlueprint = formBluePrint
            updatedOn = currentTime
        }

           if(intent.getBooleanExtra("createNewForm",false))
               createNewForm(formBluePrint)
           else
               uploadAssessmentForm(prelimAssessmentForm!!)
    }

    fun createNewForm(formBluePrint: FormBlueprint){

        // mArchived and mActive are unwrapped with !!, so the blueprint must have both set;
        // currentTime fills all three timestamp arguments.
        var form=PrelimAsessmentForm(currentTime, currentTime, formBluePrint.mTenantId, formBluePrint.mApplicationId, formBluePrint.mArchived!!,
                formBluePrint.mExternalId, formBluePrint.mActive!!, null, patientId, caretakerId,
                currentTime, formBluePrint)

        postForm(form)
    }

    private fun postForm(form:PrelimAsessmentForm) {
        val formBlueprint=form?.formBlueprint
        val footer: FormFooter? = formBlueprint?.mFormFooter
        // Missing consumer and vendor signature titles are replaced with empty strings before
        // sending; the footer object is changed in place and then reassigned to the same
        // blueprint.
        if(footer?.mConsumerSignatureTitle==null)
            footer?.mConsumerSignatureTitle=""
        if(footer?.mVendorSignatureTile==null)
            footer?.mVendorSignatureTile=""

        form.formBlueprint?.mFormFooter=footer

        val progress = ProgressDialog(this@PrelimAssessmentActivity)
        progress.setMessage(getString(R.string.saving))
        progress.show()
        try {
            // The call is enqueued, so its callbacks run later; the catch below only covers errors
            // thrown while building or enqueuing the request.
            FormsApi.api.createPrelimAssessmentForm(viewmodel.session.id, form).enqueue(object : Callback<PrelimAsessmentForm> {
                override fun onResponse(call: Call<PrelimAsessmentForm>?, response: Response<PrelimAsessmentForm>?) {
                    if (progress.isShowing) {
                        progress.dismiss()
                    }
                    // Success requires both a 2xx response and a non-null body; in every outcome
                    // the dialog is dismissed and the activity finishes.
                    if (response?.body() != null && response.isSuccessful) {
                        Toast.makeText(this@PrelimAssessmentActivity, getString(R.string.success), Toast.LENGTH_SHORT).show()
                    } else
                        Toast.makeText(this@PrelimAssessmentActivity, getString(R.string.something_went_wromg), Toast.LENGTH_SHORT).show()
                    finish()
                }

                override fun onFailure(call: Call<PrelimAsessmentForm>?, t: Throwable?) {
                    if (progress.isShowing) {
                        progress.dismiss()
                    }
                    Toast.makeText(this@PrelimAssessmentActivity, getString(R.string.something_went_wromg), Toast.LENGTH_SHORT).show()
                    finish()
                }
            })
        } catch (ex: Exception) {
            if (progress.isShowing) {
                progress.dismiss()
            }
            Toast.makeText(this, getString(R.string.something_went_wromg), Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    private fun  uploadAssessmentForm(form:PrelimAsessmentForm){
        val progress = ProgressDialog(this@PrelimAssessmentActivity)
        progress.setMessage(getString(R.string.saving))
        progress.show()
        try {
            // Unlike the create call, this update request sends no session id; its result handling
            // matches postForm.
            FormsApi.api.putUserPrelimAssessmnetForm( form).enqueue(object : Callback<PrelimAsessmentForm> {
                override fun onResponse(call: Call<PrelimAsessmentForm>?, response: Response<PrelimAsessmentForm>?) {
                    if (progress.isShowing) {
                        progress.dismiss()
                    }
                    if (response?.body() != null && response.isSuccessful) {
                        Toast.makeText(this@PrelimAssessmentActivity, getString(R.string.success), Toast.LENGTH_SHORT).show()
                    } else
                        Toast.makeText(this@PrelimAssessmentActivity, getString(R.string.something_went_wromg), Toast.LENGTH_SHORT).show()
                    finish()
                }

                override fun onFailure(call: Call<PrelimAsessmentForm>?, t: Throwable?) {
                    if (progress.isShowing) {
                        progress.dismiss()
                    }
                    Toast.makeText(this@PrelimAssessmentActivity, getString(R.string.something_went_wromg), Toast.LENGTH_SHORT).show()
                    finish()
                }
            })
        } catch (ex: Exception) {
            if (progress.isShowing) {
                progress.dismiss()
            }
            Toast.makeText(this, getString(R.string.something_went_wromg), Toast.LENGTH_SHORT).show()
            finish()
        }

    }

    private fun initViews() {
        findViewById<RecyclerView>(R.id.recycler_prelim_form).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The cast throws if the blueprint or its section list is missing; onCreate catches that,
        // and the list and adapter then stay uninitialised.
        sectionList = (formBluePrint?.mSectionList) as ArrayList<SectionList>
        // The adapter calls back with a field and its section index whenever the user interacts
        // with a field, and displaySignatureFragment handles that.
        prlimAssessmentAdapter = PrelimAssessmentAdapter(sectionList, isEditable, { fieldComponent: FieldComponent, sectionPos: Int ->
            displaySignatureFragment(fieldComponent, sectionPos)
        })
        findViewById<RecyclerView>(R.id.recycler_prelim_form).adapter = prlimAssessmentAdapter
    }

    private fun setHeader(body: FormBlueprint?) {
        // The logo is shown and loaded by Picasso only when the blueprint has a header with a logo
        // value; otherwise the image view is removed from the layout.
        if (body != null && (body.mFormHeader != null) && body?.mFormHeader?.mHeaderLogo != null) {
            findViewById<ImageView>(R.id.img_header_logo).visibility = View.VISIBLE
            Picasso.get().load(body.mFormHeader?.mHeaderLogo).into(findViewById<ImageView>(R.id.img_header_logo))
        } else {
            findViewById<ImageView>(R.id.img_header_logo).visibility = View.GONE
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The toolbar's up arrow, enabled in setToolBar, simply closes the screen.
        if (item?.itemId == android.R.id.home) {
            finish()
            return true
        }
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        var fieldComponent: FieldComponent?
        if (data != null) {
            fieldComponent = (data.getSerializableExtra("fieldComponent") as FieldComponent?)
            // The section index comes back as the string set in displaySignatureFragment; for
            // example, "2" selects sectionList[2].
            val sectionPos = data.getStringExtra("sectionPos")
            if (sectionPos?.isNotEmpty()!!) {
                val fieldInputs = sectionList.get(sectionPos.toInt()).mFieldInputs?.mFieldComponent
                fieldInputs?.forEach {
                    // Fields are matched by title, so every field in that section with the
                    // returned field's title gets its template.
                    if (it.mTitle == fieldComponent?.mTitle)
                        it.mTemplate = fieldComponent?.mTemplate
                }
                // Redraws only the changed section so the captured signature appears in its row.
                prlimAssessmentAdapter.notifyItemChanged(sectionPos.toInt())
                Log.d("signature activity", "" + sectionList?.size)
            }
        }
    }

    fun displaySignatureFragment(fieldComponent: FieldComponent, sectionPos: Int) {
        try {
            // Signature fields are edited in DigitalSignatureActivity under request code 100, and
            // the result comes back through onActivityResult.
            if (fieldComponent.mType!! == "DIGITAL_SIGNATURE") {
                var intent = Intent(this, DigitalSignatureActivity::class.java)
                intent.putExtra("fieldComponent", fieldComponent as Serializable)
                intent.putExtra("sectionPos", sectionPos.toString())
                startActivityForResult(intent, 100)
            } else if (fieldComponent.mType!! == "COMBO") {
                // Combo changes are copied into the model by title without redrawing the row.
                val fieldInputs = sectionList?.get(sectionPos)?.mFieldInputs?.mFieldComponent
                fieldInputs?.forEach {
                    if (it.mTitle == fieldComponent.mTitle)
                        it.mTemplate = fieldComponent.mTemplate
                }
            } else {
                val fieldInputs = sectionList?.get(sectionPos)?.mFieldInputs?.mFieldComponent
                fieldInputs?.forEach {
                    if (it.mTitle == fieldComponent.mTitle)
                        it.mTemplate = fieldComponent.mTemplate
                }
                // Other field types update the model the same way and then redraw their section.
                prlimAssessmentAdapter.notifyItemChanged(sectionPos)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, after onCreate, so the view exists; the button is only ever
        // hidden here, never shown again.
        if(!isEditable)
            findViewById<Button>(R.id.btn_save_prelim_form).visibility=View.GONE
    }
}

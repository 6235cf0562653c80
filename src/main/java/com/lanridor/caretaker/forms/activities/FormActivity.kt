/*
 * Shows the fields of a PDF form in a list for the user to fill in, saves the filled form, then
 * passes the saved file to PDFRenderActivity and relays that activity's upload outcome back to
 * this activity's caller. onCreate needs a FILEPATH extra. With it, onCreate initializes the
 * FormViewModel with the path and name, applies optional prefill, registers the observers and then
 * requests the fields. Fields arrive through the formFields LiveData and are appended to a list
 * the adapter shares. Saving is reported through updatedForm, which drives the progress dialog and
 * launches the render activity.
 */
package com.lanridor.caretaker.forms.activities

import android.app.Activity
import android.app.ProgressDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.rentador.com.database.internalportalconfig.model.InternalPortalConfig
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.MenuItem
import android.view.View

import com.lanridor.caretaker.R
import com.lanridor.caretaker.forms.FormViewModel
import com.lanridor.caretaker.forms.models.FormField
import com.lanridor.caretaker.forms.models.PrefillField
import com.lanridor.caretaker.utils.CTUtility
import com.lanridor.caretaker.utils.CaretakerConstants
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader

import kotlinx.android.synthetic.main.activity_pdf_form.*
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

class FormActivity : AppCompatActivity() {

    private lateinit var adapter: com.lanridor.caretaker.forms.FormsAdapter
    private var internalPortalConfig: InternalPortalConfig? = null
    /**
     * The adapter built in setup holds this same list, so it must be changed in place and never
     * reassigned, or the adapter keeps showing the old rows.
     */
    private var formFields: MutableList<FormField> = mutableListOf()
    /**
     * Filled in setup from the FORM_TYPE extra; because of the !! there, a missing extra throws
     * before the FILEPATH check in onCreate runs.
     */
    private lateinit var formType : String
    private val viewModel by lazy {
        ViewModelProviders.of(this).get(FormViewModel::class.java)
    }

    private val REQUEST_CODE = 201
    private lateinit var mProgressDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf_form)
        // setup runs before the FILEPATH check, so the toolbar, adapter and dialog exist even when
        // the activity finishes right away.
        setup()

        if (intent.hasExtra("FILEPATH")) {
            viewModel.initialize(this, intent?.getStringExtra("FILEPATH")!!, intent?.getStringExtra("FILENAME")!!)
            if (intent?.getBooleanExtra("hasPrefill", false)!!) {
                viewModel.preFillForm(intent.getParcelableArrayListExtra<PrefillField>("preFillFields"))
            }
            // Observers are attached before the fields are requested, so the list and adapter are
            // wired up to receive them.
            setUpForDataObserver()
            viewModel.getFormFields()
            internalPortalConfig = viewModel.internalPortalConfig
            mProgressDialog = CTUtility.createProgressDialog(this, (internalPortalConfig?.featureNomenclature?.forms?.name ?: getString(R.string.form)), getString(R.string.progress_saving_file), false)
        } else {
            // Without FILEPATH the caller gets RESULT_CANCELED with an empty intent.
            val returnIntent = Intent()
            setResult(Activity.RESULT_CANCELED, returnIntent)
            finish()
        }
    }

    private fun setUpForDataObserver() {
        viewModel.formFields.observe(this, Observer {
            when (it) {
                is FormViewModel.FormData.Success -> {
                    // Appends rather than replaces, so every Success emission adds its rows after
                    // those already shown; the cast expects the payload to be a list of FormField.
                    formFields.addAll(it.list as MutableList<FormField>)
                    adapter.notifyDataSetChanged()
                    lstVw_form.visibility = View.VISIBLE
                }
                is FormViewModel.FormData.isLoading -> {
                    lstVw_form.visibility = View.GONE
                }
            }
        })

        viewModel.updatedForm.observe(this, Observer {
            when (it) {
                is FormViewModel.FormData.saveSuccess -> {
                    if (mProgressDialog.isShowing) mProgressDialog.dismiss()
                    // The result of PDFRenderActivity comes back to onActivityResult under
                    // FORM_RESULT.
                    startActivityForResult(Intent(this, PDFRenderActivity::class.java)
                            .putExtra("FILEPATH", it.filePath)
                            .putExtra("FILENAME", it.fileName)
                            , CaretakerConstants.FORM_RESULT)
                }
                is FormViewModel.FormData.isLoading -> {
                    mProgressDialog.show()
                }
                is FormViewModel.FormData.errorOccured -> {
                    if (mProgressDialog.isShowing) mProgressDialog.dismiss()
                    CTUtility.showSnack(lstVw_form, getString(R.string.save_file_error))
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == CaretakerConstants.FORM_RESULT) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    val returnIntent = Intent()
                    // The upload status is copied from the render activity's result and defaults
                    // to false; data must be non-null here, or the !! throws.
                    returnIntent.putExtra(CaretakerConstants.FORM_UPLOAD_STATUS, data!!.getBooleanExtra(CaretakerConstants.FORM_UPLOAD_STATUS, false))

                    // Only a successful upload adds the form URL and the form type read in setup.
                    if (data.getBooleanExtra(CaretakerConstants.FORM_UPLOAD_STATUS, false)) {
                        val formUrl = data.getStringExtra(CaretakerConstants.FORM_URL)
                        returnIntent.putExtra(CaretakerConstants.FORM_URL, formUrl)
                        returnIntent.putExtra(CaretakerConstants.FORM_TYPE, formType)
                    }

                    setResult(Activity.RESULT_OK, returnIntent)
                    finish()
                }
                Activity.RESULT_CANCELED -> {
                    val returnIntent = Intent()
                    returnIntent.putExtra(CaretakerConstants.FORM_UPLOAD_STATUS, false)
                    setResult(Activity.RESULT_OK, returnIntent)
                    finish()
                }
            }
        }
    }

    private fun setup() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setTitle(getString(R.string.fill_details))
        PDFBoxResourceLoader.init(this)

        adapter = com.lanridor.caretaker.forms.FormsAdapter(this, formFields)
        lstVw_form.layoutManager = LinearLayoutManager(this)
        lstVw_form.adapter = adapter
        // The title falls back to the plain form string when no forms nomenclature is available in
        // the config.
        mProgressDialog = CTUtility.createProgressDialog(this, (internalPortalConfig?.featureNomenclature?.forms?.name ?: getString(R.string.form)), getString(R.string.progress_saving_file), false)
        formType = intent?.getStringExtra(CaretakerConstants.FORM_TYPE)!!
        btn_save.setOnClickListener {
            mProgressDialog.show()
            saveDoc()
        }
    }

    private fun saveDoc(){
        // Runs saveForm in a coroutine on the UI context, so it can suspend without blocking the
        // main thread; the adapter's entries are read when the coroutine starts.
        launch(UI) {
            viewModel.saveForm(adapter.getFormData())
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == REQUEST_CODE) {
            // An empty grantResults array counts as denied.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e("PDF", getString(R.string.storage_granted))
                saveDoc()
            } else {
                Log.e("PDF", "Permission denied ")
                CTUtility.showSnack(btn_save, getString(R.string.storage_denied))
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up arrow behaves like the back button.
            android.R.id.home -> super.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}

/*
 * Shows the forms of one careplan as a list. onCreate reads the careplan id, session id and two
 * flags from intent extras, and finishes early when the careplan or base URL extra is missing.
 * Each onResume calls loadForms. It shows a progress dialog, fetches the careplan asynchronously,
 * fills the header text views, and passes the named assessment, goal and evaluation forms to
 * FormsListAdapter. The dialog is dismissed on both success and failure, and the fields set in
 * onCreate are what loadForms sends in the request.
 */
package com.rentador.forms.forms

import android.app.ProgressDialog
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.MenuItem
import android.widget.TextView
import client.careplan.CareplanService
import client.careplan.models.Careplan
import client.careplan.models.FormBlueprint
import com.rentador.forms.FormConstants
import com.rentador.forms.FormManager
import com.rentador.forms.R
import com.rentador.forms.adapters.FormsListAdapter
import com.rentador.forms.helpers.DateHelper
import java.text.DateFormat
import java.util.Date
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ViewFormsActivity : AppCompatActivity() {
    /**
     * Filled from intent extras in onCreate and read by loadForms when building the request and
     * the adapter.
     */
    lateinit var sessionId: String
    lateinit var careplan: String
    /**
     * Both flags are overwritten in onCreate from extras and then handed unchanged to
     * FormsListAdapter.
     */
    var isCaretaker = false
    var isEditable = true
    private var progressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_forms)
        setUptoolBar(findViewById(R.id.toolbar) as Toolbar)
        Log.e("onCreate", "ViewformsActivity")
        // Uses the portal's configured name for careplans, falling back to "Careplan" when the
        // config or any step of the chain is null.
        title = getString(R.string.careplan_form, FormManager.internalPortalConfig?.featureNomenclature?.careplans?.name ?: "Careplan")

        val intent = intent
        // Only CAREPLAN and BASEURL are checked here; BASEURL is not read anywhere else in this
        // class.
        if (intent.getStringExtra("CAREPLAN") == null || intent.getStringExtra("BASEURL") == null) {
            Log.e("finished", "forsomereason")
            finish()
        } else {
            careplan = intent.getStringExtra("CAREPLAN")!!
            sessionId = intent.getStringExtra("SESSIONID")!!
            // An absent extra makes either flag true.
            isCaretaker = intent.getBooleanExtra(FormConstants.ISCARETAKER, true)
            isEditable = intent.getBooleanExtra(FormConstants.IS_EDITABLE_KEY, true)
        }

    }

    private fun setUptoolBar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Views are filled only inside the callback, after the request completes.
     */
    private fun loadForms(isEditable: Boolean = true) {
        Log.e("called", "function")
        try {
            val mProgressBar = ProgressDialog(this)
            progressDialog = mProgressBar
            mProgressBar.setMessage(getString(R.string.loading_careplan, FormManager.internalPortalConfig?.featureNomenclature?.careplans?.name ?: "careplan"))
            mProgressBar.show()
            CareplanService.api.getCareplanFromCareplanID(sessionId, careplan).enqueue(object : Callback<Careplan> {
                override fun onResponse(call: Call<Careplan>?, response: Response<Careplan>?) {
                    // When the body is null the views keep their previous contents, but the dialog
                    // is still dismissed below.
                    val careplan = response?.body()
                    careplan?.let {
                        careplan.name?.let {
                            (findViewById(R.id.txt_careplan_name) as TextView).text = (FormManager.internalPortalConfig?.featureNomenclature?.careplans?.name ?: "Careplan") + " : " + careplan.name
                        }
                        careplan.beginTime?.let { begin ->
                            (findViewById(R.id.txt_start_time) as TextView).text = getString(R.string.strt_date) + " : " + getReadableStringFromDate(Date(begin))
                        }
                        careplan.endTime?.let { end ->
                            (findViewById(R.id.txt_days) as TextView).text = getString(R.string.num_of_days) + " : " + DateHelper.getRemainingDaysCount(end)
                        }

                        // The order of adding fixes the list order: assessment, then goal, then
                        // evaluation; any form whose mName is null is skipped.
                        var list = ArrayList<FormBlueprint>()
                        careplan.assessmentForm?.let {
                            if(it.mName != null) {
                                list.add(it)
                            }
                        }

                        careplan.goalForm?.let {
                            if(it.mName != null) {
                                list.add(it)
                            }
                        }

                        careplan.evaluationForm?.let {
                            if(it.mName != null) {
                                // Only the evaluation form has its type overwritten before it
                                // reaches the adapter.
                                it.mType = "EVALUATION"
                                list.add(it)
                            }
                        }

                        // A new adapter and layout manager replace the old ones on every load.
                        val formListAdapter = FormsListAdapter(list, careplan.id!!, sessionId, isCaretaker, isEditable)
                        (findViewById(R.id.rev_forms_name) as RecyclerView).layoutManager = LinearLayoutManager(this@ViewFormsActivity)
                        (findViewById(R.id.rev_forms_name) as RecyclerView).adapter = formListAdapter
                    }

                    // Reached whether or not a body arrived, so the dialog never stays up after a
                    // response.
                    if (mProgressBar.isShowing) {
                        mProgressBar.dismiss()
                    }
                }

                // On failure nothing is shown to the user; the views keep whatever the last
                // successful load set.
                override fun onFailure(call: Call<Careplan>?, t: Throwable?) {
                    if (mProgressBar.isShowing) {
                        mProgressBar.dismiss()
                    }
                }
            })
        } catch (ex: Exception) {
        }
    }

    /**
     * Long date style with short time in the device locale; returns an empty string if formatting
     * throws.
     */
    fun getReadableStringFromDate(date: Date): String {
        try {
            val sdf = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, Locale.getDefault())
            return sdf.format(date)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return ""
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item != null) {
            // The toolbar's up arrow behaves like the back button; super is still called for every
            // item.
            if (item.itemId == android.R.id.home) {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The careplan is fetched on every resume, not only on creation, so each return to this screen
     * repeats the request.
     */
    override fun onResume() {
        super.onResume()
        loadForms(isEditable)
    }

    override fun onDestroy() {
        progressDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        progressDialog = null
        super.onDestroy()
    }
}

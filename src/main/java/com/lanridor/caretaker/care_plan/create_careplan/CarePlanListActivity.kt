/*
 * Shows the care plan blueprints available to one patient and lets the user narrow them with a
 * toolbar search. onCreate reads the patient id from the launching intent and titles the toolbar
 * from a locally stored portal config label. It then starts an asynchronous fetch whose response
 * goes to AllCareplansCallback, which holds this activity. The adapter, blueprint list and
 * assignment are shared fields: the callback and the search listeners read and replace them.
 * Search filtering acts only once an adapter exists, and isOnSearchEmpty toggles the "no items"
 * text.
 */
package com.lanridor.caretaker.care_plan.create_careplan

import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.rentador.com.database.internalportalconfig.InternalPortalConfigDb
import android.rentador.com.database.internalportalconfig.model.InternalPortalConfig
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.rentador.com.database.session.SessionDatabase
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SearchView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View

import client.careplan.CareplanService
import client.careplan.models.Assignment
import client.careplan.models.CareplanBlueprint

import com.lanridor.caretaker.R
import com.lanridor.caretaker.components.DividerItemDecoration
import com.lanridor.caretaker.databinding.ActivityCareplanListBinding

class CarePlanListActivity : AppCompatActivity(), SearchView.OnQueryTextListener,
    CareplanListAdapter.SearchListener {


    private var searchView: SearchView? = null
    var activityCareplanListBinding: ActivityCareplanListBinding? = null

    lateinit var patientId: String
    /**
     * Created fresh in onCreate and passed to every adapter built here; the adapter builders use
     * !! on it, so they depend on onCreate having run first.
     */
    var assignment: Assignment? = null
    /**
     * Unfiltered blueprints used to rebuild the adapter. The close handler passes it as it is,
     * while the empty-text handler substitutes an empty list when it is null.
     */
    var careplanBlueprinList: ArrayList<CareplanBlueprint>? = null
    var careplanListAdapter: CareplanListAdapter? = null

    var internalPortalConfig: InternalPortalConfig? = null

    /**
     * Lazy, so the ViewModel is looked up only on first use, which is when getAllCareplans needs
     * the session id.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this).get(CareplanViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityCareplanListBinding = DataBindingUtil.setContentView(this, R.layout.activity_careplan_list)
        // Read synchronously from the local database by the session's tenant; if no row comes back, the
        // label falls back to the string resource.
        internalPortalConfig = InternalPortalConfigDb.getInstance(this).internalPortalConfigDao()
                .get(SessionDatabase.getInstance(this).sessionDao().getCurrentSession().tenantId)
        var carePlanName = internalPortalConfig?.featureNomenclature?.careplans?.name
                ?: getString(R.string.careplan)
        // The title uses the singular form of the configured care plan label
        if (carePlanName.endsWith("s")) {
            // For example, "Care Plans" becomes "Care Plan".
            carePlanName = carePlanName.substring(0, carePlanName.length - 1)
        }
        setSupportActionBar(activityCareplanListBinding!!.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setTitle(getString(R.string.selec_careplan, carePlanName))
        // The intent must carry PATIENT_ID_KEY. A missing extra gives null, and assigning null to
        // this non-null property throws.
        patientId = intent.getStringExtra(PATIENT_ID_KEY)
        assignment = Assignment()
        // The fetch starts only after assignment exists, since adapters built from its result use
        // assignment with !!.
        getAllCareplans()
    }

    fun getAllCareplans() {
        // The progress bar is shown before every request, including retries started from the error
        // layout.
        activityCareplanListBinding!!.pbCareplanList.visibility = View.VISIBLE
        val blueprintInterface: CareplanService = CareplanService.api
        val call = blueprintInterface
                .getCareplanBlueprintbyPatientidWithtags(viewModel.session.id, patientId)
        // Runs asynchronously. The callback keeps this activity so that the retry listeners can
        // reach the binding and getAllCareplans.
        call.enqueue(AllCareplansCallback(this))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_careplan_search, menu)
        val menuItem = menu.findItem(R.id.action_search)
        searchView = menuItem.actionView as SearchView
        // Int.MAX_VALUE lets the expanded search view span the whole toolbar.
        searchView!!.maxWidth = Int.MAX_VALUE
        searchView!!.setOnQueryTextListener(this)
        searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                if (careplanListAdapter != null) {
                    careplanListAdapter!!.filter.filter(query)
                }
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                if (careplanListAdapter != null) {
                    careplanListAdapter!!.filter.filter(newText)
                }
                return false
            }
        })

        // Closing the search builds a new adapter over the unfiltered list, so every blueprint
        // shows again. This happens only when an adapter already exists.
        searchView!!.setOnCloseListener {
            if (careplanListAdapter != null) {

                careplanListAdapter = CareplanListAdapter(
                    this,
                    LayoutInflater.from(this),
                    careplanBlueprinList,
                    assignment!!
                )
                activityCareplanListBinding!!.revCareplanList.layoutManager = LinearLayoutManager(this)
                if (activityCareplanListBinding!!.revCareplanList.itemDecorationCount == 0) {
                    activityCareplanListBinding!!.revCareplanList.addItemDecoration(
                        DividerItemDecoration(
                            this,
                            1
                        )
                    )
                }
                activityCareplanListBinding!!.revCareplanList.adapter = careplanListAdapter

            }
            // Returning true consumes the close event, so the default close behaviour is skipped
            true
        }

        // If the text is empty, this clears the filter, or builds the first adapter and sets up
        // the RecyclerView when none exists yet. Non-empty text only filters an existing adapter.
        searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {

                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                if (TextUtils.isEmpty(newText)) {
                    if (careplanListAdapter != null) {
                        careplanListAdapter!!.filter.filter("")
                    } else {
                        careplanListAdapter = CareplanListAdapter(
                            this@CarePlanListActivity,
                            LayoutInflater.from(this@CarePlanListActivity),
                            if (careplanBlueprinList == null) ArrayList() else careplanBlueprinList,
                            assignment!!
                        )
                        activityCareplanListBinding!!.revCareplanList.layoutManager = LinearLayoutManager(this@CarePlanListActivity)
                        activityCareplanListBinding!!.revCareplanList.addItemDecoration(
                            DividerItemDecoration(
                                this@CarePlanListActivity,
                                1
                            )
                        )
                        activityCareplanListBinding!!.revCareplanList.adapter = careplanListAdapter
                    }
                } else {
                    if (careplanListAdapter != null) {
                        careplanListAdapter!!.filter.filter(newText)
                    }
                }
                return false
            }

        })
        return super.onCreateOptionsMenu(menu)
    }


    /**
     * Home behaves like the back button, and every item is reported as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return true
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        return false
    }

    override fun onQueryTextChange(newText: String): Boolean {
        // Filtering runs only when the adapter has items. Empty text is passed as "" to reset the
        // filter to the full list.
        if (careplanListAdapter != null && careplanListAdapter!!.itemCount > 0) {
            if (TextUtils.isEmpty(newText)) {
                if (careplanListAdapter != null) {
                    careplanListAdapter!!.filter.filter("")
                }
            } else {
                if (careplanListAdapter != null) {
                    careplanListAdapter!!.filter.filter(newText)
                }
            }
        }
        return true
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result for request code 999 closes this screen, whatever the result code.
        if (requestCode == 999) {
            finish()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Shows the "no items" text when a filter leaves nothing, and hides it otherwise.
     */
    override fun isOnSearchEmpty(isEmpty: Boolean) {
        if (isEmpty) {
            activityCareplanListBinding!!.txtNoItemsFound.visibility = View.VISIBLE
        } else {
            activityCareplanListBinding!!.txtNoItemsFound.visibility = View.GONE
        }
    }

    companion object {
        /**
         * The intent extra key under which callers must pass the patient id.
         */
        val PATIENT_ID_KEY = "PATIENT_ID"
    }
}

/*
 * Shows one care plan's details under a toolbar: header text fields plus a vertical list of the
 * plan's items. Data reaches the screen from the launching intent in two ways. A parcelable model
 * is shown at once. An id starts a view-model load, and its Loading, Success and Failure states
 * drive the progress bar, the error text and a second fillUI pass. observeData runs before the
 * load request so that every state change reaches the screen.
 */
package com.lanridor.caretaker.care_plan.careplanOverView

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.rentador.com.database.internalportalconfig.InternalPortalConfigDb
import android.rentador.com.database.internalportalconfig.model.InternalPortalConfig
import android.os.Bundle
import android.rentador.com.database.session.SessionDatabase
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.MenuItem
import android.view.View

import com.lanridor.caretaker.R
import com.lanridor.caretaker.care_plan.careplanOverView.adapters.CarePlanOverViewAdapter
import com.lanridor.caretaker.patientSummaryPage.HomeCarePlanUIModel
import com.lanridor.caretaker.utils.DateHelper

import kotlinx.android.synthetic.main.activity_care_plan.*

class CarePlanActivity : AppCompatActivity() {
    var internalPortalConfig: InternalPortalConfig? = null
    lateinit var careplanOverViewVm: CareplanOverViewVm
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_care_plan)
        val dbInstance = InternalPortalConfigDb.getInstance(this)

        // The config row is read by the session's tenant; if it or its nested label is null, the title
        // falls back to the careplan string resource.
        internalPortalConfig = dbInstance.internalPortalConfigDao().get(SessionDatabase.getInstance(this).sessionDao().getCurrentSession().tenantId)
        careplanOverViewVm = ViewModelProviders.of(this).get(CareplanOverViewVm::class.java)
        setSupportActionBar(toolbar)
        var carePlanName = internalPortalConfig?.featureNomenclature?.careplans?.name
            ?: getString(R.string.careplan)
        // The title shows the singular form of the configured label
        if (carePlanName.endsWith("s")) {
            // Only one trailing "s" is removed, so "Careplans" becomes "Careplan" and a name
            // without a final s stays as it is.
            carePlanName = carePlanName.substring(0, carePlanName.length - 1)
        }
        // supportActionBar is non-null here because setSupportActionBar ran above.
        supportActionBar!!.title = carePlanName
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
        val carePlan = intent.getParcelableExtra<HomeCarePlanUIModel>(CAREPLAN_DETAILS)
        val carePlanId: String? = intent.getStringExtra(CAREPLAN_ID)
        // If both extras are present, the parcelable is shown first and then replaced when the
        // load succeeds; with neither, the layout keeps its defaults and nothing is loaded.
        if (carePlan != null) {
            fillUI(carePlan)
        }
        carePlanId?.let {
            observeData()
            careplanOverViewVm.getCareplanOverView(it)
        }
    }

    companion object {
        const val CAREPLAN_ID: String = "CAREPLAN_ID"
        var CAREPLAN_DETAILS: String = "CareplanDetailKey"
            private set
    }

    private fun observeData() {
        careplanOverViewVm.careplanResponseLiveData.observe(this, Observer {
            when (it) {
                is CareplanOverViewResponse.Loading -> {
                    pb_careplan_overview.visibility = View.VISIBLE
                    txt_error.visibility = View.GONE
                }
                is CareplanOverViewResponse.Success -> {
                    pb_careplan_overview.visibility = View.GONE
                    txt_error.visibility = View.GONE
                    fillUI(it.homeCarePlanUIModel)
                }
                is CareplanOverViewResponse.Failure -> {
                    pb_careplan_overview.visibility = View.GONE
                    // errorMsgId is a string resource id, so it is resolved here rather than shown
                    // as a number.
                    txt_error.text = getString(it.errorMsgId)
                    txt_error.visibility = View.VISIBLE
                }
            }
        })
    }

    private fun fillUI(carePlan: HomeCarePlanUIModel) {
        txt_carePlanName.text = carePlan.carePlanName
        txt_carePlanTime.text = getString(R.string.text_care_plan_start_value, DateHelper.getDate(carePlan.carePlanStartTime))
        txt_carePlanEndTime.text = getString(R.string.text_care_plan_end_value, DateHelper.getDate(carePlan.carePlanEndTime))
        txt_carePlanDays.text = getString(R.string.text_care_plan_days_value, carePlan.carePlanDays.toString())
        // A null description shows the no_description string instead of empty text.
        txt_carePlanDesc.text = carePlan.carePlanDesc?.toString() ?: getString(R.string.no_description)
        recyclVw_carePlanOverViewList.layoutManager = LinearLayoutManager(this)
        // Each call builds a fresh adapter, so a second fillUI replaces the list instead of adding
        // to it.
        val adapter = CarePlanOverViewAdapter(this, carePlan.carePlanItems)
        recyclVw_carePlanOverViewList.adapter = adapter
        recyclVw_carePlanOverViewList.isNestedScrollingEnabled = true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up navigation only finishes the activity; the superclass result is still returned
            // for every item.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

}

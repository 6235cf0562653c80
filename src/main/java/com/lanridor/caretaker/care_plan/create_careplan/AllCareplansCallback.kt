/*
 * Receives the blueprint list for CarePlanListActivity and writes the outcome straight into that
 * activity's public fields and data binding. A non-empty successful body is narrowed to enabled
 * blueprints and shown through a new CareplanListAdapter on the RecyclerView. A 204 or an empty
 * successful body shows the no-items text, and any other response or a transport failure reveals the error layout with a
 * retry button. Every path ends by hiding the progress bar. The activity's binding must be set
 * before either callback runs, since it is dereferenced with !!.
 */
package com.lanridor.caretaker.care_plan.create_careplan

import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import com.lanridor.caretaker.components.DividerItemDecoration
import client.careplan.models.CareplanBlueprint
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AllCareplansCallback(val activity: CarePlanListActivity) : Callback<List<CareplanBlueprint>> {
    private val carePlanListActivity = activity

    override fun onResponse(call: Call<List<CareplanBlueprint>>, response: Response<List<CareplanBlueprint>>) {
        // A 200 with an empty list fails this test and ends up in the no-items branch, like a
        // 204.
        if (response.isSuccessful && response.body() != null && !response.body()!!.isEmpty()) {
            // Only enabled blueprints are listed
            val careplanList = ArrayList<CareplanBlueprint>()
            for (cp in response.body() ?: emptyList()) {
                if (cp.enabled) {
                    careplanList.add(cp)
                }
            }
            carePlanListActivity.careplanBlueprinList?.clear()
            carePlanListActivity.careplanBlueprinList?.addAll(careplanList)
            // The activity field then points at the new filtered list, which is the list the
            // adapter gets.
            carePlanListActivity.careplanBlueprinList = careplanList
            // The activity's assignment must already be non-null, since every row passes it on to
            // the next screen.
            carePlanListActivity.careplanListAdapter = CareplanListAdapter(carePlanListActivity, LayoutInflater.from(carePlanListActivity), carePlanListActivity.careplanBlueprinList, carePlanListActivity.assignment!!)
            carePlanListActivity.activityCareplanListBinding!!.revCareplanList.setLayoutManager(LinearLayoutManager(carePlanListActivity))
            carePlanListActivity.activityCareplanListBinding!!.revCareplanList.addItemDecoration(DividerItemDecoration(carePlanListActivity, 1))
            carePlanListActivity.activityCareplanListBinding!!.revCareplanList.setAdapter(carePlanListActivity.careplanListAdapter)

        } else if (response.code() == 204 || (response.isSuccessful && response.body()?.isEmpty() == true)) {
            carePlanListActivity.activityCareplanListBinding?.txtNoItemsFound?.visibility = View.VISIBLE
        } else {
            // Checking for INVISIBLE means the retry listener is attached only when the layout is
            // first revealed, not again while it stays visible.
            if (carePlanListActivity.activityCareplanListBinding!!.errorLayout.visibility == View.INVISIBLE) {
                carePlanListActivity.activityCareplanListBinding!!.errorLayout.visibility = View.VISIBLE
                carePlanListActivity.activityCareplanListBinding!!.errorBtnRetry.setOnClickListener(RetryOnResponseClickListener(this))
            }
        }

        if (carePlanListActivity.activityCareplanListBinding!!.pbCareplanList.visibility == View.VISIBLE) {
            carePlanListActivity.activityCareplanListBinding!!.pbCareplanList.visibility = View.INVISIBLE
        }
    }

    /**
     * Runs when no usable HTTP response was obtained, so only the progress bar and the error
     * layout are touched.
     */
    override fun onFailure(call: Call<List<CareplanBlueprint>>, t: Throwable) {
        if (carePlanListActivity.activityCareplanListBinding!!.pbCareplanList.visibility == View.VISIBLE) {
            carePlanListActivity.activityCareplanListBinding!!.pbCareplanList.visibility = View.INVISIBLE
        }
        if (carePlanListActivity.activityCareplanListBinding!!.errorLayout.visibility == View.INVISIBLE) {
            carePlanListActivity.activityCareplanListBinding!!.errorLayout.visibility = View.VISIBLE
            carePlanListActivity.activityCareplanListBinding!!.errorBtnRetry.setOnClickListener(RetryOnFailureClickListener(this))
        }
    }
}

/*
 * Drives the vitals-history screen from each response the view model emits. A loading state shows
 * the activity's loader, and an error hides it and toasts the message. A success with recorded
 * values stores the graph data on the activity, fills the parameter list, and then selects the
 * first parameter; a success with no values shows a blocking dialog instead.
 */
package com.lanridor.caretaker.vitalHistory

import android.arch.lifecycle.Observer
import android.support.v7.app.AlertDialog
import android.widget.Toast

import client.vital.models.latestvitals.VitalDataType

import com.rentador.android.vitals.Field
import com.lanridor.caretaker.R
import com.lanridor.caretaker.Utils

internal class VitalsHistoryActivitySetUpDataObserverClosure(private val activity: VitalsHistoryActivity) : Observer<VitalsHistoryViewModel.VitalsByTypeHistoryResponse> {

    override fun onChanged(response: VitalsHistoryViewModel.VitalsByTypeHistoryResponse?) {

        // A null response matches no branch, so nothing on screen changes.
        when (response) {

            is VitalsHistoryViewModel.VitalsByTypeHistoryResponse.Success -> {
                activity.hideLoader()
                // The dialog is chosen by whether any values exist, even when the parameter list
                // itself is not empty.
                if(response.vitalsGraphData.parameterValueList.size > 0){
                    // Keep only non-string parameters that have at least one recorded value
                    val filteredParamsList = (response.vitalsGraphData.parameterList.filter {
                        it.dataType?.name != VitalDataType.STRING.name &&
                        response.vitalsGraphData.parameterValueList.any {vData ->
                            vData.parameterName == it.label
                        }
                    }) as ArrayList<Field>
                    activity.setUpParameterList(filteredParamsList)
                    activity.vitalsGraphData = response.vitalsGraphData
                    // Selection happens only after the list and graph data are set on the
                    // activity; if filtering left nothing, no parameter is selected, and a null
                    // label throws here.
                    filteredParamsList.firstOrNull()?.let { activity.selectParameter(it.label!!) }
                }else{
                    val builder = AlertDialog.Builder(activity)
                    builder.setTitle(activity.vitalType)
                    builder.setMessage(activity.getString(R.string.text_no_graph_data))
                    // Because the dialog cannot be cancelled, it closes only through the OK
                    // button, whose handler receives this observer.
                    builder.setCancelable(false)

                    builder.setPositiveButton(
                        "OK",
                        VitalsHistoryActivitySetUpDataObserverClosure1x1(this)
                    )

                    builder.show()
                }
            }

            is VitalsHistoryViewModel.VitalsByTypeHistoryResponse.Error -> {
                // The loader is hidden before the toast, so the screen does not stay in a loading
                // state after a failure.
                activity.hideLoader()
                Utils.showToast(
                    activity,
                    response.message,
                    Toast.LENGTH_SHORT
                )
            }

            is VitalsHistoryViewModel.VitalsByTypeHistoryResponse.IsLoading -> activity.showLoader()
        }
    }
}

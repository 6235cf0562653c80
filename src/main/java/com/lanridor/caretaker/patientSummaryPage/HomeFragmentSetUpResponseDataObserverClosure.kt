/*
 * Observes the patient profile's home data and rebuilds the home fragment's card list from it,
 * toggling the shimmer placeholder and the fragment's loaded flag. A null value or any state other
 * than loading and success leaves the fragment untouched.
 */
package com.lanridor.caretaker.patientSummaryPage

import android.arch.lifecycle.Observer
import com.lanridor.caretaker.Constants
import com.lanridor.caretaker.profile.PatientProfileViewModel
import kotlinx.coroutines.experimental.DefaultDispatcher
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.withContext
import kotlinx.coroutines.experimental.android.UI

class HomeFragmentSetUpResponseDataObserverClosure(private val fragment: HomeFragment) : Observer<PatientProfileViewModel.HomeData> {
    override fun onChanged(it: PatientProfileViewModel.HomeData?) {
        when (it) {
            is PatientProfileViewModel.HomeData.IsLoading -> {
                fragment.startShimmer()
                fragment.isInitialDataLoaded = false
            }
            is PatientProfileViewModel.HomeData.Success -> {
                // Clearing first makes each success replace the cards instead of appending to
                // earlier ones.
                fragment.cardDataList.clear()
                if (it.results == null || it.results.isEmpty()) {
                    fragment.adapter.notifyDataSetChanged()
                    fragment.isInitialDataLoaded = true
                    fragment.stopShimmer()
                } else {
                    launch(UI) {
                        withContext(UI) {
                            try {
                                it.results.forEach {
                                    fragment.insertCardItem(it)
                                }
                                // The != false test adds the summary card when the config, its
                                // patient summary part or the flag is null; only an explicit false
                                // leaves it out.
                                if (fragment.viewModel.config?.patientSummaryConfig?.hasPatientSummary != false)
                                    fragment.cardDataList.add(HomeUIModel(Constants.TYPE_PATIENT_SUMMARY))

                                fragment.arrangeCards()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        fragment.adapter.notifyDataSetChanged()
                        fragment.isInitialDataLoaded = true
                        fragment.stopShimmer()
                    }
                }
            }
        }
    }
}

/*
 * Keeps a patient's medicine list and the state of a discontinue request as LiveData that the UI
 * observes. Call initialize first, because the later requests force-unwrap the token and patient
 * id it stores. getMedicines starts its work on the UI dispatcher through a closure object that
 * holds this view model and the paging values. applyFilter rebuilds data from the stored medicines
 * and the chosen filters. discontinueMedicine sends a request through the repository and sets
 * discontinueStatus from the result.
 */
package com.rentador.medicines.patientMEDICINES

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData

import apiUtils.Either
import apiUtils.Failure

import client.medicines.models.DiscontinueRequest
import client.medicines.models.UserMedicine

import com.rentador.medicines.R
import com.rentador.medicines.addEditMEDICINE.MedicineRepository
import com.rentador.medicines.helpers.DateHelper

import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch

class MedicineViewModel(application: Application) :
    AndroidViewModel(application) {

    /**
     * Sent with every Success value; applyFilter never changes it, so a filtered result still
     * reports the unfiltered total.
     */
    internal var totalMedicineCount = 0
    internal val noMedicineFound = application.getString(R.string.no_medicine_user)
    internal val internetError = application.getString(R.string.no_internet)
    internal val someThingWentWrong = application.getString(R.string.something_wrong)
    internal val repository = MedicineRepository()
    var data = MutableLiveData<MedicineAdherenceData>()
    var filter = ArrayList<FilterEnum>()

    var xToken: String? = null
    var patientId: String? = null
    var assignerId: String? = null


    internal var medicines = arrayListOf<MedicineAdherenceModel>()
     var discontinueStatus = MutableLiveData<MedicineDiscontinueStatus>()


    /**
     * Must run before getMedicines or discontinueMedicine, since both read xToken and patientId
     * with a non-null assertion.
     */
    fun initialize(patientId: String, assignerId: String,token:String) {
        this.patientId = patientId
        this.assignerId = assignerId
        this.xToken = token

    }

    fun getMedicines(offset: Int, limit: Int) {
        launch(UI, block = MedicineViewModelGetMedicinesClosure(this, offset, limit))
    }

    /**
     * Builds the union of all chosen filters; if no filter is chosen, the whole stored list is
     * posted unchanged.
     */
    fun applyFilter() {
        var filteredList = arrayListOf<MedicineAdherenceModel>()
        for (filter in filter) {
            when (filter) {
                FilterEnum.ACTIVE -> filteredList.addAll(medicines.filter {
                    // A medicine counts as active if it has no end date, if its end is "0" and it
                    // is taken as needed, or if its end date has not passed.
                    it.status == UserMedicine.StatusEnum.ACTIVE && if (it.to_be_taken_till == null || (it.to_be_taken_till == "0" && it.prn)) true else !DateHelper.isDatePassed(it.to_be_taken_till!!.toLong())
                })
                // Covers dated, not-as-needed medicines whose end date has passed, so these never
                // match ACTIVE as well.
                FilterEnum.EXPIRED -> filteredList.addAll(medicines.filter {
                    it.status == UserMedicine.StatusEnum.ACTIVE && it.to_be_taken_till != null && it.to_be_taken_till != "0" && !it.prn && DateHelper.isDatePassed(it.to_be_taken_till!!.toLong())
                })
                FilterEnum.DISCONTINUED -> filteredList.addAll(medicines.filter { it.status == UserMedicine.StatusEnum.DISCONTINUED })
            }
        }
        // distinctBy keeps the first entry per id, so a medicine matched by two filters shows
        // once.
        data.value =
                if (filter.isNotEmpty()) MedicineAdherenceData.Success(
                        filteredList.distinctBy {
                            it.id
                        }, totalMedicineCount
                ) else MedicineAdherenceData.Success(
                        medicines, totalMedicineCount
                )
    }


    fun discontinueMedicine(userMedicine: MedicineAdherenceModel) {
        // Set right away, before the request starts, so observers can show progress.
        discontinueStatus.value =  MedicineDiscontinueStatus.Loading
         launch(UI) {
            val result = async {
                repository.discontinueMedicine(
                        DiscontinueRequest().also {
                            it.discontinuedBy = userMedicine.discontinuedBy
                            // The stored string is parsed to a Long; a null value stays null.
                            it.discontinuedOn = userMedicine.discontinuedOn?.toLong()
                            it.reasonToDiscontinue = userMedicine.reasonToDiscontinue
                            it.patientId = patientId
                            it.userMedicineId = userMedicine.id
                        }, xToken!!
                )
            }.await()
            // A Left holding Failure.SuccessFullResponse also counts as success; every other Left
            // maps to Error.
            discontinueStatus.value = when (result) {
                is Either.Right -> MedicineDiscontinueStatus.Sucess
                is Either.Left -> when (result.a) {
                    is Failure.SuccessFullResponse -> MedicineDiscontinueStatus.Sucess
                    else -> MedicineDiscontinueStatus.Error
                }
            }
        }
    }


}

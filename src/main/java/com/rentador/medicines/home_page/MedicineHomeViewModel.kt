/*
 * Holds the state of the medicine list screen. getMedicines posts IsProgress to medicineResponse,
 * fetches one page from MedicineRepository in a background coroutine, and then posts Success or
 * Error on the UI thread.
 */
package com.rentador.medicines.home_page

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import apiUtils.Either
import com.rentador.medicines.addEditMEDICINE.MedicineRepository
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch

class MedicineHomeViewModel(application: Application) : AndroidViewModel(application){
    private var patientId: String?=null
    private var xToken: String? = null
    internal val repository: MedicineRepository
    lateinit var medicineResponse : MutableLiveData<MedicineListResponse>

    init {
        repository = MedicineRepository()
        medicineResponse = MutableLiveData()
    }

    fun getMedicines(patientId: String, offset: Int, limit: Int) {
        // IsProgress is posted first, so observers show loading even when the call ends in Error
        // at once.
        medicineResponse.value = MedicineListResponse.IsProgress
        val token = xToken
        // With no token, no request is made and Error replaces IsProgress right away.
        if (token == null) {
            medicineResponse.value = MedicineListResponse.Error
            return
        }
        launch(UI) {
            // async runs the repository call off the UI coroutine. await suspends until it
            // finishes, so the assignments below run on UI.
            val medicineResult = async {
                repository.getMedicines(
                    token,
                    patientId,
                    offset,
                    limit
                )
            }.await()
            if (medicineResult is Either.Right) {
                medicineResult.b.result!!.maptoMedicinelist()
                medicineResponse.value =
                    MedicineListResponse.Success(medicineResult.b)
            } else if (medicineResult is Either.Left) {
                medicineResponse.value =
                    MedicineListResponse.Error
            }
        }
    }
}

/*
 * Runs a medicine search in the background and posts one SearchResponse per finished query to
 * LiveData, then opens the medicine editor for a chosen result. getData cancels any earlier search
 * job, so a newer query supersedes an older one. A non-empty list becomes Search_Success; an empty
 * list or a Left failure becomes Error with a localized message. navigateToMedicinePage reads the
 * current LiveData value, so it must come after a successful search.
 */
package com.rentador.medicines.search_medicines

import android.accounts.NetworkErrorException
import android.app.Activity
import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import android.content.Context
import android.content.Intent

import apiUtils.Either
import apiUtils.Failure

import client.medicines.models.Medicine

import com.rentador.medicines.R
import com.rentador.medicines.UserTypeModel
import com.rentador.medicines.addEditMEDICINE.NewAddMedicineActivity
import com.rentador.medicines.helpers.MedConstants

import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.isActive

class SearchViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = SearchMedicineRepository()
    private val noMedicineFound = application.getString(R.string.no_medicine_found_query)
    private val someThingWentWrong = application.getString(R.string.something_wrong)
    private val noInternetError = application.getString(R.string.no_internet)
    internal var mCurrentSuggestions = MutableLiveData<SearchResponse>()
    /**
     * Holds the running search so the next getData call can cancel it.
     */
    private var searchJob: Job? = null
    fun getData(query: String, token: String) {
        // Cancelling first stops a slower, older request from replacing the results of a newer
        // query.
        searchJob?.cancel()
        searchJob = launch(UI) {
            val dataResult = async{
                repository.getMedicine(token, query)
            }.await()
            // A job cancelled while waiting returns here without posting anything.
            if (!isActive) return@launch
            if (dataResult is Either.Right) {
                if (dataResult.b!!.isNotEmpty()) {
                    val result = ArrayList<Medicine>(dataResult.b!!.size)
                    result.addAll(dataResult.b!!)
                    mCurrentSuggestions.value = SearchResponse.Search_Success(result)
                } else {
                    mCurrentSuggestions.value = SearchResponse.Error(noMedicineFound)
                }
            } else if (dataResult is Either.Left) {
                // A NetworkErrorException shows the no-internet text, and any unmatched failure
                // falls back to the generic message.
                mCurrentSuggestions.value = SearchResponse.Error(
                        when (dataResult.a) {
                            is Failure.ServerErrorResponse -> someThingWentWrong
                            is NetworkErrorException -> noInternetError
                            is Failure.NoResults -> noMedicineFound
                            else -> someThingWentWrong
                        }
                )
            }
        }
    }

    fun navigateToMedicinePage(context: Context, position: Int, isUserAddingMedicine: Boolean,userTypeModel: UserTypeModel) {
        // Precondition: the last posted value must be Search_Success, because the cast fails for
        // Error or null.
        val item = (mCurrentSuggestions.value as SearchResponse.Search_Success)
        // An out-of-range position does nothing; with three results, position 3 starts no activity
        // and keeps this screen open.
        if (position >= 0 && item.list.size > position) {
            // FLAG_ACTIVITY_FORWARD_RESULT hands this activity's pending result to the editor, and
            // the cast below requires context to be an Activity so it can be finished.
            context.startActivity(Intent(context, NewAddMedicineActivity::class.java)
                    .putExtra("SELECTEDMEDICINENAME", item.list[position].name)
                    .putExtra("com.rentador.medicines.addEditMEDICINE", isUserAddingMedicine)
                    .putExtra("MEDICINEMODE", MedConstants.ADDMEDICINE)
                    .putExtra("com.rentador.medicines.USERDETAILS", userTypeModel)
                    .putExtra("SELECTEDMEDICINEID", item.list[position].id)
                    .putExtra("com.lanridor.meicineLibrary.token", userTypeModel.token)
                    .putExtra("com.lanridor.medicineLibrary.user_id", userTypeModel.patientId)
                    .putExtra("ASSIGNERID", userTypeModel.assignerId)
                    .setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT))
            (context as Activity).finish()
        }
    }


}

/*
 * Drives two server requests for an intervention form screen, fetching a form blueprint and
 * creating a form, and exposes each one as a LiveData stream. Each public call first posts
 * Loading, then starts a coroutine on the UI context that waits for a result computed on
 * CommonPool and posts Success or Failure. A Left result becomes a localized message, and any
 * exception ends in the generic message. The session read at construction supplies the token for
 * blueprint requests.
 */
package com.rentador.forms.intervention_form

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import android.rentador.com.database.session.Session
import android.rentador.com.database.session.SessionDatabase
import apiUtils.Either
import apiUtils.Failure
import client.careplan.models.FormBlueprint
import client.forms.models.Form
import com.rentador.forms.R
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.android.UI

class InterventionFormViewModel(application: Application) : AndroidViewModel(application){
    sealed class FormblueprintResponse{
        data class Success(var formBlueprint: FormBlueprint): FormblueprintResponse()
        data class Failure(var message:String): FormblueprintResponse()
        object Loading : FormblueprintResponse()
    }

    sealed class CreateFormResponse{
        data class Success(var form: Form): CreateFormResponse()
        data class Failure(var message:String): CreateFormResponse()
        object Loading: CreateFormResponse()
    }
    /**
     * Read once in init and read-only from outside; blueprint requests pass its id as the token.
     */
    var session: Session private set
    var formblueprintLivedata: MutableLiveData<FormblueprintResponse> = MutableLiveData()
    var createFormResponseLiveData: MutableLiveData<CreateFormResponse> = MutableLiveData()
    val somethiWentWrong = application.getString(R.string.something_went_wromg)
    val noResults = application.getString(R.string.no_results)
    init {
        // Runs on the thread that constructs the view model, before any request can start.
        session = SessionDatabase.getInstance(application).sessionDao().getCurrentSession()
    }
    fun getFormBlueprint(formBlueprintId:String){
        // Set synchronously so observers see Loading before the coroutine posts its result;
        // assigning value directly requires the main thread.
        formblueprintLivedata.value = FormblueprintResponse.Loading
        launch(UI) {
            formblueprintLivedata.value = getFormblueprintFromServer(formBlueprintId, session.id)

        }
    }
    private suspend fun getFormblueprintFromServer(formBlueprintId:String, token:String):FormblueprintResponse {
        try {
            // The block runs on CommonPool, and await suspends the UI coroutine without blocking
            // it until the Either arrives.
            val results = async(CommonPool, block = InterventionFormViewModelGetFormblueprintFromServerResultsClosure(token, formBlueprintId)).await()

            return when(results){
                is Either.Right -> FormblueprintResponse.Success(results.b)
                is Either.Left -> {
                    // A NoResults failure shows the no-results text, and any other Left falls back
                    // to the generic message.
                    FormblueprintResponse.Failure(
                            if(results.a is Failure.NoResults) {noResults} else {somethiWentWrong})
                }
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
        // Reached only when the try threw, since both when branches return.
        return FormblueprintResponse.Failure(somethiWentWrong)
    }

    fun createForm(form:Form){
        // Follows the same Loading-then-result sequence as getFormBlueprint, posting to its own
        // LiveData.
        createFormResponseLiveData.value = CreateFormResponse.Loading
        launch(UI) {
            createFormResponseLiveData.value = postFormToServer(form)

        }
    }


    private suspend fun postFormToServer(form:Form):CreateFormResponse {
        try {
            val results = async(CommonPool, block = InterventionFormViewModelPostFormToServerResultsClosure(form)).await()

            return when(results){
                is Either.Right -> CreateFormResponse.Success(results.b)
                is Either.Left -> {
                    CreateFormResponse.Failure(
                            if(results.a is Failure.NoResults) {noResults} else {somethiWentWrong})
                }
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
        // As in the blueprint request, reached only after an exception.
        return CreateFormResponse.Failure(somethiWentWrong)
    }
}

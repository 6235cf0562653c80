/*
 * Drives a to-do list screen by fetching caretaker action groups off the UI thread and publishing
 * each state through one LiveData. A full load or a patient-name search posts IsLoading and
 * cancels the previous list job. It then runs the blocking repository call on CommonPool and posts
 * the mapped Success or localized Error from UI.
 */
package com.lanridor.caretaker.actionGroup.viewModel

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.rentador.com.database.internalportalconfig.InternalPortalConfigDb
import android.rentador.com.database.internalportalconfig.model.InternalPortalConfig
import apiUtils.Either
import client.todo.models.ActionGroupsResponse
import com.lanridor.caretaker.BaseViewModel
import com.lanridor.caretaker.R
import com.lanridor.caretaker.actionGroup.actionItemRepository.getActionGroupsByPatinetName as fetchActionGroupsByPatinetName
import com.lanridor.caretaker.actionGroup.actionItemRepository.getTodoForCaretaker
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch

class ToDoListViewModel(application: Application):BaseViewModel(application){

    /**
     * Observers see IsLoading, then a Success or Error from the latest request that was not
     * cancelled.
     */
    var actionItems:MutableLiveData<ActionItemResponseWrapper> = MutableLiveData()


    private var isInitialized = false

    /**
     * Shared by the full load and the name search, so starting either one drops the other's
     * pending result.
     */
    private var listJob: Job? = null

    fun initialize(){
        isInitialized = true
        loadActionItems()
    }

    fun loadActionItems(){
        actionItems.value = ActionItemResponseWrapper.IsLoading
        listJob?.cancel()
        listJob = launch(UI){
            // The repository call blocks, so it runs on CommonPool; the assignment after await
            // happens back on UI.
            actionItems.value=async(CommonPool){
                getData(0,200)
            }.await()
        }
    }

    private val somethingWentWrong=application.getString(R.string.something_went_wromg)

    private var internalPortalConfig: InternalPortalConfig? = null

    /**
     * Initializers and this block run in declaration order, so the config is read before
     * noPatientFound below uses it; moving that property above this block would always give the
     * default patient word.
     */
    init {
         internalPortalConfig=InternalPortalConfigDb.getInstance(application).internalPortalConfigDao()
                .get(session.tenantId)
    }

    /**
     * With no config or no nomenclature, R.string.patient is passed as the format argument.
     */
    private val noPatientFound=application.getString(R.string.no_patient_found,internalPortalConfig?.featureNomenclature?.patients?: application.getString(R.string.patient))
    fun getActionGroupsByPatinetName(patinetName: String) {
        actionItems.value = ActionItemResponseWrapper.IsLoading
        listJob?.cancel()
        listJob = launch (UI) {
            actionItems.value =async(CommonPool){getGroupsByPatientName(0,20,patinetName)}.await()
        }
    }

    fun getMoreItems(offset:Int,limit: Int=20) {
        // This launch is not stored in listJob, so neither loadActionItems nor the name search
        // cancels it.
        launch(UI, block = ToDoListViewModelGetMoreItemsClosure(this, offset, limit))
    }

    private val noResultsError =application.getString(R.string.no_items_for_day)

    /**
     * Maps NoResults to the per-day empty message and every other failure to the generic one; a
     * Right response with a null result throws at the !!.
     */
    internal fun getData(offset: Int,limit: Int): ActionItemResponseWrapper {
        val response=getTodoForCaretaker(userid=session.userId,token=session.id,offset=offset,limit=limit)
        return when (response){
            is Either.Left -> {
                when(response.a){
                    is apiUtils.Failure.NetworkConnection -> {
                        ActionItemResponseWrapper.Error(somethingWentWrong)
                    }
                    is apiUtils.Failure.NoResults -> {
                        ActionItemResponseWrapper.Error(noResultsError)
                    }
                    else -> {
                        ActionItemResponseWrapper.Error(somethingWentWrong)
                    }
                }
            }
            is Either.Right -> ActionItemResponseWrapper.Success(response.b.result!!)
        }
    }

    /**
     * Same mapping as getData except that NoResults gives the tenant-specific no-patient message;
     * session.userId must be non-null here.
     */
    private fun getGroupsByPatientName(offset: Int, limit: Int, patientName: String):ActionItemResponseWrapper= when(val response =  fetchActionGroupsByPatinetName(userid=session.userId!!, token = session.id, offset = offset, limit = limit, patientName = patientName)){
        is Either.Left -> {
            when(response.a){
                is apiUtils.Failure.NetworkConnection -> {
                    ActionItemResponseWrapper.Error(somethingWentWrong)
                }
                is apiUtils.Failure.NoResults -> {
                    ActionItemResponseWrapper.Error(noPatientFound)
                }
                else -> {
                    ActionItemResponseWrapper.Error(somethingWentWrong)
                }
            }
        }
        is Either.Right -> ActionItemResponseWrapper.Success(response.b.result!!)
    }

    sealed class ActionItemResponseWrapper{
        data class Success(val list: List<ActionGroupsResponse.ActionItemGroup>):ActionItemResponseWrapper()
        data class Error(val message:String):ActionItemResponseWrapper()
        object IsLoading:ActionItemResponseWrapper()
    }
}

/*
 * Loads one care plan summary by id and publishes either a display model or a failure message
 * resource through careplanResponseLiveData. getCareplanOverView starts work on the UI dispatcher,
 * runs the blocking request in fetchDataFromServer on CommonPool, then assigns the result back on
 * UI. fetchDataFromServer turns the HTTP outcome or thrown exception into an Either. On success it
 * hands the body to generateCarePlanSummaryData, which uses the progress and action item helpers
 * to build the model. The tenant nomenclature, configuration and fallback strings are read during
 * construction and reused for every request.
 */
package com.lanridor.caretaker.care_plan.careplanOverView

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.rentador.com.database.internalportalconfig.InternalPortalConfigDb
import android.rentador.com.database.internalportalconfig.model.InternalPortalConfig
import android.rentador.com.database.tenantConfig.model.Configuration

import apiUtils.Either
import apiUtils.Failure

import client.patient.PatientApi
import client.patient.models.ActionItemsSummaryItem
import client.patient.models.CareplanSummary

import com.lanridor.caretaker.BaseViewModel
import com.lanridor.caretaker.ConfigurationManager
import com.lanridor.caretaker.R
import com.lanridor.caretaker.patientSummaryPage.CarePlanActionItem
import com.lanridor.caretaker.patientSummaryPage.HomeCarePlanUIModel
import com.lanridor.caretaker.utils.DateHelper

import java.net.SocketTimeoutException
import java.net.UnknownHostException

import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.withContext

class CareplanOverViewVm(application: Application) : BaseViewModel(application) {
    var careplanResponseLiveData: MutableLiveData<CareplanOverViewResponse> = MutableLiveData()
    var config: Configuration? = null
        private set

    /**
     * Read synchronously from the database during construction, keyed by the session's tenant; a
     * missing row leaves this null.
     */
    private var internalPortalConfig: InternalPortalConfig? =
        InternalPortalConfigDb.getInstance(application)
            .internalPortalConfigDao().get(session.tenantId)
    private val noCareplanAvailable: String
    private val noDetailsAvailable: String

    init {
        // Without a tenant-specific care plan name, the literal "Careplan" is inserted into the
        // no-careplan message.
        val noCarePlan = internalPortalConfig?.featureNomenclature?.careplans?.name ?: "Careplan"
        noCareplanAvailable =
            application.getString(R.string.no_careplan_assigned, noCarePlan)
        noDetailsAvailable = application.getString(R.string.no_details_available)
        config = ConfigurationManager.getInstance(application).configuration

    }

    fun getCareplanOverView(careplanId: String?) {
        // A null id starts no request, so the LiveData keeps its previous value and observers get
        // nothing new.
        if (careplanId != null) {
            launch(UI) {
                // The assignment runs on UI after the background work finishes, so observers are
                // notified on the main thread.
                careplanResponseLiveData.value =
                    withContext(CommonPool) {
                        fetchDataFromServer(careplanId)
                    }
            }
        }
    }

    private fun fetchDataFromServer(carplanId: String): CareplanOverViewResponse {
        val call = PatientApi.api.getCareplanSummaryById(carplanId, "")
        // The try is an expression, so each branch and catch yields the Either; exceptions from
        // execute or from reading the body are caught here.
        val result: Either<Failure, CareplanSummary> = try {
            val response = call.execute()
            when {
                response.isSuccessful -> {
                    // Only status 200 with a non-null body becomes Right; a successful 204, for
                    // example, becomes SuccessFullResponse(204) and is treated as a failure.
                    when (response.code()) {
                        in 200..200 -> {
                            if (response.body() != null) {
                                Either.Right(response.body()!!)
                            } else {
                                Either.Left(Failure.NoResults)
                            }
                        }
                        in 201..207 -> {
                            Either.Left(Failure.SuccessFullResponse(response.code()))
                        }
                        in 300..308 -> {
                            Either.Left(Failure.RedirectionResponse(response.code()))
                        }
                        in 400..451 -> {
                            Either.Left(Failure.ClientErrorResponse(response.code()))
                        }
                        in 500..511 -> {
                            Either.Left(Failure.ServerErrorResponse(response.code()))
                        }
                        else -> {
                            Either.Left(Failure.ServerError)
                        }
                    }
                }
                else -> Either.Left(Failure.ServerError)
            }
        } catch (exception: IllegalStateException) {
            Either.Left(Failure.ResponseExpectedChangedError)
        } catch (e: UnknownHostException) {
            Either.Left(Failure.NetworkConnection)
        } catch (e: SocketTimeoutException) {
            Either.Left(Failure.NetworkConnection)
        } catch (exception: Exception) {
            // Catch clauses are tried in order, so this generic Exception only handles what the
            // more specific clauses above did not catch.
            exception.printStackTrace()
            Either.Left(Failure.ResponseExpectedChangedError)
        }

        // Every Left maps to the same something_went_wrong resource, so the kind of failure is not
        // passed on to the UI.
        return when (result) {
            is Either.Right -> {
                try {
                    val careplanHomeUIModel = generateCarePlanSummaryData(result.b)
                    CareplanOverViewResponse.Success(careplanHomeUIModel)
                } catch (exception: NullPointerException) {
                    CareplanOverViewResponse.Failure(R.string.something_went_wrong)
                }
            }
            is Either.Left -> {
                CareplanOverViewResponse.Failure(R.string.something_went_wrong)
            }
        }
    }

    private fun generateCarePlanSummaryData(careplanSummary: CareplanSummary?): HomeCarePlanUIModel {
        // If the configuration or its careplanConfig is absent, the model allows assignment by
        // default.
        val canAssignCareplan: Boolean = config?.careplanConfig?.canAssignCareplan ?: true
            // A null summary produces a placeholder model with noData set and the no-careplan
            // message; fetchDataFromServer itself only passes a non-null body.
            return if(careplanSummary ==null){
                HomeCarePlanUIModel(
                    type = 1,
                    noData = true,
                    carePlanId = "",
                    isCarePlanActive = false,
                    carePlanName = noCareplanAvailable,
                    carePlanDesc = "--",
                    carePlanStartTime = 0L,
                    carePlanEndTime = 0L,
                    carePlanDays = 0,
                    carePlanProgress = 0,
                    canAssignCareplan = canAssignCareplan,
                    carePlanItems = arrayListOf()
                )
            }else {
                // actionItemsSummary, careplan, its id, beginTime and endTime must all be
                // non-null, or the model cannot be built.
                val actionItems = generateActionItems(careplanSummary.actionItemsSummary!!)
                val progress =
                    calculateCarePlanProgress(careplanSummary.actionItemsSummary!!).toInt()

                HomeCarePlanUIModel(
                    type = 1,
                    noData = false,
                    carePlanId = careplanSummary.careplan!!.id!!,
                    isCarePlanActive = careplanSummary.careplan!!.active,
                    carePlanName = careplanSummary.careplan!!.name,
                    carePlanDesc = careplanSummary.careplan!!.description,
                    carePlanStartTime = careplanSummary.careplan!!.beginTime!!,
                    carePlanEndTime = careplanSummary.careplan!!.endTime!!,
                    carePlanDays = DateHelper.getRemainingDaysCount(careplanSummary.careplan!!.endTime!!),
                    carePlanProgress = progress,
                    canAssignCareplan = canAssignCareplan,
                    carePlanItems = actionItems
                )
            }
    }

    /**
     * Returns the percentage of completed items across all entries, using integer division. For
     * example, 3 done and 1 open plus 0 done and 4 open gives 300 / 8 = 37, returned as 37.0.
     */
    private fun calculateCarePlanProgress(actionItems: List<ActionItemsSummaryItem?>): Double {
        var allClosed = 0
        var allActions = 0
        for (item in actionItems) {
            // A null entry or a null count throws NullPointerException here, while
            // generateActionItems skips null entries.
            allClosed += item!!.completedActionItems!!
            allActions += item.completedActionItems!! + item.incompleteActionItems!!
        }
        // An empty list, or one where every count is zero, returns 0.0 instead of dividing by
        // zero.
        return if (allActions != 0) {
            (allClosed * 100 / allActions).toDouble()
        } else {
            0.0
        }
    }

    /**
     * Keeps the input order and drops null entries, so the result can be shorter than the input.
     */
    private fun generateActionItems(actionItems: List<ActionItemsSummaryItem?>): List<CarePlanActionItem> {
        val carePlanActionItems: MutableList<CarePlanActionItem> = mutableListOf()
        for (item in actionItems) {
            if (item != null) {
                // A missing message is replaced with the localized no-details string loaded during
                // construction.
                val message = item.message ?: noDetailsAvailable
                val actionItem = CarePlanActionItem(
                    actionItemType = item.itemType!!,
                    completed = item.completedActionItems!!.toInt(),
                    inComplete = item.incompleteActionItems!!.toInt(),
                    message = message
                )
                carePlanActionItems.add(actionItem)
            }
        }
        return carePlanActionItems
    }
}

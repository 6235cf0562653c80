/*
 * Loads one patient's history for a single vital type and turns it into graph data for the screen.
 * initialize runs only once per instance: it stores the patient id and vital type, launches an
 * initialization block on the UI dispatcher, and requests the first page.
 * getVitalsByTypeHistoryData posts IsLoading and then launches a block that ends in
 * fetchVitalsByType, using the session id as the token. fetchVitalsByType maps the repository's
 * Either to Success or Error. On Success, each reading is flattened into one VitalParameter per
 * graphable blueprint field that has a non-empty value.
 */
package com.lanridor.caretaker.vitalHistory

import android.app.Application
import android.arch.lifecycle.MutableLiveData

import apiUtils.Either

import client.vital.models.vitalsbytype.ResultItem

import com.rentador.android.vitals.DataType
import com.rentador.android.vitals.Field
import com.rentador.android.vitals.VitalBlueprint
import com.rentador.android.vitals.VitalsDatabase
import com.rentador.android.vitals.dao.VitalBlueprintDao
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.lanridor.caretaker.BaseViewModel
import com.lanridor.caretaker.R
import com.lanridor.caretaker.VitalParserHelper

import java.lang.reflect.Type

import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.android.UI

import timber.log.Timber

class VitalsHistoryViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Cached blueprints. This stays null until fetchVitalsByType loads it, and getVitalParameters
     * dereferences it with !!, so the load must happen before any parsing.
     */
    internal var vitalBlueprints: MutableList<VitalBlueprint>? = null
    /**
     * Later initialize calls are ignored, so changing the patient or vital type needs a new
     * instance.
     */
    private var isInitialized= false
    private lateinit var vitalType: String
    val vitalBlueprintDao: VitalBlueprintDao = VitalsDatabase.getInstance(application).VitalBlueprintDao()
    private lateinit var patientId: String
    private val somethingWentWrong = application.getString(R.string.something_went_wrong_try_again)
    /**
     * With the defaults, the first request uses start 0, end 0, offset 0 and limit 60.
     */
    private var start: Long = 0
    private var end: Long = 0
    private var offset = 0
    private var limit = 60

    fun initialize(id: String, vitalType: String) {
        if (isInitialized == false) {
            patientId = id
            this.vitalType = vitalType
            isInitialized = true
            // launch only schedules the block, so the fetch below is requested without waiting for
            // it.
            launch(UI, block = VitalsHistoryViewModelInitializeClosure(this))
            getVitalsByTypeHistoryData(patientId, start, end, offset, limit, vitalType)
        }
    }

    var vitalRepository: VitalsRepository = VitalsRepository()

    fun getVitalsByTypeHistoryData(userId: String, start: Long, end: Long, offset: Int, limit: Int, vitalType: String) {
        // IsLoading is set synchronously, before the launch, so observers see it before any
        // result.
        vitalsByTypeValue.value = VitalsByTypeHistoryResponse.IsLoading
        launch(UI, block = VitalsHistoryViewModelGetVitalsByTypeHistoryDataClosure(this, userId, start, end, offset, limit, vitalType))
    }

    /**
     * Keeps the fields of the blueprint that matches vitalType when they are not STRING and
     * graphRequired is null or true. Example: systolic (number, null), note (STRING) and pulse
     * (number, false) give only systolic. If there is no blueprint or it has no fields, the list
     * is empty.
     */
    private fun getVitalParameters(vitalType: String): ArrayList<Field> {
        val parameterFields: ArrayList<Field> = arrayListOf()
        val bluePrint: VitalBlueprint? = VitalParserHelper.getVitalBluePrint(vitalType, vitalBlueprints!!)
        bluePrint?.let {
            it.fields?.let { fields ->
                for (field in fields) {
                    if(field.dataType != DataType.STRING) {
                        if (field.graphRequired ?: true) {
                            parameterFields.add(field)
                        }
                    }
                }
            }
        }
        return parameterFields
    }

    sealed class VitalsByTypeHistoryResponse {
        data class Success(val vitalsGraphData: VitalGraphUIModel) : VitalsByTypeHistoryResponse()
        data class Error(val message: String) : VitalsByTypeHistoryResponse()
        object IsLoading : VitalsByTypeHistoryResponse()
    }

    /**
     * Runs inside the launched coroutine and reads the DAO with getAllSync. A Left result and a
     * Right result with a null result list both give the same generic error message.
     */
    internal fun fetchVitalsByType(userId: String, xToken: String, start: Long, end: Long, offSet: Int, limit: Int, vitalType: String): VitalsByTypeHistoryResponse {
        return when (val result = vitalRepository.getVitalsByType(userId, xToken, start, end, offSet, limit, vitalType)) {
            is Either.Right -> {
                if (result.b!!.result != null) {
                    // the readings can come before the blueprints that they are read against
                    if (vitalBlueprints == null) vitalBlueprints = vitalBlueprintDao.getAllSync().toMutableList()
                    val vitalsList = generateVitalsList(result.b!!.result)
                    val parameters = getVitalParameters(vitalType)
                    VitalsByTypeHistoryResponse.Success(VitalGraphUIModel(vitalType,result.b!!.totalCount!!,parameters, vitalsList))
                } else {
                    VitalsByTypeHistoryResponse.Error(somethingWentWrong)
                }
            }
            is Either.Left -> {
                VitalsByTypeHistoryResponse.Error(somethingWentWrong)
            }
        }
    }

    /**
     * A null or empty result gives an empty list. Otherwise the per-reading lists are joined in
     * response order.
     */
    private fun generateVitalsList(result: List<ResultItem?>?): ArrayList<VitalParameter> {
        var vitalsList = ArrayList<VitalParameter>()
        if (result != null && result.isNotEmpty()) {
            for (vital in result) {
                vitalsList.addAll(getParameterValuesForVital(vital!!))
            }
        }
        return vitalsList
    }

    private fun getParameterValuesForVital(vital: ResultItem): ArrayList<VitalParameter> {
        // Which fields to graph depends on the reading's own type, not on the screen's type.
        val vitalParameterFields = getVitalParameters(vital.vitalType!!)
        val bluePrint: VitalBlueprint? = VitalParserHelper.getVitalBluePrint(this.vitalType, vitalBlueprints!!)
        val valuesAsMap: LinkedTreeMap<String, String> = getValuesAsMap(vital.parameters!!)
        var vitalParameterValues = LinkedHashMap<String, String>()
        // Keys are lowercased so that labels match regardless of case. If two keys differ only in
        // case, the later one replaces the earlier one.
        for ((key, value) in valuesAsMap) {
            vitalParameterValues.put(key.toLowerCase(), value)
        }
        var parameterValues: ArrayList<VitalParameter> = ArrayList()
        vitalParameterFields.forEach {
            // Example: the label "Systolic" matches the parameter key "SYSTOLIC".
            if (vitalParameterValues.containsKey(it.label!!.toLowerCase())) {
                if (it.dataType != DataType.STRING) {
                    if (it.graphRequired ?: true) {
                        // Missing taker names and times become "" and 0 instead of failing the
                        // whole reading.
                        var takenByName = ""
                        if (vital.takenByName != null) {
                            takenByName = vital.takenByName!!
                        }
                        var takenOn = 0L
                        if (vital.takenOn != null) {
                            takenOn = vital.takenOn!!
                        }
                        var unit = ""
                        if (it.unit != null) {
                            unit = it.unit!!
                        }
                        // An exception while building one parameter is logged together with the
                        // value map. Only that field is skipped, and the remaining fields still
                        // get processed.
                        try {
                            val value = vitalParameterValues.get(it.label!!.toLowerCase())!!
                            // An empty string means the value was not recorded, so the field is
                            // left out of the graph.
                            if (value != "") {
                                parameterValues.add(VitalParameter(
                                        parameterName = it.label!!,
                                        id = vital.id!!,
                                        takenBy = takenByName,
                                        takenOn = takenOn,
                                        context = if (vital.context != null) VitalParserHelper.getContext(vital.context!!, bluePrint!!) else null,
                                        parameterValue = value,
                                        parameterUnit = unit))
                            }
                        } catch (e: Exception) {
                            Timber.e("parameter "+vitalParameterValues.toString())
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
        return parameterValues
    }

    private fun getValuesAsMap(parameters: String): LinkedTreeMap<String, String> {
        return VitalParserHelper.getValuesAsMap(parameters)
    }

    /**
     * Observers receive IsLoading from getVitalsByTypeHistoryData, followed by the Success or
     * Error outcome of a fetch.
     */
    var vitalsByTypeValue: MutableLiveData<VitalsByTypeHistoryResponse> = MutableLiveData()

}

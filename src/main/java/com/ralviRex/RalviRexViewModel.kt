/*
 * Holds the token, tenant, vital type and capture details for one vital-capture screen, and
 * reports results through LiveData. initialize fetches the tenant's vital blueprints, picks the
 * one whose type matches vitalType and converts it into vitalModelDetailModel.
 * postImageForRecognition and postVital set a loading state and then launch a closure on the UI
 * dispatcher. processResult spreads recognised values over a model's readings and publishes
 * Success. Call initialize before the other members, because the lateinit fields are read later.
 */
package com.ralviRex

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData

import apiUtils.Either
import apiUtils.Failure

import client.vital.VitalBlueprintService
import client.vital.models.Vital
import client.vital.models.VitalBlueprint

import com.rentador.devices.R

import java.io.IOException
import java.io.InputStream
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch

import okhttp3.MediaType
import okhttp3.RequestBody

class RalviRexViewModel(application: Application) : AndroidViewModel(application) {
    lateinit var vitalType: String
    lateinit var tenantId: String
    lateinit var token: String
    lateinit var vitalCaptureDetails: VitalCaptureDetails
    /**
     * Backs liveData: postImageForRecognition sets IsLoading here, and processResult later sets
     * Success.
     */
    internal val results = MutableLiveData<RalviRexResponse>()
    /**
     * postVital sets IsLoading here before launching its closure.
     */
    val postVitalResults = SingleLiveEvent<PostVitalResponse>()
    /**
     * Null until the blueprint fetch completes, and it stays null if the fetch fails or no
     * blueprint type matches vitalType.
     */
    internal var vitalModelDetailModel: VitalUIModel? = null
    val somethingWentWrong = application.getString(R.string.something_went_wromg)
    val noResultsFound = application.getString(R.string.no_results_found)
    val postVitalSuccess = application.getString(R.string.vital_added_successfully)
    val postVitalError = application.getString(R.string.vital_addedd_error)

    /**
     * Guards initialize, so only the first call fetches and stores arguments.
     */
    var _isInitialized = false

    /**
     * Later calls are ignored even when they pass different arguments.
     */
    fun initialize(authtoken: String, vitalType: String, tenantId: String, vitalCaptureDetails: VitalCaptureDetails) {
        if (!_isInitialized) {
            getVitalBlueprints()
            this.token = authtoken
            this.vitalType = vitalType
            this.tenantId = tenantId
            this.vitalCaptureDetails = vitalCaptureDetails
            _isInitialized = true
        }
    }

    /**
     * The launched block reads token, tenantId and vitalType, so these must hold values when it
     * runs.
     */
    fun getVitalBlueprints() {
        launch(UI) {
            // execute() blocks, so it runs in async off the main thread; the UI coroutine then
            // awaits the Either.
            val vitalBluePrintResult = async<Either<Failure, List<VitalBlueprint>>> {
                val vitalBlueprintsCall =
                        VitalBlueprintService.api
                                .getVitalBlueprintsForTenant(
                                        token, tenantId,
                                        50
                                )
                try {
                    val vitalBP = vitalBlueprintsCall.execute()
                    // isSuccessful is true only for 2xx codes. 200 with a body gives Right and 200
                    // without one gives NoResults. For example, 204 becomes
                    // SuccessFullResponse(204), while 208 falls to ServerError.
                    if (vitalBP.isSuccessful) {
                        when (vitalBP.code()) {
                            200 -> {
                                @Suppress("LABEL_NAME_CLASH")
                                return@async (if (vitalBP.body() != null) {
                                    Either.Right(vitalBP.body()!!)
                                } else
                                    Either.Left(Failure.NoResults))
                            }
                            else ->
                                when (vitalBP.code()) {
                                    in 201..207 -> Either.Left(Failure.SuccessFullResponse(vitalBP.code()))
                                    in 300..308 -> Either.Left(Failure.RedirectionResponse(vitalBP.code()))
                                    in 400..451 -> Either.Left(Failure.ClientErrorResponse(vitalBP.code()))
                                    in 500..511 -> Either.Left(Failure.ServerErrorResponse(vitalBP.code()))
                                    else -> (Either.Left(Failure.ServerError))
                                }
                        }
                    } else
                        Either.Left(Failure.ServerError)
                } catch (e: IllegalStateException) {
                    // The specific catches come before the general Exception, which maps any
                    // remaining error to NetworkConnection.
                    Either.Left(Failure.ResponseExpectedChangedError)
                } catch (e: UnknownHostException) {
                    Either.Left(Failure.NetworkConnection)
                } catch (e: SocketTimeoutException) {
                    Either.Left(Failure.NetworkConnection)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Either.Left(Failure.NetworkConnection)
                }
            }.await()
            if (vitalBluePrintResult is Either.Right) {
                // Takes the first blueprint whose type equals vitalType; if none matches, the
                // result is null.
                vitalModelDetailModel = vitalBluePrintResult.b.find { it.type == vitalType }
                        ?.let { VitalUIModelParserHelper.convertToVitalTimeLineUIModel(it) }
            } else if (vitalBluePrintResult is Either.Left) {
                vitalModelDetailModel = null
            }
        }
    }

    val liveData: MutableLiveData<RalviRexResponse>
        get() = results

    @Throws(IOException::class)
    fun postImageForRecognition(inputStream: InputStream) {
        // Inside apply, this is the stream, and readBytes loads the whole image into memory.
        inputStream.apply {
            val inputData = readBytes()
            // An empty stream sets no loading state and sends no request.
            if (inputData.isNotEmpty()) {
                results.value = RalviRexResponse.IsLoading
                val requestFile = RequestBody.create(MediaType.parse("image/*"), inputData)
                launch(UI, block = RalviRexViewModelPostImageForRecognitionClosure(this@RalviRexViewModel, requestFile))
            }
        }
    }

    fun postVital(postingVital: Vital) {
        postVitalResults.value = PostVitalResponse.IsLoading
        launch(UI, block = RalviRexViewModelPostVitalClosure(this, postingVital))
    }

    /**
     * Gathers the recognised values and publishes them with the model on results.
     */
    fun processResult(vitalModel: VitalUIModel, response: client.ralviRex.RalviRexResponse) {
        val allResults = arrayListOf<String>()
        // Identified values come first, then unidentified ones, and null entries or values are
        // skipped. For example, identified [a, null] and unidentified [b] give [a, b].
        response.analysis?.identifiedValues?.forEach { it?.value?.let { value -> allResults.add(value) } }
        response.analysis?.unidentifiedValues?.forEach { it?.value?.let { value -> allResults.add(value) } }
        // Every reading gets the same list instance and has its first entry preselected.
        vitalModel.readings?.forEach {
            it.value = allResults
            var selectedValue: String? = null
            // With an empty list, indexing throws; the catch leaves selectedValue null.
            try {
                selectedValue = allResults[0]
            } catch (e: Exception) {
                e.printStackTrace()
            }
            it.selectedValue = selectedValue
        }

        results.value = RalviRexResponse.Success(vitalModel, allResults)
    }
}

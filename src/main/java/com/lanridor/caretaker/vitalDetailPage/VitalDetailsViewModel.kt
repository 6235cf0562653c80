/*
 * Loads one vital reading for a detail screen and fetches an attached note, publishing each
 * through its own LiveData as a loading, success or error state. initialize works once per
 * instance: it launches a UI coroutine with an initialize closure, then shows a timeline model
 * passed in directly or requests the vital by id with the session id. getVitalDetails and getNote
 * set a loading state before launching their closures. fetchVitalDetails runs the repository call
 * on CommonPool and maps the Either to a response. fetchNote makes a blocking HTTP call and maps
 * status codes and exceptions to failures.
 */
package com.lanridor.caretaker.vitalDetailPage

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import apiUtils.Either
import apiUtils.Failure
import client.notes.NoteService
import client.vital.models.Vital
import com.rentador.android.vitals.VitalBlueprint
import com.rentador.android.vitals.VitalsDatabase
import com.rentador.android.vitals.dao.VitalBlueprintDao
import com.lanridor.caretaker.BaseViewModel
import com.lanridor.caretaker.R
import com.lanridor.caretaker.VitalParserHelper
import com.lanridor.caretaker.timeline.VitalTimeLineUIModel
import com.lanridor.caretaker.vitalHistory.VitalsRepository
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.withContext

class VitalDetailsViewModel(application: Application) : BaseViewModel(application) {
    /**
     * When non-null, this list is used instead of reading every blueprint from the DAO while
     * building the detail model.
     */
    var vitalBlueprints: List<VitalBlueprint>? = null
    sealed class NoteGetResponse {
        data class Success(var note: String) : NoteGetResponse()
        data class Error(var msgId: Int) : NoteGetResponse()
        object Loading : NoteGetResponse()
    }
    sealed class VitalDetailsResponse {
        data class Success(val vitalDetails: VitalTimeLineUIModel) : VitalDetailsResponse()
        data class Error(val message: String) : VitalDetailsResponse()
        object IsLoading : VitalDetailsResponse()
    }
    var noteLiveData = MutableLiveData<NoteGetResponse>()
    private val somethingWentWrong =
        application.getString(R.string.something_went_wrong_try_again)
    var vitalRepository = VitalsRepository()
    var vitalDetails: MutableLiveData<VitalDetailsResponse> = MutableLiveData()
    internal val vitalBlueprintDao: VitalBlueprintDao = VitalsDatabase.getInstance(application).VitalBlueprintDao()

    private var isInitialized = false

    fun initialize(vitalId: String?, vitalTimeLineUIModel: VitalTimeLineUIModel?) {
        // Later calls are ignored, so an existing state is neither replaced nor reloaded.
        if (!isInitialized) {
            isInitialized = true
            launch(UI, block = VitalDetailsViewModelInitializeClosure(this))
            // A passed-in model wins over vitalId; if both are null, vitalDetails keeps no value.
            if (vitalTimeLineUIModel != null) {
                vitalDetails.value = VitalDetailsResponse.Success(vitalTimeLineUIModel)
            }else if (vitalId != null) {
                getVitalDetails(vitalId,getSession().id)
            }
        }
    }

     fun getVitalDetails(vitalId: String,xToken:String) {
        // Set synchronously before the launch, so observers see loading before any result.
        vitalDetails.value = VitalDetailsResponse.IsLoading
        launch(UI, block = VitalDetailsViewModelGetVitalDetailsClosure(this, vitalId, xToken))
    }

    internal suspend fun fetchVitalDetails(vitalId: String,xToken:String): VitalDetailsResponse {
        // The repository call runs on CommonPool, and its result comes back to the caller's
        // context.
        val response = withContext(CommonPool) { vitalRepository.getVitalDetails(vitalId,xToken) }

        return when (response) {
            is Either.Right -> {
                // A Right whose body is null is reported as the same error as a Left.
                response.b?.let {
                    VitalDetailsResponse.Success(generateVitalDetailsData(it))
                }?: VitalDetailsResponse.Error(somethingWentWrong)
            }
            is Either.Left ->  VitalDetailsResponse.Error(somethingWentWrong)
        }
    }
    private fun generateVitalDetailsData(vital: Vital): VitalTimeLineUIModel {
        // Falls back to a synchronous read of all stored blueprints when none were cached.
        val vitalDetails = VitalParserHelper.convertForVitalDetails(vital,(vitalBlueprints ?: vitalBlueprintDao.getAllSync()).toList())
        // The parsed model takes its id and time from the vital itself, not from the parser.
        vitalDetails.id = vital.id
        vitalDetails.time = vital.takenOn
        return vitalDetails
    }

    fun getNote(noteId: String, sessioId: String) {
        noteLiveData.value = NoteGetResponse.Loading
        launch(UI, block = VitalDetailsViewModelGetNoteClosure(this, noteId, sessioId))
    }

    /**
     * Not suspending: execute blocks the calling thread until a response arrives or an exception
     * is thrown.
     */
    internal fun fetchNote(noteId: String, sessionId: String): NoteGetResponse {
        val api = NoteService.api
        val call = api.getNotesById(sessionId, noteId)
        // Non-200 status codes are mapped to the matching Failure kind
        var response  = try {

            val response = call.execute()
            // For example, 200 with a body gives Right, 200 without a body gives NoResults, and
            // 204 gives SuccessFullResponse with code 204.
            if (response.isSuccessful) {
                when (response.code()) {
                    200 ->
                        if (response.body() != null) Either.Right(response.body()!!)
                        else Either.Left(Failure.NoResults)

                    in 201..207 -> Either.Left(Failure.SuccessFullResponse(errorCode = response.code()))

                    in 300..308 -> Either.Left(Failure.RedirectionResponse(errorCode = response.code()))

                    in 400..451 -> Either.Left(Failure.ClientErrorResponse(errorCode = response.code()))

                    in 500..511 -> Either.Left(Failure.ServerErrorResponse(errorCode = response.code()))

                    else -> Either.Left(
                        Failure.ServerError
                    )
                }
            }else {
                // Any unsuccessful response maps to ServerError, whatever its code.
                Either.Left(
                    Failure.ServerError
                )
            }

        }  catch (e: IllegalStateException) {
            // The specific exceptions are caught before the generic Exception, so timeouts and
            // unknown hosts become NetworkConnection.
            Either.Left(Failure.ResponseExpectedChangedError)
        } catch (e: UnknownHostException) {
            Either.Left(Failure.NetworkConnection)
        } catch (e: SocketTimeoutException) {
            Either.Left(Failure.NetworkConnection)
        } catch (e: Exception) {
            e.printStackTrace()
            Either.Left(Failure.ResponseExpectedChangedError)
        }
        // Every failure kind collapses to one string resource id, and a Right whose content is
        // null yields an empty note.
        return when(response) {
            is Either.Left -> NoteGetResponse.Error(R.string.something_went_wrong)
            is Either.Right -> NoteGetResponse.Success(response.b.content?:"")
        }
    }
}

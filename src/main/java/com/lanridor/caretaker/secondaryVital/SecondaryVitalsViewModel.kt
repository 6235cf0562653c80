/*
 * Drives a paged timeline of one user's secondary vital readings. getData starts a coroutine on
 * the UI thread with a closure that carries this model, a target LiveData and an offset.
 * getSecondaryVitals makes the service call and folds the HTTP outcome into an Either, and
 * processResult turns a page into timeline items. The offset field is paging state shared by
 * processResult and mergeWithData. initialize must run first so that userId is set.
 */
package com.lanridor.caretaker.secondaryVital

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.rentador.com.database.internalportalconfig.InternalPortalConfigDb
import android.rentador.com.database.internalportalconfig.model.InternalPortalConfig
import apiUtils.Either
import apiUtils.Failure
import client.vital.VitalsService
import client.vital.models.vitalsbytype.ResultItem
import client.vital.models.vitalsbytype.VitalsByTypeResponse
import com.rentador.android.vitals.VitalBlueprint
import com.rentador.android.vitals.VitalsDatabase
import com.rentador.android.vitals.dao.VitalBlueprintDao
import com.lanridor.caretaker.BaseViewModel
import com.lanridor.caretaker.R
import com.lanridor.caretaker.SingleLiveEvent
import com.lanridor.caretaker.timeline.TimeLineResponse
import com.lanridor.caretaker.timeline.TimeLineUIModel
import com.lanridor.caretaker.timeline.VitalTimeLineUIModel
import com.lanridor.caretaker.utils.DateHelper
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.atomic.AtomicReference

class SecondaryVitalsViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Read once at construction for the session's tenant. It may be null, and then the empty-state
     * prompt below falls back to the generic vital string.
     */
    var internalPortalConfig: InternalPortalConfig? = InternalPortalConfigDb.getInstance(application).internalPortalConfigDao().get(session.tenantId)
    val vitalBlueprintDao: VitalBlueprintDao
    val timeLineData: MutableLiveData<TimeLineResponse> = MutableLiveData()
    /**
     * Set only by initialize. Reading it before initialize has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var userId: String
    private var isInitialized: Boolean = false
    internal val me: String = application.getString(R.string.text_me)
    var vitalBlueprintData: MutableLiveData<List<VitalBlueprint>> = MutableLiveData()
    internal lateinit var vitalBlueprints: List<VitalBlueprint>
    /**
     * Paging window: offset is where the next request starts and limit is the page size. After two
     * pages, processResult has moved offset from 0 to 120.
     */
    var offset = 0
    var limit = 60
    var totalCount = 0
    val refreshDataHolder: SingleLiveEvent<TimeLineResponse> = SingleLiveEvent()
    val moreitemDataHolder: MutableLiveData<TimeLineResponse> = MutableLiveData()
    internal val connectionError = application.getString(R.string.check_internet)
    internal val somethingWentWrong = application.getString(R.string.something_went_wrong_try_again)
    /**
     * The tenant's configured name for vitals fills the prompt when present; otherwise the default
     * vital string is used.
     */
    internal val noSecondaryVitals = application.getString(R.string.click_on_plus_to_add_add_vitals, internalPortalConfig?.featureNomenclature?.vitals?.name ?: application.getString(R.string.vital))

    init {
        vitalBlueprintDao = VitalsDatabase.getInstance(application).VitalBlueprintDao()
    }

    /**
     * The default is read at call time, so a call without an offset continues from wherever
     * processResult or mergeWithData last left it.
     */
    fun getData(liveData: MutableLiveData<TimeLineResponse>, explicitOffset: Int = this.offset) {
        launch(UI, block = SecondaryVitalsViewModelGetDataClosure(this, liveData, explicitOffset))
    }

    fun getInitialData() {
        // the first page, whatever offset a refresh that came before the blueprints left
        getData(timeLineData, 0)
    }

    /**
     * Only the first call takes effect. A later call with another userId is ignored, and the
     * earlier id stays.
     */
    fun initialize(userId: String) {
        if (!isInitialized) {
            this.userId = userId
            isInitialized = true
            // the readings are read against the blueprints, so they are fetched once those are loaded
            launch(UI, block = SecondaryVitalsViewModelInitializeClosure(this))
        }
    }

    /**
     * Each item's conversion is awaited before the next one starts, so the date check compares
     * readings in list order. Null items are skipped and leave the previous-item state alone.
     */
    internal suspend fun processResult(results: VitalsByTypeResponse): ArrayList<TimeLineUIModel> {
        val resultList: ArrayList<TimeLineUIModel> = ArrayList(results.result?.size ?: 0)
        results.result?.let {
            // The offset moves by the full limit whenever a result list exists, even a short one.
            // A 15-item page fetched at offset 0 still sets offset to 60.
            offset += limit
            val previousVital = AtomicReference<ResultItem?>(null)
            for (vital in it) {
                if (vital != null) {
                    val vitalTimeLine: VitalTimeLineUIModel? = async(block = SecondaryVitalsViewModelProcessResultInlinedRunLambda1(vital, vital, vital, previousVital, this@SecondaryVitalsViewModel, resultList)).await()
                    vitalTimeLine?.let { vitalTimeLineResponse ->
                        previousVital.get()?.let { vitalTimeLineResultItem ->
                            if (DateHelper.getDate(vital.takenOn) != DateHelper.getDate(vitalTimeLineResultItem.takenOn)) {
                                vitalTimeLineResponse.isDateStampRequired = true
                                resultList.add(vitalTimeLineResponse)
                            } else {
                                resultList.add(vitalTimeLineResponse)
                            }
                        } ?: run {
                            vitalTimeLineResponse.isDateStampRequired = true
                            resultList.add(vitalTimeLineResponse)
                        }
                    }
                    // This is recorded even when the conversion gave null, so the next item is
                    // still compared with this reading's date.
                    previousVital.set(vital)
                }
            }
        }
        return resultList
    }

    fun refreshData() {
        getData(refreshDataHolder, 0)
    }

    fun mergeWithData(list: List<TimeLineUIModel>) {
        // The next request starts after the items already shown; for example, merging 75 items
        // sets offset to 75.
        offset = list.size
        timeLineData.value = TimeLineResponse.Success(list)
    }

    fun addData(list: List<TimeLineUIModel>) {}

    /**
     * Finds all latest secondary vitals.
     */
    internal fun getSecondaryVitals(offset: Int, limit: Int): Either<Failure, VitalsByTypeResponse> {
        val call = VitalsService.api.getLatestSecondaryVitals(getSession().id, userId, offset, limit)

        return try {
            // This call blocks the calling thread until the response arrives or an exception is
            // thrown.
            val response = call.execute()
            if (response.isSuccessful) {
                // Other listed codes are wrapped with their number, so 204 becomes
                // SuccessFullResponse(204). Codes outside every listed range become ServerError.
                when (response.code()) {
                    200 -> {
                        // A 200 with no body is reported as NoResults, not as a success.
                        if (response.body() == null) {
                            return Either.Left(Failure.NoResults)
                        }
                        Either.Right(response.body()!!)
                    }
                    in 201..207 -> Either.Left(Failure.SuccessFullResponse(response.code()))
                    in 300..308 -> Either.Left(Failure.RedirectionResponse(response.code()))
                    in 400..451 -> Either.Left(Failure.ClientErrorResponse(response.code()))
                    in 500..511 -> Either.Left(Failure.ServerErrorResponse(response.code()))
                    else -> {
                        Either.Left(Failure.ServerError)
                    }
                }
            } else Either.Left(Failure.ServerError)
        } catch (exception: IllegalStateException) {
            // IllegalStateException is matched before the general handler, so it maps to
            // ResponseExpectedChangedError without printing a stack trace.
            Either.Left(Failure.ResponseExpectedChangedError)
        } catch (exception: UnknownHostException) {
            // An unreachable host and a socket timeout both surface as NetworkConnection.
            Either.Left(Failure.NetworkConnection)
        } catch (exception: SocketTimeoutException) {
            Either.Left(Failure.NetworkConnection)
        } catch (exception: Exception) {
            exception.printStackTrace()
            Either.Left(Failure.ResponseExpectedChangedError)
        }
    }

}

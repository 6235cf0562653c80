/*
 * Loads the services of one appointment category and publishes them, or a user-facing error
 * message, through `results` as a ServicesResponse. `initialize` reuses the list the category
 * already carries, or fetches one on a background coroutine. The fetch maps HTTP codes and
 * exceptions to a Failure, then to a string resource. `selectService` and `getServices()` then
 * edit and read back the loaded list, and `selectService` needs `results` to hold a Success.
 */
package com.lanridor.caretaker.appointments.requestAppointment.categoryServiceList

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.os.Bundle

import apiUtils.Either
import apiUtils.Failure

import client.appointment.AppointmentService
import client.appointment.models.Service

import com.lanridor.caretaker.BaseViewModel
import com.lanridor.caretaker.R
import com.lanridor.caretaker.appointments.requestAppointment.model.CategoryUIModel
import com.lanridor.caretaker.appointments.requestAppointment.model.ServiceUIModel

import java.net.SocketTimeoutException
import java.net.UnknownHostException

import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.android.UI

import retrofit2.Response

import timber.log.Timber

class CategoryServiceListViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Messages are resolved once from app resources when the view model is built, so later errors
     * need no Context.
     */
    private val noService = application.getString(R.string.no_services_available_for_category)
    private val internetConnection = application.getString(R.string.no_internet)
    private val serverError = application.getString(R.string.server_error_request)
    private val somethingWentWrongWhileInitializing =
            application.getString(R.string.something_went_wrong_while_initializing)

    val results = MutableLiveData<ServicesResponse>()

    private lateinit var categoryId: String

    /**
     * Guards against a second `initialize` call, which would otherwise refetch and overwrite the
     * current selections.
     */
    private var isInitialized = false

    private lateinit var categoryUIModel: CategoryUIModel

    fun initialize(categoryUIModel: CategoryUIModel) {
        if (!isInitialized) {
            categoryId = categoryUIModel.id
            this.categoryUIModel = categoryUIModel
            isInitialized = true
            // A null or empty list both trigger a fetch, with IsLoading shown first; a non-empty
            // list is published as-is without a network call.
            if (categoryUIModel.list == null || categoryUIModel.list?.isEmpty() == true) {
                results.value = ServicesResponse.IsLoading
                // The coroutine starts on the UI context, so the `results.value` assignment at the
                // end of getServices happens on the main thread.
                launch(UI) { getServices(results) }
            } else {
                results.value = ServicesResponse.Success(categoryUIModel.list!!)
            }
        }
    }

    private suspend fun getServices(results: MutableLiveData<ServicesResponse>) {
        // `async` without a context runs off the UI thread, so the blocking `execute()` does not
        // block it; each branch's Either becomes the deferred's value.
        val deferred = async {
            val call = AppointmentService.api.getServicesFromCategory(categoryId, session.id)
            try {
                val responseFromApi: Response<List<Service>> = call.execute()
                if (responseFromApi.isSuccessful) {

                    // If you get success
                    when (responseFromApi.code()) {
                        200 -> {
                            // A 200 response with a null body is treated as NoResults rather than
                            // as an empty success.
                            if (responseFromApi.body() != null) {
                                Either.Right(responseFromApi.body()!!)
                            } else {
                                Either.Left(Failure.NoResults)
                            }
                        }
                        in 201..207 -> {
                            // `isSuccessful` also accepts other 2xx codes. For example, 204
                            // becomes SuccessFullResponse(204), which is shown as the no-services
                            // message, while 208 to 299 fall through to ServerError.
                            Either.Left(Failure.SuccessFullResponse(
                                responseFromApi.code()))
                        }
                        in 300..308 -> {
                            Either.Left(Failure.RedirectionResponse(
                                responseFromApi.code()))
                        }
                        in 400..451 -> {
                            Either.Left(
                                Failure.ClientErrorResponse(responseFromApi.code()))
                        }
                        in 500..511 -> {
                            Either.Left(
                                Failure.ServerErrorResponse(responseFromApi.code()))
                        }
                        else -> {
                            Either.Left(Failure.ServerError)
                        }
                    }
                } else {  // If you get error
                    // Any non-2xx response collapses into ServerError here.
                    Either.Left(Failure.ServerError)
                }
            } catch (e: IllegalStateException) {
                // The specific exception types are caught before Exception, so host and timeout
                // failures still map to NetworkConnection.
                Either.Left(Failure.ResponseExpectedChangedError)
            } catch (e: UnknownHostException) {
                Either.Left(Failure.NetworkConnection)
            } catch (e: SocketTimeoutException) {
                Either.Left(Failure.NetworkConnection)
            } catch (e: Exception) {
                e.printStackTrace()
                Either.Left(Failure.ResponseExpectedChangedError)
            }
        }

        val messageOrSuccessFromApi: Either<Failure, List<Service>> = deferred.await()
        val response = when (messageOrSuccessFromApi) {
            is Either.Right -> {
                // An empty list becomes an error message, not an empty Success.
                if (messageOrSuccessFromApi.b.isEmpty()) {
                    ServicesResponse.Error(noService)
                } else { // Skip services without a usable name

                    // Drops services whose name is null or the literal text "null". For [A,
                    // unnamed] one item remains, and if all are dropped the result is an empty
                    // Success. The ArrayList copy is what `selectService` later edits by index.
                    ServicesResponse.Success(ArrayList(messageOrSuccessFromApi.b
                        .filter { it.name !=null && it.name != "null" }
                        .map { convertToServiceUIModel(it) }))
                }
            }
            is Either.Left -> {
                val failure = messageOrSuccessFromApi.a
                // The `when` lists every Failure case, so adding a new Failure type breaks the
                // build until it gets a message here.
                val message = when (failure) {
                    Failure.NetworkConnection -> internetConnection
                    Failure.ServerError -> serverError
                    Failure.NoResults -> noService
                    is Failure.SuccessFullResponse -> noService
                    is Failure.RedirectionResponse -> serverError
                    is Failure.ClientErrorResponse -> serverError
                    is Failure.ServerErrorResponse -> serverError
                    Failure.TransformError -> serverError
                    Failure.ResponseExpectedChangedError -> serverError
                }
                ServicesResponse.Error(message)
            }
        }
        // Replacing the value notifies observers with either the Success or the Error.
        results.value = response
    }


    /**
     * Publishes a generic error and logs the received Bundle.
     */
    fun initializeError(arguments: Bundle) {
        results.value = ServicesResponse.Error(somethingWentWrongWhileInitializing)
        Timber.e(arguments.toString())
    }

    /**
     * A fetched service starts selected when its id appears in the list the category was given.
     */
    private fun convertToServiceUIModel(service: Service) =
        ServiceUIModel(name = service.name,
            id = service.id,
            isSelected = categoryUIModel.list?.any { it.id == service.id } ?: false,
            description = service.description,
            serviceId = service.serviceId
        )

    /**
     * `position` indexes the current Success list, and the cast throws if `results` holds anything
     * else. The list is edited in place and wrapped in a new Success so observers are notified.
     */
    fun selectService(isSelected: Boolean, position: Int) {
        val servicesResponse = (results.value as ServicesResponse.Success).list
        val serviceUIModel = servicesResponse[position].copy(isSelected = isSelected)
        servicesResponse[position] = serviceUIModel
        results.value = ServicesResponse.Success(servicesResponse)
    }

    /**
     * Before the services have loaded, or when they failed to, the category comes back as it was
     * given. The category counts as selected when at least one service in it is selected, and it
     * gets its own copy of the list.
     */
    fun getServices(): CategoryUIModel = if (results.value !is ServicesResponse.Success) categoryUIModel else
        categoryUIModel.copy(isSelected =
        (results.value as ServicesResponse.Success).list.any { it.isSelected },
            list = ArrayList((results.value as ServicesResponse.Success).list))
}

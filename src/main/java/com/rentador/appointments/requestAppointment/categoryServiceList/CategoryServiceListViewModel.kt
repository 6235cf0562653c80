/*
 * Loads the services of one category and publishes loading, error or success states through a
 * LiveData for a screen to observe. initialize must run first: it stores the token and category
 * once, then either publishes the category's existing list or fetches the services from the API.
 * The fetch turns HTTP codes and exceptions into Failure values and then into user-facing
 * messages. selectService toggles entries in the loaded list, and the parameterless getServices
 * builds the category to hand back with those selections.
 */
package com.rentador.appointments.requestAppointment.categoryServiceList

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import android.os.Bundle

import apiUtils.Either
import apiUtils.Failure
import apiUtils.Failure.NetworkConnection
import apiUtils.Failure.NoResults
import apiUtils.Failure.ResponseExpectedChangedError
import apiUtils.Failure.ServerError
import apiUtils.Failure.TransformError

import client.appointment.AppointmentService
import client.appointment.models.Service

import com.rentador.appointments.R
import com.rentador.appointments.requestAppointment.categoryServiceList.ServicesResponse.Error
import com.rentador.appointments.requestAppointment.categoryServiceList.ServicesResponse.IsLoading
import com.rentador.appointments.requestAppointment.categoryServiceList.ServicesResponse.Success
import com.rentador.appointments.requestAppointment.model.CategoryUIModel
import com.rentador.appointments.requestAppointment.model.ServiceUIModel

import java.net.SocketTimeoutException
import java.net.UnknownHostException

import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch

import timber.log.Timber

class CategoryServiceListViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Holds IsLoading while fetching, then either Error with a message or Success with the service
     * list.
     */
    val results = MutableLiveData<ServicesResponse>()
    private lateinit var authToken: String
    private lateinit var categoryId: String
    private val noService = application.getString(R.string.no_services_available_for_category)
    private val internetConnection = application.getString(R.string.no_internet)
    private val serverError = application.getString(R.string.server_error_request)
    private val somethingWentWrongWhileInitializing = application.getString(R.string.something_went_wrong_while_initializing)
    /**
     * Makes initialize run only once per ViewModel instance, so a repeat call neither refetches
     * nor replaces a list whose selections were already changed.
     */
    private var isInitialized = false
    private lateinit var categoryUIModel: CategoryUIModel

    fun initialize(authToken: String, categoryUIModel: CategoryUIModel) {
        if (!isInitialized) {
            this.authToken = authToken
            categoryId = categoryUIModel.id
            this.categoryUIModel = categoryUIModel
            isInitialized = true
            // A null or empty list triggers a network fetch; otherwise the given list is published
            // as is, keeping its earlier selections.
            when (categoryUIModel.list.isNullOrEmpty()) {
                true -> {
                    results.value = IsLoading
                    // Runs on the main thread so that getServices can assign results.value
                    // directly after awaiting the background work.
                    launch(UI) {
                        getServices(results)
                    }
                }
                false -> results.value = Success(categoryUIModel.list)
            }
        }
    }

    suspend fun getServices(results: MutableLiveData<ServicesResponse>) {
        // async with no context argument runs on the coroutine library's default background pool,
        // which keeps the blocking execute call off the main thread.
        val servicesAsync = async {
            val call = AppointmentService.api.getServicesFromCategory(categoryId, authToken)
            try {
                val response = call.execute()
                when {
                    response.isSuccessful -> when {
                        // A 200 response with a null body is reported as NoResults, which shows
                        // the no-services message.
                        response.code() == 200 -> when (response.body() != null) {
                            true -> Either.Right(response.body()!!)
                            false -> Either.Left(Failure.NoResults)
                        }
                        // Any other 2xx code from 201 to 207 is treated as a failure, so 204
                        // becomes SuccessFullResponse(204) and later the no-services message.
                        response.code() in 201..207 -> Either.Left(Failure.SuccessFullResponse(response.code()))
                        response.code() in 300..308 -> Either.Left(Failure.RedirectionResponse(response.code()))
                        response.code() in 400..451 -> Either.Left(Failure.ClientErrorResponse(response.code()))
                        response.code() in 500..511 -> Either.Left(Failure.ServerErrorResponse(response.code()))
                        else -> Either.Left(Failure.ServerError)
                    }
                    // A response that is not successful is reported as ServerError without
                    // checking its code.
                    !response.isSuccessful -> Either.Left(Failure.ServerError)
                    else -> Either.Left(Failure.ServerError)
                }
            } catch (e: IllegalStateException) {
                // The specific catches come before the general Exception catch; reordering them
                // would route every error into that last branch.
                Either.Left(ResponseExpectedChangedError)
            } catch (e: UnknownHostException) {
                Either.Left(NetworkConnection)
            } catch (e: SocketTimeoutException) {
                Either.Left(NetworkConnection)
            } catch (e: Exception) {
                e.printStackTrace()
                // Any exception not caught above is logged and shown as a connection problem.
                Either.Left(NetworkConnection)
            }
        }
        // Suspends the UI coroutine until the background call ends, then handles the result on the
        // main thread.
        val response = servicesAsync.await()
        when (response) {
            is Either.Left -> {
                var message = ""
                response.a.let { failure ->
                    message = when (failure) {
                        // Connection failures show the no-internet message, NoResults and
                        // SuccessFullResponse show the no-services message, and every other
                        // failure shows the server error message.
                        NetworkConnection -> internetConnection
                        ServerError -> serverError
                        NoResults -> noService
                        TransformError -> serverError
                        ResponseExpectedChangedError -> serverError
                        is Failure.SuccessFullResponse -> noService
                        is Failure.RedirectionResponse -> serverError
                        is Failure.ClientErrorResponse -> serverError
                        is Failure.ServerErrorResponse -> serverError
                    }
                }
                results.value = Error(message)
            }
            is Either.Right -> {
                // An empty list is published as an Error rather than as an empty Success.
                when (response.b.isEmpty()) {
                    true -> results.value = Error(noService)
                    false -> {
                        // skip services whose name is missing or the literal "null"
                        ArrayList(response.b
                                .filter { it.name != null && it.name != "null" }
                                .map {
                                    convertToServiceUIModel(it)
                                }).apply {
                            results.value = Success(this)
                        }
                    }
                }
            }
        }
    }

    fun initializeError(arguments: Bundle) {
        results.value = Error(somethingWentWrongWhileInitializing)
        Timber.e(arguments.toString())
    }

    /**
     * A service counts as selected when the category passed to initialize already lists a service
     * with the same id; a null list means nothing is selected.
     */
    private fun convertToServiceUIModel(it: Service) =
            ServiceUIModel(it.name, it.id, categoryUIModel.list?.any { serviceUIModel ->
                serviceUIModel.id == it.id
            }
                    ?: false,
                    it.description, it.serviceId)

    /**
     * Only valid while results holds Success; in any other state the cast throws.
     */
    fun selectService(checked: Boolean, adapterPosition: Int) {
        (results.value as Success).apply {
            val item = list[adapterPosition]
            list.apply {
                // Replaces the entry with a copy carrying the new flag, keeping its position in
                // the list.
                removeAt(adapterPosition)
                add(adapterPosition, item.copy(isSelected = checked))
            }
            // Publishes the list again, so observers are notified even though the same list was
            // edited in place.
            results.value = Success(list)
        }
    }

    /**
     * Builds the category to return to the caller: it counts as selected when any service is
     * selected, and carries a copy of the list so later toggles don't change it. Before the
     * services have loaded, or when they failed to, it is the category as it was given.
     */
    fun getServices() = if (results.value !is Success) categoryUIModel else
            (results.value as Success)
                    .run {
                        categoryUIModel.copy(id = categoryUIModel.id, name = categoryUIModel.name, isSelected = list.any { it.isSelected }, list = ArrayList(list))
                    }
}

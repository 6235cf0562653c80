/*
 * Backs an appointment-request screen: it loads the tenant's service categories, tracks which
 * category and services the user ticks, and posts a pending appointment built from those picks.
 * initialize must run first, because it stores the token, tenant and patient fields that every
 * later request reads and starts the category fetch. Both network calls run in async, turn the
 * HTTP outcome into an Either of data or Failure, and after await on the UI coroutine map it to a
 * state object in a LiveData. serviceCategories is the shared state: updateCategories rewrites it
 * on each pick and createAppointment reads the ticked service ids from it.
 */
package com.rentador.appointments.requestAppointment

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import apiUtils.Either
import apiUtils.Failure
import client.appointment.AppointmentService
import client.appointment.models.RequestAppointment
import client.appointment.models.ServiceCategory
import com.rentador.appointments.R
import com.rentador.appointments.requestAppointment.model.CategoryUIModel
import com.rentador.appointments.requestAppointment.model.ServiceUIModel
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch

class RequestAppointmentViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Set only by initialize; reading these lateinit fields before it runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var authToken: String
    val serviceCategories: MutableLiveData<ServiceCategoryResponse> = MutableLiveData()
    val postAppointmentStatus: MutableLiveData<CreateAppointmentServiceResponse> = MutableLiveData()
    /**
     * Guards initialize so only its first call stores values and starts a fetch; later calls are
     * ignored even when they pass different ids.
     */
    var isInitialzed = false
    private lateinit var tenantId: String
    lateinit var patientId: String
    private lateinit var patientName: String

    private val noServiceCategoryAvailable = application.getString(R.string.no_serviceCategory)!!
    private val somethingWentWrong = application.getString(R.string.something_went_wrong)
    private val serverError: String = application.getString(R.string.server_error_request)
    private val appointmentAdded = application.getString(R.string.appointment_added)

    fun initialize(
        authToken: String,
        tenantId: String,
        patientId: String,
        patientName: String
    ) {
        if (!isInitialzed) {
            isInitialzed = true
            // Observers see IsLoading until getServiceCategory publishes Success or Error.
            serviceCategories.value = ServiceCategoryResponse.IsLoading
            this.authToken = authToken
            this.tenantId = tenantId
            this.patientId = patientId
            this.patientName = patientName
            launch(UI) {
                getServiceCategory(serviceCategories)
            }
        }
    }

    private suspend fun getServiceCategory(liveData: MutableLiveData<ServiceCategoryResponse>) {
        // async with no context runs the block on the library's default background pool, so the
        // blocking execute() stays off the main thread; await resumes in the UI coroutine.
        val eitherMonad = async {
            val call = AppointmentService.api.getServiceCategoryForAppointment(tenantId, authToken)
            try {
                val response = call.execute()
                // isSuccessful covers 2xx codes, and any other status goes to the outer else as
                // ServerError. Only 200 with a body yields data: 200 with no body is NoResults,
                // 204 becomes SuccessFullResponse(204), and a 2xx code from 208 up falls to
                // ServerError.
                when {
                    response.isSuccessful ->
                        when (response.code()) {
                            200 -> response.body()?.let { Either.Right(it) }
                                ?: Either.Left(Failure.NoResults)
                            in 201..207 -> Either.Left(Failure.SuccessFullResponse(response.code()))
                            in 300..308 -> Either.Left(Failure.RedirectionResponse(response.code()))
                            in 400..451 -> Either.Left(Failure.ClientErrorResponse(response.code()))
                            in 500..511 -> Either.Left(Failure.ServerErrorResponse(response.code()))
                            else -> Either.Left(Failure.ServerError)
                        }
                    else -> Either.Left(Failure.ServerError)
                }
            } catch (exception: IllegalStateException) {
                // The specific catches must come before Exception, which would otherwise take them
                // all; an IllegalStateException maps to ResponseExpectedChangedError rather than
                // NetworkConnection.
                Either.Left(Failure.ResponseExpectedChangedError)
            } catch (exception: UnknownHostException) {
                Either.Left(Failure.NetworkConnection)
            } catch (exception: SocketTimeoutException) {
                Either.Left(Failure.NetworkConnection)
            } catch (exception: Exception) {
                // Any other exception is printed and still surfaces as NetworkConnection.
                exception.printStackTrace()
                Either.Left(Failure.NetworkConnection)
            }
        }.await()

        val response = when (eitherMonad) {
            is Either.Right -> {
                // An empty 200 list shows the no-category message, like NoResults. The name filter
                // runs after this check, so if it drops every item, Success is published with an
                // empty list.
                if (eitherMonad.b.isEmpty()) {
                    ServiceCategoryResponse.Error(noServiceCategoryAvailable)
                } else {
                    ServiceCategoryResponse.Success(
                        ArrayList(eitherMonad.b
                            // Skip categories without a usable name
                            .filter {
                                it.name != "null" && it.name != null
                            }
                            .map {
                                convertServiceCategoryToUIModel(it)
                            })
                    )
                }
            }
            is Either.Left -> {
                // Network and most HTTP failures share the generic message, while ServerError and
                // ServerErrorResponse get the server message.
                when (eitherMonad.a) {
                    is Failure.NetworkConnection -> ServiceCategoryResponse.Error(somethingWentWrong)
                    is Failure.ServerError -> ServiceCategoryResponse.Error(serverError)
                    is Failure.NoResults -> ServiceCategoryResponse.Error(noServiceCategoryAvailable)
                    is Failure.TransformError -> ServiceCategoryResponse.Error(somethingWentWrong)
                    is Failure.ResponseExpectedChangedError -> ServiceCategoryResponse.Error(somethingWentWrong)
                    is Failure.SuccessFullResponse -> ServiceCategoryResponse.Error(somethingWentWrong)
                    is Failure.RedirectionResponse -> ServiceCategoryResponse.Error(somethingWentWrong)
                    is Failure.ClientErrorResponse -> ServiceCategoryResponse.Error(somethingWentWrong)
                    is Failure.ServerErrorResponse -> ServiceCategoryResponse.Error(serverError)
                }
            }
        }
        // Set after await on the UI coroutine, so it runs on the main thread as LiveData.setValue
        // requires.
        liveData.value = response
    }

    private fun convertServiceCategoryToUIModel(serviceCategory: ServiceCategory): CategoryUIModel {
        return CategoryUIModel(serviceCategory.name, serviceCategory.id)
    }

    fun updateCategories(model: CategoryUIModel) {
        // Throws ClassCastException unless serviceCategories holds Success. Only one category
        // stays selected: with categories 1 and 2 and a model with id 1, category 1 becomes the
        // passed model and category 2 is unselected with none of its services ticked.
        val list =
            (serviceCategories.value as ServiceCategoryResponse.Success)
                .list
        // The list is edited in place, so the previous Success object's list changes too before
        // the new wrapper is set.
        var iterator = list.listIterator()
        while (iterator.hasNext()) {
            val it = iterator.next()
            if (it.id == model.id) {
                iterator.set(model)
            } else {
                val newModel = it.copy(
                    isSelected = false,
                    list = setServices(it.list)
                )
                iterator.set(newModel)
            }
        }
        // A new Success wrapper around the same list is set so observers get notified.
        serviceCategories.value = ServiceCategoryResponse.Success(list)
    }

    /**
     * Clears isSelected on every service in place and returns the same list; null is returned as
     * null.
     */
    private fun setServices(list: ArrayList<ServiceUIModel>? = null): ArrayList<ServiceUIModel>? {
        if (list != null) {
            val iterator = list.listIterator()
            while (iterator.hasNext()) {
                val it = iterator.next()
                val newModel = it.copy(isSelected = false)
                iterator.set(newModel)
            }
        }
        return list
    }

    /**
     * The patient is both the subject and the requester. The service ids come from the current
     * selection, which is empty unless the categories are in Success.
     */
    fun createAppointment(time: Long) {
        val createAppointment = RequestAppointment(
            tenantId = tenantId,
            patientId = patientId,
            patientName = patientName,
            status = "PENDING",
            startTime = time,
            requestedById = patientId,
            requestedByAccountType = "PATIENT",
            serviceIds = getSelectedIds()
        )
        postdata(createAppointment)
    }

    /**
     * Public entry point that also accepts a prebuilt request, such as the one an Error state
     * carries.
     */
    fun postdata(createAppointment: RequestAppointment) {
        launch(UI) {
            requestAppointment(createAppointment, postAppointmentStatus)
        }
    }

    private suspend fun requestAppointment(
        appointment: RequestAppointment,
        liveData: MutableLiveData<CreateAppointmentServiceResponse>
    ) {
        // IsLoading is published before each call, so observers see it on every post, repeated
        // ones included.
        liveData.value = CreateAppointmentServiceResponse.IsLoading
        val eitherMonad = async {
            val call =
                AppointmentService.api
                    .requestAppointment(appointment, authToken)

            try {
                val response = call.execute()
                when {
                    response.isSuccessful ->
                        when (response.code()) {
                            // Same status mapping as the category fetch; 200 with a body carries
                            // the created appointment, whose id is passed on.
                            200 -> response.body()?.let { Either.Right(it) }
                                ?: Either.Left(Failure.NoResults)
                            in 201..207 -> Either.Left(Failure.SuccessFullResponse(response.code()))
                            in 300..308 -> Either.Left(Failure.RedirectionResponse(response.code()))
                            in 400..451 -> Either.Left(Failure.ClientErrorResponse(response.code()))
                            in 500..511 -> Either.Left(Failure.ServerErrorResponse(response.code()))
                            else -> Either.Left(Failure.ServerError)
                        }
                    else -> Either.Left(Failure.ServerError)
                }
            } catch (exception: IllegalStateException) {
                Either.Left(Failure.ResponseExpectedChangedError)
            } catch (exception: UnknownHostException) {
                Either.Left(Failure.NetworkConnection)
            } catch (exception: SocketTimeoutException) {
                Either.Left(Failure.NetworkConnection)
            } catch (exception: Exception) {
                exception.printStackTrace()
                Either.Left(Failure.NetworkConnection)
            }
        }.await()

        val response = when (eitherMonad) {
            is Either.Right -> {
                val id = eitherMonad.b.id
                CreateAppointmentServiceResponse.Success(appointmentAdded, id)
            }
            is Either.Left -> {
                // A 201 to 207 code counts as added but has no id, since no body is read for it.
                // Every other failure gives one generic error that keeps the appointment that was
                // sent.
                when (eitherMonad.a) {
                    is Failure.SuccessFullResponse -> CreateAppointmentServiceResponse.Success(
                        appointmentAdded
                    )
                    else -> CreateAppointmentServiceResponse.Error(somethingWentWrong, appointment)
                }
            }
        }
        liveData.value = response
    }

    private fun getSelectedIds(): List<String> {
        val serviceIds = arrayListOf<String>()
        // Unless the categories are in Success, no ids are returned. createAppointment depends on
        // it through this call.
        val list =
            (serviceCategories.value as? ServiceCategoryResponse.Success)?.list ?: return serviceIds
        // Example: category A selected with s1 ticked and s2 not, and category B unselected with
        // s3 ticked, gives [s1]; ticks under B are ignored.
        for (it in list) {
            if (it.isSelected) {
                // A selected category must have a non-null service list, otherwise the !! throws.
                // Only the services ticked in it are sent.
                if (it.list!!.isNotEmpty()) {
                    for (item in it.list!!) {
                        if (item.isSelected) serviceIds.add(item.id)
                    }
                }
            }
        }
        return serviceIds
    }
}

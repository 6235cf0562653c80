/*
 * Loads the service categories for a patient and submits an appointment request built from the
 * user's selections, publishing each stage through LiveData. initialize stores the patient and
 * starts a single category fetch on the UI context. The blocking Retrofit call runs inside async,
 * parseJson folds its result into an Either, and that Either is mapped to an IsLoading, Success or
 * Error state. updateCategories rewrites the stored Success list so that only one category stays
 * selected, and createAppointment reads the selected service ids from that same list. initialize
 * must run before createAppointment, because patientId and patientName are lateinit.
 */
package com.lanridor.caretaker.appointments.requestAppointment

import android.app.Application
import android.arch.lifecycle.MutableLiveData

import apiUtils.Either
import apiUtils.Failure

import client.appointment.AppointmentService
import client.appointment.models.RequestAppointment
import client.appointment.models.ServiceCategory

import com.lanridor.caretaker.BaseViewModel
import com.lanridor.caretaker.R
import com.lanridor.caretaker.appointments.requestAppointment.model.CategoryUIModel
import com.lanridor.caretaker.appointments.requestAppointment.model.ServiceUIModel

import java.net.SocketTimeoutException
import java.net.UnknownHostException

import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch

import retrofit2.Call

class RequestAppointmentViewModel(application: Application) : BaseViewModel(application) {

    val serviceCategories: MutableLiveData<ServiceCategoryResponse> = MutableLiveData()
    val postAppointmentStatus: MutableLiveData<CreateAppointmentServiceResponse> = MutableLiveData()
    /**
     * Makes sure the category request starts at most once for each view model instance.
     */
    private var isInitialzed = false
    lateinit var patientId : String
    private lateinit var patientName : String
    private val noServiceCategoryAvailable = application.getString(R.string.no_serviceCategory)!!
    private val somethingWentWrong = application.getString(R.string.something_went_wrong)
    private val serverError: String = application.getString(R.string.server_error_request)
    private val appointmentAdded = application.getString(R.string.appointment_added)

    fun initialize(patientId: String, patientName:String) {

        if (!isInitialzed) {
            isInitialzed = true
            // IsLoading is set synchronously before the launch, so observers see the loading state
            // before any result arrives.
            serviceCategories.value = ServiceCategoryResponse.IsLoading
            this.patientId = patientId
            this.patientName = patientName
           launch(UI) { getServiceCategory(serviceCategories) }

        }
    }


    internal suspend fun getServiceCategory(liveData: MutableLiveData<ServiceCategoryResponse>) {


        val response: ServiceCategoryResponse

        val either = async {
            // session.tenantId must already be set when this runs.
            AppointmentService.api.getServiceCategoryForAppointment(session.tenantId!!, session.id).parseJson()
        }.await()


        response = when (either) {
            is Either.Right -> {
                // An empty 200 body is reported with the no-category message instead of as an
                // empty Success.
                if (either.b.isEmpty()) {
                    ServiceCategoryResponse.Error(noServiceCategoryAvailable)
                } else {
                    // Drops entries whose name is null or the literal text "null". The ArrayList
                    // copy gives updateCategories a mutable list to rewrite in place. If every
                    // entry is filtered out, the result is still Success, with an empty list.
                    val categories = ArrayList<CategoryUIModel>(either.b.filter { it.name != "null" && it.name != null }.map { convertServiceToUIModel(it) })
                    ServiceCategoryResponse.Success(categories)
                }
            }
            is Either.Left -> {

                // Each Failure maps to one of three messages. NoResults gives the no-category
                // text, ServerError and any 5xx response give the server error text, and every
                // other failure gives the generic message.
                val errorMessage =
                        when (either.a) {
                            Failure.NetworkConnection -> somethingWentWrong
                            Failure.ServerError -> serverError
                            Failure.NoResults -> noServiceCategoryAvailable
                            Failure.TransformError -> somethingWentWrong
                            Failure.ResponseExpectedChangedError -> somethingWentWrong
                            is Failure.SuccessFullResponse -> somethingWentWrong
                            is Failure.RedirectionResponse -> somethingWentWrong
                            is Failure.ClientErrorResponse -> somethingWentWrong
                            is Failure.ServerErrorResponse -> {
                                serverError
                            }
                        }
                ServiceCategoryResponse.Error(errorMessage)
            }
        }

        // Code after await resumes on the UI context, so a direct value assignment is used here.
        liveData.value = response
    }

    private fun convertServiceToUIModel(serviceCategory : ServiceCategory) : CategoryUIModel {
        return CategoryUIModel(serviceCategory.name,serviceCategory.id)
    }

    fun updateCategories(model : CategoryUIModel) {
        // The cast is unconditional, so this may only be called while the categories are in
        // Success; any other state throws ClassCastException.
        val list = (serviceCategories.value as ServiceCategoryResponse.Success).list
       // Mutates the stored list in place. The entry with the matching id is replaced by the given
       // model, and every other category is deselected along with all of its services. For
       // example, selecting B among A, B and C leaves A and C, and their services, unselected.
       list.listIterator().run {
           while (hasNext()) {
               val item = next()
               if (item.id == model.id) {
                   set(model)
               } else {
                   set(item.copy(isSelected = false, list = setServices(item.list)))
               }
           }
       }
       // A new Success wrapping the same list is assigned so that observers are notified.
       serviceCategories.value = ServiceCategoryResponse.Success(list)
    }

    /**
     * Clears isSelected on each service in place and returns the same list, or null when given
     * null.
     */
    private fun setServices(list: ArrayList<ServiceUIModel>? = null): ArrayList<ServiceUIModel>? {

        list?.listIterator()?.run {
            while (hasNext()) {
                val item = next()
                set(item.copy(isSelected = false))
            }
        }
        return list
    }

    fun createAppointment(time : Long) {

        val tenantId = session.tenantId!!
        // Passes null first, the literal status "PENDING", patientId twice, "PATIENT", and the ids
        // from getSelectedIds.
        val appointmentRequest = RequestAppointment(null,tenantId,patientId,patientName,"PENDING", time,patientId,"PATIENT",getSelectedIds())
        postdata(appointmentRequest)

    }

    fun postdata(createAppointment: RequestAppointment) {
        launch(UI) { requestAppointment(createAppointment, postAppointmentStatus) }
    }


    internal suspend fun requestAppointment(appointment: RequestAppointment, liveData: MutableLiveData<CreateAppointmentServiceResponse>) {
        val response : CreateAppointmentServiceResponse

        // Emits IsLoading before the request so the screen can show progress.
        liveData.value = CreateAppointmentServiceResponse.IsLoading

        val either = async {
            AppointmentService.api.requestAppointment(appointment,session.id).parseJson()
        }.await()


        response = when (either) {
            is Either.Right -> {
                // A 200 with a body yields Success carrying the id of the returned object.
                CreateAppointmentServiceResponse.Success(appointmentAdded, either.b.id)
            }
            is Either.Left -> {
                when (either.a) {
                    is Failure.SuccessFullResponse -> {
                        CreateAppointmentServiceResponse.Success(appointmentAdded)
                    }
                    else -> {
                        // Error keeps the original request alongside the message.
                        CreateAppointmentServiceResponse.Error(somethingWentWrong, appointment)
                    }
                }
            }
        }

        liveData.value = response
    }


    private fun getSelectedIds(): List<String> {

        val selectedIds = ArrayList<String>()

        // Unless the categories are in Success, no ids are returned, so createAppointment does not
        // throw when categories failed or are still loading.
        val list: ArrayList<CategoryUIModel> = (serviceCategories.value as? ServiceCategoryResponse.Success)?.list ?: return selectedIds

        // Only services inside selected categories are collected; a selected service in an
        // unselected category is ignored.
        list.forEach {

            if(it.isSelected) {
                if(it.list?.isNotEmpty()!!) {
                    it.list.forEach {
                        if (it.isSelected) selectedIds.add(it.id)
                    }
                }
            }
        }

        return selectedIds
    }

    // Executes the call and maps the HTTP status or the thrown exception to an Either
    private inline fun <T> Call<T>.parseJson(): Either<Failure, T> {
        return try {
            val response = execute()
            // A 200 with a body becomes Right and a 200 with a null body becomes NoResults. Codes
            // 201 to 207 become SuccessFullResponse carrying the code. A response that is not
            // successful becomes ServerError whatever its code.
            when (response.isSuccessful) {
                true -> when (response.code()) {
                    200 -> if (response.body() != null) Either.Right(response.body()!!) else Either.Left(Failure.NoResults)
                    in 201..207 -> Either.Left(Failure.SuccessFullResponse(response.code()))
                    in 300..308 -> Either.Left(Failure.RedirectionResponse(response.code()))
                    in 400..451 -> Either.Left(Failure.ClientErrorResponse(response.code()))
                    in 500..511 -> Either.Left(Failure.ServerErrorResponse(response.code()))
                    else -> Either.Left(Failure.ServerError)
                }
                false -> Either.Left(Failure.ServerError)
            }
        } catch (e: IllegalStateException) {
            // An IllegalStateException from execute maps to ResponseExpectedChangedError, and so
            // does any other exception not matched by the catches below.
            Either.Left(Failure.ResponseExpectedChangedError)
        } catch (e: UnknownHostException) {
            // Unknown hosts and timeouts both count as NetworkConnection, which getServiceCategory
            // shows as the generic message.
            Either.Left(Failure.NetworkConnection)
        } catch (e: SocketTimeoutException) {
            Either.Left(Failure.NetworkConnection)
        } catch (e: Exception) {
            // Logs the stack trace and then reports the exception as ResponseExpectedChangedError.
            e.printStackTrace()
            Either.Left(Failure.ResponseExpectedChangedError)
        }
    }

}

/*
 * Holds the state of an appointment-request screen: session values stored once by initialize, and
 * three LiveData streams whose sealed types carry IsLoading, Success or Error. Loading categories,
 * loading services and creating an appointment each launch a coroutine on the UI context with a
 * separate block object that receives this view model. initialize must run before
 * createAppointment or any read of the session fields. getTime and the two converters turn a time
 * slot index and client models into values the screen uses.
 */
package com.rentador.appointments.revamp.requestappointment.viewmodels

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData

import client.appointment.models.RequestAppointment
import client.appointment.models.Service
import client.appointment.models.ServiceCategory

import com.rentador.appointments.revamp.requestappointment.models.ServiceCategoryUIModel
import com.rentador.appointments.revamp.requestappointment.models.ServiceUIModel
import com.rentador.appointments.revamp.utils.AppointmentUtils

import java.util.Calendar

import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.android.UI

class AppointmentRequestViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Sealed types let an observer handle each state exhaustively in a when expression.
     */
    sealed class ServiceCategoryResponse {
        object IsLoading : ServiceCategoryResponse()
        data class Success(val list: ArrayList<ServiceCategoryUIModel>) : ServiceCategoryResponse()
        data class Error(val message: String) : ServiceCategoryResponse()
    }

    sealed class ServicesResponse {
        object IsLoading : ServicesResponse()
        data class Success(val serviceCategory: ServiceCategoryUIModel) : ServicesResponse()
        data class Error(val message: String) : ServicesResponse()
    }

    sealed class CreateAppointmentResponse {
        object IsLoading : CreateAppointmentResponse()
        data class Success(val appointmentId: String, val appointmentResponse: RequestAppointment) : CreateAppointmentResponse()
        data class Error(val message: String) : CreateAppointmentResponse()
    }

    /**
     * Set by the first initialize call and never reset, so later calls keep the first session
     * values.
     */
    var isInitialzed = false
    val serviceCategories = MutableLiveData<ServiceCategoryResponse>()
    val serviceCategory = MutableLiveData<ServicesResponse>()
    val createAppointmentResponse = MutableLiveData<CreateAppointmentResponse>()
    /**
     * Reading any of these lateinit fields before initialize throws
     * UninitializedPropertyAccessException.
     */
    lateinit var authToken: String
    lateinit var patientId: String
    lateinit var patientName: String
    internal lateinit var tenantId: String

    // <summary>
    // Stores the session values, only on the first call
    // <summary>
    fun initialize(authToken: String, tenantId: String, patientId: String, patientName: String) {
        // Repeated calls, for example after a configuration change, return here without
        // overwriting the stored session.
        if (isInitialzed) return
        isInitialzed = true
        this.authToken = authToken
        this.tenantId = tenantId
        this.patientId = patientId
        this.patientName = patientName
    }

    // <summary>
    // Get getServiceCategories
    // <summary>
    fun getServiceCategories() {
        // IsLoading is set synchronously before the coroutine is launched, so observers see the
        // loading state first.
        this.serviceCategories.value = ServiceCategoryResponse.IsLoading
        launch(UI, block = AppointmentRequestViewModelGetServiceCategoriesClosure(this))
    }

    // <summary>
    // Create an appointment
    // <summary>
    fun createAppointment(time: Long, selectedServiceIds: List<String>) {
        // patientId is passed twice, once in the patient slot and again beside the "PATIENT" role,
        // and the first argument is null.
        val requestAppointment =
                RequestAppointment(
                        null,
                        tenantId,
                        patientId,
                        patientName,
                        "PENDING",
                        time,
                        patientId,
                        "PATIENT",
                        selectedServiceIds)
        this.createAppointmentResponse.value =
                CreateAppointmentResponse.IsLoading
        launch(UI, block = AppointmentRequestViewModelCreateAppointmentClosure(this, requestAppointment))
    }

    // <summary>
    // Method to create Long value from time of the day from fixed value
    // <summary>
    fun getTime(selectedTime: Int, cal: Calendar): Long {
        // Maps a slot index to an hour: 0 gives 8, 1 gives 12, 2 gives 15, 3 gives 18, and any
        // other index gives 0.
        val time = when (selectedTime) {
            0 -> 8
            1 -> 12
            2 -> 15
            3 -> 18
            else -> 0
        }
        // Only HOUR_OF_DAY changes and the caller's calendar is mutated, so index 2 on a calendar
        // set to 10:30 returns the millis for 15:30.
        cal.set(Calendar.HOUR_OF_DAY, time)
        return cal.timeInMillis
    }

    // <summary>
    // Get getServices
    // <summary>
    fun getServices(selectedServiceCategory: ServiceCategoryUIModel) {
        // Unlike the other two loaders, this sets no IsLoading value before launching.
        launch(UI, block = AppointmentRequestViewModelGetServicesClosure(this, selectedServiceCategory))
    }

    // <summary>
    // Convert Service to a ServiceUIModel
    // <summary>
    internal fun convertServiceToUIModel(service: Service): ServiceUIModel {
        // The selection flag starts false and the second field is null.
        return ServiceUIModel(
                service.name,
                null,
                service.serviceId,
                false,
                service.description)
    }

    // <summary>
    // Convert ServiceCategory to a ServiceCategoryUIModel
    // <summary>
    internal fun convertServiceCategoryToUIModel(serviceCategory: ServiceCategory): ServiceCategoryUIModel {
        // A random icon and colour are picked on each call, so converting the same category twice
        // can give different results.
        val iconWithColor = AppointmentUtils.getRandomIconWithColor()
        // Upper-cases only the first character, so "dental" becomes "Dental"; an empty name makes
        // substring(0, 1) throw StringIndexOutOfBoundsException.
        val categoryName = serviceCategory.name.substring(0, 1).toUpperCase() + serviceCategory.name.substring(1)
        // The category starts with a count of 0, a null field, not selected, and an empty service
        // list.
        return ServiceCategoryUIModel(
                serviceCategory.id,
                categoryName,
                0,
                iconWithColor.icon,
                null,
                iconWithColor.color,
                false,
                ArrayList<ServiceUIModel>())
    }
}

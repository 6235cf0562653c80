/*
 * Loads pages of appointments for the session user, filters them through AppointmentValidator,
 * turns them into AppointmentUIModel rows and publishes them through LiveData. getData marks
 * appointmentData as loading, runs getdata on the CommonPool and posts its result back on the UI
 * context. getdata reads the shared offset and generation under a lock and fetches from that
 * offset. refreshAppointments resets offset and bumps generation, so a page fetched before a
 * refresh cannot move the new offset. Failures are turned into localized message strings, while
 * exceptions thrown during conversion yield a null response.
 */
package com.lanridor.caretaker.appointments

import android.accounts.NetworkErrorException
import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import android.rentador.com.database.tenantConfig.model.Configuration
import android.support.annotation.IdRes
import android.support.v4.content.ContextCompat

import apiUtils.Either
import apiUtils.Failure

import client.appointment.models.Appointment
import client.appointment.validator.AppointmentValidator

import com.rentador.appointments.helpers.Constants
import com.rentador.appointments.helpers.NotificationDateHelper
import com.rentador.appointments.helpers.RecyclerSectionItemDecoration
import com.rentador.appointments.repository.getAllAppointments
import com.lanridor.caretaker.BaseViewModel
import com.lanridor.caretaker.ConfigurationManager
import com.lanridor.caretaker.R

import java.util.Calendar
import java.util.Locale

import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch

import timber.log.Timber

class AppointmentViewModel(application: Application) : BaseViewModel(application){

    private val somethingWentWrong = application.getString(R.string.something_went_wrong)
    private val parseError = application.getString(R.string.error_while_parsing)
    private val requestError = application.getString(R.string.server_error_request)
    private val noResults = application.getString(R.string.no_appointments_found)

    /**
     * These two strings are resolved through getString's lazy delegate on first access rather than
     * during construction.
     */
    private val noInternet by getString(this, R.string.no_internet_connection)
    private val appointmentApproved by getString(this, R.string.approved_appointment)

    private val appointmentRejected = application.getString(R.string.rejected_appointment)
    private val appointmentFinished = application.getString(R.string.finished_appointment)
    private val appointmentPending = application.getString(R.string.pending_appointment)
    private val appointmentDeleted = application.getString(R.string.deleted_appointment)
    private val noAppointmentIcon = ContextCompat.getDrawable(application,R.drawable.calendar_alert)

    var appointmentData = MutableLiveData<AppointmentListResponse>()
    var appointMoreData = MutableLiveData<AppointmentListResponse>()
    var refreshData = MutableLiveData<AppointmentListResponse>()
    private val noOfferings = application.getString(R.string.no_service)
    private val and = application.getString(R.string.and)
    private val other = application.getString(R.string.other)

    /**
     * Start index of the next page to request; it is read and written only inside
     * synchronized(this), together with generation.
     */
    private var offset: Int = 0
    /**
     * Counts refreshes so that getdata can tell whether a refresh happened while its request was
     * in flight.
     */
    private var generation: Int = 0
    private var isInitialized = false

    val configuration:Configuration? = ConfigurationManager.getInstance(application).configuration




    /**
     * Only the first call loads data; later calls do nothing.
     */
    fun initialize() {
        if (!isInitialized) {
            isInitialized = true
            getData()
        }
    }

    /**
     * Marks appointMoreData as loading, then runs the closure on the UI context.
     */
    fun getMoreAppointments(offset: Int) {
        appointMoreData.value = AppointmentListResponse.IsLoading
        launch(UI, block = AppointmentViewModelGetMoreAppointmentsClosure(this))
    }

    fun getData() {
        appointmentData.value = AppointmentListResponse.IsLoading
        launch(UI) {
            // The fetch runs on the background pool and await suspends on the UI context, so the
            // LiveData value is set on the main thread; the posted value is null if getdata caught
            // an exception.
            appointmentData.value = async(CommonPool) {
                getdata(session.userId!!, session.id)
            }.await()
        }
    }

    /**
     * Requires appointmentData to hold a Success, otherwise the cast throws; the existing list is
     * appended in place and re-posted inside a new Success.
     */
    fun addMoreData(list: ArrayList<AppointmentUIModel>) {
        val appointmentList = (appointmentData.value as AppointmentListResponse.Success).list
        appointmentList.addAll(list)
        appointmentData.value = AppointmentListResponse.Success(appointmentList)
    }

    fun refreshAppointments() {
       refreshData.value = AppointmentListResponse.IsLoading
        // Both values change under one lock. Example: a fetch starts with generation 3 at offset
        // 20, a refresh sets generation 4 and offset 0, and when the old fetch returns 10 items
        // its generation check fails, so offset stays 0.
        synchronized(this) { offset = 0; generation++ }
        launch(UI, block = AppointmentViewModelRefreshAppointmentsClosure(this))
    }

    fun refreshList(list: ArrayList<AppointmentUIModel>) {
        appointmentData.value = AppointmentListResponse.Success(list)
    }

    // Returns null when loading or converting the page failed with an exception
    internal fun getdata(id: String, token: String): AppointmentListResponse? {
        var response: AppointmentListResponse? = null
        // Snapshot both values together so the request offset and the generation check below refer
        // to the same state.
        val (startOffset, startGeneration) = synchronized(this) { offset to generation }
        // The request runs outside the lock, so other callers are not blocked while it waits.
        val result = getAllAppointments(id, token, startOffset)
        try {
            when (result) {
                is Either.Right -> {
                    val appointmentList = arrayListOf<Appointment>()
                    val appointmentValidator = AppointmentValidator()
                    val pageSize = result.b!!.size
                    // Offset advances by the raw page size, including items the validator later
                    // drops. Example: 20 returned with 3 invalid gives offset +20 and a list of
                    // 17.
                    synchronized(this) { if (generation == startGeneration) offset += pageSize }
                    for (appointment in result.b!!) {
                        // Only appointments that pass validation are kept, which is what the !! on
                        // the next line relies on.
                        if(appointmentValidator.validateAppointment(appointment))
                        {
                            appointmentList.add(appointment!!)
                        }
                    }
                    // Conversion runs after offset has already advanced, so an exception here
                    // still leaves offset moved while the method returns null.
                    val list = ArrayList(appointmentList.map { convertToUIModel(it) })
                    response = AppointmentListResponse.Success(list)
                }
                is Either.Left -> {
                    // Each failure type maps to a user-facing string; any unlisted failure falls
                    // back to the generic message.
                    val error = when (result.a) {
                    // Use the a property to match the error
                        is Failure.ServerError -> requestError
                        is NetworkErrorException -> somethingWentWrong
                        is Failure.ResponseExpectedChangedError -> parseError
                        is Failure.NoResults -> noResults
                        is Failure.NetworkConnection -> noInternet
                        is Failure.SuccessFullResponse -> {if(result.a.errorCode==204) noResults else noResults}
                        else -> somethingWentWrong
                    }
                    response = AppointmentListResponse.Error(error)
                }
            }
        } catch (e: NullPointerException) {
            // Logs the exception and leaves response null, which getData then posts as the
            // LiveData value.
            Timber.e(e)

        } catch (e: Exception) {
            Timber.e(e)

        }

        return response
    }

    /**
     * Kotlin's lazy uses synchronized initialization by default, so the closure runs at most once
     * per delegate.
     */
    fun getString(receiver:AndroidViewModel, @IdRes id:Int): Lazy<String> = lazy(AppointmentViewModelGetStringClosure(receiver, id))

    /**
     * A missing attendee name becomes an empty string. A null id, schedule or start date, or a
     * null header or time string, throws NullPointerException, which getdata catches.
     */
    private fun convertToUIModel(appointment: Appointment): AppointmentUIModel {
        return AppointmentUIModel(
                appointment.attendeeName?:"",
                appointment.id!!,
                getHeader((appointment.schedule!!.startDate!!))!!,
                getAppointmentStatusText(appointment),
                getAppointmentStatusIcon(appointment),
                getServiceSummary(appointment),
                NotificationDateHelper.getTimeByLocale(appointment.schedule!!.startDate!!)!!,
                appointment.chatSessionId,
                appointment.attendeeId)
    }

    /**
     * A status that matches none of the constants, including null, is shown as pending.
     */
    private fun getAppointmentStatusText(appointment: Appointment): String {
        return when (appointment.overallStatus) {
            Constants.APPROVED
            -> appointmentApproved
            Constants.PENDING
            -> appointmentPending
            Constants.REJECTED
            -> appointmentRejected
            Constants.DELETED
            -> appointmentDeleted
            Constants.FINISHED
            -> appointmentFinished

            else
            -> appointmentPending
        }
    }
    /**
     * Icons follow the same mapping as the status text, with unknown statuses getting the pending
     * icon.
     */
    private fun getAppointmentStatusIcon(appointment: Appointment):Int {
        return when (appointment.overallStatus) {
            Constants.APPROVED
                -> R.drawable.ic_verified_user_black_24dp
            Constants.PENDING
                -> R.drawable.ic_timelapse_black_24dp
            Constants.REJECTED
                -> R.drawable.ic_cancel_black_24dp
            Constants.DELETED
                ->R.drawable.ic_deleted
            Constants.FINISHED
                -> R.drawable.ic_check_circle_black_24dp
            else
                -> R.drawable.ic_timelapse_black_24dp
        }
    }

    /**
     * Example: service "Cleaning" with non-empty serviceIds gives "Cleaning and others", with
     * empty serviceIds gives "Cleaning", and a null service gives the no-service string;
     * serviceIds must be non-null whenever service is set.
     */
    private fun getServiceSummary(appointment: Appointment): String {
        val service = appointment.service
        return if (service != null) {
            if (!appointment.serviceIds!!.isEmpty())
                "$service and others"
            else
                service
        } else {
            noOfferings
        }

    }

    /**
     * The day of month is zero-padded (5 becomes "05"), and the month and weekday are full names
     * in the default locale; the method returns null when getDateHeader does.
     */
    private fun getHeader(time: Long): RecyclerSectionItemDecoration.Header? {
        val calendar = NotificationDateHelper.getDateHeader(time)
        return if (calendar != null)
            RecyclerSectionItemDecoration.Header(String.format("%02d",calendar.get(Calendar.DATE)), calendar.getDisplayName(Calendar.MONTH,Calendar.LONG,Locale.getDefault()),calendar.getDisplayName(Calendar.DAY_OF_WEEK,
                    Calendar.LONG,Locale.getDefault()))
        else
            null
    }
}

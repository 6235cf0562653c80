/*
 * Loads a user's appointments in pages, keeps only those that pass validation and have an attendee
 * name, and turns each into a row model for the list screen. Results go out through three LiveData
 * streams: the first load, each extra page and a refresh. initialize must run first, because it
 * sets the userid and token that later fetches read. The paging position is the shared offset
 * field. refreshAppointments resets it and getdata advances it, both inside synchronized(this).
 * getdata returns Success or Error, or null if an exception was caught.
 */
package com.rentador.appointments.appointmentList

import android.accounts.NetworkErrorException
import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import apiUtils.Either
import apiUtils.Failure
import client.appointment.models.Appointment
import client.appointment.validator.AppointmentValidator
import com.rentador.appointments.R
import com.rentador.appointments.helpers.Constants
import com.rentador.appointments.helpers.NotificationDateHelper
import com.rentador.appointments.helpers.RecyclerSectionItemDecoration
import com.rentador.appointments.repository.getAllAppointments
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import timber.log.Timber

class AppointmentViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Message texts are read from resources once, at construction; getdata picks one per failure
     * type.
     */
    private val somethingWentWrong: String = application.getString(R.string.something_went_wrong)
    private val parseError: String = application.getString(R.string.error_while_parsing)
    private val requestError: String = application.getString(R.string.server_error_request)
    private val noResults: String = application.getString(R.string.no_appointments_found)

    /**
     * Status labels that getAppointmentStatusText chooses from.
     */
    private val appointmentApproved: String = application.getString(R.string.approved_appointment)
    private val appointmentRejected: String = application.getString(R.string.rejected_appointment)
    private val appointmentFinished: String = application.getString(R.string.finished_appointment)
    private val appointmentPending: String = application.getString(R.string.pending_appointment)
    private val appointmentDeleted: String = application.getString(R.string.deleted_appointment)

    /**
     * Makes initialize run once; every later call does nothing.
     */
    private var isInitialized = false
    /**
     * appointmentData holds the whole visible list, appointMoreData each further page, and
     * refreshData the state of a refresh.
     */
    var appointmentData: MutableLiveData<AppointmentListResponse> = MutableLiveData()
    var appointMoreData: MutableLiveData<AppointmentListResponse> = MutableLiveData()
    var refreshData: MutableLiveData<AppointmentListResponse> = MutableLiveData()
    /**
     * Count of raw items already fetched, used as the next request's offset; read and written only
     * under synchronized(this).
     */
    private var offset: Int = 0
    private val noOfferings: String = application.getString(R.string.no_service)
    private val and: String = application.getString(R.string.and)
    private val other: String = application.getString(R.string.other)
    /**
     * lateinit: reading these before initialize throws UninitializedPropertyAccessException.
     */
    internal lateinit var userid: String
    internal lateinit var token: String

    fun initialize(id: String, token: String) {
        if (!isInitialized) {
            this.userid = id
            this.token = token
            isInitialized = true
            // IsLoading is posted before the launch, so observers see loading before any result
            // arrives.
            appointmentData.value = AppointmentListResponse.IsLoading
            launch(UI, block = AppointmentViewModelInitializeClosure(this, id, token))
        }
    }

    fun getMoreAppointments(offset: Int) {
        // getdata runs on CommonPool so the request stays off the main thread; await posts its
        // result back on UI, which may be null.
        appointMoreData.value = AppointmentListResponse.IsLoading
        launch(UI) {
            appointMoreData.value = async(CommonPool) {
                getdata(userid, token)
            }.await()
        }
    }

    fun addMoreData(list: ArrayList<AppointmentUIModel>) {
        // Precondition: appointmentData must already hold Success, otherwise this cast throws
        // ClassCastException.
        val data = appointmentData.value as AppointmentListResponse.Success
        val newList = data.list
        // Appends to the existing list in place, then wraps it in a new Success so the LiveData
        // value is set again.
        newList.addAll(list)
        appointmentData.value = AppointmentListResponse.Success(newList)
    }

    fun refreshAppointments() {
        refreshData.value = AppointmentListResponse.IsLoading
        // Reset under the same lock getdata uses, so a fetch already in flight cannot move the
        // offset past this reset.
        synchronized(this) { offset = 0 }
        launch(UI, block = AppointmentViewModelRefreshAppointmentsClosure(this))
    }

    // Fetches the next page starting at the current offset and advances the offset by the page size
    internal fun getdata(id: String, token: String): AppointmentListResponse? {
        var result: AppointmentListResponse?
        val requestOffset = offset
        val either = getAllAppointments(id, token, requestOffset)
        try {
            result = when (either) {
                is Either.Right -> {
                    val validAppointments: ArrayList<Appointment> = arrayListOf()
                    val appointmentValidator = AppointmentValidator()
                    // Advances only if no reset happened during the request, and counts raw items,
                    // including invalid ones. Example: a request at 20 returns 10 items, so offset
                    // becomes 30. If a refresh set it to 0 meanwhile, it stays 0.
                    synchronized(this) { if (offset == requestOffset) offset += either.b!!.size }
                    either.b!!.forEach {
                        if (appointmentValidator.validateAppointment(it))
                            validAppointments.add(it!!)
                    }
                    // Items without an attendee name are dropped here, because convertToUIModel
                    // asserts that name is non-null.
                    AppointmentListResponse.Success(validAppointments.filter {
                        it.attendeeName != null
                    }.mapTo(ArrayList()) { convertToUIModel(it) })
                }
                is Either.Left -> {
                    when (either.a) {
                        is Failure.ServerError -> {
                            AppointmentListResponse.Error(requestError)
                        }
                        is NetworkErrorException -> {
                            AppointmentListResponse.Error(somethingWentWrong)
                        }
                        is Failure.ResponseExpectedChangedError -> {
                            AppointmentListResponse.Error(parseError)
                        }
                        is Failure.NoResults -> {
                            AppointmentListResponse.Error(noResults)
                        }
                        is Failure.SuccessFullResponse -> {
                            // Both branches give the same noResults message.
                            when (either.a.errorCode) {
                                204 -> {
                                    AppointmentListResponse.Error(noResults)
                                }
                                else -> {
                                    AppointmentListResponse.Error(noResults)
                                }
                            }
                        }
                        else -> {
                            AppointmentListResponse.Error(somethingWentWrong)
                        }
                    }
                }
            }
        } catch (e: NullPointerException) {
            // A NullPointerException from any !! in conversion ends up here and fails the whole
            // page, yet the offset has already moved past it.
            Timber.e(e)
            result = null
        } catch (e: Exception) {
            Timber.e(e)
            result = null
        }
        return result
    }

    private fun convertToUIModel(appointment: Appointment): AppointmentUIModel {
        // Throws if the id, schedule, start date, header or formatted time is missing. getdata
        // catches that.
        return AppointmentUIModel(appointment.attendeeName!!, appointment.id!!,
                        getHeader(appointment.schedule!!.startDate!!)!!,
                        getAppointmentStatusText(appointment),
                        getAppointmentStatusIcon(appointment),
                        getServiceSummary(appointment),
                        NotificationDateHelper.getTimeByLocale(appointment.schedule!!.startDate!!)!!)
    }

    /**
     * An unknown status falls back to the pending label; getAppointmentStatusIcon does the same
     * with the pending icon.
     */
    private fun getAppointmentStatusText(appointment: Appointment): String {
        return when {
            appointment.overallStatus == Constants.APPROVED ->  appointmentApproved
            appointment.overallStatus == Constants.PENDING -> appointmentPending
            appointment.overallStatus == Constants.REJECTED -> appointmentRejected
            appointment.overallStatus == Constants.DELETED -> appointmentDeleted
            appointment.overallStatus == Constants.FINISHED -> appointmentFinished
            else -> {
                appointmentPending
            }
        }
    }

    private fun getAppointmentStatusIcon(appointment: Appointment): Int {
        return when {
            appointment.overallStatus == Constants.APPROVED ->  R.drawable.ic_verified_user_black_24dp
            appointment.overallStatus == Constants.PENDING -> R.drawable.ic_timelapse_black_24dp
            appointment.overallStatus == Constants.REJECTED -> R.drawable.ic_cancel_black_24dp
            appointment.overallStatus == Constants.DELETED -> R.drawable.ic_deleted
            appointment.overallStatus == Constants.FINISHED -> R.drawable.ic_check_circle_black_24dp
            else -> {
                R.drawable.ic_timelapse_black_24dp
            }
        }
    }

    private fun getServiceSummary(appointment: Appointment): String {
        val services = appointment.offerings
        // With three offerings this gives the first name, the and text, "2" and the other text. A
        // single offering with no name gives noOfferings.
        return if (!services.isNullOrEmpty()) {
            if (services.size > 1)
                "${services[0]?.name} $and ${services.size - 1} $other"
            else
                services[0]?.name ?: noOfferings
        } else {
            (noOfferings)
        }
    }

    private fun getHeader(time: Long): RecyclerSectionItemDecoration.Header? {
        // Returns null when getDateHeader gives no calendar, and convertToUIModel then throws on
        // !!.
        val cal = NotificationDateHelper.getDateHeader(time)
        return cal?.let {
            // Day of month is padded to two digits, e.g. 5 becomes "05". Month and weekday are
            // full names in the default locale.
            RecyclerSectionItemDecoration.Header(String.format("%02d", cal.get(Calendar.DAY_OF_MONTH)),
                    cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()),
                    cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()))
        }
    }

    fun refreshList(list: ArrayList<AppointmentUIModel>) {
        // Replaces the visible list outright, while the offset stays as it is.
        appointmentData.value = AppointmentListResponse.Success(list)
    }
}

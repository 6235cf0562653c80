/*
 * Loads a guardian's appointments page by page, turns each valid one into a display model and
 * publishes the outcome through three LiveData streams: the main list, load-more pages and refresh
 * results. initialize starts the first load only once. getMoreAppointments runs getdata on a
 * background pool and posts its result on the UI thread, and addMoreData appends such a page to
 * the main list. getdata reads and advances a shared offset under a lock, and refreshAppointments
 * resets that offset to zero. Failures become an Error response carrying a localized message, and
 * exceptions thrown while mapping give null.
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
import com.rentador.appointments.repository.getAllAppointmentsForGuardian

import java.util.Calendar
import java.util.Locale

import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch

import timber.log.Timber

class GuardianAppointmentViewModel(application: Application) : AndroidViewModel(application) {
    //API Offset for pagination
    private var offset = 0
    /**
     * Makes initialize run only once; later calls keep the first ids and token and start no new
     * load.
     */
    private var isInitialized = false
    internal lateinit var tenantId: String
    internal lateinit var guardianId: String
    internal lateinit var token: String
    /**
     * Message strings are resolved from resources once at construction, so getdata can pick them
     * while it runs off the UI thread.
     */
    private val somethingWentWrong = application.getString(R.string.something_went_wrong)
    private val parseError = application.getString(R.string.error_while_parsing)
    private val requestError = application.getString(R.string.server_error_request)
    private val noResults = application.getString(R.string.no_appointments_found)
    //Placed when appointment status is Approved instead of text in call,from API
    private val appointmentApproved = application.getString(R.string.approved_appointment)
    //Placed when appointment status is Rejected instead of text in call,from API
    private val appointmentRejected = application.getString(R.string.rejected_appointment)
    //Placed when appointment status is Finished instead of text in call,from API
    private val appointmentFinished = application.getString(R.string.finished_appointment)
    private val appointmentPending = application.getString(R.string.pending_appointment)
    private val appointmentDeleted = application.getString(R.string.deleted_appointment)

    //LiveData to observe
    var appointmentData = MutableLiveData<GuardianAppointmentListResponse>()
    /**
     * Receives each load-more page apart from appointmentData: IsLoading before the fetch, then
     * the page result or null.
     */
    var appointMoreData = MutableLiveData<GuardianAppointmentListResponse>()
    /**
     * Carries the result of a refresh, which restarts paging from offset zero.
     */
    var refreshData = MutableLiveData<GuardianAppointmentListResponse>()

    //To initialize a few values
    fun initialize(tenantId: String, guardianId: String, token: String) {
        if (!isInitialized) {
            this.guardianId = guardianId
            this.tenantId = tenantId
            this.token = token
            isInitialized = true
            // Observers see IsLoading before the first fetch is launched on the UI dispatcher.
            appointmentData.value = GuardianAppointmentListResponse.IsLoading
            launch(UI, block = GuardianAppointmentViewModelInitializeClosure(this, tenantId, guardianId, token))
        }
    }

    //Called when loadmore is triggered
    fun getMoreAppointments(offset: Int) {
        appointMoreData.value = GuardianAppointmentListResponse.IsLoading
        // getdata makes the request, so it runs on CommonPool; the await resumes on UI, so the
        // LiveData is set on the main thread.
        launch(UI) {
            appointMoreData.value =
                    async(CommonPool) {
                        getdata(tenantId, guardianId, token)
                    }.await()
        }
    }

    //Called when more data is loaded and is added to the existing list
    fun addMoreData(list: ArrayList<AppointmentUIModel>) {
        // Requires appointmentData to hold Success, since any other state makes this cast throw.
        // The list is extended in place and then wrapped in a new Success so that observers are
        // notified.
        val moreList = (appointmentData.value as GuardianAppointmentListResponse.Success).list
        moreList.addAll(list)
        appointmentData.value = GuardianAppointmentListResponse.Success(moreList)
    }

    fun refreshAppointments() {
        refreshData.value = GuardianAppointmentListResponse.IsLoading
        // Locked because getdata reads and advances offset from a background thread.
        synchronized(this) { offset = 0 }
        launch(UI, block = GuardianAppointmentViewModelRefreshAppointmentsClosure(this))
    }

    //Fetches appointments from the current offset and maps them to a response
    internal fun getdata(tenantId: String?, guardianId: String?, token: String): GuardianAppointmentListResponse? {
        val cal = Calendar.getInstance()
        cal.timeInMillis = 1
        // The offset is read before the request, so a refresh that resets offset in the meantime
        // can be detected.
        val requestOffset = offset
        // This call is outside the try, so exceptions it throws reach the caller rather than being
        // logged.
        val response = getAllAppointmentsForGuardian(tenantId, guardianId,token,requestOffset,0,cal.timeInMillis)
        try {
            var error: String
            return when (response) {
                is Either.Right -> {
                    val validAppointments = ArrayList<Appointment>()
                    val validator = AppointmentValidator()
                    // The offset advances by the raw page size, invalid entries included, and only
                    // if nothing changed it during the request. With offset 20 and 10 entries
                    // returned it becomes 30, but if a refresh set it to 0 meanwhile it stays 0.
                    synchronized(this) { if (offset == requestOffset) offset += response.b!!.size }
                    for (appointment in response.b!!) {
                        // Entries the validator rejects are dropped and never become UI models.
                        if (validator.validateAppointment(appointment))
                            validAppointments.add(appointment!!)
                    }
                    val formed = ArrayList<AppointmentUIModel>()
                    validAppointments.forEach { formed.add(convertToUIModel(it)) }
                    GuardianAppointmentListResponse.Success(formed)
                }
                is Either.Left -> {
                    // Each failure type maps to a localized message; types not listed fall back to
                    // the generic one.
                    error = when (response.a) {
                        is Failure.ServerError -> requestError
                        is NetworkErrorException -> somethingWentWrong
                        is Failure.ResponseExpectedChangedError -> parseError
                        is Failure.NoResults -> noResults
                        is Failure.SuccessFullResponse -> {
                            if (response.a.errorCode == 204) noResults
                            else noResults
                        }
                        else -> somethingWentWrong
                    }
                    GuardianAppointmentListResponse.Error(error)
                }
            }
        } catch (e: NullPointerException) {
            Timber.e(e)
        } catch (e: Exception) {
            Timber.e(e)
        }
        return null
    }

    private fun convertToUIModel(appointment: Appointment): AppointmentUIModel {
        // Each required field is asserted non-null; a missing one throws NullPointerException,
        // which getdata catches.
        val attendee_name = appointment.attendeeName!!
        val id = appointment.id!!
        // getHeader returns null when NotificationDateHelper gives no date, and that also throws
        // here.
        val header = getHeader(appointment.schedule!!.startDate!!)!!
        val status = getAppointmentStatusText(appointment)
        val status_icon = getAppointmentStatusIcon(appointment)
        val offering_summary = getServiceSummary(appointment)
        val time = NotificationDateHelper.getTimeByLocale(appointment.schedule!!.startDate!!)!!
        return AppointmentUIModel(attendee_name, id, header, status, status_icon, offering_summary, time)
    }

    private fun getAppointmentStatusText(appointment: Appointment): String {
        // Unrecognized statuses display as pending, matching the icon fallback below.
        return when (appointment.overallStatus) {
            Constants.APPROVED -> appointmentApproved
            Constants.PENDING -> appointmentPending
            Constants.REJECTED -> appointmentRejected
            Constants.DELETED -> appointmentDeleted
            Constants.FINISHED -> appointmentFinished
            else -> appointmentPending
        }
    }

    private fun getAppointmentStatusIcon(appointment: Appointment): Int {
        return when (appointment.overallStatus) {
            Constants.APPROVED -> R.drawable.ic_verified_user_black_24dp
            Constants.PENDING -> R.drawable.ic_timelapse_black_24dp
            Constants.REJECTED -> R.drawable.ic_cancel_black_24dp
            Constants.DELETED -> R.drawable.ic_deleted
            Constants.FINISHED -> R.drawable.ic_check_circle_black_24dp
            else -> R.drawable.ic_timelapse_black_24dp
        }
    }

    private fun getServiceSummary(appointment: Appointment): String {
        // Null or empty offerings give noOfferings. With three offerings the text is the first
        // name, the and word, 2 and the other word.
        return appointment.offerings?.let {
            if (it.isNotEmpty()) {
                //Example:"Physiotherapy and 2 other"
                if (it.size > 1) {
                    "${it[0]?.name} ${and} ${it.size - 1} ${other}"
                } else {
                    it[0]?.name
                }
            } else {
                noOfferings
            }
        } ?: noOfferings
    }

    private fun getHeader(time: Long): RecyclerSectionItemDecoration.Header? {
        val calendarHeader = NotificationDateHelper.getDateHeader(time)
        // Day and month names come from the default locale; the day of month is zero-padded, so 5
        // becomes "05".
        return calendarHeader?.run {
            val day = getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault())
            val date = String.format("%02d", get(Calendar.DATE))
            val month = getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault())
            RecyclerSectionItemDecoration.Header(date, month, day)
        }
    }

    //If a data is removed except for loadmore,the list refreshes and that list is set here
    fun refreshList(list: ArrayList<AppointmentUIModel>) {
        // Replaces the whole list, unlike addMoreData, which appends.
        appointmentData.value = GuardianAppointmentListResponse.Success(list)
    }

    /**
     * These are declared after the methods but are still initialized during construction, before
     * any method that reads them can be called.
     */
    private val noOfferings = application.getString(R.string.no_service)
    private val and = application.getString(R.string.and)
    private val other = application.getString(R.string.other)
}

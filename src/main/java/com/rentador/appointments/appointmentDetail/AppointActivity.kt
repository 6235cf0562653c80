/*
 * Shows a single appointment and lets the user send an approve or reject decision for it. onCreate
 * hands the launching intent to a lifecycle-scoped view model, then subscribes to two LiveData
 * streams: appointmentData carries loading, success and error states for the appointment itself,
 * and actionData carries posting, success and error states for a status change. The accept and
 * reject buttons only send a status to the view model, and the outcome comes back through
 * actionData. A single lazily built progress dialog is shown while a change is posting and hidden
 * when either result arrives. Pull-to-refresh asks the view model to fetch the appointment again.
 */
package com.rentador.appointments.appointmentDetail

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import client.appointment.models.Appointment
import client.appointment.models.ApprovalRequest

import com.rentador.appointments.R
import com.rentador.appointments.helpers.Constants
import com.rentador.appointments.helpers.DialogHelper
import com.rentador.appointments.helpers.NotificationDateHelper

import java.util.Date

import org.jetbrains.anko.alert

class AppointActivity : AppointmentBaseListActivity() {
    /**
     * ViewModelProviders scopes the instance to this activity, so it is reused across
     * configuration changes instead of being rebuilt.
     */
    internal val viewmodel by lazy {
        ViewModelProviders.of(this).get(AppointmentDetailViewModel::class.java)
    }

    /**
     * Built on first use and shared by the posting, success and error handlers, so the dialog
     * hidden on a result is the same one shown while posting.
     */
    private val progressDialog by lazy {
        DialogHelper.showProgressDialog(this)
    }

    private val adapter by lazy {
        // Starts with no items and is filled by showAppointment once appointment data arrives.
        OfferingRecyclerAdapter(null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_appoint)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The intent reaches the view model before either observer is attached and before any
        // refresh can request data.
        viewmodel.initialize(intent)
        setUpDataObserver()
        initializeViews()
        recyclerView.adapter = adapter
        setStatusDataObserver()
        initAppointmentActions()
    }

    private fun initAppointmentActions() {
        findViewById<Button>(R.id.appointment_accept).setOnClickListener {
            // Both buttons pass plain status strings, and the result of the change arrives through
            // actionData rather than here.
            viewmodel.changeStatus("APPROVED")
        }

        findViewById<Button>(R.id.appointment_reject).setOnClickListener {
            viewmodel.changeStatus("REJECTED")
        }
    }

    private fun setUpDataObserver() {
        // Bound to this activity's lifecycle, so updates stop after it is destroyed and the latest
        // state is delivered again when observing resumes.
        viewmodel.appointmentData.observe(this, Observer {
            when (it) {
                is AppointmentResponse.Success -> showAppointment(it.appointment)
                is AppointmentResponse.Error -> showError(it.message)
                is AppointmentResponse.Loading -> showLoader()
            }
        })
    }

    private fun setStatusDataObserver() {
        viewmodel.actionData.observe(this, Observer {
            when (it) {
                is AppointmentActionResponse.Success -> showStatusChanged(it.status)
                is AppointmentActionResponse.Error -> showStatusChangeError(it.message, it.request)
                is AppointmentActionResponse.IsPosting -> showStatusPosting()
            }
        })
    }

    /**
     * The fetched appointment reaches the screen through the appointmentData observer, not through
     * a return value.
     */
    override fun onRefresh() {
        super.onRefresh()
        viewmodel.getAppointment()
    }

    private fun showStatusChanged(message: String) {
        // The progress dialog is dismissed before the alert so the two dialogs never overlap.
        DialogHelper.hideProgressDialog(progressDialog)
        alert(message, getString(R.string.success)) {
            positiveButton(R.string.btn_ok) {}
        }.show()
    }

    private fun showStatusPosting() {
        progressDialog.show()
    }

    private fun showStatusChangeError(error: String, request: ApprovalRequest?) {
        DialogHelper.hideProgressDialog(progressDialog)
        alert(error, getString(R.string.error)) {
            // Retry resends the same ApprovalRequest. When that request is null, Retry just closes
            // the alert.
            positiveButton(R.string.btn_retry) {
                if(request != null) {
                    viewmodel.changeStatus(request)
                }
            }
            negativeButton(R.string.btn_cancel) {}
        }.show()
    }

    private fun showAppointment(appointment: Appointment) {
        findViewById<LinearLayout>(R.id.appointment_layout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.appointment_doctor).text = appointment.attenderName
        // startDate is read as epoch milliseconds and formatted twice, once as a locale time and
        // once as a locale date for the header.
        findViewById<TextView>(R.id.appointment_time).text = NotificationDateHelper.getTimeByLocale(appointment.schedule?.startDate!!)
        findViewById<TextView>(R.id.appointment_header).text = getString(R.string.appointment_on, NotificationDateHelper.getDateByLocale(appointment.schedule?.startDate!!))
        // A result greater than zero means the appointment starts later than now. For past
        // appointments the button area's visibility is not changed here.
        if (Date(appointment.schedule?.startDate!!).compareTo(Date()) > 0) {
            if (appointment.overallStatus == Constants.PENDING) {

                findViewById<Button>(R.id.appointment_accept).visibility = View.GONE
                findViewById<Button>(R.id.appointment_reject).visibility = View.GONE


                findViewById<LinearLayout>(R.id.appointment_status_buttons).visibility = View.VISIBLE
            } else if(appointment.overallStatus == Constants.REJECTED){
                findViewById<LinearLayout>(R.id.appointment_status_buttons).visibility = View.VISIBLE
                findViewById<Button>(R.id.appointment_accept).visibility = View.GONE
                findViewById<Button>(R.id.appointment_reject).visibility = View.GONE
            } else if(appointment.overallStatus == Constants.APPROVED){
                findViewById<LinearLayout>(R.id.appointment_status_buttons).visibility = View.VISIBLE
                findViewById<Button>(R.id.appointment_accept).visibility = View.GONE
                findViewById<Button>(R.id.appointment_reject).visibility = View.GONE
            }else if(appointment.overallStatus == Constants.FINISHED){
                findViewById<LinearLayout>(R.id.appointment_status_buttons).visibility = View.VISIBLE
                findViewById<Button>(R.id.appointment_accept).visibility = View.GONE
                findViewById<Button>(R.id.appointment_reject).visibility = View.GONE
            }
        }
        // A missing status is shown as "-" inside the same status template.
        if(appointment.overallStatus == null) {
            findViewById<TextView>(R.id.appointment_status_row).text = getString(R.string.appointment_status_pretext, "-")
        } else {
            var appointmentStatus = ""
            // A status matching none of these five constants leaves the text blank, so the
            // template is filled with nothing.
            when(appointment.overallStatus) {
                Constants.PENDING -> appointmentStatus = getString(R.string.pending_appointment)
                Constants.FINISHED -> appointmentStatus = getString(R.string.finished_appointment)
                Constants.APPROVED -> appointmentStatus = getString(R.string.approved_appointment)
                Constants.REJECTED -> appointmentStatus = getString(R.string.rejected_appointment)
                Constants.DELETED -> appointmentStatus = getString(R.string.deleted_appointment)
            }

            findViewById<TextView>(R.id.appointment_status_row).text = getString(R.string.appointment_status_pretext, appointmentStatus)

        }
        // A null list shows the no-services message. A non-null list is passed with true, even
        // when it is empty.
        val offerings = appointment.offerings
        if (offerings != null) {
            adapter.addItems(true, offerings)
            showResults()
        } else {
            showError(getString(R.string.no_services_found))
        }
    }

    /**
     * Up navigation behaves like Back, and every menu item is reported as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return true
    }
}

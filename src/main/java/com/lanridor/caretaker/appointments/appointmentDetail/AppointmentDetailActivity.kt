/*
 * Shows one appointment's details and lets the user change its status. The view model is
 * initialized from the launching intent, and then two LiveData streams drive the screen.
 * appointmentData (Loading, Success, Error) fills the labels, the status row, the chat icon and
 * the services list. actionData (IsPosting, Success, Error) shows the shared progress dialog while
 * a status change is posting, then hides it and shows an alert. An error alert can resubmit the
 * failed ApprovalRequest through StatusChangeErrorRetry, which calls back into this activity's
 * view model.
 */
package com.lanridor.caretaker.appointments.appointmentDetail

import android.app.ProgressDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import client.appointment.models.ApprovalRequest

import com.rentador.android.chat.CTConstants
import com.rentador.android.chat.revamp.activity.ChatConversationActivity
import com.rentador.appointments.helpers.Constants
import com.rentador.appointments.helpers.DialogHelper
import com.rentador.appointments.helpers.NotificationDateHelper
import com.lanridor.caretaker.R

import java.util.Date

import org.jetbrains.anko.alert
import org.jetbrains.anko.okButton

class AppointmentDetailActivity : AppointmentBaseListActivity() {
    /**
     * Scoped to this activity by ViewModelProviders, so the instance survives configuration
     * changes. It is internal so that StatusChangeErrorRetry can call changeStatus on it.
     */
    internal val viewmodel: AppointmentDetailViewModel by lazy {
        ViewModelProviders.of(this).get(AppointmentDetailViewModel::class.java)
    }

    /**
     * Built on first use by DialogHelper. One instance is shared: showStatusPosting shows it, and
     * both the success and error handlers hide it.
     */
    private val progressDialog: ProgressDialog by lazy {
        DialogHelper.showProgressDialog(this)
    }

    /**
     * Starts with null and is filled later by showAppointment through addItems.
     */
    private val adapter: OfferingRecyclerAdapter by lazy {
        OfferingRecyclerAdapter(null)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_appointment_detail)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setTitle("")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Runs before the observers are attached and before any refresh, so the view model already
        // has its input from the intent when it is first observed.
        viewmodel.initialize(intent)
        setUpDataObserver()
        initializeViews()
        // recyclerView, initializeViews, showLoader, showResults and showError come from
        // AppointmentBaseListActivity.
        recyclerView.adapter = adapter
        setStatusDataObserver()
        initAppointmentActions()
        // Both extras come from the launching intent; getStringExtra returns null when an extra is
        // absent.
        findViewById<TextView>(R.id.img_chat_icon).setOnClickListener {
            navigateToChat(intent.getStringExtra("chatSessionId"), intent.getStringExtra("patientId"))
        }
    }

    /**
     * The chat screen gets the session's user id and uses the session id as its token. Any
     * exception while building or starting the intent is logged and shown as a toast instead of
     * crashing.
     */
    private fun navigateToChat(chatSessionId: String?, fromUserId: String?) {
        try {
            var userID = viewmodel.session.userId
            var chatIntent = Intent(this, ChatConversationActivity::class.java).putExtra(CTConstants.KEY_CHAT_SESSIONID, chatSessionId)
                    .putExtra(CTConstants.KEY_USERID, userID).putExtra(CTConstants.KEY_PATIENTID, "").putExtra(CTConstants.KEY_X_TOKEN, viewmodel.session.id)
            startActivity(chatIntent)
        } catch (e: Exception) {
            Log.e("", "chatSessionId:" + chatSessionId + " fromuserId " + fromUserId)
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }

    }

    /**
     * Each button posts a fixed status string; the outcome comes back through actionData.
     */
    private fun initAppointmentActions() {
        findViewById<Button>(R.id.appointment_accept).setOnClickListener {
            viewmodel.changeStatus("APPROVED")
        }
        findViewById<Button>(R.id.appointment_reject).setOnClickListener {
            viewmodel.changeStatus("REJECTED")
        }
    }

    /**
     * Maps each action state to one UI step. Any other response type is ignored.
     */
    private fun setStatusDataObserver() {
        viewmodel.actionData.observe(this, Observer { response ->
            if (response is AppointmentActionResponse.Success) {
                showStatusChanged(response.status)
            } else if (response is AppointmentActionResponse.Error) {
                showStatusChangeError(response.message, response.request)
            } else if (response is AppointmentActionResponse.IsPosting) {
                showStatusPosting()
            }
        })
    }

    /**
     * Loading shows the loader, Success renders the appointment, and Error shows the message. Any
     * other response type is ignored.
     */
    private fun setUpDataObserver() {
        viewmodel.appointmentData.observe(this, Observer {
            if (it is AppointmentResponse.Success) {
                showAppointment(it.appointmentResponse)
            } else if (it is AppointmentResponse.Error) {
                showError(it.message)
            } else if (it is AppointmentResponse.Loading) {
                showLoader()
            }
        })
    }

    /**
     * Reloads the appointment; the result arrives through the appointmentData observer, not from
     * this call.
     */
    override fun onRefresh() {
        super.onRefresh()
        viewmodel.getAppointment()
    }

    /**
     * The alert text is the status carried by the Success response.
     */
    private fun showStatusChanged(message: String) {
        DialogHelper.hideProgressDialog(progressDialog)
        alert(message, getString(R.string.success)) {
            okButton { }
        }.show()
    }

    private fun showStatusPosting() {
        progressDialog.show()
    }

    /**
     * The request comes from the Error response and may be null, in which case the retry button
     * does nothing.
     */
    private fun showStatusChangeError(error: String, request: ApprovalRequest?) {
        DialogHelper.hideProgressDialog(progressDialog)
        // The positive action retries the failed status change
        alert(error, getString(R.string.error), AppointmentDetailActivityShowStatusChangeErrorClosure(this, request)).show()
    }


    /**
     * The time and header lines force startDate with !!, so a missing schedule or start date
     * throws here.
     */
    private fun showAppointment(appointmentResponse: client.appointment.models.AppointmentResponse) {
        val appointment = appointmentResponse.appointment
        val appointment_layout = findViewById<ConstraintLayout>(R.id.appointment_layout)
        appointment_layout.visibility = View.VISIBLE

        val appointment_doctor = findViewById<TextView>(R.id.appointment_doctor)
        appointment_doctor.text = appointment?.attendeeName

        val appointment_time = findViewById<TextView>(R.id.appointment_time)
        appointment_time.text = NotificationDateHelper.getTimeByLocale(appointment?.schedule?.startDate!!)

        val appointment_header = findViewById<TextView>(R.id.appointment_header)
        appointment_header.text = getString(R.string.appointment_on, NotificationDateHelper.getDateByLocale(appointment.schedule?.startDate!!))

        // startDate is read as epoch milliseconds. Only appointments starting after the current
        // time reach the status-button block; past ones leave those views as they were.
        appointment.schedule?.startDate?.let {
            if (Date(it) > Date()) {
                if (appointment.overallStatus == Constants.PENDING) {

                    //Doctor Actions
                    findViewById<Button>(R.id.appointment_accept).visibility = View.GONE
                    findViewById<Button>(R.id.appointment_reject).visibility = View.GONE

                    findViewById<LinearLayout>(R.id.appointment_status_buttons).visibility = View.VISIBLE

                } else if (appointment.overallStatus == Constants.REJECTED) {
                    findViewById<LinearLayout>(R.id.appointment_status_buttons).visibility = View.VISIBLE

                    //rejected appointment
                    findViewById<Button>(R.id.appointment_accept).visibility = View.GONE
                    findViewById<Button>(R.id.appointment_reject).visibility = View.GONE
                } else if (appointment.overallStatus == Constants.APPROVED) {

                    findViewById<LinearLayout>(R.id.appointment_status_buttons).visibility = View.VISIBLE
                    //Approved appointment
                    findViewById<Button>(R.id.appointment_accept).visibility = View.GONE
                    findViewById<Button>(R.id.appointment_reject).visibility = View.GONE
                } else if (appointment.overallStatus == Constants.FINISHED) {

                    findViewById<LinearLayout>(R.id.appointment_status_buttons).visibility = View.VISIBLE
                    findViewById<Button>(R.id.appointment_accept).visibility = View.GONE
                    findViewById<Button>(R.id.appointment_reject).visibility = View.GONE
                }
            }
        }
        // Stays empty when overallStatus is non-null but matches none of the branches, so the row
        // then shows the pretext with an empty status.
        var appointmentStatus = ""
        if (appointment.overallStatus == null) {
            findViewById<TextView>(R.id.appointment_status_row).text = getString(R.string.appointment_status_pretext, "-");
        } else {

            when {
                appointment.overallStatus == Constants.PENDING -> appointmentStatus = getString(R.string.pending_appointment)
                appointment.overallStatus == Constants.FINISHED -> appointmentStatus = getString(R.string.finished_appointment)
                appointment.overallStatus == Constants.APPROVED -> {
                    appointmentStatus = getString(R.string.approved_appointment)
                    // canChat defaults to true when the configuration, its appointmentConfig or
                    // its canChat value is missing. Example: a null config gives canChat = true,
                    // so the icon is shown. The icon is only ever made visible here, never hidden.
                    val config = viewmodel.configuration;
                    var canChat = true;
                    if (config?.appointmentConfig?.canChat != null)
                        canChat = config?.appointmentConfig?.canChat!!;

                    if (canChat)
                        findViewById<TextView>(R.id.img_chat_icon).visibility = View.VISIBLE

                }
                appointment.overallStatus == Constants.REJECTED -> appointmentStatus = getString(R.string.rejected_appointment)
                appointment.overallStatus == Constants.DELETED -> appointmentStatus = getString(R.string.deleted_appointment)

            }
            findViewById<TextView>(R.id.appointment_status_row).text = getString(R.string.appointment_status_pretext, "$appointmentStatus");
        }
        // A non-empty list is added with addItems(true, ...) and the results are shown. A null or
        // empty list shows the no-services message instead.
        if (appointmentResponse.serviceNames != null && !appointmentResponse.serviceNames?.isEmpty()!!) {
            adapter.addItems(true, appointmentResponse.serviceNames!!)
            showResults()
        } else
            showError(getString(R.string.no_services_found))


    }

    /**
     * Returns true for every item, so the activity consumes all menu selections; only the home
     * item acts, by going back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
            else -> {
                // Do nothing
            }
        }
        return true
    }

}

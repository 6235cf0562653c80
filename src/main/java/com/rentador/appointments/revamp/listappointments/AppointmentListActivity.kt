/*
 * Screen that lists a patient's appointments. onCreate passes the token, tenant id, patient id and
 * patient name from the launching intent into AppointmentListViewModel, asks it for all
 * appointments, then observes its response state: a blocking progress dialog shows while loading
 * and closes on success or error.
 */
package com.rentador.appointments.revamp.listappointments

import android.app.ProgressDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.rentador.appointments.R
import com.rentador.appointments.revamp.listappointments.models.AppointmentUIModel
import com.rentador.appointments.revamp.listappointments.viewmodels.AppointmentListViewModel

class AppointmentListActivity : AppCompatActivity() {

    /**
     * Obtained through ViewModelProviders scoped to this activity, so the same instance comes back
     * across configuration changes; lazy delays the lookup until onCreate first uses it.
     */
    private val viewModel: AppointmentListViewModel by lazy {
        ViewModelProviders.of(this).get(AppointmentListViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_appointments)
        // The four extras are read by fixed keys, and any key missing from the intent gives null.
        viewModel.initialize(intent.getStringExtra("COM.APPOINTMENT.TOKEN"),
                intent.getStringExtra("COM.APPOINTMENT.TENANT_ID"),
                intent.getStringExtra("COM.APPOINTMENT.PATIENT_ID"),
                intent.getStringExtra("COM.APPOINTMENT.PATIENT_NAME"))
        // The screen always shows the first page, also when a retained view model has moved its
        // offset on.
        viewModel.getAllAppointments(0)
        setUpDataObservers()
    }


    private fun setUpDataObservers() {
        // Every state change shares this one dialog, so the dismiss in Success or Error closes the
        // dialog shown on IsLoading; it is not cancelable, so the user cannot close it while
        // loading.
        val progressDialog = ProgressDialog(this)
        progressDialog.isIndeterminate = true
        progressDialog.setCancelable(false)
        progressDialog.setMessage("Please wait")
        viewModel.appointmentListResponse.observe(this, Observer<AppointmentListViewModel.AppointmentListResponse> {
            when (it) {
                is AppointmentListViewModel.AppointmentListResponse.Success -> {
                    progressDialog.dismiss()
                    showData(it.appointments)
                }
                is AppointmentListViewModel.AppointmentListResponse.Error -> {
                    progressDialog.dismiss()
                }
                is AppointmentListViewModel.AppointmentListResponse.IsLoading -> {
                    progressDialog.show()
                }
            }
        })

    }

    private fun showData(appointments: List<AppointmentUIModel>) {

    }
}

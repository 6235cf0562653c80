/*
 * Lets a patient request an appointment. Auth token, tenant, patient id and name come from the
 * launching intent and go to a view model, and the screen then observes two LiveData streams from
 * it: service categories and appointment-creation status. Tapping a category opens a dialog
 * fragment, and the services picked there come back through onSelectedServices. The date and time
 * pickers both write into the one shared Calendar cal. Submitting sends cal's millis only when
 * both inputs are filled; success closes the screen and failure offers a retry.
 */
package com.rentador.appointments.requestAppointment

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.MenuItem
import android.view.View

import client.appointment.models.RequestAppointment

import com.rentador.android.views.helpers.ClickListener
import com.rentador.android.views.helpers.RecyclerTouchListener
import com.rentador.appointments.R
import com.rentador.appointments.helpers.DialogHelper
import com.rentador.appointments.helpers.NotificationDateHelper
import com.rentador.appointments.requestAppointment.categoryServiceList.CategoryListFragment
import com.rentador.appointments.requestAppointment.model.CategoryUIModel

import java.util.Calendar
import java.util.Locale

import kotlinx.android.synthetic.main.activity_request_appointment.*

import org.jetbrains.anko.alert

class RequestAppointmentActivity : AppCompatActivity(), CategoryListFragment.SelectedServiceListener {

    /**
     * Called back by CategoryListFragment with the chosen services and hands the model straight to
     * the view model.
     */
    override fun onSelectedServices(model: CategoryUIModel) {
        viewModel.updateCategories(model)
    }

    /**
     * Created empty and attached to the recycler only in showResults; the touch handler reads
     * items from it by position.
     */
    private val adapter = CategoryAdapter(null)

    /**
     * Built on first use, and the same instance is shown on IsLoading and hidden by the success
     * and error handlers.
     */
    private val progressDialog by lazy {
        DialogHelper.showProgressDialog(this)
    }

    /**
     * Scoped to this activity by ViewModelProviders, so it outlives configuration changes; lazy
     * creation waits until onCreate first touches it.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this).get(RequestAppointmentViewModel::class.java)
    }

    /**
     * Intent extra keys a caller should set; getStringExtra yields null for any key left out.
     */
    companion object {
       const val AUTH_TOKEN_KEY = "COM.APPOINTMENT.TOKEN"
       const val TENANT_ID_KEY = "COM.APPOINTMENT.TENANT_ID"
       const val PATIENT_ID_KEY = "COM.APPOINTMENT.PATIENT_ID"
       const val PATIENT_NAME_KEY = "COM.APPOINTMENT.PATIENT_NAME"

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_request_appointment)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Runs before setUpdataObserver so the view model has its credentials before any stream is
        // observed.
        viewModel.initialize(intent.getStringExtra(AUTH_TOKEN_KEY), intent.getStringExtra(TENANT_ID_KEY),intent.getStringExtra(PATIENT_ID_KEY),
                intent.getStringExtra(PATIENT_NAME_KEY))

        fab.setOnClickListener {
            postAppointment()
        }

        // The pull gesture only stops the spinner and starts no reload.
        service_category_list.setOnRefreshListener{
            service_category_list.setRefreshing(false)
        }

        setUpdataObserver()
        setUpRecyclerTouchListener()
        setUpAppointmentDatePicker()
        setUpAppointmentTimePicker()
    }

    /**
     * Both checks always run, so an empty date and an empty time are flagged together rather than
     * one at a time.
     */
    private fun postAppointment() {
        var proceed = true
        if (request_appointment_time_input.text.isNullOrEmpty()) {
            request_appointment_time_layout.error = getString(R.string.please_select_time_for_appointment)
            proceed = false
        }
        if (request_appointment_date_input.text.isNullOrEmpty()) {
            request_appointment_date_layout.error = getString(R.string.please_select_date_for_appointment)
            proceed = false
        }

        if (proceed) {
            // cal carries whatever date and time the pickers last set; a field never picked keeps
            // the value cal started with.
            viewModel.createAppointment(cal.timeInMillis)
        }
    }

    private fun setUpdataObserver() {
        // Success fills the list, Error shows the message with an offline icon, IsLoading shows
        // the list's loader.
        viewModel.serviceCategories.observe(this, Observer{
            when (it) {
                is ServiceCategoryResponse.Success -> {
                    showResults(it.list)
                }
                is ServiceCategoryResponse.Error -> {
                    service_category_list.showError(it.message, R.drawable.ic_cloud_off_black_24dp)
                }
                is ServiceCategoryResponse.IsLoading -> {
                    service_category_list.showLoader()
                }
            }
        })

        // IsLoading shows the progress dialog; the Success and Error handlers hide it before
        // showing their alert.
        viewModel.postAppointmentStatus.observe(this, Observer {
            when (it) {
                is CreateAppointmentServiceResponse.Success -> {
                    showStatusSuccess(it.message, it.appointmentId)
                }
                is CreateAppointmentServiceResponse.IsLoading -> {
                    progressDialog.show()
                }
                is CreateAppointmentServiceResponse.Error -> {
                    showStatusError(it.message, it.requestAppointment)

                }
            }
        })
    }

    private fun setUpRecyclerTouchListener() {
        service_category_list.recyclerView.addOnItemTouchListener(
        RecyclerTouchListener(this, service_category_list.recyclerView, object : ClickListener {
            override fun onClick(view: View, position: Int) {
                try {
                    // A bad position is caught and printed, so such a tap opens nothing.
                    val model = adapter.getItem(position)
                    // The fragment gets the same auth token the view model was given.
                    val fragment = CategoryListFragment.newInstance(model, intent.getStringExtra(AUTH_TOKEN_KEY))
                    fragment.show(supportFragmentManager, fragment.tag)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onLongClick(view: View, position: Int) {

            }
        }))
    }

    private fun showResults(list: List<CategoryUIModel>) {
        // Adapter and layout manager are reassigned on every Success.
        service_category_list.recyclerView.adapter = adapter
        service_category_list.recyclerView.layoutManager = LinearLayoutManager(this)
        adapter.addItems(true, list)
        service_category_list.showResults()

    }

    /**
     * Starts at the current moment. The date listener sets only year, month and day, and the time
     * listener only hour and minute, so each picker keeps the other's fields.
     */
    val cal: Calendar = Calendar.getInstance(Locale.getDefault())

    /**
     * monthOfYear arrives zero-based, matching Calendar.MONTH, so it is stored without adjustment.
     */
    private val dateSetListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
        cal.set(Calendar.YEAR, year)
        cal.set(Calendar.MONTH, monthOfYear)
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        updateDateInView()
    }

    private val timeSetListener = TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
        cal.set(Calendar.HOUR_OF_DAY, hourOfDay)
        cal.set(Calendar.MINUTE, minute)
        updateTimeInView()
    }

    private fun setUpAppointmentDatePicker() {
        request_appointment_date_input.setOnClickListener{
           val dateDialog =  DatePickerDialog(this, dateSetListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH))

            // minDate is the present moment on every open, so today and any later date stay
            // selectable.
            dateDialog.datePicker.minDate = System.currentTimeMillis()
            dateDialog.show()
        }
    }

    private fun updateDateInView() {
        request_appointment_date_input.setText(NotificationDateHelper.getDateByLocale(cal.timeInMillis))
    }

    private fun setUpAppointmentTimePicker() {
        request_appointment_time_input.setOnClickListener{
            val timeDialog =  TimePickerDialog(this, timeSetListener, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE),
                    false)
            timeDialog.show()
        }
    }

    private fun updateTimeInView() {
        request_appointment_time_input.setText(NotificationDateHelper.getTimeByLocale(cal.timeInMillis))
    }

    /**
     * The OK button dismisses the alert and finishes the activity, returning to the caller.
     */
    private fun showStatusSuccess(message: String, appointmentId: String?) {
        DialogHelper.hideProgressDialog(progressDialog)
        alert(message, getString(R.string.appointment_created)) {
            positiveButton(R.string.btn_ok) {
                it.dismiss()
                finish()
            }

        }.show()

    }

    /**
     * Retry resends the failed RequestAppointment through postdata rather than building a new one
     * from cal; Cancel only closes the alert.
     */
    private fun showStatusError(error: String, request: RequestAppointment) {
        DialogHelper.hideProgressDialog(progressDialog)
        alert(error, getString(R.string.error)) {
            positiveButton(R.string.btn_retry) {
                viewModel.postdata(request)
            }

            negativeButton(R.string.btn_cancel) {

            }

        }.show()
    }

    /**
     * The toolbar's up arrow acts as back; true is returned for every item, so no menu selection
     * is passed on to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return true
    }
}

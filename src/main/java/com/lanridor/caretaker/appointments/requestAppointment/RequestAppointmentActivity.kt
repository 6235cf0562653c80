/*
 * Lets a caretaker request an appointment for a patient by picking service categories, a date and
 * a time, then submitting them through RequestAppointmentViewModel. onCreate passes the patient id
 * and name from the intent to the view model, then wires the submit button, the category list and
 * the two pickers. Category results and submit status come back through two LiveData observers and
 * are shown as a loader, an error view, the list, a progress dialog or an alert. The date and time
 * pickers write into one shared Calendar, whose millisecond value is what gets submitted.
 */
package com.lanridor.caretaker.appointments.requestAppointment

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.MenuItem
import android.view.View
import com.rentador.android.views.fragments.RentadorRecyclerView
import com.rentador.android.views.helpers.ClickListener
import com.rentador.android.views.helpers.RecyclerTouchListener
import com.rentador.appointments.helpers.DialogHelper
import com.rentador.appointments.helpers.NotificationDateHelper
import com.lanridor.caretaker.R
import com.lanridor.caretaker.appointments.requestAppointment.categoryServiceList.CategoryListFragment
import com.lanridor.caretaker.appointments.requestAppointment.model.CategoryUIModel
import client.appointment.models.RequestAppointment
import kotlinx.android.synthetic.main.activity_request_appointment.*
import org.jetbrains.anko.alert
import java.util.Calendar
import java.util.Locale

class RequestAppointmentActivity : AppCompatActivity(), CategoryListFragment.SelectedServiceListener {

    /**
     * Created once with no items and reused. showResults attaches it to the recycler and fills it.
     * Row taps read items back from it by position.
     */
    private val adapter = CategoryAdapter(null)

    /**
     * Built lazily on the first IsLoading status. Both status handlers hide this same instance.
     */
    private val progressDialog by lazy { DialogHelper.showProgressDialog(this) }

    /**
     * Called by the category bottom sheet when the user chooses services. The choice is forwarded
     * to the view model.
     */
    override fun onSelectedServices(model: CategoryUIModel) {
        viewModel.updateCategories(model)
    }

    val viewModel: RequestAppointmentViewModel by lazy {
        ViewModelProviders.of(this).get(RequestAppointmentViewModel::class.java)
    }

    /**
     * Shared by both pickers and postAppointment, and it starts at the current moment. The date
     * listener sets only year, month and day, and the time listener sets only hour and minute, so
     * each keeps the other's fields. Seconds and milliseconds stay as they were when the activity
     * was created.
     */
    val cal = Calendar.getInstance(Locale.getDefault())

    @SuppressLint("RestrictedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_request_appointment)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // getStringExtra returns null when a key is absent, so either value may reach the view
        // model as null.
        viewModel.initialize(
                patientId = intent.getStringExtra(PATIENT_ID_KEY),
                patientName = intent.getStringExtra(PATIENT_NAME_KEY)
        )
        fab.setOnClickListener { postAppointment() }
        // Pull-to-refresh only stops the spinner; it triggers no reload.
        service_category_list.setOnRefreshListener {
            service_category_list.isRefreshing = false
        }
        setUpdataObserver()
        setUpRecyclerTouchListener()
        setUpAppointmentDatePicker()
        setUpAppointmentTimePicker()
    }

    private fun postAppointment() {
        // Both checks always run, so an empty date and an empty time each show their own error at
        // the same time.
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
            // The value is the local moment in cal. For example, a picked date plus 2:30 PM gives
            // the epoch milliseconds of 14:30 on that day.
            viewModel.createAppointment(cal.timeInMillis)
        }
    }

    private fun setUpdataObserver() {
        // Maps each category state to the list widget: Error shows the message with an offline
        // icon, IsLoading shows the loader, and Success fills the adapter.
        viewModel.serviceCategories.observe(this,
                Observer {
                    when (it) {
                        is ServiceCategoryResponse.Error -> service_category_list.showError(it.message, R.drawable.ic_cloud_off_black_24dp)
                        is ServiceCategoryResponse.IsLoading -> service_category_list.showLoader()
                        is ServiceCategoryResponse.Success -> showResults(it.list)
                    }
                }
        )
        viewModel.postAppointmentStatus.observe(this,
                Observer {
                    when (it) {
                        is CreateAppointmentServiceResponse.Error -> showStatusError(it.message, it.requestAppointment)
                        is CreateAppointmentServiceResponse.Success -> showStatusSuccess(it.message, it.appointmentId)
                        is CreateAppointmentServiceResponse.IsLoading -> progressDialog.show()
                    }
                }
        )


    }

    private fun setUpRecyclerTouchListener() {
        service_category_list.recyclerView.addOnItemTouchListener(RecyclerTouchListener(this,
                service_category_list.recyclerView, object : ClickListener {
            override fun onClick(view: View, position: Int) {
                try {
                    // Looks up the tapped row in the adapter. Any failure in the lookup or showing
                    // the sheet is printed, and the tap is then ignored.
                    val bottomSheetDialogFragment = CategoryListFragment.newInstance(category = adapter.getItem(position))
                    bottomSheetDialogFragment.show(supportFragmentManager, bottomSheetDialogFragment.tag)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onLongClick(view: View, position: Int) {

            }
        }))
    }

    /**
     * Runs on every Success, so the adapter and a new layout manager are assigned again each time.
     */
    private fun showResults(list: List<CategoryUIModel>) {
        service_category_list.recyclerView.adapter = adapter
        service_category_list.recyclerView.layoutManager = LinearLayoutManager(this)
        adapter.addItems(true, list)
        service_category_list.showResults()
    }

    private fun setUpAppointmentDatePicker() {
        request_appointment_date_input.setOnClickListener {
            val datePickerDialog = DatePickerDialog(this,
                    dateSetListener, cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH))
            // The lowest allowed date is today, whatever date was chosen before.
            datePickerDialog.datePicker.minDate = System.currentTimeMillis()
            datePickerDialog.show()
        }
    }

    private val dateSetListener =
            DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                cal.set(Calendar.YEAR, year)
                cal.set(Calendar.MONTH, monthOfYear)
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                updateDateInView()
            }

    private fun updateDateInView() {
        request_appointment_date_input.setText(NotificationDateHelper.getDateByLocale(cal.timeInMillis))
    }

    private fun setUpAppointmentTimePicker() {
        request_appointment_time_input.setOnClickListener {
            val timePickerDialog = TimePickerDialog(this,
                    timeSetListener,
                    cal.get(Calendar.HOUR_OF_DAY),
                    cal.get(Calendar.MINUTE), false)
            timePickerDialog.show()
        }
    }

    private val timeSetListener =
            TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
                cal.set(Calendar.HOUR_OF_DAY, hourOfDay)
                cal.set(Calendar.MINUTE, minute)
                updateTimeInView()
            }

    private fun updateTimeInView() {
        request_appointment_time_input.setText(NotificationDateHelper.getTimeByLocale(cal.timeInMillis))
    }


    private fun showStatusSuccess(message: String, appointmentId: String?) {
        DialogHelper.hideProgressDialog(progressDialog)
        val title = getString(R.string.appointment_created)
        // The OK button closes the dialog and finishes the activity, returning to the previous
        // screen.
        alert(message, title){
            positiveButton(com.rentador.appointments.R.string.btn_ok){
                it.dismiss()
                finish()
            }
        }.show()
    }

    private fun showStatusError(error: String, request: RequestAppointment) {
        DialogHelper.hideProgressDialog(progressDialog)
        alert(error, getString(R.string.error)) {
            // Retry posts again the same request object carried by the error, so it does not
            // re-read cal. Cancel only closes the alert.
            positiveButton(com.rentador.appointments.R.string.btn_retry) {
                viewModel.postdata(request)
            }
            negativeButton(com.rentador.appointments.R.string.btn_cancel) {
            }
        }.show()

    }

    /**
     * Up navigation acts as Back. The method returns true for every item, so no menu event is
     * passed on.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return true
    }

    companion object {

        /**
         * Intent extra keys that a caller must set; onCreate reads them.
         */
        const val PATIENT_ID_KEY = "COM.APPOINTMENT.PATIENT_ID"
        const val PATIENT_NAME_KEY = "COM.APPOINTMENT.PATIENT_NAME"
    }
}

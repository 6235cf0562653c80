/*
 * Runs the appointment-request screen. It passes the session extras to the view model, loads
 * service categories into a pager, lets the user pick a date and choose services per category, and
 * then submits the chosen date, time slot and service ids. Requests go out through view model
 * calls, and results come back through three LiveData observers that share one progress dialog.
 * The calendar field `cal` is shared state: setUpActions moves it to tomorrow before the date
 * picker reads it, the date listener overwrites it, and createAppointment reads it to build the
 * start time. Service choices return through onActivityResult with request code 2001, which
 * refills both the selected list and the id list that validation checks.
 */
package com.rentador.appointments.revamp.requestappointment

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.view.ViewCompat
import android.support.v7.app.AppCompatActivity
import android.text.Html
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.Window
import android.widget.Button
import android.widget.TextView

import client.appointment.models.RequestAppointment

import com.rentador.appointments.R
import com.rentador.appointments.revamp.requestappointment.adapters.SelectedServiceAdapter
import com.rentador.appointments.revamp.requestappointment.adapters.ServiceCategoryAdapter
import com.rentador.appointments.revamp.requestappointment.adapters.TimeSlotAdapter
import com.rentador.appointments.revamp.requestappointment.models.ServiceCategoryUIModel
import com.rentador.appointments.revamp.requestappointment.models.ServiceUIModel
import com.rentador.appointments.revamp.requestappointment.viewmodels.AppointmentRequestViewModel
import com.rentador.appointments.revamp.utils.AppointmentDateHelper
import com.rentador.appointments.revamp.utils.AppointmentUtils

import kotlinx.android.synthetic.main.activity_appointment_request.*

import java.util.Calendar
import java.util.Locale

class AppointmentRequestActivity : AppCompatActivity(), ServiceCategoryAdapter.OnCategoryClickListener {
    /**
     * If a category's services are not loaded yet, they are fetched first, and the serviceCategory
     * observer opens the chooser once the details arrive. Both paths end in the same 2001 request.
     */
    override fun categorySelected(position: Int) {
        if (serviceCategoryAdapter.getItemAtPosition(position).services.isEmpty())
            viewModel.getServices(serviceCategoryAdapter.getItemAtPosition(position))
        else
            startActivityForResult(
                Intent(this, SelectServiceActivity::class.java)
                    .putExtra(
                        "SERVICE_CATEGORY_DETAILS",
                        serviceCategoryAdapter.getItemAtPosition(
                            position
                        )
                    ), 2001
            )
    }

    /**
     * View model for requesting appointment
     */
    private val viewModel: AppointmentRequestViewModel by lazy {
        ViewModelProviders.of(this).get(AppointmentRequestViewModel::class.java)
    }

    /**
     * Stays null until the user picks a date; validateAppointment treats null as no date chosen.
     */
    private var dateSelected: String? = null
    /**
     * Epoch millis returned by viewModel.getTime, which combines the selected slot with the date
     * held in `cal`.
     */
    private var dateTimeSelected: Long = 0L
    /**
     * Kept in step with selectedServices; these ids are what get checked for emptiness and sent to
     * createAppointment.
     */
    private val selectedServiceIds: ArrayList<String> = arrayListOf()
    /**
     * Declared as var because onActivityResult replaces it with the returned list before handing
     * that list to the adapter.
     */
    private var selectedServices: ArrayList<ServiceUIModel> = arrayListOf()

    internal val serviceCategoryAdapter =
        ServiceCategoryAdapter(arrayListOf(), this)
    private val timeSlotAdapter = TimeSlotAdapter(this)
    private val selectedServicesAdapter = SelectedServiceAdapter(this, selectedServices)

    /**
     * Shared calendar: setUpActions moves it forward one day, the date listener overwrites its
     * date, and createAppointment reads it to build the start time.
     */
    private val cal: Calendar = Calendar.getInstance(Locale.getDefault())

    /**
     * Only year, month and day change, so the time-of-day fields keep the values from when `cal`
     * was created. Setting the formatted date also clears any earlier "no date" error.
     */
    private val dateSetListener: DatePickerDialog.OnDateSetListener =
        DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            cal.set(Calendar.YEAR, year)
            cal.set(Calendar.MONTH, monthOfYear)
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)

            dateSelected = AppointmentDateHelper.getDateByLocale(cal.timeInMillis)
            txt_date.error = null
            txt_date.text = dateSelected
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, because window features cannot be requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_appointment_request)

        val bearerToken = intent.getStringExtra("COM.APPOINTMENT.TOKEN")
        val tenantId = intent.getStringExtra("COM.APPOINTMENT.TENANT_ID")
        val patientId = intent.getStringExtra("COM.APPOINTMENT.PATIENT_ID")
        val patientName = intent.getStringExtra("COM.APPOINTMENT.PATIENT_NAME")
        // Must run before getServiceCategories, because the view model needs the token and ids
        // before it issues that request.
        viewModel.initialize(bearerToken, tenantId, patientId, patientName)
        viewModel.getServiceCategories()

        fillUI()
        setUpActions()
        // Observers are registered last; LiveData still hands its latest value to a newly active
        // observer, so a result posted earlier is delivered.
        setUpDataObservers()
    }

    /**
     * View data fill out
     */
    private fun fillUI() {
        val patientNm = viewModel.patientName
        // The name is wrapped in bold tags and parsed by Html.fromHtml, so it appears in bold with
        // an exclamation mark after the label text.
        val patientName =
            getString(R.string.text_patient_name) + "<b>" + patientNm + "!</b>"
        txt_patient_name.text = Html.fromHtml(patientName)

        vwPager_timeSlots.adapter = timeSlotAdapter
        vwPager_timeSlots.clipToPadding = false
        // Consuming every touch event stops the time-slot pager from being swiped or dragged.
        vwPager_timeSlots.setOnTouchListener { _, _ -> true }

        vwPager_serviceCategory.adapter = serviceCategoryAdapter
        vwPager_serviceCategory.clipToPadding = false
        // With two or fewer categories, only ACTION_MOVE events are swallowed, so the pager cannot
        // be dragged but taps still reach it.
        vwPager_serviceCategory.setOnTouchListener { _, ev ->
            if (serviceCategoryAdapter.count <= 2 && ev.action == MotionEvent.ACTION_MOVE)
                true
            else false
        }

        vwPager_selectedServices.adapter = selectedServicesAdapter
        vwPager_selectedServices.clipToPadding = false
        // Same two-item drag rule as the category pager.
        vwPager_selectedServices.setOnTouchListener { _, ev ->
            if (selectedServicesAdapter.count <= 2 && ev.action == MotionEvent.ACTION_MOVE)
                true
            else false
        }

        nestedScrollView_requestAppoitnment.isSmoothScrollingEnabled = true;
        // Turning off nested scrolling on the category pager leaves vertical scrolling to the
        // enclosing NestedScrollView.
        ViewCompat.setNestedScrollingEnabled(vwPager_serviceCategory, false)
    }

    /**
     * UI Actions
     */
    private fun setUpActions() {
        // Runs once at setup, so the picker first opens on tomorrow and minDate blocks today and
        // earlier days. Because the listener later rewrites `cal`, reopening the picker makes the
        // last picked date the default, while the minimum is always worked out as tomorrow.
        cal.add(Calendar.DATE, 1)
        lyt_date.setOnClickListener {
            val datePickerDialog =
                DatePickerDialog(
                    this, dateSetListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                    cal.get(Calendar.DATE)
                )
            datePickerDialog.datePicker.minDate =
                Calendar.getInstance(Locale.getDefault()).apply { add(Calendar.DATE, 1) }.timeInMillis
            datePickerDialog.show()
        }

        btn_requestAppointment.setOnClickListener {
            createAppointment()
        }
    }

    //region Create appointment

    /**
     * Creates the appointment
     */
    private fun createAppointment() {
        // Nothing is sent unless validation passes; otherwise errors are shown on the fields.
        if (validateAppointment()) {
            val slot = timeSlotAdapter.selectedItem
            dateTimeSelected = viewModel.getTime(slot, cal)
            viewModel.createAppointment(dateTimeSelected, selectedServiceIds)
        }
    }

    /**
     * Validation check for the appointment
     */
    private fun validateAppointment(): Boolean {
        // The date is checked first, and services are checked only when a date exists, so each tap
        // shows at most one error.
        var isValid = true
        if (dateSelected != null) {
            if (selectedServiceIds.isEmpty()) {
                txt_servicesLabel.error = getString(R.string.text_error_services)
                AppointmentUtils.showSnackBar(
                    txt_servicesLabel,
                    getString(R.string.text_error_services)
                )
                isValid = false
            }
        } else {
            txt_date.error = getString(R.string.text_error_date)
            AppointmentUtils.showSnackBar(txt_date, getString(R.string.text_error_date))
            isValid = false
        }
        return isValid
    }

    /**
     * Shows the success message of the appointment created
     */
    internal fun showSuccessDialog(appointmentResponse: RequestAppointment) {
        val inflater = LayoutInflater.from(this)
        // Inflated with a null parent because the dialog supplies the container through setView.
        val success = inflater.inflate(R.layout.layout_appointment_success, null)
        val appointmentDialog = AlertDialog.Builder(this).create()

        val btnSuccess = success.findViewById(R.id.btn_appointmentSuccessContinue) as Button
        val txtSuccessMsg = success.findViewById(R.id.txt_appointmentSuccess) as TextView
        val txtTime = success.findViewById(R.id.txt_appointmentTime) as TextView
        val txtDate = success.findViewById(R.id.txt_appointmentDate) as TextView

        txtSuccessMsg.text = getString(
            R.string.text_appointment_success,
            viewModel.patientName
        )
        txtTime.text = AppointmentDateHelper.getTimeByLocale(appointmentResponse.startTime)
        txtDate.text = AppointmentDateHelper.getDateByLocale(appointmentResponse.startTime)

        // Continue closes both the dialog and the activity, which ends the request flow.
        btnSuccess.setOnClickListener {
            appointmentDialog.dismiss()
            finish()
        }
        appointmentDialog.setView(success)
        appointmentDialog.show()
    }
    //endregion

    //region Observers
    /**
     * Sets up observers to watch the data from view model
     */
    private fun setUpDataObservers() {

        // One dialog is shared by all three observers: each IsLoading state shows it, and each
        // Success or Error state dismisses it.
        val dlgProgress = ProgressDialog(this)
        dlgProgress.isIndeterminate = false
        dlgProgress.setCancelable(false)
        dlgProgress.setMessage(getString(R.string.text_req_appointment_progress))

        viewModel.serviceCategories.observe(this, Observer {
            when (it) {
                is AppointmentRequestViewModel.ServiceCategoryResponse.Success -> {
                    dlgProgress.dismiss()
                    showServiceCategories(it.list)
                }
                is AppointmentRequestViewModel.ServiceCategoryResponse.Error -> {
                    dlgProgress.dismiss()
                    // If categories fail to load, the callback finishes the activity once the
                    // snackbar goes away.
                    Snackbar.make(vwPager_serviceCategory, "Unable to get the details", Snackbar.LENGTH_SHORT)
                        .addCallback(FinishOnSnackbarDismissed(this))
                        .show()
                }
                is AppointmentRequestViewModel.ServiceCategoryResponse.IsLoading -> {
                    dlgProgress.show()
                }
            }
        })

        viewModel.serviceCategory.observe(this, ServicesResponseObserver(this, dlgProgress))

        viewModel.createAppointmentResponse.observe(this, CreateAppointmentResponseObserver(this, dlgProgress))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            2001 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Read together with the services; it is dereferenced with !! whenever the
                    // returned service list is non-empty.
                    val selectedCategoryId = data?.getStringExtra("SELECTED_SERVICE_CATEGORY")

                    // A missing list means nothing was chosen, so both the list and the ids are
                    // cleared and validation fails until services are picked again.
                    if (data?.getParcelableArrayListExtra<ServiceUIModel>("SELECTED_SERVICES") != null) {
                        selectedServices =
                            data.getParcelableArrayListExtra<ServiceUIModel>("SELECTED_SERVICES")
                    } else {
                        selectedServices.clear()
                        selectedServiceIds.clear()
                    }

                    // The adapter is given the current list reference because selectedServices may
                    // have just been replaced.
                    selectedServicesAdapter.selectedServices = selectedServices
                    selectedServicesAdapter.notifyDataSetChanged()

                    if (selectedServices.isNotEmpty()) {
                        txt_servicesLabel.error = null
                        // The ids are rebuilt from scratch, so three returned services give
                        // exactly three ids and replace any ids from an earlier choice.
                        selectedServiceIds.clear()
                        selectedServices.forEach { s ->
                            selectedServiceIds.add(s.serviceId)
                        }
                        // Marks the returned category in the category pager with its chosen
                        // service ids.
                        serviceCategoryAdapter.updateSelectedServiceCategory(selectedCategoryId!!, selectedServiceIds)
                        txt_selectedCount.text =
                            getString(R.string.text_selectd_services_count, selectedServices.size)
                    } else {
                        selectedServiceIds.clear()
                        txt_selectedCount.text = getString(R.string.text_selected_hint)
                    }
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Shows the list of categories to pick the service
     */
    internal fun showServiceCategories(serviceCategoryList: ArrayList<ServiceCategoryUIModel>) {
        // Items are added, then the pager is notified so it redraws with the categories.
        serviceCategoryAdapter.addItems(serviceCategoryList)
        serviceCategoryAdapter.notifyDataSetChanged()
    }

    //endregion
}

/*
 * Collects a new patient's details from a form, checks them and creates the patient through two
 * chained network calls. The save menu item runs validateFiels, which copies names, phone and
 * height into fields. savePatientProfile then reads those fields, along with the email, the
 * measurements, the timezone and the birth timestamp, and posts a User. On success,
 * assignNewUserToCaretaker links the new user to the signed-in caretaker and closes the screen.
 * Any failure shows an error dialog. The timezone spinner and the date picker callback write
 * timezoneId and dobInLong as the user interacts, so both are read only at save time.
 */
package com.lanridor.caretaker.create_patient

import android.arch.lifecycle.ViewModelProviders
import android.rentador.com.database.internalportalconfig.InternalPortalConfigDb
import android.rentador.com.database.internalportalconfig.model.InternalPortalConfig
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.rentador.com.database.session.SessionDatabase
import android.support.v4.app.DialogFragment
import android.support.v4.util.Pair
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.util.Patterns
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import client.caretaker.CareTaker
import client.patient.models.Measurement
import client.users.UsersApi
import client.users.models.User
import client.users.models.UserSettings

import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker
import com.lanridor.caretaker.R
import com.lanridor.caretaker.sublimepicker.SublimePickerFragment
import com.lanridor.caretaker.utils.CTUtility
import com.lanridor.caretaker.utils.CaretakerConstants
import com.lanridor.caretaker.utils.DateUtil

import java.util.ArrayList
import java.util.Arrays
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CreatePatientProfileActivity : AppCompatActivity(), SublimePickerFragment.Callback {

    /**
     * Created lazily so the provider is asked only once the activity exists. Its session supplies
     * the group, tenant and user ids and the session id that both requests send.
     */
    private val viewmodel: CreatePatientViewmodel by lazy {
        ViewModelProviders.of(this).get(CreatePatientViewmodel::class.java)
    }


    /**
     * Formatted birth date. It is set to today in onCreate, but it reaches the profDOB view only
     * from the picker callback.
     */
    private var dateText: String? = null
    private var ageString: String? = null
    /**
     * Filled by validateFiels and read by savePatientProfile, so it holds the number only after
     * validation has run.
     */
    private var phoneNumber: String? = null
    /**
     * Raw text of the height box. validateFiels guarantees it is non-empty, and savePatientProfile
     * parses it as a float in centimetres.
     */
    private var heightUnitText: String? = null
    /**
     * Timezone ID chosen in the spinner. It stays null until the selection listener fires, and
     * validateFiels refuses to save while it is null.
     */
    private var timezoneId: String? = null
    private var firstName: String? = null
    private var lastName: String? = null
    private var email: String? = null
    private var genderAdapter: ArrayAdapter<String>? = null
    private var bloodAdapter: ArrayAdapter<String>? = null
    /**
     * Every available timezone ID with the device zone appended last. Spinner positions index
     * straight into this list.
     */
    internal var timezoneIdList: List<String>? = null
    /**
     * Birth date as epoch milliseconds. It defaults to the moment onCreate ran and is replaced
     * when the user picks a date.
     */
    private var dobInLong: Long? = null
    /**
     * May be null, so every label that uses its patient term falls back to "Patient".
     */
    private var internalPortalConfig: InternalPortalConfig? = null

    /**
     * Builds a fresh options object on each read with only the date picker enabled. The first
     * value of the pair is true whenever the OR'd display flags are non-zero.
     */
    internal val options: android.support.v4.util.Pair<Boolean, SublimeOptions>
        get() {
            val options = SublimeOptions()
            var displayOptions = 0

            displayOptions = displayOptions or SublimeOptions.ACTIVATE_DATE_PICKER
            options.setDisplayOptions(displayOptions)

            options.setPickerToShow(SublimeOptions.Picker.DATE_PICKER)


            return android.support.v4.util.Pair(displayOptions != 0, options)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_profile)
        // Looked up by the session's tenant in the local database. The result can be null, which is why
        // later reads go through safe calls.
        internalPortalConfig = InternalPortalConfigDb.getInstance(this).internalPortalConfigDao()
            .get(SessionDatabase.getInstance(this).sessionDao().getCurrentSession().tenantId)

        // Must run after the config lookup, because the toolbar title uses the configured patient
        // term.
        initiateActionBar()
        populateTimeZonesInSpinner()


        // getView is overridden so the closed spinner shows 14sp black, left-aligned text.
        // Drop-down rows keep the layout's own look because getDropDownView is not overridden.
        bloodAdapter = object : ArrayAdapter<String>(applicationContext, R.layout.spinner_rentador_drop_down, resources.getStringArray(R.array.blood_groups)) {

            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val v = super.getView(position, convertView, parent)

                (v as TextView).textSize = 14f
                v.setTextColor(Color.BLACK)

                v.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                return v
            }
        }
        findViewById<Spinner>(R.id.profBgrp).adapter = bloodAdapter
        // Tints the spinner background, including its arrow, black.
        findViewById<Spinner>(R.id.profBgrp).background.setColorFilter(resources.getColor(R.color.black), PorterDuff.Mode.SRC_ATOP)

        // Styled like the blood group adapter. validateFiels rejects any selected entry that
        // equals the select_gender prompt text.
        genderAdapter = object : ArrayAdapter<String>(applicationContext, R.layout.spinner_rentador_drop_down, resources.getStringArray(R.array.genders_array)) {

            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val v = super.getView(position, convertView, parent)

                (v as TextView).textSize = 14f
                v.setTextColor(Color.BLACK)

                v.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                return v
            }
        }
        findViewById<Spinner>(R.id.spnrprofgend).adapter = genderAdapter
        findViewById<Spinner>(R.id.spnrprofgend).background.setColorFilter(resources.getColor(R.color.black), PorterDuff.Mode.SRC_ATOP)

        // Gives dobInLong a value even if the picker is never used. Saving still requires profDOB
        // to show text, and only the picker sets that text.
        val cal = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault())
        dobInLong = cal.time.time
        dateText = DateUtil.getStringFromDate(cal.time)

        // Each tap creates a new picker that reports back to this activity. The chosen date
        // arrives in onDateTimeRecurrenceSet.
        findViewById<TextView>(R.id.profDOB).setOnClickListener {
            val pickerFrag = SublimePickerFragment()
            pickerFrag.setCallback(this@CreatePatientProfileActivity)

            // Options
            val optionsPair = options

            // Since options always sets the date picker flag, this branch runs only if that flag
            // were zero.
            if (optionsPair.first != true) { // If options are not valid
                Toast.makeText(applicationContext, R.string.no_pickers_activated, Toast.LENGTH_SHORT).show()
            } else {
                // If options are valid

                val bundle = Bundle()
                // Passed as fragment arguments because Android restores a fragment's arguments
                // bundle when it re-creates the fragment.
                bundle.putParcelable("SUBLIME_OPTIONS", optionsPair.second)
                pickerFrag.arguments = bundle

                pickerFrag.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                pickerFrag.show(supportFragmentManager, "SUBLIME_PICKER")
            }
        }
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.create_patient_profile, menu)
        return true
    }

    /**
     * Shared by both network steps: each shows the bar before it enqueues a request and hides it
     * in both callbacks.
     */
    private fun showOrHideProgressBar(show: Boolean) {
        if (show) {
            findViewById<ProgressBar>(R.id.pb_create_patient).visibility = View.VISIBLE
        } else {
            findViewById<ProgressBar>(R.id.pb_create_patient).visibility = View.GONE
        }
    }

    /**
     * The home arrow behaves like back. Save goes ahead only when validation passes. The super
     * result is returned in every case.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.save_patient -> if (validateFiels()) {
                savePatientProfile()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Relies on validateFiels having just filled firstName, lastName, phoneNumber and
     * heightUnitText. The id is generated on the device, so every save attempt produces a
     * different id.
     */
    private fun savePatientProfile() {
        val patientProfile = User()

        patientProfile.id = UUID.randomUUID().toString()
        // Throws if the session holds no userDetails.
        patientProfile.groupId = viewmodel.session.userDetails!!.groupId
        patientProfile.firstName = firstName
        patientProfile.lastName = lastName
        // Email is checked here rather than in validateFiels. A blank or malformed address skips
        // the request and falls through to the toast at the end.
        email = findViewById<EditText>(R.id.profemail).text.toString()
        // The trim predicate removes every character up to and including a space, so "   " counts
        // as empty.
        if (email!!.trim { it <= ' ' }.isNotEmpty() && isValidEmail(email!!)) {
            patientProfile.email = email
            patientProfile.type = CaretakerConstants.PATIENTTYPE
            patientProfile.mobile = phoneNumber
            patientProfile.dateOfBirth = dobInLong
            val gender = findViewById<Spinner>(R.id.spnrprofgend)
            patientProfile.gender = gender.selectedItem.toString()
            patientProfile.timeZone = timezoneId
            val hipsSize = findViewById<EditText>(R.id.userHips).text.toString()
            val waistSize = findViewById<EditText>(R.id.userWaist1).text.toString()
            val weight = findViewById<EditText>(R.id.profWeight).text.toString()

            // Sent with default values; no setting is filled in.
            val userSettings = UserSettings()


            patientProfile.userSettings = userSettings

            val userHipSize = Measurement()
            val userWaistSize = Measurement()
            val userHeight = Measurement()
            val userWeight = Measurement()

            // Hip and waist are optional: each is attached only when its box holds something other
            // than whitespace, and both are always in centimetres.
            if (hipsSize.trim { it <= ' ' }.isNotEmpty()) {
                userHipSize.value = hipsSize.toFloatOrNull() ?: return showInvalidMeasurement()
                userHipSize.unit = CaretakerConstants.CM
                patientProfile.hipSize = userHipSize
            }


            if (waistSize.trim { it <= ' ' }.isNotEmpty()) {
                userWaistSize.unit = CaretakerConstants.CM
                userWaistSize.value = waistSize.toFloatOrNull() ?: return showInvalidMeasurement()
                patientProfile.waistSize = userWaistSize
            }


            // validateFiels already requires the weight box to be non-empty, so this branch runs
            // for any input that is not pure whitespace.
            if (weight.trim { it <= ' ' }.isNotEmpty()) {
                userWeight.unit = CaretakerConstants.KGS
                userWeight.value = weight.toFloatOrNull() ?: return showInvalidMeasurement()

            }

            // Height is always attached in centimetres, while weight is attached in kilograms.
            userHeight.value = heightUnitText?.toFloatOrNull() ?: return showInvalidMeasurement()
            userHeight.unit = CaretakerConstants.CM
            patientProfile.height = userHeight
            patientProfile.weight = userWeight

            showOrHideProgressBar(true)
            val api = UsersApi.api
            // The first argument is the session id, and the User body carries the client-generated
            // id.
            api.createPatientProfile(viewmodel.session.id, patientProfile)
                .enqueue(object : Callback<User> {
                    override fun onResponse(call: Call<User>, response: Response<User>) {
                        showOrHideProgressBar(false)
                        // Every path other than the one below ends in the same error dialog,
                        // worded with the configured patient term.
                        if (response.isSuccessful && response.body() != null) {
                            assignNewUserToCaretaker(response)
                        } else {
                            CTUtility.buildErrorDialog(
                                this@CreatePatientProfileActivity,
                                getString(
                                    R.string.could_not_create_patient,
                                    internalPortalConfig?.featureNomenclature?.patients?.name
                                        ?: "Patient"
                                )
                            )

                        }
                    }

                    // Reached when no HTTP response arrives at all.
                    override fun onFailure(call: Call<User>, t: Throwable) {
                        showOrHideProgressBar(false)
                        CTUtility.buildErrorDialog(
                            this@CreatePatientProfileActivity,
                            getString(
                                R.string.could_not_create_patient,
                                internalPortalConfig?.featureNomenclature?.patients?.name ?: "Patient"
                            )
                        )

                    }
                })
            // Returning here keeps the invalid-email toast below from showing after a request has
            // been sent.
            return
        }
        CTUtility.showToast(this, getString(R.string.invalid_email_id))
    }

    /**
     * Second step of saving. It builds a link record from the tenant id, a null, the caretaker's
     * user id and the new patient's id, and sends it for that patient.
     */
    private fun assignNewUserToCaretaker(response: Response<User>) {
        val caretaker = CareTaker(
            viewmodel.session.tenantId, null, viewmodel.session.userId,
            response.body()!!.id
        )
        showOrHideProgressBar(true)
        if (response.body() != null) {
            UsersApi.api.assignPatientForCaretaker(viewmodel.session.id, response.body()!!.id!!, caretaker)
                .enqueue(object : Callback<User> {
                    override fun onResponse(call: Call<User>, response: Response<User>) {
                        showOrHideProgressBar(false)
                        // The screen closes only if the link succeeds. Otherwise the patient from
                        // the first call already exists and the form stays open, and pressing save
                        // again creates another patient with a new UUID.
                        if (response.body() != null && response.isSuccessful) {
                            finish()

                        } else {
                            CTUtility.buildErrorDialog(
                                this@CreatePatientProfileActivity,
                                getString(
                                    R.string.could_not_create_patient,
                                    internalPortalConfig?.featureNomenclature?.patients?.name
                                        ?: "Patient"
                                )
                            )

                        }

                    }

                    override fun onFailure(call: Call<User>, t: Throwable) {
                        showOrHideProgressBar(false)
                        CTUtility.buildErrorDialog(
                            this@CreatePatientProfileActivity,
                            getString(
                                R.string.could_not_create_patient,
                                internalPortalConfig?.featureNomenclature?.patients?.name
                                    ?: "Patient"
                            )
                        )

                    }
                })
        }
    }

    /**
     * Checks run in a fixed order: first name, last name, phone, height, timezone, gender, date of
     * birth, weight. The first failure shows its dialog and returns false. As a side effect it
     * stores the field values that savePatientProfile reads, and any exception is printed and also
     * yields false.
     */
    private fun validateFiels(): Boolean {
        try {
            firstName = findViewById<EditText>(R.id.edt_first_name).text.toString()
            lastName = findViewById<EditText>(R.id.edt_last_name).text.toString()

            // Only an empty string fails here. Spaces are not trimmed, so a name of " " passes.
            if (firstName?.length == 0 || firstName == null) {
                CTUtility.buildErrorDialog(
                    this,
                    getString(R.string.enter_first_name)
                )

                return false
            }

            if (lastName?.length == 0 || lastName == null) {
                CTUtility.buildErrorDialog(
                    this,
                    getString(R.string.enter_last_name)
                )

                return false
            }

            phoneNumber = findViewById<EditText>(R.id.profContactNumber).text.toString()

            if (phoneNumber?.length == 0||phoneNumber==null) {
                CTUtility.buildErrorDialog(
                    this,
                    getString(R.string.enter_mobile_numbert)
                )
                return false
            }

            heightUnitText = findViewById<EditText>(R.id.profHeight).text.toString()

            if (heightUnitText?.length == 0|| heightUnitText==null) {
                CTUtility.buildErrorDialog(
                    this,
                    getString(R.string.enter_height)
                )

                return false
            }

            // Null only while the timezone selection listener has not fired.
            if (timezoneId == null) {
                CTUtility.buildErrorDialog(
                    this,
                    getString(R.string.select_timezone)
                )

                return false
            }

            // Case-insensitive comparison against the prompt string, so leaving the prompt entry
            // selected counts as no gender chosen.
            if (findViewById<Spinner>(R.id.spnrprofgend).selectedItem.toString()
                    .equals(getString(R.string.select_gender), ignoreCase = true)
            ) {
                CTUtility.buildErrorDialog(
                    this,
                    getString(R.string.select_gender)
                )

                return false
            }

            // Within this class, only the picker callback writes this view's text. So saving
            // without picking a date stops here, even though dobInLong has a default.
            if (findViewById<TextView>(R.id.profDOB).text.toString().isEmpty()) {
                CTUtility.buildErrorDialog(
                    this,
                    getString(R.string.select_date_of_birth)
                )

                return false
            }
            if (findViewById<EditText>(R.id.profWeight).text.toString().isEmpty()) {
                CTUtility.buildErrorDialog(
                    this,
                    getString(R.string.enter_weight_prompt)
                )

                return false
            }

            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * Shown when a measurement box holds text that is not a number.
     */
    private fun showInvalidMeasurement() {
        CTUtility.buildErrorDialog(
            this,
            getString(
                R.string.could_not_create_patient,
                internalPortalConfig?.featureNomenclature?.patients?.name ?: "Patient"
            )
        )
    }

    /**
     * The pattern must match the whole string, so any text around the address fails.
     */
    private fun isValidEmail(email: String): Boolean {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    private fun initiateActionBar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // The non-null assertion holds because setSupportActionBar has just installed the toolbar.
        supportActionBar!!.title = getString(
            R.string.add_patient_profile,
            internalPortalConfig?.featureNomenclature?.patients?.name ?: "Patient"
        )
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }


    override fun onCancelled() {
        // The picker was dismissed without choosing a date; nothing to do.
    }

    /**
     * Only the date is used; the time and recurrence arguments are ignored. The Calendar keeps the
     * current time of day, so picking a date at 14:30 stores that date at 14:30 local time.
     */
    override fun onDateTimeRecurrenceSet(
        year: Int, monthOfYear: Int, dayOfMonth: Int,
        hourOfDay: Int, minute: Int,
        recurrenceOption: SublimeRecurrencePicker.RecurrenceOption?,
        recurrenceRule: String?
    ): Pair<Boolean, SublimeOptions>? {
        val cal = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault())

        cal.set(year, monthOfYear, dayOfMonth)
        dobInLong = cal.time.time
        dateText =DateUtil.getStringFromDate(cal.time)
        (findViewById<View>(R.id.profDOB) as TextView).text = dateText
        ageString = CTUtility.getAge(cal.time)
        // Returns null, so the picker gets no new options back.
        return null
    }

    /**
     * Copies all IDs into a mutable list and appends the device zone's ID at the end. Selecting
     * the last index then preselects the device zone; for example, with 600 available IDs the
     * default sits at index 600.
     */
    private fun populateTimeZonesInSpinner() {
        val availableIDs = TimeZone.getAvailableIDs()
        timezoneIdList = ArrayList(Arrays.asList(*availableIDs))
        if (timezoneIdList!!.size > 0) {
            val id = TimeZone.getDefault().id
            (timezoneIdList as ArrayList<String>).add(id)
            val timeZoneAdapter = ArrayAdapter(
                this, R.layout.spinner_rentador_drop_down,
                timezoneIdList!!
            )
            findViewById<Spinner>(R.id.profTimeZone).adapter = timeZoneAdapter
            findViewById<Spinner>(R.id.profTimeZone).setSelection(timezoneIdList!!.size - 1)
            findViewById<Spinner>(R.id.profTimeZone).onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(adapterView: AdapterView<*>, view: View, i: Int, l: Long) {

                        // Spinner position i maps straight into timezoneIdList because the adapter
                        // was built from that same list.
                        timezoneId = (timezoneIdList as ArrayList<String>)[i]
                    }

                    override fun onNothingSelected(adapterView: AdapterView<*>) {
                    }
                }
        }
    }
}

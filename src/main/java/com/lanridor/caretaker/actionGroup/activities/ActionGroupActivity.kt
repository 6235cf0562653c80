/*
 * Shows a patient's to-do action items for an appointment, a care plan or another context,
 * described by a PatientData extra, and tracks time spent on them. onCreate chooses a path from
 * the type: care plans first ask the view model whether the plan is trackable, and only that
 * answer triggers initialize and the data observers; other types initialize at once with tracking
 * off. The view model publishes flat or grouped item lists, timer ticks, update results and errors
 * through LiveData, and this activity turns them into adapter refreshes and visibility changes.
 * Timer state lives in btn_start's tag, which getStatustracking and startStopTimer read and
 * rewrite. Results from forms, vitals screens and permission prompts return through
 * onActivityResult and onRequestPermissionsResult, which redraw the affected row by finding it in
 * actionItems.
 */
package com.lanridor.caretaker.actionGroup.activities

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.rentador.com.database.internalportalconfig.InternalPortalConfigDb
import android.rentador.com.database.internalportalconfig.model.InternalPortalConfig
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.rentador.com.database.session.SessionDatabase
import android.support.annotation.RequiresApi
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import client.todo.models.ActionItem
import client.todo.models.GroupedActionItem

import com.rentador.android.vitals.VitalConstants
import com.rentador.common.views.DividerItemDecoration
import com.lanridor.caretaker.R
import com.lanridor.caretaker.actionGroup.adapters.ActionItemAdapter
import com.lanridor.caretaker.actionGroup.adapters.GroupedActionItemAdapter
import com.lanridor.caretaker.actionGroup.database.TodoTrack
import com.lanridor.caretaker.actionGroup.models.PatientData
import com.lanridor.caretaker.actionGroup.viewModel.ActionGroupViewModel
import com.lanridor.caretaker.actionGroup.viewModel.ActionItemsResponse
import com.lanridor.caretaker.actionGroup.viewModel.CareplanInfoResponse
import com.lanridor.caretaker.actionGroup.viewModel.EditFormDialogListener
import com.lanridor.caretaker.actionGroup.viewModel.GroupedActionItemsResponse
import com.lanridor.caretaker.actionGroup.viewModel.UpdateActionItemResponse
import com.lanridor.caretaker.actionGroup.viewModel.UpdateAppointmentResponse
import com.lanridor.caretaker.dashboard.patients.ContactsFragment
import com.lanridor.caretaker.forms.FormConstants
import com.lanridor.caretaker.utils.CTUtility
import com.lanridor.caretaker.utils.CaretakerConstants
import com.lanridor.caretaker.utils.DateUtil
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.activity_action_group.*

class ActionGroupActivity : AppCompatActivity(), View.OnClickListener, EditFormDialogListener {

    // Fetched through ViewModelProviders, so it is scoped to this activity and outlives
    // configuration changes; it is created on first access in onCreate.
    private val viewModel: ActionGroupViewModel by lazy {
        ViewModelProviders.of(this).get(ActionGroupViewModel::class.java)
    }
    // Assigned in onCreate after the observers are registered. This works because LiveData
    // delivers values only once the activity is at least STARTED, which is after onCreate returns.
    private lateinit var adapter: ActionItemAdapter
    // Stays null until the first grouped response reaches updateGroupedUI, so every use goes
    // through ?.
    private var groupedActionItemAdapter: GroupedActionItemAdapter? = null
    private var internalPortalConfig: InternalPortalConfig? = null
    private var patientData: PatientData? = null
    private var shouldRefreshItems: Boolean = false
    // Rows searched with indexOf to find the position to redraw. updateGroupedUI replaces this
    // reference with the flattened grouped list, header rows included, and hands the same list to
    // the view model.
    private var actionItems: MutableList<ActionItem> = mutableListOf()

    // Set only by the care plan observer and then passed to viewModel.initialize; appointments and
    // other types pass false directly.
    private var isCareplanTrackable: Boolean = true

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_action_group)

        // Loaded for the current session's tenant before initializeUI, which reads its feature
        // nomenclature for the toolbar title.
        internalPortalConfig = InternalPortalConfigDb.getInstance(this)
            .internalPortalConfigDao().get(SessionDatabase.getInstance(this).sessionDao().getCurrentSession().tenantId)

        shouldRefreshItems = false
        //set up data from bundle
        patientData = intent?.getParcelableExtra(CaretakerConstants.PATIENTDATA)

        // Tracking controls start hidden; only the care plan observer can show them, through
        // enableTrackabilty.
        disablerackability()
        setUpVitalErrorObserver()
        observeUpdateActionItem()

        // Branches on type. For example, "CAREPLAN" waits for the trackability answer before
        // loading items, while "APPOINTMENT" and any other type load at once with tracking off.
        if (patientData!!.type!! == "APPOINTMENT") {
            setUpDataObserver()
            disablerackability()
            viewModel.initialize(patientData!!, this, false)

        } else if (patientData!!.type!! == "CAREPLAN") {
            setUpCareplanInfoObserver()
            // The answer arrives on careplanInfoResponseLiveData, observed in
            // setUpCareplanInfoObserver, which then does the initialize and observer setup this
            // branch skips.
            viewModel.getCareplanTrackablity(patientData!!.contextID!!, this, patientData!!, this)
        } else {
            setUpDataObserver()
            viewModel.initialize(patientData!!, this, false)
            disablerackability()
        }
        // Second call; setUpVitalErrorObserver removes its earlier observer first, so each error
        // still produces one toast.
        setUpVitalErrorObserver()
        //UI
        initializeUI()


        // Checkbox toggles go to setActionItemComplete with the session's user id; row taps go to
        // onActionItemClicked.
        adapter = ActionItemAdapter(this, actionItems,
                { isChecked, actionItem ->
                    viewModel.setActionItemComplete(viewModel.session.userId,isChecked,actionItem)
                },
                { actionItem ->
                    viewModel.onActionItemClicked(this,actionItem)
                }
        )

        // The layout manager and divider are set once here; the adapter itself is attached later
        // by updateUI or updateGroupedUI.
        recycl_vw_action_groups.layoutManager = LinearLayoutManager(this)
        recycl_vw_action_groups.addItemDecoration(
            DividerItemDecoration(
                this,
                LinearLayoutManager.VERTICAL
            )
        )
    }


    // Resolves trackability from the care plan response. A "REMOTE_PATIENT_MONITORING" type forces
    // false and skips restoring the timer. Any other type, or a null type, uses the plan's
    // trackable flag. An error response counts as false. Every branch then calls initialize with
    // the resolved flag and registers the data observers.
    private fun setUpCareplanInfoObserver() {

        viewModel.careplanInfoResponseLiveData.observe(this, Observer { careplanresponse ->
            if (careplanresponse != null) {
                if (careplanresponse is CareplanInfoResponse.Success) {
                    if (careplanresponse.careplan.type != null) {
                        if (careplanresponse.careplan.type.equals("REMOTE_PATIENT_MONITORING")) {
                            isCareplanTrackable = false
                            disablerackability()


                        } else {
                            // Comparing with == true maps a null trackable to false.
                            isCareplanTrackable = careplanresponse.careplan.trackable == true
                            // Restores any saved timer state before the controls are shown or
                            // hidden.
                            getStatustracking()
                            if (!isCareplanTrackable) {
                                disablerackability()
                            } else {

                                enableTrackabilty()
                            }
                        }
                        viewModel.initialize(patientData!!, this, isCareplanTrackable)
                        setUpDataObserver()
                    } else {
                        isCareplanTrackable = careplanresponse.careplan.trackable == true
                        viewModel.initialize(patientData!!, this, isCareplanTrackable)
                        setUpDataObserver()
                        getStatustracking()
                        if (!isCareplanTrackable) {
                            disablerackability()
                        } else {

                            enableTrackabilty()
                        }

                    }
                } else if (careplanresponse is CareplanInfoResponse.Error) {

                    // A failed lookup still loads the items, with tracking off.
                    setUpDataObserver()

                    viewModel.initialize(patientData!!, this, false)
                    getStatustracking()
                    disablerackability()


                }
            }


        })


    }

    private fun setUpVitalErrorObserver() {
        // Drops this activity's earlier observer on vitalError, because onCreate calls this method
        // twice.
        viewModel.vitalError.removeObservers(this)
        viewModel.vitalError.observe(this, Observer { errorMessage ->
            if (errorMessage != null) {
                Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun observeUpdateActionItem() {
        // On success only the changed row is redrawn, found through ActionItem equality; any other
        // response redraws every row so the checkboxes match the item data again.
        viewModel.updateActionItemData.observe(this, Observer { response ->
            if (response is UpdateActionItemResponse.Success) {
                val actionItemPos =  actionItems.indexOf(response.actionItem)
                adapter.notifyItemChanged(actionItemPos)
                groupedActionItemAdapter?.notifyDataSetChanged()
            } else {
                adapter.notifyDataSetChanged()
                groupedActionItemAdapter?.notifyDataSetChanged()
            }
        })
    }

// backpressed

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up arrow behaves like back; the call then falls through to super.
            android.R.id.home -> {
                super.onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    // Hides the tracking panel and the name/time view; lyt_loc_btn keeps its current visibility.
    private fun disablerackability() {
        rel_layout_task_track.visibility = View.GONE
        vw_name_time.visibility = View.GONE
    }

    private fun enableTrackabilty() {

        rel_layout_task_track.visibility = View.VISIBLE
        vw_name_time.visibility = View.VISIBLE
        lyt_loc_btn.visibility = View.VISIBLE


    }

    private fun getStatustracking() {


        val contextId = patientData?.contextID
        var timeTrack: TodoTrack? = viewModel.getTodoTrack(contextId!!)
        if (timeTrack != null) {
            val status = timeTrack.status
            if (status == FormConstants.STARTED) {
                btn_start.tag = getString(R.string.btn_start)
                startStopTimer()

            } else if (status == FormConstants.PAUSED) {
                btn_start.tag = getString(R.string.btn_stop)
                startStopTimer()

            } else if (status == FormConstants.FINISHED) {
                btn_start.tag = getString(R.string.finish)
                disableBtns()
                viewModel.getTotalDuration()
                startStopTimer()

                CTUtility.showSnack(
                    recycl_vw_action_groups,
                    getString(R.string.it_is_already_completed)
                )
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun actionFinish() {
        // The play icon is shown first, whichever finish path follows.
        btn_start.setImageDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.ic_play_circle_white_48dp
            )
        )
        // Appointments finish through the feedback form; completion then arrives via
        // onActivityResult, which calls finishTracking. Other types finish tracking at once.
        if (patientData!!.type!! == "APPOINTMENT") {
            viewModel.showFeedbackForm(patientData?.contextID, this, patientData!!)

        } else {
            disableBtns()
            viewModel.finishTracking()

            CTUtility.showSnack(
                recycl_vw_action_groups,
                getString(R.string.it_is_completed)
            )
        }

    }

    // btn_start's tag is a three-state switch: start, stop, or anything else, such as finish.
    // Start changes the tag and icon only when viewModel.startTracking returns true, and it also
    // enables btn_finish. Stop switches back to start and stops tracking. Any other tag only
    // resets the icon.
    private fun startStopTimer() {
        if (btn_start.tag == getString(R.string.btn_start)) {
            if (viewModel.startTracking(this)) {
                btn_finish.isEnabled = true
                btn_finish.background =
                    ContextCompat.getDrawable(this, R.drawable.bg_circle_active)

                btn_start.tag = getString(R.string.btn_stop)
                btn_start.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_pause_circle_white_48dp
                    )
                )
            }
        } else if (btn_start.tag == getString(R.string.btn_stop)) {
            btn_start.tag = getString(R.string.btn_start)
            btn_start.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_play_circle_white_48dp
                )
            )
            viewModel.stopTracking()
        } else {
            btn_start.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_play_circle_white_48dp
                )
            )
        }
    }

    private fun updateUI(actionsItemsList: List<ActionItem>) {
        // Attaching the flat adapter replaces a grouped adapter that may have been attached
        // before.
        adapter.addItems(mObjects = actionsItemsList)
        recycl_vw_action_groups.adapter = adapter
        progress_bar.visibility = View.GONE
        recycl_vw_action_groups.visibility = View.VISIBLE
    }

    // Flattens groups into one list with a header row before each group's children. For example,
    // group A with 2 items and group B with 1 item give [headerA, a1, a2, headerB, b1], 5 rows.
    // Every groupName must be non-null because of the !!.
    fun groupedActionItems(groupedItems: List<GroupedActionItem>): List<ActionItem> {
        val actionItems: MutableList<ActionItem> = ArrayList()
        for (group in groupedItems) {
            val groupName: String? = group.groupName
            actionItems.add(getGroupItem(groupName!!))
            for (child in group.actionItems) {
                actionItems.add(child)
            }
        }
        return actionItems
    }


    // Header row that carries only the group name
    private fun getGroupItem(groupName: String): ActionItem {
        // Every constructor argument is null except the 0 and the group name near the end, so the
        // row carries no data besides those two values.
        return ActionItem(
            null, null, null, null, null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null, null, null, null,
            0, groupName, null
        )
    }


    private fun updateGroupedUI(groupedActionItemsList: List<GroupedActionItem>) {
        // The same list object goes to the view model and the new adapter, so positions found here
        // with indexOf match the adapter's rows, headers included.
        actionItems = groupedActionItems(groupedActionItemsList).toMutableList()
        viewModel.actionItems = actionItems
        // A new adapter is built for each grouped response; its checkbox callback uses
        // setGroupedActionItemComplete rather than the flat variant.
        groupedActionItemAdapter = GroupedActionItemAdapter(this, actionItems,
            { isChecked, actionItem ->
                viewModel.setGroupedActionItemComplete(
                    viewModel.session.userId,
                    isChecked,
                    actionItem
                )
            },
            { actionItem ->
                viewModel.onActionItemClicked(this, actionItem)
            }
        )

        recycl_vw_action_groups.adapter = groupedActionItemAdapter
        groupedActionItemAdapter?.notifyDataSetChanged()
        progress_bar.visibility = View.GONE
        recycl_vw_action_groups.visibility = View.VISIBLE
    }

    // Registers four observers: flat items, grouped items, timer ticks and appointment updates.
    private fun setUpDataObserver() {
        viewModel.actionGroupData.observe(this, Observer {
            when (it) {
                is ActionItemsResponse.Success -> {
                    if (patientData!!.type!! == "APPOINTMENT") {
                        updateUI(it.actionsItems)
                    } else {
                        updateUI(it.actionsItems)
                    }
                }
                is ActionItemsResponse.Error -> {
                    showError(it.message)
                    // A load error also disables the timer buttons, so tracking cannot start
                    // without items.
                    disableBtns()
                }
                is ActionItemsResponse.Loading -> {
                    showLoader()
                }
            }
        })

        viewModel.groupedActionGroupData.observe(this, Observer {
            when (it) {
                is GroupedActionItemsResponse.Success -> {
                    updateGroupedUI(it.groupedActionItems)
                }
                is GroupedActionItemsResponse.Error -> {
                    showError(it.message)
                    disableBtns()
                }
                is GroupedActionItemsResponse.Loading -> {
                    showLoader()
                }
            }
        })

        viewModel.timerData.observe(this, Observer {
            // Pads each part to two digits; for example, hour 1, min 5 and sec 9 show as "01: 05:
            // 09".
            val time = String.format("%02d", it?.hour)+ ": " + String.format("%02d", it?.min) + ": " + String.format("%02d", it?.sec)
            txt_timer.text = time

        })
        // Both success and error show a snackbar and then close the screen.
        viewModel.updateAppointmentData.observe(this, Observer {
            if (it is UpdateAppointmentResponse.Success) {
                Snackbar.make(
                        layout_parent,
                        getString(R.string.success),
                        Snackbar.LENGTH_SHORT
                ).show()
                finish()
            } else if (it is UpdateAppointmentResponse.Error) {
                Snackbar.make(layout_parent, it.message, Snackbar.LENGTH_SHORT).show()
                finish()
            }
        })

    }

    private fun showLoader() {
        progress_bar.visibility = View.VISIBLE
        txt_error.visibility = View.GONE
        // INVISIBLE rather than GONE keeps the list's layout space while loading.
        recycl_vw_action_groups.visibility = View.INVISIBLE
    }

    private fun showError(message: String) {
        progress_bar.visibility = View.GONE
        recycl_vw_action_groups.visibility = View.INVISIBLE
        txt_error.text = message
        txt_error.visibility = View.VISIBLE
        // The message appears both in txt_error and as a snackbar.
        CTUtility.showSnack(recycl_vw_action_groups, message)
    }

    private fun navigateToPatient() {
        // Coordinates count as missing when they are null or the literal text "null" in any letter
        // case; the 0 passed to Snackbar is its LENGTH_LONG value.
        if (patientData?.addressLAT == null || patientData?.addressLNG == null || patientData?.addressLAT.equals(
                "null",
                true
            ) || patientData?.addressLNG.equals("null", true)
        ) {
            Snackbar.make(layout_parent, getString(R.string.location_not_found), 0).show()
        } else {
            // Builds a web maps directions URL with api=1 and destination "lat,lng", for example
            // "12.3,45.6"; the empty path segment adds a trailing slash after dir.
            val directionsBuilder = Uri.Builder()
                .scheme("https")
                .authority("www.google.com")
                .appendPath("maps")
                .appendPath("dir")
                .appendPath("")
                .appendQueryParameter("api", "1")
                .appendQueryParameter(
                    "destination",
                    patientData?.addressLAT + "," + patientData?.addressLNG
                )

            // ACTION_VIEW lets any installed app that handles the URL open it.
            var intent: Intent = Intent(
                Intent.ACTION_VIEW, directionsBuilder.build()
            )
            startActivity(intent)
        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onClick(view: View?) {
        // Listeners for these four buttons are set in initializeUI.
        when (view?.id) {
            R.id.btn_start -> {
                startStopTimer()
            }
            R.id.btn_navigate -> {
                navigateToPatient()
            }
            R.id.btn_call -> {
                callToPatient()
            }
            R.id.btn_finish -> {
                finishWithAlert()
            }
        }
    }

    private fun finishWithAlert() {
        // Finishes straight away; no confirmation is shown first.
        actionFinish()
    }

    private fun disableBtns() {
        btn_start.isEnabled = false
        // backgroundTintList needs Lollipop, so older devices grey the button with a color filter
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            btn_start.backgroundTintList =
                ColorStateList.valueOf(ContextCompat.getColor(this, R.color.grey))
        } else {
            btn_start.setColorFilter(ContextCompat.getColor(this, R.color.grey))
        }
        btn_finish.isEnabled = false
        // The inactive background replaces bg_circle_active, which startStopTimer sets when
        // tracking starts.
        btn_finish.background = ContextCompat.getDrawable(this, R.drawable.bg_circle)

    }

    private fun callToPatient() {
        val patientId = patientData?.patientID
        var callConfig = viewModel.configuration
        // With no configuration loaded, chat defaults to off and calling defaults to on.
        val hasChat = callConfig?.chatConfig?.hasChat ?: false
        val canCaretakerCall = callConfig?.callConfig?.canCaretakerCall ?: true

        // patientID must be non-null; the contacts dialog is shown on the support fragment
        // manager.
        ContactsFragment.newInstance(patientId!!, hasChat, canCaretakerCall).also { fragment ->
            fragment.show(supportFragmentManager, fragment.tag)
        }
    }

    private fun initializeUI() {
        // Any exception, such as a null time hitting !!, is printed and skips the rest of the
        // setup, including the button listeners.
        try {
            if (patientData?.type != null && patientData?.type.equals("Patient", true)) {
                disablerackability()
            }
            val toolbar: Toolbar = findViewById(R.id.toolbar)
            setSupportActionBar(toolbar)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setHomeButtonEnabled(true)
            supportActionBar!!.title = getString(R.string.todo)

            var textCareplanLabel: String =
                internalPortalConfig?.featureNomenclature?.careplans?.name ?: getString(R.string.careplan)

            // Drops a trailing lowercase s to make the label singular; for example, "Careplans"
            // becomes "Careplan".
            if (textCareplanLabel.endsWith("s")) {
                textCareplanLabel = textCareplanLabel.substring(0,textCareplanLabel.length -1)
            }


            // Care plans use the singular label, appointments use the configured name or
            // "APPOINTMENT", and any other non-null type uses the patient tasks string.
            if (patientData?.type != null) {
                supportActionBar!!.title =
                    if (patientData?.type == "CAREPLAN") textCareplanLabel
                    else if (patientData?.type == "APPOINTMENT") internalPortalConfig?.featureNomenclature?.appointments?.name
                            ?: "APPOINTMENT"
                    else getString(R.string.PatientTasks)
            }

            btn_start.setOnClickListener(this)
            btn_navigate.setOnClickListener(this)
            btn_call.setOnClickListener(this)
            btn_finish.setOnClickListener(this)

            txt_user_name.text = patientData?.patientName
            txt_address.text = patientData?.patientAddress
            // time must be non-null or the catch below ends the setup here.
            txt_time.text = DateUtil.getTimeByLocale(patientData!!.time!!)
            if (patientData?.patientImageUrl != null) {
                Picasso.get().load(patientData?.patientImageUrl).into(img_user_icon)
            } else {
                img_user_icon.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.account
                    )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // A granted item-form request opens the selected item's PDF; a granted feedback request
        // retries actionFinish. A denial or empty arrays show the storage-denied snackbar.
        if (requestCode == ITEM_FORM_REQUEST_CODE) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Log.e("PDF", "Permission granted")
                // mSelectedItem must already be set by the view model when permission is granted.
                viewModel.displayPdf(viewModel.mSelectedItem!!, this)

            } else {
                Log.e("PDF", "Permission denied ")
                CTUtility.showSnack(recycl_vw_action_groups, getString(R.string.storage_denied))
            }
        } else if (requestCode == FEEDBACK_FORM_REQUEST_CODE) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e("PDF", "Permission granted")
                actionFinish()
            } else {
                Log.e("PDF", "Permission denied ")
                CTUtility.showSnack(recycl_vw_action_groups, getString(R.string.storage_denied))
            }
        }

    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
        shouldRefreshItems = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // For a successful upload, an action form stores its file URL on the selected item. Any
        // other form type is treated as the feedback form: its URL is saved and tracking is
        // finished. RESULT_OK requires non-null data.
        if (requestCode == CaretakerConstants.FORM_RESULT) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    if (data!!.getBooleanExtra(CaretakerConstants.FORM_UPLOAD_STATUS, false)) {
                        if (data.getStringExtra(CaretakerConstants.FORM_TYPE) == CaretakerConstants.FORM_TYPE_ACTION_FORM) {
                            viewModel.updateUploadedFile(
                                data.getStringExtra(CaretakerConstants.FORM_URL),
                                viewModel.mSelectedItem!!
                            )
                        } else {
                            viewModel.feedbackFormUrl = data.getStringExtra(CaretakerConstants.FORM_URL)
                            viewModel.finishTracking()
                        }
                    } else {
                        CTUtility.showSnack(
                            recycl_vw_action_groups,
                            getString(R.string.file_upload_error)
                        )
                    }
                }
                Activity.RESULT_CANCELED -> {
                    CTUtility.showSnack(
                        recycl_vw_action_groups,
                        getString(R.string.form_load_error)
                    )
                }
            }

        } else if (requestCode == VitalConstants.VITAL_SAVE_REQUEST_CODE) {
            // The pending item is held on ActionGroupViewModel itself, not on this instance.
            val actionItem = ActionGroupViewModel.actionItem
            if (resultCode == Activity.RESULT_OK && data != null) {
                val saveStatus = data.getBooleanExtra("vital_save_status", false)
                if (saveStatus) {
                    val id = data.getStringExtra("vital_id")
                    // contextId is first set to the returned vital id, then overwritten for other
                    // types. For example, type "VITAL" keeps vital_id, while any other type gets
                    // the item's own id.
                    actionItem?.contextId = id
                    if (actionItem!!.type!! == "VITAL") {
                        actionItem.contextId = id
                    } else {
                        actionItem.contextId = actionItem.id
                    }
                    // Marked complete locally, so the row redraws as checked before the feedback
                    // dialog opens.
                    actionItem.completed = true
                    val actionItemPos =  actionItems.indexOf(actionItem)
                    adapter.notifyItemChanged(actionItemPos)
                    groupedActionItemAdapter?.notifyItemChanged(actionItemPos)
                    viewModel.showFeedbackDialog(actionItem, this, true)
                }
            } else {
                val actionItemPos =  actionItems.indexOf(actionItem)
                adapter.notifyItemChanged(actionItemPos)
                groupedActionItemAdapter?.notifyDataSetChanged()
            }
        } else if (requestCode == 2211) {
            // formId stays null when no data comes back, and completedEntityId then becomes null.
            var formId: String? = null
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    formId = data.getStringExtra("formId")
                }
                val actionItem = ActionGroupViewModel.actionItem
                actionItem?.completedEntityId = formId
                viewModel.showFeedbackDialog(ActionGroupViewModel.actionItem!!, this, true)
            } else {
                val actionItemPos =  actionItems.indexOf(ActionGroupViewModel.actionItem)
                adapter.notifyItemChanged(actionItemPos)
                groupedActionItemAdapter?.notifyDataSetChanged()
            }
        } else if (requestCode == 3344) {
            // This request code redraws the row whatever the result.
            val actionItemPos =  actionItems.indexOf(ActionGroupViewModel.actionItem)
            adapter.notifyItemChanged(actionItemPos)
            groupedActionItemAdapter?.notifyDataSetChanged()
        } else if (requestCode == 2344) {
            // data must be non-null; the row is redrawn only when nothing was updated.
            val isUpdated = data!!.getBooleanExtra("isUpdated", false)
            if (!isUpdated) {
                val actionItemPos =  actionItems.indexOf(ActionGroupViewModel.actionItem)
                adapter.notifyItemChanged(actionItemPos)
                groupedActionItemAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onPositiveClicked() {

    }

    override fun onNegativeClicked() {
        // Declining redraws the pending item's row from its current data.
        val actionItemPos =  actionItems.indexOf(ActionGroupViewModel.actionItem)
        adapter.notifyItemChanged(actionItemPos)
        groupedActionItemAdapter?.notifyDataSetChanged()
    }

    // Matched against requestCode in onRequestPermissionsResult; they are instance values, so they
    // are visible only within this activity.
    private val ITEM_FORM_REQUEST_CODE = 201
    private val FEEDBACK_FORM_REQUEST_CODE = 202

}

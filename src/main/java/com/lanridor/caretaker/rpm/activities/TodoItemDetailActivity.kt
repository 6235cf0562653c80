package com.lanridor.caretaker.rpm.activities

import android.Manifest
import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.rentador.com.database.internalportalconfig.InternalPortalConfigDb
import android.rentador.com.database.internalportalconfig.model.InternalPortalConfig
import android.os.Bundle
import android.rentador.com.database.session.SessionDatabase
import android.support.design.widget.Snackbar
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.MenuItem
import android.view.View
import android.widget.GridView
import android.widget.Toast

import client.todo.models.ActionItem
import client.vital.models.Vital

import com.rentador.android.vitals.VitalsDatabase
import com.rentador.android.vitals.dao.VitalBlueprintDao
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.lanridor.caretaker.R
import com.lanridor.caretaker.Utils
import com.lanridor.caretaker.VitalParserHelper
import com.lanridor.caretaker.rpm.ActionItemHelper
import com.lanridor.caretaker.rpm.adapters.RpmFeedbackItemAdapter
import com.lanridor.caretaker.rpm.adapters.SuggestionAdapter
import com.lanridor.caretaker.rpm.view_models.NonVitalItemResponse
import com.lanridor.caretaker.rpm.view_models.SuggestionResponse
import com.lanridor.caretaker.rpm.view_models.TodoItemDetailViewModel
import com.lanridor.caretaker.rpm.view_models.VitalItemResponse
import com.lanridor.caretaker.utils.DateUtil
import com.lanridor.caretaker.vitalDetailPage.ParameterValuesGridAdapter
import com.lanridor.caretaker.vitalDetailPage.VitalDetailContextAdapter

import kotlinx.android.synthetic.main.rpm_action_item_detail_lt.*

import java.util.Calendar
import java.util.Date
import java.util.HashMap

class TodoItemDetailActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Fetched in onCreate; its session supplies userId and token before any request is made.
     */
    lateinit var todoItemDetailViewModel: TodoItemDetailViewModel
    lateinit var userId: String
    /**
     * Assigned only when the action-item LiveData reports Success, so initUI, the detail views and
     * the submit path all rely on that callback having run first.
     */
    lateinit var actionItem: ActionItem
    lateinit var token: String
    var vital: Vital? = null
    lateinit var suggestionType: String
    lateinit var suggestionAdapter: SuggestionAdapter

    /**
     * Holds the REVIEW and ADVISE texts. Gson serialises it as a flat JSON object, e.g.
     * {"REVIEW":"Stable","ADVISE":"Rest"}.
     */
    lateinit var reviewAdviseMap: HashMap<String, String>
    /**
     * Filled by getDataFromIntent; it is an empty string when neither extra key is present.
     */
    lateinit var actionItemId: String
    /**
     * Nullable and read only through safe calls, to pick the vitals display name with a fallback
     * of "Vital".
     */
    var internalPortalConfig: InternalPortalConfig? = null
    lateinit var vitalBlueprintDao: VitalBlueprintDao

    /**
     * Order matters: getDataFromIntent must set actionItemId before getActionItem reads it.
     * LiveData does not deliver to observers before the activity is started, so reviewAdviseMap is
     * created before any callback can use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rpm_action_item_detail_lt)
        setUpToolbar()
        internalPortalConfig = InternalPortalConfigDb.getInstance(this).internalPortalConfigDao().get(SessionDatabase.getInstance(this).sessionDao().getCurrentSession().tenantId)
        vitalBlueprintDao = VitalsDatabase.getInstance(this).VitalBlueprintDao()

        todoItemDetailViewModel = ViewModelProviders.of(this).get(TodoItemDetailViewModel::class.java)
        // The !! throws if the session has no user id; this id is later written into completedBy.
        this.userId = todoItemDetailViewModel.session.userId!!
        this.token = todoItemDetailViewModel.session.id

        getDataFromIntent()
        todoItemDetailViewModel.getActionItem(actionItemId)
        // Requests suggestions with an empty string. The observer registered on the next line
        // still receives the result, because LiveData hands its latest value to new observers.
        todoItemDetailViewModel.getSuggestions("")
        setUpSuggetionObserevr()
        setUpNonVitalObserver()
        reviewAdviseMap = HashMap()
        checkPermissionForAudio()
    }

    private fun setUpToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * The "actionItemId" extra wins. "ACTION_ITEM_ID" is only a fallback, and "" is used when both
     * are missing.
     */
    private fun getDataFromIntent() {
        try {
            val tempActionItemId = intent?.extras?.getString("actionItemId")
            if (tempActionItemId != null) {
                actionItemId = tempActionItemId
            } else {
                actionItemId = intent?.extras?.getString("ACTION_ITEM_ID") ?: ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs on every successful suggestion response, wiring both speech inputs to this activity and
     * capping their edit fields at four lines.
     */
    fun initSpeechRecognition() {
        speech_recog_layout_advise.setUpRecognition(this)
        speech_recog_layout_review.setUpRecognition(this)
        speech_recog_layout_review.edtxtInput.setMaxLines(4)
        speech_recog_layout_advise.edtxtInput.setMaxLines(4)
    }

    /**
     * The case-insensitive match on the context type makes exactly one of the two detail includes
     * visible.
     */
    private fun initUI() {
        supportActionBar?.title = actionItem.title

        if (actionItem.contextType.equals(VITAL, ignoreCase = true)) {
            include_vital_detail.visibility = View.VISIBLE
            include_non_vital_detail.visibility = View.GONE
        } else {
            include_non_vital_detail.visibility = View.VISIBLE
            include_vital_detail.visibility = View.GONE
        }

        txt_completed_by_label.text = getString(R.string.completed_by) + " :"
        txt_completedBy_value.text = actionItem.patientName

        txt_completed_on_label.text = getString(R.string.completed_on) + " :"
        // createdOn is epoch milliseconds, and the !! throws if it is null.
        txt_completed_on_value.text = DateUtil.getReadableStringFromDate(Date(actionItem.createdOn!!))

        btn_previous.setOnClickListener(this)
        btn_next.setOnClickListener(this)
        btn_submit.setOnClickListener(this)
    }

    private fun setUpNonVitalObserver() {
        // On Success, actionItem is stored before initUI and showNonVitalDetails because both read
        // the field.
        todoItemDetailViewModel.actionItemLiveData.observe(this, Observer { nonVitalItemResponse ->
            if (nonVitalItemResponse != null) {
                when(nonVitalItemResponse) {
                    is NonVitalItemResponse.Success -> {
                        this.actionItem = nonVitalItemResponse.actionItem
                        initUI()
                        showNonVitalDetails(actionItem)
                        // This check ignores letter case, matching initUI. Only a "VITAL" context
                        // type registers the vital observer and requests the vital by contextId.
                        if(actionItem.contextType.equals(VITAL, ignoreCase = true)) {
                            setUpVitalObserver()
                            todoItemDetailViewModel.getContextVitalItem(actionItem.contextId)
                        }
                    }
                    is NonVitalItemResponse.Error -> {
                        Utils.showToast(this, nonVitalItemResponse.errorMessage, Toast.LENGTH_SHORT)
                    }
                    is NonVitalItemResponse.Loading-> {
                    }
                }
            }
        })

        // Loading shows a "saving" toast. Success and Error both go to onActionItemUpdated, so
        // either outcome ends in the same blocking dialog.
        todoItemDetailViewModel.updateActionItemLiveData.observe(this, Observer { nonVitalItemResponse ->
            if (nonVitalItemResponse != null) {
                when(nonVitalItemResponse) {
                    is NonVitalItemResponse.Success -> {
                        // The first non-null value along the config chain names the vitals
                        // feature; otherwise "Vital" is inserted into the message.
                        val name = internalPortalConfig?.featureNomenclature?.vitals?.name?:"Vital"
                        val message = getString(R.string.your_response_recorded, nonVitalItemResponse.actionItem.patientName, name)
                        val title = getString(R.string.success)
                        onActionItemUpdated(message, title)
                    }
                    is NonVitalItemResponse.Error -> {
                        val message = getString(R.string.something_went_wrong)
                        val title = getString(R.string.error)
                        onActionItemUpdated(message, title)
                    }
                    is NonVitalItemResponse.Loading-> {
                        Toast.makeText(this, getString(R.string.saving), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })
    }

    /**
     * Lays the suggestions out horizontally; tapping one appends it to the advice field through
     * getSelectedSuggetion.
     */
    private fun showSuggestions(suggestionList: List<String>) {

        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recycler_suggestion.layoutManager = layoutManager

        // A fresh adapter is built on every successful response, replacing the previous list.
        suggestionAdapter = SuggestionAdapter(this, suggestionList) { suggestion: kotlin.String ->
            getSelectedSuggetion(suggestion)
        }
        recycler_suggestion.adapter = suggestionAdapter

    }

    private fun setUpSuggetionObserevr() {
        todoItemDetailViewModel.suggetionLivedata.observe(this, Observer { suggestionResponse ->
            when(suggestionResponse) {
                is SuggestionResponse.Success -> {
                    showSuggestions(suggestionResponse.suggestionList)
                    initSpeechRecognition()
                }
                is SuggestionResponse.Error -> {
                    Utils.showToast(this, suggestionResponse.errorMessage, Toast.LENGTH_SHORT)
                }
                is SuggestionResponse.Loading-> {
                }
            }
        })
    }

    private fun setUpVitalObserver() {
        todoItemDetailViewModel.vitalItemResponseLiveData.observe(this, Observer { vitalItemResponse ->
            when(vitalItemResponse){
                is VitalItemResponse.Success -> {
                    showVitalDetails(vitalItemResponse.vital)
                }
                is VitalItemResponse.Error-> {
                    Utils.showToast(this, vitalItemResponse.errorMessage, Toast.LENGTH_SHORT)
                }
                is VitalItemResponse.Loading -> {

                }
            }
        })
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.btn_next -> onNextButtonClicked()
            R.id.btn_previous -> onPreviousClicked()
            R.id.btn_submit -> {
                onSubmitButtonClicked()
            }
        }
    }

    /**
     * Moves from the review step to the advice step, but only when review text exists. The review
     * is saved under REVIEW, submit is shown, and the advice icon gets the primary tint.
     */
    private fun onNextButtonClicked() {

        if(speech_recog_layout_review.text.length > 0) {
            reviewAdviseMap.put(REVIEW, speech_recog_layout_review.text)
            btn_next.visibility = View.GONE
            btn_previous.visibility = View.VISIBLE
            speech_recog_layout_advise.visibility = View.VISIBLE
            speech_recog_layout_review.visibility = View.GONE
            btn_submit.visibility = View.VISIBLE
            suggestionType = ADVISE
            img_advice.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)))
            img_review.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.bg_circle_default)))
        } else {
            Toast.makeText(this, getString(R.string.please_review), Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Returns to the review step and hides submit. Any review already saved in reviewAdviseMap
     * stays there until it is overwritten.
     */
    private fun onPreviousClicked() {
        btn_previous.visibility = View.GONE
        btn_next.visibility = View.VISIBLE
        btn_submit.visibility = View.GONE
        speech_recog_layout_advise.visibility = View.GONE
        speech_recog_layout_review.visibility = View.VISIBLE
        suggestionType = REVIEW
        img_advice.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.bg_circle_default)))
        img_review.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)))
    }

    /**
     * Requires advice text. The map is serialised whole, so it holds whichever keys were stored,
     * e.g. only {"ADVISE":"Drink water"} if no review was saved.
     */
    private fun onSubmitButtonClicked() {
        if(speech_recog_layout_advise.text.length > 0) {
            reviewAdviseMap.put(ADVISE,speech_recog_layout_advise.text)
            val gson = Gson()
            val stringMap = gson.toJson(reviewAdviseMap)

            actionItem.parameters = stringMap
            updateActionItem()
        }
        else {
            Toast.makeText(this,"Please add response", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Marks the item completed by the current user at the current time in epoch milliseconds. The
     * result comes back through the update LiveData observed in setUpNonVitalObserver.
     */
    private fun updateActionItem() {
        actionItem.completedBy = userId
        actionItem.completed = true
        val instance = Calendar.getInstance()
        actionItem.completedOn = instance.timeInMillis
        todoItemDetailViewModel.updateActionItem(actionItem)
    }

    /**
     * The view model turns the vital into parameter rows, and the grid is expanded so every row
     * shows. Any exception is printed and skips the context and feedback steps.
     */
    private fun showVitalDetails(vital: Vital) {
        try {
            val parameterList = todoItemDetailViewModel.getVitalDetail(vital)
            val parameterValuesAdapter = ParameterValuesGridAdapter(this, parameterList)
            expandable_grid_vital_params.isExpanded = true
            expandable_grid_vital_params.stretchMode = GridView.STRETCH_COLUMN_WIDTH
            expandable_grid_vital_params.setSelector(android.R.color.transparent)
            expandable_grid_vital_params.adapter = parameterValuesAdapter

            showVitalContext(vital)
            getFeedbackList()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only a non-empty context string is parsed, against the blueprint stored for the vital's
     * type. Feedback is shown either way.
     */
    private fun showVitalContext(vital: Vital) {
        val vitalContext = vital.context
        if (vitalContext != null && vitalContext.length > 0) {
            val vitalBlueprint = vitalBlueprintDao.getVitalBlueprintForType(vital.vitalType)
            val vitalContextList = VitalParserHelper.getContextList(vitalContext, vitalBlueprint)
            val vitalContextAdapter = VitalDetailContextAdapter(this, vitalContextList)
            rpm_recyclVw_contextList.layoutManager = LinearLayoutManager(this)
            rpm_recyclVw_contextList.adapter = vitalContextAdapter
            rpm_recyclVw_contextList.setNestedScrollingEnabled(true)
        }
        getFeedbackList()
    }

    /**
     * Non-vital items build their feedback list here, while vital items build it only once their
     * vital has loaded.
     */
    private fun showNonVitalDetails(actionItem: ActionItem) {
        txt_non_vital_title.text = actionItem.title
        if(!actionItem.contextType?.equals(VITAL)!!) {
            getFeedbackList()
        }
    }

    /**
     * Appends the suggestion after a space and moves the cursor to the end. For example, "Rest"
     * plus "well" gives "Rest well", and an empty field gives " well".
     */
    private fun getSelectedSuggetion(suggestion: String) {
        speech_recog_layout_advise.edtxtInput.setText(speech_recog_layout_advise.text+ " "+suggestion)
        speech_recog_layout_advise.edtxtInput.setSelection(speech_recog_layout_advise.text.length)
    }

    /**
     * The dialog cannot be cancelled, so only OK closes it. OK returns RESULT_OK on the launching
     * intent with isUpdated set to true only when the update succeeded.
     */
    private fun onActionItemUpdated(message: String, title: String) {
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setTitle(title)
        alertDialogBuilder.setMessage(message)
        alertDialogBuilder.setCancelable(false)
        alertDialogBuilder.setPositiveButton(getString(R.string.ok)) { dialog, which ->
            intent.putExtra("isUpdated", todoItemDetailViewModel.updateActionItemLiveData.value is NonVitalItemResponse.Success)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        alertDialogBuilder.show()
    }

    /**
     * The toolbar home arrow goes through onBackPressed, so it produces the same isUpdated=false
     * result.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        //Handling the back button click onToolbar
        when (item?.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Request code 1001 is the one matched in onRequestPermissionsResult.
     */
    private fun checkPermissionForAudio() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.RECORD_AUDIO),
                    1001)
        }
    }

    /**
     * When postAction is null, the recycler keeps its layout-defined visibility. Otherwise
     * ActionItemHelper turns postAction into rows, and the adapter is replaced on every call.
     */
    private fun getFeedbackList() {
        try {
            val postAction = actionItem.postAction
            if (postAction != null) {
                recycler_feedback.visibility = View.VISIBLE
                val linearLayoutManager = LinearLayoutManager(this)
                recycler_feedback.layoutManager = linearLayoutManager
                val feedbackAdapter = RpmFeedbackItemAdapter(this, ActionItemHelper.getFeedbackList(postAction))
                recycler_feedback.adapter = feedbackAdapter
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    /**
     * Only a denial shows a snackbar. A grant is silent, and an empty result array from a
     * cancelled request is ignored.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            1001 -> {
                if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Snackbar.make(rpm_action_parent,
                            getString(R.string.record_audio_permission) + getString(R.string.enable_permission), Snackbar.LENGTH_LONG)
                            .show()

                }
            }
        }
    }

    /**
     * The result code is RESULT_OK here too, so callers tell an update apart only by the isUpdated
     * extra.
     */
    override fun onBackPressed() {
        intent.putExtra("isUpdated", false)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    // Parses JSON from the reader into the reified type T
    private inline fun <reified T> Gson.fromJson(json: JsonReader): T =
            fromJson<T>(json, object : TypeToken<T>() {}.type)

    /**
     * VITAL is compared with the item's context type. REVIEW and ADVISE are the keys of
     * reviewAdviseMap and the values given to suggestionType.
     */
    companion object {
        const val VITAL = "VITAL"
        const val LABEL = "label"
        const val KEY_VALUE = "value"
        const val REVIEW = "REVIEW"
        const val ADVISE = "ADVISE"
    }

}

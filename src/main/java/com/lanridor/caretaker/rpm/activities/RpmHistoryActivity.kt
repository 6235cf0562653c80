package com.lanridor.caretaker.rpm.activities

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MenuItem
import android.view.View
import android.widget.GridView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import client.todo.models.ActionItem
import client.vital.models.Vital

import com.lanridor.caretaker.R
import com.lanridor.caretaker.Utils
import com.lanridor.caretaker.VitalParserHelper
import com.lanridor.caretaker.rpm.ActionItemHelper
import com.lanridor.caretaker.rpm.adapters.RpmFeedbackItemAdapter
import com.lanridor.caretaker.rpm.adapters.RpmHistoryAdapter
import com.lanridor.caretaker.rpm.models.RpmHistoryUIModel
import com.lanridor.caretaker.rpm.view_models.ActionItemForStepperResponse
import com.lanridor.caretaker.rpm.view_models.NonVitalItemResponse
import com.lanridor.caretaker.rpm.view_models.TodoItemDetailViewModel
import com.lanridor.caretaker.rpm.view_models.VitalItemResponse
import com.lanridor.caretaker.utils.DateUtil
import com.lanridor.caretaker.utils.ExpandableHeightGridView
import com.lanridor.caretaker.vitalDetailPage.ParameterValuesGridAdapter
import com.lanridor.caretaker.vitalDetailPage.VitalDetailContextAdapter

import java.util.Date

class RpmHistoryActivity : AppCompatActivity() {
    /**
     * Chooses between the vital and non-vital paths. onCreate and initUI both compare it against
     * VITAL ignoring case.
     */
    lateinit var contextType: String
    lateinit var contextId: String
    /**
     * Assigned only in the parent action item observer, so reading it before that Success arrives
     * throws UninitializedPropertyAccessException.
     */
    lateinit var actionItem: ActionItem
    lateinit var actionItemId: String
    lateinit var rpmHistoryList: ArrayList<RpmHistoryUIModel>
    /**
     * Resolved lazily on first access in onCreate, and scoped to this activity through
     * ViewModelProviders.
     */
    private val todoItemViewModel by lazy {
        ViewModelProviders.of(this).get(TodoItemDetailViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rpm_history)
        setUpToolbar()
        // Must run before any load call below, because all the lateinit ids are read from the
        // intent here.
        getDataFromIntent()
        setStepperResponseObserver()
        setupParentActionItemObserver()
        // Loads the parent item by actionItemId, and its result reaches
        // setupParentActionItemObserver.
        todoItemViewModel.getActionItem(actionItemId)
        rpmHistoryList = ArrayList<RpmHistoryUIModel>()

        // For example, a context type of "VITAL" in any case loads a vital by contextId; any other
        // value loads contextId as an action item instead.
        if (contextType.equals(VITAL, true)) {
            setUpVitalObserver()
            todoItemViewModel.getContextVitalItem(contextId)
        } else {
            setUpContextActionItemObserver()
            todoItemViewModel.getcontextActionItem(contextId)
        }
        // Stepper history is requested by contextId, not actionItemId, and runs for both context
        // types.
        todoItemViewModel.getStepperResponse(contextId)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            // The toolbar up arrow closes the activity, and the call still falls through to super.
            android.R.id.home ->
                finish()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setUpContextActionItemObserver() {
        todoItemViewModel.contextActionItemLiveData.observe(this, Observer {
            // Null emissions are ignored, so the screen keeps whatever it last showed.
            if (it != null) {
                if (it is NonVitalItemResponse.Success) {
                    findViewById<TextView>(R.id.txt_completedBy_value).text =
                            it.actionItem.patientName
                    // Assumes completedOn is set as epoch milliseconds; a null value throws here,
                    // outside any try block.
                    findViewById<TextView>(R.id.txt_completed_on_value).text =
                            DateUtil.getReadableStringFromDate(Date(it.actionItem.completedOn!!))
                    showNonVitalDetails(it.actionItem)
                    // Called after the values are filled, so the label texts and panel visibility
                    // are set on each Success.
                    initUI()
                } else if (it is NonVitalItemResponse.Error) {
                    Toast.makeText(this, it.errorMessage, Toast.LENGTH_SHORT).show()
                } else if (it is NonVitalItemResponse.Loading) {
                    // Only the stepper observer ever hides this progress bar again, so it stays
                    // visible until stepper results arrive.
                    findViewById<ProgressBar>(R.id.pb_rpm_history).visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * Shows exactly one of the two include panels by context type, and sets each label to its
     * string resource followed by " :".
     */
    private fun initUI() {

        if (contextType.equals("VITAL", true)) {
            findViewById<View>(R.id.include_vital_detail).visibility = View.VISIBLE
            findViewById<View>(R.id.include_non_vital_detail).visibility = View.GONE
        } else {
            findViewById<View>(R.id.include_non_vital_detail).visibility = View.VISIBLE
            findViewById<View>(R.id.include_vital_detail).visibility = View.GONE
        }
        findViewById<TextView>(R.id.txt_completed_by_label).text = getString(R.string.completed_by) + " :"
        findViewById<TextView>(R.id.txt_completed_on_label).text = getString(R.string.completed_on) + " :"

    }

    private fun setUpVitalObserver() {
        todoItemViewModel.vitalItemResponseLiveData.observe(this, Observer {
            // On Success, completed-by shows the signed-in user from the session, first and last
            // name joined by a space, rather than a name from the vital.
            if (it is VitalItemResponse.Success) {
                initUI()
                val user = todoItemViewModel.session.userDetails
                findViewById<TextView>(R.id.txt_completedBy_value).text =
                        "${user!!.firstName} " + user!!.lastName
                findViewById<TextView>(R.id.txt_completed_on_value).text =
                        DateUtil.getReadableStringFromDate(Date(it.vital.takenOn))
                showVitalDetails(it.vital)
            } else if (it is VitalItemResponse.Error) {
                Utils.showToast(this, it.errorMessage, Toast.LENGTH_SHORT)
            } else if (it is VitalItemResponse.Loading) {
                findViewById<ProgressBar>(R.id.pb_rpm_history).visibility = View.VISIBLE
            }
        })

    }

    private fun getDataFromIntent() {
        actionItemId = intent.getStringExtra(ACTION_ITEM_ID)
        contextType = intent.getStringExtra("CONTEXT_TYPE")
        contextId = intent.getStringExtra("CONTEXT_ID")
    }

    private fun setUpToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        if (supportActionBar != null)
            supportActionBar!!.setDisplayShowHomeEnabled(true)

        if (supportActionBar != null)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }


    /**
     * On Success, stores the item, puts its title on the toolbar and builds the feedback list. Any
     * exception is printed and swallowed, so the title or feedback can stay empty.
     */
    private fun setupParentActionItemObserver() {
        todoItemViewModel.actionItemLiveData.observe(this, Observer {
            if (it != null && it is NonVitalItemResponse.Success) {
                try {
                    actionItem = it.actionItem
                    supportActionBar?.title = actionItem.title
                    getFeedbackList(actionItem)
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    private fun showVitalDetails(vital: Vital) {
        try {
            // The view model turns the vital into the list of parameter values the grid adapter
            // displays.
            val parameterList = todoItemViewModel.getVitalDetail(vital)
            val parameterValuesAdapter = ParameterValuesGridAdapter(this,
                    parameterList)
            findViewById<ExpandableHeightGridView>(R.id.expandable_grid_vital_params).setExpanded(true)
            findViewById<ExpandableHeightGridView>(R.id.expandable_grid_vital_params).stretchMode = GridView.STRETCH_COLUMN_WIDTH
            findViewById<ExpandableHeightGridView>(R.id.expandable_grid_vital_params).setSelector(android.R.color.transparent)
            findViewById<ExpandableHeightGridView>(R.id.expandable_grid_vital_params)
                    .adapter = parameterValuesAdapter
            // Runs inside the same try block, so an exception in either the grid or the context
            // setup is only printed.
            showVitalContext(vital)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun showVitalContext(vital: Vital) {
        // Context is shown only when the vital has a non-empty context string; otherwise the
        // context list keeps its layout visibility.
        if (vital.context != null && vital.context?.length!! > 0) {
            // The blueprint is looked up by vital type; a missing one throws at the !! below,
            // which the caller's try block catches.
            val vitalBlueprint = todoItemViewModel.vitalBlueprintDao.getVitalBlueprintForType(vital.vitalType)
            val vitalContextList = VitalParserHelper.getContextList(vital.context!!, vitalBlueprint!!)
            val vitalContextAdapter = VitalDetailContextAdapter(this,
                    vitalContextList)
            findViewById<RecyclerView>(R.id.rpm_recyclVw_contextList).apply {
                visibility = View.VISIBLE
                layoutManager = LinearLayoutManager(this@RpmHistoryActivity)
                adapter = vitalContextAdapter
                this.isNestedScrollingEnabled = true
            }
        }
    }

    fun showNonVitalDetails(actionItem: ActionItem) {
        findViewById<TextView>(R.id.txt_non_vital_title).text = actionItem.title
    }

    /**
     * Shows the feedback label and list only when postAction exists and ActionItemHelper yields at
     * least one entry; otherwise both keep their layout visibility. The list is computed twice,
     * once for the size check and once for the adapter.
     */
    fun getFeedbackList(actionItem: ActionItem) {
        try {
            actionItem.postAction?.let {
                if (ActionItemHelper.getFeedbackList(it).size > 0) {
                    findViewById<TextView>(R.id.txt_feedback_label).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recycler_feedback).visibility = View.VISIBLE

                    val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

                    findViewById<RecyclerView>(R.id.recycler_feedback).layoutManager = linearLayoutManager
                    val feedbackAdapter = RpmFeedbackItemAdapter(this, ActionItemHelper.getFeedbackList(it))
                    findViewById<RecyclerView>(R.id.recycler_feedback).adapter = feedbackAdapter
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * Success is the only path that fills the stepper history list, while Error only hides the
     * progress bar with no message.
     */
    fun setStepperResponseObserver() {
        todoItemViewModel.stepperActionItemsresposeLiveData.observe(this, Observer {
            if (it is ActionItemForStepperResponse.Loading) {
                findViewById<ProgressBar>(R.id.pb_rpm_history).visibility = View.VISIBLE
            } else if (it is ActionItemForStepperResponse.Success) {
                findViewById<ProgressBar>(R.id.pb_rpm_history).visibility = View.GONE
                findViewById<RecyclerView>(R.id.recycle_stepper_history).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                findViewById<RecyclerView>(R.id.recycle_stepper_history).adapter = RpmHistoryAdapter(this, it.actionItemContextResponse)
            } else if (it is ActionItemForStepperResponse.Error) {
                findViewById<ProgressBar>(R.id.pb_rpm_history).visibility = View.GONE
            }
        })
    }

    companion object {
        /**
         * JvmField exposes the key as a plain static field, so Java callers can use the same
         * intent extra name read in getDataFromIntent.
         */
        @JvmField
        val ACTION_ITEM_ID = "ACTION_ITEM_ID"
        private val VITAL = "VITAL"
    }


}

/*
 * Shows the detail of one action item. onCreate loads a portal config record to name the vitals
 * button and registers an observer on the view model's actionItemLiveData. It then asks the view
 * model to fetch the item by id, to adopt a parcelled item, or to report an error. Every result
 * comes back through that LiveData, and a Success is rendered by showDetail. showDetail fills in
 * the title, the status with its icon, who assigned the item, the schedule, the instructions and
 * the feedback list, and reveals the vital button for completed vital items.
 */
package com.lanridor.caretaker.todoDetailPage

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.rentador.com.database.internalportalconfig.InternalPortalConfigDb
import android.rentador.com.database.internalportalconfig.model.InternalPortalConfig
import android.os.Bundle
import android.os.Parcelable
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.lanridor.caretaker.R
import com.lanridor.caretaker.rpm.adapters.RpmFeedbackItemAdapter
import com.lanridor.caretaker.timeline.ActionItemTimeLineUIModel
import com.lanridor.caretaker.utils.DateHelper
import com.lanridor.caretaker.vitalDetailPage.VitalDetailsActivity
import org.jetbrains.anko.startActivity
import android.content.Context
import android.content.Intent
import android.rentador.com.database.session.SessionDatabase

class TodoDetailPage : AppCompatActivity() {

    /**
     * Created on first use through ViewModelProviders, so it is scoped to this activity and
     * outlives configuration changes.
     */
    val viewModel: TodoDetailViewModel by lazy { ViewModelProviders.of(this).get(TodoDetailViewModel::class.java) }
    /**
     * Stays null when no record matches the session's tenant; the vitals button label then falls back to
     * "Vital".
     */
    var internalPortalConfig: InternalPortalConfig? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_todo_detail_page)

        internalPortalConfig = InternalPortalConfigDb.getInstance(this).internalPortalConfigDao()
            .get(SessionDatabase.getInstance(this).sessionDao().getCurrentSession().tenantId)

        val myToolbar = findViewById(R.id.toolbar_detail_page) as Toolbar
        setSupportActionBar(myToolbar)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // The observer is attached before any load is requested, so every response emitted after
        // that reaches this screen.
        setUpDetailObserver()

        // Only the label is set here; the button's visibility is decided later in showDetail.
        findViewById<Button>(R.id.showVitalButton).text = getString(
            R.string.show_vital,
            internalPortalConfig?.featureNomenclature?.vitals?.name ?: "Vital"
        )

        // An ACTION_ID extra takes precedence over a parcelled item. If neither is present, the
        // view model is asked to emit an error instead.
        if (intent.hasExtra("ACTION_ID") && intent.getStringExtra("ACTION_ID") != null) {
            viewModel.getActionItem(intent.getStringExtra("ACTION_ID"))
        } else if (intent.hasExtra( "com.package.todoDetailpage.ActionItemDetail" ) && intent.getParcelableExtra<Parcelable>("com.package.todoDetailpage.ActionItemDetail") != null) {
            // The parcelable must be an ActionItemTimeLineUIModel, otherwise this cast throws.
            val detail = (intent.getParcelableExtra<Parcelable>("com.package.todoDetailpage.ActionItemDetail") as ActionItemTimeLineUIModel)
            viewModel.initializeWithActionItem(detail)
        } else {
            viewModel.showError()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    private fun setUpDetailObserver() {
        // Each emission is routed by its ActionItemDetailResponse subtype.
        viewModel.actionItemLiveData.observe(this, Observer {
            when(it) {
                is ActionItemDetailResponse.Success -> showDetail(it.actionItem)
                is ActionItemDetailResponse.Error -> showError()
                is ActionItemDetailResponse.IsLoading -> showLoading()
            }
        })
    }

    private fun showLoading() {
    }

    private fun showError() {
    }

    private fun showDetail(model: ActionItemTimeLineUIModel) {
        findViewById<TextView>(R.id.actionItemTitle).text = model.actionItem

        // Both conditions must hold. For example, type "VITAL" with isCompleted "Pending" leaves
        // the button in its layout state. When both hold, the click passes contextId as the vital
        // id to VitalDetailsActivity.
        if (model.type == "VITAL" && model.isCompleted == "Completed") {
            findViewById<Button>(R.id.showVitalButton).visibility = View.VISIBLE
            findViewById<Button>(R.id.showVitalButton).setOnClickListener {
                startActivity<VitalDetailsActivity>(
                    "com.lanridor.patient.vitalId" to model.contextId
                )
            }
        }

        // SKIPPED is checked before completion, so a skipped item shows the skip icon and text
        // even if isCompleted is "Completed".
        if(model.state == "SKIPPED")
        {
            findViewById<TextView>(R.id.actionItemStatus).setCompoundDrawablesWithIntrinsicBounds(
                getDrawable(R.drawable.close_box_outline),
                null,
                null,
                null
            )

            // A skip is reported with completedOn as its time and completedBy as the person. The
            // completed branch below credits addedBy instead.
            val formattedTime= DateHelper.getTime(model.completedOn)
            findViewById<TextView>(R.id.actionItemStatus).text =
                getString(R.string.skipped_on_full_text, formattedTime, model.completedBy)
            // The skip-reason panel appears only when notes is non-null. An empty string still
            // shows the panel.
            if(model.notes!=null){
                findViewById<ConstraintLayout>(R.id.skip_task_lt).visibility = View.VISIBLE
                findViewById<TextView>(R.id.txt_skip_val).text = model.notes
            }

        }
        else if (model.isCompleted == "Completed") {
            findViewById<TextView>(R.id.actionItemStatus).setCompoundDrawablesWithIntrinsicBounds(
                    getDrawable(R.drawable.ic_checked),
                    null,
                    null,
                    null
            )

            val formattedTime= DateHelper.getTime(model.completedOn)
            findViewById<TextView>(R.id.actionItemStatus).text =
                    getString(R.string.completed_on_full_text, formattedTime, model.addedBy)
        } else {
            // Any other state shows the not-completed text and leaves the status icon as the
            // layout defines it.
            findViewById<TextView>(R.id.actionItemStatus).text = getString(R.string.not_completed)
        }

        findViewById<TextView>(R.id.actionItemAssignedby).text =
                getString(R.string.assigned_by, model.addedBy)

        findViewById<TextView>(R.id.scheduledOnTime).text =
                getString(R.string.scheduled_on, DateHelper.getTime(model.scheduledOn))

        // The let block ends with run, which returns Unit and is never null. So the elvis fallback
        // runs only when instructions is null; it then relabels the header "no instructions" and
        // hides the body.
        model.instructions?.let { instructions ->
            findViewById<TextView>(R.id.instructionText).run {
                text = instructions
                visibility = View.VISIBLE
            }
            findViewById<TextView>(R.id.instructionsheader).visibility = View.VISIBLE
        } ?: run {
            findViewById<TextView>(R.id.instructionsheader).text = getString(R.string.no_instructions)
            findViewById<TextView>(R.id.instructionText).visibility = View.GONE
        }


        // The adapter gets a fresh ArrayList copy of feedbackList. An empty list keeps the header
        // visible with "no feedback yet" and hides the RecyclerView.
        if (model.feedbackList.isNotEmpty()) {
            findViewById<TextView>(R.id.feedbackHeader).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.feedbackList).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.feedbackList).layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.feedbackList).adapter = RpmFeedbackItemAdapter(
                this, ArrayList(
                    model.feedbackList
                )
            )
        }
        else {
            findViewById<TextView>(R.id.feedbackHeader).text = getString(R.string.no_feedback_yet)
            findViewById<RecyclerView>(R.id.feedbackList).visibility = View.GONE
            findViewById<TextView>(R.id.feedbackHeader).visibility = View.VISIBLE

        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The up arrow goes through back handling rather than finish(), so it behaves the
                // same as the system back button.
                super.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}

/**
 * Opens the detail page with only an id, so the page has to load the item itself.
 */
fun gotoTodoDetailPage(context: Context, actionItemId: String){
    context.startActivity<TodoDetailPage>(
        ACTION_ITEM_ID_KEY to actionItemId)
}

/**
 * Opens the detail page with an item that is already loaded, so no fetch is needed.
 */
fun gotoTodoDetailPage(context: Context, actionItem: ActionItemTimeLineUIModel){
    context.startActivity<TodoDetailPage>(
        ACTION_ITEM_DETAIL_KEY to actionItem)
}

const val ACTION_ITEM_DETAIL_KEY = "com.package.todoDetailpage.ActionItemDetail"
const val ACTION_ITEM_ID_KEY = "ACTION_ID"

/*
 * Shows the details of one vital reading. onCreate names the toolbar from a locally stored portal
 * config and hands the vital id and the parcelable model from the intent to VitalDetailsViewModel,
 * then observes vitalDetails. On success the details are filled in, loading hides the content, and
 * an error shows a toast and closes the screen. A reading labelled "note" or "notes" is taken out
 * of the parameter grid and shown as the note text. If there is no such reading but the model
 * carries a noteId, the note is fetched through noteLiveData instead.
 */
package com.lanridor.caretaker.vitalDetailPage

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.rentador.com.database.internalportalconfig.InternalPortalConfigDb
import android.rentador.com.database.internalportalconfig.model.InternalPortalConfig
import android.os.Bundle
import android.rentador.com.database.session.SessionDatabase
import android.support.design.widget.Snackbar
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.MenuItem
import android.view.View
import android.widget.GridView
import android.widget.Toast
import com.lanridor.caretaker.R
import com.lanridor.caretaker.Utils
import com.lanridor.caretaker.timeline.VitalReadings
import com.lanridor.caretaker.timeline.VitalTimeLineUIModel
import com.lanridor.caretaker.utils.DateHelper
import kotlinx.android.synthetic.main.activity_vital_details.*

class VitalDetailsActivity : AppCompatActivity() {

    companion object {
        const val VITAL_ID_KEY = "com.lanridor.patient.vitalId"
        const val VITAL_MODEL_KEY = "com.lanridor.patient.vitaldetail"
    }

    // Created lazily on first use, after the activity exists; ViewModelProviders returns the same
    // instance for this activity scope.
    private val viewModel by lazy {
        ViewModelProviders.of(this).get(VitalDetailsViewModel::class.java)
    }

    // Stays null when the DAO or the stored entry is missing, and the toolbar title then falls
    // back to "Vital".
    var internalPortalConfig: InternalPortalConfig? = null
    // Filled by fillUIDetails with the reading labelled note or notes, and kept as a field so the
    // later when block can choose which note path to take.
    private var note: VitalReadings? = null

    override fun onBackPressed() {
        finish()
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_vital_details)

        val ipcDao = InternalPortalConfigDb.getInstance(this).internalPortalConfigDao()
        internalPortalConfig = ipcDao?.get(SessionDatabase.getInstance(this).sessionDao().getCurrentSession().tenantId)

        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)

        val vitalId = intent.getStringExtra(VITAL_ID_KEY)

        // If the config, its featureNomenclature, or the vitals name is null, the literal "Vital"
        // is inserted into the title string instead.
        toolbar.title = getString(R.string.text_vital_details,
                internalPortalConfig?.featureNomenclature?.vitals?.name ?: "Vital")

        // The observer is attached after initialize; LiveData still hands the latest value to a
        // newly active observer, so no response is lost.
        viewModel.initialize(vitalId, intent.getParcelableExtra(VITAL_MODEL_KEY))

        setUpDataObserver()
    }

    private fun setUpDataObserver() {
        viewModel.vitalDetails.observe(this,
                Observer { response ->
                    when (response) {
                        is VitalDetailsViewModel.VitalDetailsResponse.Success -> {
                            fillUIDetails(response.vitalDetails)
                            stopShimmer()
                        }
                        is VitalDetailsViewModel.VitalDetailsResponse.IsLoading -> {
                            startShimmer()
                        }
                        is VitalDetailsViewModel.VitalDetailsResponse.Error -> {
                            stopShimmer()
                            Utils.showToast(this, response.message, Toast.LENGTH_SHORT)
                            // An error closes the screen, so no partly filled details stay
                            // visible.
                            finish()
                        }
                    }
                })
    }

    // Registered only from the noteId branch of fillUIDetails, so noteLiveData is observed only
    // when a note must be fetched.
    private fun setupNoteObserver() {
        viewModel.noteLiveData.observe(this, Observer { response ->
            if(response is VitalDetailsViewModel.NoteGetResponse.Loading) {
                Snackbar.make(txt_contextTitle, getString(R.string.fetching_notes),
                        Snackbar.LENGTH_SHORT).show()
            } else if(response is VitalDetailsViewModel.NoteGetResponse.Success) {
                showNote(response.note)
            } else if(response is VitalDetailsViewModel.NoteGetResponse.Error) {
                // msgId is a string resource id, resolved here into the snackbar text.
                Snackbar.make(txt_contextTitle, getString(response.msgId),
                        Snackbar.LENGTH_SHORT).show()
            }
        })
    }

    private fun showNote(note: String) {
        // Makes the title and value visible and replaces the "..." placeholder set before the
        // fetch.
        txt_notesTitle.visibility = View.VISIBLE
        txt_notesValue.apply {
            text = note
            visibility = View.VISIBLE
        }
    }

    private fun fillUIDetails(vitalDetails: VitalTimeLineUIModel) {
        txt_vitalName.text = vitalDetails.title
        txt_takenOn.text = getString(R.string.text_taken_at_date_time,
                DateHelper.getDateTime(vitalDetails.time))
        // With no addedBy the taken-by view keeps its layout default.
        vitalDetails.addedBy?.let {
            txt_takenBy.text = getString(R.string.text_added_by_value,it)
        }

        grdVw_vitalParameterValues.isExpanded = true
        grdVw_vitalParameterValues.stretchMode = GridView.STRETCH_COLUMN_WIDTH
        grdVw_vitalParameterValues.setSelector(android.R.color.transparent)

        // Labels are compared ignoring case; if several readings match, the last one wins.
        vitalDetails.readings!!.forEach {
            if (it.label.equals("note", true) || it.label.equals("notes", true)) {
                note = it
            }
        }

        // Removes the note from the model's readings list itself, so it never shows as a grid
        // cell.
        note?.let {vitalDetails.readings!!.remove(it)}

        grdVw_vitalParameterValues.adapter = ParameterValuesGridAdapter(
                this, vitalDetails.readings!!)

        txt_takenUsing.visibility = View.GONE
        // Branches are tried in order: an inline note reading, then a remote note by noteId,
        // otherwise the note views are hidden. A reading whose value is the text "null" skips the
        // first branch and can still trigger the noteId fetch.
        when {
            note != null && !(note?.value?.equals("null"))!! -> {
                // An empty or single-space value shows the hyphen placeholder; the title and value
                // visibility are left as the layout sets them.
                if (note!!.value == "" || note!!.value == " ") {
                    txt_notesValue.text = getString(R.string.text_no_val_hiphen)
                } else {
                    txt_notesTitle.visibility = View.VISIBLE
                    txt_notesValue.visibility = View.VISIBLE
                    txt_notesValue.text = note!!.value
                }
            }
            vitalDetails.noteId != null -> {
                txt_notesValue.text = "..."
                setupNoteObserver()
                // The fetch is keyed by the note id and the current session id; its result arrives
                // through setupNoteObserver.
                viewModel.getNote(vitalDetails.noteId!!, viewModel.session.id)
            }
            else -> {
                txt_notesTitle.visibility = View.INVISIBLE
                txt_notesValue.visibility = View.INVISIBLE
            }
        }

        // With a null or empty context only the heading is hidden; the context list just stays
        // without an adapter.
        if (vitalDetails.context == null || vitalDetails.context!!.isEmpty()) {
            txt_contextTitle.visibility = View.GONE
        } else {
            val contextAdapter = VitalDetailContextAdapter(this, vitalDetails.context!!)
            recyclVw_contextList.isNestedScrollingEnabled = true
            recyclVw_contextList.layoutManager = LinearLayoutManager(this)
            recyclVw_contextList.adapter = contextAdapter
        }
    }

    private fun startShimmer() {
        // INVISIBLE keeps the layout's space reserved while loading, so the screen does not jump
        // when the content returns.
        lyt_vitalDetails.visibility = View.INVISIBLE
    }

    private fun stopShimmer() {
        lyt_vitalDetails.visibility = View.VISIBLE
    }
}

/*
 * Builds a manual vital entry form from a blueprint and saves it, optionally after posting a note.
 * onCreate reads the blueprint and user from the companion, builds a field per blueprint parameter
 * into inputs and observes the view model's note responses. saveVital validates inputs. With no
 * note it saves the vital at once; otherwise it keeps the vital in pendingVital and posts the
 * note, and the Success response attaches the note id and saves. pendingVital survives recreation
 * as JSON in the saved state.
 */
package com.rentador.android.vitals

import android.app.ProgressDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.support.v7.app.AppCompatActivity
import android.text.InputType
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import client.notes.Note
import client.vital.models.Vital
import client.vital.models.VitalSource
import com.google.gson.Gson
import com.rentador.android.vitals.helpers.VitalHelper
import com.rentador.android.vitals.repositories.VitalRepository
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

/**
 * Manual input of one vital: a field for each parameter of the blueprint that the starting screen
 * set in the companion, for the user it set there, and a note when the blueprint takes one. Save
 * checks that every field has a value within its limits, posts the note (if any) and the vital, and
 * returns vital_id, vital_type and vital_save_status.
 */
class VitalInputActivity : AppCompatActivity() {

    val viewModel: VitalInputViewModel by lazy { ViewModelProviders.of(this).get(VitalInputViewModel::class.java) }
    val vitalRepository: VitalRepository by lazy(VitalInputActivityVitalRepositoryClosure2)
    private lateinit var blueprint: VitalBlueprint
    private lateinit var patientId: String
    private val inputs = ArrayList<Pair<Field, TextInputLayout>>()
    private var noteInput: EditText? = null
    private lateinit var progressDialog: ProgressDialog
    /** The vital that waits for its note to be posted. */
    private var pendingVital: Pair<Vital, Boolean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vital_input)
        // If the starting screen has not set the companion values, or the process restarted since,
        // the activity closes without building its form.
        blueprint = vitalBlueprint ?: return finish()
        patientId = Companion.userId ?: return finish()
        supportActionBar?.title = blueprint.name
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        progressDialog = ProgressDialog(this).apply {
            setMessage(getString(R.string.shared_saving_vital))
            setCancelable(false)
        }
        setupVitalFields()
        if (blueprint.isNoteEnabled) {
            // Without a note in the blueprint, noteInput stays null and saveVital treats the note
            // as empty.
            noteInput = layoutInflater.inflate(R.layout.item_vital_note, findViewById(R.id.vital_note_container), true)
                    .findViewById(R.id.edt_vital_note)
        }
        findViewById<Button>(R.id.btn_save_vital).setOnClickListener { saveVital() }
        // The view model outlives recreation, and its LiveData gives the latest response to the
        // new observer, so a note Success can still find the restored vital.
        savedInstanceState?.let { state ->
            state.getString(KEY_PENDING_VITAL)?.let { json ->
                pendingVital = Gson().fromJson(json, Vital::class.java) to state.getBoolean(KEY_PENDING_VITAL_IN_ACTUATION)
            }
        }
        viewModel.noteLiveData.observe(this, Observer { response ->
            when (response) {
                is NoteResponse.Loading -> progressDialog.show()
                is NoteResponse.Success -> pendingVital?.let { (vital, isVitalInActuation) ->
                    pendingVital = null
                    vital.noteId = response.note.id
                    launch(UI, block = VitalInputActivitySaveVitalClosure2(this, progressDialog, vital, isVitalInActuation))
                }
                is NoteResponse.Error -> {
                    // pendingVital is kept on error; the next save replaces it.
                    progressDialog.dismiss()
                    Utility.showErrorAlert(this, getString(response.msgId))
                }
            }
        })
    }

    private fun setupVitalFields() {
        val vitalInputContainer = findViewById<LinearLayout>(R.id.vital_input_container)
        blueprint.fields?.forEach { field ->
            val container = layoutInflater.inflate(R.layout.item_vital_input_field, vitalInputContainer, false) as ViewGroup
            val textInputLayout = container.findViewById<TextInputLayout>(R.id.til_vital_field)
            // The unit is appended when present, for example "Weight (kg)".
            textInputLayout.hint = if (field.unit.isNullOrEmpty()) field.label else "${field.label} (${field.unit})"
            // INTEGER fields take digits only, and DECIMAL fields also take a decimal point; any
            // other type gets a text keyboard.
            textInputLayout.editText!!.inputType = when (field.dataType) {
                DataType.INTEGER -> InputType.TYPE_CLASS_NUMBER
                DataType.DECIMAL -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                else -> InputType.TYPE_CLASS_TEXT
            }
            textInputLayout.editText!!.addTextChangedListener(
                    VitalInputActivitySetupVitalFieldsInlinedForEachLambda1(textInputLayout, field, this, container, vitalInputContainer))
            vitalInputContainer.addView(container)
            // inputs keeps the blueprint order that saveVital walks.
            inputs.add(field to textInputLayout)
        }
    }

    private fun saveVital() {
        // LinkedHashMap keeps the parameters in blueprint order in the JSON.
        val parameters = LinkedHashMap<String, String>()
        var valid = true
        // Every field is checked rather than stopping at the first failure, so each empty field
        // shows its own message.
        inputs.forEach { (field, textInputLayout) ->
            val value = textInputLayout.editText!!.text.toString().trim()
            when {
                value.isEmpty() -> {
                    textInputLayout.error = getString(R.string.shared_vital_value_required, field.label)
                    valid = false
                }
                // An error still showing on the field, whatever set it, blocks the save.
                textInputLayout.error != null -> valid = false
                else -> parameters[field.key!!] = value
            }
        }
        if (!valid) return
        val session = viewModel.session
        // The time is now, the user is the patient from the companion, the taker is the session
        // user, and the source is manual entry.
        val vital = Vital(null, blueprint.type, System.currentTimeMillis(), Gson().toJson(parameters), patientId, session.userId,
                null, null, null, "ANDROID", null, null, false, null, VitalSource.MANUAL)
        val isVitalInActuation = VitalHelper.isVitalInActuation(blueprint, parameters)
        intent.putExtra(VitalConstants.VITAL_GRAPH_AVAILABLE, blueprint.isGraphRequired == true)
        val note = noteInput?.text?.toString()?.trim()
        // With no note the vital goes straight to saving; otherwise it waits in pendingVital until
        // the note's Success brings the id to attach.
        if (note.isNullOrEmpty()) {
            launch(UI, block = VitalInputActivitySaveVitalClosure2(this, progressDialog, vital, isVitalInActuation))
        } else {
            pendingVital = vital to isVitalInActuation
            viewModel.postNote(Note(tenantId = session.tenantId, content = note, userId = patientId, type = NOTE_TYPE, addedBy = session.userId), session.id)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only a vital still waiting for its note is stored; it comes back in onCreate.
        pendingVital?.let { (vital, isVitalInActuation) ->
            outState.putString(KEY_PENDING_VITAL, Gson().toJson(vital))
            outState.putBoolean(KEY_PENDING_VITAL_IN_ACTUATION, isVitalInActuation)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    companion object {
        private const val NOTE_TYPE = "USER"
        private const val KEY_PENDING_VITAL = "pending_vital"
        private const val KEY_PENDING_VITAL_IN_ACTUATION = "pending_vital_in_actuation"

        /** The blueprint and the user whose vital is taken; the starting screen sets them first. */
        var vitalBlueprint: VitalBlueprint? = null
        var userId: String? = null

        /**
         * The JVM name avoids a clash with the property's own setter, so Java callers use
         * putVitalBlueprint.
         */
        @JvmName("putVitalBlueprint")
        fun setVitalBlueprint(blueprint: VitalBlueprint?) {
            vitalBlueprint = blueprint
        }

        /**
         * Renamed for the same clash, as putUserId.
         */
        @JvmName("putUserId")
        fun setUserId(id: String?) {
            userId = id
        }
    }
}

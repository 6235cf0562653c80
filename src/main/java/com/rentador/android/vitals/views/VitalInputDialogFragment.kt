/*
 * Edits a device reading in a dialog and saves it. newInstance stores the vital and blueprint as
 * JSON arguments, which onCreate parses back, so both survive recreation. onCreateView builds one
 * field per blueprint parameter, filled from the reading's parameter JSON, into inputs. saveVital
 * sets or clears each field's error, stops if any remains, writes the values back into the vital
 * and starts the save with a progress dialog.
 */
package com.rentador.android.vitals.views

import android.app.ProgressDialog
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import client.vital.models.Vital
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rentador.android.vitals.Field
import com.rentador.android.vitals.R
import com.rentador.android.vitals.VitalBlueprint
import com.rentador.android.vitals.VitalInputViewModel
import com.rentador.android.vitals.helpers.VitalHelper
import com.rentador.android.vitals.repositories.VitalRepository
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

/**
 * The form that device screens show for a reading: one field per parameter of the blueprint, filled
 * with the reading's values. Save checks the values (each one given and within its limits), posts
 * the vital and tells the SaveCallback; the host screen decides what follows.
 */
class VitalInputDialogFragment : DialogFragment() {

    interface SaveCallback {
        fun onSave(vital: Vital)
        fun onError(message: String)
    }

    var saveCallback: SaveCallback? = null
    val viewModel: VitalInputViewModel by lazy { ViewModelProviders.of(this).get(VitalInputViewModel::class.java) }
    val vitalRepository: VitalRepository by lazy(VitalInputDialogFragmentVitalRepositoryClosure2)
    private lateinit var vital: Vital
    private lateinit var vitalBlueprint: VitalBlueprint
    private val inputs = ArrayList<Pair<Field, TextInputLayout>>()

    /**
     * Made again by the system (on rotation, or when the process is restored), the form reads its
     * reading and blueprint from its arguments, and tells the host that showed it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vital = Gson().fromJson(arguments!!.getString(ARG_VITAL), Vital::class.java)
        vitalBlueprint = Gson().fromJson(arguments!!.getString(ARG_BLUEPRINT), VitalBlueprint::class.java)
        // The callback set by newInstance is gone after recreation. The target fragment is tried
        // first, then the activity, and a host that is not a SaveCallback leaves it null.
        if (saveCallback == null) saveCallback = (targetFragment ?: activity) as? SaveCallback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_vital_input, container, false)
        view.findViewById<TextView>(R.id.txt_vital_dialog_title).text = vitalBlueprint.name
        // Parameters are a JSON object of strings, such as {"pulse":"72"}; a vital without them
        // gives blank fields.
        val values: Map<String, String> = vital.parameters?.let { Gson().fromJson<Map<String, String>>(it, object : TypeToken<Map<String, String>>() {}.type) }
                ?: emptyMap()
        val fieldsContainer = view.findViewById<LinearLayout>(R.id.vital_dialog_fields)
        vitalBlueprint.fields?.forEach { field ->
            val row = inflater.inflate(R.layout.item_vital_input_field, fieldsContainer, false)
            val textInputLayout = row.findViewById<TextInputLayout>(R.id.til_vital_field)
            textInputLayout.hint = if (field.unit.isNullOrEmpty()) field.label else "${field.label} (${field.unit})"
            // A key missing from the reading leaves its field empty.
            textInputLayout.editText!!.setText(values[field.key])
            fieldsContainer.addView(row)
            inputs.add(field to textInputLayout)
        }
        view.findViewById<Button>(R.id.btn_vital_dialog_cancel).setOnClickListener { dismiss() }
        view.findViewById<Button>(R.id.btn_vital_dialog_save).setOnClickListener { saveVital() }
        return view
    }

    private fun saveVital() {
        val parameters = LinkedHashMap<String, String>()
        inputs.forEach { (field, textInputLayout) ->
            val value = textInputLayout.editText!!.text.toString().trim()
            // With limits of 60 to 200, "55" fails the minimum, "210" fails the maximum and "120"
            // passes; text that is not a number skips the limit checks.
            val number = value.toDoubleOrNull()
            val validation = field.vitalValidations
            // Assigning null clears an earlier error, so a corrected field no longer blocks the
            // save.
            textInputLayout.error = when {
                value.isEmpty() -> getString(R.string.shared_vital_value_required, field.label)
                number != null && validation != null && number < validation.minValue ->
                    field.label + " " + getString(R.string.value_less_than) + " " + validation.minValue
                number != null && validation != null && number > validation.maxValue ->
                    field.label + " " + getString(R.string.val_cant_greater_than) + " " + validation.maxValue
                else -> null
            }
            // Values are collected even when invalid; the map is used only once no field shows an
            // error.
            parameters[field.key!!] = value
        }
        if (inputs.any { it.second.error != null }) return
        vital.parameters = Gson().toJson(parameters)
        // A taker already on the reading is kept; takenBy fills only a missing one.
        if (vital.takenBy == null) vital.takenBy = takenBy
        val progressDialog = ProgressDialog(activity).apply {
            setMessage(getString(R.string.shared_saving_vital))
            setCancelable(false)
        }
        // The blueprint decides from the new values whether the vital is in actuation; that flag
        // and the progress dialog go to the save.
        launch(UI, block = VitalInputDialogFragmentSaveVitalClosure2(this, progressDialog, vital,
                VitalHelper.isVitalInActuation(vitalBlueprint, parameters)))
    }

    companion object {
        private const val ARG_VITAL = "VITAL"
        private const val ARG_BLUEPRINT = "VITAL_BLUEPRINT"

        /** Who takes the readings on the device screens; the screen that opens them sets it. */
        var takenBy: String? = null

        /**
         * The JVM name avoids a clash with the property's own setter, so Java calls it putTakenBy.
         */
        @JvmName("putTakenBy")
        fun setTakenBy(userId: String?) {
            takenBy = userId
        }

        /** The form for a reading (its vital type, user, device and values already set) of the blueprint. */
        @JvmStatic
        fun newInstance(vital: Vital, vitalBlueprint: VitalBlueprint, saveCallback: SaveCallback): VitalInputDialogFragment =
                VitalInputDialogFragment().also {
                    // These are JSON strings in the arguments, which the system keeps across
                    // recreation.
                    it.arguments = Bundle().apply {
                        putString(ARG_VITAL, Gson().toJson(vital))
                        putString(ARG_BLUEPRINT, Gson().toJson(vitalBlueprint))
                    }
                    // A Fragment host also becomes the target fragment, so onCreate can find it
                    // again after recreation.
                    it.saveCallback = saveCallback
                    (saveCallback as? Fragment)?.let { host -> it.setTargetFragment(host, 0) }
                }
    }
}

/*
 * Converts one meter reading into a prefilled vital and shows the vital input dialog for it. Each
 * public method builds a map from field type to text value through a small helper, then calls
 * generate with the vital type, patient, optional care context and device identity. generate looks
 * up the type's blueprint, copies each value into the field whose type matches, serialises them as
 * JSON into a new Vital and shows the dialog, leaving saving to the caller's SaveCallback.
 */
package com.rentador.devices.glucometer

import android.content.Context
import android.support.v4.app.FragmentManager
import android.widget.Toast

import client.vital.models.Vital
import client.vital.models.VitalSource

import com.google.gson.Gson
import com.rentador.android.vitals.VitalBlueprint
import com.rentador.android.vitals.VitalsDatabase
import com.rentador.android.vitals.views.VitalInputDialogFragment
import com.rentador.devices.R

import java.util.LinkedHashMap
import java.util.Locale

/**
 * Turns a meter's reading into the vital input form (VitalInputDialogFragment) of its vital type,
 * where it is checked and saved for the patient. The values go into the blueprint's fields by the
 * fields' types: BLOOD_PRESSURE Systolic, Diastolic, Heartrate; WEIGHT Weight, BMI; TEMPERATURE
 * Temperature; SPO2 SpO2, PulseRate; ECG Heartrate, RespirationRate; BLOOD_GLUCOSE Glucose. The
 * ...WithContextId variants also record the care context (to-do item, care plan) it belongs to.
 */
class DeviceInputGenerator(private val context: Context) {

    /**
     * Argument order varies across the public methods: here the context pair follows the readings
     * and comes before patientId, while the weight variant takes patientId first; all are String?,
     * so a swapped call still compiles.
     */
    fun generateInputForBloodPressureWithContextId(systolic: Int, diastolic: Int, pulse: Int, contextId: String?, contextType: String?,
                                                   patientId: String?, saveCallback: VitalInputDialogFragment.SaveCallback,
                                                   fragmentManager: FragmentManager, deviceId: String?, deviceName: String?) =
            generate(BLOOD_PRESSURE, bloodPressure(systolic, diastolic, pulse), patientId, contextId, contextType, deviceId, deviceName, saveCallback, fragmentManager)

    fun generateInputForBloodPressure(systolic: Int, diastolic: Int, pulse: Int, patientId: String?, saveCallback: VitalInputDialogFragment.SaveCallback,
                                      fragmentManager: FragmentManager, deviceId: String?, deviceName: String?) =
            generate(BLOOD_PRESSURE, bloodPressure(systolic, diastolic, pulse), patientId, null, null, deviceId, deviceName, saveCallback, fragmentManager)

    /**
     * A bmi of zero or below leaves the BMI value empty; weight is always rounded to one decimal
     * by format.
     */
    fun generateInputForANDWeightWithContextId(weight: Double, bmi: Double, patientId: String?, contextId: String?, contextType: String?,
                                               saveCallback: VitalInputDialogFragment.SaveCallback, fragmentManager: FragmentManager,
                                               deviceId: String?, deviceName: String?) =
            generate(WEIGHT, weight(weight, bmi), patientId, contextId, contextType, deviceId, deviceName, saveCallback, fragmentManager)

    fun generateInputForANDWeight(weight: Double, bmi: Double, patientId: String?, saveCallback: VitalInputDialogFragment.SaveCallback,
                                  fragmentManager: FragmentManager, deviceId: String?, deviceName: String?) =
            generate(WEIGHT, weight(weight, bmi), patientId, null, null, deviceId, deviceName, saveCallback, fragmentManager)

    /**
     * The caller supplies no device identity here: deviceId is null and the name is the fixed
     * AND_THERMOMETER model string.
     */
    fun generateInputForANDTempWithContextId(temperature: Float, contextId: String?, contextType: String?, patientId: String?,
                                             saveCallback: VitalInputDialogFragment.SaveCallback, fragmentManager: FragmentManager) =
            generate(TEMPERATURE, temperature(temperature), patientId, contextId, contextType, null, AND_THERMOMETER, saveCallback, fragmentManager)

    fun generateInputForANDTemp(temperature: Float, patientId: String?, saveCallback: VitalInputDialogFragment.SaveCallback,
                                fragmentManager: FragmentManager) =
            generate(TEMPERATURE, temperature(temperature), patientId, null, null, null, AND_THERMOMETER, saveCallback, fragmentManager)

    /**
     * Same temperature values as the AND variants, but recorded under the FIVE_IN_ONE name, which
     * the ECG and SpO2 methods also use.
     */
    fun generateInputForTempWithContextId(temperature: Float, contextId: String?, contextType: String?, patientId: String?,
                                          saveCallback: VitalInputDialogFragment.SaveCallback, fragmentManager: FragmentManager) =
            generate(TEMPERATURE, temperature(temperature), patientId, contextId, contextType, null, FIVE_IN_ONE, saveCallback, fragmentManager)

    fun generateInputForTemp(temperature: Float, patientId: String?, saveCallback: VitalInputDialogFragment.SaveCallback, fragmentManager: FragmentManager) =
            generate(TEMPERATURE, temperature(temperature), patientId, null, null, null, FIVE_IN_ONE, saveCallback, fragmentManager)

    /**
     * ECG readings go in as whole numbers with no zero check, so a respiration rate of 0 is filled
     * in as "0" rather than left empty.
     */
    fun generateInputForECGWithContextId(heartRate: Int, respirationRate: Int, contextId: String?, contextType: String?, patientId: String?,
                                         saveCallback: VitalInputDialogFragment.SaveCallback, fragmentManager: FragmentManager) =
            generate(ECG, ecg(heartRate, respirationRate), patientId, contextId, contextType, null, FIVE_IN_ONE, saveCallback, fragmentManager)

    fun generateInputForECG(heartRate: Int, respirationRate: Int, patientId: String?, saveCallback: VitalInputDialogFragment.SaveCallback,
                            fragmentManager: FragmentManager) =
            generate(ECG, ecg(heartRate, respirationRate), patientId, null, null, null, FIVE_IN_ONE, saveCallback, fragmentManager)

    /**
     * SpO2 and pulse rate pass through as given; unlike the blood pressure pulse, a pulse rate of
     * 0 still fills its field.
     */
    fun generateInputForSpo2WithContextId(spo2: Int, pulseRate: Int, contextId: String?, contextType: String?, patientId: String?,
                                          saveCallback: VitalInputDialogFragment.SaveCallback, fragmentManager: FragmentManager) =
            generate(SPO2, spo2(spo2, pulseRate), patientId, contextId, contextType, null, FIVE_IN_ONE, saveCallback, fragmentManager)

    /** recColor, the colour the monitor gave the reading, is not part of the vital. */
    fun generateInputForSpo2(spo2: Int, pulseRate: Int, patientId: String?, saveCallback: VitalInputDialogFragment.SaveCallback,
                             fragmentManager: FragmentManager, recColor: String?) =
            generate(SPO2, spo2(spo2, pulseRate), patientId, null, null, null, FIVE_IN_ONE, saveCallback, fragmentManager)

    /**
     * Glucose is the only value; format turns 98.46 into "98.5" and 105.0 into "105".
     */
    fun generateInputForGlucoseWithContextId(glucose: Double, contextId: String?, contextType: String?, patientId: String?,
                                             saveCallback: VitalInputDialogFragment.SaveCallback, fragmentManager: FragmentManager,
                                             deviceId: String?, deviceName: String?) =
            generate(BLOOD_GLUCOSE, mapOf("Glucose" to format(glucose)), patientId, contextId, contextType, deviceId, deviceName, saveCallback, fragmentManager)

    fun generateInputForGlucose(glucose: Double, patientId: String?, saveCallback: VitalInputDialogFragment.SaveCallback,
                                fragmentManager: FragmentManager, deviceId: String?, deviceName: String?) =
            generate(BLOOD_GLUCOSE, mapOf("Glucose" to format(glucose)), patientId, null, null, deviceId, deviceName, saveCallback, fragmentManager)

    /**
     * Systolic and diastolic always fill in; a pulse of 0 or below becomes an empty string, which
     * is not null, so generate still sets the Heartrate field to "".
     */
    private fun bloodPressure(systolic: Int, diastolic: Int, pulse: Int) =
            mapOf("Systolic" to "$systolic", "Diastolic" to "$diastolic", "Heartrate" to if (pulse > 0) "$pulse" else "")

    private fun weight(weight: Double, bmi: Double) = mapOf("Weight" to format(weight), "BMI" to if (bmi > 0) format(bmi) else "")

    /**
     * The Float is widened before rounding: 36.7f becomes about 36.70000076, times 10 rounds to
     * 367, giving "36.7".
     */
    private fun temperature(temperature: Float) = mapOf("Temperature" to format(temperature.toDouble()))

    private fun ecg(heartRate: Int, respirationRate: Int) = mapOf("Heartrate" to "$heartRate", "RespirationRate" to "$respirationRate")

    private fun spo2(spo2: Int, pulseRate: Int) = mapOf("SpO2" to "$spo2", "PulseRate" to "$pulseRate")

    /** To one decimal, without it for whole numbers: 69.99999 -> "70", 36.75 -> "36.8". */
    private fun format(value: Double): String {
        // Math.round rounds halves up: 36.75 gives 367.5, then 368, then 36.8; -0.05 gives -0.5,
        // which rounds to 0. A NaN reading rounds to 0.
        val rounded = Math.round(value * 10) / 10.0
        // Locale.US keeps a dot as the decimal separator whatever the device locale; whole results
        // print through Long, so 70.0 becomes "70" without a trailing ".0".
        return if (rounded == Math.rint(rounded)) "${rounded.toLong()}" else String.format(Locale.US, "%.1f", rounded)
    }

    /**
     * Shows the form of the vital type with the reading's values in the fields of their types; a
     * vital type without a blueprint tells the callback instead.
     */
    private fun generate(vitalType: String, values: Map<String, String>, patientId: String?, contextId: String?, contextType: String?,
                         deviceId: String?, deviceName: String?, saveCallback: VitalInputDialogFragment.SaveCallback, fragmentManager: FragmentManager) {
        val blueprint: VitalBlueprint? = VitalsDatabase.getInstance(context).VitalBlueprintDao().getVitalBlueprintForType(vitalType)
        // A missing patient is handled like a missing blueprint: the user sees the not-configured
        // toast, the callback gets the same message, and no dialog appears.
        if (blueprint == null || patientId == null) {
            val message = context.getString(R.string.vital_not_configured)
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            saveCallback.onError(message)
            return
        }
        // LinkedHashMap keeps the blueprint's field order in the JSON.
        val parameters = LinkedHashMap<String, String>()
        // Each field takes the first value whose key equals its type ignoring case, so "systolic"
        // matches "Systolic"; values with no matching field are dropped, fields lacking a key or
        // value are left out, and two fields of one type both get the value.
        blueprint.fields?.forEach { field ->
            val value = values.entries.firstOrNull { it.key.equals(field.type, ignoreCase = true) }?.value
            if (field.key != null && value != null) parameters[field.key!!] = value
        }
        // The new vital gets a null first argument and the current time, stores the parameters as
        // a JSON object string keyed by each field's key, such as a Systolic field's key mapped to
        // "120", and is marked ANDROID with a DEVICE source.
        val vital = Vital(null, vitalType, System.currentTimeMillis(), Gson().toJson(parameters), patientId, null, null, deviceId,
                deviceName, "ANDROID", contextType, contextId, true, null, VitalSource.DEVICE)
        // Saving is left to the dialog and saveCallback; generate returns once the show
        // transaction is committed.
        VitalInputDialogFragment.newInstance(vital, blueprint, saveCallback).show(fragmentManager, VitalInputDialogFragment::class.java.simpleName)
    }

    /**
     * The public vital type names are the strings getVitalBlueprintForType is queried with; the
     * two private strings become the vital's device name.
     */
    companion object {
        const val BLOOD_PRESSURE = "BLOOD_PRESSURE"
        const val WEIGHT = "WEIGHT"
        const val TEMPERATURE = "TEMPERATURE"
        const val SPO2 = "SPO2"
        const val ECG = "ECG"
        const val BLOOD_GLUCOSE = "BLOOD_GLUCOSE"
        private const val AND_THERMOMETER = "UT-201BLE-A"
        private const val FIVE_IN_ONE = "CT-300"
    }
}

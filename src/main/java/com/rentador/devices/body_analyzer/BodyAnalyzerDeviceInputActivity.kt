/*
 * With readingScreen left null and scansForMeter false, the base class connects to the meter
 * paired under "1257B" and passes each line here. A line without a positive weight only changes
 * the status.
 */
package com.rentador.devices.body_analyzer

import com.rentador.devices.R
import com.rentador.devices.RentadorDeviceManager
import com.rentador.devices.common.RentadorMeterActivity
import com.rentador.devices.glucometer.DeviceInputGenerator

/** Reads the paired WBT1-357-B scale: a line "weight,bmi" (kg; the BMI may be 0) goes into the vital input form. */
class BodyAnalyzerDeviceInputActivity : RentadorMeterActivity() {
    override val meterName = "1257B"
    override val layout = R.layout.activity_body_analyzer_device_input
    override val titleRes = R.string.weight

    override fun onLine(line: String) {
        // Each field becomes a Double or null, so "72.5,abc" gives [72.5, null] and "72.5" alone
        // gives a single element.
        val values = line.split(",").map { it.trim().toDoubleOrNull() }
        val weight = values.getOrNull(0)
        if (weight == null || weight <= 0) {
            showStatus(getString(R.string.no_reading), false)
            return
        }
        // Shows the weight as the meter wrote it, so "72.50" stays "72.50" instead of the Double's
        // 72.5.
        valueText.text = getString(R.string.weight_value, line.substringBefore(",").trim())
        val userInfo = RentadorDeviceManager.userInfo
        DeviceInputGenerator(this).generateInputForANDWeightWithContextId(weight, values.getOrNull(1) ?: 0.0, userInfo?.patientId,
                userInfo?.contextId, userInfo?.contextType, this, supportFragmentManager, null, "WBT1-357-B")
    }
}

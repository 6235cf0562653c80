package com.rentador.devices.bp_monitor

import com.rentador.devices.R
import com.rentador.devices.RentadorDeviceManager
import com.rentador.devices.common.RentadorMeterActivity
import com.rentador.devices.glucometer.DeviceInputGenerator

/**
 * Reads the paired WHT1-808-B blood pressure monitor: a line "systolic,diastolic,pulse" goes into
 * the vital input form; a reading whose systolic is not above its diastolic is the cuff's error.
 */
class BPDeviceInputActvity : RentadorMeterActivity() {
    override val meterName = "808A0"
    override val layout = R.layout.activity_bpdevice_input_actvity
    override val titleRes = R.string.blood_pressure

    override fun onLine(line: String) {
        val values = line.split(",").map { it.trim().toIntOrNull() }
        val systolic = values.getOrNull(0)
        val diastolic = values.getOrNull(1)
        if (values.size != 3 || systolic == null || diastolic == null || systolic <= diastolic) {
            showStatus(getString(R.string.and_bp_cuff_error), false)
            return
        }
        valueText.text = getString(R.string.blood_pressure_value, systolic, diastolic)
        val userInfo = RentadorDeviceManager.userInfo
        DeviceInputGenerator(this).generateInputForBloodPressureWithContextId(systolic, diastolic, values[2] ?: 0, userInfo?.contextId,
                userInfo?.contextType, userInfo?.patientId, this, supportFragmentManager, null, "WHT1-808-B")
    }
}

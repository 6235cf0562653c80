package com.rentador.devices.glucometer

import com.rentador.devices.R
import com.rentador.devices.RentadorDeviceManager
import com.rentador.devices.common.RentadorMeterActivity

/**
 * Reads the SDM glucometer, which needs no pairing: finds it by scanning and takes its blood
 * glucose, a line with the value in mg/dL, into the vital input form.
 */
class GlucometerActivityRead : RentadorMeterActivity() {
    override val meterName = "SDM"
    override val layout = R.layout.activity_glucometer_read
    override val titleRes = R.string.glucometer
    override val scansForMeter = true

    override fun onLine(line: String) {
        val glucose = line.trim().toDoubleOrNull()
        if (glucose == null || glucose <= 0) {
            showStatus(getString(R.string.no_reading), false)
            return
        }
        valueText.text = getString(R.string.glucose_value, line.trim())
        val userInfo = RentadorDeviceManager.userInfo
        DeviceInputGenerator(this).generateInputForGlucoseWithContextId(glucose, userInfo?.contextId, userInfo?.contextType, userInfo?.patientId,
                this, supportFragmentManager, null, meterName)
    }
}

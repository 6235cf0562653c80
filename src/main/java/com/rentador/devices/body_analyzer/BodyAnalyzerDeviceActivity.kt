package com.rentador.devices.body_analyzer

import com.rentador.devices.R
import com.rentador.devices.common.RentadorMeterActivity

/** Pairs the WBT1-357-B body analyzer scale, which advertises as "1257B", then takes a reading. */
class BodyAnalyzerDeviceActivity : RentadorMeterActivity() {
    override val meterName = "1257B"
    override val layout = R.layout.activity_body_analyzer_device
    override val titleRes = R.string.pair_scale
    override val readingScreen = BodyAnalyzerDeviceInputActivity::class.java

    override fun onLine(line: String) {}
}

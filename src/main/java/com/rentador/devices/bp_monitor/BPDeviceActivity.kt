package com.rentador.devices.bp_monitor

import com.rentador.devices.R
import com.rentador.devices.common.RentadorMeterActivity

/** Pairs the WHT1-808-B blood pressure monitor, which advertises as "808A0", then takes a reading. */
class BPDeviceActivity : RentadorMeterActivity() {
    override val meterName = "808A0"
    override val layout = R.layout.activity_bpdevice
    override val titleRes = R.string.pair_bp_monitor
    override val readingScreen = BPDeviceInputActvity::class.java

    override fun onLine(line: String) {}
}

package com.rentador.devices.bpmeter

/** What VoiceBpMeterControls reports from the voice BP monitor. */
interface VoiceBpMeterCallBack {
    fun onDeviceConnected(isConnected: Boolean)
    fun batteryStatus(status: String)
    fun onProgressSystolicValue(value: String)
    fun onDeviceResults(systolic: Int, diastolic: Int, heartRate: Int)
    fun onError(error: String)
}

/*
 * Acts as the VoiceBpMeterCallBack of the VoiceBpMeterControls it creates, so each event the
 * monitor reports updates the status line, the value line or the button. A final result goes to
 * DeviceInputGenerator together with the user held in RentadorDeviceManager.userInfo, and the
 * form's onSave ends the screen. Unlike RentadorMeterActivity, it stores no paired address and
 * does not read IS_TODO_ITEM.
 */
package com.rentador.devices.bpmeter

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import client.vital.models.Vital
import com.rentador.devices.common.finishWithSavedVital

import com.rentador.android.vitals.views.VitalInputDialogFragment
import com.rentador.devices.R
import com.rentador.devices.RentadorDeviceManager
import com.rentador.devices.glucometer.DeviceInputGenerator

/**
 * Reads the WHT1-B06T voice blood pressure monitor through VoiceBpMeterControls: scans for it,
 * starts a measurement when asked, shows the cuff's pressure as it rises and takes the result into
 * the vital input form; the saved reading goes back to the caller.
 */
class VoiceBpMonitorActivity : AppCompatActivity(), VoiceBpMeterCallBack, VitalInputDialogFragment.SaveCallback {

    private lateinit var controls: VoiceBpMeterControls
    private lateinit var statusText: TextView
    private lateinit var valueText: TextView
    private lateinit var progress: ProgressBar
    private lateinit var actionButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voice_bp_monitor)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.blood_pressure)
        statusText = findViewById(R.id.txt_meter_status)
        valueText = findViewById(R.id.txt_meter_value)
        progress = findViewById(R.id.progress_meter)
        actionButton = findViewById(R.id.btn_meter_action)
        actionButton.setText(R.string.take_reading)
        // Stays hidden until onDeviceConnected(true), so a reading can be started only once the
        // monitor is connected.
        actionButton.visibility = View.GONE
        actionButton.setOnClickListener {
            // Clears the previous result so that the rising pressure shows on an empty line.
            valueText.text = ""
            controls.takeReading()
        }
        // Must exist before scanLeDevice is called, and this activity receives all of its
        // callbacks.
        controls = VoiceBpMeterControls(this, this)
        statusText.setText(R.string.searching)
        controls.scanLeDevice(true)
    }

    override fun onDeviceConnected(isConnected: Boolean) {
        // Hides the spinner that has shown since start; a disconnect also hides the button again.
        progress.visibility = View.GONE
        statusText.setText(if (isConnected) R.string.wear_the_cuff_on_your_arm_press_start_on_the_bp_monitor else R.string.disconnected)
        actionButton.visibility = if (isConnected) View.VISIBLE else View.GONE
    }

    override fun batteryStatus(status: String) {
        statusText.text = getString(R.string.battery_status, status)
    }

    /**
     * Each progress value replaces the last, so the line always shows the cuff's current pressure.
     */
    override fun onProgressSystolicValue(value: String) {
        valueText.text = value
    }

    override fun onDeviceResults(systolic: Int, diastolic: Int, heartRate: Int) {
        valueText.text = getString(R.string.blood_pressure_value, systolic, diastolic)
        val userInfo = RentadorDeviceManager.userInfo
        // If no user was set, the userInfo fields are passed as null.
        DeviceInputGenerator(this).generateInputForBloodPressureWithContextId(systolic, diastolic, heartRate, userInfo?.contextId,
                userInfo?.contextType, userInfo?.patientId, this, supportFragmentManager, null, "WHT1-B06T")
    }

    override fun onError(error: String) {
        // Only the status changes, and the button stays as it was, so a connected monitor can take
        // another reading.
        statusText.text = error
    }

    override fun onSave(vital: Vital) {
        finishWithSavedVital(vital)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the monitor through controls whenever the screen is destroyed.
        controls.unRegisterFromDevice()
    }
}

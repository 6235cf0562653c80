/*
 * On create, the activity registers a callback with the iHealth manager, filters it to the
 * requested device type and only then starts discovery, so scan results reach it. The callback
 * connects to the first device found and reports its connection state. It parses each
 * notification's JSON message and hands the values to DeviceInputGenerator, which opens the vital
 * input form with this activity as its save callback. Saving finishes the screen with the vital,
 * and destroying it unregisters the callback.
 */
package com.ellelor.devices

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.widget.TextView

import client.vital.models.Vital
import com.rentador.devices.common.finishWithSavedVital

import com.ellelor.communication.manager.iHealthDevicesCallback
import com.ellelor.communication.manager.iHealthDevicesManager
import com.rentador.android.vitals.views.VitalInputDialogFragment
import com.rentador.devices.R
import com.rentador.devices.RentadorDeviceManager
import com.rentador.devices.glucometer.DeviceInputGenerator
import com.rentador.devices.utils.DeviceConstants

import org.json.JSONException
import org.json.JSONObject

/**
 * Reads an iHealth BP5 blood pressure monitor or PO3 pulse oximeter (extra "deviceType"): finds and
 * connects to it, waits for the measurement taken on the meter ("action_value_bp" with systolic,
 * diastolic and pulse, or "action_value_po" with spo2 and pulse) and takes it into the vital input
 * form; the saved reading goes back to the caller. "userId", when given, names the patient.
 */
class IHealthDevicesScanActivity : AppCompatActivity(), VitalInputDialogFragment.SaveCallback {

    private lateinit var statusText: TextView
    private lateinit var valueText: TextView
    private lateinit var deviceType: String
    /**
     * The id returned by registerClientCallback, needed both for the type filter and for
     * unregistering in onDestroy.
     */
    private var callbackId = 0
    /**
     * Set by the first scan result so that later results of the same discovery are ignored, and
     * cleared on disconnect. onScanFinish also uses it to tell whether any device was found.
     */
    private var connecting = false
    private var isTodoItem = false

    private val callback = object : iHealthDevicesCallback() {
        override fun onScanDevice(mac: String?, deviceType: String?, rssi: Int) {
            if (connecting) return
            connecting = true
            statusText.setText(R.string.connecting)
            // Without a patient id from the intent or the device manager, an empty id is passed.
            iHealthDevicesManager.getInstance().connectDevice(patientId() ?: "", mac, deviceType)
        }

        override fun onScanFinish() {
            if (!connecting) statusText.setText(R.string.no_devices)
        }

        override fun onDeviceConnectionStateChange(mac: String?, deviceType: String?, status: Int, errorID: Int) {
            // Status 1 shows the prompt to measure on the device, and status 2 allows a new
            // connection. Other statuses change nothing.
            if (status == 1) {
                statusText.setText(R.string.ihealth_measure_on_device)
            } else if (status == 2) {
                connecting = false
                statusText.setText(R.string.disconnected)
            }
        }

        override fun onDeviceNotify(mac: String?, deviceType: String?, action: String?, message: String?) {
            try {
                // A null message parses as an empty object, so getInt throws for the missing key
                // and the catch below shows the error text. Actions not matched below are ignored.
                val values = JSONObject(message ?: "{}")
                val userInfo = RentadorDeviceManager.userInfo
                when (action) {
                    "action_value_bp" -> {
                        // Only systolic and diastolic are shown here. The pulse goes to the input
                        // form alone, and only this blood pressure path passes the device address
                        // and source name.
                        valueText.text = getString(R.string.blood_pressure_value, values.getInt("systolic"), values.getInt("diastolic"))
                        DeviceInputGenerator(this@IHealthDevicesScanActivity).generateInputForBloodPressureWithContextId(values.getInt("systolic"),
                                values.getInt("diastolic"), values.getInt("pulse"), userInfo?.contextId, userInfo?.contextType, patientId(),
                                this@IHealthDevicesScanActivity, supportFragmentManager, mac, "IHealth-BP5")
                    }
                    "action_value_po" -> {
                        valueText.text = getString(R.string.spo2_value, values.getInt("spo2"))
                        DeviceInputGenerator(this@IHealthDevicesScanActivity).generateInputForSpo2WithContextId(values.getInt("spo2"), values.getInt("pulse"),
                                userInfo?.contextId, userInfo?.contextType, patientId(), this@IHealthDevicesScanActivity, supportFragmentManager)
                    }
                    "action_measure_error" -> statusText.text = getString(R.string.error_please_try_again)
                }
            } catch (e: JSONException) {
                statusText.text = getString(R.string.error_please_try_again)
            }
        }
    }

    /**
     * The intent's "userId" takes precedence over the device manager's patient id; the result is
     * null when neither is set.
     */
    private fun patientId(): String? = intent.getStringExtra("userId") ?: RentadorDeviceManager.userInfo?.patientId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ihealth_devices_scan)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        statusText = findViewById(R.id.txt_meter_status)
        valueText = findViewById(R.id.txt_meter_value)
        // Any value other than "PO3" gets the blood pressure title and BP5 discovery, while the
        // callback filter uses the value exactly as given.
        deviceType = intent.getStringExtra("deviceType") ?: "BP5"
        supportActionBar?.setTitle(if (deviceType == "PO3") R.string.spo2 else R.string.blood_pressure)
        isTodoItem = intent.getBooleanExtra(DeviceConstants.IS_TODO_ITEM, false)
        val manager = iHealthDevicesManager.getInstance()
        callbackId = manager.registerClientCallback(callback)
        manager.addCallbackFilterForDeviceType(callbackId, deviceType)
        statusText.setText(R.string.searching)
        manager.startDiscovery(if (deviceType == "PO3") iHealthDevicesManager.DISCOVERY_PO3 else iHealthDevicesManager.DISCOVERY_BP5)
    }

    override fun onSave(vital: Vital) {
        // Called by the vital input form once the reading is saved; isTodoItem comes from the
        // starting intent.
        finishWithSavedVital(vital, isTodoItem)
    }

    override fun onError(message: String) {
        // A save error is only shown, and the screen stays open so the user can try again.
        statusText.text = message
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops the manager from calling back into this activity's views after it is
        // gone.
        iHealthDevicesManager.getInstance().unRegisterClientCallback(callbackId)
    }
}

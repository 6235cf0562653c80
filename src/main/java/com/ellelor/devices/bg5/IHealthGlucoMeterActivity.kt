/*
 * The same activity runs in two roles, chosen by the "MAC" extra. The scanning instance registers
 * a filtered callback, discovers and connects to the first BG5 found, then starts a second
 * instance for result with the meter's address. That second instance only hosts BG5Fragment and
 * registers nothing. When it returns, the first instance shows the glucose and opens the vital
 * input form through DeviceInputGenerator; saving there finishes with the vital.
 */
package com.ellelor.devices.bg5

import android.content.Intent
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

/**
 * Reads the iHealth BG5 glucometer. Without the extra "MAC" it finds and connects to the meter,
 * then opens itself with the meter's address to host BG5Fragment, where the measurement is taken;
 * the value that the fragment returns (result RESULT_GLUCOSE, extra "GLUCOSE") goes into the vital input form,
 * and the saved reading goes back to the caller.
 */
class IHealthGlucoMeterActivity : AppCompatActivity(), VitalInputDialogFragment.SaveCallback {

    private lateinit var statusText: TextView
    /**
     * Stays 0 in the instance that hosts the fragment, since it never registers; onDestroy
     * unregisters only when this is non-zero.
     */
    private var callbackId = 0
    /**
     * Set on the first connection and never reset, so a repeated or later connected status does
     * not open a second measuring screen. It is also passed with the reading.
     */
    private var mac: String? = null
    private var connecting = false
    private var isTodoItem = false

    private val callback = object : iHealthDevicesCallback() {
        override fun onScanDevice(mac: String?, deviceType: String?, rssi: Int) {
            if (connecting) return
            connecting = true
            statusText.setText(R.string.connecting)
            // The patient id comes only from the device manager's user info, unlike the BP and
            // SpO2 screen; an empty id is passed when there is none.
            iHealthDevicesManager.getInstance().connectDevice(RentadorDeviceManager.userInfo?.patientId ?: "", mac, deviceType)
        }

        override fun onScanFinish() {
            if (!connecting) statusText.setText(R.string.no_devices)
        }

        override fun onDeviceConnectionStateChange(mac: String?, deviceType: String?, status: Int, errorID: Int) {
            if (status == 1 && this@IHealthGlucoMeterActivity.mac == null) {
                this@IHealthGlucoMeterActivity.mac = mac
                statusText.setText(R.string.connected)
                // Because the new instance carries the address, its onCreate takes the fragment
                // branch instead of scanning.
                startActivityForResult(Intent(this@IHealthGlucoMeterActivity, IHealthGlucoMeterActivity::class.java).putExtra(EXTRA_MAC, mac), REQUEST_MEASURE)
            } else if (status == 2) {
                connecting = false
                statusText.setText(R.string.disconnected)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ihealth_glucometer)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.glucometer)
        statusText = findViewById(R.id.txt_meter_status)
        isTodoItem = intent.getBooleanExtra(DeviceConstants.IS_TODO_ITEM, false)
        val meter = intent.getStringExtra(EXTRA_MAC)
        if (meter != null) {
            statusText.setText(R.string.connected)
            // On recreation the fragment manager restores BG5Fragment itself, and replacing it
            // again would drop its restored state.
            if (savedInstanceState == null) {
                supportFragmentManager.beginTransaction().replace(R.id.ihealth_fragment_container, BG5Fragment.newInstance(meter)).commit()
            }
            // Returning here skips registration and discovery, so this instance never scans.
            return
        }
        val manager = iHealthDevicesManager.getInstance()
        callbackId = manager.registerClientCallback(callback)
        manager.addCallbackFilterForDeviceType(callbackId, "BG5")
        statusText.setText(R.string.searching)
        manager.startDiscovery(iHealthDevicesManager.DISCOVERY_BG5)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_MEASURE) return
        // The value is non-null only for RESULT_GLUCOSE with a parsable number: "5.6" gives 5.6,
        // while "abc", a missing extra or a back press gives null.
        val glucose = if (resultCode == RESULT_GLUCOSE) data?.getStringExtra("GLUCOSE")?.toDoubleOrNull() else null
        if (glucose == null) {
            // Finishing without setting a result gives the caller RESULT_CANCELED and no reading.
            finish()
            return
        }
        // The value text shows the string as the fragment returned it, not the parsed number.
        findViewById<TextView>(R.id.txt_meter_value).text = getString(R.string.glucose_value, data?.getStringExtra("GLUCOSE"))
        val userInfo = RentadorDeviceManager.userInfo
        DeviceInputGenerator(this).generateInputForGlucoseWithContextId(glucose, userInfo?.contextId, userInfo?.contextType, userInfo?.patientId,
                this, supportFragmentManager, mac, "IHealth-BG5")
    }

    override fun onSave(vital: Vital) {
        finishWithSavedVital(vital, isTodoItem)
    }

    override fun onError(message: String) {
        statusText.text = message
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (callbackId != 0) iHealthDevicesManager.getInstance().unRegisterClientCallback(callbackId)
    }

    companion object {
        /**
         * This extra both selects the fragment-hosting role in onCreate and carries the address to
         * BG5Fragment.newInstance.
         */
        private const val EXTRA_MAC = "MAC"
        private const val REQUEST_MEASURE = 4847
        /** What BG5Fragment's Save sets as the result, with the value in "GLUCOSE". */
        const val RESULT_GLUCOSE = 4848
    }
}

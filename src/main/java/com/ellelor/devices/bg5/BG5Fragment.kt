/*
 * Shows one glucose meter's reading and hands it back to the host activity. onCreateView registers
 * a device-manager callback filtered to BG5, looks up the control for the MAC taken from the
 * arguments, and wires two buttons: one starts a measurement, the other returns the last result.
 * Device notifications reach process, which shows toasts for strip and blood steps and, on a value
 * event, parses the JSON, stores the result and reveals the save button. Scan and connection
 * events update connectionState, which onScanFinish reads to stop discovery or restart it.
 */
package com.ellelor.devices.bg5

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.support.v4.app.Fragment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import com.rentador.devices.R
import com.ellelor.communication.control.Bg5Control
import com.ellelor.communication.manager.iHealthDevicesCallback
import com.ellelor.communication.manager.iHealthDevicesManager
import com.ellelor.old.ConnectionState

import org.json.JSONException
import org.json.JSONObject

public class BG5Fragment : Fragment() {
    /**
     * Key under which onCreate reads the MAC; it matches the literal key that newInstance writes.
     */
    private val MAC = "MAC"

    /**
     * Null when the fragment has no arguments; replaced by the MAC reported in a connected state
     * change.
     */
    private var mac: String? = null

    private val TAG = "DEVICES"

    private var bg5Control: Bg5Control? = null

    private var bloodGlucoseTextView: TextView? = null
    private var saveButton: Button? = null
    /**
     * Glucose text from the latest value event; while no event has arrived it stays null, and the
     * save button passes that null as the extra.
     */
    private var result: String? = null
    private lateinit var measureBtn: Button

    /**
     * Kept so onDestroyView can unregister the same callback.
     */
    private var callbackId: Int = 0

    /**
     * Codes that process assigns to the Message it builds: one per action that has its own code,
     * with HANDLER_MESSAGE for the rest.
     */
    private val HANDLER_MESSAGE = 101
    private val HANDLER_MESSAGE_STRIP_IN = 102
    private val HANDLER_MESSAGE_ERROR = 103
    private val HANDLER_MESSAGE_START = 104
    private val HANDLER_MESSAGE_GET_BLOOD = 105
    private val HANDLER_MESSAGE_RESULT = 106

    /**
     * Written by connection-state changes and the discovery helpers, read by onScanFinish.
     */
    private var connectionState = com.ellelor.old.ConnectionState.IDLE

    companion object {
        /**
         * Puts the MAC in the arguments Bundle, so it is restored with the fragment and read in
         * onCreate.
         */
        fun newInstance(mac: String): BG5Fragment {
            val fragment = BG5Fragment()
            val args = Bundle()
            args.putString("MAC", mac)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            mac = arguments?.getString(MAC)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_bg5_value, container, false)
        bloodGlucoseTextView = view.findViewById(R.id.blood_glucose_text) as TextView?
        saveButton = view.findViewById(R.id.save_button) as Button?
        measureBtn = view.findViewById(R.id.btn_measure) as Button

        // The filter is keyed by the id that registerClientCallback returns, so the callback hears
        // only BG5 meters.
        callbackId = iHealthDevicesManager.getInstance().registerClientCallback(ihelathDevicesCallback)
        iHealthDevicesManager.getInstance().addCallbackFilterForDeviceType(callbackId, "BG5")

        // Looked up once per view with the MAC from the arguments; a MAC learned later from a
        // connection event does not refresh this control.
        bg5Control = iHealthDevicesManager.getInstance().getBg5Control(mac)

        saveButton!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent()
                intent.putExtra("GLUCOSE", result)
                // The result code tells the caller that the GLUCOSE extra holds the reading text.
                activity?.setResult(IHealthGlucoMeterActivity.RESULT_GLUCOSE, intent)
                activity?.finish()
            }
        })


        measureBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // With a null control the tap does nothing.
                bg5Control?.startMeasure(1)
            }
        })
        return view
    }

    /** The callback registered with the view goes with it; a view made again registers anew. */
    override fun onDestroyView() {
        super.onDestroyView()
        iHealthDevicesManager.getInstance().unRegisterClientCallback(callbackId)
    }


    /**
     * A property initializer, so the object exists at construction and is ready when onCreateView
     * registers it.
     */
    private val ihelathDevicesCallback = object : iHealthDevicesCallback() {
        override fun onScanFinish() {
            // While connecting, a finished scan just ends discovery; while scanning, discovery is
            // restarted so the scan keeps repeating; in other states nothing happens.
            if (connectionState == com.ellelor.old.ConnectionState.CONNECTING) {
                stopDiscovery()
            } else if (connectionState == com.ellelor.old.ConnectionState.SCANNING) {
                stopDiscovery()
                startDiscovery()
            }
        }

        override fun onDeviceConnectionStateChange(
            mac: String?,
            deviceType: String?,
            status: Int,
            errorID: Int
        ) {
            // 1 = connected, 2 = disconnected
            if (status == 1) {
                // bg5Control is not fetched again for this MAC.
                this@BG5Fragment.mac = mac
                connectionState =
                    com.ellelor.old.ConnectionState.CONNECTED
            } else if (status == 2) {
                connectionState =
                    com.ellelor.old.ConnectionState.IDLE
            }
        }

        override fun onScanDevice(mac: String?, deviceType: String?, rssi: Int) {
            // Connects to every device the scan reports, using userName; connectionState is not
            // changed here.
            iHealthDevicesManager.getInstance().connectDevice(userName, mac, deviceType)
        }

        override fun onDeviceNotify(
            mac: String?,
            deviceType: String?,
            action: String?,
            message: String?
        ) {
            // process takes non-null strings, so each argument is asserted non-null before
            // forwarding.
            process(mac!!, deviceType!!, action!!, message!!)
        }
    }

    internal var userName = "user@mail.example"

    public fun process(mac: String, deviceType: String, action: String, message: String) {
        Log.i(TAG, "mac: $mac")
        Log.i(TAG, "deviceType: $deviceType")
        Log.i(TAG, "action: $action")
        Log.i(TAG, "message: $message")

        val msg = Message()
        // Stays HANDLER_MESSAGE for actions without their own code, for example strip out or keep
        // link.
        msg.what = HANDLER_MESSAGE
        when (action) {
            "action_start_measure" -> {
                msg.what = HANDLER_MESSAGE_START
            }
            "action_measure_get_blood" -> {
                msg.what = HANDLER_MESSAGE_GET_BLOOD
                msg.obj = "get blood"
                Toast.makeText(activity, getString(R.string.blood_taken), Toast.LENGTH_SHORT).show()
            }
            "action_measure_strip_in" -> {
                msg.what = HANDLER_MESSAGE_STRIP_IN
                msg.obj = "strip in"
                Toast.makeText(activity, activity?.getString(R.string.strip_inserted), Toast.LENGTH_SHORT).show()
            }
            "action_measure_strip_out" -> {
                msg.obj = "strip out"
                Toast.makeText(activity, activity?.getString(R.string.strip_removed), Toast.LENGTH_SHORT).show()
            }
            "action_value_bg" -> {
                try {
                    // Expects a JSON object with a "result" key; if parsing or the lookup fails,
                    // result, the text view and the save button keep their previous state.
                    val values = JSONObject(message)
                    result = values.getString("result")
                    bloodGlucoseTextView!!.text = values.getString("result")
                    saveButton!!.visibility = View.VISIBLE
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
            "action_historicaldata_bg" -> {
            }
            "action_battery_bg" -> {
            }
            "action_set_time" -> {
            }
            "action_set_unit" -> {
            }
            "action_delete_historical_data" -> {
            }
            "action_keep_link" -> {
                msg.obj = message
            }
            "action_measure_error" -> {
                msg.what = HANDLER_MESSAGE_ERROR
                msg.obj = message
            }
            "action_get_bottleid" -> {
            }
            "action_set_bottle_message_success" -> {
            }
            "action_get_codeinfo" -> {
            }
        }
    }


    /**
     * starting discovery of the BG5
     */
    private fun startDiscovery() {
        try {
            // Pauses two seconds on the calling thread before discovery starts again.
            Thread.sleep(2000)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

        // Finds the public DISCOVERY_BG5 field by name and reads it as a static long, since
        // getLong gets null as its instance. If no field matches, discovery is not started and
        // connectionState is left as it was.
        val fields = iHealthDevicesManager::class.java.fields
        for (i in fields.indices) {
            val field = fields[i]
            if (field.name.contentEquals("DISCOVERY_BG5")) {
                try {
                    iHealthDevicesManager.getInstance().startDiscovery(field.getLong(null))
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                }
                // Set after the try, so the state becomes SCANNING even when reading the field
                // threw.
                connectionState =
                    com.ellelor.old.ConnectionState.SCANNING
            }
        }
    }

    /**
     * stopping discovery of the devices
     */
    private fun stopDiscovery() {
        try {
            // Assigned before stopDiscovery is called, so the state is IDLE even if that call
            // throws.
            connectionState =
                com.ellelor.old.ConnectionState.IDLE
            iHealthDevicesManager.getInstance().stopDiscovery()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

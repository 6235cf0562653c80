/*
 * Shows a finished thermometer reading and lets the user go on from it. The host inflates the view
 * first and then calls setValue, which stores the reading in temperatureValue and isError, writes
 * it in °C or an error text, and colours the status indicator. The continue button reads that
 * shared state. For a valid reading it sends the value, plus the user info held in
 * RentadorDeviceManager, to DeviceInputGenerator, with the host activity as save callback.
 * Otherwise it closes the activity.
 */
package com.normelor.bpmeter

import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import com.rentador.android.vitals.views.VitalInputDialogFragment
import com.rentador.devices.RentadorDeviceManager
import com.rentador.devices.R
import com.rentador.devices.glucometer.DeviceInputGenerator

class ANDThermometerReadingCompleterFragment : Fragment() {
    /**
     * Set by setValue when the reading is zero or below, which makes the continue button close the
     * activity instead of saving.
     */
    var isError : Boolean = false
    /**
     * Last value passed to setValue, shown as degrees Celsius; it starts at 0f.
     */
    var temperatureValue : Float = 0f

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view =  inflater.inflate(R.layout.fragment_and_thermometer_reading_complete, container, false)

        txtTemperature = view.findViewById<TextView>(R.id.txt_temperature_value)
        txtTempStatus = view.findViewById<TextView>(R.id.txt_temp_status)
        indicatorLayout = view.findViewById<RelativeLayout>(R.id.relativeLayoutIndicator)
        btnContinue = view.findViewById<Button>(R.id.button_continue)

        btnContinue.setOnClickListener {
            if(!isError) {
                try {
                    // Saving needs user info: when it is null the click does nothing.
                    if(RentadorDeviceManager.userInfo != null) {
                        val deviceInputGeneretor = DeviceInputGenerator(context!!)

                        // A context save needs contextType, contextId and patientId all non-null;
                        // otherwise only the patient id is passed, even when it is null.
                        if (RentadorDeviceManager.userInfo.contextType != null && RentadorDeviceManager.userInfo.contextId != null && RentadorDeviceManager.userInfo.patientId != null) {
                            // The host activity must implement SaveCallback; if it does not, the
                            // cast throws ClassCastException, which the catch below prints, and
                            // nothing is saved.
                            deviceInputGeneretor.generateInputForANDTempWithContextId(temperatureValue,
                                    RentadorDeviceManager.userInfo.contextId,
                                    RentadorDeviceManager.userInfo.contextType,
                                    RentadorDeviceManager.userInfo.patientId,
                                    activity as VitalInputDialogFragment.SaveCallback, fragmentManager!!)
                        }else{
                            deviceInputGeneretor.generateInputForANDTemp(temperatureValue, RentadorDeviceManager.userInfo.patientId,
                                    activity as VitalInputDialogFragment.SaveCallback, fragmentManager!!)
                        }
                    }
                }catch (e : Exception){
                    e.printStackTrace()
                }
            } else {
                activity!!.finish()
            }
        }

        return view
    }


    fun setValue(temperatureValue: Float) {
        if (activity != null) {
            this.temperatureValue = temperatureValue
            // Any positive value counts as a reading: 36.5 shows "36.5 °C" with a green indicator.
            // Zero or below shows the error string and leaves the indicator as it was.
            if (temperatureValue > 0) {
                isError = false
                txtTemperature.text = temperatureValue.toString() + " \u00b0C"
                setIndicatorColor(temperatureValue)
            } else {
                isError = true
                txtTemperature.text = getString(R.string.error)
            }
        }
    }

    // Classifies the reading as normal (36 to below 37.3), high or low
    private fun setIndicatorColor(value : Float) {
        if(value >= 36 && value < 37.3) {
            indicatorLayout.background = resources.getDrawable(R.drawable.indicator_green_circle)
            txtTempStatus.text = getString(R.string.normal)
            txtTempStatus.setTextColor(Color.parseColor("#73b139"))
        } else if(value > 37.3) {
            indicatorLayout.background = resources.getDrawable(R.drawable.indicator_orange_circle)
            txtTempStatus.text = getString(R.string.high)
            txtTempStatus.setTextColor(Color.parseColor("#f79200"))
        } else if(value < 36) {
            indicatorLayout.background = resources.getDrawable(R.drawable.indicator_red_cirecle)
            txtTempStatus.text = getString(R.string.low)
            txtTempStatus.setTextColor(Color.parseColor("#ed0600"))
        }
    }

    /**
     * These are bound in onCreateView, so setValue must not run before the view is created.
     */
    lateinit var txtTemperature : TextView
    lateinit var txtTempStatus : TextView
    lateinit var indicatorLayout : RelativeLayout
    lateinit var btnContinue : Button
}

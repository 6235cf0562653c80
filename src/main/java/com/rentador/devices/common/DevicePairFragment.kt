package com.rentador.devices.common

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.rentador.devices.R

/** The first step of an A&D meter's screen: how to put the meter in pairing mode while the app scans. */
class DevicePairFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_device_pair, container, false)
        view.findViewById<TextView>(R.id.txt_pair_instruction).text = getString(
                if (arguments?.getString("deviceType") == "AND_THERMOMETER") R.string.and_pair_instruction_thermometer
                else R.string.and_pair_instruction)
        return view
    }

    companion object {
        fun newInstance(deviceType: String) = DevicePairFragment().apply {
            arguments = Bundle().apply { putString("deviceType", deviceType) }
        }
    }
}

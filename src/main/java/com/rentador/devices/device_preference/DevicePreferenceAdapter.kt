/*
 * Shows each VitalBlueprint as a row with its name and a switch whose state comes from
 * CommonUtils.getDevicePreferenceOnVitalType for that vital's type. Toggling a switch reports the
 * row position and vital type to the SwitchListener supplied by the owner. The adapter does not
 * store the preference itself, so the owner decides what to save and whether to rebind.
 */
package com.rentador.devices.device_preference

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SwitchCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.rentador.android.vitals.VitalBlueprint
import com.rentador.common.utils.CommonUtils
import com.rentador.devices.R

class DevicePreferenceAdapter(var vitalList: List<VitalBlueprint>, var context: Context, var switchListener: SwitchListener) : RecyclerView.Adapter<DevicePreferenceAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DevicePreferenceAdapter.ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_device_preference, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: DevicePreferenceAdapter.ViewHolder, position: Int) {
        holder.txtVitalName.text = vitalList[position].name

        // Only a value of 1 sets the switch; any other value clears it.
        holder.switchVitalPreference.setOnCheckedChangeListener(null)
        if(CommonUtils.getDevicePreferenceOnVitalType(context, vitalList[position].type) == 1){
            holder.switchVitalPreference.isChecked = true
        } else {
            holder.switchVitalPreference.isChecked = false
        }
        // The listener is attached only after isChecked is restored, and the old one was cleared
        // first. Without that order, rebinding a recycled holder would fire a callback carrying
        // the previous row's position and type.
        holder.switchVitalPreference.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                this.switchListener.onChecked(position, vitalList[position].type)
            } else {
                this.switchListener.onUnchecked(position, vitalList[position].type)
            }
        }

    }

    override fun getItemCount(): Int {
        return vitalList?.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val txtVitalName: TextView = itemView.findViewById(R.id.txt_vital_name)
        val switchVitalPreference: SwitchCompat = itemView.findViewById(R.id.switch_device_preference)

    }

    /**
     * Each call gets the position captured when the row was bound and that row's vital type
     * string. onChecked fires when the switch turns on and onUnchecked when it turns off.
     */
    interface SwitchListener {
        fun onChecked(position: Int, type: String)
        fun onUnchecked(position: Int, type: String)
    }

}

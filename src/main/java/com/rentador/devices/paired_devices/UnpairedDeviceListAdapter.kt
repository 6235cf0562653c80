/*
 * Shows a list of device specifications in a RecyclerView, one row each, with name, brand, a 120
 * by 120 center-cropped image loaded by Picasso and a pair button. Tapping the button passes that
 * row's specification, plus the user, context and caretaker values given to the constructor, to
 * DeviceNavigationWrapper and calls launchActivityByModel with isTodoItem. The row count is the
 * list's size, and rows read the list by position.
 */
package com.rentador.devices.paired_devices

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.rentador.devices.R
import com.rentador.devices.device_preference.DeviceNavigationWrapper
import com.rentador.devices.vo.DeviceSpecification
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView

class UnpairedDeviceListAdapter(
        val context: Context,
        val deviceSpecList: List<DeviceSpecification>,
        private val userId: String,
        private var contextId: String?,
        private var contextType: String?,
        private var caretakerId: String?,
        private var isTodoItem: Boolean) : RecyclerView.Adapter<UnpairedDeviceListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing parent lets the layout parameters from the XML apply, while false leaves adding
        // the row to RecyclerView itself.
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_unpaired_devices, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val deviceSpecification = deviceSpecList[position]
        setValues(deviceSpecification, holder)
    }

    /**
     * Each bind replaces the click listener, so a recycled row's button uses the specification
     * bound to it now, not an earlier one.
     */
    private fun setValues(deviceSpecification: DeviceSpecification, holder: ViewHolder) {
        holder.txtDeviceName.text = deviceSpecification.name
        holder.txtBrandName.text = deviceSpecification.brandName
        Picasso.get().load(deviceSpecification.imageUrl).resize(120, 120).centerCrop().into(holder.imvDeviceImage)
        holder.btnPaireNew.setOnClickListener {
            DeviceNavigationWrapper(deviceSpecification, context, userId,
                    contextId, contextType, caretakerId).launchActivityByModel(isTodoItem)
        }
    }

    override fun getItemCount(): Int {
        return deviceSpecList.size
    }

    /**
     * The four views are looked up once when the holder is created, so binding only sets values on
     * them.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtDeviceName: TextView = itemView.findViewById(R.id.txt_device_name)
        val txtBrandName: TextView = itemView.findViewById(R.id.txt_brand_name)
        val imvDeviceImage: CircleImageView = itemView.findViewById(R.id.imv_device_image)
        val btnPaireNew: Button = itemView.findViewById(R.id.btn_pair)
    }
}

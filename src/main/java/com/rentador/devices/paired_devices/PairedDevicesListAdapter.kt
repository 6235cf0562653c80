/*
 * Lists DeviceSpecification entries as rows showing name, brand and a 120x120 center-cropped
 * Picasso image, each with a take-reading button and a delete button. Deleting follows one of two
 * paths. Two fixed model strings remove an entry through RentadorDeviceDataSource and refresh a
 * hosting PairedDeviceListActivity. Every other model goes through
 * DeviceNavigationWrapper.deletePairedDevice, and taking a reading also goes through
 * DeviceNavigationWrapper.
 */
package com.rentador.devices.paired_devices

import android.content.Context
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.rentador.devices.RentadorDeviceDataSource
import com.rentador.devices.R
import com.rentador.devices.device_preference.DeviceNavigationWrapper
import com.rentador.devices.vo.DeviceSpecification
import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

/**
 * userId, contextId, contextType, caretakerId and sessionId are forwarded to every
 * DeviceNavigationWrapper. vitalType and tenantId go only to the take-reading one.
 */
class PairedDevicesListAdapter(val context: Context, private val sessionId: String? = null, private val tenantId: String? = null,private val deviceSpecList: List<DeviceSpecification>, private val userId: String, private val vitalType: String, private var contextId: String?, private var contextType: String?, private var caretakerId: String?,private var isTodoItem:Boolean) : RecyclerView.Adapter<PairedDevicesListAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val deviceSpecification = deviceSpecList[position]
        setValues(deviceSpecification, holder)
        // setValues runs first, so a null pairStatus throws before visibility is touched.
        // setDeleteButtonVidibility then hides delete when pairStatus is false, which setValues
        // never does, so a recycled row does not keep a visible delete button.
        setDeleteButtonVidibility(deviceSpecification, holder)
    }

    private fun setDeleteButtonVidibility(
        deviceSpecification: DeviceSpecification,
        holder: ViewHolder
    ) {
        if (deviceSpecification.pairStatus == true) {
            holder.btnDelete.visibility = View.VISIBLE
        } else if (deviceSpecification.pairStatus == false) {
            holder.btnDelete.visibility = View.GONE
        }
    }

    private fun setValues(
        deviceSpecification: DeviceSpecification,
        holder: ViewHolder
    ) {
        holder.txtDeviceName.setText(deviceSpecification.name)
        holder.txtBrandName.setText(deviceSpecification.brandName)
        Picasso.get().load(deviceSpecification.imageUrl).resize(120, 120).centerCrop().into(holder.imvDeviceImage)

        // A null pairStatus makes binding throw NullPointerException. True shows the delete button
        // here, and false is left to setDeleteButtonVidibility.
        if (deviceSpecification.pairStatus == null) {
            throw NullPointerException()
        } else if (deviceSpecification.pairStatus == true) {
            holder.btnDelete.visibility = View.VISIBLE
        }

        holder.btnDelete.setOnClickListener {
            if (deviceSpecification.model.equals("WHT1-808-B")) {
                deleteRentadorDevice("808A0",deviceSpecification)
            } else if (deviceSpecification.model.equals("WBT1-357-B")) {
                deleteRentadorDevice("1257B",deviceSpecification)
            } else {
                DeviceNavigationWrapper(deviceSpecification, this.context, this.userId, contextId, contextType, caretakerId, sessionId).deletePairedDevice()
            }
        }

        // This is local to each bind call, so every bound row's listener keeps its own timestamp.
        // For example, a second tap 400 ms after a launch is ignored, while one 1200 ms after
        // launches again.
        var lastClickTime: Long = 0
        holder.btnTakeReading.setOnClickListener {
            // Mis-clicking prevention, using threshold of 1000 ms
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return@setOnClickListener
            DeviceNavigationWrapper(deviceSpecification, this.context, this.userId, contextId, contextType, caretakerId, sessionId, vitalType,tenantId).launchActivityByModel(isTodoItem)
            lastClickTime = SystemClock.elapsedRealtime()
        }
    }

    private fun deleteRentadorDevice(deviceName: String, deviceSpecification: DeviceSpecification) {
        val ds = RentadorDeviceDataSource(context)
        try {
            ds.open()
            // If no device matches, removal is skipped but the activity still refreshes. Any
            // exception returns without refreshing, and finally closes the data source.
            var device = ds.getDeviceByDeviceName(deviceName)
            if(device != null) {
                ds.getRemoveDeviceForUser(device!!)
            }
            if(context is PairedDeviceListActivity){
                context.onRefresh()
            }
            ds.close()
        } catch (exec: Exception) {
            return
        } finally {
            ds.close()
        }
    }

    override fun getItemCount(): Int {
        return deviceSpecList?.size!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_devices_take_reading, parent, false))

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtDeviceName: TextView = itemView.findViewById(R.id.txt_device_name)
        val txtBrandName: TextView = itemView.findViewById(R.id.txt_brand_name)
        val imvDeviceImage: CircleImageView = itemView.findViewById(R.id.imv_device_image)
        val btnTakeReading: Button = itemView.findViewById(R.id.btn_take_reading)
        val btnDelete: Button = itemView.findViewById(R.id.btn_delete)
    }

}

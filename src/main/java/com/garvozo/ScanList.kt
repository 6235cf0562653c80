/*
 * RecyclerView adapter that lists discovered Bluetooth devices, one row per device showing its
 * name and address. Callers add devices through addDevice and then notify the adapter themselves.
 */
package com.garvozo

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.rentador.devices.RentadorDeviceManager
import com.rentador.devices.R

import java.util.ArrayList

class ScanList(internal var ctx: Context, data: List<ResultsModel>, uuidF: Boolean, flag: Int) : RecyclerView.Adapter<ScanList.MyViewHolder>() {
    private val layoutInflater: LayoutInflater
    /**
     * Backing list for every row; positions in the RecyclerView index straight into it.
     */
    private val mLeDevices: ArrayList<BluetoothDevice>
    internal var uuidflag = true
    private var activityFlag: Int = 0
    internal var data: List<ResultsModel> = ArrayList()


    init {
        layoutInflater = LayoutInflater.from(this.ctx)
        mLeDevices = ArrayList()
        this.data = data
        this.uuidflag = uuidF
        this.activityFlag = flag
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = layoutInflater.inflate(R.layout.item_bluetooth_device, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: ScanList.MyViewHolder, position: Int) {

        val device = mLeDevices[position]

        val deviceName = device.name

        // A null or empty name falls back to the unknown_device string. That string is formatted
        // with the portal's device nomenclature or, if any link of that chain is null, with the
        // title_activity_devices string.
        if (deviceName != null && deviceName.length > 0) {
            holder.txtName.text = deviceName
            holder.txtAdd.text = device.address
        } else {
            holder.txtName.text = holder.txtAdd.context.getString(R.string.unknown_device, RentadorDeviceManager.internalPortalConfig?.featureNomenclature?.devices?.name ?: holder.txtAdd.context.getString(R.string.title_activity_devices))
            holder.txtAdd.text = device.address
        }
    }

    override fun getItemCount(): Int {
        return mLeDevices.size
    }

    /**
     * Skips devices that are already listed. BluetoothDevice equality compares addresses, so a
     * device seen in repeated scan results appears once. This method does not notify the adapter,
     * so callers must call notifyDataSetChanged afterwards.
     */
    fun addDevice(device: BluetoothDevice) {

        if (!mLeDevices.contains(device)) {
            mLeDevices.add(device)
        }

    }

    /**
     * Like addDevice, this leaves notifying the adapter to the caller.
     */
    fun clear() {
        mLeDevices.clear()
    }

    /**
     * Position must be below getItemCount; otherwise the list throws IndexOutOfBoundsException.
     */
    fun getDevice(position: Int): BluetoothDevice {
        return mLeDevices[position]
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtName: TextView
        var txtAdd: TextView

        /**
         * Views are looked up once per holder and reused on every bind.
         */
        init {
            txtName = itemView.findViewById(R.id.btname)
            txtAdd = itemView.findViewById(R.id.btAdd)
        }
    }
}

/*
 * Reacts to Bluetooth LE GATT broadcasts for the HBA1C screen and does all the work on the
 * activity's UI thread. On a connect it hides the progress indicator and shows connected. On a
 * disconnect it shows the indicator again, shows connecting and asks the service to reconnect to
 * the stored address. Discovered services go to displayGattServices with a fresh data list, and
 * incoming data passes the KEY_RESULTS extra to displayData.
 */
package com.garvozo.hba1c

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.TextView

import com.garvozo.Helps
import com.rentador.devices.R

class HBA1CActivityMGattUpdateReceiverClosure internal constructor(private val hba1cActivity: HBA1CActivity) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        hba1cActivity.runOnUiThread {
            val action = intent?.action
            when (action) {
                "com.example.bluetooth.le.ACTION_GATT_CONNECTED" -> {
                    hba1cActivity.progressStatus(false)
                    val txtProgressStatus = hba1cActivity.findViewById<TextView>(R.id.txtProgressStatus)
                    txtProgressStatus.text = hba1cActivity.getString(R.string.connected)
                }
                "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED" -> try {
                    hba1cActivity.progressStatus(true)
                    val txtProgressStatus = hba1cActivity.findViewById<TextView>(R.id.txtProgressStatus)
                    txtProgressStatus.text = hba1cActivity.getString(R.string.connecting)
                    // Nothing is attempted when mBluetoothLeService is null; exceptions here are
                    // only printed.
                    hba1cActivity.mBluetoothLeService?.connect(hba1cActivity.mDeviceAddress)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED" -> try {
                    hba1cActivity.data = ArrayList()
                    hba1cActivity.displayGattServices(hba1cActivity.mBluetoothLeService?.supportedGattServices)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // The options menu is rebuilt only when showing the services fails.
                    hba1cActivity.invalidateOptionsMenu()
                }
                "com.example.bluetooth.le.ACTION_DATA_AVAILABLE" -> {
                    // An action can only match here when intent was non-null, so !! cannot throw.
                    val result = intent!!.getStringExtra(Helps.KEY_RESULTS)

                    hba1cActivity.displayData(result)
                }
            }
        }
    }


}

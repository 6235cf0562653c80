package com.rentador.medicines.helpers

import android.content.Context
import android.net.ConnectivityManager

/**
 * ConnectivityStatus class used to check the device connectivity.
 */
object ConnectivityStatus {

    /**
     * isOnline returns true if connection exists, otherwise false.
     */
    fun isOnline(context: Context?): Boolean {
        try {
            val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val netInfo = cm.activeNetworkInfo
            return netInfo != null && netInfo.isConnected
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

    }
}

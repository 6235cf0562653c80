package com.rentador.forms.helpers

import android.content.Context
import android.net.ConnectivityManager

/**
 * Tells the form screens whether the device is online before they ask the server for anything.
 */
object InternetConnection {

    fun isInternetConnected(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }
}

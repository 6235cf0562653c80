package com.rentador.android.chat.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.support.v4.content.ContextCompat

/** Tells where the device is: the last fix of the GPS, else of the network; null without permission or fix. */
class GPSTracker(private val context: Context) {

    val location: Location?
        @SuppressLint("MissingPermission")
        get() {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) return null
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            return listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
                    .filter { locationManager.isProviderEnabled(it) }
                    .mapNotNull { locationManager.getLastKnownLocation(it) }
                    .firstOrNull()
        }
}

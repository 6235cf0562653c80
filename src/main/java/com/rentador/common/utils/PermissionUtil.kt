package com.rentador.common.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat

/**
 * Decides what a screen does about a runtime permission: granted; never asked yet (ask it); denied
 * before (explain); or denied for good ("don't ask again": only the settings can turn it on).
 */
class PermissionUtil {
    companion object {
        private const val PREFERENCES = "permissions_asked"

        interface PermissionAskListener {
            fun onNeedPermission()
            fun onPermissionPreviouslyDenied()
            fun onPermissionDisabled()
            fun onPermissionGranted()
        }

        fun checkPermission(context: Context, permission: String, listener: PermissionAskListener) {
            val asked = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            when {
                ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED -> listener.onPermissionGranted()
                context is Activity && ActivityCompat.shouldShowRequestPermissionRationale(context, permission) -> listener.onPermissionPreviouslyDenied()
                asked.getBoolean(permission, false) -> listener.onPermissionDisabled()
                else -> {
                    asked.edit().putBoolean(permission, true).apply()
                    listener.onNeedPermission()
                }
            }
        }
    }
}

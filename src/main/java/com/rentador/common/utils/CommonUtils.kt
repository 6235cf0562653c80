package com.rentador.common.utils

import android.content.Context

/**
 * How each vital is taken: a preference per vital type, 1 for a device reading and 0 (the default)
 * for manual input, kept in the app's shared preferences.
 */
class CommonUtils {
    companion object {
        private const val PREFERENCES = "device_preferences"
        private const val MANUAL = 0

        fun getDevicePreferenceOnVitalType(context: Context, vitalType: String): Int =
                context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getInt(vitalType, MANUAL)

        fun setDevicePreferenceOnVitalType(context: Context, preference: Int, vitalType: String) {
            context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putInt(vitalType, preference).apply()
        }
    }
}

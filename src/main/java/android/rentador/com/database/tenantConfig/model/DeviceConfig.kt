/*
 * Tenant device flag mapped by Gson from has_devices; null if missing.
 */
package android.rentador.com.database.tenantConfig.model

import com.google.gson.annotations.SerializedName

data class DeviceConfig(@SerializedName("has_devices") val hasDevices: Boolean?)

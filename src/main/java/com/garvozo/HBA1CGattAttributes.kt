/*
 * Holds the GATT UUID strings used by the HBA1C device code, plus a lookup from a UUID string to a
 * readable name.
 */
package com.garvozo

import java.util.UUID

object HBA1CGattAttributes {
    private val attributes = HashMap<String, String>()
    var HEART_RATE_MEASUREMENT = "0000fff4-0000-1000-8000-00805f9b34fb"///Set Your characteristics
    /**
     * The standard Client Characteristic Configuration descriptor, which is written to turn on
     * notifications for a characteristic.
     */
    var CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb"
    var SYNC_MEASUREMENT = "00000000-0000-1000-8000-00805f9b34fb"
    var SYNC_MEASUREMENT_DATA ="0000fff4-0000-1000-8000-00805f9b34fb"///Set Your services
     val HBA1CUUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb")
    /**
     * Returns defaultName whenever the UUID has no entry in attributes.
     */
    fun lookup(uuid: String, defaultName: String): String {
        val name = attributes[uuid]
        return name ?: defaultName
    }
}

/*
 * Connection kinds reported by ConnectionLiveData, each with an integer code.
 */
package com.lanridor.caretaker

enum class NetworkConnectionType(val type: Int) {
    WIFI(0), MOBILE(1)
}

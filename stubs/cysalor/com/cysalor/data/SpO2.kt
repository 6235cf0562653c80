/* Stands in for the five-in-one monitor SDK's SpO2 reading (see DataParser). */
package com.cysalor.data

class SpO2(val spO2: Int, val pulseRate: Int) {
    companion object {
        const val SPO2_INVALID = 127
        const val PULSE_RATE_INVALID = 255
    }
}

/* Stands in for the five-in-one monitor SDK's temperature reading (see DataParser), in degrees Celsius. */
package com.cysalor.data

class Temp(val temperature: Double) {
    companion object {
        const val TEMP_INVALID = 0.0
    }
}

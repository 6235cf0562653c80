/* Stands in for the five-in-one monitor SDK's blood pressure (NIBP) reading (see DataParser); pressures in mmHg. */
package com.cysalor.data

class NIBP(val cuffPressure: Int, val highPressure: Int, val lowPressure: Int) {
    companion object {
        const val HIGH_PRESSURE_INVALID = 0
        const val LOW_PRESSURE_INVALID = 0
    }
}

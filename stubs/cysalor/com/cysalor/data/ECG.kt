/* Stands in for the five-in-one monitor SDK's ECG reading (see DataParser). */
package com.cysalor.data

class ECG(val heartRate: Int, val restRate: Int) {
    companion object {
        const val HEART_RATE_INVALID = 0
        const val RESP_RATE_INVALID = 0
    }
}

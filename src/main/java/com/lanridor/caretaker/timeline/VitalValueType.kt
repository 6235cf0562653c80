/*
 * Kinds of value a reading may hold.
 */
package com.lanridor.caretaker.timeline

enum class VitalValueType {
    /**
     * STRING is the VitalReadings default.
     */
    INTEGER, DECIMAL, STRING
}

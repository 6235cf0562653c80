/*
 * Reading origins, each with a fixed integer code that Converter stores.
 */
package com.rentador.android.vitals

enum class VitalSource(val code:Int) {
    MANUAL(0),
    DEVICE(1),
    VOICE(2),
    MAYA(3)
}

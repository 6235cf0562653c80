package com.rentador.devices.vo

/** The A&D meters; the name is also the key under which a paired meter's address is kept. */
enum class DeviceType {
    AND_WEIGHT,
    AND_BP_METER,
    AND_THERMOMETER
}

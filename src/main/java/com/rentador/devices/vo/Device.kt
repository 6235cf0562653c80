package com.rentador.devices.vo

/** A meter paired with the app, as RentadorDeviceDataSource keeps it; deviceName is null when none was found. */
class Device(var deviceName: String? = null, var deviceAddress: String? = null)

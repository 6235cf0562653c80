package com.rentador.devices

/** Who takes a reading for the patient in RentadorDeviceManager.userInfo. */
enum class UserType {
    CARETAKER
}

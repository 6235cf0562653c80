/*
 * The same three-way outcome for a medicine operation, with InFlight as the in-progress case.
 */
package com.rentador.medicines.addEditMEDICINE

sealed class MedicineState{
    object Success: MedicineState()
    object InFlight: MedicineState()
    data class Error(val message: String): MedicineState()
}

/*
 * Holds medicine permission flags. All of them default to false except hasPrescription, which
 * defaults to true.
 */
package com.rentador.medicines.home_page

data class MedicineSettings(
    val canAddPrescription: Boolean = false,
    val canAddMedicine: Boolean = false,
    val hasPrescription: Boolean = true,
    val canEditMedicine: Boolean = false,
    val canDiscontinueMedicine: Boolean = false
)

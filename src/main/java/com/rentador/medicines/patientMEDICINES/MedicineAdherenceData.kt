/*
 * Holds either adherence models with a total count, or an error message.
 */
package com.rentador.medicines.patientMEDICINES

sealed class MedicineAdherenceData {
    data class Success(var list: List<MedicineAdherenceModel>, var totalCount: Int) :
        MedicineAdherenceData()

    data class Error(var message: String) : MedicineAdherenceData()
}

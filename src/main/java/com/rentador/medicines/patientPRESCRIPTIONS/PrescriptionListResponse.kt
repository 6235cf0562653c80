/*
 * Outcome of a prescription list load: the loaded list, or a message to display.
 */
package com.rentador.medicines.patientPRESCRIPTIONS

import com.rentador.medicines.addEditMEDICINE.Prescription

sealed class PrescriptionListResponse {
    data class Success(val list: List<Prescription>) :PrescriptionListResponse()
    data class Error(val message : String) : PrescriptionListResponse()
}

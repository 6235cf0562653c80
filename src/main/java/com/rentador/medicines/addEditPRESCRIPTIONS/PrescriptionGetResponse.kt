/*
 * States for fetching a prescription, where success and failure carry mutable fields and Loading
 * carries nothing.
 */
package com.rentador.medicines.addEditPRESCRIPTIONS

import com.rentador.medicines.addEditMEDICINE.Prescription

sealed class PrescriptionGetResponse {
    data class Success(var prescription: Prescription) : PrescriptionGetResponse()
    data class Failure(var errorMsg: String) : PrescriptionGetResponse()
    object Loading : PrescriptionGetResponse()
}

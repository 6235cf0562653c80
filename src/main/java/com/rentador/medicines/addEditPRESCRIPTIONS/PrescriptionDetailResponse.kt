/*
 * Result of loading a prescription's medicines: either a list of medicine UI models or an error
 * message.
 */
package com.rentador.medicines.addEditPRESCRIPTIONS

import com.rentador.medicines.addEditMEDICINE.MedicineUIModel

import java.util.ArrayList

sealed class PrescriptionDetailResponse {
    data class Success(val list: ArrayList<MedicineUIModel>) : PrescriptionDetailResponse()
    data class Error(val message: String) : PrescriptionDetailResponse()
}

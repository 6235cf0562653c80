/*
 * Predicate for updatetheResult that removes prescriptions left with no medicine models.
 */
package com.rentador.medicines.patientPRESCRIPTIONS

import com.rentador.medicines.addEditMEDICINE.Prescription

internal object PrescriptionViewModelUpdatetheResultClosure3 : (Prescription) -> Boolean {
    override fun invoke(prescription: Prescription): Boolean = prescription.medicineUIModels.isEmpty()
}

/*
 * Predicate for updatetheResult that drops medicine models whose name is null or empty.
 */
package com.rentador.medicines.patientPRESCRIPTIONS

import com.rentador.medicines.addEditMEDICINE.MedicineUIModel

internal object PrescriptionViewModelUpdatetheResultClosure2x1 : (MedicineUIModel) -> Boolean {
    override fun invoke(medicineUIModel: MedicineUIModel): Boolean = medicineUIModel.name ==null || medicineUIModel.name ==""
}

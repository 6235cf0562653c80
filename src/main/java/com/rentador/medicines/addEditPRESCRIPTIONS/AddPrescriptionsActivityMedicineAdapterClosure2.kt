/*
 * Builds the adapter item for one medicine, with no leading value, its edit-and-delete flag, and a
 * delete callback that passes the position to the view model.
 */
package com.rentador.medicines.addEditPRESCRIPTIONS

class AddPrescriptionsActivityMedicineAdapterClosure2(private val medicine: AddPrescriptionsActivityMedicine) : () -> PrescriptionMedicineAdapterMedicine {
    override fun invoke(): PrescriptionMedicineAdapterMedicine = PrescriptionMedicineAdapterMedicine(
        null,
        medicine,
        medicine.canEditAndDelete,
        { position: Int ->
            medicine.viewModel.deleteMedicine(position)
        }
    )
}

package com.rentador.medicines.patientPRESCRIPTIONS

import client.prescription.models.PrescriptionEntity

import com.rentador.medicines.addEditMEDICINE.MedicineUIModel
import com.rentador.medicines.addEditMEDICINE.Prescription
import com.rentador.medicines.helpers.DateHelper

fun MedicineUIModel.updatewith(model: MedicineUIModel?) {
    model?.let {
        name = it.name
        type = it.type
        unit = it.unit
        medicineId = it.medicineId
        frequency = it.frequency
        type_drawable = it.type_drawable
        quantity = it.quantity
        startDate = it.startDate
        createdOn = it.createdOn
        updatedOn = it.updatedOn
        addedOn = it.addedOn
        prn = it.prn
        instructions = it.instructions
        recurrence = it.recurrence
        recurrenceType = it.recurrenceType
        toBeTakenTill = it.toBeTakenTill
        schedules = it.schedules
    }
}

 fun prescriptionMapper(prescription: client.prescription.models.Prescription): Prescription = Prescription(
               prescription.id,
                prescribedBy = prescription.prescribedBy,
                prescriberId = prescription.prescriberId,
               date = DateHelper.convertToDateString(prescription.createdOn.toString()),
               medicineUIModels = prescription.entities!!.medicineMapper()
        )

fun List<PrescriptionEntity>.medicineMapper(): ArrayList<MedicineUIModel> {
        return this.mapIndexedTo(ArrayList(size)) { index, entity ->
                MedicineUIModel(
                        medicineId = entity.userMedicineId
                )
        }
}

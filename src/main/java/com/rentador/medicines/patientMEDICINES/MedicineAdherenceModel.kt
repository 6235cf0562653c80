package com.rentador.medicines.patientMEDICINES

import client.medicines.models.UserMedicine
import com.rentador.medicines.addEditMEDICINE.Schedules

/**
 * One row of a patient's medicine list: the medicine with its schedules, status and adherence, as
 * medicineAdherenceMapper builds it from the medstats answer. The discontinue fields are filled in
 * place when the caretaker discontinues it.
 */
data class MedicineAdherenceModel(
        val name: String?,
        val id: String?,
        val medicineId: String?,
        val type: String?,
        val unit: String?,
        val createdOn: String?,
        val addedOn: String?,
        val percentage: Float,
        val count: String?,
        val message: String?,
        val schedules: ArrayList<Schedules>?,
        val type_drawable: Int,
        val frequency: Int?,
        val recurrence: String?,
        val medicineType: String?,
        val to_be_taken_till: String?,
        val status: UserMedicine.StatusEnum?,
        val assignerName: String?,
        val assignerId: String?,
        val medicineInstructions: String?,
        val prn: Boolean,
        val source: UserMedicine.SourceEnum?,
        var reasonToDiscontinue: String?,
        var discontinuedOn: String?,
        var discontinuedBy: String?
)

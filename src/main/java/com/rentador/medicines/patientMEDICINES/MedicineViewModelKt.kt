/*
 * Converts medicine responses into adherence models, skipping every entry whose medInfo is null,
 * so the output can be shorter than the input.
 */
@file:JvmName("MedicineViewModelKt")

package com.rentador.medicines.patientMEDICINES

import client.medicines.models.UserMedicinesResponse

fun List<UserMedicinesResponse>.maptoMedicinelist(): ArrayList<MedicineAdherenceModel> {
    // The input size is the largest possible output size.
    val result = ArrayList<MedicineAdherenceModel>(this.size)
    this.forEach { medstat ->
        medstat.medInfo?.let {
            result.add(medicineAdherenceMapper(it, medstat.adherenceReport, medstat.assignerName))
        }
    }
    return result
}

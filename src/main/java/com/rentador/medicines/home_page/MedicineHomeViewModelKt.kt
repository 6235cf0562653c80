/*
 * Turns medicine status entries into adherence models, in input order. Each entry with a null
 * medInfo is skipped, and the others pass their adherence report and assigner name to
 * medicineAdherenceMapper.
 */
@file:JvmName("MedicineHomeViewModelKt")

package com.rentador.medicines.home_page

import client.medicines.models.UserMedicinesResponse
import com.rentador.medicines.patientMEDICINES.MedicineAdherenceModel
import com.rentador.medicines.patientMEDICINES.medicineAdherenceMapper

fun List<UserMedicinesResponse>.maptoMedicinelist(): ArrayList<MedicineAdherenceModel>{
    val newList = arrayListOf<MedicineAdherenceModel>()
    for (medstat in this) {
        val medInfo = medstat.medInfo
        if(medInfo == null) continue
        newList.add(medicineAdherenceMapper(medInfo, medstat.adherenceReport,medstat.assignerName))
    }
    return newList
}

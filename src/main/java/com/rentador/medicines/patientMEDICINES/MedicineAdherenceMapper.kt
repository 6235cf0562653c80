/*
 * Converts server medicine records into display models in two steps. medicineAdherenceMapper
 * merges a UserMedicine with its optional MedicineAdherence into a MedicineAdherenceModel, and
 * medicineAdherenceToUIModelMapper narrows that into the MedicineUIModel that
 * CareplanMedicinesAdapter binds. IsMedicineActive decides, at day granularity in the default time
 * zone, whether an end time has not yet passed.
 */
package com.rentador.medicines.patientMEDICINES

import client.medicines.models.MedicineAdherence
import client.medicines.models.UserMedicine

import com.rentador.medicines.addEditMEDICINE.MedicineUIModel
import com.rentador.medicines.addEditPRESCRIPTIONS.getSchedule
import com.rentador.medicines.addEditPRESCRIPTIONS.getTypeImage

import java.util.Calendar
import java.util.Locale

import timber.log.Timber

/**
 * Only the first dosage supplies type, unit and repeat data; an empty dosages list leaves them
 * null.
 */
fun medicineAdherenceMapper(
    userMedicine: UserMedicine,
    medicineAdherence: MedicineAdherence? = null,
    assignerName: String?
): MedicineAdherenceModel {
    // id must be non-null or the !! throws. Nullable values passed through toString() become the
    // text "null": type, medicineType and recurrence do so when there is no first dosage, and
    // count does so when no adherence is given. percentage instead falls back to 0.
    return MedicineAdherenceModel(
        userMedicine.name,
        userMedicine.id!!,
        userMedicine.medicineId,
        userMedicine.dosages?.firstOrNull()?.type.toString(),
        unit = userMedicine.dosages?.firstOrNull()?.unit,
        createdOn = userMedicine.createdOn.toString(),
        addedOn = userMedicine.addedOn.toString(),
        percentage = medicineAdherence?.percentage?.toFloat() ?: 0.0F,
        count = medicineAdherence?.takenCount.toString(),
        message = medicineAdherence?.message,
        schedules = userMedicine.dosages?.getSchedule(),
        type_drawable = getTypeImage(userMedicine.dosages?.firstOrNull()?.type.toString()),
        frequency = userMedicine.dosages?.firstOrNull()?.schedule?.repeat?.frequency,
        recurrence = userMedicine.dosages?.firstOrNull()?.schedule?.repeat?.type.toString(),
        medicineType = userMedicine.dosages?.firstOrNull()?.type.toString(),
        to_be_taken_till = userMedicine.toBeTakenTill?.toString(),
        status = userMedicine.status,
        assignerName = assignerName,
        assignerId = userMedicine.assignerId,
        medicineInstructions = userMedicine.instructions,
        prn = userMedicine.prn,
        source = userMedicine.source,
        reasonToDiscontinue = userMedicine.reasonToDiscontinue,
        discontinuedOn = userMedicine.discontinuedOn,
        discontinuedBy = userMedicine.discontinuedBy
    )
}

/**
 * The adherence string to_be_taken_till is parsed back to Long; a value of "null" yields null.
 */
fun medicineAdherenceToUIModelMapper(medicineAdherence: MedicineAdherenceModel): MedicineUIModel {
    // Adherence-only fields such as percentage, count, message, status and the discontinuation
    // details are dropped. id must again be non-null, and a null source arrives as the text
    // "null".
    return MedicineUIModel(
        name = medicineAdherence.name,
        id = medicineAdherence.id!!,
        medicineId = medicineAdherence.medicineId,
        assignerId = medicineAdherence.assignerId,
        type = medicineAdherence.type,
        unit = medicineAdherence.unit,
        createdOn = medicineAdherence.createdOn.toString(),
        addedOn = medicineAdherence.addedOn.toString(),
        type_drawable = medicineAdherence.type_drawable,
        frequency = medicineAdherence.frequency,
        recurrence = medicineAdherence.recurrence,
        toBeTakenTill = medicineAdherence.to_be_taken_till?.toLongOrNull(),
        schedules = medicineAdherence.schedules,
        prn = medicineAdherence.prn,
        source = medicineAdherence.source.toString(),
        instructions = medicineAdherence.medicineInstructions
    )
}

fun IsMedicineActive(tobeTakenTill: Long): Boolean {
    val timeToBeTakenTill = Calendar.getInstance(Locale.getDefault())
    timeToBeTakenTill.timeInMillis = tobeTakenTill
    // Only the hour is moved, so the minutes and seconds of both instants are kept. For example,
    // an end time of today 10:15 becomes today 23:15, and a current time of today 14:30 becomes
    // 00:30, so the medicine counts as active. An end time of yesterday becomes yesterday 23:xx,
    // which is before today 00:xx, so it does not.
    timeToBeTakenTill.set(Calendar.HOUR_OF_DAY, 23)
    val currentDate = Calendar.getInstance(Locale.getDefault())
    currentDate.set(Calendar.HOUR_OF_DAY, 0)
    Timber.w(" IsMedicineActive  =" + (timeToBeTakenTill.compareTo(currentDate) > 0).toString())
    return timeToBeTakenTill.compareTo(currentDate) >= 0
}

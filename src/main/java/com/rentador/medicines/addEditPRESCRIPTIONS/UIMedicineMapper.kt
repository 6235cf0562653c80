/*
 * Turns a UserMedicine from the client models into the MedicineUIModel that the prescription rows
 * display, and each of its Dosage entries into a Schedules line. Optional values read through ?.
 * and then toString, such as startDate, type and recurrence, become the text "null" when missing.
 * That text also picks the icon.
 */
package com.rentador.medicines.addEditPRESCRIPTIONS

import client.medicines.models.Dosage
import client.medicines.models.UserMedicine

import com.rentador.medicines.R
import com.rentador.medicines.addEditMEDICINE.MedicineUIModel
import com.rentador.medicines.addEditMEDICINE.Schedules
import com.rentador.medicines.helpers.DateHelper

/**
 * Takes top-level fields from the first dosage; an empty dosages list leaves them null. A missing
 * id throws at !!.
 */
fun medicineMapper(userMedicine: UserMedicine): MedicineUIModel = MedicineUIModel(
        name = userMedicine.name,
        prn = userMedicine.prn,
        startDate = userMedicine.dosages?.firstOrNull()?.schedule?.startDate.toString(),
        toBeTakenTill = userMedicine.toBeTakenTill,
        unit = userMedicine.dosages?.firstOrNull()?.unit,
        type = userMedicine.dosages?.firstOrNull()?.type.toString(),
        id = userMedicine.id!!,
        recurrence = userMedicine.dosages?.firstOrNull()?.schedule?.repeat?.type.toString(),
        medicineId = userMedicine.medicineId,
        scheduled = userMedicine.scheduled,
        frequency = userMedicine.dosages?.firstOrNull()?.schedule?.repeat?.frequency,
        addedOn = userMedicine.addedOn.toString(),
        updatedOn = userMedicine.updatedOn.toString(),
        createdOn = userMedicine.createdOn.toString(),
        schedules = userMedicine.dosages?.getSchedule(),
        type_drawable = getTypeImage(userMedicine.dosages?.firstOrNull()?.type.toString())
)

/**
 * Maps every dosage in list order. An empty list gives an empty list, and schedules is null only
 * when dosages itself is null.
 */
fun List<Dosage>.getSchedule(): ArrayList<Schedules>? {
    val scheduleList = ArrayList<Schedules>()
    forEach {
       scheduleList.add(scheduleMapper(it))
    }
    return scheduleList
}

/**
 * A missing schedule or start date gives startDate 0.
 */
fun scheduleMapper(schedule: Dosage): Schedules = Schedules(
        dosage = schedule.quantity,
        unit = schedule.unit,
        time = DateHelper.convertTo12HourFormat(schedule.schedule?.occuranceStartTime),
        schedule_summary = schedule.schedule?.repeat?.summary,
        startDate = schedule.schedule?.startDate ?: 0
)

/**
 * Matches exact uppercase names. Any other text, including "null" from a medicine with no dosage
 * type, falls back to the tablet icon.
 */
fun getTypeImage(type: String?): Int {
    return when (type) {
        "TABLET" -> R.drawable.ic_tablet
        "SYRUP" -> R.drawable.ic_syrup
        "CAPSULE" -> R.drawable.ic_capsule_white
        "CREAM" -> R.drawable.ic_cream
        "INJECTION" -> R.drawable.ic_injection
        "SPRAY" -> R.drawable.ic_spray
        else -> R.drawable.ic_tablet
    }
}

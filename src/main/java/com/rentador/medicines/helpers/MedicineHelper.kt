/*
 * Converts a medicine form's UI model into the API's UserMedicine in one of two shapes: prn, with
 * a single dosage and no end date, or scheduled, with one dosage per schedule entry. Both public
 * converters fill the shared fields the same way and differ only in the dosage builder, the prn
 * and scheduled flags and toBeTakenTill. The scheduled path runs convertToAsScheduledDosage, then
 * convertToSchedules and convertToRepeat once for each entry, passing the entry's index down. The
 * helpers hold no state, and any missing timestamp falls back to the current clock time.
 */
package com.rentador.medicines.helpers

import client.appointment.models.Repeat
import client.appointment.models.Schedule
import client.medicines.models.Dosage
import client.medicines.models.UserMedicine
import com.rentador.medicines.addEditMEDICINE.MedicineUIModel
import com.rentador.medicines.addEditMEDICINE.Schedules
import java.util.Calendar
import java.util.Locale

class MedicineHelper {
    companion object {

        //UIMODEL TO API MODEL
        fun convertToPrnMedicineUItoAPIModel(
            medicineUIModel: MedicineUIModel,
            patientId: String,
            assignerId: String
        ): UserMedicine {
            val userMedicine = UserMedicine()
            userMedicine.name = medicineUIModel.name
            userMedicine.id = medicineUIModel.id
            userMedicine.medicineId = medicineUIModel.medicineId
            // A missing timestamp becomes the current time. Each fallback reads the clock
            // separately, so createdOn, updatedOn and addedOn can differ by a few milliseconds
            // when all three are missing.
            userMedicine.createdOn = medicineUIModel.createdOn?.toLong() ?: getTodayInMills()
            userMedicine.updatedOn = medicineUIModel.updatedOn?.toLong() ?: getTodayInMills()
            userMedicine.addedOn = medicineUIModel.addedOn?.toLong() ?: getTodayInMills()
            userMedicine.userId = patientId
            // Zero marks a prn medicine as having no end date.
            userMedicine.toBeTakenTill = 0
            userMedicine.instructions = medicineUIModel.instructions
            // Builds a single dosage from the form's quantity. It throws if the form's type is
            // null or is not a TypeEnum constant name.
            userMedicine.dosages = convertToPrnDosage(medicineUIModel).toList()
            userMedicine.assignerId = assignerId
            // These four flags mark the prn kind. The scheduled converter sets scheduled and prn
            // the other way round.
            userMedicine.scheduled = false
            userMedicine.prn = true
            userMedicine.active = true
            userMedicine.archived = false
            return userMedicine
        }

        /**
         * Milliseconds since the epoch, so the locale passed here does not change the value.
         */
        private fun getTodayInMills(): Long = Calendar.getInstance(Locale.getDefault()).timeInMillis

        fun convertToAsScheduledMedicineUItoAPIModel(
            medicineUIModel: MedicineUIModel,
            patientId: String,
            assignerId: String
        ): UserMedicine {
            val userMedicine = UserMedicine()
            userMedicine.name = medicineUIModel.name
            userMedicine.id = medicineUIModel.id
            userMedicine.medicineId = medicineUIModel.medicineId
            userMedicine.createdOn = medicineUIModel.createdOn?.toLong() ?: getTodayInMills()
            userMedicine.updatedOn = medicineUIModel.updatedOn?.toLong() ?: getTodayInMills()
            userMedicine.addedOn = medicineUIModel.addedOn?.toLong() ?: getTodayInMills()
            userMedicine.userId = patientId
            // convertToSchedules dereferences this value with !!, so it must be non-null whenever
            // the form has at least one schedule entry.
            userMedicine.toBeTakenTill = medicineUIModel.toBeTakenTill
            userMedicine.instructions = medicineUIModel.instructions
            userMedicine.dosages = convertToAsScheduledDosage(medicineUIModel).toList()
            userMedicine.assignerId = assignerId
            userMedicine.scheduled = true
            userMedicine.prn = false
            userMedicine.active = true
            userMedicine.archived = false
            return userMedicine
        }

        /**
         * Returns one Dosage per schedule entry, in list order. A null schedules list gives an
         * empty list, and then type is never checked.
         */
        private fun convertToAsScheduledDosage(medicineUIModel: MedicineUIModel): java.util.ArrayList<Dosage> {
            val dosageList = java.util.ArrayList<Dosage>()
            medicineUIModel.schedules?.forEachIndexed { index, schedules ->
                val dosage = Dosage()
                dosage.type = Dosage.TypeEnum.valueOf(medicineUIModel.type!!)
                dosage.unit = medicineUIModel.unit
                dosage.quantity = schedules.dosage
                // The index lets convertToRepeat pick the summary of this same entry.
                dosage.schedule = convertToSchedules(schedules, medicineUIModel,index)
                dosageList.add(dosage)
            }
            return dosageList

        }

        private fun convertToSchedules(dosageSchedule: Schedules,
                                       medicineUIModel: MedicineUIModel,
                                       index:Int): Schedule {

            // The start and end times are the same converted time, so each dose is a single point
            // in the day. A null entry time throws.
            return Schedule(
                occuranceStartTime = DateHelper.convertTo24HourFormat(dosageSchedule.time!!),
                occuranceEndTime = DateHelper.convertTo24HourFormat(dosageSchedule.time!!),
                createdOn = medicineUIModel.createdOn
                    ?.toLong() ?: getTodayInMills(),
                startDate = medicineUIModel.startDate
                    ?.toLong() ?: getTodayInMills(),
                endDate = medicineUIModel.toBeTakenTill!!,
                repeat = convertToRepeat(medicineUIModel,index),
                assignerId = medicineUIModel.assignerId,
                updatedOn = medicineUIModel.updatedOn?.toLong(),
                repeatedEvent = true,
                tenantId = null, applicationId = null, archived = null, externalId = null, active = null, id = null,
                name = null, scheduleFor = null, allDayEvent = null, attendeesList = null
            )
        }

        /**
         * Every dosage repeats daily, with the frequency and recurrence type copied from the form.
         * For example, the entry at index 1 gets the summary of schedules[1].
         */
        private fun convertToRepeat(medicineUIModel: MedicineUIModel,index:Int): Repeat {

            // occurances is the number of schedule entries as text, e.g. three doses a day
            // gives "3"; a null list gives "null".
            return Repeat(
                type = "DAILY",
                frequency = medicineUIModel.frequency,
                occuranceType = medicineUIModel.recurrenceType,
                repeatOn = null,
                occurances = medicineUIModel.schedules?.size.toString(),
                summary = medicineUIModel.schedules?.get(index)?.schedule_summary,
                startDate = medicineUIModel.startDate?.toLong() ?: getTodayInMills()
            )
        }

        /**
         * Wraps the single prn dosage in a one-element list. valueOf throws
         * IllegalArgumentException unless type exactly matches a constant name.
         */
        private fun convertToPrnDosage(medicineUIModel: MedicineUIModel): java.util.ArrayList<Dosage> {

            val dosage = Dosage()
            dosage.type = Dosage.TypeEnum.valueOf(medicineUIModel.type!!)
            dosage.unit = medicineUIModel.unit
            dosage.quantity = medicineUIModel.quantity
            val dosageList = java.util.ArrayList<Dosage>()
            dosageList.add(dosage)
            return dosageList
        }
    }


}

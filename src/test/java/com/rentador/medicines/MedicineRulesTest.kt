/*
 * Checks the medicine helpers and view models without a backend. It covers time-of-day and clock
 * conversions, mapping the add screen's model to the API's UserMedicine and back, and turning
 * medicine stats into list rows. It also covers filtering those rows by status and filling
 * prescriptions with loaded medicines. The private dosage and userMedicine builders make fixed
 * records that share the same schedule values, so the dates, icons and counts the mappers produce
 * can be compared against known values.
 */
package com.rentador.medicines

import client.appointment.models.Repeat
import client.appointment.models.Schedule
import client.medicines.models.Dosage
import client.medicines.models.MedicineAdherence
import client.medicines.models.UserMedicine
import client.medicines.models.UserMedicinesResponse
import com.rentador.medicines.addEditMEDICINE.MedicineUIModel
import com.rentador.medicines.addEditMEDICINE.Prescription
import com.rentador.medicines.addEditPRESCRIPTIONS.getTypeImage
import com.rentador.medicines.addEditPRESCRIPTIONS.medicineMapper
import com.rentador.medicines.helpers.DateHelper
import com.rentador.medicines.helpers.MedicineHelper
import com.rentador.medicines.helpers.TimeOfDayEnum
import com.rentador.medicines.patientMEDICINES.FilterEnum
import com.rentador.medicines.patientMEDICINES.MedicineAdherenceData
import com.rentador.medicines.patientMEDICINES.MedicineViewModel
import com.rentador.medicines.patientMEDICINES.maptoMedicinelist
import com.rentador.medicines.patientMEDICINES.medicineAdherenceMapper
import com.rentador.medicines.patientMEDICINES.medicineAdherenceToUIModelMapper
import com.rentador.medicines.patientPRESCRIPTIONS.PrescriptionViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MedicineRulesTest {

    /**
     * Every dosage built here gets the same schedule, with 5_000 both as a schedule time and as
     * the Repeat's start, which is where the mapped start date of 5000 comes from; the time is in
     * 24-hour form, or null for as-needed doses.
     */
    private fun dosage(type: Dosage.TypeEnum, unit: String, quantity: String, time: String?, summary: String? = null) = Dosage().apply {
        this.type = type
        this.unit = unit
        this.quantity = quantity
        schedule = Schedule(null, null, null, null, null, null, null, null, null, null, 5_000L, 9_000L, null, true,
                Repeat("DAILY", 2, null, 5_000L, "NO_OF_DAYS", "1", summary), time, time, null, null)
    }

    /**
     * The source, a createdOn of 1_000 and a medicineId derived from the name are fixed so that
     * mapped models can be predicted; prn defaults to false.
     */
    private fun userMedicine(id: String, name: String, status: UserMedicine.StatusEnum?, till: Long?, prn: Boolean = false, vararg dosages: Dosage) =
            UserMedicine().apply {
                this.id = id
                this.name = name
                medicineId = "catalogue-$name"
                this.status = status
                toBeTakenTill = till
                this.prn = prn
                createdOn = 1_000L
                source = UserMedicine.SourceEnum.OTHER
                this.dosages = dosages.toList()
            }

    @Test
    fun aDoseTimeFallsInItsPartOfTheDayAndConvertsBetweenClocks() {
        // These are the boundary minutes of each part of the day: morning runs to 11:59 AM, noon
        // from 12:00 PM to 3:59 PM, evening from 4:00 PM to 8:59 PM, and night from 9:00 PM.
        val parts = listOf("12:00 AM", "11:59 AM", "12:00 PM", "03:59 PM", "04:00 PM", "08:59 PM", "09:00 PM", "11:59 PM").map { DateHelper.getTimeOfDay(it) }
        assertEquals(listOf(TimeOfDayEnum.MORNING, TimeOfDayEnum.MORNING, TimeOfDayEnum.NOON, TimeOfDayEnum.NOON, TimeOfDayEnum.EVENING,
                TimeOfDayEnum.EVENING, TimeOfDayEnum.NIGHT, TimeOfDayEnum.NIGHT), parts)
        assertEquals("20:30", DateHelper.convertTo24HourFormat("08:30 PM"))
        // The midnight hour 00 becomes 12 AM in the 12-hour form.
        assertEquals("12:05 AM", DateHelper.convertTo12HourFormat("00:05"))
        // what cannot be read gives an empty time, and no time at all stays empty
        assertEquals("", DateHelper.convertTo24HourFormat("half past eight"))
        assertEquals("", DateHelper.convertTo12HourFormat(null))
        // A moment one day ago counts as passed, while the present moment does not.
        assertTrue(DateHelper.isDatePassed(System.currentTimeMillis() - day))
        assertFalse(DateHelper.isDatePassed(System.currentTimeMillis()))
    }

    @Test
    fun aScheduledMedicineBecomesOneDosagePerDoseAndAnAsNeededOneASingleDosage() {
        val model = scheduled("Metformin", "TABLET", "mg", 10 * day, "08:00 AM" to "500", "08:30 PM" to "250").apply { frequency = 2; assignerId = "caretaker-1" }
        // Each schedule becomes its own Dosage, keeping its quantity, with its time converted to
        // 24-hour form, so 08:30 PM becomes 20:30.
        val medicine = MedicineHelper.convertToAsScheduledMedicineUItoAPIModel(model, "patient-1", "caretaker-1")

        assertTrue(medicine.scheduled && !medicine.prn && medicine.active)
        assertEquals(listOf("500" to "08:00", "250" to "20:30"), medicine.dosages!!.map { it.quantity to it.schedule!!.occuranceStartTime })
        // The schedule copies the model's end date and assigner; the expected Repeat takes its
        // start date from the result, since that value is set by the helper.
        val schedule = medicine.dosages!![1].schedule!!
        assertEquals(model.toBeTakenTill, schedule.endDate)
        assertEquals("caretaker-1", schedule.assignerId)
        assertEquals(Repeat("DAILY", 2, null, schedule.repeat!!.startDate, "NO_OF_DAYS", "2", model.schedules!![1].schedule_summary), schedule.repeat)
        // The model's TABLET type is applied to every dosage.
        assertEquals(listOf(Dosage.TypeEnum.TABLET, Dosage.TypeEnum.TABLET), medicine.dosages!!.map { it.type })

        val prn = MedicineHelper.convertToPrnMedicineUItoAPIModel(asNeeded("Ibuprofen", "CAPSULE", "CAPSULE", "2"), "patient-1", "caretaker-1")
        assertTrue(prn.prn && !prn.scheduled)
        // An as-needed medicine has no end, so toBeTakenTill is 0, and its single dosage has no
        // schedule.
        assertEquals(0L, prn.toBeTakenTill)
        assertEquals("2", prn.dosages!!.single().quantity)
        assertNull(prn.dosages!!.single().schedule)

        // a type the server does not know is refused before anything is sent
        try {
            // The test passes only if IllegalArgumentException is thrown; the AssertionError is
            // not caught by that handler, so a mapping that succeeds fails the test.
            MedicineHelper.convertToPrnMedicineUItoAPIModel(asNeeded("Drops", "DROPS", "ml", "2"), "patient-1", "caretaker-1")
            throw AssertionError("an unknown type was mapped")
        } catch (expected: IllegalArgumentException) {
        }
    }

    @Test
    fun medStatsMapToListRowsWithAdherenceStatusAndSchedules() {
        // An adherence report of 75 percent with three doses taken.
        val taken = MedicineAdherence().apply { percentage = 75.0; takenCount = 3; message = "On track" }
        val stats = listOf(
                UserMedicinesResponse().apply { medInfo = userMedicine("1", "Metformin", UserMedicine.StatusEnum.ACTIVE, 9_000L, false, dosage(Dosage.TypeEnum.SYRUP, "ml", "10", "20:00", "10 ml twice")); adherenceReport = taken; assignerName = "Asha" },
                UserMedicinesResponse(),
                UserMedicinesResponse().apply { medInfo = userMedicine("2", "Ibuprofen", UserMedicine.StatusEnum.DISCONTINUED, 0L, true, dosage(Dosage.TypeEnum.CAPSULE, "CAPSULE", "1", null)) })
        // The middle response has no medInfo and is dropped, so three responses give two rows.
        val rows = stats.maptoMedicinelist()

        assertEquals(listOf("Metformin", "Ibuprofen"), rows.map { it.name })
        val metformin = rows[0]
        // The percentage becomes a Float, and takenCount becomes its text.
        assertEquals(75.0f, metformin.percentage)
        assertEquals("3", metformin.count)
        assertEquals("SYRUP", metformin.medicineType)
        // A syrup gets the syrup icon, and its 20:00 dose comes back as 08:00 PM along with its
        // schedule summary.
        assertEquals(R.drawable.ic_syrup, metformin.type_drawable)
        assertEquals(UserMedicine.StatusEnum.ACTIVE, metformin.status)
        assertEquals("Asha", metformin.assignerName)
        assertEquals("08:00 PM", metformin.schedules!!.single().time)
        assertEquals("10 ml twice", metformin.schedules!!.single().schedule_summary)
        // no adherence report yet: no percentage, and the count says so
        assertEquals(0.0f, rows[1].percentage)
        // Converting the missing takenCount to text gives the word null.
        assertEquals("null", rows[1].count)
        assertEquals(UserMedicine.StatusEnum.DISCONTINUED, rows[1].status)

        // a row goes back to the add screen's model for editing
        val edit = medicineAdherenceToUIModelMapper(metformin)
        // Mapping back keeps the id, medicineId, type, unit and the row's schedules list, turns
        // createdOn 1_000 into "1000", and gives addedOn as the text null; it is expected to give
        // frequency 2 and DAILY recurrence.
        assertEquals(MedicineUIModel(name = "Metformin", id = "1", medicineId = "catalogue-Metformin", type = "SYRUP", unit = "ml",
                createdOn = "1000", addedOn = "null", type_drawable = R.drawable.ic_syrup, frequency = 2, recurrence = "DAILY",
                toBeTakenTill = 9_000L, schedules = metformin.schedules, prn = false, source = "OTHER"), edit)
        // The discontinued as-needed row's end of 0 carries over unchanged.
        assertEquals(0L, medicineAdherenceToUIModelMapper(rows[1]).toBeTakenTill)
    }

    @Test
    fun theFilterShowsActiveExpiredAndDiscontinuedMedicinesOrAllOfThem() {
        val now = System.currentTimeMillis()
        // Four medicines cover each filter: active with a future end, active with a past end,
        // as-needed with an end of 0, and discontinued with a future end.
        val medicines = listOf(
                userMedicine("1", "Current", UserMedicine.StatusEnum.ACTIVE, now + 5 * day, false, dosage(Dosage.TypeEnum.TABLET, "mg", "5", "08:00")),
                userMedicine("2", "Ended", UserMedicine.StatusEnum.ACTIVE, now - 5 * day, false, dosage(Dosage.TypeEnum.TABLET, "mg", "5", "08:00")),
                userMedicine("3", "WhenNeeded", UserMedicine.StatusEnum.ACTIVE, 0L, true, dosage(Dosage.TypeEnum.TABLET, "mg", "5", null)),
                userMedicine("4", "Stopped", UserMedicine.StatusEnum.DISCONTINUED, now + 5 * day, false, dosage(Dosage.TypeEnum.TABLET, "mg", "5", "08:00")))
        val viewModel = MedicineViewModel(RuntimeEnvironment.getApplication())
        // The list is set directly from mapped rows, with no adherence report, so nothing has to
        // be loaded.
        viewModel.medicines = medicines.map { medicineAdherenceMapper(it, null, "Asha") }.toCollection(ArrayList())
        // The total stays 4 whatever the filter, which shown checks on every call.
        viewModel.totalMedicineCount = 4

        // shown sets the filters, applies them and reads the names from the Success state.
        fun shown(vararg filters: FilterEnum): List<String?> {
            viewModel.filter = arrayListOf(*filters)
            viewModel.applyFilter()
            return (viewModel.data.value as MedicineAdherenceData.Success).also { assertEquals(4, it.totalCount) }.list.map { it.name }
        }
        // The as-needed medicine with an end of 0 counts as active, not expired.
        assertEquals(listOf("Current", "WhenNeeded"), shown(FilterEnum.ACTIVE))
        // Expired means an active status whose end date has already passed.
        assertEquals(listOf("Ended"), shown(FilterEnum.EXPIRED))
        // A discontinued status wins over a future end date.
        assertEquals(listOf("Stopped"), shown(FilterEnum.DISCONTINUED))
        // Results follow the order of the filters: discontinued rows come first, then active ones
        // in list order.
        assertEquals(listOf("Stopped", "Current", "WhenNeeded"), shown(FilterEnum.DISCONTINUED, FilterEnum.ACTIVE))
        // the same filter twice still shows each medicine once
        assertEquals(listOf("Ended"), shown(FilterEnum.EXPIRED, FilterEnum.EXPIRED))
        // With no filter, every medicine is shown in its original order.
        assertEquals(listOf("Current", "Ended", "WhenNeeded", "Stopped"), shown())
    }

    @Test
    fun anActiveMedicineWithNoEndDateStaysUnderTheActiveFilter() {
        val viewModel = MedicineViewModel(RuntimeEnvironment.getApplication())
        // A null end date, like 0, keeps an active medicine under ACTIVE.
        viewModel.medicines = arrayListOf(medicineAdherenceMapper(userMedicine("1", "Ongoing", UserMedicine.StatusEnum.ACTIVE, null, true,
                dosage(Dosage.TypeEnum.TABLET, "mg", "5", null)), null, "Asha"))
        viewModel.filter = arrayListOf(FilterEnum.ACTIVE)
        viewModel.applyFilter()
        assertEquals(listOf("Ongoing"), (viewModel.data.value as MedicineAdherenceData.Success).list.map { it.name })
    }

    @Test
    fun aUserMedicineMapsToTheAddScreensModelWithItsIconAndDoses() {
        // Two capsule dosages at 07:15 and 19:45, with quantities 1 and 2.
        val medicine = userMedicine("7", "Cetirizine", UserMedicine.StatusEnum.ACTIVE, 9_000L, false,
                dosage(Dosage.TypeEnum.CAPSULE, "CAPSULE", "1", "07:15", "1 CAPSULE"), dosage(Dosage.TypeEnum.CAPSULE, "CAPSULE", "2", "19:45"))
        val model = medicineMapper(medicine)

        assertEquals("7", model.id)
        assertEquals("catalogue-Cetirizine", model.medicineId)
        // Recurrence, start date and frequency reflect the shared schedule: DAILY, 5000 as text,
        // and 2 for these two dosages.
        assertEquals("DAILY", model.recurrence)
        assertEquals("5000", model.startDate)
        assertEquals(2, model.frequency)
        // The add screen's model uses the white capsule icon.
        assertEquals(R.drawable.ic_capsule_white, model.type_drawable)
        // 24-hour dose times become 12-hour ones, so 19:45 becomes 07:45 PM, each paired with its
        // quantity.
        assertEquals(listOf("07:15 AM" to "1", "07:45 PM" to "2"), model.schedules!!.map { it.time to it.dosage })
        assertEquals(listOf(5_000L, 5_000L), model.schedules!!.map { it.startDate })
        // getTypeImage gives its own icons for CREAM and SPRAY, and falls back to the tablet icon
        // for OINTMENT and for null.
        assertEquals(listOf(R.drawable.ic_cream, R.drawable.ic_spray, R.drawable.ic_tablet, R.drawable.ic_tablet),
                listOf("CREAM", "SPRAY", "OINTMENT", null).map { getTypeImage(it) })
    }

    @Test
    fun aMedicineWithoutDosagesMapsToAListRowAndToAPrescriptionsMedicine() {
        // No dosages are passed, so the vararg gives an empty list.
        val medicine = userMedicine("8", "Vitamin D", UserMedicine.StatusEnum.ACTIVE, 9_000L)
        val row = medicineAdherenceMapper(medicine, null, "Asha")
        assertEquals("Vitamin D", row.name)
        // With no dosage to take a type from, the row gets the tablet icon and an empty schedule
        // list.
        assertEquals(R.drawable.ic_tablet, row.type_drawable)
        assertTrue(row.schedules!!.isEmpty())
        assertEquals("Vitamin D", medicineMapper(medicine).name)
    }

    @Test
    fun aPrescriptionListTakesItsMedicinesFromTheLoadedOnesAndDropsWhatIsMissing() {
        val viewModel = PrescriptionViewModel(RuntimeEnvironment.getApplication())
        // Each prescription lists only medicineIds; names and schedules come from the loaded
        // medicines.
        fun prescription(id: String, vararg medicineIds: String) = Prescription(id, prescribed_by = "Asha",
                medicineUIModels = medicineIds.map { MedicineUIModel(medicineId = it) }, prescribed_on = "1 May, 2026")
        // p2 refers to id 12, which is not among the loaded medicines.
        viewModel.result = arrayListOf(prescription("p1", "10", "11"), prescription("p2", "12"), prescription("p3", "10"))
        val loaded = listOf(medicineMapper(userMedicine("10", "Amlodipine", UserMedicine.StatusEnum.ACTIVE, 9_000L, false, dosage(Dosage.TypeEnum.TABLET, "mg", "5", "09:00"))),
                medicineMapper(userMedicine("11", "Ibuprofen", UserMedicine.StatusEnum.ACTIVE, 0L, true, dosage(Dosage.TypeEnum.TABLET, "mg", "400", null))))

        // Prescription entries are matched by medicineId against the loaded models' ids 10 and 11,
        // and a prescription with an unmatched entry is removed.
        viewModel.updatetheResult(loaded)

        // p2 is dropped, and p1 and p3 keep their order.
        assertEquals(listOf("p1", "p3"), viewModel.result.map { it.id })
        assertEquals(listOf("Amlodipine", "Ibuprofen"), viewModel.result[0].medicineUIModels.map { it.name })
        assertEquals(listOf("10", "11"), viewModel.result[0].medicineUIModels.map { it.id })
        // p3 now holds the Amlodipine model, whose 09:00 dose reads 09:00 AM.
        assertEquals(listOf(true), viewModel.result[1].medicineUIModels.map { it.schedules!!.single().time == "09:00 AM" })
    }
}

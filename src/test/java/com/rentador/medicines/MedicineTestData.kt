package com.rentador.medicines

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import backend.addToCatalogue
import client.medicines.MedicinesApi
import client.medicines.models.DiscontinueRequest
import client.medicines.models.UserMedicine
import client.prescription.PrescriptionsApi
import client.prescription.models.PrescriptionCreateRequest
import com.google.gson.JsonObject
import com.rentador.medicines.addEditMEDICINE.MedicineUIModel
import com.rentador.medicines.addEditMEDICINE.Schedules
import com.rentador.medicines.helpers.MedicineHelper
import org.robolectric.Robolectric
import testsupport.TestBackend
import testsupport.awaitUntil
import java.util.concurrent.TimeUnit

/** A caretaker logged in through the sessions API and a patient of theirs, each with a name the backend knows. */
class CareTeam(caretakerName: String = "Asha", patientName: String = "Ravi") {
    private val caretaker = TestBackend.loggedInUser(caretakerName)
    val caretakerId = caretaker.first
    val token = caretaker.second
    val patientId: String = TestBackend.backend.addUser(JsonObject().apply {
        addProperty("firstName", patientName)
        addProperty("email", "${patientName.toLowerCase()}-${System.nanoTime()}@care.test")
        addProperty("tenantId", "tenant-1")
        addProperty("type", "PATIENT")
    }, "secret-2")

    /** The extras with which the patient profile opens the medicine screens. */
    fun extras(intent: Intent): Intent = intent
            .putExtra("com.lanridor.medicineLibrary.user_id", patientId)
            .putExtra("com.lanridor.meicineLibrary.token", token)
            .putExtra("ASSIGNERID", caretakerId)
            .putExtra("com.lanridor.medicineLibrary.user_name", "Ravi")

    /** Gives the patient a medicine through the app's own mapping and API; returns the stored record. */
    fun give(model: MedicineUIModel): UserMedicine {
        val medicine = if (model.prn == true) MedicineHelper.convertToPrnMedicineUItoAPIModel(model, patientId, caretakerId)
        else MedicineHelper.convertToAsScheduledMedicineUItoAPIModel(model, patientId, caretakerId)
        return MedicinesApi.api.create(token, medicine).execute().body()!!
    }

    fun discontinue(medicine: UserMedicine, reason: String) {
        MedicinesApi.api.discontinueMedicine(token, DiscontinueRequest().apply {
            userMedicineId = medicine.id
            patientId = this@CareTeam.patientId
            discontinuedBy = caretakerId
            discontinuedOn = System.currentTimeMillis()
            reasonToDiscontinue = reason
        }).execute()
    }

    /** Writes a prescription of these medicines for the patient; returns its id. */
    fun prescribe(vararg models: MedicineUIModel): String =
            PrescriptionsApi.api.createPrescription(token, PrescriptionCreateRequest().apply {
                patientId = this@CareTeam.patientId
                createdBy = caretakerId
                createdOn = System.currentTimeMillis()
                medicines = models.map {
                    if (it.prn == true) MedicineHelper.convertToPrnMedicineUItoAPIModel(it, patientId!!, caretakerId)
                    else MedicineHelper.convertToAsScheduledMedicineUItoAPIModel(it, patientId!!, caretakerId)
                }
            }).execute().body()!!.id!!
}

val day: Long = TimeUnit.DAYS.toMillis(1)

/** A medicine taken at set times (12-hour "hh:mm a" with a dosage each) until the end date. */
fun scheduled(name: String, type: String, unit: String, endsIn: Long, vararg doses: Pair<String, String>,
              startedAgo: Long = 0, instructions: String = "After food"): MedicineUIModel {
    val created = (System.currentTimeMillis() - startedAgo).toString()
    return MedicineUIModel(name = name, medicineId = "catalogue-$name", type = type, unit = unit, createdOn = created,
            frequency = 1, recurrence = "Every day", recurrenceType = "NO_OF_DAYS", prn = false, instructions = instructions,
            toBeTakenTill = System.currentTimeMillis() + endsIn,
            schedules = doses.mapTo(ArrayList()) { (time, dosage) -> Schedules(time, dosage, unit, "$dosage $unit $type, Every day, at $time", created.toLong()) })
}

/** A medicine taken as needed (PRN). */
fun asNeeded(name: String, type: String, unit: String, dosage: String, instructions: String = "When in pain"): MedicineUIModel =
        MedicineUIModel(name = name, medicineId = "catalogue-$name", type = type, unit = unit, quantity = dosage, prn = true,
                createdOn = System.currentTimeMillis().toString(), instructions = instructions, toBeTakenTill = 0)

fun catalogue(vararg names: String) = names.forEach { TestBackend.backend.addToCatalogue(it) }

fun <T : Activity> start(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), type)).setup().get()

/** The rows a list shows once it has the given number, bound and laid out. */
fun RecyclerView.rowsWhen(count: Int): List<View> {
    awaitUntil { adapter?.itemCount == count && childCount == count && (0 until count).all { findViewHolderForAdapterPosition(it) != null } }
    return (0 until count).map { findViewHolderForAdapterPosition(it)!!.itemView }
}

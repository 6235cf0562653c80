/*
 * Loads a patient's prescriptions and opens the one the user picks. initialize stores the ids and
 * token and calls getData, whose UI coroutine awaits the prescription request. On success,
 * handleDataResult fills result with prescriptions whose medicine models hold only an id. It then
 * starts PrescriptionViewModelHandleDataResultClosure2, which loads the medicines, calls
 * updatetheResult and posts to prescriptionResponse.
 */
package com.rentador.medicines.patientPRESCRIPTIONS

import android.app.Activity
import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import android.content.Intent

import apiUtils.Either
import apiUtils.Failure

import client.prescription.models.PrescriptionEntity

import com.rentador.medicines.R
import com.rentador.medicines.addEditMEDICINE.MedicineUIModel
import com.rentador.medicines.addEditMEDICINE.Prescription
import com.rentador.medicines.addEditPRESCRIPTIONS.AddPrescriptionsActivityMedicine
import com.rentador.medicines.helpers.DateHelper
import com.rentador.medicines.helpers.MedConstants

import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch

/**
 * A patient's prescriptions for PrescriptionFragmentMedicine: the list names its medicines by their
 * user medicine ids, so they are loaded in a second request and filled into each prescription.
 */
class PrescriptionViewModel(application: Application) : AndroidViewModel(application) {
    internal val noPrescriptionsFoundError = application.getString(R.string.no_prescriptions)
    internal val noInternetError = application.getString(R.string.no_internet)
    internal val someThingWentWrong = application.getString(R.string.something_wrong)
    internal val repository = PrescriptionRepository()
    val prescriptionResponse = MutableLiveData<PrescriptionListResponse>()
    /**
     * Replaced on every successful load and pruned in place by updatetheResult; getDetail indexes
     * into it, so positions match the list last posted as Success.
     */
    internal var result = ArrayList<Prescription>()
    /**
     * These three stay null until initialize runs; calling getData directly does not set them, yet
     * getDetail still forwards them.
     */
    private var userId: String? = null
    private var assignerId: String? = null
    private var token: String? = null

    fun initialize(userId: String, assignerId: String, token: String) {
        this.userId = userId
        this.assignerId = assignerId
        this.token = token
        getData(userId, token)
    }

    fun getData(userId: String, token: String) {
        launch(UI) {
            // The request runs in a child async and is awaited here, so the LiveData write below
            // happens inside the UI coroutine.
            val prescriptions = async { repository.getPrescriptions(userId, token) }.await()
            // A NoResults failure becomes the no-prescriptions message; any other failure, network
            // ones included, becomes the generic message.
            when (prescriptions) {
                is Either.Right -> handleDataResult(prescriptions.b, token)
                is Either.Left -> prescriptionResponse.value = PrescriptionListResponse.Error(
                        if (prescriptions.a is Failure.NoResults) noPrescriptionsFoundError else someThingWentWrong)
            }
        }
    }

    private fun handleDataResult(prescriptionList: List<client.prescription.models.Prescription>, token: String) {
        result = prescriptionList.mapTo(ArrayList()) { prescriptionMapper(it) }
        // Null userMedicineIds are skipped and duplicates are kept, so entities [5, 7] and [7,
        // null] give ids [5, 7, 7].
        val ids = prescriptionList.flatMapTo(ArrayList()) { prescription ->
            prescription.entities.orEmpty().mapNotNull { it.userMedicineId?.toLong() }
        }
        launch(UI) { PrescriptionViewModelHandleDataResultClosure2(this@PrescriptionViewModel, ids, token, prescriptionList)(this) }
    }

    /** Fills each prescription's medicines (and their ids) from the loaded ones; drops those not found and prescriptions left empty. */
    internal fun updatetheResult(medicines: List<MedicineUIModel>) {
        // The match uses the model's medicineId before updatewith overwrites it with the loaded
        // medicine's medicineId, and the first medicine with a matching id wins.
        result.forEach { prescription ->
            prescription.medicineUIModels.forEach { model ->
                val medicine = medicines.firstOrNull { it.id == model.medicineId }
                model.updatewith(medicine)
                // Set here because updatewith never copies id; a model with no match gets null.
                model.id = medicine?.id
            }
            prescription.medicineUIModels = prescription.medicineUIModels.filterNot(PrescriptionViewModelUpdatetheResultClosure2x1)
        }
        // Runs after the per-prescription filtering, so a prescription whose models were all
        // dropped is removed as well.
        result.removeAll(PrescriptionViewModelUpdatetheResultClosure3)
    }

    /** Shows the chosen prescription. */
    fun getDetail(position: Int, activity: Activity) {
        // position must be a valid index into result as pruned, or result[position] throws.
        activity.startActivity(Intent(activity, AddPrescriptionsActivityMedicine::class.java)
                .putExtra(MedConstants.PRESCRIPTION_PASS_KEY, result[position])
                .putExtra(MedConstants.TOKEN_KEY, token)
                .putExtra(MedConstants.PATIENT_ID_KEY, userId)
                .putExtra(MedConstants.ASSIGNER_ID, assignerId))
    }
}

/**
 * Copies each listed property from model onto the receiver and leaves id untouched; a null model
 * changes nothing.
 */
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

 /**
  * Null entities yield no medicine models; the creation date passes through createdOn.toString()
  * into DateHelper.
  */
 fun prescriptionMapper(prescription: client.prescription.models.Prescription): Prescription = Prescription(
               prescription.id,
                prescribed_by = prescription.prescribedBy,
                prescriberId = prescription.prescriberId,
               prescribed_on = DateHelper.convertToDateString(prescription.createdOn.toString()),
               medicineUIModels = prescription.entities.orEmpty().medicineMapper()
        )

/**
 * Each entity becomes a model with only medicineId set, and the list is sized up front.
 */
fun List<PrescriptionEntity>.medicineMapper(): ArrayList<MedicineUIModel> {
        return this.mapIndexedTo(ArrayList(size)) { index, entity ->
                MedicineUIModel(
                        medicineId = entity.userMedicineId
                )
        }
}

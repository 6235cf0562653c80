/*
 * Holds the editable medicine list of a prescription and the server calls around it, exposing each
 * outcome through LiveData that the screen observes. initialize seeds the list once, from a local
 * Prescription or as an Error hint when there is none. addMedicine, editMedicine, deleteMedicine
 * and deleteValue change the one ArrayList inside prescriptionStatus and post it again in a new
 * Success, or post an Error once it is empty. createPrescription converts that list into API
 * models and launches a coroutine on the UI dispatcher; getPrescription launches one for loading,
 * and fetchPrescriptionFromServer and prescriptionMapper turn the HTTP result into a UI response.
 * initialize must run before createPrescription, since the conversion reads patientId and
 * assignerId with !!.
 */
package com.rentador.medicines.addEditPRESCRIPTIONS

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import android.content.res.Resources

import apiUtils.Either
import apiUtils.Failure

import client.medicines.models.UserMedicine
import client.prescription.PrescriptionsApi
import client.prescription.models.PrescriptionCreateRequest

import com.rentador.medicines.R
import com.rentador.medicines.addEditMEDICINE.MedicineUIModel
import com.rentador.medicines.addEditMEDICINE.Prescription
import com.rentador.medicines.helpers.DateHelper
import com.rentador.medicines.helpers.MedicineHelper

import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Calendar
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

import retrofit2.Call

/**
 * creates an instance of [AddPrescriptionViewModel]
 * @param application from the app context
 */
class AddPrescriptionViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Messages are read from resources once at construction, so later state updates need no
     * Context.
     */
    private val no_medicine = application.getString(R.string.no_medicine_in_prescriptions)
    private val noPrescription = application.getString(R.string.no_prescriptions)
    private val add_medicine = application.getString(R.string.you_can_add_medicine)
    private val noMedicineAdded = application.getString(R.string.no_medicine_addedd)
    internal val someThingWentWrong = application.getString(R.string.something_wrong)
    internal val internetError = application.getString(R.string.no_internet)
    /**
     * Set only through setToken; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var token: String
    /**
     * Filled by initialize and read with !! when medicines are converted for posting.
     */
    private var patientId: String? = null
    private var assignerId: String? = null

    val repository = PrescriptionDetailRepository()

    /**
     * Carries the working medicine list: Success holds the list being edited, and Error holds the
     * message shown when there is nothing to list.
     */
    internal var prescriptionStatus = MutableLiveData<PrescriptionDetailResponse>()

    /**
     * Tracks removal of a server-side medicine: PostingDelete when the call starts, and
     * PostingDeleteSuccess from deleteValue.
     */
    internal var editModel = MutableLiveData<PrescriptionDeleteResponse>()

    internal var createModel = MutableLiveData<PrescriptionCreateResponse>()

    internal var fetchPrescriptionLiveData = MutableLiveData<PrescriptionGetResponse>()
    private var frequencyList = frequencylist(application.resources)
    private val occuranceTypeString = application.getString(R.string.occuranceType)
    private val recurrenceValue = application.getString(R.string.recurrence_type_daily)
    private var isInitialized = false
    private var xToken: String? = null

    /**
     * Starting in Error means createPrescription refuses to post until a medicine is added or
     * initialize supplies a list.
     */
    init {
        prescriptionStatus.value = PrescriptionDetailResponse.Error(noMedicineAdded)
    }

    private fun frequencylist(resources: Resources) = arrayListOf<String>().apply {
        addAll(resources.getStringArray(R.array.recurrence_values).toList())
    }

    /**
     * creates a prescription on the server
     * @param token is the access token for client
     * @param patient_id
     * @param caretaker_id
     */
    fun createPrescription(token: String, patient_id: String, caretaker_id: String) {
        // Proceeds only when the status is Success with a non-empty list; a null, Error or empty
        // state falls through to the Error branch.
        if (!((prescriptionStatus.value as? PrescriptionDetailResponse.Success)?.list.isNullOrEmpty())) {
            // the request is built up front and handed to the coroutine
            val request = AtomicReference<PrescriptionCreateRequest?>(PrescriptionCreateRequest().apply {
                createdOn = Calendar.getInstance().timeInMillis
                createdBy = caretaker_id
                // This patientId is the call argument, while the converted medicines below use the
                // patientId stored by initialize.
                this.patientId = patient_id
                medicines = getPostMedicines((prescriptionStatus.value as PrescriptionDetailResponse.Success).list)
            })
            createModel.value = PrescriptionCreateResponse.PostingCreate
            launch(UI, block = AddPrescriptionViewModelCreatePrescriptionClosure(this, token, request))
        } else
            prescriptionStatus.value = PrescriptionDetailResponse.Error(noMedicineAdded)
    }


    /**
     * Keeps input order and sizes the result to match; each item's prn flag, which must be
     * non-null, picks the PRN or the as-scheduled converter.
     */
    private fun getPostMedicines(medicines: ArrayList<MedicineUIModel>)
            : ArrayList<UserMedicine> {
        val list = ArrayList<UserMedicine>(medicines.size)
        medicines.forEach {
            if (it.prn!!) list.add(MedicineHelper.convertToPrnMedicineUItoAPIModel(it, patientId!!, assignerId!!))
            else list.add(MedicineHelper.convertToAsScheduledMedicineUItoAPIModel(it, patientId!!, assignerId!!))
        }
        return list
    }

    /**
     * initializes model
     * @param patientId
     * @param assignerId
     * @param xToken
     * @param model is the local model
     */
    fun initialize(patientId: String, assignerId: String, xToken: String, model: Prescription?) {
        // Later calls are ignored, so a list already edited in this ViewModel is not replaced when
        // initialize is called again.
        if (isInitialized.not()) {
            this.xToken = xToken
            this.patientId = patientId
            this.assignerId = assignerId
            prescriptionStatus.value = model?.let {
                // The cast requires the model's list to be an ArrayList at runtime; a null model
                // gives Error with the add-medicine hint.
                PrescriptionDetailResponse.Success(it.medicineUIModels as ArrayList<MedicineUIModel>)
            } ?: PrescriptionDetailResponse.Error(add_medicine)
            this.isInitialized = true
        }
    }

    /**
     * adds a new medicine in the existing list
     * @param medicineUIModel
     */
    fun addMedicine(medicineUIModel: MedicineUIModel) {
        // Reuses the existing list object when there is one, and an Error state starts a fresh
        // list. Example: [A, B] plus C becomes [C, A, B], since new items go to index 0.
        val list = if ((prescriptionStatus.value is PrescriptionDetailResponse.Success)) {
            (prescriptionStatus.value!! as PrescriptionDetailResponse.Success).list
        } else ArrayList()
        list.add(0, medicineUIModel)
        // A new Success wrapper is posted so observers get a new value even though the list
        // instance is the same.
        prescriptionStatus.value = PrescriptionDetailResponse.Success(list)
    }

    /**
     * edit a medicine object
     * @param position in the list
     * @param medicineUIModel is the UI model
     */
    fun editMedicine(position: Int, medicineUIModel: MedicineUIModel) {
        // Requires a Success state and a position from 0 to list.size - 1; otherwise the cast or
        // the indexed set throws.
        val list = (prescriptionStatus.value!! as PrescriptionDetailResponse.Success).list
        list[position] = medicineUIModel
        prescriptionStatus.value = PrescriptionDetailResponse.Success(list)
    }

    /**
     * deletes a medicine from the prescription
     * @param position in the list
     */

    fun deleteMedicine(position: Int) {
        val list = (prescriptionStatus.value!! as PrescriptionDetailResponse.Success).list
        val medicineUIModel = list.get(position)
        // A medicine with a server id is handled by a launched coroutine and stays in the list for
        // now; one without an id exists only locally and is dropped at once.
        medicineUIModel.id?.let {
            editModel.value = PrescriptionDeleteResponse.PostingDelete
            launch(UI, block = AddPrescriptionViewModelDeleteMedicineInlinedRunLambda1(this, medicineUIModel, position))
        } ?: run {
            list.removeAt(position)
            // Removing the last item switches back to Error, so createPrescription refuses an
            // empty prescription.
            if (list.isEmpty()) {
                prescriptionStatus.value = PrescriptionDetailResponse.Error(noMedicineAdded)
            } else
                prescriptionStatus.value = PrescriptionDetailResponse.Success(list)
        }
    }

    fun setToken(token: String){
        this.token = token

    }

    /**
     * deletes a medicine from the prescription
     * @param position in the list
     */

    internal fun deleteValue(position: Int) {
        // Same removal as the local branch of deleteMedicine, followed by PostingDeleteSuccess on
        // editModel; the position must still point at the intended medicine.
        val list = (prescriptionStatus.value!! as PrescriptionDetailResponse.Success).list
        list.removeAt(position)
        if (list.isEmpty()) {
            prescriptionStatus.value = PrescriptionDetailResponse.Error(noMedicineAdded)
        } else
            prescriptionStatus.value = PrescriptionDetailResponse.Success(list)
        editModel.value = PrescriptionDeleteResponse.PostingDeleteSuccess
    }

    /**
     * gets prescription from the server
     *
     */
    fun getPrescription(prescriptionId: String) {
        fetchPrescriptionLiveData.value = PrescriptionGetResponse.Loading
        launch(UI, block = AddPrescriptionViewModelGetPrescriptionClosure(this, prescriptionId))
    }

    /**
     * gets prescription by id
     * @param prescriptionId
     * @return the result for the UI
     */
    internal fun fetchPrescriptionFromServer(prescriptionId: String): PrescriptionGetResponse {
        // execute runs the request synchronously on the calling thread and blocks until a response
        // arrives or an exception is thrown.
        val call: Call<client.prescription.models.Prescription> =
                PrescriptionsApi.api.getPrescriptionById(prescriptionId)
        // maps the HTTP outcome onto a failure or the received body
        val response: Either<Failure, client.prescription.models.Prescription> = try {
            val serverResponse = call.execute()
            // Example: a 200 with a body becomes Right, and a 200 with a null body becomes
            // NoResults, later shown as noPrescription; an unsuccessful response becomes
            // ServerError whatever its code.
            when (serverResponse.isSuccessful) {
                true -> when (serverResponse.code()) {
                    200 -> if (serverResponse.body() != null) Either.Right(serverResponse.body()!!)
                    else Either.Left(Failure.NoResults)
                    in 201..207 -> Either.Left(Failure.SuccessFullResponse(serverResponse.code()))
                    in 300..308 -> Either.Left(Failure.RedirectionResponse(serverResponse.code()))
                    in 400..451 -> Either.Left(Failure.ClientErrorResponse(serverResponse.code()))
                    in 500..511 -> Either.Left(Failure.ServerErrorResponse(serverResponse.code()))
                    else -> Either.Left(Failure.ServerError)
                }
                false -> Either.Left(Failure.ServerError)
            }
        } catch (e: IllegalStateException) {
            // IllegalStateException maps to its own failure, which later falls back to the generic
            // someThingWentWrong message.
            Either.Left(Failure.ResponseExpectedChangedError)
        } catch (e: UnknownHostException) {
            Either.Left(Failure.NetworkConnection)
        } catch (e: SocketTimeoutException) {
            Either.Left(Failure.NetworkConnection)
        } catch (e: Exception) {
            // Any other exception is printed and treated as a connection failure, so the user sees
            // internetError.
            e.printStackTrace()
            Either.Left(Failure.NetworkConnection)
        }
        return with(response) {
            when (this) {
                is Either.Right -> {
                    val prescription = prescriptionMapper(b)
                    PrescriptionGetResponse.Success(prescription)
                }
                is Either.Left -> {
                    // Only ServerError, NetworkConnection and NoResults have their own messages;
                    // every other failure, such as a ClientErrorResponse, shows
                    // someThingWentWrong.
                    val message = when (a) {
                        is Failure.ServerError -> someThingWentWrong
                        is Failure.NetworkConnection -> internetError
                        is Failure.NoResults -> noPrescription
                        else -> someThingWentWrong
                    }
                    PrescriptionGetResponse.Failure(message)
                }
            }
        }

    }

    /**
     * maps from API to local model
     * @param prescription
     * @return object of type local
     */
    internal fun prescriptionMapper(prescription: client.prescription.models.Prescription): Prescription {
        val id = prescription.id
        val prescribedBy = prescription.prescribedBy
        val prescriberId = prescription.prescriberId
        // createdOn is passed to DateHelper as its string form.
        val createdOn = DateHelper.convertToDateString(prescription.createdOn.toString())
        val medicineUIModels = getMediciUIModel(prescription)
        return Prescription(id, prescribed_by = prescribedBy, prescriberId = prescriberId,
                medicineUIModels = medicineUIModels, prescribed_on = createdOn)
    }

    private fun getMediciUIModel(prescription: client.prescription.models.Prescription): ArrayList<MedicineUIModel> {
        val medicineUiModelList = arrayListOf<MedicineUIModel>()
        // A failure while mapping any medicine stops the loop but keeps the medicines already
        // mapped, so the prescription may load with a partial list; a null userMedicines gives an
        // empty list.
        try {
            prescription.userMedicines?.forEach {
                val medicineUiModel = medicineMapper(it)
                medicineUiModelList.add(medicineUiModel)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return medicineUiModelList
    }


}

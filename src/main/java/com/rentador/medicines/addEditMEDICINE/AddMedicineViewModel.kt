/*
 * Backs the add/edit medicine screen. It turns spinner positions into string-array resource IDs
 * and finds where a stored medicine's type, unit and frequency sit in those arrays. It also
 * reports save progress and results through `medicineSaveStatus`. The string arrays and messages
 * are read once from the `Application` resources when the view model is built. `initialize` must
 * be called before `addMedicine`, which dereferences `xToken` with `!!`.
 */
package com.rentador.medicines.addEditMEDICINE

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import android.content.res.Resources

import apiUtils.Either

import client.medicines.models.UserMedicine

import com.rentador.medicines.R

import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.android.UI

import timber.log.Timber

class AddMedicineViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Fallback position returned when a lookup throws. `Array.indexOf` does not throw on a missing
     * value; it returns -1.
     */
    private var DEFAULT_RETURN_INT = 0
    private var isInitialized = false
    internal var xToken: String? = null
    internal val repository = MedicineRepository()
    private val medicineTypeArray: Array<String> = getArray(application, R.array.medicine_types)
    private val medicine_unit_tablet: Array<String> = getArray(application, R.array.medicine_unit_tablet)
    private val medicine_unit_injection: Array<String> = getArray(application, R.array.medicine_unit_injection)
    private val medicine_unit_syrup: Array<String> = getArray(application, R.array.medicine_unit_syrup)
    private val medicine_no_unit_capsule: Array<String> = getArray(application, R.array.medicine_no_unit_capsule)
    private val medicine_no_unit_array: Array<String> = getArray(application, R.array.medicine_no_unit_array)
    private val medicineRecurrenceArray: Array<String> = getArray(application, R.array.recurrence_values)

    var medicineState: MutableLiveData<MedicineState> = MutableLiveData()
    private val editMedicineError: String
    private val internetError: String
    /**
     * Uses `application.resources` directly because the `resources` field is only assigned later,
     * in the init block, which runs after this initializer in declaration order.
     */
    private var frequencyList: ArrayList<String> = frequencylist(application.resources)
    private val occuranceTypeString: String
    private val recurrenceValue: String


    private fun frequencylist(resources: Resources): ArrayList<String> {
        return ArrayList(mutableListOf<String>(*resources.getStringArray(R.array.recurrence_values)))
    }

    private val resources: Resources

    /**
     * Property initializers and this block run in textual order, so the message strings and
     * `resources` exist only from here on.
     */
    init {
        this.editMedicineError = application.getString(R.string.something_wrong)
        this.internetError = application.getString(R.string.no_internet)
        this.occuranceTypeString = application.getString(R.string.occuranceType)
        this.recurrenceValue = application.getString(R.string.recurrence_type_daily)
        this.resources = application.resources
    }

    var medicineSaveStatus: MutableLiveData<MedicineSaveState> = MutableLiveData()

    private fun getArray(application: Application, array: Int): Array<String> {
        return application.resources.getStringArray(array)
    }

    /**
     * Only the first call stores the token; later calls are ignored even if they pass a different
     * token.
     */
    fun initialize(xToken: String) {
        if (!isInitialized) {
            this.xToken = xToken
            isInitialized = true
        }
    }

    /**
     * Picks the dosage list from the chosen unit array and unit position. For example, tablet at
     * position 0 gives `mg_dosages`, and tablet at position 2 gives `pieces_dosages`. Syrup at
     * positions 0 or 1 gives `dosages_basic_1234_more`, and any other syrup position gives ml. Any
     * unmatched array ID falls to cream/spray.
     */
    fun getDosageValuesID(medicineArray: Int, position: Int): Int {
        return when {
            medicineArray == R.array.medicine_unit_tablet -> when (position) {
                0 -> R.array.mg_dosages
                else -> R.array.pieces_dosages
            }
            medicineArray == R.array.medicine_unit_injection -> R.array.dosage_injection
            medicineArray == R.array.medicine_unit_syrup -> when (position) {
                0, 1 -> R.array.dosages_basic_1234_more
                else -> R.array.dosage_unit_ml
            }
            medicineArray == R.array.medicine_no_unit_capsule -> R.array.dosages_basic_1234_more
            else -> R.array.dosage_unit_cream_spray
        }
    }


    /**
     * Any position other than 0 to 3, negatives included, maps to `medicine_no_unit_array`.
     */
    fun getMedicineUnitArray(position: Int): Int {
        return when (position) {
            0 -> R.array.medicine_unit_tablet
            1 -> R.array.medicine_unit_injection
            2 -> R.array.medicine_unit_syrup
            3 -> R.array.medicine_no_unit_capsule
            else -> R.array.medicine_no_unit_array
        }
    }

    fun getMedicineTypePosition(medicineModel: MedicineUIModel): Int {
        return try {
            medicineTypeArray.indexOf(medicineModel.type)
        } catch (e: Exception) {
            e.printStackTrace()
            DEFAULT_RETURN_INT
        }
    }

    /**
     * Chooses the unit array with the same position mapping as `getMedicineUnitArray`. A type that
     * is not found (-1) lands on the no-unit array.
     */
    fun getMedicineUnitPosition(medicineModel: MedicineUIModel): Int {

        val medicineTypeIndex = getMedicineTypePosition(medicineModel)
        val unitArray = when (medicineTypeIndex) {
            0 -> medicine_unit_tablet
            1 -> medicine_unit_injection
            2 -> medicine_unit_syrup
            3 -> medicine_no_unit_capsule
            else -> medicine_no_unit_array
        }
        return try {
            unitArray.indexOf(medicineModel.unit)
        } catch (e: Exception) {
            e.printStackTrace()
            DEFAULT_RETURN_INT
        }
    }

    /**
     * Re-reads the array on every call. A position outside the array throws
     * `IndexOutOfBoundsException` here, because this method has no catch.
     */
    fun getFrequency(selectedItemPosition: Int): String {
        return resources.getStringArray(R.array.recurrence_values).toMutableList()[selectedItemPosition]
    }

    /**
     * The stored frequency is treated as 1-based and the spinner as 0-based, so frequency 3
     * selects position 2. A null frequency is forced into an exception, which is caught and yields
     * 0.
     */
    fun getMedicineRecurrence(medicineModel: MedicineUIModel): Int {
        return try {
            Timber.e(medicineModel.name + medicineModel.frequency.toString())
            medicineModel.frequency?.minus(1) ?: throw NullPointerException()
        } catch (e: Exception) {
            e.printStackTrace()
            DEFAULT_RETURN_INT
        }
    }

    fun addMedicine(medicine: UserMedicine) {
        // Set before the coroutine starts so observers see progress at once.
        medicineSaveStatus.value = MedicineSaveState.IsProgress
        launch(UI) {
            // `await` suspends the UI coroutine rather than blocking the main thread. `xToken!!`
            // fails if `initialize` was never called.
            val medicineSaveResult = async { repository.addMedicine(medicine, xToken!!) }.await()
            // A `Right` result means saved. A `Left` value's `toString()` becomes the error text.
            medicineSaveStatus.value = when (medicineSaveResult) {
                is Either.Right -> MedicineSaveState.Success
                is Either.Left -> {
                    MedicineSaveState.Error(medicineSaveResult.a.toString())
                }
            }
        }
    }

    fun updateMedicine(medicine: UserMedicine) {
        medicineSaveStatus.value = MedicineSaveState.IsProgress
        // Progress is set here. The remaining work is handed to the closure, which receives this
        // view model, the medicine and the coroutine scope.
        launch(UI) { AddMedicineViewModelUpdateMedicineClosure(this@AddMedicineViewModel, medicine)(this) }

    }

}

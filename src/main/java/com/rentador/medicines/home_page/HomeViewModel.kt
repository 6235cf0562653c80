/*
 * Loads the current session and its tenant configuration when the view model is created, then
 * publishes which medicine features to enable through a LiveData. The init coroutine reads the
 * session first, then the configuration keyed by the session's tenant id. If either is missing it
 * posts default settings, so the init block always posts one value.
 */
package com.rentador.medicines.home_page

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import android.rentador.com.database.session.Role
import android.rentador.com.database.session.Session
import android.rentador.com.database.session.SessionDatabase
import android.rentador.com.database.tenantConfig.ConfigurationDatabase
import android.rentador.com.database.tenantConfig.model.Configuration
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch
import timber.log.Timber

class HomeViewModel(application: Application) : AndroidViewModel(application) {
    var session: Session? = null
    private val settings = MutableLiveData<MedicineSettings>()
    var configuration: Configuration? = null


    /**
     * Returns the same MutableLiveData, not a read-only view, so observers could also write to it.
     */
    val settingsToEnable: MutableLiveData<MedicineSettings>
        get() = settings

    init {
        launch(UI) {
            // The query runs in async, and await resumes on the UI context, so the field is
            // assigned on the main thread.
            session = async {
                SessionDatabase.getInstance(application).sessionDao().getCurrentSession()
            }.await()

            if (session == null) {
                setDefaultvalueForSettings()
                return@launch
            }

            configuration = async {
                // Throws if the session has no tenant id.
                ConfigurationDatabase.getInstance(application).configurationDao().get(session!!.tenantId!!)
            }.await()

            if (configuration != null)
                setMedicineSettings(session!!, configuration)
            else setDefaultvalueForSettings()
        }

    }

    fun setDefaultvalueForSettings() {
        Timber.e("Settings default settings")
        // Assigning value directly needs the main thread, which the UI coroutine provides.
        settings.value = MedicineSettings(false, false)
    }

    fun setMedicineSettings(session: Session, configuration: Configuration?) {
        Timber.w(configuration.toString())

        val canAddPrescription = configuration?.medicineConfig?.canAddPrescription ?: false
        // When the config gives no value, a PATIENT gets false and any other role gets true.
        val canAddMedicine = if (session.accountType == Role.PATIENT) configuration?.medicineConfig?.canAddMedicine
                ?: false else configuration?.medicineConfig?.canAddMedicine ?: true
        // Unlike canAddPrescription, a missing value here defaults to true.
        val hasPrescriptions = configuration?.medicineConfig?.hasPrescriptions ?: true
        Timber.d(MedicineSettings(canAddPrescription, canAddMedicine, hasPrescriptions).toString())
        settings.value = MedicineSettings(canAddPrescription, canAddMedicine, hasPrescriptions)
    }
}

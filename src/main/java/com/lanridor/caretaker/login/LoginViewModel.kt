/*
 * Keeps the signed-in session for the login screen, stores it and its user details locally, and
 * fetches the tenant's configuration. setSession must run first: it fills currentSession, which
 * getTenantConfig dereferences with a non-null assertion. Tenant config progress reaches the UI
 * through tenantConfigLiveData as Loading, then Success or Failure. A successful body is also
 * copied field by field into the local portal-config model and inserted through tenantConfigDao on
 * a separate thread. Session and user writes run in coroutines, so callers return before they
 * finish.
 */
package com.lanridor.caretaker.login

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import android.rentador.com.database.internalportalconfig.InternalPortalConfigDao
import android.rentador.com.database.internalportalconfig.InternalPortalConfigDb
import android.rentador.com.database.internalportalconfig.model.CareplanNomenclature
import android.rentador.com.database.internalportalconfig.model.FeatureNomenclature
import android.rentador.com.database.internalportalconfig.model.GroupsNomenclature
import android.rentador.com.database.internalportalconfig.model.InternalPortalConfig
import android.rentador.com.database.internalportalconfig.model.LeadsNomenclature
import android.rentador.com.database.internalportalconfig.model.NomenclatureConfig
import android.rentador.com.database.internalportalconfig.model.TenantSupport
import android.rentador.com.database.internalportalconfig.model.VitalNomenclature
import android.rentador.com.database.session.Session
import android.rentador.com.database.session.SessionDatabase
import android.rentador.com.database.users.Measurement

import client.tenantConfig.TenantConfigApi
import client.tenantConfig.model.TenantConfig
import client.users.models.User

import com.rentador.android.vitals.repositories.VitalBlueprintsRepository
import com.lanridor.caretaker.R
import com.lanridor.caretaker.SessionManager

import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Each database, manager and repository handle is built from the application context, so the view
 * model holds no activity reference.
 */
class LoginViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Null until setSession runs; only setSession assigns it, through the private setter.
     */
    var currentSession: Session? = null
        private set
    /**
     * Observers first get Loading, then exactly one Success or Failure for each getTenantConfig
     * call that reaches a callback.
     */
    var tenantConfigLiveData: MutableLiveData<TenantConfigResponse> = MutableLiveData()
    /**
     * Assigned once in init from the portal-config database singleton, and used only by
     * saveTenantConfigToDb.
     */
    private var tenantConfigDao: InternalPortalConfigDao
    val sessionDatabase = SessionDatabase.getInstance(application)
    val sessionManager = SessionManager.getInstance(application)
    private val vitalBlueprintsRepository = VitalBlueprintsRepository(application)

    init {
        tenantConfigDao = InternalPortalConfigDb.getInstance(application).internalPortalConfigDao()
    }

    /**
     * Sets currentSession synchronously before launching the insert, so getTenantConfig can be
     * called right away even if the database write has not finished.
     */
    fun setSession(session: Session) {
        currentSession = session
        // The insert runs inside a coroutine, so this method returns without waiting for the
        // session to be persisted.
        launch {
            val insertSession = async {
                sessionDatabase.sessionDao().insert(session)
            }
            insertSession.await()
        }

        // Starts the blueprint sync at once, without waiting for the session insert to complete.
        getVitalBlueprints(session.id, session.tenantId)
    }

    /**
     * Does nothing when the API user has no id, so the session keeps its previous userDetails.
     */
    fun updateSession(user: User, session: Session) {
        if(user.id != null) {
            // Maps the API user into the database user type; the id is passed twice, once asserted
            // non-null and once as the nullable original.
            val currentUser = android.rentador.com.database.users.User(
                    user.tenantId,
                    user.groupId,
                    user.id!!,
                    user.id,
                    user.firstName,
                    user.lastName,
                    user.dateOfBirth,
                    user.email,
                    user.mobile,
                    user.gender,
                    user.profilePhotoURL,
                    weight = getMeasureMent(user.weight?.value, user.weight?.unit),
                    height = getMeasureMent(user.height?.value, user.height?.unit),
                    waistSize = getMeasureMent(user.waistSize?.value, user.waistSize?.unit),
                    hipSize = getMeasureMent(user.hipSize?.value, user.hipSize?.unit))

            // Assigned before the coroutine starts, so the launched work receives a session that
            // already carries the new user details.
            session.userDetails = currentUser
            // Persisting the update happens inside the coroutine, so the caller does not wait for
            // it.
            launch {
                updateSessionRunLambda(this@LoginViewModel, user, session)
            }
        }
    }

    /**
     * Returns a Measurement even when both arguments are null: a user with no weight gets a
     * Measurement whose value and unit are both null. The catch path returns null only if
     * constructing or assigning throws.
     */
    private fun getMeasureMent(value: Float?, unit: String?): Measurement? {
        try {
            return Measurement().also {
                it.value = value
                it.unit = unit
            }
        }
        catch (exception: Exception) {
            exception.printStackTrace()
            return null
        }
    }

    /**
     * Hands both ids to the repository, which performs the actual sync.
     */
    private fun getVitalBlueprints(id: String, tenantId: String) {
        vitalBlueprintsRepository.syncVitalBlueprints(id, tenantId)
    }

    /**
     * Throws a NullPointerException before any request is sent if setSession has not been called,
     * although Loading has already been posted by then.
     */
    fun getTenantConfig() {
        tenantConfigLiveData.value = TenantConfigResponse.Loading
        TenantConfigApi.api
                .getTenantConfig(currentSession!!.tenantId)
                .enqueue(object : Callback<TenantConfig> {
                    override fun onResponse(call: Call<TenantConfig>, response: Response<TenantConfig>) {
                        try {
                            // Requires both a 2xx status and a non-null body; an empty success
                            // response is reported as Failure.
                            if (response.isSuccessful && response.body() != null) {
                                // Posts Success before saving, so observers are not held up by the
                                // database write.
                                tenantConfigLiveData.value = TenantConfigResponse.Success(response.body()!!)
                                saveTenantConfigToDb(response.body())
                            } else {
                                // Non-2xx responses and empty bodies share the same generic error
                                // string resource.
                                tenantConfigLiveData.value = TenantConfigResponse.Failure(R.string.something_went_wrong)
                            }
                        } catch (exception: Exception) {
                        }
                    }

                    // Transport errors such as no connectivity map to the same string resource as
                    // an unsuccessful response.
                    override fun onFailure(call: Call<TenantConfig>, t: Throwable) {
                        tenantConfigLiveData.value = TenantConfigResponse.Failure(R.string.something_went_wrong)
                    }
                })
    }

    /**
     * A null config is ignored; otherwise the mapping and insert run on a new thread so the
     * callback thread does not block.
     */
    private fun saveTenantConfigToDb(tenantConfig: TenantConfig?) {
        tenantConfig?.let {
            Thread(Runnable {
                // Always built, even when the config has no support section; in that case email
                // and phone number are both null.
                val tenantSupport = TenantSupport(tenantConfig.tenantSupport?.email, tenantConfig.tenantSupport?.phoneNumber)
                // Stays null when the config has no feature nomenclatures. Otherwise every entry
                // is wrapped even if it is absent: a missing caretaker entry becomes
                // NomenclatureConfig(null).
                val featureConfig: FeatureNomenclature? = tenantConfig.featureNomenclatures?.let {
                    FeatureNomenclature(
                            caretaker = NomenclatureConfig(it.caretaker?.name),
                            administrators = NomenclatureConfig(it.administrators?.name),
                            patients = NomenclatureConfig(it.patients?.name),
                            leads = LeadsNomenclature(
                                    name = it.leads?.name,
                                    followUps = it.leads?.followUps),
                            engagements = NomenclatureConfig(it.engagements?.name),
                            adhocTasks = NomenclatureConfig(it.adhocTasks?.name),
                            appointments = NomenclatureConfig(it.appointments?.name),
                            shifts = NomenclatureConfig(it.shifts?.name),
                            careplans = CareplanNomenclature(
                                    name = it.careplans?.name,
                                    templates = it.careplans?.templates
                            ),
                            groups = GroupsNomenclature(
                                    name = it.groups?.name,
                                    subGroups = it.groups?.subGroups
                            ),
                            agencies = NomenclatureConfig(it.agencies?.name),
                            locations = NomenclatureConfig(it.locations?.name),
                            services = NomenclatureConfig(it.services?.name),
                            products = NomenclatureConfig(it.products?.name),
                            taxes = NomenclatureConfig(it.taxes?.name),
                            diets = NomenclatureConfig(it.diets?.name),
                            courses = NomenclatureConfig(it.courses?.name),
                            vitals = VitalNomenclature(
                                    name = it.vitals?.name,
                                    primaryVitals = it.vitals?.primaryVitals,
                                    secondaryVitals = it.vitals?.secondaryVitals,
                                    parameters = it.vitals?.parameters
                            ),
                            forms = NomenclatureConfig(it.forms?.name),
                            tags = NomenclatureConfig(it.tags?.name),
                            devices = NomenclatureConfig(it.devices?.name),
                            guardians = NomenclatureConfig(it.guardians?.name)
                    )
                }
                // A missing tenant id is replaced with an empty string so the non-null field can
                // be filled.
                val internalPortalConfig = InternalPortalConfig(
                        tenantSupport = tenantSupport,
                        tenantName = tenantConfig.tenantName,
                        tenantId = tenantConfig.tenantId ?: "",
                        featureNomenclature = featureConfig)
                // Runs on the spawned thread, after the Success value has already been posted.
                tenantConfigDao.insert(internalPortalConfig)
            }).start()
        }
    }
}

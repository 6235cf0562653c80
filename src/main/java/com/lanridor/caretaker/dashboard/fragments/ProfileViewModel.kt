/*
 * Manages a profile screen's state and exposes profile details and profile-picture changes as
 * LiveData, each carrying a loading, error or success state. At construction it reads a vitals
 * blueprint DAO, one stored internal portal config and the current configuration. For an upload,
 * the file is posted on a background pool and a media URL is built from the returned value. That
 * URL is then set on the cached userDetails before the view model is passed to
 * uploadProfilePicResult. A delete clears the URL and saves the user through the repository, and
 * every result is set from a coroutine on the UI dispatcher.
 */
package com.lanridor.caretaker.dashboard.fragments

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.content.Context
import android.rentador.com.database.internalportalconfig.InternalPortalConfigDb
import android.rentador.com.database.internalportalconfig.model.InternalPortalConfig
import android.rentador.com.database.tenantConfig.model.Configuration
import apiUtils.Either
import client.users.models.User
import com.rentador.android.vitals.VitalsDatabase
import com.rentador.android.vitals.dao.VitalBlueprintDao
import com.lanridor.caretaker.BaseViewModel
import com.lanridor.caretaker.CaretakerApplication
import com.lanridor.caretaker.ConfigurationManager
import com.lanridor.caretaker.profile.HomeRepository
import com.lanridor.caretaker.utils.DateHelper
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch
import okhttp3.RequestBody

class ProfileViewModel(application: Application):BaseViewModel(application)  {

    /**
     * Makes initialize load the profile only once for each view model instance.
     */
    private var isInitialized = false
    var userDetails: User? = null
    var homeRepository = HomeRepository()

    //updating profilePic
    var profPicUpload = MutableLiveData<ProfilePictureUploadData>()
    var profileDetailsData = MutableLiveData<ProfileDetailsData>()

    val vitalBlueprintDao: VitalBlueprintDao
    var internalPortalConfig : InternalPortalConfig?

    sealed class ProfilePictureUploadData {
        object IsLoading : ProfilePictureUploadData()
        object IsError : ProfilePictureUploadData()
        data class Success(val profPicUrl: String?) : ProfilePictureUploadData()
    }
    sealed class ProfileDetailsData {
        object IsLoading : ProfileDetailsData()
        object IsError : ProfileDetailsData()
        data class Success(val userDetails: User) : ProfileDetailsData()
    }

    /**
     * Read once in init; the private setter means only this class can replace it.
     */
    var configuration : Configuration?
        private set

    init {
        vitalBlueprintDao = VitalsDatabase.getInstance(application as Context).VitalBlueprintDao()
        // Read synchronously during construction by the session's tenant, so it is null when no matching
        // record is stored.
        internalPortalConfig = InternalPortalConfigDb
                .getInstance(application)
                .internalPortalConfigDao()
                .get(session.tenantId)
        configuration = ConfigurationManager.getInstance(application).configuration
    }

    /**
     * Repeated calls, for example after a configuration change, do nothing once the first call has
     * started a load.
     */
    fun initialize() {
        if (!isInitialized) {
            isInitialized = true
            getProfileDetails()
        }
    }

    /**
     * Unlike initialize, this starts a new load on every call, so it can be used to refresh the
     * details.
     */
    fun getProfileDetails() {
            launch(UI) { this@ProfileViewModel.profileDetailsRoutine()
            }
    }

    fun uploadProfPic(requestBody: RequestBody) {
        // The loading state is set before the coroutine starts, so observers see it at once.
        profPicUpload.value = ProfilePictureUploadData.IsLoading
        launch(UI) {
            this@ProfileViewModel.uploadProfPicRoutine(requestBody)
        }
    }

    /**
     * Returns the final state to its caller instead of posting it; only the loading state is set
     * directly.
     */
    internal suspend fun upload(requestBody: RequestBody): ProfilePictureUploadData {
        profPicUpload.value = ProfilePictureUploadData.IsLoading
        // the current time is used as the name of the uploaded file
        val uniqueId = DateHelper.getCurrentTimeLong().toString()
        // The upload runs on CommonPool, and await suspends the UI coroutine without blocking it.
        val uploadResult = async(CommonPool) {
            homeRepository.postUploadFile(uniqueId, requestBody)
        }.await()

        // Left is a failed upload; Right carries the value that is appended to the media base
        // path.
        when (uploadResult) {
            is Either.Left -> {
                return ProfilePictureUploadData.IsError
            }
            is Either.Right -> {
                val profPicUrl = CaretakerApplication.backendUrl("https://api.media-host.example/ehealth/") + "v2/media/" +
                        uploadResult.b

                // The cached user holds the new URL before the view model is passed to
                // uploadProfilePicResult.
                userDetails!!.profilePhotoURL = profPicUrl
                val uploadProfilePicResult = updateProfilePicAsync().await()
                return when (uploadProfilePicResult) {
                    is Either.Left -> {
                        ProfilePictureUploadData.IsError
                    }
                    is Either.Right -> {
                        ProfilePictureUploadData.Success(profPicUrl)
                    } } } } } private suspend fun delete(): ProfilePictureUploadData {
                        userDetails!!.profilePhotoURL = null
                        val updateProfileRes = async(CommonPool) { homeRepository.updateProfileData(session.id, userDetails!!) }.await()
                        when (updateProfileRes) {
                        is Either.Right -> { return ProfilePictureUploadData.Success(null) }
                        is Either.Left -> { return ProfilePictureUploadData.IsError } } }

                /**
                 * The coroutine runs on the UI dispatcher, so the result of delete is assigned to
                 * the LiveData on the main thread.
                 */
                fun deleteProfilePic() {
                    profPicUpload.value = ProfilePictureUploadData.IsLoading
                    launch(UI) { profPicUpload.value = delete() } }

                }

package com.lanridor.caretaker

import android.app.Application
import com.lanridor.caretaker.utils.CaretakerConstants
import timber.log.Timber
import unnamed.Networking

/**
 * Points the shared Retrofit at the backend before any API is first used. The system property
 * caretaker.backend.url, when set, replaces the app's fixed base URLs (a test backend on this machine).
 * The app's Timber logs go to Crashlytics through ReleaseTree.
 */
class CaretakerApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        Networking.initialize(backendUrl(CaretakerConstants.BASE_URL))
        Timber.plant(ReleaseTree())
    }

    companion object {
        const val BACKEND_URL_SETTING = "caretaker.backend.url"

        @JvmStatic
        fun backendUrl(givenUrl: String): String = System.getProperty(BACKEND_URL_SETTING) ?: givenUrl
    }
}

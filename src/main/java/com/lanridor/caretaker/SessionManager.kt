package com.lanridor.caretaker

import android.app.Application
import android.content.Intent
import android.rentador.com.database.RentadorDatabase
import android.rentador.com.database.session.Session
import com.lanridor.caretaker.login.LoginActivity

/**
 * Holds the signed-in session for the running app. Logging in loads the tenant's configuration;
 * logging out wipes the stored session, users and configuration and, when a session was signed in,
 * opens the log-in screen on a new task.
 */
class SessionManager private constructor(private val application: Application) {

    companion object {
        /** The one signed-in session of the running app. */
        var currentSession: Session? = null
            private set

        fun getInstance(application: Application) = SessionManager(application)
    }

    fun login(session: Session) {
        currentSession = session
        ConfigurationManager.getInstance(application).getRemoteConfig(session.tenantId)
    }

    fun logOut() {
        val wasLoggedIn = currentSession != null
        currentSession = null
        RentadorDatabase.clearAll(application)
        if (wasLoggedIn) {
            application.startActivity(Intent(application, LoginActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
    }
}

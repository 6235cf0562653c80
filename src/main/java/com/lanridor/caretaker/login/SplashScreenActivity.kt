/*
 * Shows the splash layout, then reads the stored current session and opens the dashboard if one
 * exists or the login screen if none does. Both branches finish this activity, so it does not stay
 * on the back stack.
 */
package com.lanridor.caretaker.login

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log

import client.patient.models.Measurement

import com.lanridor.caretaker.R
import com.lanridor.caretaker.SessionManager
import com.lanridor.caretaker.dashboard.DashBoardActivity

import android.rentador.com.database.session.Session
import android.rentador.com.database.session.SessionDatabase

import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.delay
import kotlinx.coroutines.experimental.launch

class SplashScreenActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)


        var measurement = Measurement("feet", 222.0f)

        Log.e("toString,hascode", measurement.toString() + "\n hashcode: " + measurement.hashCode())

        launch(UI) {
            try {
                // The launch block runs on the UI context, so the DAO read is sent to async's
                // default background context and awaited here; null means no session is stored.
                val session: Session? = async { SessionDatabase.getInstance(this@SplashScreenActivity).sessionDao().getCurrentSession() }.await()

                delay(200)

                if (session != null) {
                    // Restores the saved session into the shared session manager before opening
                    // the dashboard.
                    SessionManager.getInstance(application).login(session)
                    startActivity(Intent(this@SplashScreenActivity, DashBoardActivity::class.java))
                    finish()
                } else {
                    startActivity(Intent(this@SplashScreenActivity, LoginActivity::class.java))
                    // With no stored session, the manager is logged out so its state matches the
                    // empty database.
                    SessionManager.getInstance(application).logOut()
                    finish()
                }
            } catch (ex: Exception) {
                // Errors are only printed, so no screen is started and the splash layout stays
                // shown.
                ex.printStackTrace()
            }
        }
    }
}

/*
 * Signs a caretaker in with email and password (POST v2/sessions), or asks for a password recovery
 * mail. A new session goes to LoginViewModel, which stores it; the user's details are then read and
 * stored on it, the tenant configuration is loaded, and the dashboard opens.
 */
package com.lanridor.caretaker.login

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.rentador.com.database.session.Session
import android.support.design.widget.Snackbar
import android.support.design.widget.TextInputLayout
import android.support.v7.app.AppCompatActivity
import android.util.Patterns
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView

import client.session.SessionsService
import client.session.models.CreateSessionRequest
import client.users.UsersApi
import client.users.models.User

import com.lanridor.caretaker.R
import com.lanridor.caretaker.dashboard.DashBoardActivity

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The progress bar stays visible from the sign-in request until the dashboard opens. Only a failed
 * session request or a failed recovery request hides it.
 */
class LoginActivity : AppCompatActivity() {

    /**
     * ViewModelProviders gives back the same LoginViewModel after a configuration change, so the
     * observer in onCreate attaches again to the same tenant configuration LiveData.
     */
    private val viewModel: LoginViewModel by lazy { ViewModelProviders.of(this).get(LoginViewModel::class.java) }

    /**
     * The views are looked up lazily on first use, which comes after setContentView in onCreate.
     */
    private val emailLayout by lazy { findViewById<TextInputLayout>(R.id.txtInptLyt_email) }
    private val passwordLayout by lazy { findViewById<TextInputLayout>(R.id.txtInptLyt_password) }
    private val email by lazy { findViewById<EditText>(R.id.edt_email) }
    private val password by lazy { findViewById<EditText>(R.id.edt_password) }
    private val progress by lazy { findViewById<ProgressBar>(R.id.pb_login) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        findViewById<Button>(R.id.btn_login).setOnClickListener { login() }
        findViewById<TextView>(R.id.txt_forgot_password).setOnClickListener { recoverPassword() }
        // The observer is bound to this activity's lifecycle. Any value other than Success or
        // Failure is ignored, so the dashboard opens at most once per result.
        viewModel.tenantConfigLiveData.observe(this, Observer {
            // The dashboard opens once the tenant configuration has been loaded or has failed to
            // load: the screens fall back to their defaults without it.
            if (it is TenantConfigResponse.Success || it is TenantConfigResponse.Failure) openDashboard()
        })
    }

    /** The email must look like one; an empty field gets its own message. */
    private fun validEmail(): String? {
        val text = email.text.toString().trim()
        // The layout's error is also the result. It is set to a message when the check fails and
        // cleared to null when it passes.
        emailLayout.error = when {
            text.isEmpty() -> getString(R.string.text_cannot_be_empty)
            !Patterns.EMAIL_ADDRESS.matcher(text).matches() -> getString(R.string.invalid_email_id)
            else -> null
        }
        return if (emailLayout.error == null) text else null
    }

    private fun login() {
        val emailId = validEmail()
        // The password is not trimmed, so surrounding spaces are part of it.
        val secret = password.text.toString()
        // Both fields get their error set before the early return, so the user sees both problems
        // at once.
        passwordLayout.error = if (secret.isEmpty()) getString(R.string.text_cannot_be_empty) else null
        if (emailId == null || secret.isEmpty()) return
        showProgress(true)
        SessionsService.api.create(CreateSessionRequest(email = emailId, password = secret)).enqueue(object : Callback<Session> {
            override fun onResponse(call: Call<Session>, response: Response<Session>) {
                val session = response.body()
                // A successful status with an empty body is treated as a failed sign-in.
                if (response.isSuccessful && session != null) {
                    // The session is stored before the user details are asked for, so a later
                    // failure still leaves a stored session.
                    viewModel.setSession(session)
                    loadUser(session)
                } else {
                    showProgress(false)
                    // Only 401 means wrong credentials; any other status, such as 500, gets the
                    // generic message.
                    showMessage(getString(if (response.code() == 401) R.string.app_wrong_credentials else R.string.something_went_wrong))
                }
            }

            // Retrofit calls onFailure when no usable response arrived, and this is reported as a
            // connection problem.
            override fun onFailure(call: Call<Session>, t: Throwable) {
                showProgress(false)
                showMessage(getString(R.string.check_internet))
            }
        })
    }

    /** Stores the signed-in user's details on the session, then loads the tenant configuration. */
    private fun loadUser(session: Session) {
        UsersApi.api.getUserDetails(session.userId, session.id).enqueue(object : Callback<User> {
            override fun onResponse(call: Call<User>, response: Response<User>) {
                val user = response.body()
                // Any failure to read the user still signs in with the bare session. In every case
                // the tenant configuration is requested, so a failed user lookup never blocks
                // sign-in.
                if (response.isSuccessful && user != null) viewModel.updateSession(user, session)
                else viewModel.sessionManager.login(session)
                viewModel.getTenantConfig()
            }

            override fun onFailure(call: Call<User>, t: Throwable) {
                viewModel.sessionManager.login(session)
                viewModel.getTenantConfig()
            }
        })
    }

    private fun recoverPassword() {
        // A null from validEmail stops here, with the field error already shown.
        val emailId = validEmail() ?: return
        showProgress(true)
        SessionsService.api.getPasswordForUser(emailId).enqueue(object : Callback<User> {
            override fun onResponse(call: Call<User>, response: Response<User>) {
                showProgress(false)
                // Any non-2xx status is reported as an unknown user.
                showMessage(getString(if (response.isSuccessful) R.string.app_recovery_mail_sent else R.string.app_no_such_user))
            }

            override fun onFailure(call: Call<User>, t: Throwable) {
                showProgress(false)
                showMessage(getString(R.string.check_internet))
            }
        })
    }

    private fun openDashboard() {
        startActivity(Intent(this, DashBoardActivity::class.java))
        // finish takes the login screen off the back stack, so Back from the dashboard does not
        // return here.
        finish()
    }

    private fun showProgress(show: Boolean) {
        // GONE rather than INVISIBLE, so the bar takes no space while hidden.
        progress.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun showMessage(message: String) {
        Snackbar.make(findViewById(R.id.lyt_login), message, Snackbar.LENGTH_LONG).show()
    }
}

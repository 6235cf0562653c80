/*
 * Lets a signed-in user change their password. On submit, the three fields are checked for
 * emptiness in order, then the new and confirm values are compared. Only then is a request built
 * from the trimmed field text and the stored session, and sent asynchronously. The progress dialog
 * is shown before the call and dismissed in both callbacks. Field errors appear on each
 * TextInputLayout and are cleared by text watchers as the user types.
 */
package com.lanridor.caretaker

import android.app.ProgressDialog
import android.rentador.com.database.session.Session
import android.rentador.com.database.session.SessionDatabase
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.TextInputLayout
import android.support.v7.app.AppCompatActivity
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.widget.Button
import android.widget.EditText

import client.users.UsersApi
import client.users.models.ChangePasswordRequest

import com.lanridor.caretaker.utils.CTUtility

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Creates new password for users
 */
class ChangePasswordActivity: AppCompatActivity() {
    /**
     * Loaded once in onCreate, so later changes to the stored session are not seen here;
     * updatePassword reads its email, user id, account type and id.
     */
    var session: Session? = null
    /**
     * Created once and reused for every submission; showProgress and hideProgress toggle it.
     */
    var progressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setTitle(R.string.change_password)

        session = SessionDatabase.getInstance(application).sessionDao().getCurrentSession()

        progressDialog = CTUtility.createProgressDialog(this, getString(R.string.please_wait),
                getString(R.string.please_wait), false)

        // Pairs each input with its own layout so that typing in a field removes only that field's
        // error.
        clearError(findViewById(R.id.edt_pwd), findViewById(R.id.txtInptLyt_pwd))
        clearError(findViewById(R.id.edt_newPwd), findViewById(R.id.txtInptLyt_newPwd))
        clearError(findViewById(R.id.edt_newPwd2), findViewById(R.id.txtInptLyt_newPwd2))

        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            validateFields()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home item is the up arrow enabled above; it closes the screen.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        hideProgress()
        super.onDestroy()
    }

    /**
     * Validates all the fields
     */
    private fun validateFields() {
        var currentPwd: EditText = findViewById(R.id.edt_pwd)
        var currentPwdTxtInptLyt:TextInputLayout = findViewById(R.id.txtInptLyt_pwd)
        // Stops at the first empty field, so only one empty-field error shows at a time; with
        // current and new both blank, only the current field is flagged.
        if (!validate(currentPwd, currentPwdTxtInptLyt)) {
            return
        }
        var newPwd: EditText = findViewById(R.id.edt_newPwd)
        var newPwdTxtInptLyt:TextInputLayout = findViewById(R.id.txtInptLyt_newPwd)
        if (!validate(newPwd, newPwdTxtInptLyt)) {
            return
        }
        var newPwd2: EditText = findViewById(R.id.edt_newPwd2)
        var newPwdTxtInptLyt2:TextInputLayout = findViewById(R.id.txtInptLyt_newPwd2)
        if (!validate(newPwd2, newPwdTxtInptLyt2)) {
            return
        }

        // Reached only when all three fields are nonblank, so a mismatch error never competes with
        // an empty-field error.
        if (!verifyPassword()) {
            return
        }

        updatePassword()
    }

    /**
     * Show progress bar
     */
    private fun showProgress() {
        // Any exception from showing the dialog is printed and swallowed, so the request that
        // follows still goes out.
        try {
            if (progressDialog != null) {
                progressDialog?.show()
            }
        }
        catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Hide progress bar
     */
    internal fun hideProgress() {
        try {
            if (progressDialog != null)
                progressDialog?.dismiss()
        }
        catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Makes request to change password for user
     */
    private fun updatePassword() {
        var changePasswordRequest = ChangePasswordRequest()
        // The text is trimmed before sending, so a password typed as " abc " is sent as "abc".
        changePasswordRequest.oldPwd = findViewById<EditText>(R.id.edt_pwd).text.trim().toString()
        changePasswordRequest.newPwd = findViewById<EditText>(R.id.edt_newPwd).text.trim().toString()
        changePasswordRequest.email = session?.userDetails?.email
        changePasswordRequest.userId = session?.userId
        // If the session is null, email, userId and type are all left null.
        changePasswordRequest.type = session?.accountType?.toString()

        showProgress()
        UsersApi.api.changePasswordForUser(session?.id!!, changePasswordRequest).enqueue(object: Callback<ResponseBody> {
            // A transport failure, such as no network, gets a generic message rather than a field
            // error.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                hideProgress()
                CTUtility.showSnack(findViewById<EditText>(R.id.edt_pwd), getString(R.string.something_went_wrong))
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                hideProgress()
                // Only a 2xx status counts as success.
                if (response.isSuccessful) {
                    CTUtility.showSnack(findViewById<EditText>(R.id.edt_pwd), getString(R.string.pwd_changed_successfully))
                    // The 3000 ms delay leaves the success snackbar on screen before the activity
                    // closes.
                    val handler = Handler()
                    handler.postDelayed(object: Runnable {
                        override fun run() {
                            finish()
                        }

                    }, 3000)
                }
                else {
                    // Every non-2xx status, whatever its cause, is reported as a wrong current
                    // password on the first field.
                    findViewById<TextInputLayout>(R.id.txtInptLyt_pwd).error = getString(R.string.current_pwd_wrong)
                }
            }
        })
    }

    /**
     * Compares new password and confirm password
     */
    private fun verifyPassword(): Boolean {
        val newPwd = findViewById<EditText>(R.id.edt_newPwd).text.trim().toString()
        val confirmPwd = findViewById<EditText>(R.id.edt_newPwd2).text.trim().toString()

        // Compares the trimmed strings exactly and case-sensitively: "Abc " matches "Abc", but
        // "abc" does not.
        if (newPwd.equals(confirmPwd)) {
            return true
        }

        findViewById<TextInputLayout>(R.id.txtInptLyt_newPwd2).error = getString(R.string.text_password_mismatch)
        return false
    }

    /**
     * Clears the field's error as soon as its text changes
     */
    private fun clearError(editText: EditText, txtInputLyt: TextInputLayout) {
        editText.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Turning error display off hides the message; the next error assignment shows it
                // again.
                txtInputLyt.isErrorEnabled = false
            }
        })
    }

    /**
     * Validates the respective fields
     */
    private fun validate(editText: EditText, txtInputLyt: TextInputLayout): Boolean {
        // Because the text is trimmed first, a field of only spaces counts as empty.
        if (editText.text.trim().length == 0) {
            txtInputLyt.error = getString(R.string.text_cannot_be_empty)
            return false
        }

        return true
    }
}

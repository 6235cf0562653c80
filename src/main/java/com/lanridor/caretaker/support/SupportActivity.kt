/*
 * Shows a support screen whose call and email actions both fetch the tenant config from
 * TenantConfigApi for the session's tenant, then launch a phone-call or email intent built from the
 * returned support details. Calling needs the CALL_PHONE runtime permission. handlePermission
 * checks it and, if missing, requests it with code 111, and onRequestPermissionsResult either
 * places the call or shows a dialog leading to the app's settings page. The internal portal config
 * is read from the local database in onCreate and is used only to name the caretaker role in the
 * email subject. Each request shows a progress dialog that is dismissed on every outcome, before
 * either an intent or a snackbar.
 */
package com.lanridor.caretaker.support

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.rentador.com.database.internalportalconfig.InternalPortalConfigDb
import android.rentador.com.database.internalportalconfig.model.InternalPortalConfig
import android.net.Uri
import android.os.Bundle
import android.rentador.com.database.session.SessionDatabase
import android.support.design.widget.Snackbar
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.widget.TextView

import client.tenantConfig.TenantConfigApi
import client.tenantConfig.model.TenantConfig

import com.lanridor.caretaker.R
import com.lanridor.caretaker.Utils
import com.lanridor.caretaker.utils.CTUtility

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SupportActivity : AppCompatActivity() {
    /**
     * Stays null until onCreate assigns it. A null value, or any missing step down to the
     * caretaker name, makes emailSupport fall back to "Caretaker".
     */
    var internalPortalConfig: InternalPortalConfig?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Looked up with the same tenant id that callSupport and emailSupport later pass to the
        // tenant config API.
        internalPortalConfig=
            InternalPortalConfigDb.getInstance(this).internalPortalConfigDao().get(SessionDatabase.getInstance(this@SupportActivity).sessionDao().getCurrentSession().tenantId)
        setContentView(R.layout.activity_support)
        val toolbar: Toolbar = findViewById(R.id.toolbar_support)
        setUpToolbar(toolbar)
        // Goes through the permission check rather than calling directly, because callSupport
        // starts ACTION_CALL, which needs CALL_PHONE.
        findViewById<TextView>(R.id.txt_call_us).setOnClickListener {
            handlePermission()
        }

        // Email needs no runtime permission, so the config fetch starts straight away.
        findViewById<TextView>(R.id.txt_email_support).setOnClickListener {
            emailSupport()
        }
    }

    /**
     * The up arrow reports android.R.id.home to onOptionsItemSelected, which finishes the
     * activity.
     */
    private fun setUpToolbar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.support)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result is read, which matches the one-permission array requested in
        // handlePermission. An empty array, as happens when the request is interrupted, is treated
        // as a denial.
        if (grantResults.isNotEmpty() && grantResults[0] ==
            PackageManager.PERMISSION_GRANTED
        ) {
            callSupport()
        } else {
            // The two branches show the same dialog. They differ only in the settings intent: this
            // one targets this app's package Uri, while the other one targets a fixed package Uri.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this@SupportActivity,
                    Manifest.permission.CALL_PHONE
                )
            ) {
                val alertBuilder = AlertDialog.Builder(this@SupportActivity)
                alertBuilder.setTitle(resources.getString(R.string.info_dialog_title))
                alertBuilder.setMessage(getString(R.string.permission_to_call))
                alertBuilder.setPositiveButton(resources.getString(R.string.done_dialog_btn)) { _, _ ->
                    try {
                        val i = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", packageName, null))
                        this@SupportActivity.startActivity(i)
                    } catch (e: Exception) {
                        // If no activity can handle the settings intent, startActivity throws, and
                        // the message is shown as a snackbar on the call text instead.
                        e.printStackTrace()
                            Utils.showSnackBar(
                                findViewById<TextView>(R.id.txt_call_us),
                                this,
                                getString(R.string.permission_to_call),
                                Snackbar.LENGTH_SHORT
                            )
                    }
                }
                alertBuilder.show()
            } else {
                val alertBuilder = AlertDialog.Builder(this@SupportActivity)
                alertBuilder.setTitle(resources.getString(R.string.info_dialog_title))
                alertBuilder.setMessage(getString(R.string.permission_to_call))
                alertBuilder.setPositiveButton(resources.getString(R.string.done_dialog_btn)) { _, _ ->
                    try {
                        val i = Intent(
                            android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:com.mia_rentador.caretaker")
                        )
                        this@SupportActivity.startActivity(i)
                    } catch (e: Exception) {
                        e.printStackTrace()
                            Utils.showSnackBar(
                                findViewById<TextView>(R.id.txt_call_us),
                                this,
                                getString(R.string.permission_to_call),
                                Snackbar.LENGTH_SHORT
                            )
                    }
                }
                alertBuilder.show()
            }
        }
    }

    /**
     * The permission result arrives in onRequestPermissionsResult under request code 111. When the
     * permission is already granted, the call starts immediately.
     */
    private fun handlePermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CALL_PHONE
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.CALL_PHONE),
                111
            )
        } else {
            callSupport()
        }
    }

    /**
     * The lint permission check is suppressed because this method is only reached from
     * handlePermission or after a grant result.
     */
    @SuppressLint("MissingPermission")
    private fun callSupport() {
        val progressDialog = CTUtility.createProgressDialog(
            this,
            getString(R.string.please_wait),
            getString(R.string.please_wait),
            false
        )
        progressDialog.show()
        // Retrofit runs these callbacks on Android's main thread, so dismissing the dialog and
        // starting activities from them is allowed.
        TenantConfigApi.api.getTenantConfig(SessionDatabase.getInstance(this@SupportActivity).sessionDao().getCurrentSession().tenantId).enqueue(object :
            Callback<TenantConfig> {
            override fun onResponse(call: Call<TenantConfig>, response: Response<TenantConfig>) {
                try {
                    val config = response.body()
                    // The ?. chain turns a null body, such as from an HTTP error response, into a
                    // null number, which is thrown into the catch. Exceptions thrown by the intent
                    // or by startActivity also fall into the catch.
                    val phoneNumber = config?.tenantSupport?.phoneNumber
                        ?: throw IllegalStateException("Contact number is not available")
                    val intent = Intent(
                        Intent.ACTION_CALL,
                        Uri.parse("tel:$phoneNumber")
                    )
                    // The dialog is dismissed before the new activity opens, so it is not still
                    // showing when the user returns.
                    progressDialog.dismiss()
                    startActivity(intent)
                } catch (e: Exception) {
                    progressDialog.dismiss()
                        Utils.showSnackBar(
                            findViewById<TextView>(R.id.txt_call_us),
                            this@SupportActivity,
                        "Contact number is not available", Snackbar.LENGTH_SHORT)
                }
            }

            // Reached on network or conversion failures. HTTP error statuses go to onResponse with
            // a null body instead.
            override fun onFailure(call: Call<TenantConfig>, t: Throwable) {
                progressDialog.dismiss()
                Utils.showSnackBar(
                    findViewById<TextView>(R.id.txt_call_us),
                    this@SupportActivity,
                    "Contact number is not available",
                    Snackbar.LENGTH_SHORT
                )
            }

        })
        }

    private fun emailSupport() {
        val progressDialog = CTUtility.createProgressDialog(
            this,
            getString(R.string.please_wait),
            getString(R.string.please_wait),
            false
        )
        progressDialog.show()
        TenantConfigApi.api.getTenantConfig(SessionDatabase.getInstance(this@SupportActivity).sessionDao().getCurrentSession().tenantId).enqueue(object :
            Callback<TenantConfig> {
            override fun onResponse(call: Call<TenantConfig>, response: Response<TenantConfig>) {
                try {
                    val config = response.body()
                    val supportEmail = config?.tenantSupport?.email
                        ?: throw IllegalStateException("Email is not available")
                    // ACTION_SENDTO with a bare "mailto:" limits the chooser to email apps. The
                    // address travels separately in EXTRA_EMAIL, which expects an array.
                    val intent = Intent(Intent.ACTION_SENDTO)
                    intent.data = Uri.parse("mailto:")
                    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(supportEmail))
                    // The caretaker name fills the caretaker_query format. For example, a
                    // configured name of "Guardian" goes into the subject, while a missing one
                    // gives "Caretaker".
                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.caretaker_query
                            ,internalPortalConfig?.featureNomenclature?.caretaker?.name?:"Caretaker"))

                    progressDialog.dismiss()
                    startActivity(intent)
                } catch (e: Exception) {
                    progressDialog.dismiss()
                        // The snackbar is anchored to the call text, which both flows share as
                        // their view for feedback.
                        Utils.showSnackBar(
                            findViewById<TextView>(R.id.txt_call_us),
                            this@SupportActivity,
                            "Email is not available",
                            Snackbar.LENGTH_SHORT
                        )
                }
            }

            override fun onFailure(call: Call<TenantConfig>, t: Throwable) {
                progressDialog.dismiss()
                Utils.showSnackBar(
                    findViewById<TextView>(R.id.txt_call_us),
                    this@SupportActivity,
                    "Email is not available",
                    Snackbar.LENGTH_SHORT
                )
            }

        })
}

    /**
     * Only the up arrow is handled here. Every item, including home, still goes to super, and its
     * result is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if(item!=null && item.itemId==android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}

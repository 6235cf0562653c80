/*
 * Lets a caretaker attach a credential document, choose its type and validity dates, and upload
 * it. Either file control first checks the storage read permission and then opens a system file
 * chooser. The picked content URI gives a display name and an open InputStream, both kept in
 * fields. The document type comes back from CredentialTypeActivity through onActivityResult, and
 * each date comes from a DatePickerDialog that writes into its own Calendar. On submit,
 * validateAllFields reads the stream into bytes and uploads them, then passes the returned string
 * as the certificate URL to a second create call, and finishes the activity when both succeed.
 */
package com.lanridor.caretaker.credentials

import android.app.Activity
import android.app.DatePickerDialog
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.widget.TextView
import android.widget.Toast

import apiUtils.Either
import apiUtils.Failure

import client.users.models.UserCertificate
import client.users.models.UserCertificatesRequest

import com.lanridor.caretaker.R
import com.lanridor.caretaker.daggerComponents.UserApiObject
import com.lanridor.caretaker.utils.DateUtil
import com.lanridor.caretaker.utils.DialogHelper
import com.lanridor.caretaker.utils.FileUtil

import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.android.synthetic.main.activity_credentials.*
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.android.UI

import okhttp3.MediaType
import okhttp3.RequestBody

import org.jetbrains.anko.startActivityForResult

import retrofit2.Call

class AddCredentialsActivity : AppCompatActivity() {

    /**
     * Request code for the file chooser; onActivityResult matches on it to handle the picked file.
     */
    private var FILE_SELECT_CODE = 0
    /**
     * Request code for CredentialTypeActivity; its result carries the chosen type under
     * CREDENTIAL_DOCUMENT_KEY.
     */
    private val CREDENTIAL_DOCUMENT_SELECT = 11234

    private val viewmodel by lazy {
        ViewModelProviders.of(this).get(CredentialsViewModel::class.java)
    }
    /**
     * Set in onActivityResult and read by validateAllFields, which refuses to submit while this or
     * inputStream is null.
     */
    internal var fileName: String? = null
    private var inputStream: InputStream? = null
    /**
     * The picked file's bytes once submit has read them, so a retry after a failed upload sends
     * them again; cleared with the stream.
     */
    private var inputData: ByteArray? = null


    /**
     * Each picker mutates its Calendar in place, so reopening a picker starts on the date picked
     * last time.
     */
    val cal_from: Calendar = Calendar.getInstance(Locale.getDefault())
    val cal_upto: Calendar = Calendar.getInstance(Locale.getDefault())

    /**
     * Gives the text shown in both date fields, and that same text is later passed to
     * DateUtil.getTimeInMills.
     */
    val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())

    companion object {
        private lateinit var tempFileName: String
        const val CREDENTIAL_DOCUMENT_KEY = "AddCredentialsActivity.CredentialDocument"

    }

    /**
     * Lazy, so one dialog is built on first use and shared by validateAllFields and showError.
     */
    private val progressDialog by lazy { DialogHelper.showProgressDialog(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_credentials)
        close_add_credential_card.setOnClickListener {
            finish()
        }

        // Both file controls go through checkPermission, so the chooser never opens without the
        // read permission being asked for.
        txt_download_credential_file.setOnClickListener {
            checkPermission()
        }
        btn_select_file.setOnClickListener {
            checkPermission()
        }

        valid_from_edittext.setOnClickListener {
            // The picker receives the shared Calendar, and the callback then writes the formatted
            // date into the field.
            datePicker(cal_from) { updateValidFrom(it) }
        }
        valid_upto_editText.setOnClickListener(AddCredentialsActivityOnCreateClosure5(this))
        credentials_selection_layout.setOnClickListener {
            navigatetoDocumentSelection()
        }
        credentials_selection_editText.setOnClickListener {
            navigatetoDocumentSelection()
        }
        create_credential.setOnClickListener {
            validateAllFields()
        }
    }

    override fun onDestroy() {
        closeInputStream()
        super.onDestroy()
    }

    private fun closeInputStream() {
        try {
            inputStream?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        inputStream = null
        inputData = null
    }

    private fun navigatetoDocumentSelection() {
        startActivityForResult<CredentialTypeActivity>(CREDENTIAL_DOCUMENT_SELECT)
    }

    private fun showFileChooser() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "*/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        try {
            startActivityForResult(
                    Intent.createChooser(intent, getString(R.string.file_choose)),
                    FILE_SELECT_CODE)
        } catch (ex: android.content.ActivityNotFoundException) {
            Toast.makeText(this, getString(R.string.please_install_file_chooser),
                    Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * On API M and above, the chooser opens at once when READ_EXTERNAL_STORAGE is already granted.
     * Otherwise, and always below M, the runtime request is made and onRequestPermissionsResult
     * decides.
     */
    fun checkPermission() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED) {
                showFileChooser()
            } else requestPermission(this)
        } else requestPermission(this)
    }

    /**
     * The answer arrives in onRequestPermissionsResult under request code 1224, which must match
     * the branch there. The cast requires the context to be an Activity.
     */
    fun requestPermission(context: Context) {
        ActivityCompat.requestPermissions(
                context as Activity, arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE), 1224)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, dataintent: Intent?) {
        // Handles two request codes: a picked file sets the name and stream, and a picked document
        // type fills the type field. Other codes only reach the superclass call.
        if (requestCode == FILE_SELECT_CODE) {
            if (resultCode == Activity.RESULT_OK && dataintent != null) {
                val uri = dataintent.data
                fileName = FileUtil.getFileNameFromContentURI(this, uri)
                if (fileName == null) {
                    // Used when FileUtil returns no name, so the label still shows the last
                    // segment of the URI.
                    fileName = dataintent.data!!.lastPathSegment
                }
                val mText = findViewById<TextView>(R.id.txt_attached_file)
                mText.text = "" + fileName

                try {
                    // The stream stays open in the field until submit reads it. If
                    // FileNotFoundException is thrown, inputStream is left null.
                    closeInputStream()
                    inputStream = contentResolver.openInputStream(uri)
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                }

            }
            super.onActivityResult(requestCode, resultCode, dataintent)
        } else if (requestCode == CREDENTIAL_DOCUMENT_SELECT) {
            // Ignored unless the result is OK and actually carries the type extra, so cancelling
            // leaves the field unchanged.
            if (resultCode == Activity.RESULT_OK && dataintent != null && dataintent.hasExtra(CREDENTIAL_DOCUMENT_KEY)) {
                credentials_selection_editText.setText(dataintent.getStringExtra(CREDENTIAL_DOCUMENT_KEY))
            }
        }
        super.onActivityResult(requestCode, resultCode, dataintent)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            1224 -> {

                // grantResults can be empty when the request is interrupted, so that case is
                // treated like a denial.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showFileChooser()
                } else
                    Toast.makeText(this, getString(R.string.must_allow_access), Toast.LENGTH_SHORT).show()
                return
            }
        }
    }

    internal fun datePicker(cal: Calendar, function: (cal: Calendar) -> Unit) {
        DatePickerDialog(this,
                dateSetListener(cal, function),
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH)).show()
    }

    /**
     * monthOfYear is zero-based, matching Calendar.MONTH. Picking the third month therefore sets
     * 2, and sdf prints it as 03.
     */
    private fun dateSetListener(cal: Calendar, function: (cal: Calendar) -> Unit) =
            DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                cal.set(Calendar.YEAR, year)
                cal.set(Calendar.MONTH, monthOfYear)
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                function(cal)
            }

    private fun updateValidFrom(cal: Calendar) {
        valid_from_edittext.setText(sdf.format(cal.getTime()))
    }


    internal fun updateValidTo(cal: Calendar) {
        valid_upto_editText.setText(sdf.format(cal.getTime()))
    }

    /**
     * Shows the progress dialog first. Every early return goes through showError, which hides it
     * again. The checks run in order: file, start date, end date, then type, and only the first
     * failing one is reported.
     */
    private fun validateAllFields() {
        progressDialog.show()
        if (fileName == null || this.inputStream == null) {
            showError(getString(R.string.validate_credential))
            return
        } else if (valid_from_edittext.text.isNullOrEmpty()) {
            showError(getString(R.string.please_select_date_from))
            return
        } else if (valid_upto_editText.text.isNullOrEmpty()) {
            showError(getString(R.string.please_select_date_upto))
            return
        } else if (credentials_selection_editText.text.isNullOrEmpty()) {
            showError(getString(R.string.please_select_type_document))
            return
        } else {
            // The whole stream is read into memory once and kept for a retry.
            val inputData = this.inputData ?: inputStream!!.readBytes().also { this.inputData = it }
            // An empty result means no bytes came out of the stream.
            if (inputData.isEmpty()){
                showError(getString(R.string.select_different_document))
                return
            }
            val mediaType = MediaType.parse("application/octet-stream")
            val requestBody = RequestBody.create(mediaType, inputData)
            // Runs on the UI context. createCredential is only called with the path from a Right
            // upload result, so the two requests always happen in that order.
            launch(UI, block = AddCredentialsActivityValidateAllFieldsClosure(this, requestBody))
        }
    }


    /**
     * Any exception from building the call becomes Left(ServerError), just like a failure inside
     * call.
     */
    internal suspend fun upload(fileName: String, requestBody: RequestBody): Either<Failure, String?> =
            try {
                val call = UserApiObject.mediaApi.uploadFile(fileName, requestBody)
                // The string form of the response body becomes the certificate URL that
                // createCredential sends.
                call.call(AddCredentialsActivityUploadClosure2)
            } catch (exception: Exception) {
                exception.printStackTrace()
                Either.Left(Failure.ServerError)
            }

    /**
     * Builds the certificate request from the current form text, so the fields must not change
     * between validation and this call.
     */
    internal suspend fun createCredential(url: String): Either<Failure, UserCertificate> =
            try {
                val certificate = UserCertificatesRequest()
                // Throws when the session has no userId, and the catch below then returns
                // Left(ServerError).
                certificate.userId = viewmodel.session.userId!!
                certificate.userType = UserCertificatesRequest.UserTypeEnum.CARE_TAKER
                certificate.certificateURL = url
                certificate.certificateType = credentials_selection_editText.text.toString()
                certificate.effectiveFrom =  DateUtil.getTimeInMills(valid_from_edittext.text.toString())
                certificate.validTill = DateUtil.getTimeInMills(valid_upto_editText.text.toString())
                val userApi = UserApiObject.userApi
                // The created UserCertificate body is returned unchanged as Right.
                userApi.createCertificate(viewmodel.session.id, certificate)
                        .call { it }
            } catch (exception: Exception) {
                exception.printStackTrace()
                Either.Left(Failure.ServerError)
            }

    /**
     * Hides the shared progress dialog before showing the message in a long Snackbar on
     * parent_layout.
     */
    internal fun showError(message: String) {
        DialogHelper.hideProgressDialog(progressDialog)
        Snackbar.make(parent_layout, message, Snackbar.LENGTH_LONG).show()
    }
}

/**
 * Executes the call synchronously on the calling thread. A 2xx response with a body gives
 * Right(transform(body)), and a 2xx response with a null body gives Left(NoResults). A non-2xx
 * response or any thrown exception gives Left(ServerError).
 */
private fun <T, R> Call<T>.call(transform: (T) -> R): Either<Failure, R> {
    return try {
        val response = this.execute()
        when (response.isSuccessful) {
            true -> response.body()?.let { Either.Right(transform(it)) } ?: Either.Left(Failure.NoResults)
            false -> Either.Left(Failure.ServerError)
        }
    } catch (exception: Exception) {
        exception.printStackTrace()
        Either.Left(Failure.ServerError)
    }
}

/*
 * Shows a PDF from a local path given in the starting intent and, when the user confirms, sends
 * the file's bytes to the media service and returns the outcome to the caller. onCreate reads the
 * extras into the three fields, sets the edit button's visibility and renders the file. closeDoc
 * calls uploadFile, which builds a request body, runs the blocking network call off the UI thread
 * and then finishes with a result intent. Each exit from the upload sets RESULT_OK, with
 * FORM_UPLOAD_STATUS telling success from failure and FORM_URL added only on success.
 */
package com.lanridor.caretaker.forms.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.MenuItem
import android.view.View
import apiUtils.Either
import apiUtils.Failure
import client.media.MediaService
import com.github.barteksc.pdfviewer.PDFView
import com.lanridor.caretaker.CaretakerApplication
import com.lanridor.caretaker.R
import com.lanridor.caretaker.utils.CTUtility
import com.lanridor.caretaker.utils.CaretakerConstants
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch
import okhttp3.MediaType
import okhttp3.RequestBody
import timber.log.Timber
import java.io.IOException

class PDFRenderActivity : AppCompatActivity() {

    /**
     * Sent to the media service as the upload's file name; set from the FILENAME extra.
     */
    private lateinit var fileName: String
    private lateinit var filePath: String
    /**
     * Only decides whether the edit button is shown; stays true when the extra is absent.
     */
    private var isEditable: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_pdfrender)

        val toolbar = findViewById<Toolbar>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // The !! makes the activity fail at start if the FILENAME or FILEPATH extra is missing.
        fileName = intent?.getStringExtra("FILENAME")!!
        filePath = intent?.getStringExtra("FILEPATH")!!
        isEditable = intent?.getBooleanExtra("isEditable", true)!!

        val button = findViewById<FloatingActionButton>(R.id.btn_edit) as FloatingActionButton
        if (isEditable) {
            button.visibility = View.VISIBLE
        } else {
            button.visibility = View.GONE
        }

        renderFile()
    }

    /**
     * Loads the PDF with double tap and swipe turned off and annotations drawn.
     */
    private fun renderFile() {

        // Shadows the field with the scheme-prefixed string used for the Uri.
        val filePath = "file:///" + filePath

        val pdfView = findViewById<PDFView>(R.id.pdfView) as PDFView
        pdfView.fromUri(Uri.parse(filePath))
                .enableDoubletap(false)
                .enableSwipe(false)
                .enableAnnotationRendering(true)
                .enableAntialiasing(true)
                .load()
    }

    /**
     * Ignores the view and starts the upload.
     */
    fun closeDoc(v: View) {
        uploadFile()
    }

    /**
     * The home/up item acts as back; every item still reaches the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun uploadFile() {

        var progressDialog = CTUtility.createProgressDialog(this,
                getString(R.string.uploading_form),
                getString(R.string.uploading_updated_form),
                false)
        // The dialog stays up until one of the result branches dismisses it.
        progressDialog.show()

        try {
            val filePath = "file:///" + filePath
            val inputStream = contentResolver.openInputStream(Uri.parse(filePath))
            // Read the whole document into a single buffer
            val buf = inputStream.use { stream ->
                val bytes = ByteArray(stream.available())
                while (stream.read(bytes) != -1);
                bytes
            }
            // The bytes are sent with a generic binary media type.
            val requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), buf)
            // launch returns at once, so the surrounding catch only covers opening, reading and
            // wrapping the file, not failures inside the coroutine.
            launch(UI) {
                // async runs the blocking uploadFile on a background pool; await resumes on the UI
                // thread so toasts, setResult and finish run there.
                var response = async {
                    uploadFile(fileName, requestBody)
                }.await()

                if (response is Either.Right) {
                    // The Right value is the response body, appended after v2/media/ to form the
                    // uploaded form's URL.
                    val uploadFormUrl = CaretakerApplication.backendUrl("https://api.formstore.example/ehealth/") + "v2/media/" + response.b
                    val encounterParameter = "{\"formUrl\":\"" + uploadFormUrl + "}"
                    Log.e("UPLOAD URL", encounterParameter)
                    CTUtility.showToast(this@PDFRenderActivity, getString(R.string.successfully_updated_form))
                    progressDialog.dismiss()
                    val returnIntent = Intent()
                    returnIntent.putExtra(CaretakerConstants.FORM_UPLOAD_STATUS, true)
                    returnIntent.putExtra(CaretakerConstants.FORM_URL, uploadFormUrl)
                    setResult(Activity.RESULT_OK, returnIntent)
                    finish()

                } else if(response is Either.Left) {
                    // Only NetworkConnection gets its own message; every other Failure shows the
                    // generic upload-failed toast.
                    if(response.a is Failure.ServerError) {
                        CTUtility.showToast(this@PDFRenderActivity, getString(R.string.failed_to_upload_form))
                    } else if(response.a is Failure.NetworkConnection) {
                        CTUtility.showToast(this@PDFRenderActivity, getString(R.string.unable_to_connect_network))
                    } else {
                        CTUtility.showToast(this@PDFRenderActivity, getString(R.string.failed_to_upload_form))
                    }
                    // Failure also returns RESULT_OK, so the caller must read the status extra to
                    // tell the outcome.
                    val returnIntent = Intent()
                    returnIntent.putExtra(CaretakerConstants.FORM_UPLOAD_STATUS, false)
                    setResult(Activity.RESULT_OK, returnIntent)
                    finish()
                    progressDialog.dismiss()
                }
            }
        } catch (e: Exception) {
            // A file that cannot be opened or read ends the activity with the same failure result
            // as a failed upload.
            e.printStackTrace()
            progressDialog.dismiss()
            CTUtility.showToast(this@PDFRenderActivity, getString(R.string.failed_to_upload_form))
            val returnIntent = Intent()
            returnIntent.putExtra(CaretakerConstants.FORM_UPLOAD_STATUS, false)
            setResult(Activity.RESULT_OK, returnIntent)
            finish()
        }
    }

    /**
     * Runs the call synchronously with execute, so it must run off the main thread; every outcome
     * is mapped to an Either instead of thrown.
     */
    fun uploadFile(fileName: String, file: RequestBody): Either<Failure, String> {
        return try {
            val call = MediaService.api.uploadFile(fileName, file)
            try {
                val response = call.execute()
                when (response.isSuccessful) {
                    // A successful response with a null body falls through to the code ranges,
                    // e.g. a 204 with no body gives SuccessFullResponse(204).
                    true -> response.body()?.let { Either.Right(it) } ?: when (response.code()) {
                        in 200..207 -> Either.Left(Failure.SuccessFullResponse(response.code()))
                        in 300..308 -> Either.Left(Failure.RedirectionResponse(response.code()))
                        in 400..451 -> Either.Left(Failure.ClientErrorResponse(response.code()))
                        in 500..511 -> Either.Left(Failure.ServerErrorResponse(response.code()))
                        else -> Either.Left(Failure.ServerError)
                    }
                    // Any non-2xx response becomes ServerError, not one of the code-specific
                    // failures above.
                    false -> Either.Left(Failure.ServerError)
                }
            } catch (e: IllegalStateException) {
                // An IllegalStateException while executing or reading the response maps to
                // ResponseExpectedChangedError.
                Either.Left(Failure.ResponseExpectedChangedError)
            }
        } catch (e: IOException) {
            // I/O errors from creating or executing the call, such as no connection, are reported
            // as NetworkConnection.
            e.printStackTrace()
            Timber.e(e)
            Either.Left(Failure.NetworkConnection)
        } catch (e: Exception) {
            // Any other exception is reported as ServerError.
            e.printStackTrace()
            Timber.e(e)
            Either.Left(Failure.ServerError)
        }
    }
}

/*
 * Lists the signed-in user's certificates in a pull-to-refresh list and downloads a chosen one
 * into the public Downloads folder. onCreate wires up the list and the optional add button, then
 * getData runs the blocking getCredentials on a background pool and handles its Either result on
 * the UI thread, either filling the adapter or showing an error with a retry. A tapped item goes
 * through checkPermission: with storage access already granted it downloads at once, otherwise the
 * item is kept in downloadItem and the permission is requested. onRequestPermissionsResult then
 * downloads that kept item under request code 1224.
 */
package com.lanridor.caretaker.credentials

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.support.design.widget.Snackbar
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import apiUtils.Either
import apiUtils.Failure

import client.users.models.UserCertificatesResponse

import com.lanridor.caretaker.R
import com.lanridor.caretaker.daggerComponents.UserApiObject
import com.lanridor.caretaker.utils.DateFormatConverter

import kotlinx.android.synthetic.main.activity_credentials_list.*
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch

import org.jetbrains.anko.startActivity

@Suppress("DEPRECATION")
class CredentialsListActivity : AppCompatActivity() {

    /**
     * Obtained through ViewModelProviders, so the same instance survives configuration changes; it
     * is created on first access and supplies the session and configuration used below.
     */
    private val viewmodel: CredentialsViewModel by lazy {
        ViewModelProviders.of(this).get(CredentialsViewModel::class.java)
    }
    private val downloadManager: DownloadManager by lazy {
        getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    }
    internal val credentialsAdapter: CredentialsAdapter by lazy {
        // The adapter is built with null, and every item click is routed through the permission
        // check rather than straight to downloadFile.
        CredentialsAdapter(null) { checkPermission(it) }
    }


    /**
     * The toolbar's up arrow acts as the back button, and every item still falls through to the
     * superclass handler.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {

        item?.let {
            when (it.itemId) {
                android.R.id.home -> {
                    super.onBackPressed()
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The URL is the plain string concatenation of baseUrl and certificateURl. The file is saved
     * as the credential type plus the URL path's extension, so type "Licence" with a path ending
     * "/scan.pdf" is saved as "Licence.pdf" with MIME type application/pdf.
     */
    private fun downloadFile(credential: CredentialsAdapter.Credential) {
        Snackbar.make(parent_lt_credentials_list, "${getString(R.string.downloading)}....", Snackbar.LENGTH_LONG).show()

        var uri = Uri.parse(credential.baseUrl + credential.certificateURl)
        val req = DownloadManager.Request(uri)
        // Uses only the URL's path, so a query string never affects the extension.
        val extension = getExtensionForFilePath(uri.path)
        req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, credential.type.replace('/', '_') + extension)
        if (extension == ".pdf") {
            req.setMimeType("application/pdf")
        }
        // Any extension outside pdf, jpg, jpeg, bmp and png leaves the MIME type unset on the
        // request.
        when (extension) {
            ".jpg", ".jpeg" -> {
                req.setMimeType("image/jpeg")
            }
        }
        when (extension) {
            ".bmp" -> {
                req.setMimeType("image/bmp")
            }
        }
        if (extension == ".png") {
            req.setMimeType("image/png")
        }

        // Downloads over Wi-Fi or mobile data, also when roaming, and shows a system notification
        // while downloading and after completion.
        req.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(true).setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setTitle(credential.certificateURl).setDescription("${getString(R.string.downloading)} ${credential.type}")
                .allowScanningByMediaScanner()


        downloadManager.enqueue(req)
    }

    /**
     * Remembers the credential waiting on the permission answer, because
     * onRequestPermissionsResult only receives the request code and results.
     */
    private var downloadItem: CredentialsAdapter.Credential? = null
    fun checkPermission(item: CredentialsAdapter.Credential) {
        // On API 23 and above the runtime grant is checked first; below that, the permission is
        // requested without a check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED) {
                downloadFile(item)
            } else {
                downloadItem = item
                requestPermission(this) { downloadFile(it) }
            }
        } else {
            downloadItem = item
            requestPermission(this) { downloadFile(it) }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {

        // Only the first grant result is examined, because requestPermission asks for a single
        // permission.
        when (requestCode) {
            // request code used for the storage permission in requestPermission
            1224 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadItem?.let { downloadFile(it) }
                } else {
                    Toast.makeText(this, getString(R.string.must_allow_access), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Asks for write storage access under code 1224, which must match the case in
     * onRequestPermissionsResult; the context must be an Activity or the cast throws. The answer
     * always arrives in onRequestPermissionsResult.
     */
    fun requestPermission(context: Context, function: (CredentialsAdapter.Credential) -> Unit) {
        val permission = arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

        ActivityCompat.requestPermissions(context as Activity, permission, 1224)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_credentials_list)
        setSupportActionBar(toolbar_credentials)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        credentials_list.recyclerView.layoutManager = LinearLayoutManager(this)
        credentials_list.recyclerView.adapter = credentialsAdapter


        // A missing configuration counts as allowed: both flags default to true, so the add button
        // is shown unless either flag is explicitly false.
        val hasCredentials = viewmodel.configuration?.crediantalsConfig?.hasCredentials ?: true
        if (hasCredentials) {
            val canUpload = viewmodel.configuration?.crediantalsConfig?.canUpload ?: true
            if (canUpload) {
                add_credential.visibility = View.VISIBLE
                add_credential.setOnClickListener {
                    startActivity<AddCredentialsActivity>()
                }
            }
        }

        // Loads once on creation; the swipe-refresh listener repeats the same load.
        getData()

        credentials_list.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            getData()
        })

    }

    /**
     * Shows the loader; the closure runs the blocking network call on CommonPool and resumes on the
     * UI thread to show the list or a message (pull to refresh loads again).
     */
    private fun getData() {
        credentials_list.showLoader()
        launch(UI, block = CredentialsListActivityGetDataClosure(this))


    }

    /**
     * Blocks on the network, so it must run off the main thread. An empty list gives NoResults, a
     * conversion exception gives TransformError, and an unsuccessful response gives ServerError.
     * An IllegalStateException gives ResponseExpectedChangedError, and any other exception,
     * including a null userId, gives ServerError.
     */
    internal fun getCredentials(): Either<Failure, List<CredentialsAdapter.Credential>> {
        try {

            val call = UserApiObject.userApi.getAll(viewmodel.session.userId!!, viewmodel.session.id)
            try {
                val response = call.execute()
                when {
                    response.isSuccessful -> {
                        if (response.body() != null) {
                            response.body()!!.let {
                                if (it.isEmpty()) {
                                    return Either.Left(Failure.NoResults)
                                } else {
                                    try {
                                        val credentials = convertToCredentials(response.body()!!)
                                        return Either.Right(credentials)
                                    } catch (ex: Exception) {
                                        return Either.Left(Failure.TransformError)
                                    }
                                }

                            }
                        } else {
                            // successful call without a body: report the status code range
                            val code = response.code()
                            // For example, a 204 with no body gives SuccessFullResponse(204);
                            // codes outside the listed ranges fall through to ServerError.
                            val failure = when (code) {
                                in 200..207 -> Failure.SuccessFullResponse(response.code())
                                in 300..308 -> Failure.RedirectionResponse(response.code())
                                in 400..451 -> Failure.ClientErrorResponse(response.code())
                                in 500..511 -> Failure.ServerErrorResponse(response.code())
                                else -> Failure.ServerError
                            }
                            return Either.Left(failure)
                        }

                    }
                    else -> {
                        return Either.Left(Failure.ServerError)
                    }
                }
            } catch (e: IllegalStateException) {
                return Either.Left(Failure.ResponseExpectedChangedError)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return Either.Left(Failure.ServerError)
        }
    }

    /**
     * A single entry that fails to convert aborts the whole list; getCredentials turns that
     * exception into TransformError.
     */
    private fun convertToCredentials(certificatesResponse: List<UserCertificatesResponse>): ArrayList<CredentialsAdapter.Credential> {
        val results = arrayListOf<CredentialsAdapter.Credential>()
        certificatesResponse.forEach {
            results.add(convertToCredential(it))
        }
        return results
    }

    /**
     * Returns the text from the last dot onward, so "/files/scan.png" gives ".png". With no dot,
     * lastIndexOf returns -1, substring throws, and the result stays empty, so downloadFile saves
     * the file under the bare type name.
     */
    fun getExtensionForFilePath(path: String): String {
        var extension = ""
        try {
            extension = path.substring(path.lastIndexOf("."))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return extension
    }

    /**
     * A missing id, type or URL throws on the non-null assertions, and getCredentials reports this
     * as TransformError. Both dates are parsed with the DD_MM_YYYY pattern and kept as the
     * toString of whatever convertToDate returns.
     */
    private fun convertToCredential(certificatesResponse: UserCertificatesResponse): CredentialsAdapter.Credential {
        return CredentialsAdapter.Credential(
                id = certificatesResponse.id!!,
                type = certificatesResponse.certificateType!!,
                certificateURl = certificatesResponse.certificateURL!!,
                validFrom = DateFormatConverter.convertToDate(
                        certificatesResponse.effectiveFrom,
                        DateFormatConverter.DD_MM_YYYY
                ).toString(),
                validUpto = DateFormatConverter.convertToDate(
                        certificatesResponse.validTill,
                        DateFormatConverter.DD_MM_YYYY
                ).toString(),
                state = certificatesResponse.state.toString()
        )
    }
}

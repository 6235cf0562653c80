/*
 * Shows a patient's summary report. On creation it asks the view model to request a report for the
 * patient id from the launching intent, and the request observer passes the returned request id to
 * a second fetch whose observer keeps fetching until the report status settles. On DONE the file
 * id is stored, the download menu item is revealed and the report is shown in a WebView through an
 * external viewer page. The download item hands the same media address to the system
 * DownloadManager, asking for storage permission first when read access is missing, and the
 * permission callback retries the download once access is granted.
 */
package com.lanridor.caretaker.patient_summary_report

import android.Manifest
import android.app.DownloadManager
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.pm.PackageManager
import android.rentador.com.database.internalportalconfig.InternalPortalConfigDb
import android.rentador.com.database.internalportalconfig.model.InternalPortalConfig
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.rentador.com.database.session.SessionDatabase
import android.support.design.widget.Snackbar
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import com.lanridor.caretaker.CaretakerApplication
import com.lanridor.caretaker.R
import kotlinx.android.synthetic.main.activity_patient_report_summary.*

class PatientReportSummaryActivity : AppCompatActivity() {

    // Ties requestPermission to its matching branch in onRequestPermissionsResult.
    private val PERMISSION_REQUEST_CODE = 1212
    // Makes showPdf record the file name and load the viewer only on the first DONE status, even
    // if the observer fires again.
    var ispdfShown = false
    // File id of the finished report, used both as the media path segment and as the saved file
    // name; null until showPdf runs.
    var fileName: String? = null
    lateinit var patientSummaryReportViewModel: PatientSummaryReportViewModel
    lateinit var patientId: String
    lateinit var requestId: String
    // Download action item, captured in onCreateOptionsMenu and made visible by showPdf.
    var menu: MenuItem? = null
    // Tenant config for the current session; when null, the title falls back to "Patient".
    private var internalPortalConfig: InternalPortalConfig? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_patient_report_summary)
        // Reads the config on the calling thread, keyed by the current session's tenantId, before
        // any view setup.
        internalPortalConfig = InternalPortalConfigDb.getInstance(this).internalPortalConfigDao().get(SessionDatabase.getInstance(this).sessionDao().getCurrentSession().tenantId)
        patientSummaryReportViewModel = ViewModelProviders.of(this).get(PatientSummaryReportViewModel::class.java)
        // Must run before requestReport below, which reads the lateinit patientId.
        initData()
        setToolbar()
        // The observer is registered before requestReport so responses from that call reach it.
        setUpRequestReportObserver()
        patientSummaryReportViewModel.requestReport(patientId)
    }

    fun setToolbar() {
        setSupportActionBar(toolabr)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        // The title format string gets the tenant's own word for patients, or "Patient" when the
        // config or any part of that chain is null.
        title = getString(R.string.patient_summary_report, (internalPortalConfig?.featureNomenclature?.patients?.name ?: "Patient"))
    }

    private fun initData() {
        // The launching intent must carry a "patientId" extra, since this property is non-null.
        patientId = intent.getStringExtra("patientId")
    }

    private fun setUpRequestReportObserver() {
        patientSummaryReportViewModel.requestReportLiveData.observe(this, object: Observer<RequestReportResponse> {
            override fun onChanged(response: RequestReportResponse?) {
                // Only a Success with a non-null requestId moves on; a null requestId leads
                // nowhere.
                if(response is RequestReportResponse.Success) {
                    response.requestId?.let{
                        requestId = it
                        getReport(requestId)
                    }
                } else if(response is RequestReportResponse.Failure) {
                    Toast.makeText(this@PatientReportSummaryActivity, response.message, Toast.LENGTH_LONG).show()
                } else if(response is RequestReportResponse.Loading) {
                    Toast.makeText(this@PatientReportSummaryActivity, getString(R.string.loading), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    private fun requestPermission() {
        // Asks for read and write storage together; the answer arrives in
        // onRequestPermissionsResult under PERMISSION_REQUEST_CODE.
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), PERMISSION_REQUEST_CODE)
    }

     fun isPermissionGranted(): Boolean {
         // Checks read access only; downloadPdf uses this as its gate.
         return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_patient_summary_download, menu)
        // Keeps the download item so showPdf can reveal it later; its starting visibility comes
        // from the menu resource.
        this.menu = menu?.findItem(R.id.menu_patient_summary_download)

        return super.onCreateOptionsMenu(menu)

    }

    private fun getReport(requestId: String) {
        // Attaches the status observer and then starts the fetch.
        setUpGetReportObserver()
        patientSummaryReportViewModel.getReport(requestId)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.menu_patient_summary_download -> {
                    // Same media address that showPdf loads, built from the stored fileName.
                    var uri = Uri.parse(CaretakerApplication.backendUrl("https://api.healthapp.example/ehealth/") + "v2/media/${fileName}")
                    downloadPdf(uri)

            }
            android.R.id.home -> {
                onBackPressed()
            }
        }

        // Both handled cases still return the superclass result.
        return super.onOptionsItemSelected(item)
    }

 private fun setUpGetReportObserver() {
     patientSummaryReportViewModel.getReportLiveData.observe(this, object: Observer<GetReportResponse> {
         override fun onChanged(response: GetReportResponse?) {
             if(response is GetReportResponse.Success) {
                 // Only these three statuses are handled; any other value changes nothing on
                 // screen and stops the fetching.
                 var reportStatus = response.reportRequest.status
                 when(reportStatus) {
                     // Report is still being generated, ask again
                     "PENDING" -> {
                         // The new response returns to this same observer, so fetching repeats
                         // until the status changes or a Failure arrives.
                         patientSummaryReportViewModel.getReport(requestId)
                     }

                     "DONE" -> {
                         patient_report_pb.visibility = View.GONE
                         showPdf(response.reportRequest.fileName)
                     }

                     "CANCELLED" -> {
                         patient_report_pb.visibility = View.GONE
                         Toast.makeText(this@PatientReportSummaryActivity, getString(R.string.something_went_wromg), Toast.LENGTH_LONG).show()
                     }
                 }
             } else if(response is GetReportResponse.Failure) {
                 patient_report_pb.visibility = View.GONE
                 Toast.makeText(this@PatientReportSummaryActivity, response.message, Toast.LENGTH_LONG).show()
             } else if(response is GetReportResponse.Loading) {
                 // Loading shows the progress bar; each DONE, CANCELLED and Failure branch hides
                 // it.
                 patient_report_pb.visibility = View.VISIBLE
             }
         }
     })
 }
    
    private fun showPdf(fileId: String?) {
        if(!ispdfShown) {
            fileName = fileId
            ispdfShown = true
            menu?.setVisible(true)
            // The report address is passed as the url query parameter of the viewer page, which
            // renders the PDF inside the WebView.
            var filId = CaretakerApplication.backendUrl("https://api.healthapp.example/ehealth/") + "v2/media/${fileId}"
            val webSettings = webview.settings
            webSettings.javaScriptEnabled = true
            webview.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=${filId}")
        }
    }

    private fun downloadPdf(uri: Uri) {
        if (isPermissionGranted()) {
            var downloadRequest = DownloadManager.Request(uri)
            // Saved in the public Downloads folder under the name held in fileName.
            downloadRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
            downloadRequest.allowScanningByMediaScanner()
            downloadRequest.setMimeType("application/pdf")
            downloadRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            // If the service lookup yields null, nothing is enqueued and no toast is shown.
            val downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?
            downloadManager?.let{
                it.enqueue(downloadRequest)
                Toast.makeText(this, getString(R.string.downloading), Toast.LENGTH_SHORT).show()
            }
        } else {
            // The download is not retried here; onRequestPermissionsResult rebuilds the address
            // and calls downloadPdf again once access is granted.
            requestPermission()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when(requestCode){
            PERMISSION_REQUEST_CODE -> {
                if(grantResults.isEmpty()) {
                    // Request was interrupted, nothing to do
                } else if(grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // The Snackbar is anchored on the progress bar view, and its Allow action
                    // repeats the permission request.
                    Snackbar.make(patient_report_pb,getString(R.string.permission_denied) , Snackbar.LENGTH_LONG)
                            .setAction(getString(R.string.allow), object: View.OnClickListener {
                                override fun onClick(view: View) {
                                    requestPermission()
                                }
                            }).show()
                } else if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                        try {
                            // Rebuilds the same address from fileName; any exception is printed
                            // and swallowed, so the screen stays open.
                            var uri = Uri.parse(CaretakerApplication.backendUrl("https://api.healthapp.example/ehealth/") + "v2/media/${fileName}")
                            downloadPdf(uri)
                        }catch (e: Exception) {
                            e.printStackTrace()
                        }
                }
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}

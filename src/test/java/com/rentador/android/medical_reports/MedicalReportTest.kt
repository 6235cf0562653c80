/*
 * Drives the medical report screen against TestBackend from start to finish. The list shows the
 * one report seeded for the patient and not another user's. An upload first asks for storage
 * permission, then sends a picked file whose bytes the backend serves back. The new row's download
 * button queues a DownloadManager request for that URL. queuedDownloads reads the Robolectric
 * shadow of the download service, and the row extension lays the list out so that view holders
 * exist before rows are read.
 */
package com.rentador.android.medical_reports

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.google.gson.JsonObject
import com.rentador.android.vitals.CaretakerWithPatient
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.TestBackend
import testsupport.awaitUntil
import java.io.File

/** The DownloadManager requests that the app has queued, in order. */
fun queuedDownloads(): List<DownloadManager.Request> {
    // The shadow keeps the requests the app enqueued, each readable by its id.
    val manager = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
    // Ids 0 through requestCount + 1 are probed, and mapNotNull drops each id with no request.
    // With two queued requests, ids 0 to 3 are tried and the two found come back in id order.
    return (0L..manager.requestCount + 1L).mapNotNull { manager.getRequest(it) }
}

@RunWith(RobolectricTestRunner::class)
class MedicalReportTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun pointAppAtBackend() {
            // Only reading the property matters here: it happens once, before any test of the
            // class builds a screen.
            TestBackend.backend
        }
    }

    private fun RecyclerView.row(position: Int) = run {
        // Measuring and laying out in a fixed 1000 by 2000 box makes the RecyclerView bind its
        // rows; without it findViewHolderForAdapterPosition returns null and the !! throws.
        measure(0, 0)
        layout(0, 0, 1000, 2000)
        findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun reportsAreListedUploadedAndDownloaded() {
        // Each CaretakerWithPatient adds a fresh patient and replaces the app's stored session, so
        // only this test's reports match its patientId.
        val caretaker = CaretakerWithPatient("Reports")
        TestBackend.backend.insert("medicalReports", JsonObject().apply {
            addProperty("userId", caretaker.patientId)
            addProperty("name", "Blood count.pdf")
            addProperty("url", "${TestBackend.backend.url}v2/media/lab-1/blood-count.pdf")
            addProperty("createdOn", 1_550_000_000_000)
        })
        // A report of another user, which the list must leave out so that the count waited for
        // below is 1.
        TestBackend.backend.insert("medicalReports", JsonObject().apply {
            addProperty("userId", "someone-else")
            addProperty("name", "Not theirs.pdf")
            addProperty("url", "${TestBackend.backend.url}v2/media/lab-2/other.pdf")
        })
        // as the patient profile's Reports menu starts it
        val intent = Intent(RuntimeEnvironment.getApplication(), MedicalReportActivity::class.java)
                .putExtra("userId", caretaker.patientId)
                .putExtra("authToken", caretaker.token)
                .putExtra("baseUrl", "https://api.caretaker.example/ehealth/")
        // setup() takes the activity through create, start and resume, so the first load of the
        // list has begun before the assertions poll it.
        val activity = Robolectric.buildActivity(MedicalReportActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_medical_reports)
        // Polled rather than read at once, because the rows arrive from a backend call.
        awaitUntil { list.adapter!!.itemCount == 1 }
        assertEquals("Blood count.pdf", list.row(0).findViewById<TextView>(R.id.report_name).text.toString())

        // without storage access the permission is asked for and no file is picked
        activity.findViewById<android.view.View>(R.id.btn_upload_report).performClick()
        // Robolectric records the requested permissions; the first must be read access to external
        // storage.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])
        // requestPermissions shows up as a started activity with the platform's permission request
        // action. Reading it consumes it, so the assertNull that follows proves no file picker was
        // started as well.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).nextStartedActivityForResult.intent.action)
        assertNull(shadowOf(activity).nextStartedActivityForResult)

        // With both storage permissions granted to the application, the next click skips the
        // request and opens the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        activity.findViewById<android.view.View>(R.id.btn_upload_report).performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        // A small file in the app's cache dir serves as the picked document; its bytes are
        // compared with what the backend serves later.
        val scan = File(RuntimeEnvironment.getApplication().cacheDir, "ecg-scan.pdf").apply { writeBytes(byteArrayOf(37, 80, 68, 70, 0, 1, 2, -1)) }
        // Answering the picker's request with RESULT_OK and the file's Uri behaves as if the user
        // chose it, which starts the upload.
        shadowOf(activity).receiveResult(picker.intent, android.app.Activity.RESULT_OK, Intent().setData(Uri.fromFile(scan)))
        // A second row means the upload finished and the list reloaded with it.
        awaitUntil { list.adapter!!.itemCount == 2 }

        // single fails if the upload made no record named after the file, or more than one.
        val uploaded = TestBackend.backend.table("medicalReports").values.single { it.get("name").asString == "ecg-scan.pdf" }
        assertEquals(caretaker.patientId, uploaded.get("userId").asString)
        val url = uploaded.get("url").asString
        // A plain OkHttp call fetches the stored URL, so the check covers what the backend
        // actually serves, not just the record.
        val served = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().body()!!.bytes()
        assertArrayEquals(scan.readBytes(), served)

        // Row 1 is the uploaded report; clicking its download button should enqueue a request.
        list.row(1).findViewById<android.view.View>(R.id.report_download_button).performClick()
        val download = shadowOf(queuedDownloads().last())
        assertEquals(url, download.uri.toString())
        // The destination's last path segment is the file name, so the download keeps the uploaded
        // name.
        assertEquals("ecg-scan.pdf", download.destination.lastPathSegment)
    }
}

/*
 * Drives ABPMReportActivity with the extras its caller passes and seeds blood-pressure vitals in
 * TestBackend. It fills in sleep and wake times and clinic pressures, then checks both the
 * download URL the screen queues and the report TestBackend serves at that URL. at() turns a day
 * offset and a clock time into milliseconds relative to day. pickTime works the time picker
 * dialog, so the expected URL can compute the same times the picker sets.
 */
package com.rentador.android.medical_reports

import android.Manifest
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import android.widget.TimePicker
import com.google.gson.JsonObject
import com.rentador.android.medical_reports.abpm.ABPMReportActivity
import com.rentador.android.vitals.CaretakerWithPatient
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import testsupport.TestBackend
import java.util.Calendar
import java.util.GregorianCalendar

@RunWith(RobolectricTestRunner::class)
class ABPMReportTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun pointAppAtBackend() {
            // Touching TestBackend.backend runs its initialization before the activity is built.
            TestBackend.backend
        }
    }

    /**
     * The report's start time, 09:00 on the first day, with seconds and milliseconds at zero;
     * every other time is derived from it.
     */
    private val day = GregorianCalendar(2019, Calendar.MARCH, 4, 9, 0).timeInMillis

    /**
     * Moves from day by whole days, then sets the hour and minute while keeping zero seconds. For
     * example, at(0, 22, 30) is 13.5 hours after day.
     */
    private fun at(dayOffset: Int, hour: Int, minute: Int) =
            GregorianCalendar().apply { timeInMillis = day; add(Calendar.DAY_OF_MONTH, dayOffset); set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute) }.timeInMillis

    /**
     * The pressures are stored as a JSON string inside the record, with the numbers themselves as
     * strings, not as a nested object.
     */
    private fun reading(patientId: String, takenOn: Long, systolic: Int, diastolic: Int) = TestBackend.backend.insert("vitals", JsonObject().apply {
        addProperty("userId", patientId)
        addProperty("vitalType", "BLOOD_PRESSURE")
        addProperty("takenOn", takenOn)
        addProperty("parameters", """{"systolic":"$systolic","diastolic":"$diastolic"}""")
    })

    private fun ABPMReportActivity.pickTime(row: Int, hour: Int, minute: Int) {
        findViewById<android.view.View>(row).performClick()
        // Idling the main looper lets the picker fragment be added before it is looked up by tag.
        ShadowLooper.idleMainLooper()
        val picker = supportFragmentManager.findFragmentByTag("SUBLIME_PICKER")!!.view!!
        picker.findViewById<TimePicker>(R.id.picker_time).apply { currentHour = hour; currentMinute = minute }
        picker.findViewById<android.view.View>(R.id.btn_picker_ok).performClick()
        // Idled again so the chosen time reaches the screen's label.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun reportUrlIsBuiltFromTheTimesPressuresAndExtrasAndServesTheReport() {
        val caretaker = CaretakerWithPatient("Abpm")
        // Readings fall at 10:00 and 15:30 on the first day, 02:00 the next night, and 02:00 three
        // days after day. With end at 08:00 on the second day, the last one is outside the window.
        reading(caretaker.patientId, at(0, 10, 0), 130, 85)
        reading(caretaker.patientId, at(0, 15, 30), 140, 91)
        reading(caretaker.patientId, at(1, 2, 0), 112, 70)
        reading(caretaker.patientId, at(3, 2, 0), 200, 120)
        val end = at(1, 8, 0)
        // as AmbulatoryBPActivity starts it
        val intent = Intent(RuntimeEnvironment.getApplication(), ABPMReportActivity::class.java)
                .putExtra("userId", caretaker.patientId)
                .putExtra("authToken", "token")
                .putExtra("caretakerId", caretaker.caretakerId)
                .putExtra("careplanId", "careplan-7")
                .putExtra("start_time", day)
                .putExtra("end_time", end)
                .putExtra("base_url", "https://api.caretaker.example/ehealth/")
        val activity = Robolectric.buildActivity(ABPMReportActivity::class.java, intent).setup().get()

        // no clinic pressures yet: only a reminder
        activity.findViewById<android.view.View>(R.id.rl_download_report).performClick()
        assertEquals("Please enter Clinical Diastolic BP \nand Clinical Systolic BP", ShadowToast.getTextOfLatestToast())

        activity.pickTime(R.id.rl_sleep_time, 22, 30)
        // Both picked times keep the first day's date, as at(0, ...) in the expected URL shows.
        activity.pickTime(R.id.rl_wake_time, 6, 45)
        // The labels use a 12-hour clock with AM and PM.
        assertEquals("Sleep Time    10:30 PM", activity.findViewById<TextView>(R.id.text_sleep_time).text.toString())
        assertEquals("Wake Time    06:45 AM", activity.findViewById<TextView>(R.id.text_wake_time).text.toString())
        activity.findViewById<EditText>(R.id.edit_text_cli_sdp).setText("138")
        activity.findViewById<EditText>(R.id.edit_text_cli_dbp).setText("88")
        // Storage permissions are granted before the press that is expected to queue a download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        activity.findViewById<android.view.View>(R.id.rl_download_report).performClick()

        // The last queued download is the one this press created.
        val download = shadowOf(queuedDownloads().last())
        val url = download.uri.toString()
        // The host is TestBackend.backend.url, not the base_url extra. The query carries start,
        // end, sleep and wake times in milliseconds, the ids, and the clinic pressures as typed.
        assertEquals("${TestBackend.backend.url}v2/analytics/report/health/patients/${caretaker.patientId}?startDate=$day&endDate=$end" +
                "&caretakerId=${caretaker.caretakerId}&careplanId=careplan-7&sleepTime=${at(0, 22, 30)}&wakeUpTime=${at(0, 6, 45)}" +
                "&clinicSDP=138&clinicDBP=88", url)
        // fetched as DownloadManager fetches it: with only the headers that the request holds (none)
        val report = OkHttpClient().newCall(Request.Builder().url(url).apply { download.requestHeaders.forEach { header(it.first, it.second) } }.build())
                .execute().body()!!.string()
        assertTrue(report, report.contains("Clinic: 138/88 mmHg"))
        // All three in-window readings: (130+140+112)/3 = 127.3, shown as 127, and (85+91+70)/3 =
        // 82. The reading outside the end time is not counted.
        assertTrue(report, report.contains("All: 3 readings, mean 127/82 mmHg"))
        // Awake means the 10:00 and 15:30 readings: 270/2 = 135 and 176/2 = 88.
        assertTrue(report, report.contains("Awake: 2 readings, mean 135/88 mmHg"))
        // By clock time, the 02:00 reading falls between the 22:30 sleep time and the 06:45 wake
        // time, so it alone counts as asleep.
        assertTrue(report, report.contains("Asleep: 1 readings, mean 112/70 mmHg"))
    }
}

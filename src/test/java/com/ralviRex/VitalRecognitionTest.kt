/*
 * Runs the camera path for capturing a vital. The device list hands over to CameraActivity, and
 * the test answers its image capture request with a file whose text is the meter's display. The
 * recognition result fragment then lists the values read from it. In the first test those values
 * fill a blood pressure form, one is corrected by picking from the values read, and saving stores
 * the vital and passes its id back through the camera and the list. The second test shows that a
 * photo with no values offers manual entry and stores nothing.
 */
package com.ralviRex

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.rentador.devices.DevicesTestSupport.app
import com.rentador.devices.DevicesTestSupport.blueprint
import com.rentador.devices.DevicesTestSupport.bluetoothReady
import com.rentador.devices.DevicesTestSupport.caretakerWithPatient
import com.rentador.devices.DevicesTestSupport.layOut
import com.rentador.devices.DevicesTestSupport.patientVitals
import com.rentador.devices.DevicesTestSupport.result
import com.rentador.devices.DevicesTestSupport.takeReading
import com.rentador.devices.DevicesTestBase
import com.rentador.devices.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import testsupport.awaitUntil
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VitalRecognitionTest : DevicesTestBase() {

    /** A photo of the meter's display; the stand-in photo carries the display's text. */
    private fun photo(display: String): Uri = Uri.fromFile(File.createTempFile("meter", ".jpg").apply { writeText(display) })

    private fun takePhoto(camera: CameraActivity, display: String) {
        // The camera must already have asked for ACTION_IMAGE_CAPTURE, and the result goes to that
        // same request with the photo's uri as its data.
        val capture = shadowOf(camera).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, Intent().setData(photo(display)))
    }

    @Test
    fun aPhotoOfTheMetersDisplayIsReadCheckedAndSaved() {
        val ward = caretakerWithPatient("Vera")
        bluetoothReady()
        blueprint("BLOOD_PRESSURE", "Blood pressure", "Systolic" to "systolic", "Diastolic" to "diastolic")
        val (list, intent) = takeReading(ward, app.getString(R.string.vital_capture_with_camera), "BLOOD_PRESSURE")
        // With the camera chosen, the list's intent targets CameraActivity and names the vital
        // type under com.cameraactivity.vitaltype.
        assertEquals(CameraActivity::class.java.name, intent.component!!.className)
        assertEquals("BLOOD_PRESSURE", intent.getStringExtra("com.cameraactivity.vitaltype"))

        val camera = Robolectric.buildActivity(CameraActivity::class.java, intent).setup().get()
        takePhoto(camera, "SYS 128 DIA 84 PUL 70")
        // Recognition finishes asynchronously, and the result fragment is looked up by its class's
        // simple name as the tag once its view exists.
        awaitUntil { camera.supportFragmentManager.findFragmentByTag(RalviRexResultFragment::class.java.simpleName)?.view != null }
        val result = camera.supportFragmentManager.findFragmentByTag(RalviRexResultFragment::class.java.simpleName) as RalviRexResultFragment
        val readings = result.view!!.findViewById<RecyclerView>(R.id.vital_recognition_recycler_view)
        // There is one row per blueprint field, so two rows for systolic and diastolic.
        awaitUntil { readings.visibility == View.VISIBLE && readings.adapter?.itemCount == 2 }
        // Laying out the list creates the view holders that findViewHolderForAdapterPosition
        // returns.
        layOut(readings)
        // both readings start at the first value read; the diastolic is picked from the values read
        assertEquals("128", readings.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<EditText>(R.id.vital_value).text.toString())
        // Tapping a value opens a list of the values read. Item 1 is the second value, 84, as the
        // saved parameters show.
        readings.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<EditText>(R.id.vital_value).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).clickOnItem(1)

        val toolbar = result.view!!.findViewById<Toolbar>(R.id.toolbar_vital_recognition_result)
        // Save runs through the toolbar's menu item, just as a tap on it would.
        toolbar.menu.performIdentifierAction(R.id.save, 0)
        awaitUntil { patientVitals(ward.patientId).isNotEmpty() }
        val vital = patientVitals(ward.patientId).single()
        // On this path the parameters are keyed by the blueprint's first names, Systolic and
        // Diastolic.
        assertEquals("{\"Systolic\":\"128\",\"Diastolic\":\"84\"}", vital.get("parameters").asString)
        // takenBy holds the caretaker who took the reading.
        assertEquals(ward.caretakerId, vital.get("takenBy").asString)
        awaitUntil { camera.isFinishing }
        val (code, data) = result(camera)
        assertEquals(Activity.RESULT_OK, code)
        assertEquals("BLOOD_PRESSURE", data!!.getStringExtra("vital_type"))
        assertEquals(vital.get("id").asString, data.getStringExtra("vital_id"))
        // The list receives the camera's result, finishes, and passes the same vital_id on as its
        // own result.
        shadowOf(list).receiveResult(intent, Activity.RESULT_OK, data)
        assertTrue(list.isFinishing)
        assertEquals(vital.get("id").asString, shadowOf(list).resultIntent.getStringExtra("vital_id"))
    }

    @Test
    fun aPhotoWithoutValuesOffersToAddThemByHand() {
        val ward = caretakerWithPatient("Vito")
        bluetoothReady()
        blueprint("TEMPERATURE", "Temperature", "Temperature" to "temperature")
        val (_, intent) = takeReading(ward, app.getString(R.string.vital_capture_with_camera), "TEMPERATURE")
        val camera = Robolectric.buildActivity(CameraActivity::class.java, intent).setup().get()
        // "LO" contains no number to read.
        takePhoto(camera, "LO")
        awaitUntil { camera.supportFragmentManager.findFragmentByTag(RalviRexResultFragment::class.java.simpleName)?.view != null }
        val result = camera.supportFragmentManager.findFragmentByTag(RalviRexResultFragment::class.java.simpleName) as RalviRexResultFragment
        val addManually = result.view!!.findViewById<Button>(R.id.add_manually)
        awaitUntil { addManually.visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.no_recognised_values), result.view!!.findViewById<TextView>(R.id.vital_recognition_base_home_textview).text.toString())
        // Adding by hand gives one row, for the blueprint's single temperature field.
        addManually.performClick()
        val readings = result.view!!.findViewById<RecyclerView>(R.id.vital_recognition_recycler_view)
        assertEquals(1, readings.adapter!!.itemCount)
        // Recognition and manual entry alone store no vital.
        assertTrue(patientVitals(ward.patientId).isEmpty())
    }
}

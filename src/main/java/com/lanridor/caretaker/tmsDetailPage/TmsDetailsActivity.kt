/*
 * Shows the details of one TMS call, taken from string extras on the launching intent: provider,
 * clinician, patient, call duration and notes. Each extra falls back to an empty string when it is
 * missing, and only non-empty values are written into their TextView. Empty fields keep whatever
 * text the layout gives them. If there are no notes, the notes title is hidden. The toolbar's up
 * arrow closes the screen.
 */
package com.lanridor.caretaker.tmsDetailPage

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import com.lanridor.caretaker.R

class TmsDetailsActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tms_details)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)


        // A missing key yields "", which the checks below treat as "no value", so that field's
        // TextView is left untouched.
        val tmsProvider = intent.extras.getString("TMS_PROVIDER","")
        val tmsClinician = intent.extras.getString("TMS_CLINICIAN", "")
        val tmsPatient = intent.extras.getString("TMS_PATIENT", "")
        val tmsCallDuration = intent.extras.getString("TMS_CALL_DURATION", "")
        val tmsNotes = intent.extras.getString("TMS_NOTES", "")

        if (tmsProvider != "") {
            val txt_ProviderName = findViewById<TextView>(R.id.txt_tmsProvider)
            // Provider, clinician and patient are placed into formatted string resources, while
            // call duration and notes are shown exactly as received.
            txt_ProviderName.text = getString(R.string.text_tms_provider, tmsProvider)
        }
        if (tmsClinician != "") {
            val txt_ClinicianName = findViewById<TextView>(R.id.txt_tmsClinician)
            txt_ClinicianName.text = getString(R.string.text_tms_clinician, tmsClinician)
        }
        if(tmsPatient != "") {
            val txt_PatientName = findViewById<TextView>(R.id.txt_tmsPatient)
            txt_PatientName.text = getString(R.string.text_tms_patient, tmsPatient)
        }
        if (tmsCallDuration != "") {
            val txt_CallDuration = findViewById<TextView>(R.id.txt_tmsCallDuration)
            txt_CallDuration.text = tmsCallDuration
        }
        if (tmsNotes != "" && tmsNotes.isNotEmpty()) {
            val txt_notes = findViewById<TextView>(R.id.txt_tmsNotes)
            txt_notes.text = tmsNotes
        } else {
            // With empty notes, only the title is hidden; txt_tmsNotes keeps its layout state.
            findViewById<TextView>(R.id.txt_notesTitle).visibility = View.GONE
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when(item?.itemId) {
            // This is the up arrow enabled in onCreate, and finish() returns to the previous
            // screen.
            android.R.id.home -> {
                // Navigate back
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}

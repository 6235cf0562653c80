/*
 * Lets the user pick one credential document type from a fixed list and returns it to the calling
 * activity. onCreate sets up the toolbar with an up arrow, then hands documentTypes to
 * CredentialDocumentTypeAdapter with sendResult as the click callback. A tap sets RESULT_OK with
 * the chosen name as an extra and finishes the activity. The caller only receives that name if it
 * started this activity for a result.
 */
package com.lanridor.caretaker.credentials

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.MenuItem

import com.lanridor.caretaker.R

class CredentialTypeActivity : AppCompatActivity() {

    /**
     * Rows appear in exactly this order, and the tapped string itself is what gets returned, so
     * editing an entry changes the value the caller receives.
     */
    private val documentTypes = arrayListOf("Professional liability insurance certificate",
            "Auto insurance card",
            "Current TB or negative chest X-Ray",
            "State Professional license",
            "CPR (BLS - hands on Or online)",
            "Valid state driver's license",
            "Passport or SS-card",
            "Health examination/physical no more than a year old",
            "Resume",
            "Immunization records (if available)",
            "Professional License",
            "Driver License",
            "Auto Insurance",
            "Liability Insurance",
            "Physical Exam",
            "CPR/BLS Card",
            "TB test or Chest X-Ray",
            "Annual TB Questionnaire",
            "Job Performance Evaluation",
            "Job Description form",
            "Documentation Skills checklist",
            "Orientation Required checklist",
            "Influenza Declination form",
            "Hep-B Declination form",
            "Disaster Preparedness form",
            "Core Competency Infection Control form",
            "Confidentiality Statement",
            "Non Discrimination form",
            "Back Safety forms:",
            "Abuse Reporting Form",
            "W9 Tax form",
            "ASHA Card (ST)",
            "i9 Form",
            "OIG")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_credential_type)

        val toolbar = findViewById<Toolbar>(R.id.toolbar_credential_type)
        setSupportActionBar(toolbar)
        // Tapping the up arrow reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar()?.setDisplayHomeAsUpEnabled(true);

        val recyclerView = findViewById<RecyclerView>(R.id.credentials_document_type_list)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = CredentialDocumentTypeAdapter(documentTypes, callbackFunction = ::sendResult)
    }

    /**
     * The extra key must match the key the caller reads. Once finish runs, the caller's
     * onActivityResult receives RESULT_OK together with this intent. If the user leaves some other
     * way, no result is set, and the caller gets the default RESULT_CANCELED.
     */
    private fun sendResult(document: String) {
        setResult(Activity.RESULT_OK, Intent().putExtra("AddCredentialsActivity.CredentialDocument", document));
        finish()
    }

    /**
     * Only home is handled, and it takes the same path as the back button, so no result is set.
     * Returning true for every item marks all menu selections as consumed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> onBackPressed();
        }

        return true;
    }
}

package com.rentador.maya

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.widget.TextView

import com.lanridor.caretaker.R

/**
 * Maya's screen, opened from the Maya card of the chat list with isCaretaker, caretaker_id and
 * patient_id. The tree holds nothing more of Maya, so the screen names the assistant and the
 * patient (and, for a caretaker, the caretaker) it was opened for; up goes back.
 */
class MayaActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_maya)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.chat_maya)

        val patientId = intent.getStringExtra(EXTRA_PATIENT_ID).orEmpty()
        findViewById<TextView>(R.id.txt_mayaFor).text =
                if (intent.getBooleanExtra(EXTRA_IS_CARETAKER, false))
                    getString(R.string.chat_maya_for_caretaker, patientId, intent.getStringExtra(EXTRA_CARETAKER_ID).orEmpty())
                else getString(R.string.chat_maya_for_patient, patientId)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        const val EXTRA_IS_CARETAKER = "isCaretaker"
        const val EXTRA_CARETAKER_ID = "caretaker_id"
        const val EXTRA_PATIENT_ID = "patient_id"
    }
}

/*
 * Shows a single note in detail. onCreate reads the author, timestamp and text from the launching
 * intent's extras, splits the timestamp into date and time strings through DateHelper, and fills
 * the two text views. The toolbar's up button closes the screen.
 */
package com.lanridor.caretaker.notes

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem

import com.lanridor.caretaker.R
import com.lanridor.caretaker.utils.DateHelper

import kotlinx.android.synthetic.main.activity_note_details.*

class NoteDetailsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_note_details)
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
        }

        // An extra that is not present falls back to an empty string or 0L, so the screen still
        // renders when the caller leaves it out.
        val addedBy = intent.extras.getString("NOTE_ADDED_BY", "")
        val dateTime = intent.extras.getLong("NOTE_TIME", 0L)
        val notes = intent.extras.getString("NOTE_CONTENT", "")

        val date = DateHelper.getDate(dateTime)
        val time = DateHelper.getTime(dateTime)

        txt_noteAddedBy.text = getString(R.string.text_notes_added_by, addedBy, date, time)
        txt_notesContent.text = notes
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}

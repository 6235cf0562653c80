/*
 * Shows the markdown asset ChangeLog.md in a MarkdownView styled with the Github stylesheet, under
 * a toolbar whose up button closes the screen.
 */
package com.lanridor.caretaker.profile

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View

import br.tiagohm.markdownview.MarkdownView
import br.tiagohm.markdownview.css.styles.Github

import com.lanridor.caretaker.R

class ChangeLogActivity : AppCompatActivity() {
/**
 * Class implements an Activity to display the ChangeLog, which is to found at 'assets/ChangeLog.md'
 * */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_log)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        // Relies on the toolbar set as the action bar just above; the up arrow it shows is handled
        // in onOptionsItemSelected.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        findViewById<MarkdownView>(R.id.mkdwnVw_changeLog).visibility = View.VISIBLE

        findViewById<MarkdownView>(R.id.mkdwnVw_changeLog).addStyleSheet(Github())
        findViewById<MarkdownView>(R.id.mkdwnVw_changeLog).loadMarkdownFromAsset("ChangeLog.md")
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean =
            when (item.itemId) {
                // The up arrow finishes this activity rather than navigating to a parent, and
                // returning true marks the event as consumed.
                android.R.id.home -> {
                    finish()
                    true
                }
                else ->
                    super.onOptionsItemSelected(item)
            }
}

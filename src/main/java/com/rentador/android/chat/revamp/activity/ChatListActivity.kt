/*
 * Shows the chat list screen, with its settings taken from the launching Intent. onCreate copies
 * the user, patient and token extras into fields, then reads three flags that control the Up
 * button, the add button and the fragment. The list itself is a ChatListFragment placed in the
 * container, built from those same values. The add button opens CreateChatActivity for a result
 * and passes the identifiers on, so onCreate must finish before createNewChat can run.
 */
package com.rentador.android.chat.revamp.activity

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import com.rentador.android.chat.CTConstants
import com.rentador.android.chat.R
import com.rentador.android.chat.revamp.fragments.ChatListFragment

class ChatListActivity : AppCompatActivity() {

    /**
     * Each of these three fields changes only when its string extra is present; otherwise it keeps
     * the default given here.
     */
    internal var userID = ""
    internal var patientID = ""
    internal var xToken = ""
    /**
     * Controls whether the add button is visible.
     */
    var canCreateChat = true
    /**
     * Handed to ChatListFragment.newInstance as its last argument.
     */
    var isMayaEnabled = false
    /**
     * When false, the action bar shows no Up arrow.
     */
    var isBackEnabled = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_list)

        intent.getStringExtra(CTConstants.KEY_USERID)?.let {
            userID = it
        }
        intent.getStringExtra(CTConstants.KEY_PATIENTID)?.let {
            patientID = it
        }
        intent.getStringExtra(CTConstants.KEY_X_TOKEN)?.let {
            xToken = it
        }

        // Each flag falls back to the default passed here when its extra is missing, so create and
        // back default to true and the Maya flag to false.
        canCreateChat = intent.getBooleanExtra(CTConstants.KEY_CAN_CREATE, true)

        isMayaEnabled = intent.getBooleanExtra(CTConstants.MAYA_ENABLED, false)

        isBackEnabled = intent.getBooleanExtra(CTConstants.BACK_ENABLED, true)

        setSupportActionBar(findViewById(R.id.toolbar_chatList) as Toolbar)
        // Show the Up button in the action bar.
        if(isBackEnabled) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(true)
        }

        if (canCreateChat) {
            findViewById<FloatingActionButton>(R.id.btn_add).visibility = View.VISIBLE
        } else {
            findViewById<FloatingActionButton>(R.id.btn_add).visibility = View.GONE
        }

        // replace rather than add, so the container holds only this one fragment instance.
        supportFragmentManager.beginTransaction()
                .replace(R.id.container, ChatListFragment.newInstance(userID, patientID, xToken, isMayaEnabled))
                .commit()

        findViewById<FloatingActionButton>(R.id.btn_add).setOnClickListener {
            createNewChat()
        }
    }


    /**
     * Any exception while building or starting the Intent is printed and shown as a short toast
     * instead of ending the activity.
     */
    private fun createNewChat() {
        try {
            val intent = Intent(this, CreateChatActivity::class.java)
            intent.putExtra(CTConstants.KEY_USERID, userID)
            intent.putExtra(CTConstants.KEY_PATIENTID, patientID)
            intent.putExtra(CTConstants.KEY_X_TOKEN, xToken)
            // The request code is passed both as an extra and to startActivityForResult.
            intent.putExtra("requestCode", CTConstants.CREATE_GROUP_REQUEST_CODE)
            startActivityForResult(intent, CTConstants.CREATE_GROUP_REQUEST_CODE)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, getString(R.string.new_chat_error), Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Only the Up arrow (android.R.id.home) gets its own handling, which closes this activity;
     * every item is still passed on to super for the return value.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> finish()
            else -> {
            }
        }

        return super.onOptionsItemSelected(item)
    }
}

/*
 * Lets the user pick chat participants from the list ChatConversationViewModel fetches, and hands
 * the picks back to the calling activity. onCreate reads the ids and token from the launching
 * intent and initialises the view model. It then starts the fetch and wires the list, save button,
 * toolbar and observer. While loading, the observer shows a progress dialog. On success it refills
 * membersList in place and refreshes the adapter, which holds that same list. Save packs the
 * adapter's selected members into a RESULT_OK result and finishes.
 */
package com.rentador.android.chat.revamp.activity

import android.app.Activity
import android.app.ProgressDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.MenuItem
import android.view.View

import com.rentador.android.chat.CTConstants
import com.rentador.android.chat.R
import com.rentador.android.chat.revamp.adapters.CreateChatMembersAdapter
import com.rentador.android.chat.revamp.models.ChatGroupUIModel
import com.rentador.android.chat.revamp.models.ChatParticipantUIModel
import com.rentador.android.chat.revamp.viewmodels.ChatConversationViewModel

import kotlinx.android.synthetic.main.activity_chat_members.*

class CreateChatMembersActivity: AppCompatActivity() {
    // Passed by reference to membersAdapter. It is refilled in place, never reassigned, so
    // notifyDataSetChanged shows the new contents.
    val membersList: ArrayList<ChatParticipantUIModel> = ArrayList()

    var userId: String?=null
    var patientId: String?=null
    private val membersAdapter = CreateChatMembersAdapter(membersList)
    var chat: ChatGroupUIModel?=null
    var xToken: String?=null
    private val viewModel: ChatConversationViewModel by lazy {
        ViewModelProviders.of(this).get(ChatConversationViewModel::class.java)
    }
    var progressDialog: ProgressDialog?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_members)
        // The launching intent must carry extras with these keys. The !! in the initialize call
        // below throws if any value is missing.
        userId = intent.extras.getString(CTConstants.KEY_USERID)
        patientId = intent.extras.getString(CTConstants.KEY_PATIENTID)
        xToken = intent.extras.getString(CTConstants.KEY_X_TOKEN)
        progressDialog = ProgressDialog(this)
        progressDialog!!.setTitle("")
        progressDialog!!.setMessage(getString(R.string.please_wait))
        progressDialog!!.isIndeterminate = true
        // Cancelling the dialog while participants load, for example with back, closes the whole
        // screen.
        progressDialog!!.setOnCancelListener {
            finish()
        }
        viewModel.initialize(userId!!, patientId!!, "", xToken!!)
        viewModel.getChatParticipants()
        init()
        setActions()
        displayToolbar()
        setUpDataObserver()
    }

    private fun setUpDataObserver() {
        viewModel.participantResponse.observe(this, object: Observer<ChatConversationViewModel.ParticipantUserResponse> {
            override fun onChanged(participantUserResponse: ChatConversationViewModel.ParticipantUserResponse?) {
                if(participantUserResponse is ChatConversationViewModel.ParticipantUserResponse.IsLoading) {
                    progressDialog!!.show()
                } else if (participantUserResponse is ChatConversationViewModel.ParticipantUserResponse.Success){
                    // Clearing first makes a repeated Success emission replace the list instead of
                    // appending to it.
                    membersList.clear()
                    membersList.addAll(participantUserResponse.usersList)
                    updateUI()
                } else if (participantUserResponse is ChatConversationViewModel.ParticipantUserResponse.IsError) {
                    showSaveError()
                }
            }
        })
    }

    private fun init() {
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclVw_membersList.setLayoutManager(layoutManager)
        recyclVw_membersList.setAdapter(membersAdapter)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if(item?.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    // Runs only on success. It hides the dialog and reveals the save button. The empty-state text
    // shows only when zero participants came back.
    private fun updateUI() {
        progressDialog!!.dismiss()
        btn_save.visibility = View.VISIBLE
        if(membersList.size > 0)
            txt_noMembers.visibility = View.GONE
        else txt_noMembers.visibility = View.VISIBLE
        membersAdapter.notifyDataSetChanged()
    }

    private fun setActions() {
        btn_save.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val chatMembers = membersAdapter.getSelectedMembers()
                Log.e("CHAT MEMBERS", chatMembers.toString())
                val intent = Intent()
                // The caller reads the chosen participants as a parcelable list under
                // KEY_CHAT_PARTICIPANTS from this result intent.
                intent.putParcelableArrayListExtra(CTConstants.KEY_CHAT_PARTICIPANTS, chatMembers)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
    }

    private fun displayToolbar() {
        setSupportActionBar(toolbar);
        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true);
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(getString(R.string.text_participants))
    }

    private fun saveSuccess() {
        progressDialog?.dismiss()
    }

    private fun showSaveProgress() {
        progressDialog?.show()
    }

    private fun showSaveError() {
        progressDialog?.dismiss()
        // An indefinite Snackbar stays on screen until it is dismissed or replaced.
        Snackbar.make(recyclVw_membersList, getString(R.string.something_went_wrong), Snackbar.LENGTH_INDEFINITE).show()
    }
}

/*
 * Lets the user choose who belongs to a chat group and hands the chosen set back to the calling
 * screen. It reads the user, patient, token and chat from the launching intent, passes them to
 * ChatConversationViewModel and asks it for the candidate participants. Two LiveData observers
 * drive the UI. One fills the shared membersList with candidates, marking as selected those
 * already in the chat. The other reacts to progress on adding or removing a participant. Each row
 * tap goes straight to the view model as an add or delete call, and back or up returns the
 * adapter's selected members with RESULT_OK.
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
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import com.rentador.android.chat.CTConstants
import com.rentador.android.chat.R
import com.rentador.android.chat.commons.models.ui.ChatUserUIModel
import com.rentador.android.chat.revamp.adapters.ChatMembersAdapter
import com.rentador.android.chat.revamp.models.ChatGroupUIModel
import com.rentador.android.chat.revamp.models.ChatParticipantUIModel
import com.rentador.android.chat.revamp.viewmodels.ChatConversationViewModel
import com.rentador.android.chat.revamp.viewmodels.ChatConversationViewModel.ParticipantUserResponse
import com.rentador.android.chat.revamp.viewmodels.ChatConversationViewModel.UpdateParticipantResponse

class ChatMembersActivity : AppCompatActivity(),
        ChatMembersAdapter.OnParticipantClickListener<ChatParticipantUIModel> {

    private val viewModel: ChatConversationViewModel by lazy {
        ViewModelProviders.of(this).get(ChatConversationViewModel::class.java)
    }

    /**
     * The row's selected flag picks the call: true adds the participant through the view model,
     * false deletes it, so each tap is sent on its own rather than batched until exit.
     */
    override fun onParticipantClick(user: ChatParticipantUIModel) {
        if (user.selected) {
            viewModel.addParticipant(user)
        } else {
            if (!user.selected) {
                viewModel.deleteParticipant(user)
            }
        }
    }

    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place and then
     * refreshed with notifyDataSetChanged, never replaced.
     */
    val membersList = ArrayList<ChatParticipantUIModel>()
    private val membersAdapter = ChatMembersAdapter(membersList)

    var progressDialog: ProgressDialog? = null
    /**
     * A copy of the chat's participants taken at launch, used to preselect fetched rows and to
     * keep members that the fetched list lacks.
     */
    private var originalChatParticipants = ArrayList<ChatUserUIModel>()
    var chat: ChatGroupUIModel? = null
    var userId: String? = null
    var patientId: String? = null
    var xToken: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_members)
        // The intent extras are required: the later !! calls throw if the user, patient, token,
        // chat or the chat's participant list is missing.
        userId = intent.extras.getString(CTConstants.KEY_USERID)
        patientId = intent.extras.getString(CTConstants.KEY_PATIENTID)
        xToken = intent.extras.getString(CTConstants.KEY_X_TOKEN)
        chat = intent.extras.getSerializable(CTConstants.KEY_CHAT) as ChatGroupUIModel?
        originalChatParticipants.addAll(chat!!.chatParticipants!!)

        progressDialog = ProgressDialog(this)
        progressDialog?.setTitle("")
        progressDialog?.setMessage(getString(R.string.please_wait))
        progressDialog?.isIndeterminate = true
        // Cancelling the progress dialog closes the whole screen, not just the dialog.
        progressDialog?.setOnCancelListener { finish() }
        // initialize must run before getChatParticipants. The observers can be attached afterwards
        // because LiveData delivers its latest value to a new observer once the activity is
        // active.
        viewModel.initialize(userId!!, patientId!!, chat!!.id, xToken!!)
        viewModel.getChatParticipants()
        init()
        setUpDataObserver()
        setUpUpdateObserver()
        setActions()
        displayToolbar()
    }

    private fun init() {
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclVw_membersList).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclVw_membersList).adapter = membersAdapter
        membersAdapter.setOnClickListener(this)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            android.R.id.home -> {
                closeEditParticipants()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        closeEditParticipants()
    }


    /**
     * Back and up both end here, so the screen always finishes with RESULT_OK and the current
     * selection under KEY_CHAT_PARTICIPANTS, and there is no cancel path.
     */
    private fun closeEditParticipants() {
        val chatMembers = membersAdapter.getSelectedMembers()
        Log.e("CHAT MEMBERS", chatMembers.toString())
        val i = Intent()
        i.putParcelableArrayListExtra(CTConstants.KEY_CHAT_PARTICIPANTS, chatMembers)
        setResult(Activity.RESULT_OK, i)
        finish()
    }


    private fun setUpDataObserver() {
        viewModel.participantResponse.observe(this, Observer { response ->
            if (response is ParticipantUserResponse.IsLoading) {
                progressDialog!!.show()
            } else if (response is ParticipantUserResponse.Success || response is ParticipantUserResponse.IsError) {
                membersList.clear()
                // An error brings no fetched users, so only the chat's own members are listed.
                if (response is ParticipantUserResponse.Success) membersList.addAll(response.usersList)
                // map is used only for its side effect: each fetched user is marked selected when
                // its id matches one of the original participants.
                membersList.map {
                    it.selected = originalChatParticipants.any { users ->
                        users.id == it.id
                    }
                }

                // Original participants missing from the fetched list are appended as selected,
                // except the current user. For example, with originals A, B and me, and fetched B
                // and C, the list becomes B (selected), C (not selected), A (selected).
                originalChatParticipants.forEach { original ->
                    val userNotInFreshList = !membersList.any { it.id == original.id }
                    if (userNotInFreshList && original.id != userId) {
                        membersList.add(ChatParticipantUIModel(original.id!!, original.name!!, null, true))
                    }
                }
                updateUI()
                if (response is ParticipantUserResponse.IsError) {
                    Snackbar.make(findViewById<RecyclerView>(R.id.recyclVw_membersList), getString(R.string.something_went_wrong), Snackbar.LENGTH_INDEFINITE).show()
                }
            }
        })
    }

    /**
     * Hides the loading dialog, refreshes the rows and shows the empty-state text only when the
     * list has no entries.
     */
    private fun updateUI() {
        progressDialog!!.dismiss()
        membersAdapter.notifyDataSetChanged()
        if (membersList.size > 0) {
            findViewById<TextView>(R.id.txt_noMembers).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.txt_noMembers).visibility = View.VISIBLE
        }
    }

    private fun setActions() {
    }

    private fun setUpUpdateObserver() {
        viewModel.participantUpdateResponse.observe(this, Observer {
            // Success hides the dialog, IsUpdating shows it, and Error shows a snackbar plus the
            // empty-state text. Any other value is ignored.
            if(it == UpdateParticipantResponse.Success){
                saveSuccess()
            }
            else if(it == UpdateParticipantResponse.IsUpdating){
                showSaveProgress()
            }
            else if(it == UpdateParticipantResponse.Error){
                showSaveError()
            }
        })
    }


    private fun displayToolbar() {
        // Enabling home-as-up sends the toolbar arrow through onOptionsItemSelected to
        // closeEditParticipants.
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(getString(R.string.text_participants))
    }


    private fun saveSuccess() {
        progressDialog?.dismiss()
        findViewById<TextView>(R.id.txt_noMembers).visibility = View.GONE
    }

    private fun showSaveProgress() {
        progressDialog?.show()
        findViewById<TextView>(R.id.txt_noMembers).visibility = View.GONE
    }

    private fun showSaveError() {
        progressDialog?.dismiss()
        // LENGTH_INDEFINITE keeps the error message on screen until it is dismissed or replaced.
        Snackbar.make(findViewById<RecyclerView>(R.id.recyclVw_membersList), getString(R.string.something_went_wrong), Snackbar.LENGTH_INDEFINITE).show()
        findViewById<TextView>(R.id.txt_noMembers).visibility = View.VISIBLE
    }

}

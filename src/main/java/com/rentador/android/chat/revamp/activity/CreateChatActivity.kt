/*
 * Runs a screen for creating a group chat. It reads the user id, token and patient id from the
 * launching intent, initializes the view model with them, and builds a CreateChatSession draft
 * that gets its name and participant ids as the user works. Chosen participants come back from
 * CreateChatMembersActivity through onActivityResult, which rebuilds chatParticipants and re-runs
 * updateUI. The create button checks the draft, adds the current user to the participant ids and
 * passes it to the view model. The observer set up in setUpDataObserver then reports success or
 * failure.
 */
package com.rentador.android.chat.revamp.activity

import android.app.Activity
import android.app.ProgressDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.inputmethod.EditorInfo

import client.chat.models.CreateChatSession

import com.rentador.android.chat.CTConstants
import com.rentador.android.chat.R
import com.rentador.android.chat.commons.models.ui.ChatUserUIModel
import com.rentador.android.chat.revamp.adapters.ChatDetailsParticipantsAdapter
import com.rentador.android.chat.revamp.models.ChatParticipantUIModel
import com.rentador.android.chat.revamp.viewmodels.ChatConversationViewModel

import kotlinx.android.synthetic.main.activity_create_chat.*

class CreateChatActivity : AppCompatActivity() {
    // Assigned first thing in onCreate; cancelling the dialog finishes the activity.
    lateinit var progressDialog: ProgressDialog
    var userId: String?=null
    var xToken: String?=null
    var patientId: String?=null
    // Created on first access in onCreate, once the activity exists for
    // ViewModelProviders.of(this).
    internal val viewModel : ChatConversationViewModel by lazy {
        ViewModelProviders.of(this).get(ChatConversationViewModel::class.java)
    }
    // Feeds both the list adapter and the participant ids sent on create, so what is shown is what
    // gets submitted.
    var chatParticipants : MutableList<ChatUserUIModel> = mutableListOf()

    var participantListAdapterDetails : ChatDetailsParticipantsAdapter? = null
    var chat: CreateChatSession? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_chat)

        progressDialog = ProgressDialog(this).apply {
            setMessage(getString(R.string.please_wait))
            isIndeterminate = true
            setOnCancelListener {
                finish()
            }
        }

        progressDialog.show()
        // All three extras are required: the !! in the calls that follow throws if any of them is
        // absent.
        userId = intent.extras.getString(CTConstants.KEY_USERID)
        xToken = intent.extras.getString(CTConstants.KEY_X_TOKEN)
        patientId = intent.extras.getString(CTConstants.KEY_PATIENTID)
        progressDialog.dismiss()

        viewModel.initialize(userId!!,patientId!!,"",xToken!!)

        // Creator is userId, the name and participant list start empty, and the created and
        // updated timestamps are both taken now.
        chat = CreateChatSession(userId!!, "", mutableListOf<String>(), System.currentTimeMillis(), System.currentTimeMillis(), "")

        updateUI()

        setActions()

        // Setup datasource observers
        setUpDataObserver()
    }

    private fun updateUI() {
        val colorPrimary = ContextCompat.getColor(this, R.color.colorPrimary)
        img_circleBg.setImageDrawable(ColorDrawable(colorPrimary))
        membersList.layoutManager = LinearLayoutManager(this)

        displayToolbar()

        // Counts everyone in chatParticipants, including the current user: two picked users plus
        // "You" shows 3.
        txt_membersTitle.text = getString(R.string.text_participants_count, chatParticipants.size)

        // A fresh adapter is built on every call, wrapping the same chatParticipants list.
        participantListAdapterDetails = ChatDetailsParticipantsAdapter(chatParticipants)
        membersList.adapter = participantListAdapterDetails
        participantListAdapterDetails?.notifyDataSetChanged()
    }

    private fun setActions() {
        /** open add participant module */
        lyt_addParticipant.setOnClickListener { addChatParticipants() }

        edt_grpName.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s ?: run {
                    edtLyt_grpName.isErrorEnabled = s!!.isBlank()
                    edtLyt_grpName.error = getString(R.string.please_enter_group_name)

                    return
                }
                // Keeps the draft name in step with typing, trimmed, so "  Team " is stored as
                // "Team".
                chat?.let { chat -> chat.name = s.toString().trim() }

                edtLyt_grpName.isErrorEnabled = false
            }
        })

        // Only IME_ACTION_DONE is consumed; other actions return false so the framework still
        // handles them.
        edt_grpName.setOnEditorActionListener { v, actionId, event ->
            var isConsumed = false

            if (actionId == EditorInfo.IME_ACTION_DONE){
                val grpName = edt_grpName.text.toString().trim()

                if (grpName.isBlank() || grpName == ""){
                    Snackbar.make(edt_grpName, R.string.please_enter_group_name, Snackbar.LENGTH_LONG).show()
                } else {
                    chat?.let { chat -> chat.name = grpName }
                }

                isConsumed = true
            }

            isConsumed

        }

        btn_createChat.setOnClickListener {
            when {
                // Creation needs at least one participant; the list stays empty until a selection
                // comes back from the members screen.
                chat == null || chatParticipants.size < 1 -> {
                    Snackbar.make(edt_grpName, R.string.please_select_users, Snackbar.LENGTH_LONG).show()
                }

                else -> {
                    // Re-reads the field at click time, so the name is current even if no text
                    // event updated the draft.
                    chat?.name = edt_grpName.text.toString().trim()

                    if (chat?.name == null || chat?.name == "") {
                        Snackbar.make(edt_grpName, R.string.please_enter_group_name, Snackbar.LENGTH_LONG).show()
                        edtLyt_grpName.error = getString(R.string.please_enter_group_name)
                        return@setOnClickListener
                    }

                    val participantIds = arrayListOf<String>()
                    // Removes duplicate ids while keeping their order; every participant id must
                    // be non-null.
                    chatParticipants.forEach { if (!participantIds.contains(it.id!!)) participantIds.add(it.id!!)}
                    // Makes sure the creator is included: selected [a, b] with userId u gives [a,
                    // b, u], and u is not added a second time if the selection already held it.
                    if (!participantIds.contains(userId!!)) participantIds.add(userId!!)
                    chat?.participantIds = participantIds

                    viewModel.createChatGroup(chat!!)
                }
            }
        }
    }

    private fun setUpDataObserver() {
        viewModel.groupUpdateResponse.observe(this, ChatGroupUpdateObserver(this))
    }

    // Hides the dialog and shows a snackbar; the activity stays open.
    internal fun showSuccess(){
        hideProgress()
        Snackbar.make(edt_grpName, R.string.new_group_success, Snackbar.LENGTH_LONG).show()
    }

    internal fun showError(){
        hideProgress()
        Snackbar.make(edt_grpName, R.string.new_chat_error, Snackbar.LENGTH_LONG).show()
    }

    internal fun showProgress() = progressDialog.show()

    private fun hideProgress(){
        progressDialog.dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Acts only on a successful result for the request started by addChatParticipants.
        if (requestCode == CTConstants.ADD_USER_REQUEST_CODE && resultCode == Activity.RESULT_OK){
            val selectedUsers : ArrayList<ChatParticipantUIModel>? = data?.extras?.getParcelableArrayList<ChatParticipantUIModel>(CTConstants.KEY_CHAT_PARTICIPANTS)
            // Each returned selection replaces the earlier one completely instead of merging with
            // it.
            chatParticipants.clear()
            selectedUsers?.forEach { participant ->
                val chatParticipant = ChatUserUIModel(participant.id, participant.name, "", false)

                if (!chatParticipants.contains(chatParticipant)) chatParticipants.add(chatParticipant)
            }

            // The current user is added under the "You" label, so they appear in the list and in
            // the count.
            val user = ChatUserUIModel(userId!!, getString(R.string.txt_you), "", false)
            if (!chatParticipants.contains(user)) chatParticipants.add(user)

            updateUI()
        }

        // The superclass receives every result, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                // The toolbar up arrow behaves the same as the back button.
                onBackPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    // Forwards the CREATE_CHAT action and the same user, token and patient ids; the picked users
    // arrive in onActivityResult under ADD_USER_REQUEST_CODE.
    private fun addChatParticipants() = startActivityForResult(Intent(this, CreateChatMembersActivity::class.java).putExtra(CTConstants.KEY_CHAT_ACTION, CTConstants.CREATE_CHAT).putExtra(CTConstants.KEY_USERID, userId).putExtra(CTConstants.KEY_X_TOKEN, xToken).putExtra(CTConstants.KEY_PATIENTID, patientId), CTConstants.ADD_USER_REQUEST_CODE)

    private fun displayToolbar() {
        // Must run before the supportActionBar calls below, which are no-ops while no action bar
        // is set.
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.create)
    }
}

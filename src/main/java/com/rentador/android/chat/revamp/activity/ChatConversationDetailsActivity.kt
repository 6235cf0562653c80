/*
 * Shows one chat conversation's details: a type icon, an editable name, and the participant list,
 * and lets the user rename the chat or open a member editor. onCreate reads ids from the intent
 * extras, initializes the view model, loads the group from the local dao, and builds the screen.
 * updateUI runs again on resume, after a successful rename, and after the member editor returns. A
 * rename goes through viewModel.updateChatGroup, and its outcome arrives on groupUpdateResponse.
 * chatParticipants is one list shared by the adapter, the rename request and the edit result, and
 * every updateUI rebuilds it from chatDialog.
 */
package com.rentador.android.chat.revamp.activity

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
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import client.chat.models.ChatGroupNameAPIModel
import client.chat.models.ChatType

import com.rentador.android.chat.CTConstants
import com.rentador.android.chat.R
import com.rentador.android.chat.commons.models.ui.ChatUserUIModel
import com.rentador.android.chat.revamp.adapters.ChatDetailsParticipantsAdapter
import com.rentador.android.chat.revamp.helpers.ChatListHelper
import com.rentador.android.chat.revamp.models.ChatGroupUIModel
import com.rentador.android.chat.revamp.models.ChatParticipantUIModel
import com.rentador.android.chat.revamp.viewmodels.ChatConversationViewModel
import com.rentador.android.chat.utils.CTUtility

import kotlinx.android.synthetic.main.activity_chat_conversation_details.*

import java.io.Serializable

class ChatConversationDetailsActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before any other use, so showProgress and hideProgress must not run
     * before onCreate.
     */
    lateinit var progressDialog: ProgressDialog

    var chatSessionId: String? = null

    var userId: String? = null
    var xToken: String? = null
    var patientId: String? = null

    var chatDialog: ChatGroupUIModel? = null

    /**
     * The adapter wraps this same instance, so clearing and refilling it here changes what the
     * list shows.
     */
    var chatParticipants: MutableList<ChatUserUIModel> = mutableListOf()
    var participantListAdapterDetails: ChatDetailsParticipantsAdapter? = null
    private var grpNameWatcher: TextWatcher? = null
    /**
     * Read once from the extras. When false, both the add-participant row and the add-people menu
     * item are hidden.
     */
    var canEditParticipants = true

    /**
     * Lazy, so the provider lookup happens on first use rather than during construction.
     */
    internal val viewModel: ChatConversationViewModel by lazy {
        ViewModelProviders.of(this).get(ChatConversationViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_conversation_details)

        progressDialog = ProgressDialog(this)
        progressDialog.setMessage(getString(R.string.please_wait))
        progressDialog.isIndeterminate = true
        // Cancelling the loading dialog closes the whole screen.
        progressDialog.setOnCancelListener {
            finish()
        }
        progressDialog.show()

        // The caller must supply user id, patient id, session id and token, because all four are
        // force-unwrapped when the view model is initialized.
        userId = intent.extras.getString(CTConstants.KEY_USERID)
        xToken = intent.extras.getString(CTConstants.KEY_X_TOKEN)
        patientId = intent.extras.getString(CTConstants.KEY_PATIENTID)
        chatSessionId = intent.extras.getString(CTConstants.KEY_CHAT_SESSIONID)
        // If the flag is absent, editing is allowed.
        canEditParticipants = intent.extras.getBoolean(CTConstants.KEY_CAN_EDIT, true)

        intent.extras.let {
            viewModel.initialize(userId!!, patientId!!, chatSessionId!!, xToken!!)

            // The group is read synchronously from the local dao by session id, and the non-null
            // assertion requires it to be stored already.
            chatDialog = ChatListHelper.convertGroupRoomToGroupUI(
                    viewModel.chatDataBase.ChatGroupDao()
                            .getChatGroupItem(chatSessionId!!)!!
            )
            // onResume follows onCreate and calls updateUI again, so on first start the screen is
            // built twice.
            updateUI()
            progressDialog.dismiss()

            setUpDataObserver()
        }
    }

    private fun updateUI() {
        // The chat type is compared against the enum constant's string form, and anything other
        // than GROUP gets the single-person icon.
        if (chatDialog?.chatType == ChatType.GROUP.toString()) {
            img_chatType.setImageResource(R.drawable.account_group)
        } else {
            img_chatType.setImageResource(R.drawable.account)
        }

        val color = ContextCompat.getColor(this, R.color.colorPrimary)
        val bgShape = ColorDrawable(color)
        img_circleBg.setImageDrawable(bgShape)

        if (!canEditParticipants) {
            lyt_addParticipant.visibility = View.GONE
        }

        // This runs on every updateUI, so any unsaved text in the name field is replaced by the
        // stored name.
        edt_grpName.setText(ChatListHelper.getChatName(this, userId!!, chatDialog!!), TextView.BufferType.EDITABLE)

        membersList.layoutManager = LinearLayoutManager(this)

        displayToolbar()
        /*Participants*/
        chatParticipants.clear()
        // Every participant is appended, even one whose id repeats. Only the first entry with the
        // current user's id is renamed to the localized "you" label, and that rename changes the
        // model object held by chatDialog itself.
        chatDialog?.let { chat ->
            chat.chatParticipants?.forEach {
                if (!chatParticipants.contains(it)) {
                    if (!chatParticipants.any { pat -> pat.id == it.id }) {
                        if (it.id == userId) { //mine
                            it.name = getString(R.string.txt_you)
                        }
                    }
                }
                chatParticipants.add(it)
            }
        }

        // A new adapter is made on each call, but it always wraps the same chatParticipants list.
        participantListAdapterDetails = ChatDetailsParticipantsAdapter(chatParticipants)
        membersList.adapter = participantListAdapterDetails
        participantListAdapterDetails?.notifyDataSetChanged()

        // The empty-state label is shown only when no participants were added.
        txt_no_members.visibility = View.GONE
        if (chatParticipants.isEmpty()) {
            txt_no_members.visibility = View.VISIBLE
        }

        txt_membersTitle.text = getString(R.string.text_participants_count, chatParticipants.size)

        lyt_addParticipant.setOnClickListener {
            editChatParticipants()
        }

        grpNameWatcher?.let { edt_grpName.removeTextChangedListener(it) }
        grpNameWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                //No Action
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                //No Action
            }

            // Typing clears the inline error that a blank-name submission sets.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s == null) {
                    throw NullPointerException()
                }
                edtLyt_grpName.isErrorEnabled = false
            }

        }
        edt_grpName.addTextChangedListener(grpNameWatcher)

        // Only the IME done action is handled and consumed. Any other action returns false so the
        // default handling applies.
        edt_grpName.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    /*Update Name*/
                    val name = edt_grpName.text.toString().trim()
                    CTUtility.dismissKeyBoard(this, edt_grpName)
                    // Blank names are rejected with a snackbar and an inline error. A name equal
                    // to the current one sends nothing: for example, "  Team " trims to "Team",
                    // and if chatDialog's name is already "Team" no request is made.
                    if (!(name == "" || name.isBlank())) {
                        if (name != chatDialog?.name) {
                            val chatGroup = ChatGroupNameAPIModel(chatDialog?.id ?: null, name)
                            // The current participant list is sent along with the new name. The
                            // result is delivered through groupUpdateResponse, not returned here.
                            viewModel.updateChatGroup(chatGroup, chatParticipants)
                        }
                    } else {
                        Snackbar.make(edt_grpName, R.string.please_enter_group_name, Snackbar.LENGTH_LONG).show()
                        edtLyt_grpName.error = getString(R.string.please_enter_group_name)
                    }
                    true
                }
                else -> false
            }
        }
    }

    private fun setUpDataObserver() {
        viewModel.groupUpdateResponse.observe(this, UpdateGroupObserver(this))
    }

    /**
     * After a successful rename, the screen is rebuilt from chatDialog.
     */
    fun showSuccess() {
        hideProgress()

        Snackbar.make(edt_grpName, R.string.changed_group_name, Snackbar.LENGTH_LONG).show()
        updateUI()
    }

    fun showError() {
        hideProgress()
        Snackbar.make(edt_grpName, R.string.something_went_wrong, Snackbar.LENGTH_LONG).show()
    }

    fun showProgress() {
        progressDialog.show()
    }

    private fun hideProgress() {
        progressDialog.dismiss()
    }

    /**
     * The UI is refreshed before the superclass resume runs.
     */
    override fun onResume() {
        updateUI()
        super.onResume()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.conversation_actions_menu, menu)

        // The chat-info action is always hidden on this screen.
        menu!!.findItem(R.id.action_chat_info).isVisible = false

        if (!canEditParticipants) {
            menu.findItem(R.id.action_add_people).isVisible = false
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            R.id.action_add_people -> {
                editChatParticipants()
                // Opens the member editor and then still returns the superclass's result.
                super.onOptionsItemSelected(item)
            }
            else -> super.onOptionsItemSelected(item)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful result from the member editor is handled. Other results fall through
        // to the superclass.
        if (requestCode == CTConstants.EDIT_USER_REQUEST_CODE && resultCode == RESULT_OK) {
            /*Selected participants*/
            val updatedParticipants = data?.extras?.getParcelableArrayList<ChatParticipantUIModel>(CTConstants.KEY_CHAT_PARTICIPANTS)
            chatParticipants.clear()
            updatedParticipants?.forEach {
                // Each returned participant becomes a user model with an empty third field and a
                // false flag. Entries equal to one already added are skipped.
                val chatUser = ChatUserUIModel(it.id, it.name, "", false)

                if (!chatParticipants.contains(chatUser)) {
                    chatParticipants.add(chatUser)
                }
            }

            /*Validate User*/
            if (!chatParticipants.contains(ChatUserUIModel(userId!!, getString(R.string.txt_you), "", false))) {
                // The current user is added under the "you" label unless an equal entry is already
                // present, so the user stays in the list.
                chatParticipants.add(ChatUserUIModel(userId!!, getString(R.string.txt_you), "", false))
            }

            // This copy must happen before updateUI, because updateUI clears chatParticipants and
            // rebuilds it from chatDialog's list.
            chatDialog?.chatParticipants?.clear()
            chatDialog?.chatParticipants?.addAll(chatParticipants)

            updateUI()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun editChatParticipants() {
        // The request code here is the one onActivityResult checks. chatDialog is passed as a
        // Serializable extra together with the caller's ids and token.
        startActivityForResult(
                Intent(this@ChatConversationDetailsActivity, ChatMembersActivity::class.java)
                        .putExtra(CTConstants.KEY_CHAT_ACTION, CTConstants.EDIT_CHAT)
                        .putExtra(CTConstants.KEY_CHAT, chatDialog as Serializable?)
                        .putExtra(CTConstants.KEY_USERID, userId)
                        .putExtra(CTConstants.KEY_X_TOKEN, xToken)
                        .putExtra(CTConstants.KEY_PATIENTID, patientId)
                , CTConstants.EDIT_USER_REQUEST_CODE)
    }

    /**
     * Runs on every updateUI, enabling the up arrow that onOptionsItemSelected maps to
     * onBackPressed.
     */
    private fun displayToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.text_chat_details)
    }
}

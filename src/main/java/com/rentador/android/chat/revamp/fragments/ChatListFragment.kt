/*
 * Shows the chat groups a patient takes part in, drawing the list from a Room-backed LiveData and
 * refreshing it from the network through ChatViewModel. Arguments stored by newInstance are read
 * in onCreateView, and onViewCreated depends on that because it unwraps userId, patientId and
 * xToken with !!. It then wires the views, the adapter, the view model and two observers before
 * asking for a refresh. The database observer filters groups and feeds the adapter, while the
 * response observer only switches progress and error views. A tap opens a conversation and marks
 * it read on the server, a long tap opens a rename dialog, and a menu action starts group
 * creation.
 */
package com.rentador.android.chat.revamp.fragments

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.StrictMode
import android.support.constraint.ConstraintLayout
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.rentador.android.chat.CTConstants
import com.rentador.android.chat.R
import com.rentador.android.chat.retrofit.ServiceGenerator
import com.rentador.android.chat.revamp.activity.ChatConversationActivity
import com.rentador.android.chat.revamp.activity.CreateChatActivity
import com.rentador.android.chat.revamp.adapters.ChatListAdapter
import com.rentador.android.chat.revamp.helpers.ChatListHelper
import com.rentador.android.chat.revamp.models.ChatGroupRoomModel
import com.rentador.android.chat.revamp.models.ChatGroupUIModel
import com.rentador.android.chat.revamp.viewmodels.ChatListResponse
import com.rentador.android.chat.revamp.viewmodels.ChatViewModel
import com.rentador.android.chat.services.ChatService
import com.rentador.android.chat.utils.DateFormatter
import com.rentador.maya.MayaActivity
import com.facebook.stetho.Stetho

import java.util.ArrayList
import java.util.Date
import java.util.HashMap

import kotlinx.android.synthetic.main.fragment_chat_list.*
import kotlinx.android.synthetic.main.fragment_chat_list.view.*

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Serves as its own date formatter and click and long-click listener for ChatListAdapter;
 * initAdapter registers all three.
 */
class ChatListFragment : Fragment(),
    DateFormatter.Formatter,
    ChatListAdapter.OnChatClickListener<ChatGroupUIModel>,
    ChatListAdapter.OnChatLongClickListener<ChatGroupUIModel> {

    /**
     * Assigned in initAdapter from onViewCreated, which the fragment lifecycle runs before
     * onResume reads it.
     */
    private lateinit var chatGroupsAdapter: ChatListAdapter
    private var currentView: View? = null
    /**
     * Lazy, so the ViewModel is fetched on first use and scoped to this fragment, keeping it
     * across configuration changes.
     */
    private val viewModel by lazy { ViewModelProviders.of(this).get(ChatViewModel::class.java) }
    /**
     * userId, patientId and xToken stay null until readBundle fills them from the arguments.
     */
    internal var userId: String? = null
    internal var patientId: String? = null
    /**
     * Keyed by group id, so a later result with the same id replaces the earlier entry.
     */
    private val chatDialogMap: HashMap<String, ChatGroupUIModel> = HashMap()
    internal var xToken: String? = null
    private var isMayaEnabled: Boolean = false

    /**
     * Checks run from most to least recent, so a time from today never falls through to the
     * current-year case. For example, a date this morning shows only the time, yesterday shows the
     * localized "yesterday" text, an earlier date this year shows day and month, and an older one
     * adds the year.
     */
    override fun format(date: Date) =
        when {
            DateFormatter.isToday(date) -> DateFormatter.format(date, DateFormatter.Template.TIME)
            DateFormatter.isYesterday(date) -> getString(R.string.date_header_yesterday)
            DateFormatter.isCurrentYear(date) -> DateFormatter.format(date, DateFormatter.Template.STRING_DAY_MONTH)
            else -> DateFormatter.format(date, DateFormatter.Template.STRING_DAY_MONTH_YEAR)
        }

    override fun onChatClick(chat: ChatGroupUIModel) {
        // userId goes into the intent twice, as the user id and as the sender.
        val intent = Intent(context, ChatConversationActivity::class.java)
            .putExtra(CTConstants.KEY_CHAT_SESSIONID, chat.id)
            .putExtra(CTConstants.KEY_CHAT, chat)
            .putExtra(CTConstants.KEY_USERID, userId)
            .putExtra(CTConstants.KEY_PATIENTID, patientId)
            .putExtra(CTConstants.KEY_FROM_USER, userId)
            .putExtra(CTConstants.KEY_X_TOKEN, xToken)

        // The read-mark is queued asynchronously, and the conversation is started straight after
        // it without waiting for the reply.
        ServiceGenerator
            .instance
            .createService(ChatService::class.java)
            .markAsRead(xToken, chat.id, userId)
            .enqueue(object : Callback<ResponseBody> {
                // The conversation has already been opened by then, so a failure only shows a
                // toast.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Toast.makeText(
                        context,
                        getString(R.string.something_went_wrong),
                        Toast.LENGTH_SHORT
                    ).show()
                }

                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    // On success the stored group row has its unread count set to zero and is
                    // saved through the view model. That change can then reach the list through
                    // the database observer set in setUpChatDBObserver.
                    if (response.isSuccessful || response.code() == 200) {
                        val chatGroupRoom =
                            viewModel.chatDataBase!!.ChatGroupDao().getChatGroupItem(chat.id)!!
                        chatGroupRoom.unreadMessageCount = 0
                        viewModel.updateChatGroup(chatGroupRoom)
                        Log.e("MARK READ", response.toString())
                    }
                }
            })
        // Runs right after enqueue, before either callback fires.
        startActivity(intent)

    }

    /**
     * Builds a rename dialog for the pressed group from a layout inflated without a parent.
     */
    override fun onChatLongClick(chat: ChatGroupUIModel) {
        val builder = AlertDialog.Builder(context)
        val inflater = activity.layoutInflater
        val dialogView = inflater.inflate(R.layout.dialog_change_group_name, null)
        builder.setView(dialogView)

        val editTextGroupName = dialogView.findViewById(R.id.edit_text_group_name) as EditText
        val buttonSave = dialogView.findViewById(R.id.button_save) as Button
        // The dialog is created before the save listener, so the listener can be handed the dialog
        // itself along with the fragment, the name field and the chat.
        val alertDialog = builder.create()
        buttonSave.setOnClickListener(
            ChatListFragmentOnChatLongClickClosure(
                this,
                editTextGroupName,
                chat,
                alertDialog
            )
        )
        alertDialog.show()
    }

    /**
     * With a null bundle every field keeps its default: ids stay null and the Maya card stays
     * hidden, and the !! unwraps in onViewCreated then throw. A present bundle also overwrites the
     * shared CTConstants.URL.
     */
    private fun readBundle(bundle: Bundle?) {
        if (bundle != null) {
            userId = bundle.getString(USER_ID_KEY)
            xToken = bundle.getString(X_TOKEN_KEY)
            patientId = bundle.getString(PATIENT_ID_KEY)
            isMayaEnabled = bundle.getBoolean(IS_MAYA_ENABLED)
            CTConstants.URL = "https://api.healthchat.example/ehealth/"
        }


    }

    /**
     * newInstance puts its values in the arguments Bundle, which the framework keeps when it
     * recreates the fragment; readBundle reads them back with the same keys.
     */
    companion object {
        private const val USER_ID_KEY = "USER_ID"
        private const val PATIENT_ID_KEY = "PATIENT_ID"
        private const val X_TOKEN_KEY = "TOKEN"
        private const val IS_MAYA_ENABLED = "MAYA_ENABLED"
        fun newInstance(
            userId: String,
            patientId: String,
            token: String,
            isMayaEnabled: Boolean
        ): ChatListFragment {
            val args = Bundle()
            args.putString(USER_ID_KEY, userId)
            args.putString(PATIENT_ID_KEY, patientId)
            args.putString(X_TOKEN_KEY, token)
            args.putBoolean(IS_MAYA_ENABLED, isMayaEnabled)
            val fragment = ChatListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Keeps the inflated view in currentView for the progress helpers and the snackbar.
     */
    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        currentView = inflater!!.inflate(R.layout.fragment_chat_list, container, false)
        // permitAll turns off StrictMode's thread checks for the calling thread, which is the main
        // thread, so the relaxed policy lasts beyond this fragment.
        val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
        StrictMode.setThreadPolicy(policy)
        // Arguments are read here so the ids are in place before onViewCreated unwraps them.
        readBundle(arguments)
        return currentView
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        // Order matters. The adapter must exist before the observers can call updateUI. initialize
        // runs before both observers and the refresh, which unwrap viewModel.chatDataBase with !!.
        init()
        setUpActions()
        initAdapter()
        viewModel.initialize(userId!!, patientId!!, xToken!!)
        setUpChatResponseObserver()
        setUpChatDBObserver()
        viewModel.updateChatGroups()

    }

    /**
     * The card is shown or hidden from the flag. Its click listener is attached either way, but a
     * GONE card cannot be tapped.
     */
    private fun setUpActions() {
        if (isMayaEnabled) {
            view.findViewById<ConstraintLayout>(R.id.lyt_mayaCard).visibility =
                View.VISIBLE
        } else {
            view.findViewById<ConstraintLayout>(R.id.lyt_mayaCard).visibility = View.GONE
        }
        view
            .findViewById<ConstraintLayout>(R.id.lyt_mayaCard)
            .setOnClickListener {
                // Opens MayaActivity in caretaker mode, passing userId as the caretaker id.
                startActivity(
                    Intent(
                        context,
                        MayaActivity::class.java
                    ).putExtra("isCaretaker", true)
                        .putExtra("caretaker_id", userId)
                        .putExtra("patient_id", patientId)
                )
            }
    }

    /**
     * A null or empty table shows the empty state. Otherwise a group is kept only if some chat
     * user's participantId equals patientId, and groups with null chatUsers are dropped because
     * the safe call yields null, not true. For example, of three stored groups where only one
     * includes the patient, one row is shown. If none match, updateUI shows the empty state.
     */
    private fun setUpChatDBObserver() {
        viewModel.chatDataBase!!.ChatGroupDao().loadChatGroups().observe(this, Observer {
            if (it != null && it.isNotEmpty()) {
                // Only groups the patient takes part in are shown
                updateUI(it.filter { chatGroup ->
                    chatGroup.chatUsers?.filter { chatUser -> chatUser.participantId == patientId!! }
                        ?.isNotEmpty() == true
                })
            } else {
                showError()
            }
        })
    }

    private fun setUpChatResponseObserver() {
        // Loading and success only toggle the spinner; the list itself comes from the database
        // observer.
        viewModel.chatListResponse.observe(this, Observer {
            when (it) {
                is ChatListResponse.IsLoading -> showProgress()
                is ChatListResponse.Success -> hideProgress()
                is ChatListResponse.Error -> {
                    // The DAO is queried synchronously here. An empty cache gives the full empty
                    // state, while cached data keeps the list and adds the inline error text.
                    if (viewModel.chatDataBase!!.ChatGroupDao().getChatGroups().isEmpty()) {
                        showError()
                    } else {
                        showUpdateError()
                    }
                }
            }
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Reads the created group, serialized under "chatdialog", and stores it by id. Null data
        // throws at the !!.
        if (resultCode == CTConstants.CREATE_GROUP_REQUEST_CODE) {
            val chatRequest = data?.extras
            val chatGroup = chatRequest!!.getSerializable("chatdialog") as ChatGroupUIModel

            chatDialogMap[chatGroup.id] = chatGroup
        }
    }

    /**
     * Any exception from starting CreateChatActivity is printed and shown as a toast, which needs
     * a non-null context.
     */
    fun createNewChat(context: Context?) {
        try {
            val i = Intent(context, CreateChatActivity::class.java)
            i.putExtra(CTConstants.KEY_USERID, userId)
            i.putExtra(CTConstants.KEY_PATIENTID, patientId)
            i.putExtra(CTConstants.KEY_X_TOKEN, xToken)
            i.putExtra("requestCode", CTConstants.CREATE_GROUP_REQUEST_CODE)

            startActivityForResult(i, CTConstants.CREATE_GROUP_REQUEST_CODE)

        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(context, context!!.getString(R.string.new_chat_error), Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Returns true for the create action to consume it; other items go to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem) =
        when (item.itemId) {
            R.id.action_create -> {
                createNewChat(context)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    /**
     * Rebinds the current items, for example after returning from a conversation.
     */
    override fun onResume() {
        super.onResume()
        chatGroupsAdapter.notifyDataSetChanged()
    }

    /**
     * Stetho is set up with defaults for debugging. A swipe only asks for a refresh, and its
     * results arrive through the two observers.
     */
    private fun init() {
        Stetho.initializeWithDefaults(context)
        swipe_refresh.setOnRefreshListener {
            viewModel.updateChatGroups()
        }
    }

    /**
     * The adapter starts with an empty list. Items are added only by updateUI.
     */
    private fun initAdapter() {
        chatGroupsAdapter =
            ChatListAdapter(context, userId!!, ArrayList())
        chatGroupsAdapter.setOnClickListener(this)
        chatGroupsAdapter.setOnLongClickListener(this)
        chatGroupsAdapter.setDatesFormatter(this)
        chatGrpsList.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        chatGrpsList.adapter = chatGroupsAdapter
        chatGrpsList.itemAnimator = DefaultItemAnimator()
        // Nested scrolling is turned off, so the list does not dispatch nested scroll events to an
        // enclosing scrolling parent.
        chatGrpsList.isNestedScrollingEnabled = false
    }


    /**
     * Both progress helpers also hide the inline error text. view and currentView refer to the
     * same inflated layout here.
     */
    private fun hideProgress() {
        view.txt_chatListError.visibility = View.GONE
        currentView!!.progressbar.visibility = View.GONE
    }

    private fun showProgress() {
        view.txt_chatListError.visibility = View.GONE
        currentView!!.progressbar.visibility = View.VISIBLE
    }

    /**
     * Skipped when the fragment is detached. The adapter is cleared before adding items, so
     * repeated database emissions replace rows rather than append them. Exceptions are printed and
     * swallowed.
     */
    private fun updateUI(chatGroups: List<ChatGroupRoomModel>) {
        try {
            if (activity != null) {
                swipe_refresh.isRefreshing = false
                chatGroupsAdapter.clear()
                if (chatGroups.isEmpty())
                    showError()
                else {
                    showChats()
                    val customChatDialogs: List<ChatGroupUIModel> =
                        ChatListHelper.chatGroupRoomListToChatGroupUIList(chatGroups)
                    chatGroupsAdapter.addItems(customChatDialogs)
                    chatGroupsAdapter.notifyDataSetChanged()
                }
                hideProgress()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * With an empty adapter, showError shows the empty state and hides the error text, which the
     * last line then shows again, so both appear together.
     */
    private fun showUpdateError() {
        hideProgress()
        swipe_refresh.isRefreshing = false
        if (chatGroupsAdapter.itemCount == 0) {
            showError()
        }
        view.txt_chatListError.visibility = View.VISIBLE
    }

    /**
     * Hides the whole swipe container, list included; showChats is the only place that makes it
     * visible again.
     */
    private fun showError() {
        hideProgress()
        view.txt_chatListError.visibility = View.GONE
        swipe_refresh.isRefreshing = false
        swipe_refresh.visibility = View.GONE
        view.text_no_groups.text = context.getString(R.string.no_groups_created)
        view.text_no_groups.visibility = View.VISIBLE
        view.img_no_groups.visibility = View.VISIBLE
    }

    /**
     * Undoes showError, making the list visible and hiding the empty-state text and image.
     */
    private fun showChats() {
        try {
            swipe_refresh.isRefreshing = false
            swipe_refresh.visibility = View.VISIBLE
            view.txt_chatListError.visibility = View.GONE
            text_no_groups.visibility = View.GONE
            img_no_groups.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing before onCreateView has stored a view. The snackbar stays until it is dismissed
     * or its retry action is used, and retry asks the view model for a refresh.
     */
    fun displaySnackBar() {
        try {
            if (currentView != null) {
                val snackBar: Snackbar = Snackbar.make(
                    currentView!!,
                    getString(R.string.something_went_wrong),
                    Snackbar.LENGTH_INDEFINITE
                )
                snackBar.setAction(
                    getString(R.string.retry)
                ) { viewModel.updateChatGroups() }
                // Text colors are set by looking up the support design library's own snackbar view
                // ids.
                snackBar.view.findViewById<TextView>(android.support.design.R.id.snackbar_action)
                    .setTextColor(Color.YELLOW)
                snackBar.view.findViewById<TextView>(android.support.design.R.id.snackbar_text)
                    .setTextColor(Color.WHITE)
                snackBar.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}

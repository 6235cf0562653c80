/*
 * Shows a user's contacts in a bottom sheet, with optional chat and phone-call actions.
 * newInstance stores the user id and two flags in the arguments, and onViewCreated reads them to
 * initialize the view model and observe its contacts LiveData. Each wrapper state switches the
 * sheet between three states: a loading indicator, an error message with an image, or the list. On
 * success a new ContactsAdapter is built, and its callbacks lead back here to open a chat, place a
 * call or handle video. The chat and call actions launch activities using the session id and user
 * id that the view model holds.
 */
package com.lanridor.caretaker.dashboard.patients

import android.Manifest
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v4.app.ActivityCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.rentador.android.chat.CTConstants
import com.rentador.android.chat.revamp.activity.ChatConversationActivity
import com.rentador.android.chat.revamp.activity.ChatListActivity
import com.lanridor.caretaker.R

import kotlinx.android.synthetic.main.bottomsheet_contact_page.view.*

class ContactsFragment : BottomSheetDialogFragment() {

    // These argument keys are shared by newInstance, onViewCreated and showResults. A value must
    // be read back under the same key it was written with.
    companion object {
        const val USER_ID_KEY = "USER_ID_KEY_CONTACTS"
        const val IS_CHAT_ENABLED_KEY = "IS_CHAT_ENABLED"
        const val IS_CARETAKER_CALL_ENABLED = "IS_CARETAKER_CALL_ENABLED"
        /**
         * onViewCreated asserts that arguments are non-null, so the fragment must be created
         * through this method. The bundle also survives fragment recreation.
         */
        fun newInstance(
            userId: String,
            isChatEnabled: Boolean,
            isCaretakerCallEnabled: Boolean
        ): ContactsFragment {
            val fragment = ContactsFragment()
            val bundle = Bundle()
            bundle.putString(USER_ID_KEY, userId)
            bundle.putBoolean(IS_CHAT_ENABLED_KEY, isChatEnabled)
            bundle.putBoolean(IS_CARETAKER_CALL_ENABLED, isCaretakerCallEnabled)
            fragment.arguments = bundle
            return fragment
        }
    }

    // ViewModelProviders scopes the view model to this fragment, so the same instance is returned
    // across configuration changes. It is created lazily, on first access.
    private val viewModel: ContactsViewModel by lazy {
        ViewModelProviders.of(this)
            .get(ContactsViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.bottomsheet_contact_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The list is laid out vertically. The adapter is attached only later, when a Success
        // state arrives.
        this.view!!.contact_recycler_view.layoutManager = LinearLayoutManager(activity)

        // An empty bundle means no settings were passed. The view model is then told to report an
        // error, and no observer is registered in this branch.
        if(arguments!!.isEmpty()){
            viewModel.initializationError()
        }else{
            viewModel.initialize(arguments!!.getString(USER_ID_KEY))
            subscribeToContacts()
            // getBoolean returns false for a missing key, so the chat group header appears only
            // when the flag was stored as true. For example, newInstance(id, true, false) shows
            // it.
            if(arguments?.getBoolean(IS_CHAT_ENABLED_KEY) != false) {
                setUpChatGroups()
            }
        }
    }

    private fun subscribeToContacts() {
        // With the fragment as lifecycle owner, updates arrive only while it is started, and the
        // observer is dropped on destroy. Null values are ignored.
        viewModel.getContacts().observe(this, Observer {
            it?.let { it ->
                when (it) {
                    is ContactLiveDataWrapper.Success -> showResults(it.list)
                    is ContactLiveDataWrapper.Error -> showError(it.message)
                    is ContactLiveDataWrapper.IsLoading -> showLoader(it.message)
                }
            }
        })
    }

    // In the loading state the list and error image are hidden and the message and progress
    // indicator are shown.
    private fun showLoader(message: String){
        view!!.contact_recycler_view.visibility = View.GONE
        view!!.contact_base_home_textview.text = message
        view!!.contact_base_home_textview.visibility = View.VISIBLE
        view!!.contact_base_error_imageview.visibility = View.GONE
        view!!.contact_base_error_imageview.setImageResource(R.drawable.ic_cloud_off_black_24dp)
        view!!.contact_base_contentLoading.show()
        view!!.contact_base_contentLoading.visibility = View.VISIBLE
    }

    // A new adapter is built on every Success, replacing the previous one. The loader, text and
    // error image are hidden first.
    private fun showResults(list: List<UserModel>) {
        view!!.contact_base_contentLoading.hide()
        view!!.contact_base_home_textview.visibility = View.GONE
        view!!.contact_base_error_imageview.visibility = View.GONE
        view!!.contact_recycler_view.visibility = View.VISIBLE

        // The != false test treats a null arguments bundle as enabled and a missing key as
        // disabled. Each row passes a string to the call and video handlers and a UserModel to the
        // chat handler.
        view!!.contact_recycler_view.adapter = ContactsAdapter(
            list,
            arguments?.getBoolean(IS_CHAT_ENABLED_KEY) != false,
            { it -> startCall(it) },
            { it -> chatWithContact(it) },
            { it -> onVideoCallActionClicked(it) },
            arguments?.getBoolean(IS_CARETAKER_CALL_ENABLED) != false
        )
        view!!.contact_recycler_view.isNestedScrollingEnabled = false
    }

    // This mirrors showLoader, but it shows the cloud-off image and hides the progress indicator.
    private fun showError(error: String) {
        view!!.contact_recycler_view.visibility = View.GONE
        view!!.contact_base_home_textview.text =error
        view!!.contact_base_home_textview.visibility = View.VISIBLE
        view!!.contact_base_error_imageview.visibility = View.VISIBLE
        view!!.contact_base_error_imageview.setImageResource(R.drawable.ic_cloud_off_black_24dp)
        view!!.contact_base_contentLoading.hide()
    }

    // Opens a single chat, keyed by the contact's chat_id, passing the session id as token and the
    // user id. The patient id is blank and editing is off. Nothing happens if either session value
    // is null.
    private fun chatWithContact(userModel: UserModel) {
        val sessionId = viewModel.session.id
        val userId = viewModel.session.userId
        if (sessionId != null && userId != null) {
            val chatIntent =
                Intent(this.context, ChatConversationActivity::class.java).putExtra(
                    CTConstants.KEY_CHAT_SESSIONID,
                    userModel.chat_id
                )
                    .putExtra(
                        CTConstants.KEY_USERID,
                        userId
                    )
                    .putExtra(CTConstants.KEY_PATIENTID, "")
                    .putExtra(
                        CTConstants.KEY_X_TOKEN,
                        sessionId
                    )
                    .putExtra(CTConstants.KEY_CAN_EDIT, false)

            startActivity(chatIntent)
        }
    }
    // Reveals the chat group header and wires its button to open the chat list for the view
    // model's patientId. The session id and user id are passed as they are.
    private fun setUpChatGroups() {

        view!!.group_header.visibility = View.VISIBLE
        view!!.imageButton_chat_group.setOnClickListener {
            val sessionId = viewModel.session.id
            val userId = viewModel.session.userId
            val intent = Intent(activity, ChatListActivity::class.java).putExtra(
                CTConstants.KEY_X_TOKEN,
                sessionId
            ).putExtra(CTConstants.KEY_USERID, userId).putExtra(
                CTConstants.KEY_PATIENTID,
                viewModel.patientId
            )
            startActivity(intent)
        }

    }

    // Dials the number directly with ACTION_CALL. Without CALL_PHONE, this call only requests the
    // permission (request code 1) and does not dial. A later tap dials once the permission has
    // been granted.
    private fun startCall(mobilenumber: String) {
        val PERMISSION_ALL = 1
        val PERMISSIONS = arrayOf(Manifest.permission.CALL_PHONE)

        if (!hasPermissions(activity, *PERMISSIONS)) {
            ActivityCompat.requestPermissions(activity!!, PERMISSIONS, PERMISSION_ALL)
        } else {
            val intent = Intent(Intent.ACTION_CALL)
            intent.data = Uri.parse("tel:" + mobilenumber)
            // CALL_PHONE is checked again right before launch, because ACTION_CALL needs that
            // permission when the activity starts.
            if (ActivityCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.CALL_PHONE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                startActivity(intent)
            }
        }
    }

    private fun onVideoCallActionClicked(patientId: String) {
    }

    /**
     * Check if all permissions are granted
     * @param context: caller context
     * @param permissions: Array of permission Strings
     * @return true if all permissions are granted or context is null, false if at least one permission is not granted
     */
    fun hasPermissions(context: Context?, vararg permissions: String): Boolean {
        // The method returns false at the first permission that is not granted. An empty
        // permissions list also yields true.
        if (context != null) {
            for (permission in permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
        }
        return true
    }
}

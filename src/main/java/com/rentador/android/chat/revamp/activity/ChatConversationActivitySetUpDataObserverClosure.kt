/*
 * Observes ChatGroupResponse states for ChatConversationActivity and drives its screen from them.
 * Loading shows the progress dialog. Success saves the group through the view model, stores its UI
 * form in the shared chat field and then calls init. Error dismisses the dialog and shows a
 * snackbar that closes the activity when it goes away.
 */
package com.rentador.android.chat.revamp.activity

import android.arch.lifecycle.Observer
import android.support.design.widget.Snackbar
import android.support.v7.widget.Toolbar

import com.rentador.android.chat.R
import com.rentador.android.chat.revamp.helpers.ChatListHelper
import com.rentador.android.chat.revamp.viewmodels.ChatGroupResponse

internal class ChatConversationActivitySetUpDataObserverClosure(private val activity: ChatConversationActivity) : Observer<ChatGroupResponse> {
    override fun onChanged(response: ChatGroupResponse?) {
        // A null response matches no branch, so nothing happens.
        when (response) {
            is ChatGroupResponse.Success -> {
                activity.viewModel.insertOrUpdate(response.chatGrp)
                // The shared chat field is set before activity.init() runs.
                ChatConversationActivity.chat = ChatListHelper.convertGroupRoomToGroupUI(response.chatGrp)
                activity.init()
            }
            is ChatGroupResponse.IsLoading -> {
                activity.progressDialog.show()
            }
            is ChatGroupResponse.Error -> {
                activity.progressDialog.dismiss()
                // Close the screen once the error message is gone
                Snackbar.make(activity.findViewById<Toolbar>(R.id.toolbar), activity.getString(R.string.something_went_wrong), Snackbar.LENGTH_LONG).addCallback(object : Snackbar.Callback() {
                    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                        // onDismissed fires for every way the snackbar leaves, such as timeout,
                        // swipe or replacement, so the activity finishes in each of these cases.
                        activity.finish()
                    }
                }).show()
            }
        }
    }
}

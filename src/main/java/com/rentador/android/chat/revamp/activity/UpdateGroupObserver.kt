/*
 * Reacts to group-update state changes for ChatConversationDetailsActivity by showing progress,
 * success or error on it. On success it stores the returned group through the activity's view
 * model, then rebuilds the activity's chatDialog from the stored group before showing success.
 */
package com.rentador.android.chat.revamp.activity

import android.arch.lifecycle.Observer

import com.rentador.android.chat.revamp.helpers.ChatListHelper
import com.rentador.android.chat.revamp.viewmodels.ChatConversationViewModel

import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

internal class UpdateGroupObserver (val activity: ChatConversationDetailsActivity) : Observer<ChatConversationViewModel.UpdateGroupResponse> {
    override fun onChanged(response: ChatConversationViewModel.UpdateGroupResponse?) {
        // A null response matches none of the branches, so nothing happens.
        if (response is ChatConversationViewModel.UpdateGroupResponse.IsUpdating) {
            activity.showProgress()
        } else if (response is ChatConversationViewModel.UpdateGroupResponse.Success) {
            // Runs on the UI dispatcher so the activity's views and fields are touched on the main
            // thread.
            launch(UI) {
                activity.viewModel.insertOrUpdate(response.chatGroup)
                // Needs the activity's chatSessionId to be set and a stored group to exist for it,
                // since both are force-unwrapped.
                activity.chatDialog = ChatListHelper.convertGroupRoomToGroupUI(activity.viewModel.chatDataBase.ChatGroupDao().getChatGroupItem(activity.chatSessionId!!)!!)
                activity.showSuccess()
            }
        } else if (response is ChatConversationViewModel.UpdateGroupResponse.Error) {
            activity.showError()
        }
    }
}

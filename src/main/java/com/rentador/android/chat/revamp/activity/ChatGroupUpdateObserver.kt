/*
 * Drives the owning CreateChatActivity from the group-update states the view model emits. An
 * updating state shows progress and an error state shows an error. A success state stores the
 * returned group, then opens ChatConversationActivity for it and closes the creating screen. A
 * null value or any other state is ignored.
 */
package com.rentador.android.chat.revamp.activity

import android.arch.lifecycle.Observer
import android.content.Intent

import com.rentador.android.chat.CTConstants
import com.rentador.android.chat.revamp.viewmodels.ChatConversationViewModel

import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

class ChatGroupUpdateObserver(private val activity : CreateChatActivity) : Observer<ChatConversationViewModel.UpdateGroupResponse> {

    override fun onChanged(response: ChatConversationViewModel.UpdateGroupResponse?) {
        if(response is ChatConversationViewModel.UpdateGroupResponse.IsUpdating) {
            activity.showProgress()
        } else if (response is ChatConversationViewModel.UpdateGroupResponse.Success){
            val intent = Intent(activity, ChatConversationActivity::class.java)
            // The coroutine runs on the UI dispatcher, so the store, the success message,
            // navigation and finish all run on the main thread in that order.
            launch(UI) {
                activity.viewModel.insertOrUpdate(response.chatGroup)
                activity.showSuccess()
                // The new group's id becomes the session id, and userId is sent both as the user
                // and as the sender.
                intent.putExtra(CTConstants.KEY_CHAT_SESSIONID, response.chatGroup.id)
                        .putExtra(CTConstants.KEY_USERID, activity.userId)
                        .putExtra(CTConstants.KEY_PATIENTID, activity.patientId)
                        .putExtra(CTConstants.KEY_FROM_USER, activity.userId)
                        .putExtra(CTConstants.KEY_X_TOKEN, activity.xToken)
                activity.startActivity(intent)
                activity.finish()
            }
        } else if(response is ChatConversationViewModel.UpdateGroupResponse.Error) {
            activity.showError()
        }
    }
}

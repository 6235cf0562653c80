/*
 * Click handler for the rename-group dialog. It checks the typed name and copies it into the UI
 * model and into a new ChatSession. It then sends that session through ChatService.updateSession
 * with the fragment's xToken and closes the dialog without waiting. The server's answer is
 * reported only as a toast from the Retrofit callback.
 */
package com.rentador.android.chat.revamp.fragments

import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.Toast

import com.rentador.android.chat.R
import client.chat.models.ChatSession
import com.rentador.android.chat.retrofit.ServiceGenerator
import com.rentador.android.chat.revamp.models.ChatGroupUIModel
import com.rentador.android.chat.services.ChatService

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class ChatListFragmentOnChatLongClickClosure(
  private val fragment: ChatListFragment,
  private val editTextGroupName: EditText,
  private val chat: ChatGroupUIModel,
  private val alertDialog: AlertDialog
) : View.OnClickListener {

  override fun onClick(view: View?) {
    // A missing or empty name keeps the dialog open and only shows a toast.
    if (editTextGroupName.text == null || editTextGroupName.text.toString().length <= 0) {
      Toast.makeText(fragment.context, fragment.getString(R.string.invalid_group_name), Toast.LENGTH_SHORT).show()
    } else {
      // The UI model takes the new name before the server answers, so it keeps that name even if
      // the update fails.
      chat.name = editTextGroupName.text.toString()
      Log.e("CHAT GROUP ", chat.toString())

      // Only name, id and ownerId are filled in below; every other field keeps these constructor
      // values, and a null ownerId is sent as an empty string.
      val chatSession = ChatSession(0, 0, "", "", false, "", true, "", "", "", "", "")
      chatSession.name = editTextGroupName.text.toString()
      chatSession.id = chat.id
      chatSession.ownerId = chat.ownerId ?: ""

      ServiceGenerator.instance.createService(ChatService::class.java).updateSession(
        fragment.xToken, chatSession
      ).enqueue(object : Callback<ChatSession> {

        override fun onFailure(call: Call<ChatSession>, t: Throwable) {
          Toast.makeText(fragment.context, fragment.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
        }

        override fun onResponse(call: Call<ChatSession>, response: Response<ChatSession>) {
          if (!response.isSuccessful && response.code() != 200) {
            Toast.makeText(fragment.context, fragment.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
          } else {
            Toast.makeText(fragment.context, fragment.getString(R.string.completed), Toast.LENGTH_SHORT).show()
            Log.e("ROOM NAME UPDATED", response.toString())
          }
        }

      })
      alertDialog.dismiss()
    }
  }

}

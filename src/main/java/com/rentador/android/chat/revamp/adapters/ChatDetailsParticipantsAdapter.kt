/*
 * Each bind reads the participant at the row's position from the list passed in, so the row count
 * always equals that list's size; the adapter has no call that changes the list.
 */
package com.rentador.android.chat.revamp.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.rentador.android.chat.R
import com.rentador.android.chat.commons.models.ui.ChatUserUIModel

/** The read-only rows of a chat's participants: an initial and a name each. */
class ChatDetailsParticipantsAdapter(private val chatParticipants: List<ChatUserUIModel>)
    : RecyclerView.Adapter<ChatDetailsParticipantsAdapter.ParticipantViewHolder>() {

    override fun getItemCount() = chatParticipants.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ParticipantViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_chat_participant, parent, false))

    override fun onBindViewHolder(holder: ParticipantViewHolder, position: Int) {
        // A null name becomes "", so both text views show blank text rather than the word null.
        val name = chatParticipants[position].name.orEmpty()
        holder.name.text = name
        // For "ann" this gives "A"; for an empty name take(1) gives "", so the initial is blank
        // too.
        holder.letter.text = name.take(1).uppercase()
    }

    /**
     * The two views are found once when the holder is made, and each bind then reuses them.
     */
    class ParticipantViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val letter: TextView = itemView.findViewById(R.id.txt_participantLetter)
        val name: TextView = itemView.findViewById(R.id.txt_participantName)
    }
}

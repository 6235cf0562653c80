/*
 * Binds the same participant rows as the other adapter but raises no callback: a tap on the row or
 * the checkbox only flips the participant's selected flag in the model. The adapter holds the very
 * list it was given, so the caller sees selections through its own references, and
 * getSelectedMembers collects the flagged entries on demand.
 */
package com.rentador.android.chat.revamp.adapters

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.rentador.android.chat.R
import com.rentador.android.chat.revamp.models.ChatParticipantUIModel
import com.rentador.android.chat.utils.CTUtility
import java.util.ArrayList

class CreateChatMembersAdapter(var chatParticipants: ArrayList<ChatParticipantUIModel>)
    : RecyclerView.Adapter<CreateChatMembersAdapter.ChatMemberViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatMemberViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_member, parent, false)
        return ChatMemberViewHolder(v)
    }

    /**
     * The avatar color is picked at random on each bind, and the name must be non-empty for
     * first() to succeed.
     */
    override fun onBindViewHolder(holder: ChatMemberViewHolder, position: Int) {
        val user = chatParticipants[position]

        holder.txtMemberName.text = user.name

        val alphaValue = 64
        val color = CTUtility.getRandomColor()
        holder.txtMemberLetter.text = user.name.first().toString()
        holder.txtMemberLetter.setTextColor(color.color)

        // set alpha value
        color.alpha = alphaValue
        // Alpha 64 of 255 leaves the background circle about a quarter opaque; the letter keeps
        // the color read before the change.
        holder.imgMemberAvatarBG.setImageDrawable(color)

        holder.txtMemberType.text = user.type

        // detach the recycled holder's listener so it doesn't fire for the previous user
        holder.ckBxMemberSelected.setOnCheckedChangeListener(null)
        // This runs while no listener is attached, so binding never changes the model.
        holder.ckBxMemberSelected.isChecked = user.selected

        // performClick toggles the checkbox, which runs the listener below, so row taps and
        // checkbox taps share one path.
        holder.card.setOnClickListener {
            holder.ckBxMemberSelected.performClick()
        }

        // Selection is kept only in the model object; the view holder is reused and keeps no state
        // of its own.
        holder.ckBxMemberSelected.setOnCheckedChangeListener { _, isChecked ->
            user.selected = isChecked
        }
    }

    /**
     * Returns a new list of the same objects in list order, empty if none are selected.
     */
    fun getSelectedMembers(): ArrayList<ChatParticipantUIModel> {
        val selectedMembers = ArrayList<ChatParticipantUIModel>()
        for (chatParticipantUIModel in chatParticipants) {
            if (chatParticipantUIModel.selected) {
                selectedMembers.add(chatParticipantUIModel)
            }
        }

        return selectedMembers
    }

    override fun getItemCount(): Int {
        return chatParticipants.size
    }

    inner class ChatMemberViewHolder(v: View) : RecyclerView.ViewHolder(v)  {
        val card: ConstraintLayout = v.findViewById(R.id.lyt_chatMember)
        val imgMemberAvatarBG: ImageView = v.findViewById(R.id.img_memberAvatarBG)
        val txtMemberLetter: TextView = v.findViewById(R.id.txt_memberAvatarLetter)
        val txtMemberName: TextView = v.findViewById(R.id.txt_memberName)
        val txtMemberType: TextView = v.findViewById(R.id.txt_memberType)
        val ckBxMemberSelected: CheckBox = v.findViewById(R.id.ckB_memberSelection)
    }
}

/*
 * Shows chat participants as checkable rows and keeps each participant's selection in its own
 * model object. onBindViewHolder fills a row and wires it so that any tap toggles the checkbox,
 * writes the new state to the model and tells the registered listener. getSelectedMembers reads
 * that state back from the same list.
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

class ChatMembersAdapter(var chatParticipants: ArrayList<ChatParticipantUIModel>)
    : RecyclerView.Adapter<ChatMembersAdapter.ChatMemberViewHolder>() {

    /**
     * This is optional; while it is null, checkbox changes still update the model but no one is
     * told.
     */
    private var onParticipantClickListener: OnParticipantClickListener<ChatParticipantUIModel>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatMemberViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_member, parent, false)
        return ChatMemberViewHolder(v)
    }

    fun setOnClickListener(listener: OnParticipantClickListener<ChatParticipantUIModel>) {
        onParticipantClickListener = listener
    }

    /**
     * A new random color is drawn on every bind, so a row's avatar color can change when the row
     * is scrolled away and bound again.
     */
    override fun onBindViewHolder(holder: ChatMemberViewHolder, position: Int) {
        val user = chatParticipants[position]

        holder.txtMemberName.text = user.name

        val alphaValue = 64
        val color = CTUtility.getRandomColor()
        // first() throws on an empty name, so every participant needs a non-empty name.
        holder.txtMemberLetter.text = user.name.first().toString()
        holder.txtMemberLetter.setTextColor(color.color)

        // set alpha value
        color.alpha = alphaValue
        // The background gets alpha 64 of 255, about a quarter opaque, while the letter's color
        // was read before that change.
        holder.imgMemberAvatarBG.setImageDrawable(color)

        holder.txtMemberType.text = user.type

        // detach the recycled holder's listener so it doesn't fire for the previous user
        holder.ckBxMemberSelected.setOnCheckedChangeListener(null)
        // With no listener attached, restoring the model's state here neither writes back to the
        // model nor calls onParticipantClick.
        holder.ckBxMemberSelected.isChecked = user.selected

        // A tap on the card goes through the checkbox, so row taps and checkbox taps take the
        // single path below.
        holder.card.setOnClickListener {
            holder.ckBxMemberSelected.performClick()
        }

        holder.ckBxMemberSelected.setOnCheckedChangeListener { _, isChecked ->
            user.selected = isChecked
            // notify the listener of the change
            onParticipantClickListener?.onParticipantClick(user)
        }
    }

    /**
     * Returns a new list holding the same model objects, in adapter order; it is empty when
     * nothing is selected.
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

    interface OnParticipantClickListener<in user : ChatParticipantUIModel> {
        fun onParticipantClick(user : ChatParticipantUIModel)
    }
}

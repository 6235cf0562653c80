/*
 * Each bind reads one ChatGroupUIModel and asks ChatListHelper for its title and member text as
 * seen by userId. The icon, unread badge and time come straight from the model's fields. Listeners
 * and the date formatter are set after construction. The adapter keeps the caller's own list and
 * edits it in place.
 */
package com.rentador.android.chat.revamp.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import client.chat.models.ChatType
import com.rentador.android.chat.R
import com.rentador.android.chat.revamp.helpers.ChatListHelper
import com.rentador.android.chat.revamp.models.ChatGroupUIModel
import com.rentador.android.chat.utils.DateFormatter

import java.util.Date

/**
 * The rows of the chat list: each chat's name and members as ChatListHelper gives them for the
 * user, a group or person icon, its unread count and the time of its last message. A tap and a
 * long tap go to their listeners.
 */
class ChatListAdapter(
        private val context: Context?,
        private val userId: String,
        private val chats: ArrayList<ChatGroupUIModel>
) : RecyclerView.Adapter<ChatListAdapter.ChatViewHolder>() {

    /**
     * Read when a row is tapped, not when it is bound, so a listener set after binding still
     * applies to rows already on screen.
     */
    private var onChatClickListener: OnChatClickListener<ChatGroupUIModel>? = null
    private var onChatLongClickListener: OnChatLongClickListener<ChatGroupUIModel>? = null
    /**
     * Read at bind time, so rows bound before it is set keep blank times until they are bound
     * again.
     */
    private var datesFormatter: DateFormatter.Formatter? = null

    interface OnChatClickListener<CHAT> {
        fun onChatClick(chat: CHAT)
    }

    interface OnChatLongClickListener<CHAT> {
        fun onChatLongClick(chat: CHAT)
    }

    fun setOnClickListener(listener: OnChatClickListener<ChatGroupUIModel>) {
        onChatClickListener = listener
    }

    fun setOnLongClickListener(listener: OnChatLongClickListener<ChatGroupUIModel>) {
        onChatLongClickListener = listener
    }

    /** Writes the last message's time; without one the time stays blank. */
    fun setDatesFormatter(formatter: DateFormatter.Formatter) {
        datesFormatter = formatter
    }

    /**
     * Empties the list the caller passed in and sends the RecyclerView no change notice, so rows
     * on screen stay as they were until a notify call is made on this adapter.
     */
    fun clear() {
        chats.clear()
    }

    /**
     * Appends to the caller's list; like clear, it sends no change notice.
     */
    fun addItems(items: List<ChatGroupUIModel>) {
        chats.addAll(items)
    }

    override fun getItemCount() = chats.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ChatViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_chat_group, parent, false))

    override fun onBindViewHolder(holder: ChatViewHolder, position: Int) {
        val chat = chats[position]
        // A null context from the constructor falls back to the row's own context, so the helper
        // always gets one.
        val context = context ?: holder.itemView.context
        holder.name.text = ChatListHelper.getChatName(context, userId, chat)
        val description = ChatListHelper.getChatDesc(userId, chat)
        holder.description.text = description
        // GONE rather than INVISIBLE, so a chat with no description takes no space for that line.
        holder.description.visibility = if (description.isEmpty()) View.GONE else View.VISIBLE
        // Any chatType other than the GROUP name, null included, shows the single-person icon.
        holder.icon.setImageResource(if (chat.chatType == ChatType.GROUP.toString()) R.drawable.account_group else R.drawable.account)
        // A null count counts as 0. A count of 3 shows "3", while 0 or less hides the badge.
        val unread = chat.unreadMessagesCount ?: 0
        holder.unreadCount.text = unread.toString()
        holder.unreadCount.visibility = if (unread > 0) View.VISIBLE else View.GONE
        // A null time becomes 0, and any value that is not positive leaves the time blank. Other
        // values are read as milliseconds since the epoch.
        val lastMessageOn = chat.lastMessageOn ?: 0
        holder.date.text = if (lastMessageOn > 0) datesFormatter?.format(Date(lastMessageOn)) else ""
        holder.itemView.setOnClickListener { onChatClickListener?.onChatClick(chat) }
        holder.itemView.setOnLongClickListener {
            onChatLongClickListener?.onChatLongClick(chat)
            // The long press counts as handled only when a listener is set; otherwise false leaves
            // it to the system.
            onChatLongClickListener != null
        }
    }

    class ChatViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.img_chatIcon)
        val name: TextView = itemView.findViewById(R.id.txt_chatName)
        val description: TextView = itemView.findViewById(R.id.txt_chatDescription)
        val date: TextView = itemView.findViewById(R.id.txt_chatDate)
        val unreadCount: TextView = itemView.findViewById(R.id.txt_chatUnreadCount)
    }
}

package com.rentador.android.chat.messages

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.rentador.android.chat.commons.MediaLoader
import com.rentador.android.chat.commons.models.ICustomMessage

/**
 * The rows of a conversation, newest first: the holders come from MessageHolders, one's own
 * messages told apart by the sender id. A tap opens a message, a long tap selects it when selection
 * is on (a tap then selects further ones), and scrolling to the oldest rows asks for more.
 */
class MessageListAdapter<MESSAGE : ICustomMessage>(
        private val senderId: String,
        private val holders: MessageHolders,
        private val mediaLoader: MediaLoader?,
        private val webViewClickListener: WebViewClickListener?
) : RecyclerView.Adapter<MessageHolders.BaseMessageViewHolder<MESSAGE>>() {

    private val items = ArrayList<MESSAGE>()
    private val selectedIds = HashSet<String>()
    private var selectionListener: SelectionListener? = null
    private var loadMoreListener: OnLoadMoreListener? = null
    private var onMessageClickListener: OnMessageClickListener<MESSAGE>? = null
    private var layoutManager: RecyclerView.LayoutManager? = null
    private var style: MessageListStyle? = null

    interface OnMessageClickListener<MESSAGE : ICustomMessage> {
        fun onMessageClick(message: MESSAGE)
    }

    /** Told when the file of a message is tapped in its web view. */
    interface WebViewClickListener {
        fun onWebViewClicked(message: ICustomMessage?)
    }

    interface SelectionListener {
        fun onSelectionChanged(count: Int)
    }

    interface OnLoadMoreListener {
        fun onLoadMore(page: Int, totalItemsCount: Int)
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = holders.getViewType(items[position], senderId)

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageHolders.BaseMessageViewHolder<MESSAGE> =
            (holders.createViewHolder(parent, viewType) as MessageHolders.BaseMessageViewHolder<MESSAGE>).also {
                it.mediaLoader = mediaLoader
                it.style = style
                it.outgoing = viewType < 0
            }

    override fun onBindViewHolder(holder: MessageHolders.BaseMessageViewHolder<MESSAGE>, position: Int) {
        val message = items[position]
        holder.onBind(message)
        holder.itemView.isSelected = message.id in selectedIds
        holder.itemView.setOnClickListener {
            if (selectedIds.isNotEmpty()) toggleSelection(message) else onMessageClickListener?.onMessageClick(message)
        }
        holder.itemView.setOnLongClickListener {
            selectionListener?.let { toggleSelection(message) } != null
        }
        (holder as? MessageHolders.FileMessageViewHolder<*>)?.webViewCover?.setOnClickListener {
            webViewClickListener?.onWebViewClicked(message)
        }
    }

    /** Puts a new message at the top (the newest end), scrolling to it when asked. */
    fun addToStart(message: MESSAGE, scroll: Boolean) {
        items.add(0, message)
        notifyItemInserted(0)
        if (scroll) layoutManager?.scrollToPosition(0)
    }

    /** Adds older messages after the ones shown; reverse turns the given order around first. */
    fun addToEnd(messages: List<MESSAGE>, reverse: Boolean) {
        val older = if (reverse) messages.reversed() else messages
        val start = items.size
        items.addAll(older)
        notifyItemRangeInserted(start, older.size)
    }

    fun clear() {
        items.clear()
        selectedIds.clear()
        notifyDataSetChanged()
    }

    fun enableSelectionMode(selectionListener: SelectionListener) {
        this.selectionListener = selectionListener
    }

    fun setLoadMoreListener(loadMoreListener: OnLoadMoreListener) {
        this.loadMoreListener = loadMoreListener
    }

    fun setOnMessageClickListener(onMessageClickListener: OnMessageClickListener<MESSAGE>) {
        this.onMessageClickListener = onMessageClickListener
    }

    fun setLayoutManager(layoutManager: RecyclerView.LayoutManager) {
        this.layoutManager = layoutManager
    }

    fun setStyle(style: MessageListStyle?) {
        this.style = style
    }

    internal fun onLoadMore(page: Int, totalItemsCount: Int) {
        loadMoreListener?.onLoadMore(page, totalItemsCount)
    }

    private fun toggleSelection(message: MESSAGE) {
        if (!selectedIds.remove(message.id)) selectedIds.add(message.id)
        notifyItemChanged(items.indexOf(message))
        selectionListener?.onSelectionChanged(selectedIds.size)
    }
}

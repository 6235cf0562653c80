/*
 * A RecyclerView subclass for chat messages that accepts only a MessageListAdapter and sets up its
 * layout manager, item animator, style and scroll listener when attached. The two constructors
 * that take attributes parse a MessageListStyle from them; the one-argument constructor leaves the
 * style null. The typed setAdapter builds a fresh layout manager, shares that instance with the
 * adapter and a scroll listener, then hands the adapter to RecyclerView through super.
 */
package com.rentador.android.chat.messages

import android.content.Context
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet

import com.rentador.android.chat.adapters.WrapContentLinearLayoutManager
import com.rentador.android.chat.commons.models.ICustomMessage

class MessageList : RecyclerView {

    /**
     * Stays null when the view is built with only a Context; whatever value it holds is passed to
     * the adapter in setAdapter.
     */
    private var messageListStyle: MessageListStyle? = null

    //----------------------------------------------------------------------------------------------

    private fun parseStyle(context: Context, attrs: AttributeSet?) {
        messageListStyle = MessageListStyle.parse(context, attrs!!)
    }

    //----------------------------------------------------------------------------------------------

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        parseStyle(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        parseStyle(context, attrs)
    }

    //----------------------------------------------------------------------------------------------


    override fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        // Rejects any adapter set through the generic RecyclerView signature, including Kotlin's
        // adapter property; the typed overloads below reach RecyclerView through super.setAdapter
        // instead.
        throw IllegalArgumentException("You can't set adapter to ChatMessagesList. Use #setAdapter(MessageListAdapter) instead.")
    }

    //----------------------------------------------------------------------------------------------


    fun <MESSAGE : ICustomMessage> setAdapter(adapter: MessageListAdapter<MESSAGE>) {
        // Passes true for reverseLayout, so callers that want a normal top-to-bottom order must
        // use the two-argument overload.
        this.setAdapter(adapter, true)
    }

    fun <MESSAGE : ICustomMessage> setAdapter(adapter: MessageListAdapter<MESSAGE>, reverseLayout: Boolean) {
        /*
         * Setup {@link DefaultItemAnimator}
         */
        val defaultItemAnimator = DefaultItemAnimator()
        // With change animations off, items updated through notifyItemChanged are rebound in place
        // instead of cross-fading.
        defaultItemAnimator.supportsChangeAnimations = false
        /*
         * Set LayoutManager
         */
        val layoutManager = WrapContentLinearLayoutManager(context)
        layoutManager.reverseLayout = reverseLayout

        this.itemAnimator = defaultItemAnimator
        this.layoutManager = layoutManager

        // The adapter and the scroll listener receive the same layout manager instance that was
        // just set on this view.
        adapter.setLayoutManager(layoutManager)
        adapter.setStyle(messageListStyle)

        // Each call adds another listener; listeners from earlier calls stay registered.
        addOnScrollListener(RecyclerViewScrollMoreListener(layoutManager, adapter))
        /*
         * Set Adapter
         */
        super.setAdapter(adapter)


    }

}

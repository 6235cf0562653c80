package com.rentador.android.chat.messages

import android.content.Context
import android.support.annotation.ColorInt
import android.support.v4.content.ContextCompat
import android.util.AttributeSet

import com.rentador.android.chat.R

/** The colours of a message list: the bubbles of others' messages and of one's own. */
class MessageListStyle(@ColorInt val incomingBubbleColor: Int, @ColorInt val outcomingBubbleColor: Int) {

    companion object {
        /** The list's style: the chat colours of the app's resources. */
        fun parse(context: Context, attrs: AttributeSet): MessageListStyle =
                MessageListStyle(ContextCompat.getColor(context, R.color.chat_incoming_bubble),
                        ContextCompat.getColor(context, R.color.chat_outcoming_bubble))
    }
}

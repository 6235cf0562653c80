/*
 * Inflates its layout into itself, so that layout must hold the ids looked up below. The send
 * button's state follows the text after every edit. Either listener may stay unset, in which case
 * the taps on its button do nothing.
 */
package com.rentador.android.chat.messages

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout

import com.rentador.android.chat.R

/**
 * The box under a conversation: a text field, a button that asks for an attachment and a send
 * button that works once the text is not blank. A sent text that the listener takes is cleared.
 */
class InputMessage @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    interface InputListener {
        fun onSubmit(input: CharSequence?): Boolean
    }

    interface AttachmentsListener {
        fun onAddAttachments()
    }

    private var inputListener: InputListener? = null
    private var attachmentsListener: AttachmentsListener? = null
    private val messageInput: EditText
    private val sendButton: Button

    init {
        View.inflate(context, R.layout.view_chat_message_input, this)
        messageInput = findViewById(R.id.messageInput)
        sendButton = findViewById(R.id.messageSendButton)
        // Starts off because the field starts empty and the watcher runs only on a change.
        sendButton.isEnabled = false
        messageInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Blank is empty or whitespace only, so "  " keeps the button off.
                sendButton.isEnabled = !s.isNullOrBlank()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        sendButton.setOnClickListener {
            // Only a true answer clears the field; false, or no listener, keeps the text for
            // another try. Clearing triggers the watcher, which turns the button off again.
            if (inputListener?.onSubmit(messageInput.text) == true) messageInput.setText("")
        }
        findViewById<Button>(R.id.attachmentButton).setOnClickListener { attachmentsListener?.onAddAttachments() }
    }

    fun setInputListener(inputListener: InputListener) {
        this.inputListener = inputListener
    }

    fun setAttachmentsListener(attachmentsListener: AttachmentsListener) {
        this.attachmentsListener = attachmentsListener
    }
}

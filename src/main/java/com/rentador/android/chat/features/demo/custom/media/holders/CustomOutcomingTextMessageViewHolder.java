/*
 * Shows an outgoing text message whose time label also carries the message status, put in front of
 * the time the base holder writes.
 */
package com.rentador.android.chat.features.demo.custom.media.holders;

import android.view.View;

import com.rentador.android.chat.commons.models.ui.ChatMessageUIModel;
import com.rentador.android.chat.messages.MessageHolders;

public class CustomOutcomingTextMessageViewHolder
        extends MessageHolders.OutcomingTextMessageViewHolder<ChatMessageUIModel> {

    public CustomOutcomingTextMessageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBind(ChatMessageUIModel message) {
        super.onBind(message);
        // This must run after super.onBind has set time, or the prefix would be overwritten; a
        // status "s" and time "t" end up as "s t".
        time.setText(message.getStatus() + " " + time.getText());
    }
}

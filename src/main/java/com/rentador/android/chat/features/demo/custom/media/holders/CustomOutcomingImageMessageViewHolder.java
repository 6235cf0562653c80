/*
 * Shows an outgoing image message whose time label also carries the message status, put in front
 * of the time the base holder writes.
 */
package com.rentador.android.chat.features.demo.custom.media.holders;

import android.view.View;

import com.rentador.android.chat.commons.models.ui.ChatMessageUIModel;
import com.rentador.android.chat.messages.MessageHolders;

public class CustomOutcomingImageMessageViewHolder
        extends MessageHolders.OutcomingImageMessageViewHolder<ChatMessageUIModel> {

    public CustomOutcomingImageMessageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBind(ChatMessageUIModel message) {
        super.onBind(message);

        // This must follow super.onBind, which fills time first; a status "s" and time "t" end up
        // as "s t".
        time.setText(message.getStatus() + " " + time.getText());
    }
}

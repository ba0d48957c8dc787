/*
 * Declares the common shape of a chat-item row binding: optional references to the root layout,
 * the chat bubble and the message text, plus the ChatItem the row shows. Subclasses supply
 * setChatItem, which stores the item and arranges for the views to be refreshed.
 */
package com.taldavo.sdk.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.taldavo.sdk.entity.visit.ChatItem;

public abstract class ChatItemBaseBinding extends ViewDataBinding {

    @Nullable
    public final ConstraintLayout rootLayout;
    @Nullable
    public final LinearLayout chatBubble;
    @Nullable
    public final TextView messageText;
    // variables
    protected ChatItem mChatItem;

    /**
     * Passes the root and local field count to ViewDataBinding and keeps each view exactly as
     * given, so any of them may be null.
     */
    public ChatItemBaseBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , @Nullable ConstraintLayout rootLayout
        , @Nullable LinearLayout chatBubble
        , @Nullable TextView messageText
        ) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.chatBubble = chatBubble;
        this.messageText = messageText;
    }

    public abstract void setChatItem(@Nullable ChatItem chatItem);
}

/*
 * Declares the common shape of a chat-item row that also shows a time: optional references to the
 * root layout, the chat bubble, the time text and the message text, plus the ChatItem bound to
 * them. Subclasses supply setChatItem to store the item and refresh the views.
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

public abstract class TimedChatItemBaseBinding extends ViewDataBinding {

    @Nullable
    public final ConstraintLayout rootLayout;
    @Nullable
    public final LinearLayout chatBubble;
    @Nullable
    public final TextView timeText;
    @Nullable
    public final TextView messageText;
    // variables
    protected ChatItem mChatItem;

    /**
     * Passes the root and local field count to ViewDataBinding and stores each of the four views
     * as given, null included.
     */
    public TimedChatItemBaseBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , @Nullable ConstraintLayout rootLayout
        , @Nullable LinearLayout chatBubble
        , @Nullable TextView timeText
        , @Nullable TextView messageText
        ) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.chatBubble = chatBubble;
        this.timeText = timeText;
        this.messageText = messageText;
    }

    public abstract void setChatItem(@Nullable ChatItem chatItem);
}

/*
 * Abstract binding for a chat message with a timestamp. It holds the root layout, the bubble
 * container, the time and message text views, and the bound ChatItem. ChatTimeBindingImpl fills
 * both text views from the item; the container is only located.
 */
package com.taldavo.sdk.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.taldavo.sdk.entity.visit.ChatItem;

public abstract class ChatTimeBinding extends ViewDataBinding {
    public final ConstraintLayout root;
    public final LinearLayout chatBubble;
    public final TextView timeText;
    public final TextView messageText;

    protected ChatItem chatItem;

    public ChatTimeBinding(Object bindingComponent, View root, int localFildCount, ConstraintLayout root1, LinearLayout chatBubble, TextView timeText,
                           TextView messageText) {
        super(bindingComponent, root, localFildCount);
        this.root = root1;
        this.chatBubble = chatBubble;
        this.timeText = timeText;
        this.messageText = messageText;
    }

    public abstract void setChatItem(ChatItem chatItem);
}

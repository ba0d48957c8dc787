/*
 * Abstract binding for a chat bubble layout. It exposes the root, the bubble container and the
 * message text view as final fields and holds the bound ChatItem. ChatBubbleBindingImpl supplies
 * these views from the inflated layout and pushes the item's decoded message into the text view.
 */
package com.taldavo.sdk.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.taldavo.sdk.entity.visit.ChatItem;

public abstract class ChatBubbleBinding extends ViewDataBinding {
    public final ConstraintLayout root;
    public final LinearLayout chatBubble;
    public final TextView messageText;

    protected ChatItem chatItem;

    public ChatBubbleBinding(Object bindingComponent, View root, int localFildCount, ConstraintLayout root1, LinearLayout chatBubble,
                             TextView messageText) {
        super(bindingComponent, root, localFildCount);
        this.root = root1;
        this.chatBubble = chatBubble;
        this.messageText = messageText;
    }

    public abstract void setChatItem(ChatItem chatItem);
}

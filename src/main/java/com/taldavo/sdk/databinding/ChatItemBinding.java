/*
 * Abstract binding for a chat item row that holds its root layout, two image views, a header text
 * view and a message text view, plus the bound ChatItem. ChatItemBindingImpl locates these views
 * in the layout but writes only the decoded message. The header and images are left for callers to
 * fill through the public fields.
 */
package com.taldavo.sdk.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.taldavo.sdk.entity.visit.ChatItem;

public abstract class ChatItemBinding extends ViewDataBinding {
    public final ConstraintLayout root;
    public final ImageView avatarImage;

    public final TextView headerText;
    public final TextView messageText;
    public final ImageView chatImage;

    protected ChatItem chatItem;

    public ChatItemBinding(Object bindingComponent, View root, int localFildCount, ConstraintLayout root1, ImageView avatarImage, TextView headerText,
                           TextView messageText, ImageView chatImage) {
        super(bindingComponent, root, localFildCount);
        this.root = root1;
        this.avatarImage = avatarImage;
        this.headerText = headerText;
        this.messageText = messageText;
        this.chatImage = chatImage;
    }

    public abstract void setChatItem(ChatItem chatItem);
}

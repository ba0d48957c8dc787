/*
 * Abstract binding for a label row that exposes its LinearLayout container and label text view.
 * The constructor does not set chatItem, which stays null until a subclass's setChatItem assigns
 * it.
 */
package com.taldavo.sdk.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.taldavo.sdk.entity.visit.ChatItem;

public abstract class ChatItemLabelBinding extends ViewDataBinding {
    public final LinearLayout labelLayout;
    public final TextView labelText;
    protected ChatItem chatItem;

    public ChatItemLabelBinding(Object bindingComponent, View root, int localFildCount, LinearLayout labelLayout, TextView labelText) {
        super(bindingComponent, root, localFildCount);
        this.labelLayout = labelLayout;
        this.labelText = labelText;
    }

    public abstract void setChatItem(ChatItem chatItem);
}

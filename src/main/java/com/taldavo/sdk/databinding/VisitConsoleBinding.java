/*
 * Abstract binding for the visit console screen. It exposes the end-visit button, the header icon
 * and texts, the countdown status text, the chat list, the message input and the send button as
 * final fields, and it holds the VideoVisitViewModel they are bound to. VisitConsoleBindingImpl
 * locates each view in the inflated layout, passes them through this constructor, and drives them
 * from the model's LiveData in its executeBindings.
 */
package com.taldavo.sdk.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.taldavo.sdk.internal.conference.viewmodel.VideoVisitViewModel;

/**
 * Data bound visit console binding.
 */
public abstract class VisitConsoleBinding extends ViewDataBinding {

    public final AppCompatButton endVisitButton;
    public final ConstraintLayout rootLayout;
    public final View buttonBar;
    public final RecyclerView chatItemsList;
    public final EditText messageInput;
    public final LinearLayout chatInputBar;

    public final ImageView iconView;
    public final TextView nameView;
    public final TextView detailView;
    public final ImageButton sendButton;
    public final TextView statusView;
    public final TextView titleView;

    /**
     * Set only through setModel. While it is null, the implementation clears the end-visit click
     * listener and gives the views their default values.
     */
    protected VideoVisitViewModel model;

    /**
     * localFildCount tells the base class how many observable fields the subclass may register;
     * the implementation passes 4, one for each LiveData it watches.
     */
    public VisitConsoleBinding(Object bindingComponent, View root, int localFildCount, AppCompatButton endVisitButton, ConstraintLayout rootLayout,
                               View buttonBar, RecyclerView chatItemsList, EditText messageInput, LinearLayout chatInputBar, ImageView iconView,
                               TextView nameView, TextView detailView, ImageButton sendButton, TextView statusView, TextView titleView) {
        super(bindingComponent, root, localFildCount);
        this.endVisitButton = endVisitButton;
        this.rootLayout = rootLayout;
        this.buttonBar = buttonBar;
        this.chatItemsList = chatItemsList;
        this.messageInput = messageInput;
        this.chatInputBar = chatInputBar;
        this.iconView = iconView;
        this.nameView = nameView;
        this.detailView = detailView;
        this.sendButton = sendButton;
        this.statusView = statusView;
        this.titleView = titleView;
    }

    public abstract void setModel(VideoVisitViewModel model);
}

package com.taldavo.sdk.internal.ui.chat;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taldavo.sdk.entity.visit.ChatItem;

/**
 * Base Chat ViewHolder class
 */
public abstract class BaseChatViewHolder<T> extends RecyclerView.ViewHolder {

    /**
     * Subclasses pass their binding root as itemView. Holders are reused, so bind must refresh
     * every view from the given item.
     */
    public BaseChatViewHolder(final View itemView) {
        super(itemView);
    }

    /**
     * Binds the data to the view.
     */
    public abstract void bind(final ChatItem chatItem);
}

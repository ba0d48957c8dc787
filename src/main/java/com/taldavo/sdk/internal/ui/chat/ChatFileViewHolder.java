/*
 * Shows one ChatItem in a RecyclerView row through a TimedChatItemBaseBinding; bind sets the item
 * and calls executePendingBindings so a recycled row updates immediately.
 */
package com.taldavo.sdk.internal.ui.chat;

import com.taldavo.sdk.databinding.TimedChatItemBaseBinding;
import com.taldavo.sdk.entity.visit.ChatItem;

public class ChatFileViewHolder extends BaseChatViewHolder<ChatItem> {

    final TimedChatItemBaseBinding binding;

    public ChatFileViewHolder(TimedChatItemBaseBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    @Override
    public void bind(final ChatItem chatItem) {
        binding.setChatItem(chatItem);
        binding.executePendingBindings();
    }

}

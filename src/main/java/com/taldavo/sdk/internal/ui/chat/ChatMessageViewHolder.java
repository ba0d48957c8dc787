/*
 * Shows one ChatItem in a RecyclerView row through a ChatItemBinding; bind sets the item and calls
 * executePendingBindings so a recycled row updates immediately.
 */
package com.taldavo.sdk.internal.ui.chat;

import com.taldavo.sdk.databinding.ChatItemBinding;
import com.taldavo.sdk.entity.visit.ChatItem;

public class ChatMessageViewHolder extends BaseChatViewHolder<ChatItem> {

    final ChatItemBinding binding;

    public ChatMessageViewHolder(ChatItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    @Override
    public void bind(final ChatItem item) {
        binding.setChatItem(item);
        binding.executePendingBindings();
    }

}

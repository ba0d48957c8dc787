/*
 * Shows one ChatItem in a RecyclerView row through a ChatBubbleBinding; bind sets the item and
 * calls executePendingBindings so a recycled row updates immediately.
 */
package com.taldavo.sdk.internal.ui.chat;

import com.taldavo.sdk.databinding.ChatBubbleBinding;
import com.taldavo.sdk.entity.visit.ChatItem;

public class ChatSystemViewHolder extends BaseChatViewHolder<ChatItem> {

    final ChatBubbleBinding binding;

    public ChatSystemViewHolder(ChatBubbleBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    @Override
    public void bind(final ChatItem chatItem) {
        binding.setChatItem(chatItem);
        binding.executePendingBindings();
    }

}

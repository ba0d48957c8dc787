/*
 * Shows one ChatItem in a RecyclerView row through a ChatItemLabelBinding; bind sets the item and
 * calls executePendingBindings so a recycled row updates immediately.
 */
package com.taldavo.sdk.internal.ui.chat;

import com.taldavo.sdk.databinding.ChatItemLabelBinding;
import com.taldavo.sdk.entity.visit.ChatItem;

public class ChatStatusViewHolder extends BaseChatViewHolder<ChatItem> {

    final ChatItemLabelBinding binding;

    public ChatStatusViewHolder(ChatItemLabelBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    @Override
    public void bind(final ChatItem chatItem) {
        binding.setChatItem(chatItem);
        binding.executePendingBindings();
    }

}

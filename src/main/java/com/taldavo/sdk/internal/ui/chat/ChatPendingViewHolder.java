/*
 * Shows one ChatItem in a RecyclerView row through a ChatItemBaseBinding; bind sets the item and
 * calls executePendingBindings so a recycled row updates immediately.
 */
package com.taldavo.sdk.internal.ui.chat;

import com.taldavo.sdk.databinding.ChatItemBaseBinding;
import com.taldavo.sdk.entity.visit.ChatItem;

public class ChatPendingViewHolder extends BaseChatViewHolder<ChatItem> {

    final ChatItemBaseBinding binding;

    public ChatPendingViewHolder(ChatItemBaseBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    @Override
    public void bind(final ChatItem chatItem) {
        binding.setChatItem(chatItem);
        binding.executePendingBindings();
    }

}

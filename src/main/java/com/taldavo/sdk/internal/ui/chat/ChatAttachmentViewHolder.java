/*
 * Shows one ChatItem in a RecyclerView row through a ChatTimeBinding; bind sets the item and calls
 * executePendingBindings so a recycled row updates immediately.
 */
package com.taldavo.sdk.internal.ui.chat;

import com.taldavo.sdk.databinding.ChatTimeBinding;
import com.taldavo.sdk.entity.visit.ChatItem;

public class ChatAttachmentViewHolder extends BaseChatViewHolder<ChatItem> {
    
    final ChatTimeBinding binding;
    
    public ChatAttachmentViewHolder(ChatTimeBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
    
    @Override
    public void bind(final ChatItem item) {
        binding.setChatItem(item);
        binding.executePendingBindings();
    }
    
}

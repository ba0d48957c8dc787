/*
 * Feeds chat items into a RecyclerView and picks a layout and holder for each item from its sender
 * and the item after it. appendItems grows one backing list in ordinal order and notifies the
 * view. getItemViewType reads each item together with its successor, so an append can change the
 * layout of the item that used to be last; that is why appendItems also marks that item changed.
 * Item ordinals double as stable ids, and onCreateViewHolder turns each numeric view type into a
 * binding and holder that bindChatItem fills.
 */
package com.taldavo.sdk.internal.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.taldavo.sdk.R;
import com.taldavo.sdk.databinding.ChatBubbleBinding;
import com.taldavo.sdk.databinding.ChatItemLabelBinding;
import com.taldavo.sdk.databinding.TimedChatItemBaseBinding;
import com.taldavo.sdk.databinding.ChatItemBaseBinding;
import com.taldavo.sdk.databinding.ChatItemBinding;
import com.taldavo.sdk.databinding.ChatTimeBinding;
import com.taldavo.sdk.entity.visit.ChatItem;
import com.taldavo.sdk.internal.ui.chat.ChatAttachmentViewHolder;
import com.taldavo.sdk.internal.ui.chat.ChatFileViewHolder;
import com.taldavo.sdk.internal.ui.chat.ChatMessageViewHolder;
import com.taldavo.sdk.internal.ui.chat.ChatPendingViewHolder;
import com.taldavo.sdk.internal.ui.chat.ChatStatusViewHolder;
import com.taldavo.sdk.internal.ui.chat.ChatSystemViewHolder;
import com.taldavo.sdk.internal.ui.chat.BaseChatViewHolder;

import java.util.List;

/**
 * Maps chat messages by type to the appropriate view holder. A message followed by another one
 * from the same sender uses the "previous" layout of its side.
 */
public class ChatAdapter extends RecyclerView.Adapter<BaseChatViewHolder<ChatItem>> {

    /**
     * Backing list, null until the first appendItems call. That call adopts the caller's list
     * object itself, so later appends add to that same object.
     */
    private List<ChatItem> items;

    public ChatAdapter() {
        super();
        // Stable ids come from getItemId, which returns each item's ordinal, so RecyclerView can
        // match holders to items across inserts and change notifications.
        setHasStableIds(true);
    }

    public void appendItems(List<ChatItem> incomingItems) {
        if (this.items == null) {
            this.items = incomingItems;
            notifyItemRangeInserted(0, this.items.size());
        } else if (incomingItems != null && !incomingItems.isEmpty()) {
            final int originalSize = items.size();
            // Ordinal of the current last item, or -1 for an empty list so that any non-negative
            // ordinal passes the filter.
            final long lastOrdinal = originalSize > 0 ? items.get(originalSize - 1).getOrdinal() : -1;
            //we only support appending to the end of the list
            for (ChatItem item : incomingItems) {
                // Each incoming item is compared with the ordinal read before the loop, not with
                // the item just added. Example: the list ends at ordinal 7 and the incoming
                // ordinals are 5, 8 and 9, so 8 and 9 are appended and 5 is dropped.
                if (item.getOrdinal() > lastOrdinal) {
                    this.items.add(item);
                }
            }
            // Reports only the items that passed the filter; if none passed, the count is zero.
            notifyItemRangeInserted(originalSize, this.items.size() - originalSize);
            // The former last item has a successor now, which can change its layout.
            if (originalSize > 0 && this.items.size() > originalSize) {
                notifyItemChanged(originalSize - 1);
            }
        }
    }

    @NonNull @Override
    public BaseChatViewHolder<ChatItem> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseChatViewHolder<ChatItem> holder;
        // Each case must match a value produced by getItemViewType; 600 and any other value fall
        // through to the system layout.
        switch (viewType) {
            case 100: {
                final ChatItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.awsdk_recycler_view_chat_item_header, parent, false);
                holder = new ChatMessageViewHolder(binding);
                break;
            }
            case 200: {
                final TimedChatItemBaseBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.awsdk_recycler_view_chat_item_them,
                                                             parent, false);
                holder = new ChatFileViewHolder(binding);
                break;
            }
            case 300: {
                final ChatItemBaseBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.awsdk_recycler_view_chat_item_them_previous,
                                                        parent, false);
                holder = new ChatPendingViewHolder(binding);
                break;
            }
            case 400: {
                final ChatTimeBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.awsdk_recycler_view_chat_item_me, parent, false);
                holder = new ChatAttachmentViewHolder(binding);
                break;
            }
            case 500: {
                final ChatBubbleBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.awsdk_recycler_view_chat_item_me_previous,
                                                      parent, false);
                holder = new ChatSystemViewHolder(binding);
                break;
            }
            default: {
                final ChatItemLabelBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.awsdk_recycler_view_chat_item_system,
                                                         parent, false);
                holder = new ChatStatusViewHolder(binding);
                break;
            }
        }

        return holder;
    }

    public void bindChatItem(BaseChatViewHolder<ChatItem> holder, int position) {
        ChatItem item = items.get(position);
        holder.bind(item);
    }

    @Override public void onBindViewHolder(@NonNull BaseChatViewHolder<ChatItem> holder, int position) {
        bindChatItem(holder, position);
    }

    @Override public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override public long getItemId(int position) {
        return items.get(position).getOrdinal();
    }

    @Override public int getItemViewType(int position) {
        // 100 provider enter header, 600 other admin messages, 400/500 own messages, 200/300 others' messages
        int viewType;
        final ChatItem item = items.get(position);
        ChatItem nextItem = null;
        // The last item has no successor, so nextItem stays null, isSameSender reports false and
        // the item gets 400 or 200.
        if (position + 1 < items.size()) {
            nextItem = items.get(position + 1);
        }
        // ADMIN items never use sender grouping: ProviderEnter messages get 100 and all others
        // 600.
        if ("ADMIN".equals(item.getUserType())) {
            viewType = "ProviderEnter".equals(item.getMessageType()) ? 100 : 600;
        } else {
            if (item.isSelf()) {
                // Example: two consecutive own messages with the same user type and full name give
                // 500 for the first and 400 for the second, since only the first has a matching
                // successor.
                if (isSameSender(item, nextItem)) {
                    viewType = 500;
                } else {
                    viewType = 400;
                }
            } else {
                if (isSameSender(item, nextItem)) {
                    viewType = 300;
                } else {
                    viewType = 200;
                }
            }
        }
        return viewType;
    }

    private boolean isSameSender(ChatItem item1, ChatItem item2) {
        // Same sender means equal user type and equal full name; a null item on either side yields
        // false.
        return item1 != null && item2 != null && item1.getUserType().equals(item2.getUserType()) && item1.getFullName().equals(item2.getFullName());
    }
}

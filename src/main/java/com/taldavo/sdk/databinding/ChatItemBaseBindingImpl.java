/*
 * Shows one ChatItem's decoded message in messageText. setChatItem, or setVariable with
 * BR.chatItem, stores the item, sets a dirty bit and requests a rebind. executeBindings later
 * takes the dirty bits and writes the text. hasPendingBindings reports any bits still waiting.
 */
package com.taldavo.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.taldavo.sdk.BR;
import com.taldavo.sdk.R;
import com.taldavo.sdk.entity.visit.ChatItem;

public class ChatItemBaseBindingImpl extends ChatItemBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    @NonNull
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.awsdk_chatItem_chatBubble, 2);
    }

    /**
     * Bit 0x1 means a new ChatItem and bit 0x2 a full invalidation; -1 sets every bit, so the
     * binding counts as pending from the start.
     */
    private long mDirtyFlags = -1L;

    public ChatItemBaseBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    private ChatItemBaseBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[0]
                , (LinearLayout) bindings[2]
                , (TextView) bindings[1]
                );
        this.rootLayout.setTag(null);
        this.messageText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because the local field count passed up is 0, so no observable fields are
        // watched.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.chatItem == variableId) {
            setChatItem((ChatItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setChatItem(@Nullable ChatItem ChatItem) {
        this.mChatItem = ChatItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.chatItem);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags under one lock means a setChatItem that arrives during
        // this pass sets a fresh bit and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field declarations
        String chatItemDecodedMessage = null;
        // variable declarations
        ChatItem chatItem = mChatItem;

            // Mask 0x3 matches either a new item or a full invalidation; with a null item the text
            // stays null, which clears the message view.
            if ((dirtyFlags & 0x3L) != 0) {

                if (chatItem != null) {
                    // read chatItem.decodedMessage
                    chatItemDecodedMessage = chatItem.getDecodedMessage();
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {

                    TextViewBindingAdapter.setText(this.messageText, chatItemDecodedMessage);
            }
    }
}

/*
 * Binds a ChatItem to the chat bubble layout. setChatItem stores the item and sets dirty bit 0x1,
 * and invalidateAll sets bit 0x2. executeBindings, which the data binding framework runs later,
 * copies the item's decoded message into messageText whenever either bit is set. The dirty word is
 * read and cleared under the object's lock, so a setter on another thread cannot lose its change
 * between the read and the reset.
 */
package com.taldavo.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.taldavo.sdk.BindingVariables;
import com.taldavo.sdk.R;
import com.taldavo.sdk.entity.visit.ChatItem;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class ChatBubbleBindingImpl extends ChatBubbleBinding {

    private static final IncludedLayouts sBindingComponent = null;
    /**
     * Maps the bubble container's view id to slot 2 of the array built by mapBindings; the
     * constructor's casts show that slots 0 and 1 are the root and the message text view.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.awsdk_chatItem_chatBubble, 2);
    }

    /**
     * Bit 0x1 means the chat item changed and bit 0x2 means rebind everything; the constructor's
     * invalidateAll replaces the initial -1 with 0x2.
     */
    private long mDirtyFlags = -1;

    public ChatBubbleBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, ChatBubbleBindingImpl.sBindingComponent, sViewsWithIds));
    }
    private ChatBubbleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] objects) {
        super(bindingComponent, root, 0, (ConstraintLayout) objects[0], (LinearLayout) objects[2], (TextView) objects[1]);
        this.root.setTag(null);
        messageText.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void setChatItem(ChatItem chatItem) {
        this.chatItem = chatItem;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariables.chatItem);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        String chatItemValueMessage = null;
        com.taldavo.sdk.entity.visit.ChatItem chatItem = this.chatItem;

        // Mask 0x3 covers both bits, so this section also runs for a null item, and the text view
        // is then set to a null message.
        if ((dirtyFlags & 0x3L) != 0) {

            if (chatItem != null) {
                chatItemValueMessage = chatItem.getDecodedMessage();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(messageText, chatItemValueMessage);
        }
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
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object object) {
        boolean variableSet = true;
        if (BindingVariables.chatItem == variableId) {
            setChatItem((ChatItem) object);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}

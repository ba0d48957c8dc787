/*
 * Binds a ChatItem to the chat item row. setChatItem stores the item and sets dirty bit 0x1, and
 * invalidateAll sets bit 0x2. executeBindings, run by the data binding framework, copies the
 * item's decoded message into messageText when either bit is set. Only messageText is bound;
 * avatarImage, headerText and chatImage are only located and handed to the base class.
 */
package com.taldavo.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.taldavo.sdk.BindingVariables;
import com.taldavo.sdk.R;
import com.taldavo.sdk.entity.visit.ChatItem;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class ChatItemBindingImpl extends ChatItemBinding {

    private static final IncludedLayouts sBindingComponent = null;
    /**
     * Three views are found by id and placed at slots 2, 3 and 4 of the five-slot array from
     * mapBindings. The constructor casts slot 2 to avatarImage, slot 3 to chatImage and slot 4 to
     * headerText, so changing an index here must be matched there.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.awsdk_chat_item_background, 2);
        sViewsWithIds.put(R.id.awsdk_chat_item_image, 3);
        sViewsWithIds.put(R.id.awsdk_chat_item_header1, 4);
    }

    private long mDirtyFlags = -1;

    public ChatItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, ChatItemBindingImpl.sBindingComponent, sViewsWithIds));
    }

    private ChatItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] objects) {
        super(bindingComponent, root, 0, (ConstraintLayout) objects[0], (ImageView) objects[2], (TextView) objects[4], (TextView) objects[1],
              (ImageView) objects[3]);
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
            // Taking and zeroing the flags in one synchronized block means a setChatItem racing
            // with this call either lands in this pass or leaves a fresh bit for the next one.
            mDirtyFlags = 0L;
        }
        String chatItemValueMessage = null;

        ChatItem chatItem = this.chatItem;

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
        // No observable fields are registered (the local field count is 0), so no field change
        // ever requests a rebind.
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

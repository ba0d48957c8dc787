/*
 * Binds a ChatItem to a label row, putting its decoded message into labelText. The item is stored
 * through setChatItem or setVariable, a dirty bit is set and a rebind requested. executeBindings
 * then clears the bits and applies the text.
 */
package com.taldavo.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.taldavo.sdk.BR;
import com.taldavo.sdk.entity.visit.ChatItem;

public class ChatItemLabelBindingImpl extends ChatItemLabelBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * No view is looked up by id here, so mapBindings fills both slots, 0 for the label layout and
     * 1 for the label text.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds = null;

    /**
     * 0x1 marks a changed item and 0x2 a full refresh; the initial -1 leaves every bit set until
     * the first pass.
     */
    private long mDirtyFlags = -1L;

    public ChatItemLabelBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includes, viewsWithIds));
    }

    private ChatItemLabelBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[0]
                , (TextView) bindings[1]
                );
        // Clears the tags of the held views and records this binding on the root before the first
        // pass is scheduled.
        this.labelLayout.setTag(null);
        this.labelText.setTag(null);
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
        // Nothing is observed, since the local field count is 0, so field changes never trigger a
        // rebind.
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
        // The item goes into the chatItem field declared on ChatItemLabelBinding, which
        // executeBindings reads below.
        this.chatItem = ChatItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.chatItem);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The lock makes the read and reset of the flags one step, so an update arriving mid-pass
        // triggers a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field declarations
        String chatItemDecodedMessage = null;
        // variable declarations
        ChatItem chatItem = this.chatItem;

            // A null item leaves the message null, so labelText is emptied instead of keeping the
            // previous label.
            if ((dirtyFlags & 0x3L) != 0) {

                if (chatItem != null) {
                    // read chatItem.decodedMessage
                    chatItemDecodedMessage = chatItem.getDecodedMessage();
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {

                    TextViewBindingAdapter.setText(this.labelText, chatItemDecodedMessage);
            }
    }
}

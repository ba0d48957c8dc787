/*
 * Shows a ChatItem as a message with a formatted time. setChatItem or setVariable stores the item,
 * sets a dirty bit and requests a rebind. executeBindings then takes the bits and reads the
 * message and time stamp. It formats the stamp with a string resource and writes both texts.
 * Dirty-bit state is guarded by this object's lock.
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

public class TimedChatItemBinding extends TimedChatItemBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    @NonNull
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // The chat bubble is the one view found by resource id, into slot 3; slots 0, 1 and 2
        // filled by mapBindings become the root layout, message text and time text.
        viewsWithIds.put(R.id.awsdk_chatItem_chatBubble, 3);
    }

    /**
     * 0x1 signals a new ChatItem and 0x2 a full invalidation; -1 sets all bits so the binding is
     * pending before its first pass.
     */
    private long mDirtyFlags = -1L;

    public TimedChatItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }

    private TimedChatItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[0]
                , (LinearLayout) bindings[3]
                , (TextView) bindings[2]
                , (TextView) bindings[1]
                );
        this.rootLayout.setTag(null);
        this.timeText.setTag(null);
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
        // Returns false since the local field count is 0 and no observable fields are registered.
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
        // Taking and zeroing the flags together under the lock lets a setChatItem during this pass
        // set a new bit and cause another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field declarations
        long chatItemTimeStamp = 0L;
        // Defaults apply when chatItem is null: time stamp 0 and message null.
        String chatItemDecodedMessage = null;
        String timeTextAndroidStringAwsdkVisitChatConsoleMessageTimeFormatChatItemTimeStamp = null;
        // variable declarations
        ChatItem chatItem = mChatItem;

            // Runs for a new item or a full invalidation. The format resource is applied even with
            // no item, so a null item gives the format applied to 0 in timeText and null in
            // messageText.
            if ((dirtyFlags & 0x3L) != 0) {

                if (chatItem != null) {
                    // read chatItem.timeStamp
                    chatItemTimeStamp = chatItem.getTimeStamp();
                    // read chatItem.decodedMessage
                    chatItemDecodedMessage = chatItem.getDecodedMessage();
                }


                    // read R.string.awsdk_visit_chat_console_message_time_format
                    timeTextAndroidStringAwsdkVisitChatConsoleMessageTimeFormatChatItemTimeStamp = this.timeText.getResources().getString(R.string.awsdk_visit_chat_console_message_time_format, chatItemTimeStamp);
            }
            if ((dirtyFlags & 0x3L) != 0) {

                    // Both texts are written in the same pass, so time and message always come
                    // from the same item.
                    TextViewBindingAdapter.setText(this.timeText, timeTextAndroidStringAwsdkVisitChatConsoleMessageTimeFormatChatItemTimeStamp);
                    TextViewBindingAdapter.setText(this.messageText, chatItemDecodedMessage);
            }
    }
}

/*
 * Binds a ChatItem to a timestamped chat message. setChatItem sets dirty bit 0x1 and invalidateAll
 * sets bit 0x2. When either bit is set, executeBindings formats the item's timestamp through a
 * string resource into timeText and puts the decoded message into messageText. The flags are read
 * and zeroed under the object lock so that updates from other threads are not lost.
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

public class ChatTimeBindingImpl extends ChatTimeBinding {

    private static final IncludedLayouts sBindingComponent = null;
    /**
     * Only the bubble container is found by id, at slot 3 of the four-slot array; the
     * constructor's casts show that slots 1 and 2 are the message and time text views.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.awsdk_chatItem_chatBubble, 3);
    }

    /**
     * Starts at -1, but the constructor's invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = -1;

    public ChatTimeBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, ChatTimeBindingImpl.sBindingComponent, sViewsWithIds));
    }
    private ChatTimeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] objects) {
        super(bindingComponent, root, 0, (ConstraintLayout) objects[0], (LinearLayout) objects[3], (TextView) objects[2], (TextView) objects[1]);
        this.root.setTag(null);
        timeText.setTag(null);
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
        // These defaults hold when the item is null: the timestamp stays 0 and the message stays
        // null.
        long chatItemValueTimeStamp = 0;
        String chatItemValueMessage = null;
        String timeTextAndroidStringAwsdkVisitChatConsoleMessageTimeFormatTimeStamp = null;
        com.taldavo.sdk.entity.visit.ChatItem chatItem = this.chatItem;

        if ((dirtyFlags & 0x3L) != 0) {

            if (chatItem != null) {
                chatItemValueTimeStamp = chatItem.getTimeStamp();
                chatItemValueMessage = chatItem.getDecodedMessage();
            }
            // The format string is resolved even without an item, so a null item still shows the
            // format applied to 0 rather than blank time text. The long timestamp is the only
            // format argument, so the resource's placeholder decides how it is rendered.
            timeTextAndroidStringAwsdkVisitChatConsoleMessageTimeFormatTimeStamp = timeText.getResources()
                .getString(R.string.awsdk_visit_chat_console_message_time_format, chatItemValueTimeStamp);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(timeText, timeTextAndroidStringAwsdkVisitChatConsoleMessageTimeFormatTimeStamp);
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

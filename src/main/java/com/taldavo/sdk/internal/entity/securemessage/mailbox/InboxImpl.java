/*
 * Inbox mailbox: supplies MailboxImpl with the received message list and the add and insert hooks
 * its merge uses, and tracks an unread count. updateFrom extends the base copy, so a merge
 * refreshes timestamp, total and unread together before the messages are merged.
 */
package com.taldavo.sdk.internal.entity.securemessage.mailbox;

import com.taldavo.sdk.entity.securemessage.mailbox.Inbox;
import com.taldavo.sdk.entity.securemessage.mailbox.InboxMessage;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class InboxImpl extends MailboxImpl<InboxMessage, InboxMessageImpl> implements Inbox {

    public static final AbsParcelableEntity.Creator<InboxImpl> CREATOR = new AbsParcelableEntity.Creator<>(InboxImpl.class);

    @Expose
    @SerializedName("messages")
    private final List<InboxMessageImpl> messages = new ArrayList<>();

    @Expose
    @SerializedName("unread")
    private long unread;

    @Override
    public List<InboxMessageImpl> messageList() {
        return getMessages();
    }

    @Override
    public void insertMessage(int i, InboxMessageImpl inboxMessageImpl) {
        Intrinsics.checkParameterIsNotNull(inboxMessageImpl, "message");
        // In a merge, the index is the slot the equal message was just removed from, so it lies
        // within 0 to the list size.
        getMessages().add(i, inboxMessageImpl);
    }

    @Override
    public void addMessage(InboxMessageImpl inboxMessageImpl) {
        Intrinsics.checkParameterIsNotNull(inboxMessageImpl, "message");
        getMessages().add(inboxMessageImpl);
    }

    @Override
    public void updateFrom(MailboxImpl<InboxMessage, InboxMessageImpl> otherMessages) {
        Intrinsics.checkParameterIsNotNull(otherMessages, "otherMessages");
        super.updateFrom(otherMessages);
        // Runs after the base copy of timestamp and total. The cast assumes the other mailbox is
        // an InboxImpl, and any other MailboxImpl subclass throws ClassCastException.
        unread = ((InboxImpl) otherMessages).getUnread();
    }

    @Override
    public List<InboxMessageImpl> getMessages() {
        return messages;
    }

    @Override
    public long getUnread() {
        return unread;
    }
}

/*
 * Sent mailbox: one list backs messageList, getMessages and the add and insert hooks that
 * MailboxImpl.mergeMessages drives. It neither tracks an unread count nor overrides updateFrom, so
 * a merge copies only the timestamp and total before merging and sorting the messages.
 */
package com.taldavo.sdk.internal.entity.securemessage.mailbox;

import com.taldavo.sdk.entity.securemessage.mailbox.SentMessage;
import com.taldavo.sdk.entity.securemessage.mailbox.SentMessages;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SentMessagesImpl extends MailboxImpl<SentMessage, SentMessageImpl> implements SentMessages {

    public static final AbsParcelableEntity.Creator<SentMessagesImpl> CREATOR = new AbsParcelableEntity.Creator<>(SentMessagesImpl.class);

    @Expose
    @SerializedName("messages")
    private final List<SentMessageImpl> messages = new ArrayList<>();

    @Override
    public void insertMessage(int i, SentMessageImpl sentMessageImpl) {
        Intrinsics.checkParameterIsNotNull(sentMessageImpl, "message");
        // The index comes from mergeMessages, which is the slot the equal message was just removed
        // from.
        getMessages().add(i, sentMessageImpl);
    }

    @Override
    public void addMessage(SentMessageImpl sentMessageImpl) {
        Intrinsics.checkParameterIsNotNull(sentMessageImpl, "message");
        getMessages().add(sentMessageImpl);
    }

    @Override
    public List<SentMessageImpl> messageList() {
        return getMessages();
    }

    @Override
    public List<SentMessageImpl> getMessages() {
        return messages;
    }
}

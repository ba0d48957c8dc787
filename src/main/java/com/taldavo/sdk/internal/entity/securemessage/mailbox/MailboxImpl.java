/*
 * Base for a mailbox page that holds a total count and a timestamp string, and leaves message
 * storage to subclasses through messageList, addMessage and insertMessage. mergeMessages folds
 * another page into this one. It first copies metadata via updateFrom, then replaces, drops or
 * appends each incoming message, and finally re-sorts by timestamp. The other mailbox's timestamp
 * must be set, or updateFrom throws.
 */
package com.taldavo.sdk.internal.entity.securemessage.mailbox;

import com.taldavo.sdk.entity.securemessage.mailbox.Mailbox;
import com.taldavo.sdk.entity.securemessage.mailbox.MailboxMessage;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.taldavo.sdk.internal.entity.securemessage.SecureMessageImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

public abstract class MailboxImpl<T extends MailboxMessage, M extends MailboxMessageImpl> extends AbsSDKEntity implements Mailbox<T> {

    @Expose
    @SerializedName("total")
    private long total;
    @Expose
    @SerializedName("timestamp")
    protected String timestampString;
    /**
     * Not exposed and not changed by this class, so it stays "asc" unless a subclass overrides
     * getSortOrder.
     */
    private String sortOrder = "asc";

    public void setTimestampString(String timestampString) {
        Intrinsics.checkParameterIsNotNull(timestampString, "<set-?>");
        this.timestampString = timestampString;
    }

    public String getTimestampString() {
        String string = timestampString;
        // A never-set timestamp throws UninitializedPropertyAccessException instead of returning
        // null, which also makes getTimestamp and updateFrom fail.
        if (string == null) {
            Intrinsics.throwUninitializedPropertyAccessException("timestampString");
        }
        return string;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public final void mergeMessages(MailboxImpl<T, M> other) {
        if (other == null) {
            return;
        }
        updateFrom(other);
        // Incoming messages replace existing ones in place; deleted ones are dropped.
        Iterable otherMessages = other.messageList();
        Collection results = new ArrayList(CollectionsKt.collectionSizeOrDefault(otherMessages, 10));
        Iterator iterator = otherMessages.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            MailboxMessageImpl element = (MailboxMessageImpl) item;
            // Matches by equals. With [A,B,C] and an incoming B' equal to B, B is removed at index
            // 1 and B' is inserted there, giving [A,B',C]. If B' is marked deleted the result is
            // [A,C].
            if (messageList().contains(element)) {
                int index = messageList().indexOf(element);
                messageList().remove(index);
                if (!element.isDeleted()) {
                    insertMessage(index, (M) element);
                }
            } else if (!element.isDeleted()) {
                // An incoming deleted message with no match is ignored; any other message without
                // a match is appended.
                addMessage((M) element);
            }
            results.add(Unit.INSTANCE);
        }
        // Sorting afterward means the append position of new messages does not matter.
        sortMessages();
    }

    public void updateFrom(MailboxImpl<T, M> otherMessages) {
        Intrinsics.checkParameterIsNotNull(otherMessages, "otherMessages");
        setTimestampString(otherMessages.getTimestampString());
        setTotal(otherMessages.getTotal());
    }

    public abstract void addMessage(M m);

    public abstract void insertMessage(int i, M m);

    public abstract List<M> messageList();

    public final void sortMessages() {
        // When getSortOrder equals "asc" the DescendingTimestampComparator is used, otherwise the
        // AscendingTimestampComparator.
        Comparator comparator = Intrinsics.areEqual(getSortOrder(), "asc") ? new
                SecureMessageImpl.DescendingTimestampComparator() : new SecureMessageImpl.AscendingTimestampComparator();
        Collections.sort(messageList(), comparator);
    }

    @Override
    public String getSortOrder() {
        return sortOrder;
    }

    @Override
    public long getTimestamp() {
        // Parses the timestamp as a decimal long. A non-numeric string throws
        // NumberFormatException.
        return Long.parseLong(getTimestampString());
    }

    @Override
    public long getTotal() {
        return total;
    }
}

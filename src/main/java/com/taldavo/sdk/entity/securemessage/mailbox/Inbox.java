/*
 * Specializes the mailbox for inbox messages by adding the message list and an unread count.
 */
package com.taldavo.sdk.entity.securemessage.mailbox;

import java.util.List;

/**
 * Entity object for inbox.
 */
public interface Inbox extends Mailbox<InboxMessage> {
    List<? extends InboxMessage> getMessages();
    long getUnread();
}

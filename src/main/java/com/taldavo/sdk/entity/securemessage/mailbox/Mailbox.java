/*
 * Declares the sort order, timestamp and total shared by inbox and sent mailboxes, with T naming
 * the message type each one holds.
 */
package com.taldavo.sdk.entity.securemessage.mailbox;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Entity object for mailbox.
 */
public interface Mailbox<T extends MailboxMessage> extends SDKEntity {
    String getSortOrder();
    long getTimestamp();
    long getTotal();
}

package com.taldavo.sdk.entity.securemessage.mailbox;

/**
 * Entity object for inbox message.
 */
public interface InboxMessage extends MailboxMessage {
    String getSelfRecipient();
    String getType();
    boolean isUnread();
}

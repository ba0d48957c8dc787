package com.taldavo.sdk.entity.securemessage.mailbox;

/**
 * Entity object for sent message.
 */
public interface SentMessage extends MailboxMessage {
    String getType();
}

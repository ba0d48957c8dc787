/*
 * Adds summary fields to the secure message accessors: a body preview, recipients as raw strings
 * and as joined names, the sender name, and attachment and replied flags.
 */
package com.taldavo.sdk.entity.securemessage.mailbox;

import com.taldavo.sdk.entity.securemessage.SecureMessage;
import java.util.List;

/**
 * Entity object for mailbox message.
 */
public interface MailboxMessage extends SecureMessage {
    String getBodyPreview();
    List<String> getRecipients();
    String getRecipientsNames();
    String getSenderName();
    boolean getHasAttachment();
    boolean hasAttachment();
    boolean isReplied();
}

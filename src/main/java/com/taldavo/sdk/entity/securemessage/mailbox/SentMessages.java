package com.taldavo.sdk.entity.securemessage.mailbox;

import java.util.List;

/**
 * Entity object for sent messages.
 */
public interface SentMessages extends Mailbox<SentMessage> {
    List<? extends SentMessage> getMessages();
}

/*
 * Declares the accessors shared by every secure message view, which the detail, draft and mailbox
 * message types extend.
 */
package com.taldavo.sdk.entity.securemessage;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Entity object for secure message.
 */
public interface SecureMessage extends SDKEntity {
    TopicType getTopicType();
    String getSubject();
    Long getTimestamp();
    boolean isLastMessageInThread();
    boolean isSystemNotification();
}

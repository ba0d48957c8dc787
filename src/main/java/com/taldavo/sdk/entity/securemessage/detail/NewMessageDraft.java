package com.taldavo.sdk.entity.securemessage.detail;

import com.taldavo.sdk.entity.securemessage.TopicType;

/**
 * Entity object for new message draft.
 */
public interface NewMessageDraft extends AddressableMessageDraft {
    void setTopicType(TopicType topicType);
}

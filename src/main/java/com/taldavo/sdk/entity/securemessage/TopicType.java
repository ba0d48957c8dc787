package com.taldavo.sdk.entity.securemessage;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Entity object for topic type.
 */
public interface TopicType extends SDKEntity {
    String getName();
}

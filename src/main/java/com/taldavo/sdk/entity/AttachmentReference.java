package com.taldavo.sdk.entity;

/**
 * Entity object for attachment reference.
 */
public interface AttachmentReference extends SDKEntity {
    String getName();
    long getSize();
    String getType();
}

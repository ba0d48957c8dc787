package com.taldavo.sdk.entity;

import java.io.InputStream;

/**
 * Entity object for file attachment.
 */
public interface FileAttachment extends SDKEntity {
    InputStream getInputStream();
    String getName();
    String getType();
}

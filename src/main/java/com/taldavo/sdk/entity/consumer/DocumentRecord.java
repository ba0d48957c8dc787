/*
 * Read-only metadata of an uploaded document: name, description, source id and upload date.
 */
package com.taldavo.sdk.entity.consumer;

import com.taldavo.sdk.entity.SDKEntity;
import java.util.Date;

/**
 * Entity object for document record.
 */
public interface DocumentRecord extends SDKEntity {
    String getDescription();
    String getName();
    String getSourceId();
    Date getUploadDate();
}

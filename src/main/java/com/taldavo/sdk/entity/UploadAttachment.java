package com.taldavo.sdk.entity;

import com.taldavo.sdk.entity.visit.Visit;

import java.io.InputStream;

/**
 * A file to upload: a health document or a secure message attachment.
 */
public interface UploadAttachment extends FileAttachment {
    void setInputStream(InputStream inputStream);
    void setName(String name);
    void setType(String type);
    Visit getVisit();
    String getComment();
}

package com.taldavo.sdk.internal.entity;

import com.taldavo.sdk.entity.UploadAttachment;
import com.taldavo.sdk.entity.visit.Visit;

/**
 * A file to upload (stream, name and type, see {@link FileAttachmentImpl}), with the visit it
 * belongs to and a comment, both optional.
 */
public class UploadAttachmentImpl extends FileAttachmentImpl implements UploadAttachment {

    public static final AbsParcelableEntity.Creator<UploadAttachmentImpl> CREATOR = new AbsParcelableEntity.Creator<>(UploadAttachmentImpl.class);

    private transient Visit visit;

    private String comment;

    @Override
    public Visit getVisit() {
        return visit;
    }

    public void setVisit(Visit visit) {
        this.visit = visit;
    }

    @Override
    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}

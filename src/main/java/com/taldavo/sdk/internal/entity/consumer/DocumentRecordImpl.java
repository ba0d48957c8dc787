/*
 * Holds a read-only record of an uploaded document as parsed from JSON, with its id handling taken
 * from AbsIdEntity. The upload time arrives as text and is turned into a Date only when asked for.
 * The name defaults to an empty string when the JSON has none.
 */
package com.taldavo.sdk.internal.entity.consumer;

import com.taldavo.sdk.entity.consumer.DocumentRecord;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AttachmentReferenceImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public final class DocumentRecordImpl extends AbsIdEntity implements DocumentRecord {

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("attachment")
    private AttachmentReferenceImpl attachment;

    @Expose
    @SerializedName("sourceId")
    private String sourceId;

    // upload time in epoch milliseconds, as text
    @Expose
    @SerializedName("uploadDate")
    private String uploadDate;

    @Expose
    @SerializedName("name")
    private final String name;

    /**
     * Gives the final name its default, which stands when the payload has no name.
     */
    public DocumentRecordImpl() {
        name = "";
    }

    public final AttachmentReferenceImpl getAttachment() {
        return attachment;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getSourceId() {
        return sourceId;
    }

    /**
     * Parses the text as epoch milliseconds on each call and returns a new Date: "0" gives new
     * Date(0), null gives null, and non-numeric text throws NumberFormatException.
     */
    @Override
    public Date getUploadDate() {
        return uploadDate == null ? null : new Date(Long.parseLong(uploadDate));
    }

    public static final AbsParcelableEntity.Creator<DocumentRecordImpl> CREATOR = new AbsParcelableEntity.Creator<>(DocumentRecordImpl.class);

}

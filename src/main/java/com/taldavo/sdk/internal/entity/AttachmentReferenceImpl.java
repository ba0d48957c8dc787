/*
 * Attachment reference identified by the persistent id inherited from AbsIdEntity, with its name,
 * size, type and source id read from JSON by Gson. The name defaults to an empty string and the
 * size to zero.
 */
package com.taldavo.sdk.internal.entity;

import com.taldavo.sdk.entity.AttachmentReference;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Implementation class for SDK {@link AttachmentReference}s.
 */
public class AttachmentReferenceImpl extends AbsIdEntity implements AttachmentReference {

    public static final Companion Companion = new Companion(null);

    /**
     * Parcelable creator.
     */
    public static final AbsParcelableEntity.Creator<AttachmentReferenceImpl> CREATOR = new AbsParcelableEntity.Creator<>(AttachmentReferenceImpl.class);

    @SerializedName("name") @Expose private String name = "";
    @SerializedName("size") @Expose private long size;
    /**
     * type is final and the constructor sets it to an empty string; this class has no setter for
     * it.
     */
    @SerializedName("type") @Expose private final String type;
    /**
     * sourceId is read from JSON, but this class offers no getter for it.
     */
    @SerializedName("sourceId") @Expose private Id sourceId;

    public AttachmentReferenceImpl() {
        type = "";
    }

    @Override public String getName() { return name; }

    @Override public long getSize() { return size; }

    @Override public String getType() { return type; }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}

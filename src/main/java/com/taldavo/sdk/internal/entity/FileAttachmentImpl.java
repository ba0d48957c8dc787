/*
 * File attachment whose type and name make up its identity for equals and hash, with the content
 * stream held beside them. The stream is transient, so Gson skips it and a parceled copy comes
 * back without one.
 */
package com.taldavo.sdk.internal.entity;

import com.taldavo.sdk.entity.FileAttachment;

import java.io.InputStream;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Implementation class for SDK {@link FileAttachment}s.
 */
public class FileAttachmentImpl extends AbsHashableEntity implements FileAttachment {

    public static final Companion Companion = new Companion(null);

    /**
     * Parcelable creator.
     */
    public static final AbsParcelableEntity.Creator<FileAttachmentImpl> CREATOR = new AbsParcelableEntity.Creator<>(FileAttachmentImpl.class);

    private String type = "";

    private String name = "";

    public transient InputStream inputStream;

    @Override public Object[] getHashable() {
        return new Object[] { getType(), getName()};
    }

    @Override
    public InputStream getInputStream() {
        // Reading the stream before setInputStream has been called throws the
        // uninitialized-property exception, so the final throw null is never reached.
        if (inputStream != null) {
            return inputStream;
        }
        Intrinsics.throwUninitializedPropertyAccessException("inputStream");
        throw null;
    }

    public void setInputStream(InputStream inputStream) {
        // Each setter in this class rejects null through Kotlin's not-null parameter check, so
        // values set through it are never null.
        Intrinsics.checkNotNullParameter(inputStream, "<set-?>");
        this.inputStream = inputStream;
    }

    @Override public String getName() { return name; }

    public void setName(String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    @Override public String getType() { return type; }

    public void setType(String type) {
        Intrinsics.checkNotNullParameter(type, "<set-?>");
        this.type = type;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}

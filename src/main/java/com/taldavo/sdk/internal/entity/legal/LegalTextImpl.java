/*
 * Models a legal text entry with a title, a required flag and an entity type read from JSON, plus
 * an accepted flag held only in memory. Id handling comes from AbsIdEntity. The getters return the
 * stored values and setAccepted is the one mutator, so callers record acceptance on the object
 * after it has been read.
 */
package com.taldavo.sdk.internal.entity.legal;

import com.taldavo.sdk.entity.legal.LegalText;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class LegalTextImpl extends AbsIdEntity implements LegalText {
    public static final Companion Companion = new Companion(null);

    public static final AbsParcelableEntity.Creator<LegalTextImpl> CREATOR = new AbsParcelableEntity.Creator<>(LegalTextImpl.class);

    @Expose
    @SerializedName("title")
    private final String title;

    @Expose
    @SerializedName("required")
    private boolean required;

    /**
     * Read from the entityType key; null if that key is absent.
     */
    @Expose
    @SerializedName(value = "entityType")
    private String entityType;

    private boolean accepted;

    /**
     * title is final and begins empty; Gson can overwrite it from the title key.
     */
    public LegalTextImpl() {
        this.title = "";
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean isRequired() {
        return required;
    }

    @Override
    public boolean isAccepted() {
        return this.accepted;
    }

    @Override
    public void setAccepted(final boolean accepted) {
        this.accepted = accepted;
    }

    @Override
    public String getEntityType() {
        return entityType;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}

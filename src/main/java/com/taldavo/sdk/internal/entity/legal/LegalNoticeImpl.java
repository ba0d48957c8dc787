/*
 * Represents a legal notice from JSON with a title, its text and a required flag. It extends
 * AbsHashableEntity and hands all three values to it through getHashable; only the legal text has
 * a public getter.
 */
package com.taldavo.sdk.internal.entity.legal;

import com.taldavo.sdk.internal.entity.AbsHashableEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Legal notice entity holding a title, the legal text and a required flag.
 */
public final class LegalNoticeImpl extends AbsHashableEntity {
    public static final Companion Companion = new Companion(null);

    public static final AbsParcelableEntity.Creator<LegalNoticeImpl> CREATOR = new AbsParcelableEntity.Creator<>(LegalNoticeImpl.class);

    @Expose
    @SerializedName("title")
    private final String title;

    @Expose
    @SerializedName("legalText")
    private final String legalText;

    @Expose
    @SerializedName("required")
    private boolean required;

    /**
     * title and legalText are final, so they start as empty strings here until Gson writes the
     * JSON values.
     */
    public LegalNoticeImpl() {
        super();
        this.title = "";
        this.legalText = "";
    }

    @Override
    public Object[] getHashable() {
        // Order is title, text, flag; a change to any one of the three gives a different array for
        // the base class to work from.
        return new Object[] { title, legalText, required };
    }

    public final String getLegalText() {
        return legalText;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}

/*
 * Wraps the body of a legal text, a single string read from the legalText key. That string is also
 * the only value handed to AbsHashableEntity through getHashable.
 */
package com.taldavo.sdk.internal.entity.legal;

import com.taldavo.sdk.internal.entity.AbsHashableEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LegalTextBody extends AbsHashableEntity {
    public static final Companion Companion = new Companion(null);

    public static final AbsParcelableEntity.Creator<LegalTextBody> CREATOR = new AbsParcelableEntity.Creator<>(LegalTextBody.class);

    /**
     * Not final and given no default, so it stays null when the key is absent.
     */
    @Expose
    @SerializedName("legalText")
    private String legalText;

    public final String getLegalText() {
        return legalText;
    }

    @Override
    public Object[] getHashable() {
        return new Object[] {legalText};
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}

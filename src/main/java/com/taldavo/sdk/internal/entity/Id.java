/*
 * Holds a persistent id and an encrypted id as read from JSON. Only the persistent id feeds
 * getHashable, so two Ids with the same persistent id but different encrypted ids are equal and
 * share a hash.
 */
package com.taldavo.sdk.internal.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Encapsulates both the encrypted and clear versions of an entity's id.
 */
public class Id extends AbsHashableEntity {

    public static final Companion Companion = new Companion(null);

    /**
     * Parcelable creator.
     */
    public static final AbsParcelableEntity.Creator<Id> CREATOR = new AbsParcelableEntity.Creator<>(Id.class);

    @SerializedName("persistentId") @Expose private String persistentId;

    @SerializedName("encryptedId") @Expose private String encryptedId;

    public final String getPersistentId() { return persistentId; }

    public final String getEncryptedId() { return encryptedId; }

    @Override public Object[] getHashable() {
        return new Object[] {
                persistentId
        };
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}

package com.taldavo.sdk.internal.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

/**
 * Base for SDK entities identified by an {@link Id}; equality is based on the persistent id.
 */
public abstract class AbsIdEntity extends AbsSDKEntity {

    /**
     * Serialized under the "id" key.
     */
    @SerializedName("id") @Expose private Id identifier;
    
    /** {@inheritDoc} */
    @Override
    public boolean equals(Object object) {
        // Only the persistent ids are compared; the subclass and the encrypted id are not. Two
        // entities whose persistent ids are both null compare equal.
        boolean retVal = false;
        if (object != null && object instanceof AbsIdEntity) {
            Id otherId = ((AbsIdEntity) object).getId();
            String persistentId = otherId == null ? null : otherId.getPersistentId();
            retVal = Intrinsics.areEqual(persistentId, getId() != null ? getId().getPersistentId() : null);
        }
        return retVal;
    }

    /** {@inheritDoc} */
    @Override
    public int hashCode() {
        // Delegates to Id.hashCode, which hashes only the persistent id, matching equals for
        // non-null ids.
        return getId() != null ? getId().hashCode() : 0;
    }

    /**
     * Returns this entity's id used during serialization/deserialization to recreate a live entity
     * object.
     *
     * @return The entity's id.
     */
    public Id getId() {
        return identifier;
    }

    /**
     * Sets this entity's id used during serialization/deserialization to recreate a live entity
     * object.
     *
     * @param id
     *            The entity's id.
     */
    public void setId(Id id) {
        this.identifier = id;
    }
}

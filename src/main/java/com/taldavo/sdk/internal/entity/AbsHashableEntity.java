package com.taldavo.sdk.internal.entity;

import java.util.Arrays;

/**
 * {@link AbsHashableEntity} is the base for SDK entities which require equals/hashCode testing.
 */
public abstract class AbsHashableEntity extends AbsSDKEntity {

    /** Returns an object array used for creating this entity's hash. */
    public abstract Object[] getHashable();

    /** {@inheritDoc} */
    @Override
    public int hashCode() {
        // hashCode and equals both derive from getHashable, so equal arrays always give equal
        // hashes. Arrays.equals compares elements with equals, and nested arrays by reference.
        return Arrays.hashCode(getHashable());
    }

    /** {@inheritDoc} */
    @Override
    public boolean equals(Object obj) {
        return obj != null && obj instanceof AbsHashableEntity && Arrays.equals(((AbsHashableEntity) obj).getHashable(), getHashable());
    }
}

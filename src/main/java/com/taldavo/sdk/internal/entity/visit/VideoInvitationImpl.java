/*
 * Video invitation carrying only an email address from the JSON key "email". getHashable is built
 * from that address alone, so two invitations with the same email give the same hashable values.
 */
package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.internal.entity.AbsHashableEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * {@link VideoInvitation} implementation.
 */
public final class VideoInvitationImpl extends AbsHashableEntity implements VideoInvitation {

    @SuppressWarnings("unused")
    public static final PrivateConstructorTag constructorTag = new PrivateConstructorTag(null);
    public static final AbsParcelableEntity.Creator<VideoInvitationImpl> CREATOR = new AbsParcelableEntity.Creator<>(VideoInvitationImpl.class);

    @Expose
    @SerializedName("email")
    private String email;

    public String getEmail() {
        return email;
    }

    @Override
    public Object[] getHashable() {
        // The email is null when the payload omits it, which makes the array {null}.
        return new Object[] { getEmail() };
    }

    public static final class PrivateConstructorTag {

        public PrivateConstructorTag(DefaultConstructorMarker marker) {
            this();
        }

        private PrivateConstructorTag() {

        }

    }
}

/*
 * Response to an email recovery request, exposing a redacted email and a status read from the
 * "email" and "status" keys. getHashable hands the parent class both values, with the status
 * first.
 */
package com.taldavo.sdk.internal.entity.consumer;

import com.taldavo.sdk.entity.consumer.RecoverEmailResponse;
import com.taldavo.sdk.internal.entity.AbsHashableEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A response to a request to recover an email.
 *
 */
public final class RecoverEmailResponseImpl extends AbsHashableEntity implements RecoverEmailResponse {

    public static final Companion Companion = new Companion();

    public static final AbsParcelableEntity.Creator<RecoverEmailResponseImpl> CREATOR = new AbsParcelableEntity.Creator<>(RecoverEmailResponseImpl.class);

    @Expose
    @SerializedName("email")
    private final String redactedEmail;

    @Expose
    @SerializedName("status")
    private String status;

    /**
     * The final email field must be assigned here; the empty string means getRedactedEmail returns
     * an empty string, not null, for an instance that has not been populated.
     */
    public RecoverEmailResponseImpl() {
        redactedEmail = "";
    }

    @Override
    public String getRedactedEmail() {
        return redactedEmail;
    }

    @Override
    public String getStatus() {
        return status;
    }

    @Override
    public Object[] getHashable() {
        // Status comes first and email second; a null status is passed on as null inside the
        // array.
        return new Object[]{getStatus(), getRedactedEmail()};
    }

    /**
     * Companion holder with no members of its own.
     */
    public static final class Companion {
        private Companion() {}
    }

}

package com.taldavo.sdk.internal.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An entity containing the success or failure of an SDK Authentication attempt.
 */
@SuppressWarnings("unused")
public final class SDKAuthentication extends AbsSDKEntity {
    public static final AbsParcelableEntity.Creator<SDKAuthentication> CREATOR = new AbsParcelableEntity.Creator<>(SDKAuthentication.class);

    /**
     * Maps the "valid" key; remains false when the response omits it.
     */
    @SerializedName("valid")
    @SuppressWarnings("unused")
    @Expose
    private boolean valid;

}

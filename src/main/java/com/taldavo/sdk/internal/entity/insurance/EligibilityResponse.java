/*
 * Maps a reply to an eligibility request from JSON: a request id, whether a check is required, and
 * an error reason code. Gson sets the fields by their serialized keys, only the request id is read
 * back through a getter, and the class is left open to subclassing.
 */
package com.taldavo.sdk.internal.entity.insurance;

import com.taldavo.sdk.entity.SDKErrorReason;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class EligibilityResponse extends AbsSDKEntity {
    public static final Companion Companion = new Companion(null);

    public static final AbsParcelableEntity.Creator<EligibilityResponse> CREATOR = new AbsParcelableEntity.Creator<>(EligibilityResponse.class);

    @Expose
    @SerializedName("eligibilityRequestId")
    private String requestId;

    /**
     * Null until Gson sets it from the eligibilityRequestId key.
     */
    public final String getRequestId() {
        return requestId;
    }

    /**
     * A primitive, so a missing eligibilityCheckRequired key leaves it false.
     */
    @Expose
    @SerializedName("eligibilityCheckRequired")
    private boolean checkRequired;

    /**
     * Read straight from the eligibilityError key, an SDK error reason code.
     */
    @Expose
    @SerializedName("eligibilityError")
    @SDKErrorReason
    private String error;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}

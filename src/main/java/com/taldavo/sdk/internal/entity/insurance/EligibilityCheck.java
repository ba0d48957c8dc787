/*
 * Holds the outcome of an eligibility check as read from JSON: a request id, an error string, a
 * suggestion object tied to that error and a completion flag. Gson fills the four exposed fields
 * by their serialized keys, and the getters give read access to the error, the suggestion and the
 * completion flag.
 */
package com.taldavo.sdk.internal.entity.insurance;

import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.taldavo.sdk.internal.entity.SDKResponseSuggestionImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class EligibilityCheck extends AbsSDKEntity {
    public static final Companion Companion = new Companion(null);

    public static final AbsParcelableEntity.Creator<EligibilityCheck> CREATOR = new AbsParcelableEntity.Creator<>(EligibilityCheck.class);

    /**
     * Uses the same eligibilityRequestId key as EligibilityResponse, so both entities can carry
     * the id of one request.
     */
    @Expose
    @SerializedName("eligibilityRequestId")
    private String requestId;

    @Expose
    @SerializedName("eligibilityError")
    private String error;

    @Expose
    @SerializedName("eligibilityErrorSuggestion")
    private SDKResponseSuggestionImpl error_suggestion;

    /**
     * A primitive, so it reads false when the JSON has no eligibilityCheckCompleted key.
     */
    @Expose
    @SerializedName("eligibilityCheckCompleted")
    private boolean check_completed;

    public String getError() {
        return error;
    }

    public boolean isCheckCompleted() {
        return check_completed;
    }

    public SDKResponseSuggestionImpl getErrorSuggestion() {
        return error_suggestion;
    }

    public static final class Companion {
        /**
         * The marker only selects this overload and is ignored; the private constructor does the
         * work, and this is how the static Companion field is built.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}

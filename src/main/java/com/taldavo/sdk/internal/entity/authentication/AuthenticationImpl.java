/*
 * Carries the result of an authentication call as read from JSON. The flags tell whether
 * credentials were system generated, whether the user is fully authenticated and whether SDK
 * enrollment is partial. Nested objects hold two-factor details, the consumer (JSON key "member")
 * and any outstanding disclaimer. There are no setters, so every value comes from deserialization,
 * and getHashable exposes only the consumer info to the hashing base class.
 */
package com.taldavo.sdk.internal.entity.authentication;

import com.taldavo.sdk.entity.authentication.Authentication;
import com.taldavo.sdk.internal.entity.AbsHashableEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.consumer.ConsumerInfoImpl;
import com.taldavo.sdk.internal.entity.legal.LegalTextImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The Authentication entity.
 */
public class AuthenticationImpl extends AbsHashableEntity implements Authentication {

    /**
     * Static CREATOR built from the class object, through which AbsParcelableEntity.Creator
     * rebuilds instances of this type.
     */
    public static final AbsParcelableEntity.Creator<AuthenticationImpl> CREATOR =
            new AbsParcelableEntity.Creator<>(AuthenticationImpl.class);

    /**
     * The JSON key carries an "is" prefix that the field name drops, so renaming the key here
     * changes which field Gson fills.
     */
    @Expose
    @SerializedName("isCredentialsSystemGenerated")
    private boolean credentialsSystemGenerated;

    @Expose
    @SerializedName("fullyAuthenticated")
    private boolean fullyAuthenticated;

    @Expose
    @SerializedName("partiallySdkEnrolled")
    private boolean partiallySdkEnrolled;

    @Expose
    @SerializedName("twoFactorAuthentication")
    private TwoFactorAuthenticationImpl twoFactorAuthentication;

    @Expose
    @SerializedName("member")
    private ConsumerInfoImpl consumerInfo;

    @Expose
    @SerializedName("outstandingDisclaimer")
    private LegalTextImpl outstandingDisclaimer;

    /**
     * Public constructor for AuthenticationImpl entity.
     */
    public AuthenticationImpl() {
        // no-op
    }

    /**
     * Only the consumer info is returned, so two results for the same consumer give equal hashable
     * arrays even when their flags or disclaimer differ.
     */
    @Override
    public Object[] getHashable() {
        return new Object[]{getConsumerInfo()};
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ConsumerInfoImpl getConsumerInfo() {
        return consumerInfo;
    }

    @Override
    public LegalTextImpl getOutstandingDisclaimer() {
        return outstandingDisclaimer;
    }

    /**
     * Reads the JSON flag "partiallySdkEnrolled": true here means enrollment still has to be
     * completed.
     */
    @Override
    public boolean getNeedsToCompleteEnrollment() {
        return partiallySdkEnrolled;
    }

    @Override
    public boolean isCredentialsSystemGenerated() {
        return credentialsSystemGenerated;
    }

    @Override
    public boolean isFullyAuthenticated() {
        return fullyAuthenticated;
    }

    /**
     * Delegates to getNeedsToCompleteEnrollment, so both accessors always return the same value.
     */
    @Override
    public boolean needsToCompleteEnrollment() {
        return getNeedsToCompleteEnrollment();
    }

    @Override
    public TwoFactorAuthenticationImpl getTwoFactorAuthentication() {
        return twoFactorAuthentication;
    }
}

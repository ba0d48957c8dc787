/*
 * Result of signing in: the consumer's info, an outstanding disclaimer, the enrollment and
 * credential flags, and the two-factor details.
 */
package com.taldavo.sdk.entity.authentication;

import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.entity.consumer.ConsumerInfo;
import com.taldavo.sdk.entity.legal.LegalText;

/**
 * Entity object for authentication.
 */
public interface Authentication extends SDKEntity {
    ConsumerInfo getConsumerInfo();
    LegalText getOutstandingDisclaimer();
    boolean getNeedsToCompleteEnrollment();
    boolean isCredentialsSystemGenerated();
    boolean isFullyAuthenticated();
    boolean needsToCompleteEnrollment();
    TwoFactorAuthentication getTwoFactorAuthentication();
}

/*
 * Read-only payer settings: a subscriber id pattern with its message key, and flags for
 * suppressing charges and showing the primary subscriber question.
 */
package com.taldavo.sdk.entity.insurance;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Entity object for payer info.
 */
public interface PayerInfo extends SDKEntity {
    String getSubscriberIdPattern();
    String getSubscriberIdPatternMsgKey();
    boolean isSuppressCharge();
    boolean isShowPrimarySubscriberQuestion();
}

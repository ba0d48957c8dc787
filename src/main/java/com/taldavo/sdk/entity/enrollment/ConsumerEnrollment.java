/*
 * Enrollment form that reuses the fields of AbsConsumerUpdate and adds disclaimer acceptance and
 * welcome email flags, each with a setter.
 */
package com.taldavo.sdk.entity.enrollment;

import com.taldavo.sdk.entity.consumer.AbsConsumerUpdate;

/**
 * Entity object for consumer enrollment.
 */
public interface ConsumerEnrollment extends AbsConsumerUpdate {
    boolean getSendWelcomeEmail();
    boolean isAcceptedDisclaimer();
    void setAcceptedDisclaimer(boolean acceptedDisclaimer);
    void setSendWelcomeEmail(boolean sendWelcomeEmail);
}

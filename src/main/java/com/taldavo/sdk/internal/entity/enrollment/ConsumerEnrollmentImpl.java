/*
 * Adds two enrollment flags to the consumer update fields inherited from AbsConsumerUpdateImpl:
 * member-disclaimer acceptance and whether to send a welcome email. Both default to false and
 * serialize under the JSON keys in their annotations. The no-argument constructor does not pass an
 * SDK to the parent, while the other constructor passes the AWSDKImpl up to it.
 */
package com.taldavo.sdk.internal.entity.enrollment;

import com.taldavo.sdk.entity.enrollment.ConsumerEnrollment;
import com.taldavo.sdk.internal.AWSDKImpl;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.consumer.AbsConsumerUpdateImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ConsumerEnrollmentImpl extends AbsConsumerUpdateImpl implements ConsumerEnrollment {
  public static final Companion Companion = new Companion();
  @Expose
  @SerializedName("acceptedMemberDisclaimer")
  private boolean acceptedMemberDisclaimer;
  @Expose
  @SerializedName("sendWelcomeEmail")
  private boolean sendWelcomeEmail;

  public ConsumerEnrollmentImpl() {
  }

  public ConsumerEnrollmentImpl(AWSDKImpl awsdk) {
    super(awsdk);
  }

  @Override
  public boolean getSendWelcomeEmail() {
    return sendWelcomeEmail;
  }

  /**
   * The interface calls this the accepted disclaimer, but it reads and writes the field serialized
   * as acceptedMemberDisclaimer.
   */
  @Override
  public boolean isAcceptedDisclaimer() {
    return acceptedMemberDisclaimer;
  }

  @Override
  public void setAcceptedDisclaimer(boolean acceptedDisclaimer) {
    this.acceptedMemberDisclaimer = acceptedDisclaimer;
  }

  @Override
  public void setSendWelcomeEmail(boolean sendWelcomeEmail) {
    this.sendWelcomeEmail = sendWelcomeEmail;
  }

  public static final AbsParcelableEntity.Creator<ConsumerEnrollmentImpl> CREATOR = new AbsParcelableEntity.Creator<>(ConsumerEnrollmentImpl.class);

  public static final class Companion {
    private Companion() {}
  }
}

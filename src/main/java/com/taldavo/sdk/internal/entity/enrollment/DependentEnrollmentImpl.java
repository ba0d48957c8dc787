/*
 * Extends a dependent update with the fields sent when enrolling a dependent: a dependent-check
 * flag, a provider id and the parent's member id. The Consumer given to the constructor becomes
 * the parent, which getParent returns through the inherited getConsumer. That Consumer's encrypted
 * id fills memberId. Both constructors start providerId as an empty string, and memberId stays
 * null unless a consumer with an id is given.
 */
package com.taldavo.sdk.internal.entity.enrollment;

import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.enrollment.DependentEnrollment;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.Id;
import com.taldavo.sdk.internal.entity.consumer.ConsumerImpl;
import com.taldavo.sdk.internal.entity.consumer.DependentUpdateImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class DependentEnrollmentImpl extends DependentUpdateImpl implements DependentEnrollment {
  public static final Companion Companion = new Companion();

  @Expose
  @SerializedName("performDependentCheck")
  private boolean performDependentCheck;
  @Expose
  @SerializedName("providerId")
  private String providerId;

  @Expose
  @SerializedName("memberId")
  private String memberId;

  public DependentEnrollmentImpl() {
    providerId = "";
  }

  public DependentEnrollmentImpl(Consumer consumer) {
    super(consumer, null);
    this.providerId = "";

    if (consumer != null) {
      // A non-null consumer must be a ConsumerImpl, or this cast throws ClassCastException. A
      // consumer with no Id leaves memberId null rather than failing.
      Id consumerId = ((ConsumerImpl) consumer).getId();
      this.memberId = consumerId != null ? consumerId.getEncryptedId() : null;
    }
  }

  @Override
  public Consumer getParent() {
    return getConsumer();
  }
  @Override
  public boolean getPerformDependentCheck() {
    return performDependentCheck;
  }

  @Override
  public String getProviderId() {
    return providerId;
  }

  @Override
  public void setPerformDependentCheck(boolean performDependentCheck) {
    this.performDependentCheck = performDependentCheck;
  }

  @Override
  public void setProviderId(String providerId) {
    this.providerId = providerId;
  }

  public static final AbsParcelableEntity.Creator<DependentEnrollmentImpl> CREATOR = new AbsParcelableEntity.Creator<>(DependentEnrollmentImpl.class);

  public static final class Companion {
    private Companion() {}
  }
}

/*
 * Exposes system settings: feature flags, limits for vital measurements, password rules, lists of
 * locales, modalities and attachment types, and support contact details. Its only setters adjust
 * the height and weight limits.
 */
package com.taldavo.sdk.entity;

import com.taldavo.sdk.entity.consumer.BiologicalSex;
import com.taldavo.sdk.entity.consumer.GenderIdentity;
import com.taldavo.sdk.entity.enrollment.PasswordRules;
import java.util.List;
import java.util.Set;

/**
 * Entity object for system configuration.
 */
public interface SystemConfiguration extends SDKEntity {
    PasswordRules getPasswordRules();
    boolean isSpeedPassEnabled();
    boolean supportsBackgroundedHeartbeat();
    int getMinWeightMinorMeasurement();
    boolean isMultipleVideoParticipantsEnabled();
    /**
     * The pulse and blood pressure limits are Integer, so they can be null. The height, weight and
     * temperature limits are int and cannot be.
     */
    Integer getMinPulseMeasurement();
    Integer getMaxSystolicMeasurement();
    Integer getMaxPulseMeasurement();
    int getMaxHeightMinorMeasurement();
    boolean isCancelAppointmentEnabled();
    /**
     * Several flags come in two spellings: endVisitRatingsOptional and getEndVisitRatingsOptional,
     * otherTopicEnabled and getOtherTopicEnabled, and likewise for the visit summary, provider
     * rating and backgrounded heartbeat flags.
     */
    boolean endVisitRatingsOptional();
    boolean otherTopicEnabled();
    int getMaxTotalHeightMeasurement();
    boolean isMultiCountry();
    String getOptionalCancelAppointmentText();
    boolean isAppointmentReadinessEnabled();
    boolean getQuestEverEnabled();
    int getHeightMeasurementTotalMustBeGreaterThan();
    boolean isElectronicFaxEnabled();
    String getCurrencyCode();
    /**
     * Being a Set, it holds each modality at most once, and the interface fixes no order.
     */
    Set<VisitModality> getAvailableModalities();
    Integer getMinSystolicMeasurement();
    boolean getOtherTopicEnabled();
    int getWeightMeasurementTotalMustBeGreaterThan();
    boolean showOptionToSendVisitSummary();
    int getMinTemperatureMeasurement();
    void setHeightMeasurementTotalMustBeGreaterThan(int i);
    boolean getShowOptionToSendVisitSummary();
    void setMaxWeightMinorMeasurement(int i);
    boolean isDependentLinkingEnabled();
    /**
     * There are two separate lists: file extensions to reject and MIME types to allow.
     */
    List<String> getAttachmentExtensionRejectList();
    List<String> getMimeTypeAllowedList();
    boolean getQuestLabEnabled();
    int getMaxTotalWeightMeasurement();
    boolean isServiceKeyCollected();
    void setMinHeightMinorMeasurement(int i);
    int getScheduledVisitMarginMs();
    Integer getMinDiastolicMeasurement();
    int getMaxTemperatureMeasurement();
    boolean getSupportsBackgroundedHeartbeat();
    boolean showProviderRating();
    int getMaxVideoInvites();
    boolean getEndVisitRatingsOptional();
    boolean getShowProviderRating();
    boolean isConsumerMiddleInitialCollected();
    void setMaxTotalWeightMeasurement(int i);
    List<String> getSupportedLocalesAsString();
    int getSecureMessageAttachmentMaxSizeKB();
    boolean isConsumerHealthInsuranceCollected();
    void setMaxHeightMinorMeasurement(int i);
    int getMaxWeightMinorMeasurement();
    void setMinWeightMinorMeasurement(int i);
    boolean isConsumerAddressRequired();
    String getTwoFactorAuthenticationConfiguration();
    String getFormattedCustomerSupportPhoneNumber();
    List<GenderIdentity> getGenderIdentities();
    int getMinHeightMinorMeasurement();
    boolean isGenderSupportEnabled();
    List<BiologicalSex> getBiologicalSexes();
    void setMaxTotalHeightMeasurement(int i);
    String getConsumerMiddleNameHandling();
    void setWeightMeasurementTotalMustBeGreaterThan(int i);
    Integer getMaxDiastolicMeasurement();
}

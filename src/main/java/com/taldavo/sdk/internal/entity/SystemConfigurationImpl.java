/*
 * Holds the system configuration that Gson fills from server JSON, and exposes it through the
 * SystemConfiguration interface. Each @SerializedName maps a JSON key to a field, and some field
 * names differ from their keys. Most getters return a field as it is. Others adapt it: three list
 * getters replace null with Kotlin's EmptyList, typed collections are recast from implementation
 * element types to interface types, and getPasswordRules packs thirteen password fields into a new
 * PasswordRulesImpl. Several interface methods delegate to a sibling getter, so two names answer
 * from one field. The measurement setters change limits after parsing, and every later read sees
 * the new value.
 */
package com.taldavo.sdk.internal.entity;

import com.taldavo.sdk.entity.SystemConfiguration;
import com.taldavo.sdk.entity.VisitModality;
import com.taldavo.sdk.entity.consumer.BiologicalSex;
import com.taldavo.sdk.entity.consumer.GenderIdentity;
import com.taldavo.sdk.entity.enrollment.PasswordRules;
import com.taldavo.sdk.internal.entity.consumer.BiologicalSexImpl;
import com.taldavo.sdk.internal.entity.consumer.GenderIdentityImpl;
import com.taldavo.sdk.internal.entity.enrollment.PasswordRulesImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Set;

import kotlin.collections.EmptyList;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Instances hold no logic beyond field access; every value comes from deserialization, the
 * constructor defaults, field initializers or the measurement setters below.
 */
public class SystemConfigurationImpl extends AbsSDKEntity implements SystemConfiguration {
    /**
     * Created once during class initialization through the marker-taking constructor, and holds no
     * state.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Read only through getAttachmentExtensionRejectList, which returns an empty list rather than
     * null when the key is absent.
     */
    @Expose
    @SerializedName("extensionBlacklist")
    private List<String> extensionBlacklist;
    /**
     * Read only through getMimeTypeAllowedList, which applies the same null-to-empty fallback.
     */
    @Expose
    @SerializedName("mimeTypeWhitelist")
    private List<String> mimeTypeWhitelist;
    @Expose
    @SerializedName("protectedFieldNames")
    private List<String> protectedFieldNames;
    /**
     * Element type is the implementation class so Gson can build instances; getAvailableModalities
     * recasts the set to the interface type.
     */
    @Expose
    @SerializedName("availableModalities")
    private Set<VisitModalityImpl> availableModalities;
    @Expose
    @SerializedName("isMultiCountry")
    private boolean isMultiCountry;
    /**
     * Final, but Gson writes it by reflection when the key is present; when the key is absent it
     * keeps the empty string set in the constructor.
     */
    @Expose
    @SerializedName("currencyCode")
    private final String currencyCode;
    @Expose
    @SerializedName("consumerMiddleNameHandling")
    private final String consumerMiddleNameHandling;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName("heightMeasurementTotalMustBeGreaterThan")
    private int heightMeasurementTotalMustBeGreaterThan;
    /**
     * Field initializers run in the no-arg constructor before Gson assigns anything, so these
     * values stay in place whenever the JSON lacks the key; int fields without an initializer stay
     * at 0 in that case.
     */
    @SuppressWarnings("unused")
    @Expose
    @SerializedName("maxHeightMinorMeasurement")
    private int maxHeightMinorMeasurement = 11;
    @SuppressWarnings("unused")
    @Expose
    @SerializedName("maxTotalHeightMeasurement")
    private int maxTotalHeightMeasurement = 10;
    @SuppressWarnings("unused")
    @Expose
    @SerializedName("maxTotalWeightMeasurement")
    private int maxTotalWeightMeasurement = 1500;
    @SuppressWarnings("unused")
    @Expose
    @SerializedName("maxWeightMinorMeasurement")
    private int maxWeightMinorMeasurement = 15;
    @SuppressWarnings("unused")
    @Expose
    @SerializedName("maxVideoInvites")
    private int maxVideoInvites;
    @SuppressWarnings("unused")
    @Expose
    @SerializedName("maxTemperatureMeasurement")
    private int maxTemperatureMeasurement = 1;
    @SuppressWarnings("unused")
    @Expose
    @SerializedName("maxSystolicMeasurement")
    private int maxSystolicMeasurement = 1;
    @SuppressWarnings("unused")
    @Expose
    @SerializedName("maxDiastolicMeasurement")
    private int maxDiastolicMeasurement = 1;
    @SuppressWarnings("unused")
    @Expose
    @SerializedName("maxPulseMeasurement")
    private int maxPulseMeasurement = 1;
    @SuppressWarnings("unused")
    @Expose
    @SerializedName("secureMessageAttachmentMaxSizeKB")
    private int secureMessageAttachmentMaxSizeKB;
    /**
     * Static CREATOR named as the Android Parcelable contract requires, built from the class
     * object.
     */
    public static final AbsParcelableEntity.Creator<SystemConfigurationImpl> CREATOR = new AbsParcelableEntity.Creator<>(SystemConfigurationImpl.class);
    @Expose
    @SerializedName("passwordTooLongMessage")
    private String passwordTooLongMessage;

    /**
     * Unlike the list getters with a fallback, this returns null when the key is absent.
     */
    public final List<String> getProtectedFieldNames() {
        return this.protectedFieldNames;
    }

    /**
     * Returns the field read from the singular key "turnServerConfiguration", or null when that
     * key is absent.
     */
    public final List<TurnServerConfiguration> getTurnServerConfigurations() {
        return this.turnServerConfigurations;
    }

    @Expose
    @SerializedName("supportedLocales")
    private List<String> supportedLocales;
    @Expose
    @SerializedName("minTemperatureMeasurement")
    private int minTemperatureMeasurement;
    @Expose
    @SerializedName("minPulseMeasurement")
    private int minPulseMeasurement;
    @Expose
    @SerializedName("minWeightMinorMeasurement")
    private int minWeightMinorMeasurement;
    @Expose
    @SerializedName("maxPasswordLength")
    private int maxPasswordLength;
    @Expose
    @SerializedName("memberHealthInsuranceCollected")
    private boolean memberHealthInsuranceCollected;
    @Expose
    @SerializedName("speedPassActive")
    private boolean speedPassActive;
    @Expose
    @SerializedName("iceWebTimeoutSeconds")
    private int iceWebTimeoutSeconds;
    @Expose
    @SerializedName("minSystolicMeasurement")
    private int minSystolicMeasurement;
    @Expose
    @SerializedName("weightMeasurementTotalMustBeGreaterThan")
    private int weightMeasurementTotalMustBeGreaterThan;
    @Expose
    @SerializedName("serviceKeyCollected")
    private boolean serviceKeyCollected;
    @Expose
    @SerializedName("passwordRequiresSpecialCharactersMessage")
    private String passwordRequiresSpecialCharactersMessage;
    @Expose
    @SerializedName("passwordContainsInvalidCharactersMessage")
    private String passwordContainsInvalidCharactersMessage;
    @Expose
    @SerializedName("minHeightMinorMeasurement")
    private int minHeightMinorMeasurement;
    @Expose
    @SerializedName("memberAddressRequired")
    private boolean memberAddressRequired;
    /**
     * The JSON key is singular while the field holds a list of entries.
     */
    @Expose
    @SerializedName("turnServerConfiguration")
    private List<TurnServerConfiguration> turnServerConfigurations;
    @Expose
    @SerializedName("passwordRequiresNumbersMessage")
    private String passwordRequiresNumbersMessage;
    @Expose
    @SerializedName("multipleVideoParticipantsEnabled")
    private boolean multipleVideoParticipantsEnabled;
    /**
     * Exposed under a different name, through getScheduledVisitMarginMs.
     */
    @Expose
    @SerializedName("scheduledEngagementMarginMs")
    private int scheduledEngagementMarginMs;
    @Expose
    @SerializedName("otherTopicEnabled")
    private boolean otherTopicEnabled;
    /**
     * Returned by getGenderIdentities with no null fallback.
     */
    @Expose
    @SerializedName("genderIdentities")
    private List<GenderIdentityImpl> genderIdentities;
    @Expose
    @SerializedName("passwordRegularExpression")
    private String passwordRegularExpression;
    @Expose
    @SerializedName("questEverEnabled")
    private boolean questEverEnabled;
    @Expose
    @SerializedName("maxMobileVideoBandwidthKbps")
    private int maxMobileVideoBandwidthKbps;
    @Expose
    @SerializedName("electronicFaxEnabled")
    private boolean electronicFaxEnabled;
    @Expose
    @SerializedName("cancelAppointmentEnabled")
    private boolean cancelAppointmentEnabled;
    @Expose
    @SerializedName("passwordMustContainLetters")
    private boolean passwordMustContainLetters;
    @Expose
    @SerializedName("minDiastolicMeasurement")
    private int minDiastolicMeasurement;
    @Expose
    @SerializedName("supportsBackgroundedHeartbeat")
    private boolean supportsBackgroundedHeartbeat;
    @Expose
    @SerializedName("dependentLinkingEnabled")
    private boolean dependentLinkingEnabled;
    @Expose
    @SerializedName("showProviderRating")
    private boolean showProviderRating;
    @Expose
    @SerializedName("specialCharacterSetAllowedInPassword")
    private String specialCharacterSetAllowedInPassword;
    @Expose
    @SerializedName("formattedCustomerSupportPhone")
    private String formattedCustomerSupportPhone;
    @Expose
    @SerializedName("endVisitRatingsOptional")
    private boolean endVisitRatingsOptional;
    @Expose
    @SerializedName("optionalCancelAppointmentText")
    private String optionalCancelAppointmentText;
    @Expose
    @SerializedName("passwordMustContainNumbers")
    private boolean passwordMustContainNumbers;
    @Expose
    @SerializedName("memberMiddleInitialCollected")
    private boolean memberMiddleInitialCollected;
    @Expose
    @SerializedName("showOptionToSendVisitSummary")
    private boolean showOptionToSendVisitSummary;
    @Expose
    @SerializedName("questLabEnabled")
    private boolean questLabEnabled;
    @Expose
    @SerializedName("passwordResetExpirationTime")
    private int passwordResetExpirationTime;
    @Expose
    @SerializedName("minPasswordLength")
    private int minPasswordLength;
    /**
     * Returned by getBiologicalSexes with no null fallback.
     */
    @Expose
    @SerializedName("biologicalSexes")
    private List<BiologicalSexImpl> biologicalSexes;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName("appointmentReadinessEnabled")
    private boolean appointmentReadinessEnabled;

    /**
     * The field name is shorter than its JSON key "minimumNumberOfSpecialCharactersInPassword";
     * the key decides what Gson reads.
     */
    @SuppressWarnings("unused")
    @Expose
    @SerializedName("minimumNumberOfSpecialCharactersInPassword")
    private int minNumberOfSpecialCharactersInPassword;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName("twoFactorAuth")
    private String twoFactorAuth;
    @SuppressWarnings("unused")
    @Expose
    @SerializedName("passwordRequiresLettersMessage")
    private String passwordRequiresLettersMessage;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName("genderSupportEnabled")
    private boolean genderSupportEnabled;

    /**
     * Builds a fresh PasswordRulesImpl on each call, so later changes to these fields show up in
     * the next call.
     */
    @Override
    public PasswordRules getPasswordRules() {
        // Arguments are positional and several share a type (ints, booleans, Strings), so the
        // order must match the PasswordRulesImpl constructor exactly; swapping two String messages
        // would still compile.
        return new PasswordRulesImpl(maxPasswordLength,
                minPasswordLength,
                minNumberOfSpecialCharactersInPassword,
                passwordMustContainLetters,
                passwordMustContainNumbers,
                specialCharacterSetAllowedInPassword,
                passwordRegularExpression,
                passwordContainsInvalidCharactersMessage,
                passwordRequiresLettersMessage,
                passwordRequiresNumbersMessage,
                passwordRequiresSpecialCharactersMessage,
                passwordTooLongMessage,
                passwordTooShortMessage);
    }

    /**
     * Declared after getPasswordRules, which reads it all the same, because field order does not
     * affect method access.
     */
    @Expose
    @SerializedName("passwordTooShortMessage")
    private String passwordTooShortMessage;

    @Override
    public boolean isSpeedPassEnabled() {
        return speedPassActive;
    }

    /**
     * Delegates to getSupportsBackgroundedHeartbeat, so overriding that getter changes both
     * answers.
     */
    @Override
    public boolean supportsBackgroundedHeartbeat() {
        return getSupportsBackgroundedHeartbeat();
    }

    @Override
    public int getMinWeightMinorMeasurement() {
        return minWeightMinorMeasurement;
    }

    public final int getMaxMobileVideoBandwidthKbps() {
        return maxMobileVideoBandwidthKbps;
    }

    @Override
    public boolean isMultipleVideoParticipantsEnabled() {
        return multipleVideoParticipantsEnabled;
    }

    /**
     * Autoboxes the int field, so the result is never null; a missing key yields 0.
     */
    @Override
    public Integer getMinPulseMeasurement() {
        return minPulseMeasurement;
    }

    /**
     * Boxed from an int initialized to 1, so an absent key returns 1, not null.
     */
    @Override
    public Integer getMaxSystolicMeasurement() {
        return maxSystolicMeasurement;
    }

    @Override
    public Integer getMaxPulseMeasurement() {
        return maxPulseMeasurement;
    }

    @Override
    public int getMaxHeightMinorMeasurement() {
        return maxHeightMinorMeasurement;
    }

    @Override
    public boolean isCancelAppointmentEnabled() {
        return cancelAppointmentEnabled;
    }

    /**
     * Delegates to getEndVisitRatingsOptional, which reads the field.
     */
    @Override
    public boolean endVisitRatingsOptional() {
        return getEndVisitRatingsOptional();
    }

    /**
     * Delegates to getOtherTopicEnabled, so both names report one field.
     */
    @Override
    public boolean otherTopicEnabled() {
        return getOtherTopicEnabled();
    }

    @Override
    public int getMaxTotalHeightMeasurement() {
        return maxTotalHeightMeasurement;
    }

    @Override
    public boolean isMultiCountry() {
        return isMultiCountry;
    }

    @Override
    public String getOptionalCancelAppointmentText() {
        return optionalCancelAppointmentText;
    }

    @Override
    public boolean isAppointmentReadinessEnabled() {
        return appointmentReadinessEnabled;
    }

    @Override
    public boolean getQuestEverEnabled() {
        return questEverEnabled;
    }

    @Override
    public int getHeightMeasurementTotalMustBeGreaterThan() {
        return heightMeasurementTotalMustBeGreaterThan;
    }

    @Override
    public boolean isElectronicFaxEnabled() {
        return electronicFaxEnabled;
    }

    @Override
    public String getCurrencyCode() {
        return currencyCode;
    }

    /**
     * The unchecked cast through a raw Set hands back the same set object typed by the interface,
     * without copying; VisitModalityImpl implements VisitModality, so reads are type-correct.
     */
    @Override
    public Set<VisitModality> getAvailableModalities() {
        return (Set<VisitModality>) (Set) availableModalities;
    }

    @Override
    public Integer getMinSystolicMeasurement() {
        return minSystolicMeasurement;
    }

    @Override
    public boolean getOtherTopicEnabled() {
        return otherTopicEnabled;
    }

    @Override
    public int getWeightMeasurementTotalMustBeGreaterThan() {
        return weightMeasurementTotalMustBeGreaterThan;
    }

    /**
     * Delegates to getShowOptionToSendVisitSummary.
     */
    @Override
    public boolean showOptionToSendVisitSummary() {
        return getShowOptionToSendVisitSummary();
    }

    @Override
    public int getMinTemperatureMeasurement() {
        return minTemperatureMeasurement;
    }

    /**
     * Overwrites the parsed or default limit in place; nothing validates the value against the
     * other limits.
     */
    @Override
    public void setHeightMeasurementTotalMustBeGreaterThan(int i) {
        heightMeasurementTotalMustBeGreaterThan = i;
    }

    @Override
    public boolean getShowOptionToSendVisitSummary() {
        return showOptionToSendVisitSummary;
    }

    @Override
    public void setMaxWeightMinorMeasurement(int i) {
        maxWeightMinorMeasurement = i;
    }

    @Override
    public boolean isDependentLinkingEnabled() {
        return dependentLinkingEnabled;
    }

    /**
     * EmptyList is Kotlin's shared empty-list singleton; the raw cast adapts its element type, and
     * callers get it instead of null when the key was absent.
     */
    @Override
    public List<String> getAttachmentExtensionRejectList() {
        return extensionBlacklist == null ? (List<String>) (List) EmptyList.INSTANCE : extensionBlacklist;
    }

    @Override
    public List<String> getMimeTypeAllowedList() {
        return mimeTypeWhitelist == null ? (List<String>) (List) EmptyList.INSTANCE : mimeTypeWhitelist;
    }

    @Override
    public boolean getQuestLabEnabled() {
        return questLabEnabled;
    }

    @Override
    public int getMaxTotalWeightMeasurement() {
        return maxTotalWeightMeasurement;
    }

    @Override
    public boolean isServiceKeyCollected() {
        return serviceKeyCollected;
    }

    @Override
    public void setMinHeightMinorMeasurement(int i) {
        minHeightMinorMeasurement = i;
    }

    /**
     * Reads scheduledEngagementMarginMs, the value of the "scheduledEngagementMarginMs" key.
     */
    @Override
    public int getScheduledVisitMarginMs() {
        return scheduledEngagementMarginMs;
    }

    @Override
    public Integer getMinDiastolicMeasurement() {
        return minDiastolicMeasurement;
    }

    @Override
    public int getMaxTemperatureMeasurement() {
        return maxTemperatureMeasurement;
    }

    @Override
    public boolean getSupportsBackgroundedHeartbeat() {
        return supportsBackgroundedHeartbeat;
    }

    /**
     * Delegates to getShowProviderRating.
     */
    @Override
    public boolean showProviderRating() {
        return getShowProviderRating();
    }

    @Override
    public int getMaxVideoInvites() {
        return maxVideoInvites;
    }

    @Override
    public boolean getEndVisitRatingsOptional() {
        return endVisitRatingsOptional;
    }

    @Override
    public boolean getShowProviderRating() {
        return showProviderRating;
    }

    /**
     * Reads memberMiddleInitialCollected; the interface says consumer where the JSON key says
     * member.
     */
    @Override
    public boolean isConsumerMiddleInitialCollected() {
        return memberMiddleInitialCollected;
    }

    @Override
    public void setMaxTotalWeightMeasurement(int i) {
        maxTotalWeightMeasurement = i;
    }

    /**
     * Same null-to-EmptyList fallback as the attachment lists.
     */
    @Override
    public List<String> getSupportedLocalesAsString() {
        return supportedLocales == null ? (List<String>) (List) EmptyList.INSTANCE : supportedLocales;
    }

    @Override
    public int getSecureMessageAttachmentMaxSizeKB() {
        return secureMessageAttachmentMaxSizeKB;
    }

    /**
     * Reads memberHealthInsuranceCollected under the consumer-named interface method.
     */
    @Override
    public boolean isConsumerHealthInsuranceCollected() {
        return memberHealthInsuranceCollected;
    }

    @Override
    public void setMaxHeightMinorMeasurement(int i) {
        maxHeightMinorMeasurement = i;
    }

    @Override
    public int getMaxWeightMinorMeasurement() {
        return maxWeightMinorMeasurement;
    }

    @Override
    public void setMinWeightMinorMeasurement(int i) {
        minWeightMinorMeasurement = i;
    }

    @Override
    public boolean isConsumerAddressRequired() {
        // Reads memberAddressRequired under the consumer-named interface method.
        return memberAddressRequired;
    }

    @Override
    public String getTwoFactorAuthenticationConfiguration() {
        return twoFactorAuth;
    }

    @Override
    public String getFormattedCustomerSupportPhoneNumber() {
        return formattedCustomerSupportPhone;
    }

    /**
     * The raw-list cast exposes the parsed list typed by the interface, without copying; null
     * passes through when the key is absent.
     */
    @Override
    public List<GenderIdentity> getGenderIdentities() {
        return (List<GenderIdentity>) (List) genderIdentities;
    }

    public final int getIceWebTimeoutSeconds() {
        return iceWebTimeoutSeconds;
    }

    @Override
    public int getMinHeightMinorMeasurement() {
        return minHeightMinorMeasurement;
    }

    @Override
    public boolean isGenderSupportEnabled() {
        return genderSupportEnabled;
    }

    @Override
    public List<BiologicalSex> getBiologicalSexes() {
        // Same cast as getGenderIdentities, and it returns null when the key is absent.
        return (List<BiologicalSex>) (List) biologicalSexes;
    }

    @Override
    public void setMaxTotalHeightMeasurement(int i) {
        maxTotalHeightMeasurement = i;
    }

    @Override
    public String getConsumerMiddleNameHandling() {
        return consumerMiddleNameHandling;
    }

    @Override
    public void setWeightMeasurementTotalMustBeGreaterThan(int i) {
        weightMeasurementTotalMustBeGreaterThan = i;
    }

    @Override
    public Integer getMaxDiastolicMeasurement() {
        return maxDiastolicMeasurement;
    }

    /**
     * Gson can call this constructor because it takes no arguments, so both final defaults and all
     * field initializers apply before parsing.
     */
    public SystemConfigurationImpl() {
        // Assigned here rather than inline so Gson-populated values are not folded into constants
        currencyCode = "";
        consumerMiddleNameHandling = "NONE";
    }

    /**
     * Kotlin-style companion with no members; the public constructor takes a
     * DefaultConstructorMarker only to reach the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}

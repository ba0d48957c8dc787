/*
 * Holds a consumer's profile as read from JSON through Gson, on top of the fields inherited from
 * ConsumerInfoImpl, and exposes it read-only through the Consumer interface. Each exposed field is
 * filled from the JSON key named in its SerializedName. The only setters are for the subscription
 * and the consumer id, which are assigned after parsing. Proxies form a nested list of further
 * ConsumerImpl objects, and whether the consumer counts as a dependent is worked out from that
 * list rather than stored. CREATOR lets Android rebuild instances from a Parcel.
 */
package com.taldavo.sdk.internal.entity.consumer;

import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.Id;
import com.taldavo.sdk.internal.entity.insurance.SubscriptionImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Locale;

/**
 * Consumer implementation
 */
public class ConsumerImpl extends ConsumerInfoImpl implements Consumer {


    @Expose
    @SerializedName("dependentCount")
    private int dependentCount;

    @Expose
    @SerializedName("localizedGenderDisplayName")
    private String localizedGenderName;

    @Expose
    @SerializedName("genderIdentity")
    private GenderIdentityImpl genderIdentity;

    private Id consumerId;

    @Expose
    @SerializedName("patientMrnId")
    private String patientMrnId;

    @Expose
    @SerializedName("eligibleForVisit")
    private boolean eligibleForVisit;

    @Expose
    @SerializedName("enrolled")
    private boolean enrolled;

    @Expose
    @SerializedName("subscription")
    private SubscriptionImpl subscription;

    @Expose
    @SerializedName("phone")
    private String phone;

    @Expose
    @SerializedName("formattedPhone")
    private String formattedPhone;

    @Expose
    @SerializedName("appointmentReminderTextsEnabled")
    private boolean appointmentReminderTextsEnabled;

    @Expose
    @SerializedName("sourceId")
    private String sourceId;

    @Expose
    @SerializedName("sdkUserId")
    private String sdkUserId;

    /**
     * Being final, it gets a value only from the constructor's default or from reflective
     * deserialization.
     */
    @Expose
    @SerializedName("genderEnum")
    private final String gender;

    /**
     * The wildcard element type lets the JSON list hold ConsumerImpl or its subclasses.
     */
    @Expose
    @SerializedName("proxies")
    private List<? extends ConsumerImpl> proxies;

    @Expose
    @SerializedName("age")
    private final String age;

    @Expose
    @SerializedName("preferredLocale")
    private Locale preferredLocale;

    /**
     * These defaults stand when the payload has no genderEnum or age: gender then reads "UNKNOWN"
     * and age an empty string.
     */
    public ConsumerImpl() {
        gender = "UNKNOWN";
        age = "";
    }

    public void setSubscription(SubscriptionImpl subscription) {
        this.subscription = subscription;
    }

    public final void setConsumerId(Id consumerId) {
        this.consumerId = consumerId;
    }

    @Override
    public GenderIdentityImpl getGenderIdentity() {
        return genderIdentity;
    }

    public final Id getConsumerId() {
        return consumerId;
    }

    @Override
    public SubscriptionImpl getSubscription() {
        return subscription;
    }

    @Override
    public String getAge() {
        return age;
    }

    @Override
    public int getDependentCount() {
        return dependentCount;
    }

    @Override
    public String getFormattedPhone() {
        return formattedPhone;
    }

    @Override
    public String getGender() {
        return gender;
    }

    @Override
    public String getLocalizedGenderName() {
        return localizedGenderName;
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public Locale getPreferredLocale() {
        return preferredLocale;
    }

    /**
     * Returns the stored list itself, viewed as List<Consumer> through a cast via List<?>, with no
     * copy; a null proxies field gives null.
     */
    @Override
    public List<Consumer> getProxies() {
        //noinspection unchecked
        return (List<Consumer>) (List<?>) proxies;
    }

    @Override
    public String getSdkUserId() {
        return sdkUserId;
    }

    @Override
    public String getSourceId() {
        return sourceId;
    }

    @Override
    public boolean isAppointmentReminderTextsEnabled() {
        return appointmentReminderTextsEnabled;
    }

    /**
     * True only when proxies holds at least one entry: null and an empty list both give false, and
     * a list with one proxy gives true.
     */
    @Override
    public boolean isDependent() {
        return proxies != null && !proxies.isEmpty();
    }

    @Override
    public boolean isEligibleForVisit() {
        return eligibleForVisit;
    }

    @Override
    public boolean isEnrolled() {
        return enrolled;
    }

    /**
     * Android requires a static CREATOR on a Parcelable; this one builds ConsumerImpl instances
     * from a Parcel.
     */
    public static final AbsParcelableEntity.Creator<ConsumerImpl> CREATOR = new AbsParcelableEntity.Creator<>(ConsumerImpl.class);

}

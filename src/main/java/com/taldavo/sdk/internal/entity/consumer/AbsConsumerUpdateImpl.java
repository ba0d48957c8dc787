/*
 * Holds a consumer update as flat fields serialized by Gson, on top of BaseConsumerUpdateImpl,
 * which receives the source Consumer and the set of updated field names. Rich objects such as
 * Address, State and Country are kept in transient fields. Their string parts or codes go into
 * serialized fields, and each setter keeps both in step. getFieldMap supplies a static table from
 * short field names to paths in the consumer's details, and every instance shares that table. The
 * constructor copies the middle name from the source consumer and the client key from the SDK
 * object.
 */
package com.taldavo.sdk.internal.entity.consumer;

import com.taldavo.sdk.entity.Address;
import com.taldavo.sdk.entity.Country;
import com.taldavo.sdk.entity.State;
import com.taldavo.sdk.entity.consumer.AbsConsumerUpdate;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.internal.AWSDKImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public abstract class AbsConsumerUpdateImpl extends BaseConsumerUpdateImpl implements AbsConsumerUpdate {

    /**
     * Built once when the class loads and shared by all instances. getFieldMap hands out this same
     * map rather than a copy, so a change made through it is seen by every instance.
     */
    private static final Map<String, String> detailFieldPaths;

    static {
        detailFieldPaths = new HashMap<>();
        detailFieldPaths.put("email", "details.emailAddress");
        detailFieldPaths.put("phone", "details.phoneNumber");
        detailFieldPaths.put("middleInitial", "details.middleInitial");
        detailFieldPaths.put("middleName", "details.middleName");
        detailFieldPaths.put("firstName", "details.firstName");
        detailFieldPaths.put("lastName", "details.lastName");
        detailFieldPaths.put("gender", "details.gender");
        detailFieldPaths.put("dob", "details.birthDate");
        detailFieldPaths.put("address1", "details.primaryAddress.address1");
        detailFieldPaths.put("address2", "details.primaryAddress.address2");
        detailFieldPaths.put("city", "details.primaryAddress.city");
        detailFieldPaths.put("state", "details.primaryAddress.state");
        detailFieldPaths.put("zipCode", "details.primaryAddress.zipCode");
        // HashMap.put replaces the earlier entry for the same key. After this line "gender" maps
        // to "genderIdentity", and "details.gender" is reached only through "biologicalSex".
        detailFieldPaths.put("gender", "genderIdentity");
        detailFieldPaths.put("biologicalSex", "details.gender");
    }

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("password")
    private String password;

    @Expose
    @SerializedName("phoneNumber")
    private String phone;

    @Expose
    @SerializedName("patientMrnId")
    private String patientMrnId;

    /**
     * Middle name of the consumer, serialized as the middle initial.
     */
    @Expose
    @SerializedName("middleInitial")
    private String middleName;

    @Expose
    @SerializedName("address1")
    private String address1;

    @Expose
    @SerializedName("address2")
    private String address2;

    @Expose
    @SerializedName("city")
    private String city;

    @Expose
    @SerializedName("zipCode")
    private String zipCode;

    /**
     * Holds only the state code taken from the Address passed to setAddress; the transient address
     * field keeps the full object.
     */
    @Expose
    @SerializedName("addressState")
    private String addressStateCode;

    @Expose
    @SerializedName("addressCountry")
    private String addressCountryCode;

    @Expose
    @SerializedName("sdkApiKey")
    private String sdkApiKey;

    @SerializedName("preferredLocale")
    private Locale preferredLocale;

    /**
     * Transient, so Gson leaves it out. The serialized form of the address is the six flat fields
     * above, filled by setAddress.
     */
    private transient Address address;

    @Expose
    @SerializedName("sdkUserAuthKey")
    private String consumerAuthKey;

    /**
     * Code form of currentLocationState, written by setCurrentLocationState together with the
     * transient object below.
     */
    @Expose
    @SerializedName("currentLocationState")
    private String currentLocationStateCode;

    @Expose
    @SerializedName("currentLocationCountry")
    private String currentLocationCountryCode;

    private transient State currentLocationState;

    private transient Country currentLocationCountry;

    /**
     * Stored as the time zone ID string; getTimeZone turns it back into a TimeZone.
     */
    @Expose
    @SerializedName("timeZone")
    private String timeZone;

    /**
     * Leaves every field null, including sdkApiKey.
     */
    public AbsConsumerUpdateImpl() {
    }

    /**
     * Passes no consumer and no updated fields. awsdk must still be non-null because the delegated
     * constructor calls getClientKey on it.
     */
    public AbsConsumerUpdateImpl(final AWSDKImpl awsdk) {
        this(null, null, awsdk);
    }

    public AbsConsumerUpdateImpl(final Consumer details, final Set<String> updatedFields, final AWSDKImpl awsdk) {
        super(details, updatedFields);

        // A null source consumer skips the middle-name copy, leaving middleName null.
        if (details != null) {
            this.setMiddleName(details.getMiddleName());
        }

        // Runs whether or not details is null, so a null awsdk throws NullPointerException here.
        this.sdkApiKey = awsdk.getClientKey();
    }

    @SuppressWarnings("unused")
    public static final class Companion {
        private Companion() {
        }
    }

    @SuppressWarnings("WeakerAccess")
    public static final Companion COMPANION = new Companion();

    @Override
    public Map<String, String> getFieldMap() {
        return detailFieldPaths;
    }

    @Override
    public Address getAddress() {
        return this.address;
    }

    @Override
    public String getConsumerAuthKey() {
        return this.consumerAuthKey;
    }

    @Override
    public Country getCurrentLocationCountry() {
        return this.currentLocationCountry;
    }

    @Override
    public State getCurrentLocationState() {
        return this.currentLocationState;
    }

    @Override
    public String getEmail() {
        return this.email;
    }

    @Override
    public String getMiddleInitial() {
        // Not stored separately. It is derived from the full middle name through firstChar on each
        // call, so it follows any later setMiddleName.
        return firstChar(this.getMiddleName());
    }

    @Override
    public String getMiddleName() {
        return this.middleName;
    }

    @Override
    public String getPassword() {
        return this.password;
    }

    /**
     * Gets the patientMrnId.
     *
     * @return the patientMrnId
     */
    @Override
    public String getPatientMrnId() {
        return this.patientMrnId;
    }

    @Override
    public String getPhone() {
        return this.phone;
    }

    @Override
    public Locale getPreferredLocale() {
        return this.preferredLocale;
    }

    @Override
    public TimeZone getTimeZone() {
        final String timeZoneId = timeZone;

        // A null ID gives null rather than a default zone. A non-null ID that TimeZone does not
        // recognise yields GMT, as TimeZone.getTimeZone does for unknown IDs.
        if (timeZoneId != null) {
            return TimeZone.getTimeZone(timeZoneId);
        }

        return null;
    }

    @Override
    public void setAddress(final Address value) {
        this.address = value;
        this.address1 = value == null ? null : value.getAddress1();
        this.address2 = value == null ? null : value.getAddress2();
        this.city = value == null ? null : value.getCity();
        // The two codes are cleared first and set again only when the new address carries a State
        // or Country, so a code from an earlier address never survives. For example, an address
        // with a State but a null Country leaves addressStateCode set and addressCountryCode null.
        // A null value clears all six flat fields and the transient address.
        this.addressStateCode = null;
        this.addressCountryCode = null;

        if (value != null) {
            final State state = value.getState();

            if (state != null) {
                this.addressStateCode = state.getCode();
            }
        }

        if (value != null) {
            final Country country = value.getCountry();

            if (country != null) {
                addressCountryCode = country.getCode();
            }
        }

        this.zipCode = value == null ? null : value.getZipCode();
    }

    @Override
    public void setConsumerAuthKey(final String value) {
        this.consumerAuthKey = value;
    }

    @Override
    public void setCurrentLocationCountry(final Country value) {
        this.currentLocationCountry = value;
        this.currentLocationCountryCode = value == null ? null : value.getCode();
    }

    @Override
    public void setCurrentLocationState(final State value) {
        this.currentLocationState = value;
        this.currentLocationStateCode = value == null ? null : value.getCode();
    }

    @Override
    public void setEmail(final String value) {
        this.email = value;
    }

    @Override
    public void setMiddleInitial(final String value) {
        // The given value is stored as the whole middle name, and getMiddleInitial derives the
        // initial from it again through firstChar.
        this.setMiddleName(value);
    }

    @Override
    public void setMiddleName(final String value) {
        this.middleName = value;
    }

    @Override
    public void setPassword(final String value) {
        this.password = value;
    }

    @Override
    public void setPatientMrnId(final String value) {
        this.patientMrnId = value;
    }

    @Override
    public void setPhone(final String value) {
        this.phone = value;
    }

    @Override
    public void setPreferredLocale(final Locale value) {
        this.preferredLocale = value;
    }

    @Override
    public void setTimeZone(final TimeZone value) {
        // value must not be null, since getID is called on it directly. This setter offers no way
        // to clear the time zone.
        this.timeZone = value.getID();
    }

}

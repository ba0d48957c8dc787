/*
 * Collects consumer detail overrides set by the caller and serializes them through Gson as flat
 * strings under the JSON names in the annotations. Most values are stored as passed. setAddress
 * splits an Address into its parts with the state reduced to its code, and setDob turns a date
 * into its toString form. The address parts and the date have setters but no getters here, so they
 * are read back only through serialization.
 */
package com.taldavo.sdk.internal.entity.consumer;

import com.taldavo.sdk.entity.Address;
import com.taldavo.sdk.entity.SDKLocalDate;
import com.taldavo.sdk.entity.consumer.ConsumerDetailsOverride;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ConsumerDetailsOverrideImpl extends AbsParcelableEntity implements ConsumerDetailsOverride {

    public static final class Companion {
        private Companion() {
        }
    }

    @SuppressWarnings("WeakerAccess")
    public static final Companion COMPANION = new Companion();

    @SuppressWarnings("WeakerAccess")
    public static final AbsParcelableEntity.Creator<ConsumerDetailsOverrideImpl> CREATOR = new AbsParcelableEntity.Creator<>(ConsumerDetailsOverrideImpl.class);

    @Expose
    @SerializedName("mrnId")
    private String consumerMrnId;

    @Expose
    @SerializedName("firstName")
    private String firstName;

    @Expose
    @SerializedName("middleName")
    private String middleName;

    @Expose
    @SerializedName("lastName")
    private String lastName;

    /**
     * Kept apart from genderIdentity, which goes out under the name genderIdentityKey; each has
     * its own setter.
     */
    @Expose
    @SerializedName("gender")
    private String gender;

    @Expose
    @SerializedName("genderIdentityKey")
    private String genderIdentity;

    @Expose
    @SerializedName("email")
    private String email;

    /**
     * Holds the text produced by SDKLocalDate.toString, or null.
     */
    @Expose
    @SerializedName("dob")
    private String dob;

    @Expose
    @SerializedName("address1")
    private String address1;

    @Expose
    @SerializedName("address2")
    private String address2;

    @Expose
    @SerializedName("city")
    private String city;

    /**
     * Holds a state code, not a State object, as filled by setAddress.
     */
    @Expose
    @SerializedName("state")
    private String state;

    @Expose
    @SerializedName("zipCode")
    private String zipCode;

    @Expose
    @SerializedName("phone")
    private String phone;

    /**
     * Leaves every field null; only the fields a setter touches get values.
     */
    public ConsumerDetailsOverrideImpl() {
    }

    @Override
    public String getConsumerMrnId() {
        return consumerMrnId;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public String getFirstName() {
        return firstName;
    }

    @Override
    public String getGender() {
        return gender;
    }

    @Override
    public String getGenderIdentity() {
        return genderIdentity;
    }

    @Override
    public String getLastName() {
        return lastName;
    }

    @Override
    public String getMiddleName() {
        return middleName;
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public void setAddress(final Address value) {
        // A null address leaves all five address fields as they were, so this setter cannot clear
        // an address set earlier. The address's country is not copied. The state is reduced to its
        // code, or null when the address has no state.
        if (value != null) {
            address1 = value.getAddress1();
            address2 = value.getAddress2();
            city = value.getCity();
            state = value.getState() == null ? null : value.getState().getCode();
            zipCode = value.getZipCode();
        }
    }

    @Override
    public void setConsumerMrnId(final String value) {
        consumerMrnId = value;
    }

    @Override
    public void setDob(final SDKLocalDate value) {
        // Passing null clears the stored date.
        dob = value == null ? null : value.toString();
    }

    @Override
    public void setEmail(final String value) {
        email = value;
    }

    @Override
    public void setFirstName(final String value) {
        firstName = value;
    }

    @Override
    public void setGender(final String value) {
        gender = value;
    }

    @Override
    public void setGenderIdentity(final String value) {
        genderIdentity = value;
    }

    @Override
    public void setLastName(final String value) {
        lastName = value;
    }

    @Override
    public void setMiddleName(final String value) {
        middleName = value;
    }

    @Override
    public void setPhone(final String value) {
        phone = value;
    }
}

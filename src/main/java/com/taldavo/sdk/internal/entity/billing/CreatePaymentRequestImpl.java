/*
 * Collects card and billing details for a payment, with fields marked for Gson under their JSON
 * names. Each constructor takes the "payment" link either from a ConsumerImpl or from the consumer
 * of a VisitImpl. The visit constructor also records the visit's encrypted id as the engagement
 * id. The month is stored zero-based: the setter subtracts one and the getter adds one back, so
 * the JSON field holds the lower value. setAddress copies street, city, state code, country code
 * and zip in one call.
 */
package com.taldavo.sdk.internal.entity.billing;

import com.taldavo.sdk.entity.Address;
import com.taldavo.sdk.entity.Country;
import com.taldavo.sdk.entity.State;
import com.taldavo.sdk.entity.billing.CreatePaymentRequest;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.visit.Visit;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.taldavo.sdk.internal.entity.Id;
import com.taldavo.sdk.internal.entity.RestLink;
import com.taldavo.sdk.internal.entity.consumer.ConsumerImpl;
import com.taldavo.sdk.internal.entity.visit.VisitImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class CreatePaymentRequestImpl extends AbsParcelableEntity implements CreatePaymentRequest {

    public static final AbsParcelableEntity.Creator<CreatePaymentRequestImpl> CREATOR =
            new AbsParcelableEntity.Creator<>(CreatePaymentRequestImpl.class);

    @Expose
    @SerializedName("nameOnCard")
    private String nameOnCard;

    @Expose
    @SerializedName("creditCardNumber")
    private String creditCardNumber;

    /**
     * Holds the month minus one: setCreditCardMonth(12) stores 11, which is the value under
     * creditCardMonth, while getCreditCardMonth returns 12.
     */
    @Expose
    @SerializedName("creditCardMonth")
    private int creditCardMonth;

    /**
     * Unlike the month, the year is stored exactly as given.
     */
    @Expose
    @SerializedName("creditCardYear")
    private int creditCardYear;

    @Expose
    @SerializedName("creditCardZip")
    private String creditCardZip;

    @Expose
    @SerializedName("creditCardSecCode")
    private String creditCardSecCode;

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
    @SerializedName("state")
    private String state;

    @Expose
    @SerializedName("country")
    private String country;

    @Expose
    @SerializedName("engagementId")
    private String engagementId;

    private final RestLink restLink;

    /**
     * Initializes a {@link CreatePaymentRequestImpl} from a {@link Consumer}.
     * @param consumer the consumer to initialize from
     */
    public CreatePaymentRequestImpl(Consumer consumer) {
        super();
        // Rejects a null consumer with an exception that names the parameter, before any cast is
        // tried.
        Intrinsics.checkNotNullParameter(consumer, "consumer");
        AbsSDKEntity entity = null;
        // A Consumer of any other implementation leaves entity null, so restLink ends up null.
        if (consumer instanceof ConsumerImpl) {
            entity = (ConsumerImpl) consumer;
        }
        this.restLink = (entity == null ? null : entity.getLink("payment"));
    }

    /**
     * Initializes a {@link CreatePaymentRequestImpl} from a {@link Visit}.
     * @param visit the visit to initialize from
     */
    public CreatePaymentRequestImpl(Visit visit) {
        super();
        Intrinsics.checkNotNullParameter(visit, "visit");
        VisitImpl entity = null;
        if (visit instanceof VisitImpl) {
            entity = (VisitImpl) visit;
        }
        // The link comes from the visit's consumer rather than from the visit. It is null when the
        // visit is not a VisitImpl or has no consumer.
        AbsSDKEntity consumer = entity == null ? null : entity.getVisitConsumer();
        this.restLink = (consumer == null ? null : consumer.getLink("payment"));
        // Fills engagementId from the visit's id. The consumer constructor never calls this, so
        // engagementId stays null there until setVisit is called.
        setVisit(visit);
    }

    /**
     * Gets the rest link for this object.
     * @return the rest link for this object
     */
    public final RestLink getRestLink() {
        return this.restLink;
    }

    @Override
    public String getAddress1() {
        return address1;
    }

    @Override
    public String getAddress2() {
        return address2;
    }

    @Override
    public String getCity() {
        return city;
    }

    @Override
    public String getCountryCode() {
        return country;
    }

    @Override
    public int getCreditCardMonth() {
        // Adds back the one subtracted in setCreditCardMonth: a stored 0 is returned as 1.
        return creditCardMonth + 1;
    }

    @Override
    public String getCreditCardNumber() {
        return creditCardNumber;
    }

    @Override
    public String getCreditCardSecCode() {
        return creditCardSecCode;
    }

    @Override
    public int getCreditCardYear() {
        return creditCardYear;
    }

    @Override
    public String getCreditCardZip() {
        return creditCardZip;
    }

    @Override
    public String getNameOnCard() {
        return nameOnCard;
    }

    @Override
    public String getState() {
        return state;
    }

    /**
     * Overwrites all address fields on each call. A missing state or country sets that field to
     * null even if an earlier call had set it.
     */
    @Override
    public void setAddress(Address address) {
        Intrinsics.checkNotNullParameter(address, "address");
        address1 = address.getAddress1();
        address2 = address.getAddress2();
        city = address.getCity();
        State addressState = address.getState();
        String countryCode = null;
        this.state = addressState == null ? null : addressState.getCode();
        Country addressCountry = address.getCountry();
        if (addressCountry != null) {
            countryCode = addressCountry.getCode();
        }
        this.country = countryCode;
        // The zip goes through setCreditCardZip, so it replaces any zip set earlier for the card.
        setCreditCardZip(address.getZipCode());
    }

    @Override
    public void setCreditCardMonth(int creditCardMonth) {
        // Stores one less than given: setCreditCardMonth(1) stores 0. A 0 passed in stores -1.
        this.creditCardMonth = creditCardMonth - 1;
    }

    /**
     * Sets the credit card number.
     *
     * @param creditCardNumber the credit card number
     */
    @Override
    public void setCreditCardNumber(String creditCardNumber) {
        this.creditCardNumber = creditCardNumber;
    }

    /**
     * Sets the credit card security code.
     *
     * @param creditCardSecCode the credit card security code
     */
    @Override
    public void setCreditCardSecCode(String creditCardSecCode) {
        this.creditCardSecCode = creditCardSecCode;
    }

    /**
     * Sets the credit card year.
     *
     * @param creditCardYear the credit card year
     */
    @Override
    public void setCreditCardYear(int creditCardYear) {
        this.creditCardYear = creditCardYear;
    }

    /**
     * Sets the credit card zip code.
     *
     * @param creditCardZip the credit card zip code
     */
    @Override
    public void setCreditCardZip(String creditCardZip) {
        this.creditCardZip = creditCardZip;
    }

    /**
     * Sets the name on the credit card.
     *
     * @param nameOnCard the name on the credit card
     */
    @Override
    public void setNameOnCard(String nameOnCard) {
        this.nameOnCard = nameOnCard;
    }

    /**
     * A visit that is not an AbsIdEntity returns early and leaves engagementId as it was. An
     * AbsIdEntity with a null id sets engagementId to null.
     */
    public final void setVisit(Visit visit) {
        AbsIdEntity absIdEntity = visit instanceof AbsIdEntity ? (AbsIdEntity) visit : null;
        if (absIdEntity == null) {
            return;
        }
        Id id = absIdEntity.getId();
        String encryptedId = null;
        if (id != null) {
            encryptedId = id.getEncryptedId();
        }
        engagementId = encryptedId;
    }
}

/*
 * Mutable address entity whose equality and hash come from all six fields through
 * AbsHashableEntity, including the state and country objects. It stores only the StateImpl and
 * CountryImpl implementations; the setters turn any other State or Country value into null.
 * Parceling goes through the shared JSON Creator, so the nested state and country travel inside
 * the same JSON string.
 */
package com.taldavo.sdk.internal.entity;

import com.taldavo.sdk.entity.Address;
import com.taldavo.sdk.entity.Country;
import com.taldavo.sdk.entity.State;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Implementation class for {@link Address}s.
 */
public class AddressImpl extends AbsHashableEntity implements Address {

    public static final Companion Companion = new Companion(null);

    public static final AbsParcelableEntity.Creator<AddressImpl> CREATOR = new AbsParcelableEntity.Creator<>(AddressImpl.class);
    
    @SerializedName("address1") @Expose private String address1;

    @SerializedName("address2") @Expose private String address2;

    @SerializedName("city") @Expose private String city;

    @SerializedName("zipCode") @Expose private String zipCode;

    @SerializedName("state") @Expose private StateImpl state;

    @SerializedName("country") @Expose private CountryImpl country;

    
    @Override public String getAddress1() { return address1; }

    @Override public String getAddress2() { return address2; }

    @Override public String getCity() { return city; }

    @Override public Country getCountry() { return country; }

    /**
     * This order fixes the hash. Two addresses are equal only when every slot matches, and the
     * country slot compares by code through CountryImpl.equals.
     */
    @Override public Object[] getHashable() {
        return new Object[] { getAddress1(), getAddress2(), getCity(), getState(), getZipCode(), getCountry()};
    }

    @Override public State getState() { return state; }

    @Override public String getZipCode() { return zipCode; }


    @Override public void setAddress1(String address1) { this.address1 = address1; }

    @Override public void setAddress2(String address2) { this.address2 = address2; }

    @Override public void setCity(String city) { this.city = city; }

    @Override public void setCountry(Country country) {
        // For example, passing a Country that is not a CountryImpl clears the stored country
        // rather than keeping the old one, and the same holds for setState.
        this.country = country instanceof CountryImpl ? (CountryImpl) country : null;
    }

    @Override public void setState(State state) { this.state = state instanceof StateImpl ? (StateImpl) state : null; }

    @Override public void setZipCode(String zipCode) { this.zipCode = zipCode; }
    
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}

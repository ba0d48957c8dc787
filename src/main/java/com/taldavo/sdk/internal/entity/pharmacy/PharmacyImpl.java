/*
 * Models a pharmacy record read from JSON, with raw and formatted phone and fax numbers, an email,
 * an address, coordinates, a distance and a deletion date. The id comes from idJson when the
 * payload supplies one and otherwise from the base id entity. Whether the pharmacy is active is
 * derived rather than stored: it counts as active only while deleteDate is null or empty.
 */
package com.taldavo.sdk.internal.entity.pharmacy;

import com.taldavo.sdk.entity.pharmacy.Pharmacy;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AddressImpl;
import com.taldavo.sdk.internal.entity.Id;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PharmacyImpl extends AbsIdEntity implements Pharmacy {
    public static final Companion Companion = new Companion(null);
    public static final AbsParcelableEntity.Creator<PharmacyImpl> CREATOR =
            new AbsParcelableEntity.Creator<>(PharmacyImpl.class);

    /**
     * Optional id taken from the JSON body; getId prefers it over the id kept by the base class.
     */
    @SerializedName("idJson")
    @Expose
    private Id idJson;

    @SerializedName("type")
    @Expose
    private String type;

    /**
     * Final with no setter; the constructor sets it to "", so a constructed instance that gets no
     * data returns an empty name rather than null.
     */
    @SerializedName("name")
    @Expose
    private final String name;

    @SerializedName("phone")
    @Expose
    private String phone;

    @SerializedName("formattedPhone")
    @Expose
    private String formattedPhone;

    @SerializedName("fax")
    @Expose
    private String fax;

    @SerializedName("formattedFax")
    @Expose
    private String formattedFax;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("address")
    @Expose
    private AddressImpl address;

    /**
     * Longitude and latitude are primitive floats and read 0 when absent, so these getters alone
     * cannot tell a missing location from 0,0.
     */
    @SerializedName("longitude")
    @Expose
    private float longitude;

    @SerializedName("latitude")
    @Expose
    private float latitude;

    @SerializedName("deleteDate")
    @Expose
    private String deleteDate;

    /**
     * A primitive double that reads 0.0 when the JSON does not supply it.
     */
    @SerializedName("distance")
    @Expose
    private double distance;

    public PharmacyImpl() {
        name = "";
    }

    /**
     * Returns idJson when it is non-null, and otherwise falls back to the inherited id, so a
     * payload without idJson still yields an id from the base class.
     */
    @Override
    public Id getId() {
        if (idJson != null) {
            return idJson;
        }
        return super.getId();
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public String getFormattedPhone() {
        return formattedPhone;
    }

    @Override
    public String getFax() {
        return fax;
    }

    @Override
    public String getFormattedFax() {
        return formattedFax;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public AddressImpl getAddress() {
        return address;
    }

    @Override
    public float getLongitude() {
        return longitude;
    }

    @Override
    public float getLatitude() {
        return latitude;
    }

    @Override
    public double getDistance() {
        return distance;
    }

    /**
     * Any non-empty deleteDate marks the pharmacy inactive, whatever it contains: null or "" gives
     * true, while "x" gives false.
     */
    @Override
    public boolean isActive() {
        return deleteDate == null || deleteDate.length() == 0;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}

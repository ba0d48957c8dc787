/*
 * Read-only pharmacy listing with phone and fax numbers in raw and formatted forms, an email, an
 * address, float coordinates, a double distance and an active flag.
 */
package com.taldavo.sdk.entity.pharmacy;

import com.taldavo.sdk.entity.Address;
import com.taldavo.sdk.entity.SDKEntity;

/**
 * Entity object for pharmacy.
 */
public interface Pharmacy extends SDKEntity {
    String getType();
    String getName();
    String getPhone();
    String getFormattedPhone();
    String getFax();
    String getFormattedFax();
    String getEmail();
    Address getAddress();
    float getLongitude();
    float getLatitude();
    double getDistance();
    boolean isActive();
}

package com.taldavo.sdk.entity.visit;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Entity object for video callback.
 */
public interface VideoCallback extends SDKEntity {
    String getMobilePhoneNumber();
    void setMobilePhoneNumber(String mobilePhoneNumber);
}

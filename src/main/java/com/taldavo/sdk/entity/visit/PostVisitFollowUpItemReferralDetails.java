package com.taldavo.sdk.entity.visit;

import com.taldavo.sdk.entity.Address;
import com.taldavo.sdk.entity.SDKEntity;

/**
 * Entity object for post visit follow up item referral details.
 */
public interface PostVisitFollowUpItemReferralDetails extends SDKEntity {
    Address getAddress();
    String getFacilityName();
    String getPhone();
    String getProviderName();
}

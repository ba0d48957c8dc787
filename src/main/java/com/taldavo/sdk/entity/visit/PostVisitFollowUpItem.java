/*
 * Declares one follow-up item with its category, type, description, notes, reason, specialty name,
 * time and resolved flag; referral details are kept in a separate entity.
 */
package com.taldavo.sdk.entity.visit;

import com.taldavo.sdk.entity.SDKEntity;
import java.util.Date;

/**
 * Entity object for post visit follow up item.
 */
public interface PostVisitFollowUpItem extends SDKEntity {
    String getCategory();
    Date createdDate();
    String getDescription();
    String getNotes();
    String getReason();
    PostVisitFollowUpItemReferralDetails getReferralDetails();
    String getSpecialtyName();
    long getTime();
    String getType();
    boolean isResolved();
}

/*
 * Declares one chat line: its ordinal and timestamp, the raw and decoded message text, the
 * author's names, type and gender, and whether the line is marked as self.
 */
package com.taldavo.sdk.entity.visit;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Entity object for chat item.
 */
public interface ChatItem extends SDKEntity {
    long getOrdinal();
    long getTimeStamp();
    String getMessage();
    String getDecodedMessage();
    String getFullName();
    String getFirstName();
    String getLastName();
    String getUserType();
    String getMessageType();
    boolean isSelf();
    String getLocalizedGenderName();
    String getGender();
}

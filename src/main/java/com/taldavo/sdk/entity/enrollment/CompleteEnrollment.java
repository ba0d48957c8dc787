/*
 * Enrollment completion with setters for a new username and password and the current location
 * country and state, but no getters, so these values can only be written through this interface.
 */
package com.taldavo.sdk.entity.enrollment;

import com.taldavo.sdk.entity.Country;
import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.entity.State;

/**
 * Entity object for complete enrollment.
 */
public interface CompleteEnrollment extends SDKEntity {
    void setNewUsername(String newUsername);
    void setNewPassword(String newPassword);
    void setCurrentLocationCountry(Country locationCountry);
    void setCurrentLocationState(State locationState);
}

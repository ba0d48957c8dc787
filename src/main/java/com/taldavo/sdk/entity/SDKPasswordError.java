package com.taldavo.sdk.entity;

import java.util.List;

/**
 * Entity object for an SDK error about a password.
 */
public interface SDKPasswordError extends SDKError {
    List<String> getPasswordErrors();
    void setPasswordErrors(List<String> passwordErrors);
}

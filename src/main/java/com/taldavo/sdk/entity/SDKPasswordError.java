package com.taldavo.sdk.entity;

import java.util.List;

/**
 * Entity object for sdk password error.
 */
public interface SDKPasswordError extends SDKError {
    List<String> getPasswordErrors();
    void setPasswordErrors(List<String> passwordErrors);
}

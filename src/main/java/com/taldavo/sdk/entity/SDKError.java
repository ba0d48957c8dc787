package com.taldavo.sdk.entity;

/**
 * Entity object for an SDK error.
 */
public interface SDKError extends SDKEntity {
    SDKResponseSuggestion getSDKResponseSuggestion();
    String getCsrPhoneNumber();
    int getHttpResponseCode();
    String getMessage();
    String getSDKErrorReason();
}

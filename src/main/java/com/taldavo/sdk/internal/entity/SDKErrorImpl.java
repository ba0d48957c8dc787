package com.taldavo.sdk.internal.entity;

import android.text.TextUtils;

import com.taldavo.sdk.entity.SDKError;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An SDKError is returned by the SDK when an error occurs, can be interrogated for details of the error.
 */
public class SDKErrorImpl extends AbsHashableEntity implements SDKError {
    public static final AbsParcelableEntity.Creator<SDKErrorImpl> CREATOR = new AbsParcelableEntity.Creator<>(SDKErrorImpl.class);

    /**
     * The Java name differs from the JSON key "olcError"; renaming the field keeps parsing intact
     * as long as the annotation stays.
     */
    @SuppressWarnings({"unused", "RedundantSuppression"})
    @SerializedName("olcError")
    @Expose
    private String sdkErrorReason;

    @SuppressWarnings({"unused", "RedundantSuppression"})
    @SerializedName("responseSuggestion")
    @Expose
    private SDKResponseSuggestionImpl responseSuggestion;

    @SuppressWarnings({"unused", "RedundantSuppression"})
    @SerializedName("message")
    @Expose
    private String message;

    @SuppressWarnings({"unused", "RedundantSuppression"})
    @SerializedName("csrPhoneNumber")
    @Expose
    private String csrPhoneNumber;

    /**
     * Stays 0 when the response carries no code; toString prints the HTTP line only for values
     * above 0.
     */
    @SuppressWarnings({"unused", "RedundantSuppression"})
    @SerializedName("httpResponseCode")
    @Expose
    private int httpResponseCode;

    @Override
    public SDKResponseSuggestionImpl getSDKResponseSuggestion() {
        return responseSuggestion;
    }

    /**
     * These setters let errors be built in code, as SDKPasswordErrorImpl.Companion does, not only
     * by Gson.
     */
    public void setSDKResponseSuggestion(SDKResponseSuggestionImpl responseSuggestion) {
        this.responseSuggestion = responseSuggestion;
    }

    public void setCsrPhoneNumber(String csrPhoneNumber) {
        this.csrPhoneNumber = csrPhoneNumber;
    }

    public void setHttpResponseCode(int httpResponseCode) {
        this.httpResponseCode = httpResponseCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSDKErrorReason(String sdkErrorReason) {
        this.sdkErrorReason = sdkErrorReason;
    }


    @Override
    public String getCsrPhoneNumber() {
        return csrPhoneNumber;
    }

    /**
     * For internal use only. Returns the objects that should be used to generate the {@link #hashCode()} for this object.
     *
     * @return the fields to use for generating the value of {@link #hashCode()} for this object.
     */
    @Override
    public Object[] getHashable() {
        // All five fields feed the hash; a subclass that adds fields overrides this, as
        // SDKPasswordErrorImpl does.
        return new Object[]{
                getSDKErrorReason(),
                getSDKResponseSuggestion(),
                getMessage(),
                getCsrPhoneNumber(),
                getHttpResponseCode()
        };
    }


    @Override
    public int getHttpResponseCode() {
        return httpResponseCode;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String getSDKErrorReason() {
        return sdkErrorReason;
    }


    /**
     * Textual representations of this {@link SDKError} object.
     *
     * @return A {@link String} that details the error code, HTTP Response code, and human readable messages associated with this exception.
     *
     * @see #getSDKErrorReason()
     * @see #getSDKResponseSuggestion()
     * @see #getMessage()
     * @see #getHttpResponseCode()
     */
    @Override
    public String toString() {
        // Example: message "Bad login", reason "x", code 401 and no suggestion give "Bad
        // login\n(x)\nHTTP 401".
        final StringBuilder sb = new StringBuilder();

        final SDKResponseSuggestionImpl responseSuggestion = getSDKResponseSuggestion();
        // The suggestion block comes first and ends with a blank line; any null part inside it is
        // printed as the text "null".
        if (responseSuggestion != null) {
            sb.append(responseSuggestion.getTitle());
            sb.append("\n");
            sb.append(responseSuggestion.getSuggestion());
            sb.append("\n(");
            sb.append(responseSuggestion.getSDKSuggestion());
            sb.append(")");
            sb.append("\n\n");
        }
        // Skipped for a null or empty message, so no stray blank line appears.
        if (!TextUtils.isEmpty(getMessage())) {
            sb.append(getMessage());
            sb.append("\n");
        }
        // The reason is always printed in parentheses, appearing as "(null)" when unset.
        sb.append("(");
        sb.append(getSDKErrorReason());
        sb.append(")\n");
        int httpResponseCode = getHttpResponseCode();
        // The result has no trailing newline after the HTTP code; SDKPasswordErrorImpl.toString
        // appends its own separator.
        if (httpResponseCode > 0) {
            sb.append("HTTP ");
            sb.append(getHttpResponseCode());
        }
        return sb.toString();
    }
}

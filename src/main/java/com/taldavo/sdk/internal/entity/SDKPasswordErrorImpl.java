package com.taldavo.sdk.internal.entity;

import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.SDKPasswordError;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * An SDKError is returned by the SDK when an error occurs, can be interrogated for details of the error. This particular error is returned for
 * password-related issues.
 */
public final class SDKPasswordErrorImpl extends SDKErrorImpl implements SDKPasswordError {
    /**
     * The single Companion instance; its constructor is private, so this is the only way to reach
     * create.
     */
    public static final Companion COMPANION = new Companion();
    public static final AbsParcelableEntity.Creator<SDKPasswordErrorImpl> CREATOR = new AbsParcelableEntity.Creator<>(SDKPasswordErrorImpl.class);

    @SuppressWarnings({"unused", "RedundantSuppression"})
    @SerializedName("passwordErrors")
    @Expose
    private List<String> passwordErrors;


    /**
     * Delegates to Companion.create, which throws NullPointerException for a null sdkError.
     */
    @SuppressWarnings({"ConstantConditions", "RedundantSuppression"})
    public static SDKPasswordErrorImpl fromSdkError(final SDKError sdkError) {
        return COMPANION.create(sdkError);
    }

    /**
     * For internal use only. Returns the objects that should be used to generate the {@link #hashCode()} for this object.
     *
     * @return the fields to use for generating the value of {@link #hashCode()} for this object.
     */
    @Override
    public Object[] getHashable() {
        // Extends the parent's hash fields with the password errors, so errors that differ only in
        // that list hash apart.
        return new Object[]{
                getSDKErrorReason(),
                getSDKResponseSuggestion(),
                getMessage(),
                getCsrPhoneNumber(),
                getHttpResponseCode(),
                getPasswordErrors()
        };
    }


    /**
     * @return A {@link List} of password-related errors. This list may be {@code null} if there were no password-related errors.
     */
    @Override
    public List<String> getPasswordErrors() {
        return passwordErrors;
    }


    @Override
    public void setPasswordErrors(List<String> passwordErrors) {
        this.passwordErrors = passwordErrors;
    }



    /**
     * Textual representations of this {@link SDKError} object.
     *
     * @return A {@link String} that details the error code, HTTP Response code, list of human readable password issues, and human readable messages
     * associated with this exception.
     *
     * @see #getSDKErrorReason()
     * @see #getSDKResponseSuggestion()
     * @see #getMessage()
     * @see #getHttpResponseCode()
     * @see #getPasswordErrors()
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        // This separator is appended even when there are no password errors.
        sb.append("\n\n");
        final List<String> passwordErrors = getPasswordErrors();
        // A null list adds nothing more, while an empty list prints only the label. Example: ["too
        // short", "no digit"] gives "Password Errors: too short\nno digit\n".
        if (passwordErrors != null) {
            sb.append("Password Errors: ");
            for (String password : passwordErrors) {
                sb.append(password);
                sb.append("\n");
            }
        }
        return sb.toString();
    }

    public static final class Companion {

        /**
         * Copies the phone number, response suggestion, HTTP code, message and reason from sdkError.
         */
        public final SDKPasswordErrorImpl create(final SDKError sdkError) {

            final SDKPasswordErrorImpl impl = new SDKPasswordErrorImpl();
            impl.setCsrPhoneNumber(sdkError.getCsrPhoneNumber());
            impl.setSDKResponseSuggestion((SDKResponseSuggestionImpl) sdkError.getSDKResponseSuggestion());
            impl.setHttpResponseCode(sdkError.getHttpResponseCode());
            impl.setMessage(sdkError.getMessage());
            impl.setSDKErrorReason(sdkError.getSDKErrorReason());
            // Starts with a new empty list, so getPasswordErrors on the result is non-null until
            // it is replaced.
            impl.setPasswordErrors(new ArrayList<String>());
            return impl;
        }



        private Companion() {
        }

    }
}

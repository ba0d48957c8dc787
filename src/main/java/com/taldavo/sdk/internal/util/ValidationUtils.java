package com.taldavo.sdk.internal.util;

import android.text.TextUtils;

import com.taldavo.sdk.entity.Address;
import com.taldavo.sdk.entity.SDKLaunchParams;
import com.taldavo.sdk.entity.SDKLocalDate;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.device.DeviceData;
import com.taldavo.sdk.entity.visit.ConsumerFeedbackQuestion;
import com.taldavo.sdk.entity.visit.Visit;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.taldavo.sdk.internal.entity.visit.ConsumerFeedbackQuestionImpl;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;

/**
 * Runtime validation utilities
 */
public class ValidationUtils {

    private static final String logTag = "com.taldavo.sdk.internal.util.m";
    /**
     * The patterns below read minLength and maxLength once while the class initializes. These
     * fields must stay declared above them, or the patterns would be built from 0. Changing them
     * later leaves the patterns as they are.
     */
    private static int minLength = 1;
    private static int maxLength = 255;
    private static final Pattern emailPattern =
            Pattern.compile("^([^@\\s\\.\"'\\(\\)\\[\\]\\{\\}\\\\/,:;]+\\.)*[^@\\s\\.\"'\\(\\)\\[\\]\\{\\}\\\\/,:;]+@[^@\\s\\.\"'\\(\\)\\[\\]\\{\\}\\\\/,:;]+(\\.[^@\\s\\.\"'\\(\\)\\[\\]\\{\\}\\\\/,:;]{2,}+)+$");
    /**
     * Expands to "^.{1,255}$". By default '.' does not match line terminators, so a value
     * containing a newline fails.
     */
    private static final Pattern requiredLengthPattern = Pattern.compile(String.format(new Locale("en"), "^.{%1$d,%2$d}$", minLength, maxLength));
    /**
     * Expands to "^.{0,255}$", which also accepts an empty string.
     */
    private static final Pattern optionalLengthPattern = Pattern.compile(String.format(new Locale("en"), "^.{%1$d,%2$d}$", 0, maxLength));
    // date/time format used when parsing and formatting date/time strings.
    private static String isoDateFormat = "yyyy-MM-dd'T'HH:mm:ssZ"; // e.g. 2014-07-20T21:40:47+0000

    /**
     * Get the {@link ValidationUtils#logTag} value.
     */
    public static String getLogTag() {
        return logTag;
    }

    /**
     * Validates the contents of an Address
     *
     * @param isAddressRequired     is the address required or optional
     * @param validateEachProperty  whether to validate sub-properties
     * @param addressToValidate     the address to validate
     * @param checkForCountry       whether to check for a country
     * @param validationFailures    results of validation
     * @param addressType           the address entity type
     */
    public static void validateAddress(boolean isAddressRequired, boolean validateEachProperty, Address addressToValidate,
                                       boolean checkForCountry, Map<String, String> validationFailures, String addressType) {

        // A null address adds a failure only under the bare addressType key, and only when the
        // address is required.
        if (addressToValidate == null) {
            if (isAddressRequired) {
                validationFailures.put(addressType, "FIELD_REQUIRED");
            }

            // Since no other validation is required, return
            return;
        }

        // Validate Address 1
        if (validateEachProperty && TextUtils.isEmpty(addressToValidate.getAddress1())) {
            // When validateEachProperty is false, an empty address1 is simply skipped.
            validationFailures.put(addressType + ".address1", "FIELD_REQUIRED");
        } else if (!TextUtils.isEmpty(addressToValidate.getAddress1())) {
            // The value is non-empty here, so either pattern effectively checks only for at most
            // 255 characters and no line breaks.
            if (!validateLength(addressToValidate.getAddress1(), isAddressRequired)) {
                validationFailures.put(addressType + ".address1", "FIELD_INVALID_FORMAT");
            }
        }

        // Validate Address 2
        if (!TextUtils.isEmpty(addressToValidate.getAddress2())) {
            if (!validateLength(addressToValidate.getAddress2(), false)) {
                validationFailures.put(addressType + ".address2", "FIELD_INVALID_FORMAT");
            }
        }

        // Validate City
        if (validateEachProperty && TextUtils.isEmpty(addressToValidate.getCity())) {
            validationFailures.put(addressType + ".city", "FIELD_REQUIRED");
        } else if (!TextUtils.isEmpty(addressToValidate.getCity())) {
            // A one-character city is rejected. There is no upper bound on its length.
            if (addressToValidate.getCity().length() <= 1) {
                validationFailures.put(addressType + ".city", "FIELD_INVALID_FORMAT");
            }
        }

        // Validate State
        if (validateEachProperty && addressToValidate.getState() == null) {
            // State and country are only checked for null, never for emptiness.
            validationFailures.put(addressType + ".state", "FIELD_REQUIRED");
        }

        // Validate Country
        if (checkForCountry && validateEachProperty && addressToValidate.getCountry() == null) {
            validationFailures.put(addressType + ".country", "FIELD_REQUIRED");
        }

        // Validate Zip Code
        validateZipCode(validateEachProperty, addressType + ".zipCode", addressToValidate.getZipCode(), validationFailures);
    } // validateAddress

    /**
     * Checks the length of a string based on comparing to the class's min and max lengths.
     *
     * @param value      input string
     * @param isRequired whether field is required
     * @return boolean   true if the field is valid, false otherwise
     */
    public static boolean validateLength(String value, boolean isRequired) {
        if (value == null) {
            // A null value passes only when the field is optional.
            return !isRequired;
        } else {
            if (isRequired) {
                return matchesPattern(value, requiredLengthPattern);
            } else {
                return matchesPattern(value, optionalLengthPattern);
            }
        }
    } // validateLength

    /**
     * Validates a given value against the regular expression for an email.
     *
     * @param email input string
     * @return boolean   true if the field is valid, false otherwise
     */
    public static boolean isValidEmail(String email) {
        final boolean isValid;
        // Addresses of 200 characters or more are rejected without running the pattern.
        if (email.length() < 200) {
            isValid = matchesPattern(email, emailPattern);
        } else {
            isValid = false;
        }
        return isValid;
    } // isValidEmail

    /** Validates a value against a specific {@link Pattern} */
    private static boolean matchesPattern(String value, Pattern pattern) {
        return pattern.matcher(value).matches();
    }

    /**
     * Checks that the zip code is present when it is required.
     *
     * @param required         whether the zipCode field is required
     * @param propertyName     the key used for the error, "zipCode" if empty
     * @param zip              zipCode string
     * @param validationErrors the map of errors
     */
    public static void validateZipCode(boolean required, String propertyName, String zip, Map<String, String> validationErrors) {
        if (required) {
            // An empty property name falls back to "zipCode". validateAddress always passes
            // "<addressType>.zipCode".
            String nameToUse = TextUtils.isEmpty(propertyName) ? "zipCode" : propertyName;
            if (TextUtils.isEmpty(zip)) {
                // Only presence is checked, never the format. When the field is not required,
                // nothing is checked.
                validationErrors.put(nameToUse, "FIELD_REQUIRED");
            }
        }
    }

    /**
     * Validates locale against the list of supported ones.
     *
     * @param localeToValidate     locale
     * @param preferredLocales     the list of allowed preferrred locales
     * @param validationFailures   the map of errors
     */
    public static void validatePreferredLocale(Locale localeToValidate, List<Locale> preferredLocales,
                                               Map<String, String> validationFailures) {
        // A null locale is accepted. The error key is built from the rejected locale's toString(),
        // for example "en_US.preferredLocale".
        if (localeToValidate != null && !preferredLocales.contains(localeToValidate)) {
            validationFailures.put(localeToValidate + ".preferredLocale", "FIELD_INVALID_SELECTION");
        }
    }

    /**
     * Formats a date in the standard ISO format.
     *
     * @param date the date
     * @return the formatted date
     */
    public static String formatDate(Date date) {
        return formatDateInZone(date, null);
    }

    /**
     * Formats a date in the standard ISO format, with a specific time zone.
     *
     * @param date     the date
     * @param timeZone the timezone
     * @return the formatted date
     */
    public static String formatDateInZone(Date date, TimeZone timeZone) {
        // A new formatter is made on every call because SimpleDateFormat is not thread-safe.
        DateFormat dateFormat = new SimpleDateFormat(isoDateFormat, Locale.US);
        // A null zone means UTC, so the offset is written as +0000.
        dateFormat.setTimeZone(timeZone == null ? TimeZone.getTimeZone("UTC") : timeZone);
        return dateFormat.format(date);
    }

    /**
     * Iterates through the list and throws the runtime exception created by the provided {@link ValidationCheck} implementation.
     */
    public static void validateAll(ValidationCheck... checks) {
        // Checks run in argument order, and the first failure throws, so later checks are never
        // evaluated. An empty argument list does nothing.
        for (ValidationCheck check : checks) {
            if (!check.isValid()) {
                throw check.createException();
            }
        }
    } // validateAll

    /**
     * Logs out the list of validation failures
     *
     * @param objClassName        Object name
     * @param validationFailures  list of failed validations
     */
    public static void logValidationFailures(String objClassName, Map<String, String> validationFailures) {
        // An empty map logs nothing, not even the header line.
        if (!validationFailures.isEmpty()) {
            SdkLog.debug(ValidationUtils.logTag, "Validation failures for : " + objClassName);
            Set<String> keys = validationFailures.keySet();
            for (String key : keys) {
                String reason = validationFailures.get(key);
                SdkLog.debug(ValidationUtils.logTag, "field: " + key + ".  reason: " + reason);
            }
        }
    }

    /**
     * Validates the Question Answer of a consumer feedback question
     *
     * @param feedbackQuestionToValidate    consumer feedback question
     * @param validationFailures            the map of errors
     */
    public static void validateFeedbackQuestion(ConsumerFeedbackQuestion feedbackQuestionToValidate, Map<String, String> validationFailures) {

        // Callers must pass a ConsumerFeedbackQuestionImpl, otherwise the cast throws
        // ClassCastException.
        ConsumerFeedbackQuestionImpl feedback = (ConsumerFeedbackQuestionImpl) feedbackQuestionToValidate;
        if (TextUtils.isEmpty(feedback.getQuestionAnswer())) {
            validationFailures.put("consumerFeedbackQuestion.questionAnswer", "FIELD_REQUIRED");
        }

    }

    /**
     * Checks any string for it's validity
     *
     * @param input the string to check
     * @return true if input is not null and actually contains text
     **/
    public static boolean hasText(String input) {
        return !TextUtils.isEmpty(input);
    }

    /**
     * Parses a date according to the format defined for this class and returns a {@link Date}.
     *
     * @param dateString the date as a string
     * @return the parsed date, or null if the date could not be parsed
     */
    public static Date parseDate(String dateString) {
        // Null or empty input returns null without logging. Only an unparseable non-empty string
        // logs an error.
        if (TextUtils.isEmpty(dateString)) {
            return null;
        }

        Date date = null;
        // No zone is set here. The instant comes from the numeric offset in the string, such as
        // +0000.
        DateFormat dateFormat = new SimpleDateFormat(ValidationUtils.isoDateFormat, Locale.getDefault());

        try {
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            SdkLog.error(ValidationUtils.logTag, "parseISODateTime - invalid date");
        }

        return date;
    }

    /** Base for all boolean validation checks. */
    public abstract static class BooleanCheck extends ValidationCheck<Boolean> {

        public BooleanCheck(Boolean booleanValue) {
            super(booleanValue);
        }

        /** Returns true if {@link #value} is true. */
        @Override
        public boolean isValid() {
            // The Boolean is unboxed, so a null value throws NullPointerException here.
            return value;
        }
    }

    /** Base for all missing field validation checks. */
    public abstract static class MissingFieldCheck<T> extends ValidationCheck<T> {

        protected String fieldName;

        public MissingFieldCheck(String fieldName, T value) {
            super(value);
            this.fieldName = fieldName;
        }

        @Override
        public String getErrorMessage() {
            return fieldName + " is missing";
        }
    }

    /** Validates a named Boolean (true/false). */
    public static class NamedBooleanCheck extends MissingFieldCheck<Boolean> {

        public NamedBooleanCheck(String fieldName, Boolean booleanValue) {
            super(fieldName, booleanValue);
        }

        @Override
        public boolean isValid() {
            // This replaces the inherited null check. A false value is invalid as well, and a null
            // one throws on unboxing.
            return value;
        }
    }

    /** Validates that we have a non-empty list. */
    public static class NonEmptyListCheck extends BooleanCheck {

        public NonEmptyListCheck(List<?> list) {
            // A null list and an empty list are both invalid.
            super(list != null && list.size() > 0);
        }

        @Override
        public String getErrorMessage() {
            return "The list is null or has zero elements!";
        }
    }

    /** Validates the start date / end date range. */
    public static class DateRangeCheck extends BooleanCheck {

        public DateRangeCheck(SDKLocalDate startDate, SDKLocalDate endDate) {
            // The result is fixed at construction, so later changes to the dates are not seen.
            super(isValidRange(startDate, endDate));
        }

        private static boolean isValidRange(SDKLocalDate startDate, SDKLocalDate endDate) {
            if (startDate != null && endDate != null) {
                // valid if the given startDate isBefore the given endDate
                return startDate.toDate().before(endDate.toDate());
            }
            // If either date is missing, the range passes. Equal dates fail because before() is
            // strict.
            return true;
        }

        @Override
        public String getErrorMessage() {
            return "The given startDate is after the given endDate";
        }
    }

    /** Validate that the device data has consumer data */
    public static class DeviceConsumerCheck extends BooleanCheck {

        public DeviceConsumerCheck(DeviceData deviceData) {
            // deviceData must be non-null. Only the consumer is required here.
            super(deviceData.getConsumer() != null);
        }

        @Override
        public String getErrorMessage() {
            return "Requested Params not added.";
        }

    }

    /** Validates that the register device params are correct */
    public static class DeviceNetworkCheck extends BooleanCheck {

        public DeviceNetworkCheck(DeviceData deviceData) {
            // All three must be non-null. Empty SSID or password strings still pass.
            super(deviceData.getConsumer() != null && deviceData.getNetworkSsid() != null && deviceData.getNetworkPassword() != null);
        }

        @Override
        public String getErrorMessage() {
            return "Requested Params not added.";
        }

    }

    /** wraps a boolean value indicating whether the entity has the given link. */
    public static class LinkSupportedCheck extends BooleanCheck {

        public LinkSupportedCheck(AbsSDKEntity absSDKEntity, String linkName) {
            // The links collection is tested for null and emptiness before getLink is called with
            // the name.
            super(absSDKEntity.getLinks() != null && !absSDKEntity.getLinks().isEmpty()
                          && absSDKEntity.getLink(linkName) != null);
        }

        @Override
        public String getErrorMessage() {
            return "Requested method not supported. This is most likely due to an incompatible version.";
        }
    }

    /** Validates that a consumer id is present. */
    public static class ConsumerPresentCheck extends ValidationCheck<String> {

        public ConsumerPresentCheck(String maybeConsumerId) {
            super(maybeConsumerId);
        }

        @Override
        public boolean isValid() {
            // Both null and empty ids are invalid.
            return !TextUtils.isEmpty(value);
        }

        @Override
        public String getErrorMessage() {
            return "consumer is missing or unauthenticated";
        }
    }

    /** Validate that the Appointment Readiness feature is enabled */
    public static class AppointmentReadinessCheck extends BooleanCheck {

        public AppointmentReadinessCheck(boolean isEnabled) {
            super(isEnabled);
        }

        @Override
        public String getErrorMessage() {
            return "Cannot update Appointment Readiness. This feature is disabled.";
        }
    }

    /** wraps a boolean value indicating whether the visit disposition is IN_PROGRESS. */
    public static class InProgressVisitCheck extends ValidationCheck<Visit> {

        public InProgressVisitCheck(Visit value) {
            super(value);
        }

        @Override
        public boolean isValid() {
            // value must be non-null. Calling equals on the literal tolerates a null disposition,
            // which then counts as invalid.
            return "InProgress".equals(value.getDisposition());
        }

        @Override
        public String getErrorMessage() {
            return "Visit disposition is not currently IN_PROGRESS.";
        }
    }

    /** Validates that the value is a non-empty, parseable URL. */
    public static class UrlCheck extends BooleanCheck {
        public UrlCheck(String urlValue) {
            // The emptiness test runs first. OkHttp's HttpUrl.parse returns null for input it
            // cannot parse as an http or https URL.
            super(!TextUtils.isEmpty(urlValue) && HttpUrl.parse(urlValue) != null);
        }

        @Override
        public String getErrorMessage() {
            return "Requested operation is not supported, most likely due to an incompatible version.";
        }
    }

    /**
     * Fails only when a consumer is present without a non-empty auth token. A null consumer
     * passes.
     */
    public static class ConsumerAuthCheck extends ValidationCheck<Consumer> {
        private String authToken;

        public ConsumerAuthCheck(Consumer value, String authToken) {
            super(value);
            this.authToken = authToken;
        }

        @Override
        public boolean isValid() {
            return !super.isValid() || !TextUtils.isEmpty(authToken);
        }

        @Override
        public String getErrorMessage() {
            return "consumer is unauthenticated";
        }
    }

    /**
     * Passes when there are no launch params and that is allowed, or when the params include the
     * APPOINTMENT feature.
     */
    public static class AppointmentCheck extends ValidationCheck<SDKLaunchParams> {

        boolean allowNoAppointment;

        public AppointmentCheck(SDKLaunchParams value, boolean allowNoAppointment) {
            super(value);
            this.allowNoAppointment = allowNoAppointment;
        }

        @Override
        public boolean isValid() {
            // When allowNoAppointment is true and value is null, the check short-circuits before
            // hasFeature is called.
            return (allowNoAppointment && value == null) || (value != null && value.hasFeature("APPOINTMENT")); //$NON-NLS-1$
        }

        @Override
        public String getErrorMessage() {
            return "no appointment found";
        }
    }

    /** wraps a value and creates runtime exceptions for various situations. */
    public abstract static class ValidationCheck<T> {

        /**
         * Subclasses either read this wrapped value directly or compute a Boolean in their
         * constructor.
         */
        protected T value;

        public ValidationCheck(T value) {
            this.value = value;
        }

        /** returns {@code value != null} */
        public boolean isValid() {
            // Default rule, used unless a subclass overrides isValid.
            return value != null;
        }

        /** internal convenience method for building a new IllegalArgumentException */
        public RuntimeException createException() {
            // Every call logs an error, so this is only called after a check has failed.
            IllegalArgumentException e = new IllegalArgumentException(getErrorMessage());
            SdkLog.error(ValidationUtils.getLogTag(), "runtime validation - illegal argument", e);
            return e;
        }

        /** returns the message used when building the exception */
        public abstract String getErrorMessage();
    }
}

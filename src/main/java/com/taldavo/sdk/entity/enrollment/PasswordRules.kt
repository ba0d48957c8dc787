/*
 * Bundles the password length limits, special character rules, an optional regular expression and
 * the message for each failed rule, together with validation functions. Single validators return a
 * nullable String, while validatePassword and validatePasswordContents return lists of nullable
 * strings. Every function takes a nullable password.
 */
package com.taldavo.sdk.entity.enrollment

import com.taldavo.sdk.entity.SDKEntity

/**
 * Entity object for the password rules.
 */
interface PasswordRules : SDKEntity {
    /**
     * Length bounds are plain Ints, so an implementation always supplies both a maximum and a
     * minimum.
     */
    val maxPasswordLength: Int
    val minPasswordLength: Int
    val minimumNumberOfSpecialCharactersInPassword: Int
    val passwordMustContainLetters: Boolean
    val passwordMustContainNumbers: Boolean
    /**
     * Nullable, so a rule set can have no list of allowed special characters at all.
     */
    val specialCharactersAllowedInPassword: String?
    val passwordRegularExpression: String?
    val passwordContainsInvalidCharactersMessage: String?
    val passwordRequiresLettersMessage: String?
    val passwordRequiresNumbersMessage: String?
    val passwordRequiresSpecialCharactersMessage: String?
    val passwordTooLongMessage: String?
    val passwordTooShortMessage: String?
    fun validatePasswordContents(password: String?): List<String?>
    fun countSpecialChars(password: String?): Int
    fun validateMinimumNumberOfSpecialCharactersInPassword(password: String?): String?
    fun validatePassword(password: String?): List<String?>
    fun validatePasswordLength(password: String?): String?
    fun validateSpecialCharsInPassword(password: String?): String?
}

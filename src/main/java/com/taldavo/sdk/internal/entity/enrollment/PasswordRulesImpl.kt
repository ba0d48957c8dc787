/*
 * Holds a password policy's limits and failure messages, and checks a candidate password against
 * them, returning the message for each rule it fails. The comma-separated list of allowed special
 * characters is split into a set once, at construction. countSpecialChars reads that set, and both
 * special-character validators build on it. validatePassword merges the contents check with the
 * length check and puts the length message at the front.
 */
package com.taldavo.sdk.internal.entity.enrollment

import android.text.TextUtils
import com.taldavo.sdk.entity.enrollment.PasswordRules
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import java.util.regex.Pattern

internal class PasswordRulesImpl(override val maxPasswordLength: Int,
                                 override val minPasswordLength: Int,
                                 override val minimumNumberOfSpecialCharactersInPassword: Int,
                                 override val passwordMustContainLetters: Boolean,
                                 override val passwordMustContainNumbers: Boolean,
                                 override val specialCharactersAllowedInPassword: String?,
                                 override val passwordRegularExpression: String?,
                                 override val passwordContainsInvalidCharactersMessage: String?,
                                 override val passwordRequiresLettersMessage: String?,
                                 override val passwordRequiresNumbersMessage: String?,
                                 override val passwordRequiresSpecialCharactersMessage: String?,
                                 override val passwordTooLongMessage: String?,
                                 override val passwordTooShortMessage: String?) : AbsParcelableEntity(), PasswordRules {

    companion object {

        @JvmField
        val CREATOR: AbsParcelableEntity.Creator<PasswordRulesImpl> = AbsParcelableEntity.Creator(PasswordRulesImpl::class.java)
    }

    /**
     * Holds the tokens split from specialCharactersAllowedInPassword. It stays null when that
     * string is null, and then countSpecialChars returns 0.
     */
    private var specialCharacterSet: Set<String>? = null

    init {
        if (null != specialCharactersAllowedInPassword) {
            // For example, "!,@,#" becomes {"!", "@", "#"}. A token longer than one character
            // never matches, because counting compares one-character substrings.
            specialCharacterSet = HashSet(listOf(*specialCharactersAllowedInPassword.split(",".toRegex()).toTypedArray()))
        }
    }

    // region PasswordRules

    override fun validatePasswordContents(password: String?): ArrayList<String?> {

        // Messages are added in a fixed order: too short, letters, numbers, special characters. An
        // entry is null when its message property is null.
        val messages = ArrayList<String?>()
        // A null or empty password gets the too-short, letters and numbers messages whatever the
        // two must-contain flags say.
        if (password.isNullOrEmpty()) {
            messages.add(passwordTooShortMessage)
        }

        if (password.isNullOrEmpty()) {
            messages.add(passwordRequiresLettersMessage)
        } else if (passwordMustContainLetters) {
            // matches() must cover the whole string, so the leading and trailing ".*" let one
            // ASCII letter anywhere satisfy the rule.
            val pattern = Pattern.compile(".*[A-Za-z].*")
            val matcher = pattern.matcher(password)
            if (!matcher.matches()) {
                messages.add(passwordRequiresLettersMessage)
            }
        }
        if (password.isNullOrEmpty()) {
            messages.add(passwordRequiresNumbersMessage)
        } else if (passwordMustContainNumbers) {
            val pattern = Pattern.compile(".*[0-9].*")
            val matcher = pattern.matcher(password)
            if (!matcher.matches()) {
                messages.add(passwordRequiresNumbersMessage)
            }
        }
        // The special-character message is added only when the count is below the minimum. An
        // empty password counts 0, so it gets this message whenever the minimum is above 0.
        validateMinimumNumberOfSpecialCharactersInPassword(password)?.let {
            if (it.isNotEmpty()) {
                messages.add(it)
            }
        }
        return messages
    }

    override fun countSpecialChars(password: String?): Int {
        var count = 0
        // Returns 0 when the password is empty or when there is no allowed-character list or set.
        if (password.isNullOrEmpty() || TextUtils.isEmpty(specialCharactersAllowedInPassword)
            || null == specialCharacterSet || password.isNullOrEmpty()) {
            return count
        }
        var i = 0
        while (i < password.length) {
            // Each character is tested as a one-character string. With the set {"!"}, "a!b!"
            // counts 2.
            if (specialCharacterSet!!.contains(password.substring(i, i + 1))) {
                count++
            }
            i++
        }
        return count
    }

    override fun validateMinimumNumberOfSpecialCharactersInPassword(password: String?): String? {
        // Gives the same result as validateSpecialCharsInPassword. With a minimum of 2, "ab!"
        // counts 1 and yields the message.
        return if (countSpecialChars(password) < minimumNumberOfSpecialCharactersInPassword) {
            passwordRequiresSpecialCharactersMessage
        } else null
    }

    override fun validatePassword(password: String?): List<String?> {
        val validationMessages = ArrayList(validatePasswordContents(password))
        val messageValidationLength = validatePasswordLength(password)
        // For a null or empty password the contents check already put the too-short message first.
        if (!messageValidationLength.isNullOrEmpty() && !password.isNullOrEmpty()) {
            // Index 0 puts the length message ahead of the contents messages. With min 8 and
            // numbers required, "abc" gives [too short, requires numbers] plus the
            // special-character message when its minimum is above 0.
            validationMessages.add(0, messageValidationLength)
        }
        return validationMessages
    }

    override fun validatePasswordLength(password: String?): String? {
        return when {
            // Null or empty counts as too short even when minPasswordLength is 0. Both bounds are
            // inclusive, so a length equal to min or max returns null.
            password.isNullOrEmpty() || password.length < minPasswordLength -> passwordTooShortMessage
            password.length > maxPasswordLength -> passwordTooLongMessage
            else -> null
        }
    }

    override fun validateSpecialCharsInPassword(password: String?): String? {
        return if (countSpecialChars(password) < minimumNumberOfSpecialCharactersInPassword) {
            passwordRequiresSpecialCharactersMessage
        } else null
    }
// endregion
}

package com.taldavo.sdk.util;

import android.text.TextUtils;

import com.taldavo.sdk.entity.billing.CreditCardType;
import com.taldavo.sdk.entity.billing.PaymentMethod;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Utility classes for credit card based calculations based on {@link CreditCardType}
 */

public class CreditCardUtil {

    private List<CreditCardType> creditCardTypes;

    public CreditCardUtil(List<CreditCardType> creditCardTypes) {
        this.creditCardTypes = creditCardTypes;
    }

    /**
     * An empty number or an empty regex never matches. The number is trimmed, and the whole
     * trimmed string must match, not just a part of it.
     */
    private boolean ccNumMatchesRegex(String ccNum, String regex) {
        boolean matches;
        if (TextUtils.isEmpty(ccNum) || TextUtils.isEmpty(regex)) {
            matches = false;
        } else {
            matches = Pattern.compile(regex).matcher(ccNum.trim()).matches();
        }
        return matches;
    }

    /*
        * Gets the credit card type by type name (like "Visa")
        * */
    public CreditCardType getCreditCardByName(String paymentMethodName) {
        CreditCardType creditCard = null;
        // The first type in list order wins, so when card regexes overlap, the list order decides
        // the result.
        for (CreditCardType ccType : creditCardTypes) {
            // The name comparison ignores case. A null paymentMethodName throws
            // NullPointerException, and no match returns null.
            if (paymentMethodName.toLowerCase().equals(ccType.getName().toLowerCase())) {
                creditCard = ccType;
                break;
            }
        }
        return creditCard;
    }

    /*
    * Gets the credit card type by the credit card number
    * */
    public CreditCardType getCreditCardByNumber(String ccNum) {
        CreditCardType creditCard = null;
        for (CreditCardType ccType : creditCardTypes) {
            if (ccNumMatchesRegex(ccNum, ccType.getRegex())) {
                creditCard = ccType;
                break;
            }
        }
        return creditCard;
    }

    /*
    * Gets the credit card type by the category type
    * */
    public CreditCardType getCreditCardByType(String payType) {
        CreditCardType creditCard = null;
        for (CreditCardType ccType : creditCardTypes) {
            // The type comparison ignores case, and a null payType throws NullPointerException.
            if (payType.toLowerCase().equals(ccType.getType().toLowerCase())) {
                creditCard = ccType;
                break;
            }
        }
        return creditCard;
    }

    /*
    * Validates a credit card against it's respectful regex
    * */
    public boolean isCreditCardNumberValid(String ccNum) {
        // An empty number, or one that matches no card regex, is invalid.
        return !TextUtils.isEmpty(ccNum) && getCreditCardByNumber(ccNum) != null;

    }

    /*
    * Validates the security code against the card type matching the number.
    * */
    public boolean isSecurityCodeValid(String ccNum, String securityCode) {
        return isSecurityCodeValid(getCreditCardByNumber(ccNum), securityCode);
    }

    /*
    * Validates the security code against the card type of the payment method.
    * */
    public boolean isSecurityCodeValid(PaymentMethod paymentMethod, String securityCode) {
        return isSecurityCodeValid(getCreditCardByName(paymentMethod.getType()), securityCode);
    }

    /*
    * Validates the security code length against the  credit card provided
    * */
    public boolean isSecurityCodeValid(CreditCardType creditCardType, String securityCode) {
        boolean valid = false;
        // An unknown card type (null) always gives false.
        if (creditCardType != null) {
            int maxLength = creditCardType.getCvvLength();
            // The length must equal the CVV length exactly: with a length of 3, both "12" and
            // "1234" fail. A null securityCode throws here once a type is found.
            valid = securityCode.length() == maxLength;
        }
        return valid;
    }


}

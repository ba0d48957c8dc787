package com.taldavo.sdk.exception;

import java.util.List;

/**
 * Indicates that a locale is not among the supported locales.
 */
@SuppressWarnings("unused")
public class UnsupportedLocaleException extends Exception {

    public UnsupportedLocaleException(String locale, List<String> supportedLocales) {
        super("Locale (" + locale + ") not supported; supported: " + supportedLocales);
    }
}

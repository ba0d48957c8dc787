package com.taldavo.sdk.entity.legal;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a String that names a legal notice type.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface LegalNoticeType {
}

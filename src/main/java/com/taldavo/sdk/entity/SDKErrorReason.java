package com.taldavo.sdk.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a String that holds an SDK error reason code.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SDKErrorReason {
}

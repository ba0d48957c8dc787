package com.taldavo.sdk.entity.visit;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks Strings that hold visit dispositions (see {@link com.taldavo.sdk.util.DispositionUtil}).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface Disposition {
}

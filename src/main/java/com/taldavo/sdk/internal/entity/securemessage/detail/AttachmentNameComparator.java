/*
 * Orders attachments alphabetically by name, with compareValues placing a null name before any
 * non-null one. Each element must be an AttachmentReferenceImpl or the cast throws.
 */
package com.taldavo.sdk.internal.entity.securemessage.detail;

import com.taldavo.sdk.internal.entity.AttachmentReferenceImpl;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class AttachmentNameComparator<T> implements Comparator<T> {

    @Override
    public final int compare(T a, T b) {
        return ComparisonsKt.compareValues(
                ((AttachmentReferenceImpl) a).getName(),
                ((AttachmentReferenceImpl) b).getName());
    }
}

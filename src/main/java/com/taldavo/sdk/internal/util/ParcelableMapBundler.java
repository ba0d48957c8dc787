/*
 * Converts a string-keyed map of Parcelables into a Bundle with one entry per map entry, and turns
 * such a Bundle back into a map.
 */
package com.taldavo.sdk.internal.util;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class ParcelableMapBundler {

    /**
     * A null map gives an empty Bundle; null values are stored as they are.
     */
    public <T extends Parcelable> Bundle toBundle(@Nullable final Map<String, T> map) {
        final Bundle bundle = new Bundle();

        if (map != null) {
            for (final Map.Entry<String, T> entry : map.entrySet()) {
                bundle.putParcelable(entry.getKey(), entry.getValue());
            }
        }

        return bundle;
    }

    @SuppressWarnings("unchecked")
    public <T extends Parcelable> Map<String, T> fromBundle(@Nullable final Bundle bundle) {
        final Map<String, T> map = new HashMap<>();

        // A null bundle gives an empty, mutable HashMap.
        if (bundle != null && bundle.keySet() != null) {
            for (final String key : bundle.keySet()) {
                // The cast is unchecked; a value of some other Parcelable type fails with
                // ClassCastException only where the caller uses it as T.
                map.put(key, (T) bundle.getParcelable(key));
            }
        }

        return map;
    }
}

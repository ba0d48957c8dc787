package com.samsung.android.sdk.healthdata;

import java.util.Map;

/** Stand-in for one health SDK record: its properties by name. */
public final class HealthData {
    final Map<String, Object> values;

    HealthData(Map<String, Object> values) {
        this.values = values;
    }

    public String getString(String property) {
        Object value = values.get(property);
        return value == null ? null : String.valueOf(value);
    }
}

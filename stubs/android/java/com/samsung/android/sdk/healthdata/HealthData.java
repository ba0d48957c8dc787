// Stand-in for the Samsung Health SDK's record, which no registry serves: its properties by name.
package com.samsung.android.sdk.healthdata;

import java.util.Map;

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

// Stand-in for the Samsung Health SDK's permission manager, which no registry serves: asks for and checks grants per data type.
package com.samsung.android.sdk.healthdata;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Grants are kept per data type and kind by the store; asking
 * grants every key except those whose data type the setting samsung.health.refuse names (see HealthDataStore) and
 * those without a data type.
 */
public final class HealthPermissionManager {
    private final HealthDataStore store;

    public HealthPermissionManager(HealthDataStore store) {
        this.store = store;
    }

    public Map<PermissionKey, Boolean> isPermissionAcquired(Set<PermissionKey> keys) {
        Map<PermissionKey, Boolean> result = new HashMap<>();
        for (PermissionKey key : keys) {
            // Grants are read from the app's own preferences, not from Samsung Health, so they
            // last only as long as the app's data.
            result.put(key, store.permissions().getBoolean(key.toString(), false));
        }
        return result;
    }

    /**
     * The activity is ignored and no permission screen is shown, unlike the SDK: ask decides at
     * once from samsung.health.refuse and stores the grants.
     */
    public HealthResultHolder<PermissionResult> requestPermissions(Set<PermissionKey> keys, Activity activity) {
        return new HealthResultHolder<>(new Handler(Looper.getMainLooper()), new PermissionResult(ask(store, keys)));
    }

    static Map<PermissionKey, Boolean> ask(HealthDataStore store, Set<PermissionKey> keys) {
        List<String> refused = Arrays.asList(System.getProperty(HealthDataStore.REFUSE, "").split("\\s*,\\s*"));
        SharedPreferences.Editor grants = store.permissions().edit();
        Map<PermissionKey, Boolean> result = new HashMap<>();
        for (PermissionKey key : keys) {
            boolean granted = key.dataType != null && !refused.contains("*") && !refused.contains(key.dataType);
            if (granted) {
                grants.putBoolean(key.toString(), true);
            }
            result.put(key, granted);
        }
        grants.apply();
        return result;
    }

    public enum PermissionType { READ, WRITE }

    public static final class PermissionKey {
        final String dataType;
        final PermissionType permissionType;

        public PermissionKey(String dataType, PermissionType permissionType) {
            this.dataType = dataType;
            this.permissionType = permissionType;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof PermissionKey && Objects.equals(dataType, ((PermissionKey) o).dataType)
                    && permissionType == ((PermissionKey) o).permissionType;
        }

        @Override
        public int hashCode() {
            return Objects.hash(dataType, permissionType);
        }

        @Override
        public String toString() {
            return permissionType + ":" + dataType;
        }
    }

    public static final class PermissionResult {
        private final Map<PermissionKey, Boolean> resultMap;

        PermissionResult(Map<PermissionKey, Boolean> resultMap) {
            this.resultMap = resultMap;
        }

        public Map<PermissionKey, Boolean> getResultMap() {
            return resultMap;
        }
    }
}

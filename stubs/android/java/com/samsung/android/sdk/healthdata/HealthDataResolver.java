// Stand-in for the Samsung Health SDK's data resolver, which no registry serves: reads the store's records of one data type.
package com.samsung.android.sdk.healthdata;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads the store's records of one data type, kept when the local
 * time (time property plus offset property) lies in [start, end) and the filter matches, sorted by the sort
 * property, with only the asked properties. Reading needs the READ grant for the data type (SecurityException).
 * Results go to the given handler, or to the calling thread's looper (the main one when it has none).
 */
public final class HealthDataResolver {
    private final HealthDataStore store;
    private final Handler handler;

    public HealthDataResolver(HealthDataStore store, Handler handler) {
        this.store = store;
        this.handler = handler != null ? handler
                : new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    public HealthResultHolder<ReadResult> read(ReadRequest request) {
        HealthPermissionManager.PermissionKey key =
                new HealthPermissionManager.PermissionKey(request.dataType, HealthPermissionManager.PermissionType.READ);
        if (!store.permissions().getBoolean(key.toString(), false)) {
            throw new SecurityException("No READ permission for " + request.dataType);
        }
        return new HealthResultHolder<>(handler, new ReadResult(select(request)));
    }

    public HealthResultHolder<ReadResult> readWithPermission(ReadRequest request, Activity activity) {
        HealthPermissionManager.PermissionKey key =
                new HealthPermissionManager.PermissionKey(request.dataType, HealthPermissionManager.PermissionType.READ);
        boolean granted = store.permissions().getBoolean(key.toString(), false)
                || HealthPermissionManager.ask(store, Collections.singleton(key)).get(key);
        return new HealthResultHolder<>(handler, new ReadResult(granted ? select(request) : new ArrayList<>()));
    }

    private List<HealthData> select(ReadRequest request) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : store.records(request.dataType)) {
            if (request.timeProperty != null) {
                Object time = row.get(request.timeProperty);
                Object offset = row.get(request.offsetProperty);
                if (!(time instanceof Number)) {
                    continue;
                }
                long local = ((Number) time).longValue() + (offset instanceof Number ? ((Number) offset).longValue() : 0);
                if (local < request.startTime || local >= request.endTime) {
                    continue;
                }
            }
            if (request.filter == null || request.filter.matches(row)) {
                rows.add(row);
            }
        }
        if (request.sortProperty != null) {
            Comparator<Map<String, Object>> order = (a, b) -> compare(a.get(request.sortProperty), b.get(request.sortProperty));
            rows.sort(request.sortOrder == SortOrder.DESC ? order.reversed() : order);
        }
        List<HealthData> result = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            Map<String, Object> values = new HashMap<>(row);
            if (request.properties != null) {
                values.keySet().retainAll(Arrays.asList(request.properties));
            }
            result.add(new HealthData(values));
        }
        return result;
    }

    static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    public enum SortOrder { ASC, DESC }

    /**
     * This stub offers only equality and conjunction filters, while the Samsung SDK's Filter also
     * has or, not and range comparisons.
     */
    public static final class Filter {
        private final String property;
        private final Object value;
        private final Filter[] all;

        private Filter(String property, Object value, Filter[] all) {
            this.property = property;
            this.value = value;
            this.all = all;
        }

        public static Filter eq(String property, Object value) {
            return new Filter(property, value, null);
        }

        public static Filter and(Filter... filters) {
            return new Filter(null, null, filters);
        }

        boolean matches(Map<String, Object> row) {
            if (all != null) {
                for (Filter filter : all) {
                    if (!filter.matches(row)) {
                        return false;
                    }
                }
                return true;
            }
            return row.get(property) != null && compare(row.get(property), value) == 0;
        }
    }

    public static final class ReadRequest {
        final String dataType;
        final String[] properties;
        final String timeProperty;
        final String offsetProperty;
        final long startTime;
        final long endTime;
        final String sortProperty;
        final SortOrder sortOrder;
        final Filter filter;

        private ReadRequest(Builder builder) {
            this.dataType = builder.dataType;
            this.properties = builder.properties;
            this.timeProperty = builder.timeProperty;
            this.offsetProperty = builder.offsetProperty;
            this.startTime = builder.startTime;
            this.endTime = builder.endTime;
            this.sortProperty = builder.sortProperty;
            this.sortOrder = builder.sortOrder;
            this.filter = builder.filter;
        }

        public static final class Builder {
            private String dataType;
            private String[] properties;
            private String timeProperty;
            private String offsetProperty;
            private long startTime;
            private long endTime;
            private String sortProperty;
            private SortOrder sortOrder;
            private Filter filter;

            public Builder setDataType(String dataType) {
                this.dataType = dataType;
                return this;
            }

            public Builder setProperties(String[] properties) {
                this.properties = properties;
                return this;
            }

            public Builder setLocalTimeRange(String timeProperty, String offsetProperty, long startTime, long endTime) {
                this.timeProperty = timeProperty;
                this.offsetProperty = offsetProperty;
                this.startTime = startTime;
                this.endTime = endTime;
                return this;
            }

            public Builder setSort(String property, SortOrder order) {
                this.sortProperty = property;
                this.sortOrder = order;
                return this;
            }

            public Builder setFilter(Filter filter) {
                this.filter = filter;
                return this;
            }

            public ReadRequest build() {
                if (dataType == null) {
                    throw new IllegalArgumentException("dataType must be set");
                }
                return new ReadRequest(this);
            }
        }
    }

    public static final class ReadResult implements Iterable<HealthData> {
        private List<HealthData> rows;

        ReadResult(List<HealthData> rows) {
            this.rows = rows;
        }

        @Override
        public Iterator<HealthData> iterator() {
            if (rows == null) {
                throw new IllegalStateException("ReadResult is closed");
            }
            return rows.iterator();
        }

        public void close() {
            rows = null;
        }
    }
}

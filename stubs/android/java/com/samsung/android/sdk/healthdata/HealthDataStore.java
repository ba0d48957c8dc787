// Stand-in for the Samsung Health SDK's data store, which no registry serves: seeded records in memory, permission grants in preferences.
package com.samsung.android.sdk.healthdata;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Records live in memory, seeded on the first connection from records.json beside this class
 * ({"data type": [{"property": value, ...}, ...]}); granted permissions are kept in the shared preferences
 * "samsung_health_permissions". Settings (Java system properties):
 * - samsung.health.error: the error code a connection fails with (see HealthConnectionErrorResult); unset connects.
 * - samsung.health.refuse: data types the user refuses when asked for permissions, comma-separated; "*" refuses
 *   all; unset grants all.
 */
public final class HealthDataStore {
    public static final String ERROR = "samsung.health.error";
    public static final String REFUSE = "samsung.health.refuse";
    static final String RECORDS = "records.json";

    private final Context context;
    private final ConnectionListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Map<String, List<Map<String, Object>>> records;
    private boolean connected;

    public HealthDataStore(Context context, ConnectionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void connectService() {
        // The connection outcome comes from the samsung.health.error property, read when
        // connectService is called, rather than from binding to the Samsung Health service; any
        // non-empty value fails with that code.
        String error = System.getProperty(ERROR);
        main.post(() -> {
            if (error != null && !error.isEmpty()) {
                connected = false;
                listener.onConnectionFailed(new HealthConnectionErrorResult(Integer.parseInt(error)));
                return;
            }
            try {
                if (records == null) {
                    // Records are read from records.json only on the first successful connection
                    // and are then kept in memory for the store's life, instead of being queried
                    // from the Samsung Health database.
                    records = load();
                }
                connected = true;
                listener.onConnected();
            } catch (IOException | JSONException e) {
                listener.onConnectionFailed(new HealthConnectionErrorResult(1));
            }
        });
    }

    public void disconnectService() {
        connected = false;
    }

    List<Map<String, Object>> records(String dataType) {
        if (!connected) {
            throw new IllegalStateException("HealthDataStore is not connected");
        }
        List<Map<String, Object>> list = records.get(dataType);
        return list == null ? new ArrayList<>() : list;
    }

    SharedPreferences permissions() {
        return context.getSharedPreferences("samsung_health_permissions", Context.MODE_PRIVATE);
    }

    private Map<String, List<Map<String, Object>>> load() throws IOException, JSONException {
        StringBuilder text = new StringBuilder();
        try (InputStream in = HealthDataStore.class.getResourceAsStream(RECORDS)) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                text.append(new String(buffer, 0, n, StandardCharsets.UTF_8));
            }
        }
        JSONObject json = new JSONObject(text.toString());
        Map<String, List<Map<String, Object>>> loaded = new HashMap<>();
        for (Iterator<String> types = json.keys(); types.hasNext(); ) {
            String type = types.next();
            JSONArray rows = json.getJSONArray(type);
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                Map<String, Object> values = new HashMap<>();
                for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    values.put(key, row.get(key));
                }
                list.add(values);
            }
            loaded.put(type, list);
        }
        return loaded;
    }

    public interface ConnectionListener {
        void onConnected();

        void onConnectionFailed(HealthConnectionErrorResult error);

        void onDisconnected();
    }
}

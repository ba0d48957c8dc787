/*
 * Checks the SamsungHealthPlugin's connection, authorization and daily queries, and how it answers
 * connection and permission failures. A page is started before each test. System properties, set
 * before connectService and cleared afterwards, make the health data store refuse a permission or
 * fail with an error code. The dialog test reads the host's screen and taps through it with steps.
 */
package com.obleto.clh.view.plugins;

import android.Manifest;

import com.obleto.clh.host.HostWebView;
import com.samsung.android.sdk.healthdata.HealthDataStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = HostWebView.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SamsungHealthPluginTest {
    private static final String P = "SamsungHealthPlugin";
    // 2024-03-01 and 2024-03-03, local midnight
    private static final long MAR_1 = new java.util.GregorianCalendar(2024, 2, 1).getTimeInMillis();
    private static final long MAR_3 = new java.util.GregorianCalendar(2024, 2, 3).getTimeInMillis();
    /**
     * Started fresh before each test, after the INTERNET permission is granted.
     */
    private Page page;

    @Before
    public void start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        page = new Page(SamsungHealthPlugin.class);
    }

    @After
    public void settings() {
        // Clears both failure switches so each test starts with a store that connects and grants
        // everything.
        System.clearProperty(HealthDataStore.REFUSE);
        System.clearProperty(HealthDataStore.ERROR);
    }

    private String range(String type) {
        // Both bounds are sent as quoted strings of epoch milliseconds.
        return "{\"dataType\":\"" + type + "\",\"startDate\":\"" + MAR_1 + "\",\"endDate\":\"" + MAR_3 + "\"}";
    }

    @Test
    public void connectsAuthorizesAndQueries() throws Exception {
        assertTrue(page.call(P, "connectService", "{}").getBoolean("success"));
        String read = "{\"read\":[\"steps\",\"weight\"],\"write\":[]}";
        // The same read list answers false before the request and true after it.
        assertFalse(page.call(P, "isAuthorized", read).getJSONObject("data").getBoolean("status"));
        assertTrue(page.call(P, "requestAuthorization", read).getJSONObject("data").getBoolean("status"));
        assertTrue(page.call(P, "isAuthorized", read).getJSONObject("data").getBoolean("status"));

        // one tracker count per day, from the end date back to the day after the start date
        JSONArray steps = page.call(P, "query", range("steps")).getJSONObject("data").getJSONArray("response");
        // The span from the start day to the end day is two days after the start, so it gives two
        // entries, with the end day first.
        assertEquals(2, steps.length());
        assertEquals("8450", steps.getJSONObject(1).getString("value"));
        assertEquals("4300", steps.getJSONObject(0).getString("value"));

        // weights from the three days, newest first
        JSONArray weights = page.call(P, "query", range("weight")).getJSONObject("data").getJSONArray("response");
        // Two readings come back for the span, the newer one first.
        assertEquals(2, weights.length());
        assertEquals("81.1", weights.getJSONObject(0).getString("value"));
        assertEquals("81.4", weights.getJSONObject(1).getString("value"));

        assertTrue(page.call(P, "disconnectService", "{}").getBoolean("success"));
        // After disconnecting, a query rejects the same way a failed connection does.
        assertEquals("Connection Error", page.call(P, "query", range("weight")).getJSONObject("error").getString("message"));
    }

    @Test
    public void refusedPermissionAndUnknownType() throws Exception {
        // The refused permission is named by its full data type, while requests and queries use
        // the short name.
        System.setProperty(HealthDataStore.REFUSE, "com.samsung.health.sleep");
        page.call(P, "connectService", "{}");
        // With requireAll set and the one permission refused, the request reports status false.
        JSONObject asked = page.call(P, "requestAuthorization", "{\"read\":[\"sleep\"],\"write\":[],\"requireAll\":true}");
        assertFalse(asked.getJSONObject("data").getBoolean("status"));
        assertEquals("Permission error", page.call(P, "query", range("sleep")).getJSONObject("error").getString("message"));
        // heart_rate is rejected as an unknown data type.
        assertFalse(page.call(P, "query", range("heart_rate")).getBoolean("success"));
    }

    @Test
    public void connectionErrorRejects() throws Exception {
        // The property is set after the page has started but before connectService, which is when
        // it takes effect.
        System.setProperty(HealthDataStore.ERROR, "2");
        // With errorDisplay false, connectService rejects instead of showing a dialog.
        JSONObject answer = page.call(P, "connectService", "{\"errorDisplay\":false}");
        assertEquals("Connection Error", answer.getJSONObject("error").getString("message"));
    }

    @Test
    public void connectionErrorDialogResolves() throws Exception {
        System.setProperty(HealthDataStore.ERROR, "4");
        page.call(P, "connectService", "{}");
        // Without errorDisplay, error 4 shows a dialog; the host's read prints its message
        // indented by two spaces, which the test compares with the app's string resource.
        assertTrue(page.step("read").contains("  " + page.host.current().getString(com.obleto.clh.view.R.string.msg_req_upgrade)));
        page.step("tap OK");
        // OK opens the store page of the health app to upgrade it
        List<String> read = page.step("read");
        assertTrue(read.toString(), read.contains("open from another app: market://details?id=com.sec.android.app.shealth"));
    }
}

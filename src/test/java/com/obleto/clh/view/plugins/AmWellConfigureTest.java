/*
 * Runs the AmWell plugin through a Page against the stubbed SDK backend, in one test whose steps
 * depend on their order. A wrong key leaves the plugin unconfigured. The right key configures it
 * and binds the application's AmWell object to the shown activity. Flush, the two permission
 * requests and reverse geocoding are then checked on that configured plugin.
 */
package com.obleto.clh.view.plugins;

import android.Manifest;

import com.obleto.clh.host.HostGeocoder;
import com.obleto.clh.host.HostWebView;
import com.obleto.clh.host.Stubs;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AmWell configures the SDK against the local backend; status, flush, permissions, reverse geocoding. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = {HostWebView.class, HostGeocoder.class})
@LooperMode(LooperMode.Mode.PAUSED)
public class AmWellConfigureTest {

    @Test
    public void configureStatusFlushPermissionsAndGeocode() throws Exception {
        Page page = new Page(AmWell.class);
        String url = Stubs.sdk.getBaseUrl();
        // The url is the stub's own base URL, so only the key differs from the working call below
        // and the refusal comes from the key.
        JSONObject refused = page.call("AmWell", "configureAmwell", "{\"url\":\"" + url + "\",\"key\":\"wrong-key\"}");
        assertFalse(refused.toString(), refused.getBoolean("success"));
        // getStatus also fails, showing that the refused configure left nothing configured.
        assertFalse(page.call("AmWell", "getStatus", "{}").getBoolean("success"));

        JSONObject configured = page.call("AmWell", "configureAmwell", "{\"url\":\"" + url + "\",\"key\":\"" + Stubs.sdk.getApiKey() + "\"}");
        assertTrue(configured.toString(), configured.getBoolean("success"));
        // A successful configure ties the application-wide AmWell object to the activity the host
        // currently shows.
        assertEquals(page.host.current(), ((com.obleto.clh.view.CSApplication) RuntimeEnvironment.getApplication()).amWell.getActivity());
        assertTrue(page.call("AmWell", "flush", "{}").getBoolean("success"));
        // Flush is checked through the stub, which has recorded log messages afterwards.
        assertFalse(Stubs.sdk.getLogMessages().isEmpty());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // Bluetooth connect is granted beforehand, so this request answers with status true at
        // once.
        assertTrue(page.call("AmWell", "requestBluetoothPermissions", "{}").getJSONObject("data").getBoolean("status"));
        // Phone state is not granted, so the call gets no reply within 300 and waits on the system
        // prompt.
        assertEquals(null, page.call("AmWell", "requestPhoneStatePermissions", "{}", 300));
        // the user allows it in the system's prompt
        page.step("answer allow");
        page.events("", 300);
        // The answer to the prompt arrives as a later delivery, and the last one received is taken
        // as it.
        JSONObject phone = page.received.get(page.received.size() - 1);
        assertTrue(phone.toString(), phone.getJSONObject("data").getBoolean("status"));

        // Under the shadowed geocoder these coordinates resolve to country code CA.
        assertEquals("CA", page.call("AmWell", "reverseGeocodeLocation", "{\"latitude\":43.7,\"longitude\":-79.4}").getJSONObject("data").getString("code"));
        // A request without longitude is answered with the error message "Invalid Input".
        assertEquals("Invalid Input", page.call("AmWell", "reverseGeocodeLocation", "{\"latitude\":43.7}").getJSONObject("error").getString("message"));
        // These coordinates give no address, and the reply is an error rather than an empty
        // result.
        assertEquals("No address found", page.call("AmWell", "reverseGeocodeLocation", "{\"latitude\":30.0,\"longitude\":-40.0}").getJSONObject("error").getString("message"));
    }
}

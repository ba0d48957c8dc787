/*
 * Checks the Biometric plugin through the page. It reads the device status, then shows the prompt
 * and answers it through host steps. Outcomes reach the page as events on an authentication
 * listener, which the tests read in order of arrival.
 */
package com.obleto.clh.view.plugins;

import android.hardware.biometrics.BiometricManager;

import com.obleto.clh.host.HostWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = HostWebView.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BiometricTest {

    /**
     * Two prompts take three answers in all: fail, ok and then cancel.
     */
    @Test
    public void statusAndPromptOutcomes() throws Exception {
        Page page = new Page(Biometric.class);
        // Status 0 is what the default device reports.
        assertEquals(0, page.call("Biometric", "getStatus", "{}").getJSONObject("data").getInt("status"));
        String events = page.listen("Biometric", "authentication");

        // authenticate resolves right away; the results arrive only as listener events.
        assertTrue(page.call("Biometric", "authenticate", "{\"title\":\"Log in\"}").getBoolean("success"));
        page.step("answer fail");
        page.step("answer ok");
        List<JSONObject> got = page.events(events, 100);
        // A failed attempt is delivered with code -1 and status false, and the ok answer follows
        // as the second event.
        assertEquals(-1, got.get(0).getInt("code"));
        assertFalse(got.get(0).getBoolean("status"));
        assertTrue(got.get(1).getBoolean("status"));

        page.call("Biometric", "authenticate", "{\"title\":\"Log in\"}");
        page.step("answer cancel");
        // events returns every delivery so far, so the cancel outcome is the third, at index 2.
        JSONObject error = page.events(events, 100).get(2);
        assertEquals(10, error.getInt("code"));
        assertEquals("Authentication canceled by user", error.getString("message"));
    }

    @Test
    public void noBiometricHardware() throws Exception {
        // The shadow is told that no biometrics can be used before the app starts, and getStatus
        // then reports a non-zero status.
        BiometricManager manager = RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class);
        ((ShadowBiometricManager) Shadow.extract(manager)).setCanAuthenticate(false);
        Page page = new Page(Biometric.class);
        assertTrue(page.call("Biometric", "getStatus", "{}").getJSONObject("data").getInt("status") != 0);
    }
}

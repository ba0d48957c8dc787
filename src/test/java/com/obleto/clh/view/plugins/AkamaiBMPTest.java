/*
 * Checks the AkamaiBMP plugin through a Page hosting it: reading sensor data and setting a log
 * level. The sensor data comes back as Base64 JSON, and the test decodes it to find the app's
 * package. setLogLevel accepts 5 and rejects 7 or a missing level, each with its own error
 * message.
 */
package com.obleto.clh.view.plugins;

import com.obleto.clh.host.HostWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = HostWebView.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AkamaiBMPTest {

    @Test
    public void sensorDataAndLogLevel() throws Exception {
        Page page = new Page(AkamaiBMP.class);
        // the monitor that the plugin initialized with the app's application tells of this app
        String data = page.call("AkamaiBMP", "getSensorData", "{}").getJSONObject("data").getString("data");
        // The data field is Base64 of a JSON document in UTF-8, and its package field must name
        // this app.
        assertEquals("com.obleto.clh.view", new JSONObject(new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8)).getString("package"));

        assertTrue(page.call("AkamaiBMP", "setLogLevel", "{\"logLevel\":5}").getBoolean("success"));
        // An out-of-range level and a missing one give messages that differ only by the final
        // period.
        assertEquals("Please provide a valid logLevel",
                page.call("AkamaiBMP", "setLogLevel", "{\"logLevel\":7}").getJSONObject("error").getString("message"));
        assertEquals("Please provide a valid logLevel.",
                page.call("AkamaiBMP", "setLogLevel", "{}").getJSONObject("error").getString("message"));
    }
}

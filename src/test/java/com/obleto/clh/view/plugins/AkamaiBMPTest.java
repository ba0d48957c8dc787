package com.obleto.clh.view.plugins;

import com.obleto.clh.host.HostWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = HostWebView.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AkamaiBMPTest {

    @Test
    public void sensorDataAndLogLevel() throws Exception {
        Page page = new Page(AkamaiBMP.class);
        JSONObject first = page.call("AkamaiBMP", "getSensorData", "{}").getJSONObject("data");
        JSONObject second = page.call("AkamaiBMP", "getSensorData", "{}").getJSONObject("data");
        assertTrue(!first.getString("data").equals(second.getString("data")));

        assertTrue(page.call("AkamaiBMP", "setLogLevel", "{\"logLevel\":5}").getBoolean("success"));
        assertEquals("Please provide a valid logLevel",
                page.call("AkamaiBMP", "setLogLevel", "{\"logLevel\":7}").getJSONObject("error").getString("message"));
        assertEquals("Please provide a valid logLevel.",
                page.call("AkamaiBMP", "setLogLevel", "{}").getJSONObject("error").getString("message"));
    }
}

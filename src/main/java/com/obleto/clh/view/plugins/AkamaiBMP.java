/*
 * Exposes CYFMonitor to JavaScript: the monitor is initialized with the Application when the
 * plugin loads, getSensorData resolves with its current sensor data, and setLogLevel passes
 * through only a fixed set of levels.
 */
package com.obleto.clh.view.plugins;

import com.akamai.botman.CYFMonitor;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin
public class AkamaiBMP extends Plugin {
    @Override
    public void load() {
        CYFMonitor.initialize(getActivity().getApplication());
    }

    @PluginMethod
    public void getSensorData(PluginCall call) {
        JSObject ret = new JSObject();
        ret.put("data", CYFMonitor.getSensorData());
        call.resolve(ret);
    }

    @PluginMethod
    public void setLogLevel(PluginCall call) {
        if (call.hasOption("logLevel")) {
            // The default of 1 is used only when the key exists without an integer value, and 1
            // then fails the check below.
            Integer logLevel = call.getInt("logLevel", 1);
            // Only 4, 5, 6 and 15 are accepted; for example, 3 is rejected.
            if (logLevel == 4 ||
                    logLevel == 5 ||
                    logLevel == 6 ||
                    logLevel == 15
            ) {
                CYFMonitor.setLogLevel(logLevel);
                call.resolve();
            } else {
                call.reject("Please provide a valid logLevel");
            }
        } else {
            // A call with no logLevel key is rejected with this message, which ends in a period.
            call.reject("Please provide a valid logLevel.");
        }
    }
}

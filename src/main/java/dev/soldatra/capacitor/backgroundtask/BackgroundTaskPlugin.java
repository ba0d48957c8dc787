/*
 * Registers a Capacitor plugin named BackgroundTask with two calls: beforeExit and finish.
 */
package dev.soldatra.capacitor.backgroundtask;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "BackgroundTask")
public class BackgroundTaskPlugin extends Plugin {

    @PluginMethod(returnType = PluginMethod.RETURN_CALLBACK)
    public void beforeExit(PluginCall call) {
        // beforeExit returns Capacitor's callback id for this call to JavaScript as taskId.
        String taskId = call.getCallbackId();
        JSObject ret = new JSObject();
        ret.put("taskId", taskId);
        call.resolve(ret);
    }

    @PluginMethod
    public void finish(PluginCall call) {
        // finish resolves with no data and reads no task id.
        call.resolve();
    }
}

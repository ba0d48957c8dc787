package com.obleto.clh.view.plugins;

import com.getcapacitor.Bridge;
import com.getcapacitor.BridgeActivity;
import com.getcapacitor.Plugin;
import com.obleto.clh.host.AppHost;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The page's side of the plugin tests: starts the app, calls plugin methods through the bridge, keeps what comes back. */
final class Page {
    final AppHost host = new AppHost();
    final List<JSONObject> received = new ArrayList<>();
    private int callbackId;

    /** Starts the app with the plugin on its bridge (registered by MainActivity, or here when it is not). */
    Page(Class<? extends Plugin> plugin) {
        host.start();
        Bridge bridge = ((BridgeActivity) host.current()).getBridge();
        if (bridge.getPlugin(plugin.getSimpleName()) == null) bridge.registerPlugin(plugin);
    }

    /** Calls pluginId.method(options) and returns its first answer (null when none came within timeoutMs). */
    JSONObject call(String pluginId, String method, String options, long timeoutMs) throws Exception {
        String id = String.valueOf(++callbackId);
        JSONObject answer = null;
        for (String line : host.post("{\"callbackId\":\"" + id + "\",\"pluginId\":\"" + pluginId + "\",\"methodName\":\""
                + method + "\",\"options\":" + options + ",\"type\":\"message\"}", timeoutMs)) {
            if (!line.startsWith("{")) continue;
            JSONObject message = new JSONObject(line);
            received.add(message);
            // the page's promise settles on the first answer
            if (answer == null && message.optString("callbackId").equals(id)) answer = message;
        }
        return answer;
    }

    JSONObject call(String pluginId, String method, String options) throws Exception {
        return call(pluginId, method, options, 10_000);
    }

    /** Subscribes to an event; its deliveries come back as messages with the returned callback id. */
    String listen(String pluginId, String event) throws Exception {
        call(pluginId, "addListener", "{\"eventName\":\"" + event + "\"}", 100);
        return String.valueOf(callbackId);
    }

    /** Takes a user's or the device's step (a line of the host) and keeps what the app sends the page meanwhile. */
    List<String> step(String line) throws Exception {
        List<String> out = host.handle(line);
        for (String s : out) if (s.startsWith("{")) received.add(new JSONObject(s));
        return out;
    }

    /** The data of each delivery on a listener so far, after letting the app run for ms. */
    List<JSONObject> events(String listenerId, long ms) throws Exception {
        for (String line : host.settle(ms)) if (line.startsWith("{")) received.add(new JSONObject(line));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject message : received) {
            if (message.optString("callbackId").equals(listenerId)) out.add(message.optJSONObject("data"));
        }
        return out;
    }
}

package com.obleto.clh.view.plugins;

import com.getcapacitor.Bridge;
import com.getcapacitor.BridgeActivity;
import com.getcapacitor.Plugin;
import com.obleto.clh.host.AppHost;
import com.obleto.clh.host.Stubs;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The page's side of the plugin tests: starts the app, calls plugin methods through the bridge, keeps what comes back. */
final class Page {
    final AppHost host = new AppHost();
    final List<JSONObject> received = new ArrayList<>();
    private int callbackId;
    /** The visits made in this run (the stand-ins live as long as it), which the SDK backend numbers visit-1, visit-2, ... */
    private static int visits;

    /** Starts the app, whose MainActivity puts the plugin on its bridge. */
    Page(Class<? extends Plugin> plugin) {
        host.start();
        Bridge bridge = ((BridgeActivity) host.current()).getBridge();
        assertNotNull(plugin.getSimpleName() + " is not registered", bridge.getPlugin(plugin.getSimpleName()));
    }

    /** A page with AmWell configured against the SDK backend stand-in, and user signed in unless null. */
    static Page signedIn(String user) throws Exception {
        Page page = new Page(AmWell.class);
        ok(page.call("AmWell", "configureAmwell", "{\"url\":\"" + Stubs.sdk.getBaseUrl() + "\",\"key\":\"" + Stubs.sdk.getApiKey() + "\"}"));
        if (user != null) ok(page.signIn(user));
        return page;
    }

    /** AmWell's answer to the user's sign-in with the seed's password. */
    JSONObject signIn(String user) throws Exception {
        return call("AmWell", "authenticateConsumerWithCredentails", "{\"userName\":\"" + user + "\",\"password\":\"Passw0rd!\"}");
    }

    /** The data of a resolved answer (empty when it has none). */
    static JSONObject ok(JSONObject answer) throws Exception {
        assertTrue(String.valueOf(answer), answer != null && answer.getBoolean("success"));
        return answer.optJSONObject("data") == null ? new JSONObject() : answer.getJSONObject("data");
    }

    /** The message of a rejected answer. */
    static String error(JSONObject answer) throws Exception {
        assertFalse(String.valueOf(answer), answer == null || answer.getBoolean("success"));
        return answer.getJSONObject("error").getString("message");
    }

    /** The id of the visit made last in this run, as its user counts them: a created visit or a taken transfer makes the next. */
    static String lastVisit() {
        return "visit-" + visits;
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
        if (answer != null && answer.optBoolean("success") && method.matches("createVisitWithVisitContext|acceptTransfer")) visits++;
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

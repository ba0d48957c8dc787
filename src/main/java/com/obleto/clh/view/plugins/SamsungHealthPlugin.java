/*
 * Capacitor plugin that connects JS calls to a health data store for permission checks,
 * authorization requests and data queries. load creates the store with a connection listener.
 * connectService starts the connection, after requesting the internet permission if needed, and
 * saves the call. Its id is kept in savedCallId so the listener can resolve or reject that call
 * when the connection succeeds or fails. mState gates the other methods: only CONNECTED allows
 * authorization and queries, and disconnectService returns the state to INITIAL.
 * requestAuthorization reuses the same saved-call slot while permissions are requested.
 */
package com.obleto.clh.view.plugins;

import android.Manifest;

import com.obleto.clh.view.plugins.samsung.SHPermissionResolver;
import com.obleto.clh.view.plugins.samsung.SHQueryProcessor;
import com.obleto.clh.view.plugins.samsung.SHQueryRequest;
import com.obleto.clh.view.plugins.samsung.SHRequest;
import com.obleto.clh.view.plugins.samsung.SHStepDailyTrendQueryProcessor;
import com.obleto.clh.view.plugins.samsung.SHStepDailyTrendQueryRequest;
import com.getcapacitor.JSObject;
import com.getcapacitor.PermissionState;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.getcapacitor.annotation.Permission;
import com.getcapacitor.annotation.PermissionCallback;
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.samsung.android.sdk.healthdata.HealthPermissionManager;

import java.util.Map;
import java.util.Set;

@CapacitorPlugin(
        name = "SamsungHealthPlugin",
        permissions = {
                @Permission(alias = "internet", strings = {Manifest.permission.INTERNET})
        }
)
public class SamsungHealthPlugin extends Plugin {

    // INITIAL means no connection has been started since load or the last disconnect. CONNECTED is
    // set by onConnected, and ERROR by onConnectionFailed.
    public enum STATE {
        INITIAL,
        CONNECTED,
        ERROR
    }

    private static final String TAG = "SamsungHealthPlugin";

    private HealthDataStore mStore;
    private STATE mState = STATE.INITIAL;
    // Callback id of the call waiting for an asynchronous outcome. Each new save overwrites it, so
    // the listener only finds the latest saved call.
    private String savedCallId;

    private final HealthDataStore.ConnectionListener mConnectionListener = new HealthDataStore.ConnectionListener() {

        @Override
        public void onConnected() {
            setState(SamsungHealthPlugin.this, STATE.CONNECTED);
            // Finds the call saved by connectService or requestAuthorization, which share this id,
            // and releases it after resolving so the bridge stops keeping it.
            PluginCall call = SamsungHealthPlugin.this.bridge.getSavedCall(savedCallIdOf(SamsungHealthPlugin.this));

            if (call != null) {
                call.resolve();
                bridge.releaseCall(call);
            }
        }

        @Override
        public void onConnectionFailed(HealthConnectionErrorResult error) {
            setState(SamsungHealthPlugin.this, STATE.ERROR);
            // SHPermissionResolver gets the error before the saved call is rejected.
            SHPermissionResolver.resolveConnectionErrors(error, SamsungHealthPlugin.this);

            PluginCall call = SamsungHealthPlugin.this.bridge.getSavedCall(savedCallIdOf(SamsungHealthPlugin.this));

            if (call != null) {
                call.reject("Connection Error");
                bridge.releaseCall(call);
            }
        }

        @Override
        public void onDisconnected() {
            // Reconnects automatically unless the activity is finishing. mState is not changed on
            // this path.
            if (!SamsungHealthPlugin.this.getActivity().isFinishing()) {
                storeOf(SamsungHealthPlugin.this).connectService();
            }
        }
    };

    // Static accessors to private fields, used by the listener above.
    public static HealthDataStore storeOf(SamsungHealthPlugin shp){
        return shp.mStore;
    }

    public static String savedCallIdOf(SamsungHealthPlugin shp) {
        return shp.savedCallId;
    }

    public static void setState(SamsungHealthPlugin shp, STATE state){
        shp.mState = state;
    }

    public String getSavedCallId(){
        return this.savedCallId;
    }

    public HealthDataStore getStore() {
        return this.mStore;
    }

    private boolean hasPermissions(SHRequest shRequest) {
        HealthPermissionManager pm = new HealthPermissionManager(mStore);

        Set<HealthPermissionManager.PermissionKey> permissionKeySet = shRequest.makePermissionSet();

        Map<HealthPermissionManager.PermissionKey, Boolean> resultMap = pm.isPermissionAcquired(
                permissionKeySet);
        // hasAcquiredAllPermissions chooses the rule. When it is true, no key may be false;
        // otherwise at least one key must be true. For example, {read: true, write: false} passes
        // only the second rule, and an empty map passes only the first.
        boolean result = shRequest.hasAcquiredAllPermissions() ?
                !resultMap.containsValue(Boolean.FALSE) :
                resultMap.containsValue(Boolean.TRUE);

        return result;
    }

    @PluginMethod
    public void connectService(PluginCall call) {

        // Only INITIAL starts a connection. The outcome arrives later through the listener, so the
        // call is saved here rather than settled.
        if (mState == STATE.INITIAL) {
            savedCallId = call.getCallbackId();

            bridge.saveCall(call);

            if (getPermissionState("internet") == PermissionState.GRANTED) {
                this.mStore.connectService();
            }
            else {
                // The callback connects if the permission was granted, and the listener then
                // settles the saved call.
                this.requestPermissionForAlias("internet", call, "internetPermsCallback");
            }

        } else if (mState == STATE.ERROR) {
            call.reject("Connection Error");
        } else {
            // When already CONNECTED, the call resolves at once without reconnecting.
            call.resolve();
        }
    }

    @Override
    public void load() {
        super.load();
        // The store is created once per load, bound to the current activity; the methods that use
        // mStore depend on this having run.
        this.mStore = new HealthDataStore(this.getActivity(), this.mConnectionListener);
    }

    @PermissionCallback
    private void internetPermsCallback(PluginCall call) {
        if (getPermissionState("internet") == PermissionState.GRANTED) {
            this.mStore.connectService();
        } else {
            // On denial, no connection is attempted and mState stays INITIAL.
            call.reject("User denied permission");
        }
    }

    @PluginMethod
    public void disconnectService(PluginCall call) {
        if (this.mStore != null) {

            // Resetting the state lets a later connectService start a fresh connection.
            this.mState = STATE.INITIAL;
            this.mStore.disconnectService();

        }
        call.resolve();
    }

    @PluginMethod
    public void isAuthorized(PluginCall call) {

        try {
            // Throwing inside the try sends the not-connected case to the same rejection as any
            // request parsing error.
            if (mState == STATE.CONNECTED) {
                SHRequest shRequest = new SHRequest(call);
                boolean result = hasPermissions(shRequest);

                JSObject jsResult = new JSObject();
                jsResult.put("status", result);

                call.resolve(jsResult);
            } else {
                throw new Exception("Connection Error");
            }

        } catch (Exception e) {
            call.reject(e.getMessage(), e);
        }


    }

    @PluginMethod
    public void query(PluginCall call) {

        try {
            if (mState == STATE.CONNECTED) {

                String dataType = call.getString("dataType");

                if (dataType != null) {
                    // "steps" in any letter case goes to the daily trend processor; every other
                    // non-null type goes to the generic query processor.
                    if (dataType.equalsIgnoreCase("steps")) {
                        queryStepDailyTrend(call);
                    } else {
                        queryNonStepDataTypes(call);
                    }
                } else {
                    throw new Exception("Missing dataType");
                }

            } else {
                throw new Exception("Connection Error");
            }

        } catch (Exception e) {
            call.reject(e.getMessage(), e);
        }

    }

    private void queryNonStepDataTypes(PluginCall call) throws Exception {
        SHQueryRequest shQueryRequest = new SHQueryRequest(call);

        if (hasPermissions(shQueryRequest)) {
            SHQueryProcessor.query(shQueryRequest, this, call);
        } else {
            throw new Exception("Permission error");
        }
    }

    private void queryStepDailyTrend(PluginCall call) throws Exception {
        SHStepDailyTrendQueryRequest shStepDailyTrendQueryRequest =
                new SHStepDailyTrendQueryRequest(call);

        SHStepDailyTrendQueryProcessor shStepDailyTrendQueryProcessor =
                new SHStepDailyTrendQueryProcessor();

        // Both query paths check permissions for their own request first and throw otherwise,
        // which query turns into a rejection.
        if (hasPermissions(shStepDailyTrendQueryRequest)) {
            shStepDailyTrendQueryProcessor.query(shStepDailyTrendQueryRequest, this, call);
        } else {
            throw new Exception("Permission error");
        }
    }

    @PluginMethod
    public void requestAuthorization(PluginCall call) {
        try {

            if (mState == STATE.CONNECTED) {
                SHRequest SHRequest = new SHRequest(call);

                // Permissions already granted resolve at once with status true. Otherwise the call
                // is saved under savedCallId while the permission request runs.
                if (hasPermissions(SHRequest)) {
                    JSObject jsResult = new JSObject();
                    jsResult.put("status", true);

                    call.resolve(jsResult);
                } else {
                    savedCallId = call.getCallbackId();
                    bridge.saveCall(call);
                    SHPermissionResolver.requestPermissions(SHRequest, SamsungHealthPlugin.this);
                }
            } else {
                throw new Exception("Connection Error");
            }

        } catch (Exception e) {
            call.reject(e.getMessage(), e);
        }
    }
}

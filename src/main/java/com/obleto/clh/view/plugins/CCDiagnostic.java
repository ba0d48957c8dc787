/*
 * Reports location settings to JavaScript as a Capacitor plugin guarded by the "location"
 * permission alias, which covers coarse and fine location. isLocationEnabled needs that
 * permission. When it is missing, the call is saved and the permission is requested, and
 * locationPermsCallback picks the call back up to answer it. The enabled status is read from the
 * secure LOCATION_MODE setting. isLocationTurnedOffInSettings instead asks the LocationManager
 * that load() fetches when the plugin starts. Several entry points answer only as unimplemented.
 */
package com.obleto.clh.view.plugins;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;

import com.getcapacitor.JSObject;
import com.getcapacitor.PermissionState;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.getcapacitor.annotation.Permission;
import com.getcapacitor.annotation.PermissionCallback;

@CapacitorPlugin(
    permissions = {
        @Permission(
            strings = {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            },
            alias = "location"
        )
    }
)
public class CCDiagnostic extends Plugin {
    // Must match the alias in the @Permission annotation, because permission state and requests
    // look it up by this name.
    static final String LOCATION = "location";

    private static final String LOCATION_MODE_BATTERY_SAVING = "battery_saving";
    private static final String LOCATION_MODE_DEVICE_ONLY = "device_only";
    private static final String LOCATION_MODE_HIGH_ACCURACY = "high_accuracy";
    private static final String LOCATION_MODE_OFF = "location_off";
    private static final String LOCATION_MODE_UNKNOWN = "unknown";
    public static final String TAG = "CCDiagnostic";
    // Set in load(); isLocationTurnedOffInSettings relies on it.
    private LocationManager locationManager;

    // Reads the device-wide mode through the activity's content resolver. Settings.Secure.getInt
    // throws SettingNotFoundException when the setting is absent, and callers pass that on or turn
    // it into a rejection.
    private int getLocationMode() throws Exception {
        return Settings.Secure.getInt(getBridge().getActivity().getContentResolver(), Settings.Secure.LOCATION_MODE);
    }

    @PermissionCallback
    private void locationPermsCallback(PluginCall call) {
        PluginCall savedCall = bridge.getSavedCall(call.getCallbackId());
        if (savedCall == null) {
            return;
        }
        if (getPermissionState(LOCATION) == PermissionState.GRANTED) {
            if (savedCall.getMethodName().equals("isLocationEnabled")) {
                sendLocationEnabledStatus(savedCall);
                bridge.releaseCall(savedCall);
            } else {
                // A saved call for any other method name is answered as unimplemented.
                bridge.getSavedCall(call.getCallbackId()).unimplemented();
            }
        } else {
            savedCall.resolve(new JSObject().put("status", false));
            bridge.releaseCall(savedCall);
        }
    }

    // Location counts as enabled when the current mode has either GPS or network location on. A
    // failure reading the setting rejects the call with the exception's message.
    private void sendLocationEnabledStatus(PluginCall call) {
        
        try {
            call.resolve(new JSObject().put("status", isGpsLocationEnabled() || isNetworkLocationEnabled()));
        } catch (Exception e) {
            call.reject(e.getMessage());
        }
    }

    @PluginMethod
    public void getLocationAuthorizationStatus(PluginCall call) {
        call.unimplemented();
    }

    // Maps the Android location modes (off, sensors only, battery saving, high accuracy). Any
    // other value gives "unknown".
    public String getLocationModeName() throws Exception {
        int locationMode = getLocationMode();
        if (locationMode == Settings.Secure.LOCATION_MODE_OFF) {
            return LOCATION_MODE_OFF;
        }
        if (locationMode == Settings.Secure.LOCATION_MODE_SENSORS_ONLY) {
            return LOCATION_MODE_DEVICE_ONLY;
        }
        // Battery saving skips this branch and returns below. High accuracy returns its own name
        // here, and every other value becomes unknown.
        if (locationMode != Settings.Secure.LOCATION_MODE_BATTERY_SAVING) {
            return locationMode != Settings.Secure.LOCATION_MODE_HIGH_ACCURACY ? LOCATION_MODE_UNKNOWN : LOCATION_MODE_HIGH_ACCURACY;
        }
        return LOCATION_MODE_BATTERY_SAVING;
    }

    // Availability here is the same check as GPS enabled; it does not look at permission or
    // hardware.
    public boolean isGpsLocationAvailable() throws Exception {
        return isGpsLocationEnabled();
    }

    public boolean isGpsLocationEnabled() throws Exception {
        int locationMode = getLocationMode();
        // GPS is active in high accuracy and device only modes.
        return locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY || locationMode == Settings.Secure.LOCATION_MODE_SENSORS_ONLY;
    }

    @PluginMethod
    public void isLocationAuthorized(PluginCall call) {
        call.unimplemented();
    }

    @PluginMethod
    public void isLocationAvailable(PluginCall call) {
        call.unimplemented();
    }

    @PluginMethod
    public void isLocationEnabled(PluginCall call) {
        // With permission already granted, the status is sent straight away. Otherwise the call is
        // saved before the request so locationPermsCallback can find it by callback id.
        if (getPermissionState(LOCATION) == PermissionState.GRANTED) {
            sendLocationEnabledStatus(call);
        } else {
            bridge.saveCall(call);
            requestPermissionForAlias(LOCATION, call, "locationPermsCallback");
        }
    }

    @PluginMethod
    public void isLocationTurnedOffInSettings(PluginCall call) {
        // Each provider is checked on its own, and a provider whose check throws counts as
        // disabled. Status true means both GPS and network are off. For example, GPS off with
        // network on gives false.
        boolean isGpsEnabled = false;
        boolean isNetworkEnabled = false;
        try {
            isGpsEnabled = locationManager.isProviderEnabled("gps");
        } catch (Exception ignored) {}
        try {
            isNetworkEnabled = locationManager.isProviderEnabled("network");
        } catch (Exception ignored) {}
        call.resolve(new JSObject().put("status", !isGpsEnabled && !isNetworkEnabled));
    }

    // Availability here is the same check as network enabled.
    public boolean isNetworkLocationAvailable() throws Exception {
        return isNetworkLocationEnabled();
    }

    public boolean isNetworkLocationEnabled() throws Exception {
        int locationMode = getLocationMode();
        // Network location is active in high accuracy and battery saving modes.
        return locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY || locationMode == Settings.Secure.LOCATION_MODE_BATTERY_SAVING;
    }

    @Override
    public void load() {
        // Called by Capacitor when the plugin loads, before its methods run, so the system
        // location service is in place for isLocationTurnedOffInSettings.
        locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}

/*
 * Holds the read and write data-type names a call asks permission for and turns them into the
 * SDK's permission keys. The PluginCall constructor fills both lists from the call's read and
 * write arrays. The no-argument constructor starts both lists empty for subclasses to fill.
 * makePermissionSet maps each short name through dataTypeMap to the SDK's full data type name.
 */
package com.obleto.clh.view.plugins.samsung;

import com.getcapacitor.PluginCall;
import com.samsung.android.sdk.healthdata.HealthPermissionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SHRequest {

    protected List<String> mReadPermissions;
    protected List<String> mWritePermissions;
    private boolean mAllPermissions;

    /**
     * Keys are the short names callers send; for example, 'steps' maps to the step daily trend
     * type.
     */
    public final Map<String, String> dataTypeMap = new HashMap<String, String>() {{
        put("sleep", "com.samsung.health.sleep");
        put("nutrition", "com.samsung.health.nutrition");
        put("weight", "com.samsung.health.weight");
        put("steps", "com.samsung.shealth.step_daily_trend");
        put("activity", "com.samsung.health.exercise");
        put("blood_pressure", "com.samsung.health.blood_pressure");
        put("blood_glucose", "com.samsung.health.blood_glucose");
    }};

    public SHRequest() {
        this.mReadPermissions = new ArrayList<>();
        this.mWritePermissions = new ArrayList<>();
    }

    public SHRequest(PluginCall requestData) throws InstantiationException {
        try {
            // requireAll defaults to true when absent, and getBoolean's result is compared against
            // TRUE.
            this.mAllPermissions = Boolean.TRUE.equals(requestData.getBoolean("requireAll", true));
            this.mReadPermissions = requestData.getArray("read").toList();
            this.mWritePermissions = requestData.getArray("write").toList();
            // Any exception in this block, including both lists being empty, becomes an
            // InstantiationException with the message 'Invalid Request'.
            if (this.mReadPermissions.isEmpty() && this.mWritePermissions.isEmpty()) {
                throw new Exception();
            }
        } catch (Exception e) {
            throw new InstantiationException("Invalid Request");
        }
    }

    public List<String> getReadPermissions() {
        return mReadPermissions;
    }

    public List<String> getWritePermissions() {
        return mWritePermissions;
    }

    public boolean hasAcquiredAllPermissions() {
        return mAllPermissions;
    }

    public Set<HealthPermissionManager.PermissionKey> makePermissionSet() {
        Set<HealthPermissionManager.PermissionKey> permissionKeys = new HashSet<>();
        // Each read name becomes a READ key and each write name a WRITE key, so a name in both
        // lists yields two keys.
        for ( String read : mReadPermissions ) {
            permissionKeys.add(new HealthPermissionManager.PermissionKey(dataTypeMap.get(read), HealthPermissionManager.PermissionType.READ));
        }
        for ( String write : mWritePermissions ) {
            permissionKeys.add(new HealthPermissionManager.PermissionKey(dataTypeMap.get(write), HealthPermissionManager.PermissionType.WRITE));
        }
        return permissionKeys;
    }
}

/*
 * Tracks one runtime permission's status in a single Bundle that is reused and republished on each
 * change. Granting, denying and showing the rationale each write a status code and an alert string
 * resource into it and call setValue. The pending flag is kept beside the Bundle and is not
 * published.
 */
package com.taldavo.sdk.internal.visit.viewmodel;

import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

public class PermissionViewModel extends MutableLiveData<Bundle> {
    private String permission;
    private int deniedRes;
    private int rationaleRes;
    private boolean pending = false;
    private Bundle state = new Bundle();

    public static PermissionViewModel create(String permission, int deniedRes, int rationaleRes) {
        return new PermissionViewModel(permission, deniedRes, rationaleRes);
    }

    private PermissionViewModel(String permission, int deniedRes, int rationaleRes) {
        this.permission = permission;
        this.deniedRes = deniedRes;
        this.rationaleRes = rationaleRes;
    }

    public void grantPermission() {
        // A zero alert resource goes with the grant code.
        updateStatus(100, 0);
    }

    public void denyPermission() {
        updateStatus(102, deniedRes);
    }

    public void showRationale() {
        updateStatus(101, rationaleRes);
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public String getPermission() {
        return permission;
    }

    public int getStatus() {
        // Before any update this returns 101, the same code that showRationale writes.
        return state.getInt("permission_status", 101);
    }

    public boolean isPending() {
        return this.pending;
    }

    private void updateStatus(int status, int alertString) {
        state.putInt("permission_status", status);
        state.putInt("permission_alert_string", alertString);
        setValue(state);
    }
}

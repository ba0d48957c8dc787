/*
 * Handles two permission steps of the health SDK connection: asking the user for data permissions,
 * and showing a dialog when connecting fails. requestPermissions builds its permission set from an
 * SHRequest. It resolves the plugin's saved call, fetched from the bridge by the plugin's saved
 * call id, inside the SDK's result listener, so a call must be saved before it runs.
 * resolveConnectionErrors reads the saved call only for its errorDisplay option and otherwise just
 * shows the dialog.
 */
package com.obleto.clh.view.plugins.samsung;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.obleto.clh.view.R;
import com.obleto.clh.view.plugins.SamsungHealthPlugin;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult;
import com.samsung.android.sdk.healthdata.HealthPermissionManager;

import java.util.Map;

public final class SHPermissionResolver {

    private static final String TAG = "SHPermissionResolver";

    /**
     * Runs from the dialog's OK button. The SDK's own resolution flow is launched on the plugin's
     * activity only when the error reports one; otherwise the click just closes the dialog.
     */
    public static void onResolutionClicked(HealthConnectionErrorResult error, SamsungHealthPlugin plugin, DialogInterface dialog, int resId) {
        if (error.hasResolution()) error.resolve(plugin.getActivity());
    }

    public static void requestPermissions(SHRequest request, SamsungHealthPlugin plugin) {
        HealthPermissionManager permissionManager = new HealthPermissionManager(plugin.getStore());
        permissionManager.requestPermissions(request.makePermissionSet(), plugin.getActivity())
            .setResultListener(result -> {
                Map<HealthPermissionManager.PermissionKey, Boolean> grantedPermissions = result.getResultMap();
                PluginCall savedCall = plugin.getBridge().getSavedCall(plugin.getSavedCallId()) ;
                // status is true when at least one requested permission was granted, not only when
                // all were; an empty result map gives false.
                savedCall.resolve(new JSObject().put("status", grantedPermissions.containsValue(true)));
            });
    }

    public static void resolveConnectionErrors(HealthConnectionErrorResult error, SamsungHealthPlugin plugin) {
        // The dialog needs a live activity, so nothing is shown when the activity is missing or
        // already finishing.
        if (plugin.getActivity() != null && !plugin.getActivity().isFinishing()) {
            AlertDialog.Builder mConnErrorDialog = new AlertDialog.Builder(plugin.getActivity());

            PluginCall savedCall = plugin.getBridge().getSavedCall(plugin.getSavedCallId());
            // A call can pass errorDisplay false to suppress the dialog. The option defaults to
            // true when absent, and a missing saved call also lets the dialog show.
            if (savedCall != null && Boolean.FALSE.equals(savedCall.getBoolean("errorDisplay", true))) return;

            if (error.hasResolution()) {
                // Each listed SDK error code gets its own message string, and any other resolvable
                // code falls back to a general one.
                switch (error.getErrorCode()) {
                    case 2:
                        mConnErrorDialog.setMessage(R.string.msg_req_install);
                        break;
                    case 4:
                        mConnErrorDialog.setMessage(R.string.msg_req_upgrade);
                        break;
                    case 5:
                        mConnErrorDialog.setMessage(R.string.msg_req_timeout);
                        break;
                    case 6:
                        mConnErrorDialog.setMessage(R.string.msg_req_enable);
                        break;
                    case 9:
                        mConnErrorDialog.setMessage(R.string.msg_req_agree);
                        break;
                    default:
                        mConnErrorDialog.setMessage(R.string.msg_req_available);
                        break;
                }
            } else {
                // With no resolution available, the user is only told that the connection is not
                // available.
                mConnErrorDialog.setMessage(R.string.msg_conn_not_available);
            }
            mConnErrorDialog.setPositiveButton(R.string.ok, (dialog, which) -> onResolutionClicked(error, plugin, dialog, which));
            // Cancel is offered only when OK can start a resolution; otherwise OK is the single
            // button.
            if (error.hasResolution()) {
                mConnErrorDialog.setNegativeButton(R.string.cancel, null);
            }
            mConnErrorDialog.show();
        }
    }
}

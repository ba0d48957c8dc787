package com.taldavo.sdk.internal.visit;

import android.Manifest.permission;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.util.SdkLog;
import com.taldavo.sdk.internal.visit.viewmodel.PermissionViewModel;

import java.util.HashMap;
import java.util.Map;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

/**
 * Utility class used to manage resources that require permissions from the user
 */
public class PermissionHelper {

  private static final String TAG = "com.taldavo.sdk.internal.d.g.c";

  /**
   * Keyed by permission name. With a HashMap, the order in which permissions are checked is not
   * defined.
   */
  private Map<String, PermissionViewModel> liveDataMap = new HashMap<>();

  /**
   * Add a permission to the list.
   *
   * @param permission the permission to be added
   * @param permissionRationaleMessage rationale message resource for the permission
   * @param permissionDisabledMessage denied message resource for the permission
   */
  private void addPermission(String permission, int permissionRationaleMessage,
      int permissionDisabledMessage) {
    PermissionViewModel model = PermissionViewModel.create(permission,
        permissionRationaleMessage, permissionDisabledMessage);
    liveDataMap.put(permission, model);
  }

  /**
   * If all the permissions are granted.
   *
   * @return true if all the permissions are granted
   */
  public boolean allGranted() {
    // Every status must equal 100. An empty map gives true.
    return liveDataMap.values().stream()
        .allMatch(item -> item.getStatus() == 100);
  }

  /**
   * Observe each of the permissions.
   *
   * @param lifecycleOwner the lifecycle owner observing the live data
   * @param observer the observer that is observing each permission live data
   */
  public void observe(LifecycleOwner lifecycleOwner, Observer observer) {
    for (PermissionViewModel permission : liveDataMap.values()) {
      if (permission != null) {
        permission.observe(lifecycleOwner, observer);
      }
    }
  }

  /**
   * Check each of the permissions. If the permission has not be granted, ask the user if it is
   * okay.
   *
   * @param activity current activity that system is checking the permissions for and the
   * activity that the permission request uses.
   */
  public void checkPermissions(Activity activity) {
    SdkLog.debug("PERMISSIONS", TAG, "checkPermissions");
    // At most one permission is requested per call, because the loop stops at the first one that
    // needs the system dialog. Call again after each result to reach the next one.
    if (liveDataMap.isEmpty()) {
      return;
    }
    String permissionToRequest = null;
    for (PermissionViewModel permissionLd : liveDataMap.values()) {
      String permission = permissionLd.getPermission();
      SdkLog.debug("PERMISSIONS", TAG, permission + ": checking permission");
      if (ContextCompat.checkSelfPermission(activity, permission)
          == PackageManager.PERMISSION_GRANTED) {
        SdkLog.debug("PERMISSIONS", TAG, permission + ": granted");
        // Granted permissions are marked again on every check.
        permissionLd.grantPermission();
      } else {
        SdkLog.debug("PERMISSIONS", TAG, permission + ": NOT granted");
        // A status of 102 is the branch logged as "rationale was shown".
        if (permissionLd.getStatus() != 102) {
          SdkLog.debug("PERMISSIONS", TAG, permission + ": rationale was not shown");
          // either the user has never seen the dialog
          // or there has been a previous denial and a selection of Never ask again.

          if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            SdkLog.debug("PERMISSIONS", TAG, permission + ": Ask user");
            permissionLd.setPending(true);
            permissionToRequest = permission;
            break;
          } else {
            // When the system asks for a rationale, no request is made here; the model is denied
            // instead.
            permissionLd.denyPermission();
          }
        } else {
          SdkLog.debug("PERMISSIONS", TAG, permission + ": rationale was shown");
          // Can get here if the user denied the permission
          if (!permissionLd.isPending()) {
            permissionLd.setPending(true);
            permissionToRequest = permission;
            break;
          } else {
            SdkLog.debug("PERMISSIONS", TAG, permission + ": Yes. it was denied");
            permissionLd.showRationale();
          }
        }
      }
    }

    if (!TextUtils.isEmpty(permissionToRequest)) {
      String[] array = {permissionToRequest};
      SdkLog.debug("PERMISSIONS", TAG, permissionToRequest + ": asking for permission");
      // Request code 10. onRequestResult matches results by permission name, not by this code.
      ActivityCompat.requestPermissions(activity, array, 10);
    }
  }

  /**
   * Handle the result of the permission request
   *
   * @param permissions array of permissions requested
   * @param grantResults array of permission request results
   */
  public void onRequestResult(String[] permissions, int[] grantResults) {
    // Results beyond the length of permissions are skipped, and unknown names are logged and
    // skipped.
    for (int i = 0; i < grantResults.length; i++) {
      if (i < permissions.length) {
        PermissionViewModel permission = liveDataMap.get(permissions[i]);
        if (permission == null) {
          SdkLog.warn("PERMISSIONS", TAG, "PermissionLiveData is null.");
          continue;
        }
        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
          permission.grantPermission();
        } else {
          permission.denyPermission();
        }
      }
    }
  }

  public PermissionHelper() {
    // Only the camera and microphone permissions are tracked.
    addPermission(permission.CAMERA,
        R.string.awsdk_camera_permission_rationale_text,
        R.string.awsdk_camera_permission_denied_text);

    addPermission(permission.RECORD_AUDIO,
        R.string.awsdk_audio_permission_rationale_text,
        R.string.awsdk_audio_permission_denied_text);
  }
}

/*
 * Bridges picker events back into CameraPlugin: a source chosen in the bottom sheet and the result
 * returned by an activity launcher are each passed, with the stored plugin and call, to static
 * CameraPlugin methods, and pickerType decides how the untyped result is cast.
 */
package com.capacitorjs.plugins.camera;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import com.getcapacitor.PluginCall;

import java.util.List;

public final class CameraPickerCallback
    implements ActivityResultCallback, CameraBottomSheetDialogFragment.BottomSheetOnSelectedListener {

  public final PluginCall call;
  public final CameraPlugin plugin;
  public final int pickerType;

  public CameraPickerCallback(CameraPlugin plugin, PluginCall call, int pickerType) {
    this.pickerType = pickerType;
    this.plugin = plugin;
    this.call = call;
  }

  @Override
  public void onSelected(int source) {
    CameraPlugin.d(plugin, call, source);
  }

  @Override
  public void onActivityResult(Object object) {
    // pickerType 1 delivers a list of images, any other a single image
    switch (pickerType) {
      case 1:
        CameraPlugin.e(plugin, call, (List<Uri>) object);
        break;
      default:
        CameraPlugin.g(plugin, call, (Uri) object);
    }
  }
}

/*
 * Capacitor plugin whose play method checks the url and launches VideoPlayerActivity with it as
 * the videoUri extra. The call stays open until that activity returns, and then playbackResult
 * resolves it. The two methods are linked by the name string given to startActivityForResult,
 * which must match the callback method's name.
 */
package com.obleto.clh.view.plugins;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.ActivityCallback;
import com.getcapacitor.annotation.CapacitorPlugin;

/**
 * Plays a video full screen in VideoPlayerActivity and resolves with whether playback completed
 * or was cancelled.
 */
@CapacitorPlugin
public class CapacitorVideoPlayer extends Plugin {

    @PluginMethod
    public void play(PluginCall call) {
        String url = call.getString("url");
        // A null or empty url is rejected. Any other string goes through Uri.parse as it is.
        if (url == null || url.isEmpty()) {
            call.reject("Missing url");
            return;
        }
        Intent intent = new Intent(getContext(), VideoPlayerActivity.class);
        intent.putExtra("videoUri", Uri.parse(url));
        startActivityForResult(call, intent, "playbackResult");
    }

    @ActivityCallback
    private void playbackResult(PluginCall call, ActivityResult result) {
        // Any result other than RESULT_OK counts as cancelled, so the two flags are always
        // opposite.
        boolean completed = result.getResultCode() == Activity.RESULT_OK;
        call.resolve(new JSObject().put("completed", completed).put("cancelled", !completed));
    }
}

package com.obleto.clh.view.plugins;

import android.content.Intent;
import android.net.Uri;

import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

/**
 * Opens the dialer with the number given by the page. ACTION_DIAL needs no permission: the user
 * places the call.
 */
@CapacitorPlugin
public class CallNumber extends Plugin {

    @PluginMethod
    public void call(PluginCall call) {
        String number = call.getString("number");
        if (number == null || number.trim().isEmpty()) {
            call.reject("Missing number");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number.trim(), null));
        getActivity().startActivity(intent);
        call.resolve();
    }
}

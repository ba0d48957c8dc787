/*
 * Capacitor host activity that registers the app's custom plugins at startup. It marks the window
 * secure whenever the activity pauses and clears that flag again on resume.
 */
package com.obleto.clh.view;

import android.os.Bundle;
import android.view.WindowManager;

import com.obleto.clh.view.plugins.AkamaiBMP;
import com.obleto.clh.view.plugins.AmWell;
import com.obleto.clh.view.plugins.Biometric;
import com.obleto.clh.view.plugins.CCDiagnostic;
import com.obleto.clh.view.plugins.CallNumber;
import com.obleto.clh.view.plugins.CapacitorVideoPlayer;
import com.obleto.clh.view.plugins.EmbeddedChat;
import com.obleto.clh.view.plugins.FileChooser;
import com.obleto.clh.view.plugins.SamsungHealthPlugin;
import com.getcapacitor.BridgeActivity;

import java.util.Arrays;

public class MainActivity extends BridgeActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Registration has to come before super.onCreate, because BridgeActivity builds the bridge
        // there from the plugins registered so far.
        this.registerPlugins(Arrays.asList(
                CallNumber.class,
                CapacitorVideoPlayer.class,
                SamsungHealthPlugin.class,
                CCDiagnostic.class,
                AkamaiBMP.class,
                EmbeddedChat.class,
                AmWell.class,
                Biometric.class,
                FileChooser.class
        ));
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // FLAG_SECURE keeps the window's content out of screenshots and out of the recent apps
        // thumbnail while the activity is paused.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Clearing the flag on resume allows screenshots and screen recording again while the
        // activity is in the foreground.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
}

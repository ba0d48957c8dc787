/*
 * Exposes biometric authentication to JavaScript as a Capacitor plugin with two calls. getStatus
 * answers at once with what BiometricManager reports for the device. authenticate moves to the UI
 * thread, builds a BiometricPrompt from the call's title, subtitle, description and negative
 * button text, shows it and resolves the call right away. The actual outcome arrives later as
 * "authentication" listener events from the prompt's callback. Bad input or a missing activity
 * throws inside runAuthentication, which turns the exception into a rejected call.
 */
package com.obleto.clh.view.plugins;

import android.content.Context;
import android.text.TextUtils;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.util.Objects;
import java.util.concurrent.Executor;

/*****************************************************************************
 ** This native plugin handles the android biometric authentication.
 ** The return status is given as a parameter back to the JS.
 *****************************************************************************/

@CapacitorPlugin
public class Biometric extends Plugin {

    @PluginMethod
    public void getStatus(PluginCall call) {
        Context context = getContext();
        // The status goes to JS as the raw integer from canAuthenticate(), with no mapping to names.
        int canAuthenticate = BiometricManager.from(context).canAuthenticate();
        JSObject response = new JSObject().put("status", canAuthenticate);
        call.resolve(response);
    }

  
    /**
     * Creates a fresh prompt for each authenticate call, with its callbacks run on the main
     * thread. All three callbacks report through the same "authentication" event with a boolean
     * status, so JS tells them apart by status and code.
     */
    private BiometricPrompt buildBiometricPrompt() {
        Executor executor = ContextCompat.getMainExecutor(getContext());
        FragmentActivity activity = getActivity();
        BiometricPrompt.AuthenticationCallback defaultCallback = new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // The prompt is finished when this fires, including when the user taps the
                // negative button. String.valueOf flattens the CharSequence so it can go into the
                // JSON event.
                JSObject response = new JSObject();
                response.put("status", false);
                response.put("message", String.valueOf(errString));
                response.put("code", errorCode);
                Biometric.this.notifyListeners("authentication", response);
            }

            @Override
            public void onAuthenticationFailed() {
                JSObject response = new JSObject();
                response.put("status", false);
                response.put("message", "authentication failed");
                response.put("code", -1);
                Biometric.this.notifyListeners("authentication", response);
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                JSObject response = new JSObject();
                // The success event carries only the status, with no message or code.
                response.put("status", true);
                Biometric.this.notifyListeners("authentication", response);
            }
        };
        // These checks run before the prompt is built, so a failure leaves nothing half-set.
        if (activity == null) {
            throw new IllegalArgumentException("FragmentActivity must not be null.");
        }
        if (executor == null) {
            throw new IllegalArgumentException("Executor must not be null.");
        }
        return new BiometricPrompt(activity, executor, defaultCallback);
    }

    @PluginMethod
    public void authenticate(PluginCall call) {
        FragmentActivity activity = getActivity();
        // The prompt is created and shown on the UI thread, so the work is posted there. The call
        // is answered from that runnable, not from this method.
        activity.runOnUiThread(() -> runAuthentication(this, call));
    }
    /**
     * Reports any RuntimeException from building or showing the prompt as a rejection. It uses the
     * exception's message when there is one and its string form otherwise. This includes the
     * NullPointerException from a missing title.
     */
    public static void runAuthentication(Biometric biometric ,PluginCall call) {
        try {
            biometric.authenticateWithPrompt(call);
        } catch (RuntimeException e) {
            call.reject(e.getMessage() != null ? e.getMessage() : e.toString(), e);
        }
    }

    
    private void authenticateWithPrompt(PluginCall call) {
        BiometricPrompt biometricPrompt = buildBiometricPrompt();
        // A missing title fails here through requireNonNull and an empty one fails at the check
        // below; both end as a rejection in runAuthentication. The subtitle may be null, and the
        // description defaults to empty.
        String title = Objects.requireNonNull(call.getString("title"));
        String subtitle = call.getString("subtitle");
        String description = call.getString("description", "");
        // The negative button text falls back to a default when the key is absent. The prompt
        // needs it because no device credential fallback is set.
        String negativeText = Objects.requireNonNull(call.getString("negativeButtonText", "Use account username and password"));
        if (TextUtils.isEmpty(title)) {
            throw new IllegalArgumentException("Title must be set and non-empty.");
        }

        if (TextUtils.isEmpty(negativeText)) {
            throw new IllegalArgumentException("Negative text must be set and non-empty.");
        }
        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder().setTitle(title).setSubtitle(subtitle)
                .setDescription(description).setNegativeButtonText(negativeText).build();
        // With the activity's state already saved, no prompt is shown but the call is still
        // resolved below.
        biometricPrompt.authenticate(promptInfo);

        // Resolving only means the prompt was launched. The pass or fail result reaches JS through
        // the "authentication" events.
        call.resolve();
    }
}

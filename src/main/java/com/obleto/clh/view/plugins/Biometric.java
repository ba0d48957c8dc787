package com.obleto.clh.view.plugins;

import app.tasks.DispatchRunnable;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.appcompat.widget.z2_2;
import androidx.biometric.p_2;
import androidx.biometric.q_2;
import androidx.biometric.t_2;
import androidx.biometric.u_2;
import androidx.biometric.v_2;
import androidx.biometric.z_2;
import androidx.fragment.app.b1_2;
import androidx.fragment.app.j0_2;

import com.obleto.clh.view.R;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.google.firebase.messaging.s_2;

import checks.StringDecoder;

import java.util.Objects;
import java.util.concurrent.Executor;

import callbacks.HashUtil;

import executors.ContextExecutors;

/*****************************************************************************
 ** This native plugin handles the android biometric authentication.
 ** The return status is given as a parameter back to the JS.
 *****************************************************************************/

@CapacitorPlugin
public class Biometric extends Plugin {

    @PluginMethod
    public void getStatus(PluginCall call) {
        Context context = getContext();
        // The status goes to JS as the raw integer from f(), with no mapping to names.
        int canAuthenticate = new androidx.appcompat.widget.z2_2(new t_2(context, 0)).f();
        JSObject response = new JSObject().put("status", canAuthenticate);
        call.resolve(response);
    }

  
    /**
     * Every prompt outcome reaches JS as an "authentication" event, not through the PluginCall.
     * That call is already resolved by the time the user acts.
     */
    private v_2 buildBiometricPrompt() {
        Executor executor = ContextExecutors.getExecutor(getContext());
        j0_2 activity = getActivity();
        HashUtil defaultCallback = new HashUtil(1) {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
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
                // -1 marks a single rejected attempt. The error callback instead passes through
                // its own errorCode.
                response.put("code", -1);
                Biometric.this.notifyListeners("authentication", response);
            }

            @Override
            public void onAuthenticationSucceeded(u_2 result) {
                JSObject response = new JSObject();
                // Success carries no message or code, only status true.
                response.put("status", true);
                Biometric.this.notifyListeners("authentication", response);
            }
        };
        // These checks run before the fragment manager or view model is touched, so a failure
        // leaves nothing half-set.
        if (activity == null) {
            throw new IllegalArgumentException("FragmentActivity must not be null.");
        }
        if (executor == null) {
            throw new IllegalArgumentException("Executor must not be null.");
        }
        b1_2 fragmentManager = activity.getSupportFragmentManager();
        z_2 viewModel =  new androidx.appcompat.widget.z2_2(activity).k(z_2.class);
        v_2 biometricPrompt = new v_2();
        biometricPrompt.a = fragmentManager;
        // The executor and callback are stored on viewModel. Only the fragment manager is kept on
        // biometricPrompt.
        viewModel.Z = executor;
        viewModel.a0 = defaultCallback;

        return biometricPrompt;
    }

    @PluginMethod
    public void authenticate(PluginCall call) {
        j0_2 activity = getActivity();
        DispatchRunnable task = new DispatchRunnable(3, this, call);
        // The fragment work in authenticateWithPrompt is posted to the UI thread rather than run
        // on the plugin call thread.
        activity.runOnUiThread(task);
    }
    /**
     * Static entry point that lets the posted task reach the private authenticateWithPrompt.
     */
    public static void runAuthentication(Biometric biometric ,PluginCall call) {
        biometric.authenticateWithPrompt(call);
    }

    
    private void authenticateWithPrompt(PluginCall call) {
        v_2 biometricPrompt = buildBiometricPrompt();
        // A missing title throws NullPointerException and an empty one throws
        // IllegalArgumentException. A missing negativeButtonText falls back to the default text.
        String title = (String) Objects.requireNonNull(call.getString("title"));
        String subtitle = call.getString("subtitle");
        String description = call.getString("description", "");
        String negativeText = (String) Objects.requireNonNull(call.getString("negativeButtonText", "Use account username and password"));
        if (TextUtils.isEmpty(title)) {
            throw new IllegalArgumentException("Title must be set and non-empty.");
        }

        int authenticators = 0;
        if (!StringDecoder.isSupportedAuthenticatorCombination(authenticators)) {
            throw new IllegalArgumentException("Authenticator combination is unsupported on API " + Build.VERSION.SDK_INT + ": " + String.valueOf(authenticators));
        }

        if (TextUtils.isEmpty(negativeText)) {
            throw new IllegalArgumentException("Negative text must be set and non-empty.");
        }
        TextUtils.isEmpty(negativeText);
        s_2 promptInfo = new s_2(title, subtitle, description, negativeText, 3);
        b1_2 fragmentManager = biometricPrompt.a;
        // With no fragment manager, or when K() returns true, no prompt is shown but the call is
        // still resolved below.
        if (fragmentManager != null && !fragmentManager.K()) {
            b1_2 fm = biometricPrompt.a;
            // An existing fragment is reused by tag, so repeated calls do not add a second one.
            q_2 biometricFragment = (q_2) fm.B("androidx.biometric.BiometricFragment");

            if (biometricFragment == null) {
                biometricFragment = new q_2();
                androidx.fragment.app.a_2 adding = new androidx.fragment.app.a_2(fm);
                // Added under the same tag the lookup above searches for.
                adding.c(0, biometricFragment, "androidx.biometric.BiometricFragment", 1);
                adding.e(true);
                fm.x(true);
                fm.C();
            }


            j0_2 host = biometricFragment.getActivity();
            // Without a host activity nothing is shown, yet the call still resolves.
            if (host != null) {
                z_2 viewModel = biometricFragment.l;
                viewModel.b0 = promptInfo;
                viewModel.c0 = null;

                if (biometricFragment.q()) {
                    biometricFragment.l.g0 = biometricFragment.getString(R.string.confirm_device_credential_password);
                } else {
                    biometricFragment.l.g0 = null;
                }

                if (!biometricFragment.q() || new androidx.appcompat.widget.z2_2(new t_2(host, 0)).f() == 0) {
                    // When l0 is set, the start is deferred 600 ms on the fragment's handler k.
                    // Otherwise w() runs at once.
                    if (biometricFragment.l.l0) {
                        final q_2 finalBiometricFragment = biometricFragment;
                        biometricFragment.k.postDelayed(new p_2(finalBiometricFragment), 600L);
                    } else {
                        biometricFragment.w();
                    }
                } else {
                    biometricFragment.l.j0 = true;
                    biometricFragment.s();
                }
            }
        }

        // Resolving only means the prompt was requested; the result comes later as an
        // "authentication" event.
        call.resolve();
    }
}

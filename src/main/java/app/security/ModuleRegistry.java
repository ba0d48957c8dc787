/*
 * Builds each check once in the constructor, giving most of them the same e_2 configuration,
 * Callbacks and i state, and returns them as one list. Some dependencies come from a
 * ServiceFactory: its sets slot is cast to ServiceFactory for the signature and installer checks,
 * and its authInterceptor slot to s_2 for the key-pair check. The device-lock check exists only
 * when the system returns a KeyguardManager.
 */
package app.security;

import android.app.KeyguardManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import device.KeyguardAccess;
import events.Callbacks;

/**
 * Creates the security checks with their dependencies and collects them into one list.
 */
public final class ModuleRegistry {

    public final PackageVerifier rootCheck;
    public final StatusReportTask debugCheck;
    public final RootCheckTask hookCheck;
    public final EmulatorCheck emulatorCheck;
    public final SignatureVerifier signatureCheck;
    public final SecureRunnerCheck installerCheck;
    public final NoopRunner tamperCheck;

    public final KeyPairCheck keyPairCheck;
    public ThreatStateChecker storageCheck;
    public final DebugCheckTask coreCheck;
    public DeviceLockCheck webCheck;
    public PendingCheck pendingCheck;
    public final FlagCheckTask timeCheck;
    public final FeatureFlagCheck featureCheck;

    public final com.aheaditec.talsec_security.security.runner.e_2 runnerConfig;
    public final com.aheaditec.talsec_security.security.runner.h runnerState;

    public ModuleRegistry(final Context context,
                          final Callbacks config,
                          final com.aheaditec.talsec_security.security.runner.e_2 runnerConfig,
                          final ServiceFactory valueProvider,
                          final com.aheaditec.talsec_security.security.runner.e_2 signatureRunnerConfig,
                          final com.aheaditec.talsec_security.security.runner.i state) {
        // webCheck, storageCheck and pendingCheck start null; webCheck stays null without a
        // KeyguardManager, and pendingCheck is not set here.
        this.webCheck = null;
        this.storageCheck = null;
        this.pendingCheck = null;
        this.runnerConfig = runnerConfig;
        this.runnerState = state;

        final KeyguardManager keyguardManager = context.getSystemService(KeyguardManager.class);
        // KeyguardAccess is created only when the system service is available.
        final KeyguardAccess keyguardAccess = (keyguardManager != null) ? new KeyguardAccess(keyguardManager, 21) : null;

        this.rootCheck = new PackageVerifier(runnerConfig, config, state, new ContextHolder(context));
        this.debugCheck = new StatusReportTask(runnerConfig, config, state);
        this.hookCheck = new RootCheckTask(runnerConfig, config, state);
        this.emulatorCheck = new EmulatorCheck(runnerConfig, config, state);
        // valueProvider.sets must hold a ServiceFactory, otherwise the cast throws
        // ClassCastException; signatureRunnerConfig is used only by this check.
        this.signatureCheck = new SignatureVerifier(runnerConfig, config, state, (ServiceFactory) valueProvider.sets, signatureRunnerConfig);
        this.installerCheck = new SecureRunnerCheck(runnerConfig, config, state, (ServiceFactory) valueProvider.sets);
        final NoopRunner tamperCheck = new NoopRunner(runnerConfig);
        new HashSet<>();
        new ArrayList<>();
        ((com.aheaditec.talsec_security.security.runner.d_2) ((com.aheaditec.talsec_security.security.runner.e_2) runnerConfig.d).c).getClass();
        this.tamperCheck = tamperCheck;

        // valueProvider.authInterceptor must hold an s_2 or this cast throws ClassCastException.
        this.keyPairCheck = new KeyPairCheck(runnerConfig, state, context, (com.google.firebase.messaging.s_2) valueProvider.authInterceptor);
        this.storageCheck = new ThreatStateChecker(context, config, state);
        this.coreCheck = new DebugCheckTask(runnerConfig, state);

        if (keyguardAccess != null) {
            this.webCheck = new DeviceLockCheck(keyguardAccess, config, state);
        }

        this.timeCheck = new FlagCheckTask(runnerConfig, state);
        this.featureCheck = new FeatureFlagCheck(runnerConfig, state);
    }

    /**
     * Returns a new, mutable list of thirteen entries in a fixed order; webCheck appears as a null
     * entry when it was not created, and pendingCheck is not included.
     */
    public ArrayList collectChecks() {
        return new ArrayList<>(Arrays.asList(
                this.signatureCheck, this.debugCheck, this.installerCheck, this.hookCheck,
                this.rootCheck, this.emulatorCheck, this.coreCheck, this.storageCheck,
                this.webCheck, this.keyPairCheck, this.tamperCheck, this.timeCheck,
                this.featureCheck));
    }
}

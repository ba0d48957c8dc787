/*
 * Seven untyped slots that each constructor fills differently and that build and get read back
 * under different types. The first constructor uses an Account, a set, a name and a token; the
 * second reads a SecurityConfig from a d_2; the empty one leaves every slot null. build turns
 * three checked slots into an InstallationRecord, while get treats every slot as an
 * InstanceProvider and assembles a PerformanceMonitor.
 */
package app.security;

import android.accounts.Account;

import com.google.firebase.installations.local.PersistedInstallation;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.gauges.GaugeManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import appcore.AppInstance;
import config.SecurityConfig;
import inject.InstanceProvider;
import installations.InstallationRecord;
import installs.InstallationsApi;
import perf.PerformanceMonitor;
import perfconfig.PerfSettings;
import providers.LazyProvider;
import signin.SignInConfig;

public final class ServiceFactory implements InstanceProvider {
    /**
     * volatile makes a write by one thread visible to readers on others; it is not assigned in
     * this class.
     */
    public static volatile ServiceFactory instance;
    public Object account;
    public Object token;
    public Object authInterceptor;
    public Object sets;
    public Object extras;
    public Object appName;
    public Object settingsSet;

    public ServiceFactory(final Account account, final Set set, final String appName, final String token) {
        super();
        final SignInConfig defaults = SignInConfig.DEFAULT;
        this.account = account;
        Set unmodifiableSet;
        // A null set becomes the empty set; otherwise settingsSet is a read-only view, so later
        // changes to the caller's set show through it.
        if (set == null) {
            unmodifiableSet = Collections.emptySet();
        }
        else {
            unmodifiableSet = Collections.unmodifiableSet(set);
        }
        this.settingsSet = unmodifiableSet;
        final Map map = Collections.emptyMap();
        this.appName = appName;
        this.token = token;
        this.authInterceptor = defaults;
        // sets is copied from the view and wrapped again, so unlike settingsSet it does not follow
        // later changes to the caller's set.
        final HashSet sets = new HashSet<>(unmodifiableSet);
        final Iterator iterator = map.values().iterator();
        if (iterator.hasNext()) {
            androidx.emoji2.text.q_2.B(iterator.next());
            throw null;
        }
        this.sets = Collections.unmodifiableSet(sets);
    }

    public ServiceFactory(final String appName, final com.aheaditec.talsec_security.security.runner.d_2 runnerData, final String token, final String account) {
        super();
        this.appName = appName;
        final String[] values = new String[1];
        // runnerData.a.b must be a SecurityConfig or the cast throws ClassCastException.
        final SecurityConfig securityConfig = (SecurityConfig) runnerData.a.b;
        this.sets = securityConfig.settings;
        this.token = token;
        values[0] = securityConfig.primaryValue;
        this.authInterceptor = values;
        final String[] additionalValues = securityConfig.additionalValues;
        // Missing additional values become an empty array, so extras is never null from this
        // constructor.
        this.extras = additionalValues == null ? new String[0] : additionalValues;
        this.account = account;
        // settingsSet holds the same primaryValue string that authInterceptor wraps in a
        // one-element array.
        this.settingsSet = values[0];
    }

    public ServiceFactory() {
        super();
    }

    /**
     * Appends the name of each missing required slot; with sets and authInterceptor null the
     * message is "Missing required properties: registrationStatus expiresInSecs".
     */
    public InstallationRecord build() {
        String string = "";
        if (this.sets == null) {
            string = " registrationStatus";
        }
        if (this.authInterceptor == null) {
            string = string.concat(" expiresInSecs");
        }
        if (this.extras == null) {
            string = androidx.emoji2.text.q_2.g(string, " tokenCreationEpochInSecs");
        }
        // Only with all three present is the record built; authInterceptor and extras must then be
        // Long and sets a RegistrationStatus.
        if (string.isEmpty()) {
            return new InstallationRecord((String)this.appName, (PersistedInstallation.RegistrationStatus)this.sets, (String)this.token, (String)this.account, (Long)this.authInterceptor, (Long)this.extras, (String)this.settingsSet);
        }
        throw new IllegalStateException("Missing required properties:".concat(string));
    }

    @Override
    public Object get() {
        // Every slot must hold an InstanceProvider; each is asked for its value in this order
        // before the monitor is built.
        final AppInstance app = (AppInstance) ((InstanceProvider) this.appName).get();
        final LazyProvider provider = (LazyProvider) ((InstanceProvider) this.token).get();
        final InstallationsApi installationsApi = (InstallationsApi) ((InstanceProvider) this.account).get();
        final LazyProvider secondProvider = (LazyProvider) ((InstanceProvider) this.settingsSet).get();
        final RemoteConfigManager remoteConfigManager = (RemoteConfigManager) ((InstanceProvider) this.sets).get();
        final PerfSettings perfSettings = (PerfSettings) ((InstanceProvider) this.authInterceptor).get();
        final GaugeManager gaugeManager = (GaugeManager) ((InstanceProvider) this.extras).get();
        return new PerformanceMonitor(app, provider, installationsApi, secondProvider, remoteConfigManager, perfSettings, gaugeManager);
    }
}
